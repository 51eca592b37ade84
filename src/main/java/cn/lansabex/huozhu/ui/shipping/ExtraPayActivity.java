/*
 * Lets the user enter extra fees for an order, shows their running total and pays it through one
 * of three payment paths. initData reads the "money" and "order_code" extras, builds both adapters
 * and calls createPhotoFile, which fetches the waiting-fee data and fills five fee rows. Each
 * row's EditText watcher tidies the typed text, writes it back into its ExtraPayItem and calls
 * updateTotal, which keeps the shared total field. The pay button first runs a check request, then
 * opens a PayPopup whose chosen type picks payByBalance, payByThirdParty or payByPassword.
 * notifyPaySuccess posts two EventBus events and closes the screen; the password and third-party
 * paths call it directly, and the broadcast handled in onActionReceived calls it too.
 */
package cn.lansabex.huozhu.ui.shipping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.EventBus_payFreight;
import cn.lansabex.huozhu.model.EventBus_receive;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExtraPayActivity extends BaseActivity {
    @BindView(R.id.extra_pay_recycler)
    RecyclerView extraPayRecycler;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.pay)
    Button pay;
    /**
     * The payment popup currently shown, if any. It is replaced on each successful check, and the
     * third-party success callback dismisses it and sets it to null.
     */
    PayPopup payPopup;
    @BindView(R.id.extra_desc_recycler)
    RecyclerView extraDescRecycler;
    /**
     * Amount passed in by the caller under "money". initData overwrites this default, and
     * notifyPaySuccess parses it with Double.parseDouble, so it must hold a number by then.
     */
    String money = "0";
    String orderCode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_extra_pay;
    }

    /**
     * Password dialog opened by payByPassword. A successful payment dismisses it, and a failed one
     * resets its PasswordView.
     */
    Dialog dialog;

    @Override
    public void initData() {
        findViewById(R.id.title_divider).setVisibility(View.VISIBLE);
        getCenterText().setText("");
        money = getIntent().getStringExtra("money");
        orderCode = getIntent().getStringExtra("order_code");

        // Both lists hand their scrolling to the enclosing layout instead of scrolling on their
        // own.
        extraDescRecycler.setNestedScrollingEnabled(false);
        extraPayRecycler.setNestedScrollingEnabled(false);


        // The request is asynchronous. Its callback fills payList and calls setNewData on the two
        // adapters assigned just below.
        createPhotoFile();
        // Each description string fills the title view of one row.
        extraDescRecycler.setAdapter(descAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_extra_wait_desc, descList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindDescItem(helper, item);
            }

            protected void bindDescItem(BaseViewHolder helper, String item) {
                helper.setText(R.id.delay_wait_time_title, item);
            }
        });

        // Each fee row pairs a title with an EditText that edits the item's value in place.
        extraPayRecycler.setAdapter(payAdapter = new BaseQuickAdapter<ExtraPayItem, BaseViewHolder>(R.layout.item_extra_pay, payList) {
            @Override
            protected void convert(BaseViewHolder helper, ExtraPayItem item) {
                bindPayItem(helper, item);
            }

            protected void bindPayItem(BaseViewHolder helper, ExtraPayItem item) {
                EditText editText = (EditText) helper.getView(R.id.value);
                helper.setText(R.id.title, item.getTitle());
                // Recycled row views still carry the watcher of the item they showed before, kept
                // in the tag. Removing it first stops edits here from writing into that old item.
                // Because the new watcher is attached only after setText, loading the value fires
                // no watcher.
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                editText.setText(item.getValue());
                TextWatcher watcher;
                editText.addTextChangedListener(watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // A two-character entry with a leading zero loses the zero unless it ends
                        // in a dot. For example, "05" becomes "5", while "0." stays as it is.
                        if (editable.toString().startsWith("0") && editable.length() == 2 && !editable.toString().endsWith(".")) {//不为小数,删除首位0
                            editable.delete(0, 1);
                        }

                        // A leading dot gets a zero in front, so ".5" becomes "0.5". The dot check
                        // below relies on this, because it needs the dot at an index above zero.
                        if (editable.toString().startsWith(".")) {
                            editable.insert(0, 0 + "");
                        }

                        int a = editable.toString().indexOf(".");

                        //小数点后只保留一位
                        if (a > 0 && editable.toString().length() - a - 1 > 1) {
                            // Removes the second digit after the dot. For example, "1.25" gives a
                            // = 1 and 4 - 1 - 1 = 2 > 1, so delete(3, 4) leaves "1.2".
                            editable.delete(a + 1 + 1, a + 1 + 2);
                        }

                        // The item holds the tidied text, so updateTotal and the payment
                        // parameters see the same value as the field.
                        item.setValue(editable.toString());
                        updateTotal();
                    }
                });
                // Stores the watcher so the next bind of this view can detach it.
                editText.setTag(watcher);
            }
        });

        // Only this action reaches onActionReceived's success branch.
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});
        pay.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With a zero total the user gets a toast and no request is sent.
                if (total == 0) {
                    ToastUtils.showOnUiThread(context, "");
                    return;
                }
                // The button stays disabled while the check runs. onFinish turns it back on after
                // both success and error.
                pay.setEnabled(false);
                OkGo.<MoneyModel>post(AppUrls.PAY_CHECK_URL)
                        .execute(new JsonCallback<MoneyModel>(context, false) {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                pay.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(Response<MoneyModel> response) {
                                // The password flag is cached under "isPassword" only when the
                                // server sends a non-empty value.
                                if (!TextUtils.isEmpty(response.body().getIs_password())) {
                                    SpUtils.put(context, "isPassword", response.body().getIs_password());
                                }
                                // A flag of "0" opens SettingPwdActivity and shows no popup.
                                if ("0".equals(response.body().getIs_password())) {
                                    startActivity(new Intent(context, SettingPwdActivity.class));
                                } else {
                                    String money = response.body().getMoney();
                                    // Dismisses any earlier popup so that only one is open at a
                                    // time.
                                    if (payPopup != null) {
                                        payPopup.dismiss();
                                        payPopup = null;
                                    }
                                    payPopup = new PayPopup(context, money, 3);
                                    payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
                                        @Override
                                        public void setRecharge() {
                                            startActivity(new Intent(context, RechageActivity.class));
                                            payPopup.dismiss();
                                        }

                                        @Override
                                        public void chooseCoupons(String couponId) {

                                        }
                                    });

                                    payPopup.setListener(new PayPopup.PayTypeSelectedListener() {
                                        @Override
                                        public void onTypeSelected(int type) {
                                            // 0 calls payByBalance, 1 calls payByThirdParty and 2
                                            // calls payByPassword. Any other value does nothing.
                                            if (type == 0) {
                                                payByBalance();
                                            } else if (type == 1) {
                                                payByThirdParty();
                                            } else if (type == 2) {
                                                payByPassword();
                                            }
                                        }
                                    });
                                    payPopup.show();
                                    // The popup gets the locally summed total as its amount, and
                                    // the money value from the check response as the balance.
                                    payPopup.setAmount((float) total);
                                    payPopup.setBalancePay(context, money);
                                }
                            }

                            @Override
                            public void onError(Response<MoneyModel> response) {
                                super.onError(response);
                                ToastUtils.showOnUiThread(context, "");
                            }
                        });
            }
        });
    }

    BaseQuickAdapter descAdapter;
    BaseQuickAdapter payAdapter;

    /**
     * payList holds the five fee rows in a fixed order. Each row's id becomes a request parameter
     * name in all three payment methods.
     */
    List<String> descList = new ArrayList<>();
    List<ExtraPayItem> payList = new ArrayList<>();

    /**
     * Posts order_code to "waitTimeShow". On success, payList is rebuilt from scratch, so a
     * repeated response never duplicates rows. Only the waiting_fee row starts with a value, the
     * price from the server; the other four start empty.
     */
    private void createPhotoFile() {
        OkGo.<WaitTimeModel>post(AppUrls.BASE_URL + "waitTimeShow")
                .params("order_code", orderCode)
                .execute(new JsonCallback<WaitTimeModel>(context, false) {
                    @Override
                    public void onSuccess(Response<WaitTimeModel> response) {
                        super.onSuccess(response);
                        payList.clear();
                        payList.add(new ExtraPayItem("handling_fee", "", "", true));
                        payList.add(new ExtraPayItem("parking_fee", "", "", true));
                        payList.add(new ExtraPayItem("speed_fee", "", "", true));
                        payList.add(new ExtraPayItem("other_fee", "", "", true));
                        payList.add(new ExtraPayItem("waiting_fee", "", response.body().getPrice(), true));
                        payAdapter.setNewData(payList);
                        descAdapter.setNewData(response.body().getDesc());
                        // Recomputes the total so that the prefilled waiting fee shows before any
                        // edit.
                        updateTotal();
                    }
                });
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (Objects.equals(intent.getAction(), "cn.lansabex.wxpay.success")) {
            notifyPaySuccess();
        }

    }

    /**
     * Sends every fee id with its value, using "0.00" for a blank value, together with total and
     * order_code, to AlipayPayer. The result callback finishes through notifyPaySuccess without
     * reading payResult. A cancel does nothing and leaves the popup open.
     */
    private void payByThirdParty() {
        HttpParams httpParams = new HttpParams();
        for (int i = 0; i < payList.size(); i++) {
            String value = payList.get(i).getValue();
            if (StringUtils.isBlank(value)) {
                value = "0.00";
            }
            httpParams.put(payList.get(i).getId(), value);
        }
        httpParams.put("total", total);
        httpParams.put("order_code", orderCode);
        AlipayPayer alPayer = new AlipayPayer(context, new AlipayPayer.PayResultCallback() {
            @Override
            public void onPayResult(String payResult) {
                notifyPaySuccess();
                if (payPopup != null) {
                    payPopup.dismiss();
                    payPopup = null;
                }
            }

            @Override
            public void onPayCancel() {

            }
        });
        alPayer.pay(httpParams);
    }

    /**
     * Builds the same fee, total and order_code parameters and hands them to
     * WechatPayManager.payWithParams. This method never calls notifyPaySuccess, so on this path
     * the screen closes only when the broadcast registered in initData arrives.
     */
    private void payByBalance() {
        HttpParams httpParams = new HttpParams();
        for (int i = 0; i < payList.size(); i++) {
            String value = payList.get(i).getValue();
            if (StringUtils.isBlank(value)) {
                value = "0.00";
            }
            httpParams.put(payList.get(i).getId(), value);
        }
        httpParams.put("total", total);
        httpParams.put("order_code", orderCode);
        WechatPayManager wechatPayManager = new WechatPayManager(context);
        wechatPayManager.payWithParams(httpParams);
    }

    /**
     * Opens the password dialog. Once a password is entered, it posts the fee values (blank ones
     * as "0.00"), total, password and order_code. On success it hides loading, dismisses the popup
     * and the dialog, and then notifies. On error it clears the PasswordView and leaves the dialog
     * open for another try. A cancel does nothing.
     */
    private void payByPassword() {
        dialog = DialogUtils.showPasswordDialog(context, new DialogUtils.PayPasswordCallback() {
            @Override
            public void onPasswordEntered(String password) {
                HttpParams httpParams = new HttpParams();
                for (int i = 0; i < payList.size(); i++) {
                    String value = payList.get(i).getValue();
                    if (StringUtils.isBlank(value)) {
                        value = "0.00";
                    }
                    httpParams.put(payList.get(i).getId(), value);
                }

                OkGo.<List<String>>post(AppUrls.PAY_BY_PASSWORD_URL)
                        .params("total", total)
                        .params(httpParams)
                        .params("password", password)
                        .params("order_code", orderCode)
                        .execute(new JsonCallback<List<String>>(context) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                hideLoading();
                                if (payPopup != null) {
                                    payPopup.dismiss();
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                notifyPaySuccess();
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                                if (dialog != null) {
                                    ((PasswordView) dialog.findViewById(R.id.passwordView)).reset();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts EventBus_receive with the order code, then EventBus_payFreight with the order code,
     * "1" and the original money plus the extra total. For example, a total of 12.5 and money "30"
     * give formatOneDecimal(42.5). The activity then finishes.
     */
    private void notifyPaySuccess() {
        EventBus.getDefault().post(new EventBus_receive(orderCode));
        EventBus.getDefault().post(new EventBus_payFreight(orderCode, "1", CommonUtils.formatOneDecimal(total + Double.parseDouble(money))));
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Sum of the fee values, recomputed in full by updateTotal. The pay check and all three
     * payment methods read it.
     */
    double total = 0;

    /**
     * Recomputes the total from nothing on every call, counting a blank value as 0. For example,
     * rows "5", "", "2.5", "" and "10" sum to 17.5. The last character of the formatted text is
     * then shrunk to 12dp.
     */
    private void updateTotal() {
        total = 0;
        for (int i = 0; i < payList.size(); i++) {
            String value = payList.get(i).getValue();
            if (StringUtils.isBlank(value)) {
                value = "0";
            }
            total += Double.parseDouble(value);
        }

        String wait_money = CommonUtils.formatOneDecimal(total) + "";
        SpannableString spannableString = new SpannableString(wait_money);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), wait_money.length() - 1, wait_money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        allMoney.setText(spannableString);
    }

    /**
     * One fee row. The id is its request parameter name, the title is the text shown and the value
     * is the fee text, which the row's watcher keeps updated.
     */
    private class ExtraPayItem implements Serializable {
        String title;
        boolean canEdit;
        String value;
        String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public ExtraPayItem(String id, String title, String value, boolean canEdit) {
            this.title = title;
            this.canEdit = canEdit;
            this.value = value;
            this.id = id;
        }
    }

    /**
     * Response body of "waitTimeShow". The price fills the waiting_fee row, and each desc string
     * becomes one description row.
     */
    private class WaitTimeModel implements Serializable {
        String price;
        List<String> desc;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getDesc() {
            return desc;
        }

        public void setDesc(List<String> desc) {
            this.desc = desc;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, which fills them through
        // ExtraPayActivity_ViewBinding.
        ButterKnife.bind(this);

    }
}
