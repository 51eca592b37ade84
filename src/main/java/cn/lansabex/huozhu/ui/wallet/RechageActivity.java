/*
 * Lets the user top up the wallet by picking one of the preset amounts fetched from the server or
 * by typing an amount, then hands that amount to a payment popup. The preset list and its isCheck
 * flags are shared by the grid adapter, the item click handler, the text watcher and the recharge
 * button. A tap on an item leaves only that preset checked, and typing clears every check. Typing
 * is debounced through the handler before the server is asked for the bonus on the typed amount. A
 * payment closes the screen either through the Alipay callback or through a WeChat success
 * broadcast.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.RechargeInfoModel;
import cn.lansabex.huozhu.model.RechargeModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.PayPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class RechageActivity extends BaseActivity implements PayPopup.PayTypeSelectedListener {

    @BindView(R.id.recharge_recycler)
    RecyclerView rechargeRecycler;
    /**
     * Presets from getRechargeList; the adapter renders this same list, so every change to it or
     * its flags must be followed by a notify call on rechargeAdapter.
     */
    List<RechargeModel> rechargeList = new ArrayList<>();
    private BaseQuickAdapter rechargeAdapter;
    @BindView(R.id.recharge_money)
    EditText rechargeMoney;
    @BindView(R.id.recharge)
    Button recharge;
    @BindView(R.id.tips)
    TextView tips;

    /**
     * Set on each recharge tap to the first checked preset, or null when none is checked;
     * onTypeSelected sends its id, or an empty id when it is null.
     */
    RechargeModel selectedRecharge = null;
    /**
     * Amount sent to the payment call: the typed text, or the selected preset's fee when nothing
     * was typed; it is reset on each item tap and each recharge tap.
     */
    private String rechargeAmount;
    /**
     * Created lazily by checkAndPay and dropped in onPause and onDestroy, so it is rebuilt on the
     * next payment attempt.
     */
    private PayPopup payPopup;

    /**
     * Alipay result handler: success closes the screen and sends the recharge action broadcast
     * before the toast, while cancel only shows a toast and keeps the screen open.
     */
    AlipayPayer.PayResultCallback payCallback = new AlipayPayer.PayResultCallback() {
        @Override
        public void onPaySuccess(String outTradeNo) {
            finish();
            Intent intent = new Intent();
            intent.setAction("cn.com.lansabex.recharge");
            sendBroadcast(intent);
            ToastUtils.showOnUiThread(context, "");
        }

        @Override
        public void onPayCancel() {
            ToastUtils.showOnUiThread(context, "");
        }
    };

    /**
     * Debounce timer for the typed amount: message 0 runs loadGiftMoney, and other codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    loadGiftMoney();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_rechage;
    }

    @Override
    public void initData() {
        getCenterText().setText("");
        // The request is asynchronous, so its callback runs after this method has created
        // rechargeAdapter below, which onSuccess needs for notifyDataSetChanged.
        loadRechargeList();
        rechargeAdapter = new BaseQuickAdapter(R.layout.plugin_wallet_item_recharge, rechargeList) {

            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                bindItem(holder, (RechargeModel) item);
            }

            protected void bindItem(BaseViewHolder helper, RechargeModel item) {
                // Sizes each cell for a three-column grid with 10dp gaps.
                adjustItemLayout(context, helper.itemView, 3, 10f);
                TextView bindPrice = (TextView) helper.getView(R.id.recharge_money);
                TextView bindDesc = (TextView) helper.getView(R.id.recharge_desc);

                // The checked preset gets white text on the checked background, and the others get
                // dark text on the unchecked one.
                if (item.isCheck()) {
                    bindPrice.setTextColor(Color.parseColor("#FFFFFF"));
                    bindDesc.setTextColor(Color.parseColor("#FFFFFF"));
                    helper.itemView.setBackground(getResources().getDrawable(R.drawable.plugin_wallet_recharge_checked_bg));
                } else {
                    bindPrice.setTextColor(Color.parseColor("#333333"));
                    bindDesc.setTextColor(Color.parseColor("#999999"));
                    helper.itemView.setBackground(getResources().getDrawable(R.drawable.plugin_wallet_recharge_unchecked_bg));
                }

                bindPrice.setText(String.format("", item.getRecharge_fee()));
                // A gift fee of exactly "0" hides the description line; any other value shows it.
                if (item.getGift_fee().equals("0")) {
                    bindDesc.setVisibility(View.GONE);
                } else {
                    bindDesc.setVisibility(View.VISIBLE);
                    bindDesc.setText(String.format("", item.getGift_fee()));
                }
            }
        };
        rechargeRecycler.setAdapter(rechargeAdapter);

        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every previously checked preset and redraws only those rows, then
                // checks and redraws the tapped one.
                for (int i = 0; i < rechargeList.size(); i++) {
                    if (rechargeList.get(i).isCheck()) {
                        rechargeList.get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }

                rechargeList.get(position).setCheck(true);
                adapter.notifyItemChanged(position);

                // Clearing the typed text fires the text watcher with empty text, which skips its
                // unchecking branch, so the selection just made survives; the pending amount and
                // the bonus tips are reset as well.
                rechargeMoney.setText("");
                rechargeAmount = "";
                tips.setText("");
            }
        });
        // WeChat success arrives as this broadcast and is handled in onActionReceived.
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});
        rechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text drops the preset selection, so a typed amount and a checked
                // preset never coexist; empty text leaves the selection alone.
                if (editable.length() != 0) {
                    for (int i = 0; i < rechargeList.size(); i++) {
                        if (rechargeList.get(i).isCheck()) {
                            rechargeList.get(i).setCheck(false);
                            rechargeAdapter.notifyItemChanged(i);
                        }
                    }

                    // Each keystroke cancels the pending lookup and reschedules it 500 ms later;
                    // typing 1, 15, 150 in quick succession yields one loadGiftMoney call, for
                    // 150.
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                    }
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
    }


    /**
     * Closes the screen on the WeChat success broadcast registered in initData; other actions go
     * only to the base class.
     */
    @Override
    protected void onActionReceived(Context mContext, Intent intent) {
        super.onActionReceived(mContext, intent);
        if (intent.getAction().equals("cn.lansabex.wxpay.success")) {
            ToastUtils.showOnUiThread(mContext, "");
            finish();
        }
    }

    /**
     * Fetches the presets with the loading indicator shown from start to finish; the recharge
     * button gets its click listener only after a successful load, so before that, or after a
     * failed load, no listener is set here.
     */
    private void loadRechargeList() {
        OkGo.<List<RechargeModel>>post(AppUrls.BASE_URL + "getRechargeList")
                .execute(new JsonCallback<List<RechargeModel>>(context, false) {
                    @Override
                    public void onStart(Request<List<RechargeModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<RechargeModel>> response) {
                        super.onSuccess(response);
                        // Appends rather than replaces, so the list keeps whatever it already
                        // held.
                        rechargeList.addAll(response.body());
                        rechargeAdapter.notifyDataSetChanged();

                        recharge.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onNoDoubleClick(View mView) {
                                // Re-reads both inputs on each tap: non-empty typed text becomes
                                // the amount, and selectedRecharge becomes the first checked
                                // preset or null.
                                rechargeAmount = "";
                                if (!StringUtils.isEmpty(rechargeMoney.getText().toString())) {
                                    rechargeAmount = rechargeMoney.getText().toString();
                                }
                                selectedRecharge = null;
                                for (int i = 0; i < rechargeList.size(); i++) {
                                    if (rechargeList.get(i).isCheck()) {
                                        selectedRecharge = rechargeList.get(i);
                                        break;
                                    }
                                }

                                checkAndPay();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * 检查充值内容是否合法，并拉起支付界面
     */
    private void checkAndPay() {
        // Three outcomes: nothing chosen or typed, a typed amount below 100, or the popup is
        // shown. Only a typed amount is checked against 100; a preset's fee is used as it is.
        if (selectedRecharge == null && StringUtils.isEmpty(rechargeAmount)) {
            ToastUtils.showOnUiThread(context, "请选择或者输入要充值的金额");
        } else if (!StringUtils.isEmpty(rechargeAmount) && Float.parseFloat(rechargeAmount) < 100) {
            ToastUtils.showOnUiThread(context, "");
        } else {
            // The popup is reused until onPause or onDestroy clears it, and the listener is set
            // again on every call.
            if (payPopup == null) {
                payPopup = new PayPopup(context, "0", 1);
            }
            payPopup.setListener(this);

            // selectedRecharge is non-null here because the first branch caught the case where
            // both are missing; e.g. a checked preset with fee "200" and empty text sets
            // rechargeAmount to "200", and the popup shows 200.0.
            if (StringUtils.isEmpty(rechargeAmount)) {
                rechargeAmount = selectedRecharge.getRecharge_fee();
            }
            payPopup.setAmount(Float.parseFloat(rechargeAmount));
            payPopup.show();
        }
    }

    public void adjustItemLayout(Context context, View view, int columns, float dppadding) {//view的column是需要调整的列数，dppadding是每个item之间的间隔（边界补齐），单位为dp
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: with 3 columns and 10dp, 10×4+20 = 60dp is subtracted; on a 1080px-wide screen
        // at density 3 that is 180px, so each cell is (1080−180)/3 = 300px.
        params.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, dppadding * (columns + 1) + 20)) / columns;
        // The bottom margin is half the gap (5dp for 10dp), while top, left and right get the full
        // gap.
        params.topMargin = DisplayUtils.dp2px(context, dppadding);
        params.bottomMargin = DisplayUtils.dp2px(context, dppadding / 2);
        params.leftMargin = DisplayUtils.dp2px(context, dppadding);
        params.rightMargin = DisplayUtils.dp2px(context, dppadding);
        view.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses and drops the popup so it does not outlive the activity.
        if (payPopup != null) {
            payPopup.dismiss();
            payPopup = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The popup does not survive the screen leaving the foreground; the next recharge tap
        // builds a new one.
        if (payPopup != null) {
            payPopup.dismiss();
            payPopup = null;
        }
    }


    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; requests are made directly from the activity.
        return null;
    }

    @Override
    public void onTypeSelected(int type) {
        // Any type other than 0 or 1 does nothing. Both payment paths send the rechargeAmount set
        // by checkAndPay and the preset id, or an empty id for a typed amount; only WeChat also
        // receives the popup.
        if (type == 0) {
            //微信支付
            new WechatPayManager(context).payRechargeCard(payPopup, rechargeAmount, selectedRecharge == null ? "" : selectedRecharge.getId());
        } else if (type == 1) {
            //支付宝支付
            new AlipayPayer(context, payCallback).pay(rechargeAmount, selectedRecharge == null ? "" : selectedRecharge.getId());
        }
    }

    /**
     * Runs 500 ms after the last edit. Empty text clears the tips. A whole number below 100 shows
     * a toast and clears them. Otherwise the tips are blanked while the request is in flight and
     * then filled with the server's gift amount for the typed money. The text is parsed as an
     * integer here.
     */
    private void loadGiftMoney() {

        if (rechargeMoney.getText().toString().length() == 0) {
            tips.setText("");
        } else if (Integer.parseInt(rechargeMoney.getText().toString()) < 100) {
            ToastUtils.showOnUiThread(context, "");
            tips.setText("");
        } else {
            PostRequest request = OkGo.post(AppUrls.BASE_URL + "getGiveMoney")
                    .params("money", rechargeMoney.getText().toString());
            request
                    .execute(new JsonCallback<RechargeInfoModel>(context, false) {
                        @Override
                        public void onStart(Request<RechargeInfoModel, ? extends Request> request) {
                            super.onStart(request);
                            tips.setText("");
                        }

                        @Override
                        public void onSuccess(Response<RechargeInfoModel> response) {
                            super.onSuccess(response);
                            tips.setText(response.body().getGive_money());
                        }
                    });
        }

    }
}
