/*
 * Bottom-sheet payment picker. The constructor inflates the layout, hides payment rows by the type
 * code and the allowed-method string, preselects the first visible method and, for type 2, fetches
 * usable coupons. Row clicks keep one radio checked, record the choice in payType, and reapply or
 * clear the chosen coupon discount on the shown price. The pay button checks balance cover for
 * balance payment, then reports payType to the PayTypeSelectedListener through a delayed Handler
 * message. setAmount and setBalancePay touch views, so call them only after construction.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.CouponsModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class PayPopup extends BottomSheetDialogCircle {
    private TextView payBtn;
    private View root;
    private RadioButton wechat;
    private RadioButton alipay;
    private RadioButton balance;
    private RadioButton cash;
    private TextView price;
    private TextView tvBalance;
    private TextView tvCash;
    private TextView tvWx;
    private TextView tvAli;
    private RelativeLayout rlBalande;
    private RelativeLayout rlCash;
    private RelativeLayout rlWeChat;
    private RelativeLayout rlAliPay;
    private TextView tvRecharge;

    /**
     * Receives the final method code: 0 WeChat, 1 Alipay, 2 balance, 3 cash, as set by the row
     * handlers, the default selection and setAmount.
     */
    public interface PayTypeSelectedListener {
        void onTypeSelected(int payType);
    }

    private PayTypeSelectedListener listener;
    /**
     * Layout mode from the constructor: 1 hides the cash and balance rows, 2 shows both and turns
     * on coupon handling, 3 hides only cash; any other value leaves the layout's own visibility.
     */
    private int type;
    private RecyclerView coupons_recycler;
    private TextView coupons_title;

    /**
     * Allowed-method digits tested with contains: without "4" the cash row is hidden, without "3"
     * WeChat, "2" Alipay, "1" balance. These digits differ from the payType codes. Null or empty
     * leaves the rows unchanged.
     */
    private String canType;

    public float getAmount() {
        return amount;
    }

    /**
     * Redraws the price, e.g. 12.5 shows "￥12.50". Zero switches the sheet to cash-only order
     * mode: cash is checked, the balance, WeChat and Alipay rows stop taking clicks and coupons
     * are hidden. Any other amount makes those rows clickable again without changing the current
     * selection.
     */
    public void setAmount(float amount) {
        this.amount = amount;

        String moneyStr = "￥" + String.format("%.2f", amount);
        price.setText(getMoneySpannableString(moneyStr));
        // Exact float comparison, so only a true zero amount enters order mode; 0.001 still shows
        // a price.
        if (amount == 0) {
            price.setText("运费金额：电议");
            cash.setChecked(true);
            rlBalande.setClickable(false);
            rlWeChat.setClickable(false);
            rlAliPay.setClickable(false);
            payBtn.setEnabled(true);
            wechat.setChecked(false);
            payType = 3;
            payBtn.setText("下单");
            coupons_title.setVisibility(View.GONE);
            coupons_recycler.setVisibility(View.GONE);
        } else {
            rlBalande.setClickable(true);
            rlWeChat.setClickable(true);
            rlAliPay.setClickable(true);
        }

    }

    /**
     * Enlarges only the first character, the currency sign, to 20dp (AbsoluteSizeSpan with dip
     * true); the digits keep the TextView's own size.
     */
    private SpannableString getMoneySpannableString(String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private float amount;
    private setRechargeListener rechargeListener;
    /**
     * Selected method code, 0 (WeChat) by default; the Handler reads it when the delayed message
     * arrives, not when the button was tapped.
     */
    private int payType = 0;
    /**
     * Handles message 0 posted by the pay button; with no listener set the event is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (listener != null)
                    listener.onTypeSelected(payType);
            }
        }
    };
    /**
     * Coupon currently picked in the list, or null; its type string is parsed as a float and
     * subtracted from amount as the discount.
     */
    private CouponsModel checkedItem;

    public String getBalancePay() {
        return balancePay;
    }

    /**
     * Fills the balance row text. When the string is exactly "0.00", the balance radio is replaced
     * by the recharge link. The match is textual, so "0" or "0.0" keeps the radio visible. Gray
     * starts at index 5, after the four-character label and its newline, and runs to the end.
     */
    public void setBalancePay(Context context, String balancePay) {
        Log.i("balancePay", "setBalancePay: ---->>" + balancePay);
        this.balancePay = balancePay;
        if (balancePay.equals("0.00")) {
            tvRecharge.setVisibility(View.VISIBLE);
            balance.setVisibility(View.GONE);
        } else {
            tvRecharge.setVisibility(View.GONE);
            balance.setVisibility(View.VISIBLE);
        }
        String balanceStr = "余额支付\n可用余额" + balancePay + "元";
        SpannableStringBuilder builder = new SpannableStringBuilder(balanceStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        builder.setSpan(redSpan, 5, balanceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvBalance.setText(builder);
        // The recharge listener is read at click time, so it may be set after this call.
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rechargeListener != null) {
                    rechargeListener.setRecharge();
                }
            }
        });
    }

    private String balancePay;
    private String startCityCode = "";
    private Context context;

    /**
     * Host callback: setRecharge on a recharge-link tap; chooseCoupons with a coupon id when one
     * is applied, or an empty string when it is cleared. Type-2 row clicks and coupon taps call it
     * without a null check, so it must be set before those are used.
     */
    public interface setRechargeListener {
        void setRecharge();

        void chooseCoupons(String id);
    }

    public void setRechargeListener(setRechargeListener ll) {
        this.rechargeListener = ll;
    }

    /**
     * Leaves amount at 0, startCityCode empty and canType null, so only the type rule hides rows.
     * With type 2, checkCoupons still posts money 0 until setAmount is called.
     */
    public PayPopup(Context context, String balancePay, int type) {
        super(context);
        this.context = context;
        this.balancePay = balancePay;
        this.type = type;
        init(context);
    }

    public PayPopup(Context context, String balancePay, int type, String startCityCode, float amount,String canType) {
        super(context);
        this.amount = amount;
        this.context = context;
        this.startCityCode = startCityCode;
        this.balancePay = balancePay;
        this.type = type;
        this.canType = canType;
        init(context);
    }

    /**
     * Order matters. Views are bound first, then visibility is set from type and canType. The
     * default selection reads that visibility, the click handlers come next, and coupon loading
     * runs last.
     */
    private void init(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.pay_popup, null);
        this.setContentView(root);
        price = root.findViewById(R.id.pay_popup_price);
        wechat = root.findViewById(R.id.pay_popup_rb_wechat);
        alipay = root.findViewById(R.id.pay_popup_rb_alipay);
        balance = root.findViewById(R.id.pay_popup_rb_balance);
        cash = root.findViewById(R.id.pay_popup_rb_cash);
        payBtn = root.findViewById(R.id.pay_popup_pay_btn);
        tvBalance = root.findViewById(R.id.pay_popup_balance);
        tvCash = root.findViewById(R.id.pay_popup_cash);
        tvRecharge = root.findViewById(R.id.pay_popup_recharge_amoment);
        tvWx = root.findViewById(R.id.pay_popup_wechat);
        tvAli = root.findViewById(R.id.pay_popup_alipay);
        rlBalande = root.findViewById(R.id.rl_balance);
        rlCash = root.findViewById(R.id.rl_cash);
        rlWeChat = root.findViewById(R.id.rl_wechat);
        rlAliPay = root.findViewById(R.id.rl_alipay);
        coupons_title = root.findViewById(R.id.coupons_title);
        coupons_recycler = root.findViewById(R.id.coupons_recycler);
        coupons_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (type == 1) {
            rlCash.setVisibility(View.GONE);
            rlBalande.setVisibility(View.GONE);
        } else if (type == 2) {
            rlBalande.setVisibility(View.VISIBLE);
            rlCash.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            rlCash.setVisibility(View.GONE);
        }
        // canType can only hide rows; a row already hidden by type stays hidden even when its
        // digit is present.
        if(!StringUtils.isEmpty(canType)){
            if(!canType.contains("4")){
                rlCash.setVisibility(View.GONE);
            }
            if(!canType.contains("3")){
                rlWeChat.setVisibility(View.GONE);
            }
            if(!canType.contains("2")){
                rlAliPay.setVisibility(View.GONE);
            }
            if(!canType.contains("1")){
                rlBalande.setVisibility(View.GONE);
            }
        }
        // Gray starts at index 7, after the six-character first line and its newline.
        String cashStr = "先叫车再付款\n可在司机装货后在线支付";
        SpannableStringBuilder cashBuilder = new SpannableStringBuilder(cashStr);
        ForegroundColorSpan redSpanCash = new ForegroundColorSpan(Color.parseColor("#999999"));
        cashBuilder.setSpan(redSpanCash, 7, cashStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCash.setText(cashBuilder);
        // WeChat is the default, and payType is already 0. If its row is hidden, the first visible
        // row of Alipay, balance and cash is picked, in that order. If all are hidden, nothing is
        // checked and payType stays 0.
        wechat.setChecked(true);
        if (rlWeChat.getVisibility() == View.GONE) {
            wechat.setChecked(false);
            if (rlAliPay.getVisibility() != View.GONE) {
                alipay.setChecked(true);
                payType = 1;
            } else if (rlBalande.getVisibility() != View.GONE) {
                balance.setChecked(true);
                payType = 2;
            } else if (rlCash.getVisibility() != View.GONE) {
                cash.setChecked(true);
                payType = 3;
                payBtn.setText("下单");
            }
        }


        // Each row handler acts only when its radio is unchecked: it checks it, clears the other
        // three and sets payType, so one method stays selected. For type 2, this row reshows the
        // coupon list when checkCoupons has filled the title. It also reapplies the chosen coupon:
        // amount 50 with coupon type "10" shows "￥40.00".
        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wechat.isChecked()) {
                    wechat.setChecked(true);
                    payType = 0;
                    alipay.setChecked(false);
                    balance.setChecked(false);
                    cash.setChecked(false);
                    payBtn.setText("去支付");
                    if (type==2&&isActCity(startCityCode)) {
                        if (coupons_title.getText().length() != 0) {
                            coupons_title.setVisibility(View.VISIBLE);
                            coupons_recycler.setVisibility(View.VISIBLE);
                        }
                        if (checkedItem != null) {
                            rechargeListener.chooseCoupons(checkedItem.getId());
                            String moneyStr = "￥" + String.format("%.2f", amount - Float.valueOf(checkedItem.getType()));
                            price.setText(getMoneySpannableString(moneyStr));
                        }
                    }
                }
            }
        });
        // Same flow as the WeChat row, with payType 1.
        rlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!alipay.isChecked()) {
                    alipay.setChecked(true);
                    payType = 1;
                    wechat.setChecked(false);
                    balance.setChecked(false);
                    cash.setChecked(false);
                    payBtn.setText("去支付");
                    if (type==2&&isActCity(startCityCode)) {
                        if (coupons_title.getText().length() != 0) {
                            coupons_title.setVisibility(View.VISIBLE);
                            coupons_recycler.setVisibility(View.VISIBLE);
                        }
                        if (checkedItem != null) {
                            rechargeListener.chooseCoupons(checkedItem.getId());
                            String moneyStr = "￥" + String.format("%.2f", amount - Float.valueOf(checkedItem.getType()));
                            price.setText(getMoneySpannableString(moneyStr));
                        }
                    }
                }
            }
        });
        // payType 2; whether the balance covers the sum is checked only when the pay button is
        // tapped.
        rlBalande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!balance.isChecked()) {
                    balance.setChecked(true);
                    payType = 2;
                    wechat.setChecked(false);
                    alipay.setChecked(false);
                    cash.setChecked(false);
                    payBtn.setText("去支付");
                    if (type==2&&isActCity(startCityCode)) {
                        if (coupons_title.getText().length() != 0) {
                            coupons_title.setVisibility(View.VISIBLE);
                            coupons_recycler.setVisibility(View.VISIBLE);
                        }
                        if (checkedItem != null) {
                            rechargeListener.chooseCoupons(checkedItem.getId());
                            String moneyStr = "￥" + String.format("%.2f", amount - Float.valueOf(checkedItem.getType()));
                            price.setText(getMoneySpannableString(moneyStr));
                        }
                    }
                }
            }
        });
        // Cash drops coupons for type 2: it hides the list, reports an empty id and restores the
        // full amount. checkedItem keeps its value, so switching back to an online method
        // reapplies that coupon.
        rlCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cash.isChecked()) {
                    cash.setChecked(true);
                    payType = 3;
                    wechat.setChecked(false);
                    alipay.setChecked(false);
                    balance.setChecked(false);
                    payBtn.setText("下单");
                    if (type==2&&isActCity(startCityCode)) {
                        coupons_title.setVisibility(View.GONE);
                        coupons_recycler.setVisibility(View.GONE);
                        rechargeListener.chooseCoupons("");
                        String moneyStr = "￥" + String.format("%.2f", amount);
                        price.setText(getMoneySpannableString(moneyStr));
                    }
                }
            }
        });
        // Balance payment is blocked when the payable sum exceeds the parsed balance. Example:
        // amount 50, coupon "10" and balance "35.00" give 40 > 35, so a toast shows and nothing is
        // sent. Equal values pass.
        payBtn.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (payType == 2) {
                    if (checkedItem != null) {
                        if (amount - Float.valueOf(checkedItem.getType()) > Float.parseFloat(balancePay)) {
                            ToastUtils.showOnUiThread(context, "余额不足");
                            return;
                        }
                    } else {
                        if (amount > Float.parseFloat(balancePay)) {
                            ToastUtils.showOnUiThread(context, "余额不足");
                            return;
                        }
                    }
                }
                // Pending message 0 is removed before a new one is posted with a 500 ms delay, so
                // several taps within that window give a single listener call.
                handler.removeMessages(0);
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 500);
            }
        });
        root.findViewById(R.id.pay_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Coupons load only for type 2; for other types the coupon title and list keep the
        // layout's visibility.
        if (type == 2&&isActCity(startCityCode))
            checkCoupons();
        resizeIcon(tvBalance, tvWx, tvAli, tvCash);
    }
    /**
     * Sizes all four icons to a square whose side is the balance icon's intrinsic width minus 8
     * px, e.g. 60 px becomes 52x52. setCompoundDrawables uses each drawable's bounds, so setBounds
     * must come first.
     */
    private void resizeIcon(TextView tvBalance, TextView tvWx, TextView tvAli, TextView tvCash) {
        /**测量图片的大小*/
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_balance_payment);
        Drawable drawable1 = context.getResources().getDrawable(R.mipmap.ic_wechat_payment);
        Drawable drawable2 = context.getResources().getDrawable(R.mipmap.ic_alipay_payment);
        Drawable drawable3 = context.getResources().getDrawable(R.mipmap.ic_cash_payment);
        com.apkfuns.logutils.LogUtils.e("WIDTH==>"+drawable.getIntrinsicWidth());
        int width = drawable.getIntrinsicWidth()-8;
        com.apkfuns.logutils.LogUtils.e("WIDTH==>"+width);
        drawable.setBounds(0, 0, width, width);
        drawable1.setBounds(0, 0, width, width);
        drawable2.setBounds(0, 0, width, width);
        drawable3.setBounds(0, 0, width, width);
        tvBalance.setCompoundDrawables(drawable, null, null, null);
        tvWx.setCompoundDrawables(drawable1, null, null, null);
        tvAli.setCompoundDrawables(drawable2, null, null, null);
        tvCash.setCompoundDrawables(drawable3, null, null, null);
    }

    /**
     * 判断城市是否可使用优惠券，当前始终可用
     *
     * @param adcode 城市编码
     */
    private boolean isActCity(String adcode) {
        return true;
    }

    /**
     * 检查当前可用的优惠券
     */
    private void checkCoupons() {
        ((PostRequest) ((PostRequest) OkGo.post(AppUrls.AVAILABLE_COUPONS).params("money", amount)).params("adcode", startCityCode)).execute(new JsonCallback<List<CouponsModel>>(context, false) {
            // The request posts amount as money and startCityCode as adcode. An empty result hides
            // the coupon area; otherwise the title shows the count and the list binds the returned
            // models.
            @Override
            public void onSuccess(Response<List<CouponsModel>> response) {
                super.onSuccess(response);

                if (response.body().size() == 0) {
                    coupons_title.setVisibility(View.GONE);
                    coupons_recycler.setVisibility(View.GONE);
                } else {
                    coupons_title.setVisibility(View.VISIBLE);
                    coupons_recycler.setVisibility(View.VISIBLE);
                    coupons_title.setText(String.format("点击选择代金券（有%d张可用）", response.body().size()));
                    // Each item is styled from its own checked flag, so the rebind after
                    // notifyDataSetChanged is what moves the highlight.
                    BaseQuickAdapter adapter = new BaseQuickAdapter<CouponsModel, BaseViewHolder>(R.layout.item_pay_coupons, response.body()) {
                        @Override
                        protected void convert(BaseViewHolder helper, CouponsModel item) {
                            LinearLayout layout = helper.getView(R.id.pay_coupons_check);
                            TextView money = helper.getView(R.id.pay_coupons_money);
                            TextView info = helper.getView(R.id.pay_coupons_info);
                            TextView tips = helper.getView(R.id.tips);
                            if (item.isChecked()) {
                                layout.setBackgroundResource(R.mipmap.ic_act_pay_coupons_checked);
                                money.setText(StringUtils.formatMoneyText(PayPopup.this.context, item.getType(), 16f, 30f, 30f, Color.parseColor("#ffffff")));
                                info.setTextColor(Color.parseColor("#ffffff"));
                                tips.setTextColor(Color.parseColor("#ffffff"));
                            } else {
                                layout.setBackgroundResource(R.mipmap.ic_act_pay_coupons);
                                money.setText(StringUtils.formatMoneyText(PayPopup.this.context, item.getType(), 16f, 30f, 30f, Color.parseColor("#666666")));
                                info.setTextColor(Color.parseColor("#666666"));
                                tips.setTextColor(Color.parseColor("#666666"));
                            }
                        }

                    };
                    coupons_recycler.setAdapter(adapter);
                    // Tapping the checked coupon clears checkedItem, reports an empty id and
                    // restores the full price. Tapping another first unchecks every item, so at
                    // most one stays checked. It then stores the tapped item in checkedItem,
                    // reports its id and shows amount minus its type value.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            CouponsModel model = (CouponsModel) adapter.getItem(position);
                            if (model.isChecked()) {
                                checkedItem = null;
                                model.setChecked(false);
                                rechargeListener.chooseCoupons("");
                                String moneyStr = "￥" + String.format("%.2f", amount);
                                price.setText(getMoneySpannableString(moneyStr));
                            } else {
                                for (int i = 0; i < adapter.getItemCount(); i++) {
                                    CouponsModel m = (CouponsModel) adapter.getItem(i);
                                    m.setChecked(false);
                                }
                                checkedItem = (CouponsModel) adapter.getItem(position);
                                checkedItem.setChecked(true);
                                rechargeListener.chooseCoupons(checkedItem.getId());
                                String moneyStr = "￥" + String.format("%.2f", amount - Float.valueOf(checkedItem.getType()));
                                price.setText(getMoneySpannableString(moneyStr));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    public void setListener(PayTypeSelectedListener listener) {
        this.listener = listener;
    }
}
