/*
 * Shows the order confirmation screen, built from the launching Intent's extras, and lets the user
 * set a contact (typed, restored from the last order, or picked from the phone's contacts), a
 * remark and extra demands. The next button checks the form. For category "2", or for a zero
 * freight with a non-zero surcharge, it creates the order straight away; otherwise it fetches the
 * balance and shows PayPopup, whose choice comes back through onTypeSelected and then confirmOrder
 * to createOrder. createOrder's success handler starts a WeChat, Alipay or balance payment, or
 * treats the order as placed, and records createdOrderCode. The Alipay callback, the WeChat
 * broadcast handler and notifyOrderPlaced read that code later. notifyOrderPlaced fetches the
 * order detail, saves its route, broadcasts and reports the order, and opens the order detail
 * screen.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.AesCipherUtils;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.EventBus_orderAdd;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.OrderAddModel;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.TipAddModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingDetailActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements PayPopup.PayTypeSelectedListener so the popup built in createPhotoFile reports the
 * chosen payment type back through onTypeSelected.
 */
public class UseCarActivity extends BaseActivity implements PayPopup.PayTypeSelectedListener {
    @BindView(R.id.tv_str1_now_use_car)
    TextView tvStr1NowUseCar;
    /**
     * Intent extra keys read by initData, onViewClicked and createOrder. initData calls equals on
     * the category and type values, and for category "1" on the price and free-sheet values, so
     * callers must supply them. createOrder parses the free-sheet value as a number for every
     * order.
     */
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_FREE_SHEET = "extra_free_sheet";
    public static final String EXTRA_FOURTH_ROAD = "extra_4th_rd";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_KILOMETER = "extra_kilometer";
    public static final String EXTRA_EXTRA_DEMAND = "extra_extrademand";
    public static final String EXTRA_EXTRA_DEMAND_TXT = "extra_extrademandtxt";
    public static final String EXTRA_CATEGORY = "extra_category";
    public static final String EXTRA_BUS_SIZE = "extra_bussize";
    public static final String EXTRA_CAR_TYPE = "extra_cartype";
    public static final String EXTRA_CAR_TYPE_TXT = "extra_cartypetxt";
    public static final String EXTRA_CARGO_TYPE = "extra_cargoType";
    public static final String EXTRA_CARGO_CATEGORY_ID = "extra_cargoCategoryId";
    public static final String EXTRA_CARGO_TYPE_TXT = "extra_cargoTypetxt";
    public static final String EXTRA_CARGO_WEIGHT = "extra_cargoWeight";
    public static final String EXTRA_START_TIME = "extra_starttime";
    public static final String EXTRA_END_TIME = "extra_endtime";
    public static final String EXTRA_CODE_PATH = "extra_codepath";
    public static final String EXTRA_CITY_NAME = "extra_cityname";
    /**
     * Passed unchanged to the PayPopup constructor in createPhotoFile.
     */
    public static final String EXTRA_PAY_TYPE = "extra_paytype";
    /**
     * Filled only by the contact picker result in onActivityResult and copied into the two contact
     * fields there.
     */
    private String contactName;
    private String contactMobile;
    /**
     * Freight amount as the raw extra string, for example "120.00". The text checks in initData
     * and onViewClicked match only the exact form "0.00"; payment code parses it with
     * Float.parseFloat. It is set only for category "1".
     */
    private String price;
    /**
     * Balance string from the USER_MONEY response; it is handed to PayPopup and formatted to two
     * decimals for the balance option.
     */
    private String balance;
    /**
     * Empty until ExtraDemandActivity returns a selection with result code 2; sent as the Did
     * parameter when the order is created.
     */
    private String extraDemandId = "";
    /**
     * Empty until OrderNoteActivity returns with result code 1; sent as the remark parameter and
     * passed back to OrderNoteActivity so the earlier text can be edited.
     */
    private String remark = "";
    /**
     * Set from EXTRA_START_TIME for scheduled orders (type "2"), or from
     * DateUtils.getTimePlusTenMinutes when the next button is pressed for immediate orders (type
     * "1"); sent as the time parameter.
     */
    private String startTime;
    /**
     * Holds whichever dialog was shown last, either the cash-on-delivery confirmation or the
     * pay-password dialog. payOrder's callbacks dismiss it and reset its PasswordView, so they
     * expect the password dialog to be the one stored.
     */
    private Dialog dialog;
    private String orderType;
    private String category;
    /**
     * Order code from the latest successful ORDER_ADD response. The Alipay callback, the WeChat
     * broadcast handler and notifyOrderPlaced all read it after the order is created.
     */
    private String createdOrderCode;
    /**
     * Pay password typed in the balance dialog, kept until createOrder's type-9 branch hands it to
     * payOrder.
     */
    private String payPassword;
    private String fourthRoad;
    /**
     * Coupon id chosen in PayPopup; empty means no coupon. It is cleared before each balance fetch
     * and after a WeChat or Alipay payment is launched, and it is added to requests only when it
     * is non-empty.
     */
    private String voucherId = "";
    private String payType;
    /**
     * Current payment popup. It is replaced on each balance fetch and dismissed after a payment
     * starts or when the activity is destroyed.
     */
    public PayPopup payPopup;
    /**
     * Result extra key under which OrderNoteActivity returns the remark text.
     */
    public static final String ORDER_NOTE = "ordernote";
    /**
     * Surcharge string from EXTRA_FREE_SHEET. createOrder adds it to the freight for the money
     * parameter and also sends it on its own, formatted to two decimals.
     */
    private String freeSheet;
    @BindView(R.id.tv_time_now_use_car)
    TextView tvTimeNowUseCar;
    @BindView(R.id.tv_car_length_type_use_car)
    TextView tvCarLengthTypeUseCar;
    @BindView(R.id.tv_cargo_weight_use_car)
    TextView tvCargoWeightUseCar;
    @BindView(R.id.tv_weight_type_use_car)
    TextView tvWeightTypeUseCar;
    @BindView(R.id.tv_price_now_use_car)
    TextView tvPriceNowUseCar;
    @BindView(R.id.tv_price_phone_now_use_car)
    TextView tvPricePhoneNowUseCar;
    @BindView(R.id.img_price_detial_now_use_car)
    TextView imgPriceDetialNowUseCar;
    @BindView(R.id.rl_price_car)
    RelativeLayout rlPriceCar;
    @BindView(R.id.et_link_man_now_use_car)
    EditText etLinkManNowUseCar;
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText etLinkMobileNowUseCar;
    @BindView(R.id.checkbox_now_use_car)
    CheckBox checkboxNowUseCar;
    @BindView(R.id.ll_extra_demand_now_use_car)
    LinearLayout llExtraDemandNowUseCar;
    @BindView(R.id.button_next_now_use_car)
    Button buttonNextNowUseCar;
    @BindView(R.id.ll_truck_attribute)
    LinearLayout llTruckAttribute;
    @BindView(R.id.tv_demand_txt)
    TextView tvDemandTxt;
    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;
    @BindView(R.id.rl_order_note_now_use_car)
    LinearLayout rlOrderNoteNowUseCar;
    @BindView(R.id.tv_str2_now_use_car)
    TextView tvStr2NowUseCar;
    @BindView(R.id.ll_car_length_type)
    LinearLayout llCarLengthType;
    /**
     * Alipay result handler passed to AlipayPayer in createOrder. On success it reports the order
     * held in createdOrderCode. notifyOrderPlaced is started on a new thread because it builds and
     * encrypts its report payload on the calling thread and posts its UI work back through
     * runOnUiThread.
     */
    AlipayPayer.PayResultCallback payResultCallback = new AlipayPayer.PayResultCallback() {
        @Override
        public void onPaySuccess(String out_trade_no) {
            ToastUtils.showOnUiThread(context, "发布订单成功");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyOrderPlaced(createdOrderCode);
                }
            }).start();
        }

        @Override
        public void onPayFailed() {
            ToastUtils.showOnUiThread(context, "支付失败，请重试");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_now_use_car;
    }

    /**
     * Builds the two clickable notice lines, reads the order extras, switches the layout between
     * category "2" and category "1", fills in the pickup time, restores the last contact and
     * installs the input filter on the contact name.
     */
    @Override
    public void initData() {
        getCenterText().setText("确认订单");
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod; without
        // this, the fee standard and agreement links would do nothing.
        tvStr1NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());
        tvStr2NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());

        // The clickable range is counted from the end of the sentence. With length L, index L-7 is
        // the first character of "收费标准" and L-3 is the space before "结算", so [L-7, L-3) covers
        // exactly the four link characters.
        SpannableStringBuilder str4 = new SpannableStringBuilder("若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算");
        str4.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             startActivity(new Intent(context, PriceDetailsActivity.class));
                         }

                         @Override
                         public void updateDrawState(TextPaint ds) {
                             super.updateDrawState(ds);
                             ds.setColor(context.getResources().getColor(R.color.colorPrimary));
                             ds.setUnderlineText(true);
                         }


                     }
                , "若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算".length() - 7, "若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算".length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Colours the same [L-7, L-3) range as the clickable span. The later colour set in
        // updateDrawState decides how the link finally looks.
        str4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryNew)), "若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算".length() - 7,
                "若产生高速费、停车费、搬运费及逾时等候费，请与司机按 收费标准 结算".length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvStr1NowUseCar.setText(str4);
        // Index 7 is the opening "《", so both spans cover the bracketed agreement title through to
        // the end of the text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我已阅读并同意《货物托运服务协议》");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryNew)), 7, "我已阅读并同意《货物托运服务协议》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View widget) {
                                               startActivity(new Intent(context, ProtocolAllActivity.class));
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(context.getResources().getColor(R.color.colorPrimaryNew));
                                               ds.setUnderlineText(true);
                                           }
                                       }
                , 7, "我已阅读并同意《货物托运服务协议》".length(), 0);
        tvStr2NowUseCar.setText(spannableStringBuilder);
        // These extras are read once here and kept in fields because createOrder and the payment
        // paths use them long after initData returns.
        freeSheet = getIntent().getStringExtra(EXTRA_FREE_SHEET);
        fourthRoad = getIntent().getStringExtra(EXTRA_FOURTH_ROAD);
        payType = getIntent().getStringExtra(EXTRA_PAY_TYPE);
        orderType = getIntent().getStringExtra(EXTRA_TYPE);
        category = getIntent().getStringExtra(EXTRA_CATEGORY);
        // Category "2" hides the fee notice with INVISIBLE, which keeps its space, hides the price
        // row and shows the car, weight and cargo rows from preformatted text extras. price stays
        // null here, and the next button sends this category to confirmOrder before any price
        // check.
        if (category.equals("2")) {
            tvStr1NowUseCar.setVisibility(View.INVISIBLE);
            rlPriceCar.setVisibility(View.GONE);
            llCarLengthType.setVisibility(View.VISIBLE);
            buttonNextNowUseCar.setText("下单");
            tvCarLengthTypeUseCar.setText(getIntent().getStringExtra(EXTRA_CAR_TYPE_TXT));
            tvCargoWeightUseCar.setText(getIntent().getStringExtra(EXTRA_CARGO_WEIGHT));
            tvWeightTypeUseCar.setText(getIntent().getStringExtra(EXTRA_CARGO_TYPE_TXT));
        } else if (category.equals("1")) {
            // Category "1" hides the cargo type and weight rows and their dividers, and resolves
            // the car type name from its id rather than from a text extra.
            findViewById(R.id.ll_cargo_type).setVisibility(View.GONE);
            findViewById(R.id.divider_goods).setVisibility(View.GONE);
            findViewById(R.id.ll_cargo_weight).setVisibility(View.GONE);
            findViewById(R.id.divider_weight).setVisibility(View.GONE);

            tvStr1NowUseCar.setVisibility(View.VISIBLE);
            tvCarLengthTypeUseCar.setText(AllCarType.getNameById(context, getIntent().getStringExtra(EXTRA_CAR_TYPE)));
            tvCargoWeightUseCar.setText(getIntent().getStringExtra(EXTRA_CARGO_WEIGHT));
            tvWeightTypeUseCar.setText(getIntent().getStringExtra(EXTRA_CARGO_TYPE_TXT));
            price = getIntent().getStringExtra(EXTRA_PRICE);
            // 运费与附加费都为 0 时显示“电议”
            if (price.equals("0.00") && freeSheet.equals("0.00")) {
                // Reached when both freight and surcharge equal "0.00". The amount and the price
                // detail entry are hidden and a phone-negotiation label is shown instead.
                tvPriceNowUseCar.setVisibility(View.GONE);
                tvPricePhoneNowUseCar.setVisibility(View.VISIBLE);
                tvPricePhoneNowUseCar.setText("运费金额：电议");
                imgPriceDetialNowUseCar.setVisibility(View.GONE);
            } else {
                // For example, price "120.00" gives "￥120.00". The span below then resizes index 0
                // only, which is the currency sign.
                tvPriceNowUseCar.setText("￥" + price);
                tvPriceNowUseCar.setVisibility(View.VISIBLE);
                Spannable span = new SpannableString(tvPriceNowUseCar.getText().toString());
                // AbsoluteSizeSpan treats an int size as pixels, so the 16dp value is converted
                // with dpToPx first.
                span.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 16.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPriceNowUseCar.setText(span);
                imgPriceDetialNowUseCar.setVisibility(View.VISIBLE);
            }
            rlPriceCar.setVisibility(View.VISIBLE);
            buttonNextNowUseCar.setText("下单");
        }
        // Type "1" is an immediate order: the display shows now plus ten minutes, and startTime is
        // filled only when the next button is pressed. Type "2" takes its start time from the
        // extras.
        if (orderType.equals("1")) {
            setDefaultTime();

        } else if (orderType.equals("2")) {
            startTime = getIntent().getStringExtra(EXTRA_START_TIME);
            if (category.equals("2")) {
                // Category "2" receives its display time already formatted under "timeTxt"; other
                // categories format the EXTRA_START_TIME timestamp here.
                String time = getIntent().getStringExtra("timeTxt");
                tvTimeNowUseCar.setText(time);
            } else {
                tvTimeNowUseCar.setText(DateUtils.timestampToDateTime(startTime));
            }
        }
        // Listens for the WeChat payment success broadcast, which is handled in onActionReceived.
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});

        // Restores the contact that createOrder saved under these keys after the last successful
        // order. The fields stay empty on first use.
        etLinkManNowUseCar.setText(SpUtils.get(context, "order_linkman", "").toString());
        etLinkMobileNowUseCar.setText(SpUtils.get(context, "order_mobile", "").toString());

        InputFilter filter = new InputFilter() {
            // Matches characters in two supplementary-plane surrogate ranges and in the U+2600 to
            // U+27FF symbol block.
            Pattern emotion = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" rejects the whole inserted chunk, not only the matching character.
                // A paste that contains one emoji therefore inserts nothing, and a toast explains
                // why.
                Matcher emotionMatcher = emotion.matcher(source);
                if (emotionMatcher.find()) {
                    ToastUtils.showOnUiThread(context, "不支持输入表情");
                    return "";
                }
                // Any ASCII or full-width punctuation from this set in the inserted text also
                // rejects the whole chunk, without a toast. Returning null keeps the input
                // unchanged.
                String regEx = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's existing filters, so this filter is the only one on the
        // name field. The mobile field gets no filter.
        etLinkManNowUseCar.setFilters(new InputFilter[]{filter});
        // Moves the cursor to the end on focus so that restored or picked text is appended to
        // rather than overwritten.
        etLinkManNowUseCar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etLinkManNowUseCar.hasFocus()) {
                    etLinkManNowUseCar.setSelection(etLinkManNowUseCar.getText().length());
                }
            }
        });
        etLinkMobileNowUseCar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etLinkMobileNowUseCar.hasFocus()) {
                    etLinkMobileNowUseCar.setSelection(etLinkMobileNowUseCar.getText().length());
                }
            }
        });
    }

    /**
     * Handles the WeChat success broadcast registered in initData.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        String action = intent.getAction();
        if (action.equals("cn.lansabex.wxpay.success")) {//微信支付后的回调
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reports the order only when WechatPayManager's last paid order code equals
                    // this screen's created order, so a success for some other order is ignored.
                    if (WechatPayManager.lastOrderCode.equals(createdOrderCode)) {
                        notifyOrderPlaced(createdOrderCode);
                    }
                }
            }).start();

        }
    }

    //查询余额后弹窗选择支付方式
    private void createPhotoFile() {
        //清空已选优惠券
        voucherId = "";
        // Clears any coupon picked in an earlier popup, fetches the balance, then shows PayPopup
        // for the freight price; the chosen type comes back through onTypeSelected.
        OkGo.<MoneyModel>post(AppUrls.USER_MONEY)
                .execute(new JsonCallback<MoneyModel>(context, false) {
                    @Override
                    public void onSuccess(Response<MoneyModel> response) {
                        // Caches the has-password flag only when the server sends one;
                        // onTypeSelected reads it to decide between the password dialog and the
                        // set-password screen.
                        if (!TextUtils.isEmpty(response.body().getIs_password())) {
                            SpUtils.put(context, "isPassword", response.body().getIs_password());

                        }
                        // Hides the loading indicator that onViewClicked showed before calling
                        // here.
                        hideLoading();
                        balance = response.body().getMoney();
                        // An empty balance or price ends the flow silently, and no popup appears.
                        if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(price)) {
                            return;
                        }
                        // Dismisses a popup left over from an earlier press so that two popups are
                        // never stacked.
                        if (payPopup != null) {
                            payPopup.dismiss();
                            payPopup = null;
                        }
                            payPopup = new PayPopup(context,
                                    balance,
                                    2,
                                    getIntent().getStringExtra(EXTRA_CODE_PATH),
                                    Float.parseFloat(price), payType);


                        payPopup.setListener(UseCarActivity.this);
                        payPopup.setAmount(Float.parseFloat(price));
                        // The balance option shows the balance formatted to two decimals, while
                        // the constructor received the raw string.
                        payPopup.setBalancePay(context, CommonUtils.formatTwoDecimals(Double.parseDouble(balance)));
                        payPopup.show();
                        // Recharging closes the popup. Pressing next again fetches a fresh
                        // balance, because only onViewClicked creates a new popup.
                        payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
                            @Override
                            public void setRecharge() {
                                Intent intent = new Intent();
                                intent.setClass(context, RechageActivity.class);
                                startActivity(intent);
                                payPopup.dismiss();
                            }

                            @Override
                            public void chooseCoupons(String voucher) {
                                // Stores the coupon picked in the popup; createOrder and payOrder
                                // send it as voucherId.
                                voucherId = voucher;
                            }
                        });
                    }

                    @Override
                    public void onError(Response<MoneyModel> response) {
                        // On failure the popup is not shown; the loading indicator is hidden and a
                        // retry toast appears.
                        super.onError(response);
                        hideLoading();
                        ToastUtils.showOnUiThread(context, "请重试");
                    }
                });
    }

    /**
     * Dismisses the popup so that its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payPopup != null) {
            payPopup.dismiss();
            payPopup = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For example, at 14:55 the minute is set to 65, and the lenient Calendar rolls this over to
     * 15:05, so the hour and day carry correctly.
     */
    private String setDefaultTime() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minute + 10);
        String time = formatTime(calendar.getTime());
        tvTimeNowUseCar.setText(time);
        return time;
    }

    private static String formatTime(Date date) {
        // Formats month, day, hour and minute without a year, in the same style as the pickup time
        // label.
        return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen makes its requests directly.
        return null;
    }

    /**
     * Routes taps: remark and extra demand open screens for a result, the address book asks for
     * contacts permission, price detail opens the fee breakdown, and next validates the form and
     * starts order creation.
     */
    @OnClick({R.id.rl_order_note_now_use_car, R.id.ll_extra_demand_now_use_car,
            R.id.img_price_detial_now_use_car, R.id.rl_address_book_now_use_car, R.id.button_next_now_use_car})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_order_note_now_use_car://备注
                intent.setClass(context, OrderNoteActivity.class);
                intent.putExtra("extra_remark", remark);
                intent.putExtra("extra_length", 50);
                // Request code 1 is matched in onActivityResult together with result code 1; the
                // 50 limits the note length on that screen.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_extra_demand_now_use_car://附加需求
                intent.setClass(context, ExtraDemandActivity.class);
                intent.putExtra("extraId", extraDemandId);
                // Request code 2 is matched in onActivityResult together with result code 2; the
                // current id is passed so the previous selection can be shown.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_address_book_now_use_car:
                // The picker opens only after READ_CONTACTS is granted; its result comes back
                // under request code 145.
                RxPermissions.getInstance(context).request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI), 145);
                    } else {
                        ToastUtils.showOnUiThread(context, "没有获取到读取联系人权限");
                    }
                });
                break;
            case R.id.img_price_detial_now_use_car:
                intent.setClass(context, ShippingDetailActivity.class);
                intent.putExtra(EXTRA_PRICE, getIntent().getStringExtra(EXTRA_PRICE));
                intent.putExtra(EXTRA_KILOMETER, getIntent().getStringExtra(EXTRA_KILOMETER));
                // "0" is sent as the order code because no order exists yet at this point.
                intent.putExtra("extra_ordercode", "0");
                // The car type id is sent under the EXTRA_TYPE key, not the order type.
                intent.putExtra(EXTRA_TYPE, getIntent().getStringExtra(EXTRA_CAR_TYPE));
                intent.putExtra(EXTRA_CODE_PATH, getIntent().getStringExtra(EXTRA_CODE_PATH));
                intent.putExtra("extra_city", getIntent().getStringExtra(EXTRA_CITY_NAME));
                startActivity(intent);
                break;
            case R.id.button_next_now_use_car:
                // Checks run in this order: name, mobile, mobile length, agreement box. The first
                // failure shows its toast and stops.
                if (TextUtils.isEmpty(etLinkManNowUseCar.getText().toString())) {
                    ToastUtils.showOnUiThread(context, "请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(etLinkMobileNowUseCar.getText().toString())) {
                    ToastUtils.showOnUiThread(context, "请输入联系电话");
                    return;
                }
                // Rejects mobiles of five or fewer characters; "12345" fails, while "123456"
                // passes this check.
                if (etLinkMobileNowUseCar.getText().toString().length() <= 5) {
                    ToastUtils.showOnUiThread(context, "请完善联系人信息");
                    return;
                }
                if (!checkboxNowUseCar.isChecked()) {
                    ToastUtils.showOnUiThread(context, "请勾选服务协议");
                    return;
                }
                // For immediate orders the shown time and startTime are recomputed at submit time,
                // so a screen left open still books ten minutes from the press.
                if (orderType.equals("1")) {
                    setDefaultTime();
                    startTime = DateUtils.getTimePlusTenMinutes();
                }
                // Category "2" creates the order with pay type "4", money "0" and service "0".
                // Because the category is not "1", confirmOrder skips the warning dialog.
                if (getIntent().getStringExtra(EXTRA_CATEGORY).equals("2")) {
                    confirmOrder("4", "0", "0", "0", 7);
                    return;
                }
                // Traces: price "120.00" shows the popup. Price "0.00" with free sheet "0.00" also
                // shows it. Price "0.00" with free sheet "15.00" skips payment and creates a
                // pay-type "1" order, for which createOrder sends money "15.00".
                if (!price.equals("0.00") || freeSheet.equals("0.00")) {

                    //请求余额 ，选择几个支付方式
                    showLoading();
                    createPhotoFile();
                } else {
                    confirmOrder("1", "0.00", "1", "0", 7);
                }

                break;
        }
    }

    /**
     * Handles the contact picker, the remark screen and the extra demand screen. A null data
     * Intent is ignored for every request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                // Only the contact picker returns RESULT_OK. The remark and demand screens use
                // custom result codes 1 and 2, which differ from RESULT_OK (-1), so they are
                // handled in the else branches.
                if (requestCode == 145) {
                    try {

                        ContentResolver reContentResolverol = getContentResolver();
                        Uri contactData = data.getData();
                        // managedQuery leaves the contact cursor's lifetime to the activity; only
                        // the phone cursor below is closed here.
                        @SuppressWarnings("deprecation")
                        Cursor cursor = managedQuery(contactData, null, null, null,
                                null);
                        cursor.moveToFirst();
                        // Phone.DISPLAY_NAME and Phone._ID have the same column names as the
                        // contact table, so they resolve on this contact cursor.
                        this.contactName = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String contactId = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        // Looks up every phone number stored for the picked contact id.
                        Cursor phone = reContentResolverol
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = ?", new String[]{contactId}, null);
                        try {
                            // Each number overwrites the last one, so the last number returned
                            // wins. A contact with no numbers changes neither field, not even the
                            // name.
                            while (phone.moveToNext()) {
                                this.contactMobile = phone
                                        .getString(phone
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                etLinkMobileNowUseCar.setText(contactMobile);
                                etLinkManNowUseCar.setText(contactName);
                            }
                        } finally {
                            phone.close();
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup, such as a missing row or column, ends in this
                        // toast and leaves the fields unchanged.
                        e.printStackTrace();
                        ToastUtils.showOnUiThread(context, "没有获取到读取联系人数据！");
                    }
                }
            } else if (requestCode == 1 && resultCode == 1) {
                // The remark is stored even when empty, but the label is updated only for
                // non-empty text, so clearing the note leaves the old text on screen.
                remark = data.getStringExtra(ORDER_NOTE);
                if (!TextUtils.isEmpty(remark)) {
                    tvOrderNote.setText(remark);
                }
                Log.i("remark", "onActivityResult: --->>" + remark);
            } else if (requestCode == 2 && resultCode == 2) {
                // Stores the selected demand ids for createOrder and shows their text.
                extraDemandId = data.getStringExtra(EXTRA_EXTRA_DEMAND);
                Log.i("extraId", "onActivityResult: ---->>" + extraDemandId);
                String demandtxt = data.getStringExtra(EXTRA_EXTRA_DEMAND_TXT);
                tvDemandTxt.setText(demandtxt);
            }
        }
    }

    /**
     * Maps the popup's choice to confirmOrder arguments (pay type, money, service flag, order code
     * "0", callback type): 0 is WeChat, 1 is Alipay, 2 is balance and 3 is cash on delivery.
     */
    @Override
    public void onTypeSelected(int type) {
        if (type == 0) {//运费微信下单
            // WeChat and Alipay both send pay type "0"; they differ only in the type that
            // createOrder uses to pick the payment SDK.
            confirmOrder("0", price, "1", "0", type);
        }
        else if (type == 1) {//运费支付宝下单
            confirmOrder("0", price, "1", "0", type);
        }
        //余额支付
        else if (type == 2) {//运费余额下单
            // A flag of "0" sends the user to set a pay password, and no order is created; any
            // other value, including the empty default, shows the password dialog.
            String passwor = (String) SpUtils.get(context, "isPassword", "");
            Intent intent2 = new Intent();
            if (passwor.equals("0")) {
                intent2.setClass(context, SettingPwdActivity.class);
                startActivity(intent2);
            } else {
                dialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.PayPasswordCallback() {
                    @Override
                    public void onPasswordEntered(String password) {
                        payPassword = password;
                        showLoading();
                        // The service flag is "0" when the price parses to zero, for example
                        // "0.00", and "1" otherwise. The same rule is used for cash on delivery
                        // below.
                        if (Float.parseFloat(price) == 0) {
                            confirmOrder("9", price, "0", "0", 9);
                        } else {
                            confirmOrder("9", price, "1", "0", 9);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else if (type == 3) {//运费现付
            // Pay type "4" makes confirmOrder show the pay-later warning when the category is "1".
            if (Float.parseFloat(price) == 0) {
                confirmOrder("4", price, "0", "0", 7);
            } else {
                confirmOrder("4", price, "1", "0", 7);
            }
        }
    }

    /**
     * Pays an already created order from the balance, using the password from the dialog. A
     * success with an order code reports the order; an error clears the password input so it can
     * be typed again.
     */
    private void payOrder(String orderPassword, String order_type, String orderCode) {
        //余额支付
        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        // Sends the freight price without the surcharge as the money, with type "1".
        OkGo.<TipAddModel>post(AppUrls.BALANCE_PAY).params(params)
                .params("money", price)
                .params("orderPwd", orderPassword)
                .params("type", order_type)
                .params("orderCode", orderCode)
                .execute(new JsonCallback<TipAddModel>(context, false) {
                    @Override
                    public void onSuccess(Response<TipAddModel> response) {
                        hideLoading();
                        // Closes the password dialog stored in dialog by onTypeSelected.
                        dialog.dismiss();
                        // An empty order code in the response leaves the user on this screen with
                        // no toast.
                        if (!TextUtils.isEmpty(response.body().getOrderCode())) {
                            ToastUtils.showOnUiThread(context, "发布订单成功");
                            if (payPopup != null) {
                                payPopup.dismiss();
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyOrderPlaced(response.body().getOrderCode());
                                }
                            }).start();



                        }


                    }


                    @Override
                    public void onError(Response<TipAddModel> response) {
                        super.onError(response);
                        hideLoading();
                        // Clears the entered digits so the user can try the password again.
                        if (dialog != null) {
                            ((PasswordView) dialog.findViewById(R.id.passwordView)).reset();
                        }

                    }
                });
    }

    /**
     * Cash on delivery for category "1" first shows a confirmation dialog and creates the order
     * only on "确认". Every other case goes straight to createOrder.
     */
    private void confirmOrder(String pay_type, String money, String status, String orderCode, int type) {
        if (pay_type.equals("4") && category.equals("1")) {
            dialog = new AlertDialog
                    .Builder(context)
                    .setTitle("确认先叫车再付款吗？")
                    .setMessage("先叫车再付款存在安全风险，建议使用线上支付！")
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // 点击“确认”后的操作

                                    showLoading();

                                    // The dialog path always uses callback type 7, which reports
                                    // the order as placed without starting any payment.
                                    createOrder(money, pay_type, status, orderCode, 7);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            // The dialog can be closed only by its buttons or the back key, not by tapping outside
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Resizes the title and message by reading private AlertDialog fields through
            // reflection. If a field is missing or inaccessible, the exception is printed and the
            // dialog keeps its default text sizes.
            try {
                //获得mAlert变量的Field
                Field field = AlertDialog.class.getDeclaredField("mAlert");
                field.setAccessible(true);
                Object obj = field.get(dialog);
                field = obj.getClass().getDeclaredField("mTitleView");
                field.setAccessible(true);
                TextView tvTitle = (TextView) field.get(obj);
                tvTitle.setTextSize(18.0F);

                field = obj.getClass().getDeclaredField("mMessageView");
                field.setAccessible(true);
                TextView tvMsgView = (TextView) field.get(obj);
                tvMsgView.setTextSize(16.0F);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            // Non-warning cases keep the caller's type, so the payment path chosen in
            // onTypeSelected is preserved.
            createOrder(money, pay_type, status, orderCode, type);
        }
    }

    /**
     * Posts the new order and then, by type, starts Alipay (1), WeChat (0) or balance payment (9),
     * or reports the order as placed (7).
     */
    private void createOrder(String money, String pay_type, String status, String orderCode, int type) {
        //创建订单 type
        buttonNextNowUseCar.setEnabled(false);
        // voucherId is sent only when a coupon was picked.
        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        // money is the freight plus the surcharge, formatted to two decimals. For example, money
        // "120.5" with free sheet "10" sends "130.50". The route extras are serialised to JSON
        // with Gson.
        PostRequest<OrderAddModel> orderAddModelPostRequest = OkGo.<OrderAddModel>post(AppUrls.ORDER_ADD)
                .params(params)
                .params("fourth_road", fourthRoad)
                .params("free_sheet", String.format("%.2f", Double.valueOf(freeSheet)))
                .params("contactser", etLinkManNowUseCar.getText().toString())
                .params("conMobile", etLinkMobileNowUseCar.getText().toString())
                .params("money", String.format("%.2f", (Double.valueOf(money) + Double.valueOf(freeSheet))))
                .params("category", getIntent().getStringExtra(EXTRA_CATEGORY))
                .params("busSize", getIntent().getStringExtra(EXTRA_BUS_SIZE))
                .params("cargoCategory", getIntent().getStringExtra(EXTRA_CARGO_CATEGORY_ID))
                .params("cargoType", getIntent().getStringExtra(EXTRA_CARGO_TYPE))
                .params("carType", getIntent().getStringExtra(EXTRA_CAR_TYPE))
                .params("Did", extraDemandId)
                .params("time", startTime)
                .params("endTime", getIntent().getStringExtra(EXTRA_END_TIME))
                .params("cargoWeight", getIntent().getStringExtra(EXTRA_CARGO_WEIGHT))
                .params("payType", pay_type)
                .params("type", getIntent().getStringExtra(EXTRA_TYPE))
                .params("remark", remark)
                .params("service", status)
                .params("distance", getIntent().getStringExtra(EXTRA_KILOMETER))
                .params("route", new Gson().toJson(getIntent().getSerializableExtra("routeList")))
                .params("fee", "0")
                .params("fee_apply", "0")
                .params("return_fee", "0")
                .params("orderCode", orderCode)
                .params("identity", String.valueOf(SpUtils.get(context, "identity", "")))

                ;

        // The next button was disabled above and stays disabled until two seconds after this
        // request finishes, which blocks duplicate submissions.
        orderAddModelPostRequest.execute(new JsonCallback<OrderAddModel>(context, false) {
            @Override
            public void onStart(Request<OrderAddModel, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<OrderAddModel> response) {

                // Alipay and WeChat both receive pay type "1", the new order code, the freight
                // price and the coupon. The coupon is then cleared so it is not sent twice.
                if (type == 1) {
                    new AlipayPayer(context, payResultCallback).pay("1", response.body().getOrderCode(), price, voucherId);
                    voucherId = "";
                    if (payPopup != null) {
                        payPopup.dismiss();
                    }
                } else if (type == 0) {
                    new WechatPayManager(context).payOrderWithVoucher("1", response.body().getOrderCode(), payPopup, price, voucherId);
                    voucherId = "";
                    if (payPopup != null) {
                        payPopup.dismiss();
                    }
                } else if (type == 9) {
                    // Balance payment continues in payOrder with the password kept from the
                    // dialog.
                    payOrder(payPassword, "1", response.body().getOrderCode());
                } else if (type == 7) {
                    ToastUtils.showOnUiThread(context, "发布订单成功");

                    // Runs on a new thread because notifyOrderPlaced builds its encrypted report
                    // on the calling thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            notifyOrderPlaced(response.body().getOrderCode());
                        }
                    }).start();
                }

                response.body().getOid();
                // Recorded for the Alipay callback, the WeChat broadcast check and
                // notifyOrderPlaced's detail fetch.
                createdOrderCode = response.body().getOrderCode();
                // Saves the contact so that initData pre-fills it on the next order.
                SpUtils.put(context, "order_linkman", etLinkManNowUseCar.getText().toString());
                SpUtils.put(context, "order_mobile", etLinkMobileNowUseCar.getText().toString());


            }

            @Override
            public void onError(Response<OrderAddModel> response) {
                super.onError(response);
                // Hides the loading indicator shown in onStart; onFinish hides it again, which
                // does no harm.
                hideLoading();
            }

            @Override
            public void onFinish() {
                // Re-enables the next button 2000 ms after the request ends, on the main thread's
                // Handler.
                super.onFinish();
                hideLoading();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonNextNowUseCar.setEnabled(true);
                    }
                }, 2000);
            }
        });


    }

    /**
     * Fetches the order detail, caches it as JSON under "detailModel", saves its route through
     * uploadRoute and posts an EventBus_orderAdd event with the order code and category.
     */
    private void fetchOrderDetail(String orderCode) {
        OkGo.<OrderDetailModel>post(AppUrls.ORDER_DETAIL)
                .params("orderCode", orderCode)
                .execute(new JsonCallback<OrderDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<OrderDetailModel> response) {
                        super.onSuccess(response);

                        SpUtils.put(context, "detailModel", new Gson().toJson(response.body()));
                        uploadRoute(response.body().getRoute());
                        EventBus.getDefault().post(new EventBus_orderAdd(orderCode, getIntent().getStringExtra(EXTRA_CATEGORY)));
                    }
                });
    }

    /**
     * Copies each route stop into a ChooseCityModel and posts the list to ROUTE_ADD with an empty
     * route name. The city goes into the address field, the county code into code_path and the
     * street address into addressMore. An empty list posts "[]", and the response is ignored.
     */
    private void uploadRoute(List<OrderDetailModel.RouteBean> routeBeans) {
        List<ChooseCityModel> cityList = new ArrayList<>();
        for (int i = 0; i < routeBeans.size(); i++) {
            ChooseCityModel chooseCityModel = new ChooseCityModel();
            chooseCityModel.setLinkMobile(routeBeans.get(i).getMobile());
            chooseCityModel.setLinkman(routeBeans.get(i).getName());
            chooseCityModel.setProvince(routeBeans.get(i).getProvince());
            chooseCityModel.setAddress(routeBeans.get(i).getCity());
            chooseCityModel.setCode_path(routeBeans.get(i).getCountyCode());
            chooseCityModel.setCounty(routeBeans.get(i).getCounty());
            chooseCityModel.setAddressMore(routeBeans.get(i).getAddress());
            chooseCityModel.setLng(routeBeans.get(i).getLng());
            chooseCityModel.setLat(routeBeans.get(i).getLat());
            chooseCityModel.setOrderAddress(routeBeans.get(i).getOrderAddress());
            cityList.add(chooseCityModel);
        }

        OkGo.<List<String>>post(AppUrls.ROUTE_ADD)
                .params("route_name", "")
                .params("route", new Gson().toJson(cityList))
                .execute(new JsonCallback<List<String>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {

                    }
                });
    }

    /**
     * Reports a placed order in two parts. UI work (detail fetch, broadcast, defray request,
     * navigation) is posted to the main thread, while an encrypted report is built and sent from
     * the calling thread.
     */
    private void notifyOrderPlaced(String orderCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The detail fetch reads the field createdOrderCode, while the broadcast and the
                // defray request use the orderCode argument.
                fetchOrderDetail(createdOrderCode);
                // Broadcasts the order code under action "cn.lansabex.show.act" for other
                // receivers in the app.
                Intent cargo = new Intent("cn.lansabex.show.act");
                cargo.putExtra("orderCode", orderCode);
                context.sendBroadcast(cargo);


                // On success the order detail screen opens for this order and this screen closes;
                // on error the screen closes without opening it.
                OkGo.<List<String>>post(AppUrls.BASE_URL + "defray")
                        .params("order_code", orderCode)
                        .execute(new JsonCallback<List<String>>(context, false, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                Intent intent = new Intent(context, OrderDetailActivity.class);
                                intent.putExtra("extra_orderid", orderCode);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                                finish();
                            }
                        });
            }
        });
        // Builds a JSON object with the order code, the cached token and user id, and the app key
        // from JsonCallback, then encrypts it with AesCipherUtils into one data string.
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderCode", orderCode);
            jsonObject.put("token", (String) SpUtils.get(context, "token", ""));
            jsonObject.put("sign", JsonCallback.getAppKey(context));
            jsonObject.put("id", (String) SpUtils.get(context, "userid", ""));
            json = String.valueOf(jsonObject);
            json = AesCipherUtils.encrypt(json);
            // Both report requests are sent with the same encrypted data and no callback, so their
            // results are not checked.
            OkGo.<List<String>>post(AppUrls.ORDER_DATA_PUSH)
                    .params("data", json)
                    .execute();
            OkGo.<List<String>>post(AppUrls.ORDER_DATA_REPORT)
                    .params("data", json)
                    .execute();
        } catch (Exception e1) {
            // A failure while building or encrypting skips both reports. The UI work was already
            // posted above and still runs.
            e1.printStackTrace();
        }
    }
}
