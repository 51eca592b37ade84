/*
 * Collects a delivery order (sender and receiver addresses, pickup window, contact, cargo
 * category, volume, weight, up to three photos and a remark), prices it, creates it on the server
 * and pays for it. Address changes go through refreshAddressViews into calculatePrice. That method
 * turns the shortest Baidu biking route, or a driving route as fallback, into kilometres and asks
 * GET_PRICE for the fare. Meanwhile the price label reads 计价中 and submission is blocked.
 * submitOrder validates the form, fetches the wallet balance and shows a PayPopup; createOrder
 * then posts ADD_ORDER and hands the order code to balance, WeChat or Alipay payment. The form is
 * saved through SpUtils in onDestroy and restored in initData.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.CallThrottle;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.model.CargoTypeModel;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.ChooseCitySuPeiModel;
import cn.lansabex.huozhu.model.FreightModel;
import cn.lansabex.huozhu.model.GetPriceModel;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.model.OrderAddModel;
import cn.lansabex.huozhu.model.SupeiOrderSaveModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.baseui.BigPicActivity;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsSupeiActivity;
import cn.lansabex.huozhu.ui.map.MapSelectAddressActivity;
import cn.lansabex.huozhu.ui.oftenroute.SupeiRouteList;
import cn.lansabex.huozhu.ui.order.WaitingOrderSupeiActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingSupeiDetailActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.util.MapUtils;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.util.OssUploader;
import cn.lansabex.huozhu.view.GoodsTypeView4Supei;
import cn.lansabex.huozhu.view.MyCarTypeView;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 速配发单
 */
public class SupeiAddOrderActivity extends BaseActivity {
    /**
     * Final reference to this activity, used as the Context and Activity argument inside anonymous
     * listeners and network callbacks, where a plain this would name the inner object.
     */
    private final Activity mActivity = this;
    /**
     * Contact name and phone. Both are read again from the two EditTexts in submitOrder and
     * createOrder, and the contact picker result (request code 145) also sets them.
     */
    private String contactName = "";
    private String contactMobile = "";
    /**
     * Start of the pickup window, treated as epoch seconds in a string and written by the time
     * picker. submitOrder and createOrder parse it with Long.parseLong and reject it when it is
     * earlier than the current second; while it is empty, submitOrder stops at its pickup-time
     * check.
     */
    private String sendTime = "";//发起时间
    /**
     * End of the pickup window, in the same form as sendTime. It is sent as end_time without
     * further checks here.
     */
    private String endTime = "";//结束时间
    public PayPopup payPopup;
    /**
     * Category id picked in the cargo type sheet and sent as cargo_category. An empty value stops
     * submitOrder.
     */
    private String cargoCategory = "";//货物类型id
    /**
     * Sent as cargo_type. Each category selection resets it to an empty string, and nothing in
     * this class sets it otherwise.
     */
    private String cargoType = "";//货物类型id
    /**
     * Uploaded image URLs, followed by the literal placeholder entry ic_add.png while fewer than
     * three images exist. The adapter draws the placeholder as the add button, and both
     * submitOrder and createOrder strip a trailing placeholder before building cargo_img. Example:
     * two uploads give [url1, url2, ic_add.png]; a third gives [url1, url2, url3] with no
     * placeholder.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Remark text returned by OrderNoteActivity under ordernote, or restored from the draft; it is
     * sent as remark.
     */
    private String remark = "";
    /**
     * Fare string from GET_PRICE. calculatePrice empties it before each search, and submitOrder
     * opens no pay popup while it is empty. It is also the amount passed to balance, WeChat and
     * Alipay payment.
     */
    private String price = "";
    /**
     * Route length in kilometres as a decimal string: the route metres divided by 1000, so 2350 m
     * gives 2.35. submitOrder rejects values below 0.01, and the value goes to GET_PRICE,
     * FREIGHT_LIST and ADD_ORDER.
     */
    private String distance = "0";
    private String placeholderText1 = "";
    private String placeholderText2 = "";
    private String placeholderText3 = "";
    /**
     * JSON array of ChooseCitySuPeiModel built from routeList and sent as route to ADD_ORDER and
     * ADD_ROUTE. It is rebuilt in initData, and in refreshAddressViews only when every point has a
     * latitude, so it can trail routeList while a point is incomplete.
     */
    private String routeJson = "";//路线信息
    /**
     * Coupon id reported by the pay popup's chooseCoupons callback. It is sent with the order and
     * passed to WeChat and Alipay payment, then cleared once ADD_ORDER succeeds.
     */
    private String voucherId = "";//优惠卷id
    /**
     * Adapter position of the picture slot being filled; onImageReady inserts or replaces the
     * uploaded URL at this index.
     */
    private int picIndex = 0;
    /**
     * code_path of route point 0, captured each time a route search succeeds and later passed to
     * PayPopup.
     */
    private String cityCode = "";//地址code_path
    private String cityAddress = "";//起点地址名称
    /**
     * Result of MapUtils.isInBeijingArea for the current route, recomputed on each complete
     * address refresh and sent as fourth_road 1 or 0.
     */
    private boolean fourthRoad = false;
    /**
     * Freight breakdown popup. showPriceDetail uses it as a toggle, and the submit click dismisses
     * and clears it before submitting.
     */
    PopupWindow priceWindow;
    /**
     * Code of the order being paid, set by each payment method before it starts. The WeChat
     * success broadcast is acted on only when this matches WechatPayManager.lastOrderCode, and
     * onOrderSuccess sends it to PUSH_ORDER and in its broadcast.
     */
    private String orderCode = "";//订单order_code
    /**
     * Route points: index 0 is the sender and index 1 the receiver. The start and end clicks and
     * calculatePrice read exactly these two indexes, so initData adds two empty points when a
     * fresh form has none. A history route result replaces the whole list.
     */
    List<ChooseCityModel> routeList;
    /**
     * Request code 255 for MapSelectAddressActivity. onActivityResult matches its result on
     * resultCode 1, not RESULT_OK.
     */
    public static final int REQUEST_SELECT_ADDRESS = 0xff;
    /**
     * Bottom sheet created on the first cargo type click and reused for later ones.
     */
    BottomSheetDialogCircle cargoTypeDialog;
    /**
     * Cached cargo types; CARGO_TYPES is fetched only while this list is empty.
     */
    private List<CargoTypeModel> cargoTypeList = new ArrayList<>();
    /**
     * Password dialog from confirmPayment. It is kept so a successful balance payment or the
     * recharge action can dismiss it, and a failed payment can reset its PasswordView.
     */
    private Dialog payPasswordDialog;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.ll_supei_contacter)
    LinearLayout mLlSupeiContacter;
    @BindView(R.id.ll_supei_mobile)
    LinearLayout mLlSupeiMobile;
    @BindView(R.id.supei_tv_volume)
    TextView mSupeiTvVolume;
    @BindView(R.id.supei_tv_weight)
    TextView mSupeiTvWeight;
    @BindView(R.id.supei_remark)
    TextView mSupeiRemark;
    @BindView(R.id.supei_cargo_type)
    TextView mSupeiCargoType;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    @BindView(R.id.supei_price)
    TextView mSupeiPrice;
    @BindView(R.id.supei_add_order)
    TextView mSupeiAddOrder;
    @BindView(R.id.supei_checkbox)
    CheckBox mSupeiCheckbox;
    @BindView(R.id.et_link_man_now_use_car)
    EditText mEtLinkManNowUseCar;
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText mEtLinkMobileNowUseCar;
    @BindView(R.id.ll_cargo_type)
    LinearLayout mLlCargoType;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @BindView(R.id.ll_cargo_volume_weight)
    LinearLayout mLlCargoVolumeWeight;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.ll_supei_choose_start)
    LinearLayout mLlSupeiChooseStart;
    @BindView(R.id.ll_supei_choose_end)
    LinearLayout mLlSupeiChooseEnd;
    @BindView(R.id.supei_start_address)
    TextView mSupeiStartAddress;
    @BindView(R.id.supei_start_info)
    TextView mSupeiStartInfo;
    @BindView(R.id.supei_end_address)
    TextView mSupeiEndAddress;
    @BindView(R.id.supei_end_info)
    TextView mSupeiEndInfo;
    @BindView(R.id.ll_supei_time)
    LinearLayout mLlSupeiTime;
    @BindView(R.id.supei_time)
    TextView mSupei_time;
    //历史线路
    @BindView(R.id.supei_hisory_route)
    TextView mSupeiHisoryRoute;
    /**
     * Adapter over picList itself, so edits to the list appear after notifyDataSetChanged.
     */
    private MyPicAdapter picAdapter;
    /**
     * Baidu route search for the current pricing. It is replaced on each calculatePrice and
     * destroyed in onDestroy.
     */
    private RoutePlanSearch routeSearch;

    @Override
    public void initData() {
        // Initial price label 0元. An AbsoluteSizeSpan over the last character shrinks 元 to 11dp,
        // the same formatting used after pricing.
        SpannableString ss = new SpannableString("0" + "元");
        ss.setSpan(new AbsoluteSizeSpan(StringUtils.dip2px(mActivity, 11)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSupeiPrice.setText(ss);
        applyFullscreenLayout();
        // The title bar is made transparent with a white back icon and title. The back click goes
        // through onBackPressed so the sendOrderTransitionName shared element can animate back on
        // API 21 and later.
        findViewById(R.id.title_container).setBackgroundColor(0);
        ViewCompat.setTransitionName(findViewById(R.id.ll), "sendOrderTransitionName");
        showBackButton(false).setImageResource(R.drawable.ic_back_white);
        getCenterText().setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
        showBackButton(false).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        // Listens for the WeChat pay success broadcast, which onActionReceived handles.
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});


        // The agreement checkbox starts checked unless a stored value says otherwise.
        boolean isCheckSuPeiAgreement = (boolean) SpUtils.get(mActivity, "isCheckSuPeiAgreement", true);
        mSupeiCheckbox.setChecked(isCheckSuPeiAgreement);
        //数据还原
        SupeiOrderSaveModel replyModel;
        // Draft JSON written in onDestroy. When present, it restores the route, pictures, contact,
        // volume, weight, remark and category. Otherwise a fresh form gets one placeholder picture
        // and two empty route points.
        String saveSupeiModel = (String) SpUtils.get(mActivity, "saveSupeiModel", "");
        com.apkfuns.logutils.LogUtils.e("saveSupeiModel->" + saveSupeiModel);
        mLlSupeiChooseStart.setFocusableInTouchMode(true);  //修复EditText 焦点不在顶部问题
        mLlSupeiChooseStart.requestFocus();
        if (!StringUtils.isEmpty(saveSupeiModel)) {
            Gson gson = new Gson();
            replyModel = gson.fromJson(saveSupeiModel, new TypeToken<SupeiOrderSaveModel>() {
            }.getType());
            // The saved route becomes routeList directly. routeJson is rebuilt by round-tripping
            // the list through Gson into ChooseCitySuPeiModel, then filling order_address from
            // getOrderAddress(), with null turned into an empty string.
            routeList = replyModel.getRoute();
            Gson gson2 = new Gson();
            List<ChooseCitySuPeiModel> model_route = gson2.fromJson(gson2.toJson(routeList), new TypeToken<List<ChooseCitySuPeiModel>>() {
            }.getType());
            for (int i = 0; i < model_route.size(); i++) {
                model_route.get(i).setOrder_address(routeList.get(i).getOrderAddress() == null ? "" : routeList.get(i).getOrderAddress());
            }
            routeJson = new Gson().toJson(model_route);
            // Any saved placeholder is removed and one is appended again while fewer than three
            // entries remain, so it stays last. Example: saved [a, ic_add.png] becomes [a] and
            // then [a, ic_add.png]; saved [a, b, c] stays as it is.
            picList = replyModel.getCargo_img();
            picList.remove("ic_add.png");
            if (picList.size() < 3)
                picList.add("ic_add.png");
            contactName = replyModel.getContactser();
            contactMobile = replyModel.getCon_mobile();
            mEtLinkManNowUseCar.setText(contactName);
            mEtLinkMobileNowUseCar.setText(contactMobile);
            //货物体积&重量
            mSupeiTvVolume.setText(replyModel.getCargo_volume());
            mSupeiTvWeight.setText(replyModel.getCargo_weight());
            remark = replyModel.getRemark();
            mSupeiRemark.setText(replyModel.getRemark());
            // The remark view is made visible only when the restored text is non-empty.
            if (mSupeiRemark.getText().length() > 0) {
                mSupeiRemark.setVisibility(View.VISIBLE);
            }
            cargoCategory = replyModel.getCargo_category();
            mSupeiCargoType.setText(replyModel.getCargo_categoryName());
            picAdapter = new MyPicAdapter(picList);
            mRvPic.setAdapter(picAdapter);
            // The price is not part of the draft. This call redraws the address rows and reprices
            // when both points have latitudes.
            refreshAddressViews();
        } else {
            replyModel = new SupeiOrderSaveModel();
            if (picList.size() == 0)
                picList.add("ic_add.png");
            replyModel.setCargo_img(picList);

            picAdapter = new MyPicAdapter(picList);
            mRvPic.setAdapter(picAdapter);

            routeList = replyModel.getRoute();
            // A fresh form gets two empty points so the start and end clicks can read index 0 and
            // index 1.
            if (routeList.size() == 0) {
                routeList.add(new ChooseCityModel());
                routeList.add(new ChooseCityModel());
            }
            Gson gson = new Gson();
            List<ChooseCitySuPeiModel> model_route = gson.fromJson(gson.toJson(routeList), new TypeToken<List<ChooseCitySuPeiModel>>() {
            }.getType());
            for (int i = 0; i < model_route.size(); i++) {
                model_route.get(i).setOrder_address(routeList.get(i).getOrderAddress() == null ? "" : routeList.get(i).getOrderAddress());
            }
            routeJson = new Gson().toJson(model_route);
        }

        // Stores true under isCheckSuPeiAgreement when the box becomes checked.
        mSupeiCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.put(mActivity, "isCheckSuPeiAgreement", isChecked);
                }
            }
        });

        // Normalises the volume as it is typed. Each delete inside afterTextChanged edits the
        // Editable and runs this watcher again, so several cleanups can chain. Parse errors, such
        // as an empty field, end in the catch.
        mSupeiTvVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A leading dot is removed, so .5 becomes 5.
                    if (s.toString().startsWith(".")) {
                        s.delete(0, 1);
                    }
                    // A leading zero followed by a digit is removed, so 05 becomes 5, while 0.5
                    // stays as it is.
                    if ((s.toString().startsWith("00")
                            | s.toString().startsWith("01")
                            | s.toString().startsWith("02")
                            | s.toString().startsWith("03")
                            | s.toString().startsWith("04")
                            | s.toString().startsWith("05")
                            | s.toString().startsWith("06")
                            | s.toString().startsWith("07")
                            | s.toString().startsWith("08")
                            | s.toString().startsWith("09"))) {
                        s.delete(0, 1);
                    }
                    // With exactly one dot and more than two decimals, the last character is
                    // removed, so 0.123 becomes 0.12. Only one character goes per pass; a longer
                    // paste is trimmed by the re-entered watcher.
                    boolean contains = s.toString().contains(".");
                    int length;
                    if (contains && s.toString().split("\\.").length == 2 && s.toString().split("\\.")[1].length() > 2) {
                        length = s.toString().length();
                        s.delete(length - 1, length);
                    }
                    // Values above 1 only raise a toast; the text is kept.
                    if (Float.parseFloat(s.toString()) > 1) {
                        ToastUtils.showOnUiThread(mActivity, "体积不得多于1方");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same cleanup as the volume watcher, with the above-1 warning worded for weight.
        mSupeiTvWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().startsWith(".")) {
                        s.delete(0, 1);
                    }
                    if ((s.toString().startsWith("00")
                            | s.toString().startsWith("01")
                            | s.toString().startsWith("02")
                            | s.toString().startsWith("03")
                            | s.toString().startsWith("04")
                            | s.toString().startsWith("05")
                            | s.toString().startsWith("06")
                            | s.toString().startsWith("07")
                            | s.toString().startsWith("08")
                            | s.toString().startsWith("09"))) {
                        s.delete(0, 1);
                    }
                    boolean contains = s.toString().contains(".");
                    int length;
                    if (contains && s.toString().split("\\.").length == 2 && s.toString().split("\\.")[1].length() > 2) {
                        length = s.toString().length();
                        s.delete(length - 1, length);
                    }
                    if (Float.parseFloat(s.toString()) > 1) {
                        ToastUtils.showOnUiThread(mActivity, "重量不得多于1吨");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The form starts with no coupon.
        voucherId = "";
        ///展示遮罩提示
        mLlCargoVolumeWeight.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after initData, since showMaskGuide reads on-screen positions of
                // the form's views. The guide appears only while
                // MyApplication.isShowPopMaskForSupeiAddOrder is false, and showMaskGuide sets it
                // to true.
                if (!MyApplication.isShowPopMaskForSupeiAddOrder) {
                    showMaskGuide();
                }
            }
        }, 1000);
    }


    /**
     * Covers the screen with pop_supei_mask, sized so its transparent band lines up with the
     * volume and weight row. The top mask ends where that row starts, and the bottom mask begins
     * at divider_bottom. One button just closes it; the other finishes this activity with status
     * 0.
     */
    private void showMaskGuide() {
        if (mActivity == null || isDestroyed()) {
            return;
        }
        // The flag is set before showing, so later delayed runs skip the guide.
        MyApplication.isShowPopMaskForSupeiAddOrder = true;
        final PopupWindow mPopupWindow = new PopupWindow(mActivity);
        final View view = View.inflate(mActivity, R.layout.pop_supei_mask, null);
        View transparent_view = view.findViewById(R.id.transparent_view);
        View mask_top = view.findViewById(R.id.mask_top);
        View mask_bottom = view.findViewById(R.id.mask_bottom);

        // The top mask height is the row's screen y, minus the status bar height on API 21 and
        // later. Example: row y 600, status bar 60, divider y 800 and screen height 1920 give a
        // top mask of 540, a band of 200 and a bottom mask of 1120.
        LinearLayout.LayoutParams tmp1 = (LinearLayout.LayoutParams) mask_top.getLayoutParams();
        final int[] locaiton1 = new int[2];
        mLlCargoVolumeWeight.getLocationOnScreen(locaiton1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tmp1.height = locaiton1[1] - DisplayUtils.getStatusBarHeight(mActivity);
        } else {
            tmp1.height = locaiton1[1];
        }

        final int[] locaiton2 = new int[2];
        View divider_bottom = findViewById(R.id.divider_bottom);
        divider_bottom.getLocationOnScreen(locaiton2);
        LinearLayout.LayoutParams tmp2 = (LinearLayout.LayoutParams) mask_bottom.getLayoutParams();
        tmp2.height = DisplayUtils.getScreenHeight(mActivity) - locaiton2[1];
        mask_bottom.setLayoutParams(tmp2);
        mask_top.setLayoutParams(tmp1);

        LinearLayout.LayoutParams transparent_view_param = (LinearLayout.LayoutParams) transparent_view.getLayoutParams();
        transparent_view_param.height = locaiton2[1] - locaiton1[1];

        transparent_view.setLayoutParams(transparent_view_param);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setContentView(view);
        mPopupWindow.setHeight(DisplayUtils.getScreenHeight(mActivity));
        mPopupWindow.setWidth(DisplayUtils.getScreenWidth((Context) mActivity));
        mPopupWindow.setOutsideTouchable(true);
        // Checked again just before showAtLocation, because showing a popup over a destroyed
        // activity fails.
        if (mActivity == null || isDestroyed()) {
            return;
        }
        mPopupWindow.showAtLocation(mLlCargoVolumeWeight, Gravity.TOP, 0, 0);
        mPopupWindow.update();
        view.findViewById(R.id.mask_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //去快运
        view.findViewById(R.id.mask_kuaiyun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Returns RESULT_OK with status 0 to the caller and closes this form.
                Intent i = new Intent();
                i.putExtra("status", 0);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("cn.lansabex.wxpay.success")) {
            // The broadcast is acted on only for the order this screen last started paying. It
            // then runs the same success steps as the balance and Alipay paths: onOrderSuccess,
            // the waiting screen, finish.
            if (!StringUtils.isEmpty(orderCode) && orderCode.equals(WechatPayManager.lastOrderCode)) {
                onOrderSuccess();
                Intent i = new Intent(context, WaitingOrderSupeiActivity.class);
                i.putExtra("order_code", orderCode);
                startActivity(i);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the reverse shared-element transition on API 21 and later, and with a
        // plain finish below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_supei_add_order;
    }

    /**
     * No presenter; this screen makes its network calls directly through OkGo.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Saves the current form as JSON under saveSupeiModel before teardown, including picList with
     * its placeholder and routeList; initData restores it next time. The route search is destroyed
     * here to release it.
     */
    @Override
    protected void onDestroy() {
        //保存数据
        SupeiOrderSaveModel model = new SupeiOrderSaveModel(mEtLinkManNowUseCar.getText().toString(), mEtLinkMobileNowUseCar.getText().toString(), sendTime, endTime, cargoCategory,
                mSupeiCargoType.getText().toString(), cargoType, picList, mSupeiRemark.getText().toString(), price, distance, mSupeiTvWeight.getText().toString(), mSupeiTvVolume.getText().toString()
                , "", routeList, "");
        SpUtils.put(mActivity, "saveSupeiModel", new Gson().toJson(model));
        if (routeSearch != null) {
            routeSearch.destroy();
            routeSearch = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * Single handler for the form's clickable rows and buttons.
     */
    @OnClick({R.id.supei_add_order, R.id.ll_cargo_type, R.id.supei_agreement, R.id.supei_contact_book, R.id.ll_remark,
            R.id.ll_supei_choose_start, R.id.ll_supei_choose_end, R.id.supei_price, R.id.supei_show_price_details, R.id.ll_supei_time, R.id.supei_hisory_route})
    public void onViewClicked(View view) {
        // Clicks that CallThrottle reports as throttled for this view id are dropped.
        if (CallThrottle.isThrottled(view.getId())) {
            return;
        }
        switch (view.getId()) {
            //选择货物类型
            case R.id.ll_cargo_type:
                showCargoTypes(view);
                break;

            case R.id.ll_supei_time:
                DialogUtils.showTimePicker(mActivity, sendTime, endTime, new DialogUtils.OnTimeChosenListener() {
                    @Override
                    public void onTimeChosen(String start, String end, long startTime, long endTime) {
                        com.apkfuns.logutils.LogUtils.e("start:" + start + ",end:" + end + ",startTime:" + startTime + ",endTime:" + endTime);
                        // Shows the window as start至end and keeps both timestamps as strings for
                        // validation and ADD_ORDER.
                        mSupei_time.setText(String.format("%s至%s", start, end));
                        SupeiAddOrderActivity.this.sendTime = "" + startTime;
                        SupeiAddOrderActivity.this.endTime = "" + endTime;
                    }
                });
                break;

            case R.id.supei_hisory_route://历史路线
                // The chosen history route comes back in onActivityResult under
                // SupeiRouteList.REQUEST_CODE.
                startActivityForResult(new Intent(mActivity, SupeiRouteList.class), SupeiRouteList.REQUEST_CODE);
                break;

            case R.id.ll_remark:
                Intent remarkIntent = new Intent();
                // Opens the note editor with the current remark and extra_length 50. Its result
                // arrives with request code 1 and result code 1.
                remarkIntent.setClass(mActivity, OrderNoteActivity.class);
                remarkIntent.putExtra("extra_remark", remark);
                remarkIntent.putExtra("extra_length", 50);
                startActivityForResult(remarkIntent, 1);
                break;

            case R.id.ll_supei_choose_start:
                // Opens the map picker for point 0 with that point's current coordinates, contact
                // and addresses. The result returns position 0 and overwrites routeList entry 0.
                Intent intent = new Intent(mActivity, MapSelectAddressActivity.class);
                intent.putExtra("extra_position", "0");
                intent.putExtra("extra_flag", "start");
                intent.putExtra("extra_activity", "supei");
                intent.putExtra("extra_lat", routeList.get(0).getLat());
                intent.putExtra("extra_lng", routeList.get(0).getLng());
                intent.putExtra("extra_linkman", routeList.get(0).getLinkman());
                intent.putExtra("extra_linkmobile", routeList.get(0).getLinkMobile());
                intent.putExtra("extra_detailaddress", routeList.get(0).getOrderAddress());
                intent.putExtra("extra_secondaddress", routeList.get(0).getAddressMore());
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                break;

            case R.id.ll_supei_choose_end:
                // Same as the start picker, for route point 1.
                Intent intent2 = new Intent(mActivity, MapSelectAddressActivity.class);
                intent2.putExtra("extra_position", "1");
                intent2.putExtra("extra_flag", "end");
                intent2.putExtra("extra_activity", "supei");
                intent2.putExtra("extra_lat", routeList.get(1).getLat());
                intent2.putExtra("extra_lng", routeList.get(1).getLng());
                intent2.putExtra("extra_linkman", routeList.get(1).getLinkman());
                intent2.putExtra("extra_linkmobile", routeList.get(1).getLinkMobile());
                intent2.putExtra("extra_detailaddress", routeList.get(1).getOrderAddress());
                intent2.putExtra("extra_secondaddress", routeList.get(1).getAddressMore());
                startActivityForResult(intent2, REQUEST_SELECT_ADDRESS);
                break;

            //查看价格
            case R.id.supei_price:
            case R.id.supei_show_price_details:
                // Blocked while pricing runs. Both route points then need a code_path before the
                // freight table is fetched.
                if (mSupeiPrice.getText().toString().equals("计价中")) {
                    ToastUtils.showOnUiThread(mActivity, "计价中请稍后...");
                    return;
                }
                if (routeList.size() < 2) {
                    ToastUtils.showOnUiThread(mActivity, "请填写收发货地址");
                    return;
                } else if (routeList.size() == 2) {
                    if (StringUtils.isEmpty(routeList.get(0).getCode_path())) {
                        ToastUtils.showOnUiThread(mActivity, "请填写发货地址");
                        return;
                    }
                    if (StringUtils.isEmpty(routeList.get(1).getCode_path())) {
                        ToastUtils.showOnUiThread(mActivity, "请填写收货地址");
                        return;
                    }
                }
                showPriceDetail();
                break;

            //添加订单
            case R.id.supei_add_order:
                // Any open freight popup is closed first. Submission is refused while the price
                // label still reads 计价中.
                if (priceWindow != null && priceWindow.isShowing()) {
                    priceWindow.dismiss();
                    priceWindow = null;
                }
                if (mSupeiPrice.getText().toString().equals("计价中")) {
                    ToastUtils.showOnUiThread(mActivity, "计价中请稍后...");
                } else {
                    submitOrder();
                }
                break;

            //托运协议
            case R.id.supei_agreement:
                startActivity(new Intent(mActivity, ProtocolAllActivity.class));
                break;

            //联系人通讯录
            case R.id.supei_contact_book:
                // Asks for READ_CONTACTS. When granted, the system contact picker result arrives
                // under request code 145; otherwise a dialog asks for the permission.
                RxPermissions.getInstance(mActivity).request(Manifest.permission.READ_CONTACTS)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 145);
                            } else {
                                AlertDialog.Builder normalDialog = new AlertDialog.Builder(mActivity);
                                normalDialog.setMessage("获取读取联系人权限");
                                normalDialog.setCancelable(false);
                                normalDialog.setPositiveButton("确认", (dialog, which) -> dialog.dismiss());
                                normalDialog.setTitle("请赋予货运宝权限");
                                normalDialog.create().show();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 展示价格详情
     */
    private void showPriceDetail() {
        // Toggles the freight breakdown: a tap while the popup is open just closes it. Otherwise
        // it posts point 0's code_path and the current distance to FREIGHT_LIST and lists the
        // returned rows in a popup. The arrow icon is rotated to 90 while the popup is open and to
        // -90 after dismissal.
        ImageView imageView = findViewById(R.id.supei_show_price_details);
        if (StringUtils.isEmpty(distance)) {
            ToastUtils.showOnUiThread(mActivity, "请选择正确的地址");
            return;
        }

        if (priceWindow != null && priceWindow.isShowing()) {
            priceWindow.dismiss();
            priceWindow = null;
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("adcode", routeList.get(0).getCode_path());
        httpParams.put("distance", distance);
        OkGo.<List<FreightModel>>post(AppUrls.FREIGHT_LIST)
                .params(httpParams)
                .execute(new JsonCallback<List<FreightModel>>(mActivity, false) {
                    @Override
                    public void onStart(Request<List<FreightModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        hideLoading();
                        // The popup runs from the top of the screen to the top of rl_add_order,
                        // minus the status bar height, so the area from rl_add_order down stays
                        // uncovered. It is two pixels wider than the screen.
                        priceWindow = new PopupWindow(mActivity);
                        View view = View.inflate(mActivity, R.layout.view_supei_price, null);
                        priceWindow.setContentView(view);
                        priceWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        priceWindow.setWidth(DisplayUtils.getScreenWidth((Context) mActivity) + 2);
                        View windowMaxView = findViewById(R.id.rl_add_order);
                        final int[] locaiton1 = new int[2];
                        windowMaxView.getLocationOnScreen(locaiton1);

                        priceWindow.setHeight(locaiton1[1] - DisplayUtils.getStatusBarHeight(mActivity));
                        priceWindow.showAtLocation(windowMaxView, Gravity.TOP, 0, 0);
                        //点击弹窗区域关闭
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                priceWindow.dismiss();
                            }
                        });
                        priceWindow.setOutsideTouchable(false);
                        RecyclerView recyclerView = view.findViewById(R.id.supei_price_list);
                        //转到标准
                        view.findViewById(R.id.supei_to_standar).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                priceWindow.dismiss();
                                // Opens the full price table for point 0's area code and name.
                                Intent intent = new Intent();
                                intent.setClass(mActivity, PriceDetailsSupeiActivity.class);
                                intent.putExtra("adcode", routeList.get(0).getCode_path());
                                intent.putExtra("name", routeList.get(0).getAddress());
                                startActivity(intent);
                            }
                        });

                        List<FreightModel> list = response.body();
                        recyclerView.setAdapter(new ShippingSupeiDetailActivity.DetailAdapter(R.layout.item_supei_price, list));
                        imageView.setRotation(90);
                        priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                imageView.setRotation(-90);
                            }
                        });
                    }
                });
    }

    /**
     * Checks, in order: both route codes, pickup start, contact name, phone, category, non-zero
     * volume and weight, at least one photo, the agreement, a pickup start not in the past, a
     * distance of at least 0.01 km, and finished pricing. It then fetches the wallet from
     * USER_MONEY and opens the pay popup. Nothing is created on the server until a pay type is
     * picked.
     */
    private void submitOrder() {
        // cargo_img is a copy without the trailing placeholder, so its size is the real photo
        // count.
        List<String> cargo_img = new ArrayList<>();
        cargo_img.addAll(picList);
        if (cargo_img.get(cargo_img.size() - 1).endsWith("ic_add.png")) {
            cargo_img.remove(cargo_img.size() - 1);
        }

        if (routeList.size() < 2) {
            ToastUtils.showOnUiThread(mActivity, "请填写收发货地址");
            return;
        } else if (routeList.size() == 2) {
            if (StringUtils.isEmpty(routeList.get(0).getCode_path())) {
                ToastUtils.showOnUiThread(mActivity, "请填写发货地址");
                return;
            }
            if (StringUtils.isEmpty(routeList.get(1).getCode_path())) {
                ToastUtils.showOnUiThread(mActivity, "请填写收货地址");
                return;
            }
        }

        //检查数据完整性
        if (StringUtils.isEmpty(sendTime)) {
            ToastUtils.showOnUiThread(mActivity, "请选择取货时间");
            return;
        }
        contactName = mEtLinkManNowUseCar.getText().toString();
        if (StringUtils.isEmpty(contactName)) {
            ToastUtils.showOnUiThread(mActivity, "请选择联系人");
            return;
        }
        contactMobile = mEtLinkMobileNowUseCar.getText().toString();
        if (StringUtils.isEmpty(contactMobile)) {
            ToastUtils.showOnUiThread(mActivity, "请选择联系方式");
            return;
        }
        if (StringUtils.isEmpty(cargoCategory)) {
            ToastUtils.showOnUiThread(mActivity, "请选择货物类型");
            return;
        }
        // Text such as 0 or 0.00 parses to zero and is rejected like an empty field.
        if (StringUtils.isEmpty(mSupeiTvVolume.getText().toString()) || Double.valueOf(mSupeiTvVolume.getText().toString()) == 0) {
            ToastUtils.showOnUiThread(mActivity, "请填写货物体积");
            return;
        }
        if (StringUtils.isEmpty(mSupeiTvWeight.getText().toString()) || Double.valueOf(mSupeiTvWeight.getText().toString()) == 0) {
            ToastUtils.showOnUiThread(mActivity, "请填写货物重量");
            return;
        }
        if (cargo_img.size() == 0) {
            ToastUtils.showOnUiThread(mActivity, "至少上传一张图片");
            return;
        }
        if (!mSupeiCheckbox.isChecked()) {
            ToastUtils.showOnUiThread(mActivity, "请阅读并同意《货物托运协议》");
            return;
        }
        // sendTime is compared in seconds: a start of 1000 against a current time of 1001000 ms,
        // which is 1001 s, is rejected.
        if (Long.parseLong(sendTime) < System.currentTimeMillis() / 1000) {
            ToastUtils.showOnUiThread(mActivity, "发货时间已经过期");
            return;
        }
        try {
            // A distance that does not parse is logged and this check is skipped.
            if (Double.valueOf(distance) < 0.01) {
                ToastUtils.showOnUiThread(mActivity, "距离太近啦~");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSupeiPrice.getText().toString().equals("计价中")) {
            ToastUtils.showOnUiThread(mActivity, "计价中请稍后...");
            return;
        }
        OkGo.<MoneyModel>post(AppUrls.USER_MONEY)
                .execute(new JsonCallback<MoneyModel>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<MoneyModel> response) {
                        // The balance response stores is_password for confirmPayment. The popup
                        // opens only when both price and money are non-empty.
                        if (!TextUtils.isEmpty(response.body().getIs_password())) {
                            SpUtils.put(mActivity, "isPassword", response.body().getIs_password());
                        }
                        hideLoading();
                        String money = response.body().getMoney();
                        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(money)) {
                            if (payPopup != null) {
                                payPopup.dismiss();
                                payPopup = null;
                            }
                            // PayPopup receives the balance, point 0's code, the price and the
                            // string 1,2,3. Its recharge action opens RechageActivity and closes
                            // the popup and any password dialog.
                            payPopup = new PayPopup(mActivity, money, 2, cityCode, Float.parseFloat(price), "1,2,3");
                            payPopup.setListener(new PayPopup.PayTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(int payType) {
                                    // Maps the popup's selection to the pay_type sent to
                                    // ADD_ORDER: 0 to 2 (payOnline, WeChat), 1 to 3 (payByBalance,
                                    // AlipayPayer), and 2 to 1 (confirmPayment, balance with
                                    // password).
                                    if (payType == 0) {
                                        createOrder("2");
                                    } else if (payType == 1) {
                                        createOrder("3");
                                    } else if (payType == 2) {
                                        createOrder("1");
                                    }
                                }
                            });
                            payPopup.setAmount(Float.parseFloat(price));
                            payPopup.setBalancePay(mActivity, CommonUtils.formatTwoDecimals(Double.parseDouble(money)));
                            payPopup.show();
                            payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
                                @Override
                                public void setRecharge() {
                                    Intent it = new Intent();
                                    it.setClass(mActivity, RechageActivity.class);
                                    startActivity(it);
                                    payPopup.dismiss();
                                    if (payPasswordDialog != null) {
                                        payPasswordDialog.dismiss();
                                    }
                                }

                                @Override
                                public void chooseCoupons(String id) {
                                    // The chosen coupon is kept for ADD_ORDER and the payment
                                    // call.
                                    voucherId = id;
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<MoneyModel> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtils.showOnUiThread(mActivity, "请重试");
                    }
                });
    }

    /**
     * 确认支付
     */
    private void confirmPayment(final String code) {
        // Balance payment for an order already created on the server. When the stored isPassword
        // value is 0, the user is sent to SettingPwdActivity and no payment is made. Otherwise the
        // entered password is posted to BALANCE_PAY with the order code and price.
        orderCode = code;
        String isPassword = (String) SpUtils.get(mActivity, "isPassword", "");
        Intent i = new Intent();
        if (isPassword.equals("0")) {
            i.setClass(mActivity, SettingPwdActivity.class);
            startActivity(i);
        } else {
            payPasswordDialog = DialogUtils.showPayPasswordDialog(mActivity, new DialogUtils.PayPasswordCallback() {
                @Override
                public void onPasswordEntered(String pwd) {
                    showLoading();
                    PostRequest post = OkGo.<OrderAddModel>post(AppUrls.BALANCE_PAY)
                            .params("order_code", code)
                            .params("type", "1")
                            .params("money", price)
                            .params("orderPwd", pwd);
                    post.execute(new JsonCallback<OrderAddModel>(mActivity, false) {
                                @Override
                                public void onSuccess(Response<OrderAddModel> response) {
                                    super.onSuccess(response);
                                    // Success closes the popup and dialog, runs onOrderSuccess and
                                    // opens the waiting screen with the order code from the
                                    // response.
                                    if (payPopup != null) {
                                        payPopup.dismiss();
                                    }
                                    if (payPasswordDialog != null) {
                                        payPasswordDialog.dismiss();
                                    }
                                    onOrderSuccess();
                                    Intent i = new Intent(mActivity, WaitingOrderSupeiActivity.class);
                                    i.putExtra("order_code", response.body().getOrderCode());
                                    startActivity(i);
                                    finish();
                                }

                                @Override
                                public void onError(Response<OrderAddModel> response) {
                                    super.onError(response);
                                    // A failed payment clears the entered digits so the user can
                                    // retry in the same dialog.
                                    PasswordView view = payPasswordDialog.findViewById(R.id.passwordView);
                                    view.reset();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoading();
                                }
                            }
                    );
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 订单添加成功
     */
    private void onOrderSuccess() {
        //线路添加
        OkGo.<String>post(AppUrls.ADD_ROUTE)
                .params("route_name", "")
                .params("route", routeJson)
                .execute(new JsonCallback<String>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }
                });
        // Runs after ADD_ROUTE above, which saves the route with an empty route_name. PUSH_ORDER
        // is posted for the paid order; neither callback does more than its super call.
        OkGo.<List<String>>post(AppUrls.PUSH_ORDER)
                .params("order_code", orderCode)
                .execute(new JsonCallback<List<String>>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                    }
                });
        // Broadcasts cn.lansabex.show.act with the order code to any registered receiver.
        Intent i = new Intent("cn.lansabex.show.act");
        i.putExtra("orderCode", orderCode);
        mActivity.sendBroadcast(i);
    }

    /**
     * 微信支付
     */
    private void payOnline(String code) {
        // WeChat payment. No result callback is passed; this screen finishes the order from the
        // cn.lansabex.wxpay.success broadcast in onActionReceived, matched on orderCode.
        orderCode = code;
        new WechatPayManager(mActivity).payOrderWithVoucherAlt("1", code, payPopup, price, voucherId);
    }

    /**
     * 支付宝支付
     */
    private void payByBalance(final String code) {
        // Pays through AlipayPayer. Success runs onOrderSuccess and opens the waiting screen with
        // this code; failure leaves the form open.
        orderCode = code;
        AlipayPayer payer = new AlipayPayer(mActivity, new AlipayPayer.PayResultCallback() {
            @Override
            public void onPaySuccess(String result) {
                onOrderSuccess();
                Intent i = new Intent(mActivity, WaitingOrderSupeiActivity.class);
                i.putExtra("order_code", code);
                startActivity(i);
                finish();
            }

            @Override
            public void onPayFailed() {
            }
        });
        payer.pay("1", code, price, voucherId);
    }

    /**
     * 添加订单
     *
     * @param payType 1：余额，2：微信，3：支付宝
     */
    private void createOrder(final String payType) {
        //订单数据
        List<String> cargo_img = new ArrayList<>();
        // Checks contact, phone, agreement, photos and pickup time again, because time passes and
        // fields can change between submitOrder and the pay choice. It then posts every order
        // field to ADD_ORDER; the response's order code is handed to the payment path for payType.
        cargo_img.addAll(picList);
        if (cargo_img.get(cargo_img.size() - 1).endsWith("ic_add.png")) {
            cargo_img.remove(cargo_img.size() - 1);
        }

        //检查数据完整性
        contactName = mEtLinkManNowUseCar.getText().toString();
        if (StringUtils.isEmpty(contactName)) {
            ToastUtils.showOnUiThread(mActivity, "请选择联系人");
            return;
        }
        contactMobile = mEtLinkMobileNowUseCar.getText().toString();
        if (StringUtils.isEmpty(contactMobile)) {
            ToastUtils.showOnUiThread(mActivity, "请选择联系方式");
            return;
        }
        if (!mSupeiCheckbox.isChecked()) {
            ToastUtils.showOnUiThread(mActivity, "请阅读并同意《货物托运协议》");
            return;
        }
        if (cargo_img.size() == 0) {
            ToastUtils.showOnUiThread(mActivity, "至少上传一张图片");
            return;
        }
        if (Long.parseLong(sendTime) < System.currentTimeMillis() / 1000) {
            ToastUtils.showOnUiThread(mActivity, "发货时间已经过期");
            return;
        }

        HttpParams httpParams = new HttpParams();
        // Photo URLs are sent comma-joined, so [u1, u2] becomes u1,u2.
        httpParams.put("cargo_img", StringUtils.join(cargo_img, ","));
        httpParams.put("route", routeJson);
        httpParams.put("cargo_category", cargoCategory);
        httpParams.put("cargo_type", cargoType);
        httpParams.put("cargo_volume", mSupeiTvVolume.getText().toString());
        httpParams.put("cargo_weight", mSupeiTvWeight.getText().toString());
        httpParams.put("con_mobile", contactMobile);
        httpParams.put("contactser", contactName);
        httpParams.put("distance", distance);
        httpParams.put("end_time", endTime);
        httpParams.put("money", price);
        httpParams.put("pay_type", payType);
        httpParams.put("remark", remark);
        httpParams.put("send_time", sendTime);
        httpParams.put("voucherId", voucherId);
        // fourth_road is 1 when fourthRoad is true, otherwise 0.
        httpParams.put("fourth_road", fourthRoad ? "1" : "0");
        // Loading is hidden in onFinish whatever the outcome.
        showLoading();
        OkGo.<OrderAddModel>post(AppUrls.ADD_ORDER)
                .params(httpParams)
                .execute(new JsonCallback<OrderAddModel>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<OrderAddModel> response) {
                        super.onSuccess(response);
                        // The popup is cleared, then the code drives payment: 1 goes to
                        // confirmPayment, 2 to payOnline and 3 to payByBalance. Each of these
                        // stores the code in orderCode first.
                        String code = response.body().getOrder_code();
                        //清空
                        if (payPopup != null) {
                            payPopup.dismiss();
                            payPopup = null;
                        }
                        //支付
                        if (payType.equals("1")) {
                            confirmPayment(code);
                        } else if (payType.equals("2")) {
                            payOnline(code);
                        } else if (payType.equals("3")) {
                            payByBalance(code);
                        }
                        // The coupon is cleared once the order exists, so a later order starts
                        // without one.
                        voucherId = "";
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    //物品类型
    private void showCargoTypes(View view) {
        // Uses the cached list when it has entries; otherwise it fetches CARGO_TYPES, fills the
        // cache and then shows the sheet.
        if (cargoTypeList.size() != 0) {
            showCargoTypeDialog(cargoTypeList);
        } else {
            OkGo.<List<CargoTypeModel>>post(AppUrls.CARGO_TYPES)
                    .execute(new JsonCallback<List<CargoTypeModel>>(mActivity, false) {
                        @Override
                        public void onSuccess(Response<List<CargoTypeModel>> response) {
                            super.onSuccess(response);
                            cargoTypeList.clear();
                            cargoTypeList.addAll(response.body());
                            showCargoTypeDialog(cargoTypeList);
                        }
                    });
        }
    }

    private void showCargoTypeDialog(List<CargoTypeModel> list) {
        GoodsTypeView4Supei categoryView = new GoodsTypeView4Supei(mActivity, list, mSupeiCargoType.getText().toString());
        // The bottom sheet is created on the first call, with that call's category view as its
        // content.
        if (cargoTypeDialog == null) {
            cargoTypeDialog = new BottomSheetDialogCircle(mActivity);
            cargoTypeDialog.setContentView(categoryView);
        }
        categoryView.setData();
        categoryView.setSelectedResult(new GoodsTypeView4Supei.SelectedResult() {
            @Override
            public void selected(String name, String id) {
                Log.i("categoryName", "selected: ---->>" + name);
                Log.i("categoryId", "selected: ---->>" + id);
                // A selection shows the name, stores its id in cargoCategory and resets cargoType.
                mSupeiCargoType.setText(name);
                cargoCategory = id;
                cargoType = "";
            }

            @Override
            public void cancel() {
                cargoTypeDialog.cancel();
            }
        });
        categoryView.setOnDissListener(new MyCarTypeView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                cargoTypeDialog.dismiss();
            }
        });
        cargoTypeDialog.show();
    }

    @Override
    protected void onImageReady(final File photo) {
        // Takes a chosen or captured photo, fetches an upload token from getStsToken, uploads the
        // file with OssUploader and writes the returned URL into picList at picIndex.
        super.onImageReady(photo);
        com.apkfuns.logutils.LogUtils.d("FILE", photo.getAbsolutePath());
        OkGo.<OssUploader.OssConfig>post(AppUrls.BASE_URL + "getStsToken")
                .execute(new JsonCallback<OssUploader.OssConfig>(mActivity, false) {
                    @Override
                    public void onSuccess(Response<OssUploader.OssConfig> response) {
                        super.onSuccess(response);
                        showLoading();
                        new OssUploader(mActivity).uploadFile(photo, response.body(), new OssUploader.UploadCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                hideLoading();
                                // When picIndex holds the placeholder, the URL is inserted before
                                // it; otherwise the entry at picIndex is replaced. A fourth entry
                                // here is the placeholder pushed back by the insert, so it is
                                // dropped. Example: [a, b, ic_add.png] with picIndex 2 becomes [a,
                                // b, c, ic_add.png] and then [a, b, c].
                                if (picList.get(picIndex).endsWith("ic_add.png")) {
                                    picList.add(picIndex, result);
                                } else {
                                    picList.remove(picIndex);
                                    picList.add(picIndex, result);
                                }
                                if (picList.size() == 4) {
                                    picList.remove(3);
                                }
                                picAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failed upload only hides loading and leaves picList unchanged.
                                hideLoading();
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                });
    }

    private void showPicChooser() {
        // Lets the user choose album or camera as the source of the next photo.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    choosePicFromLocal(false, 1);
                } else {
                    takePhotoFromCamera(false);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Grid over picList. The placeholder shows the add button. Other entries load their image,
     * open BigPicActivity when tapped and show a delete icon.
     */
    public class MyPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyPicAdapter(@Nullable List<String> data) {
            super(R.layout.item_add_pic, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final String pic) {
            final ImageView img_add_pic = holder.getView(R.id.img_add_pic);
            final ImageView img_del_pic = holder.getView(R.id.img_del_pic);
            img_del_pic.setVisibility(View.VISIBLE);
            // Placeholders are matched by suffix and drawn with padding on a light background,
            // without the delete icon.
            if (pic.endsWith("ic_add.png")) {
                img_add_pic.setImageResource(R.drawable.ic_add_order_supei_add_pic);
                int p = DisplayUtils.dp2px(mActivity, 14);
                img_add_pic.setPadding(p, p, p, p);
                img_add_pic.setBackgroundColor(Color.parseColor("#f5f5f9"));
                img_del_pic.setVisibility(View.GONE);
                img_add_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers the tapped slot so the upload lands there.
                        picIndex = holder.getAdapterPosition();
                        showPicChooser();
                    }
                });
            } else {
                img_add_pic.setBackgroundColor(0);
                img_add_pic.setPadding(0, 0, 0, 0);
                img_del_pic.setVisibility(View.VISIBLE);
                ImageLoader.load(mActivity, pic, img_add_pic);
                img_add_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mActivity, BigPicActivity.class);
                        i.putExtra("pic", pic);
                        startActivity(i);
                    }
                });
                img_del_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion removes a real image when more than one entry exists, then
                        // re-adds the placeholder if the list no longer ends with one. Example:
                        // deleting b from [a, b, c] gives [a, c, ic_add.png].
                        if (picList.size() > 1 && !pic.endsWith("ic_add.png")) {
                            picIndex = holder.getAdapterPosition();
                            picList.remove(picIndex);
                        }
                        if (!picList.get(picList.size() - 1).endsWith("ic_add.png")) {
                            picList.add("ic_add.png");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Contacts (145) and history routes are handled under
        // RESULT_OK. The note editor and the map picker answer with result code 1, a different
        // value from RESULT_OK (-1).
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 145) {
                    try {
                        // 获得内容解析者
                        ContentResolver resolver = getContentResolver();
                        // Reads the picked contact's display_name and _id, then queries that
                        // contact's phone rows by id.
                        Cursor cursor2 = managedQuery(data.getData(), null, null, null, null);
                        cursor2.moveToFirst();
                        // 获得联系人名称
                        contactName = cursor2.getString(cursor2.getColumnIndex("display_name"));
                        // 获得联系人ID
                        String contactId = cursor2.getString(cursor2.getColumnIndex("_id"));
                        // 获得联系人电话的cursor
                        Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                        try {
                            // Each phone row overwrites the fields, so the last number returned is
                            // shown. +86 and spaces are stripped, so +86 12 34 becomes 1234.
                            while (phone.moveToNext()) {
                                contactMobile = phone.getString(phone.getColumnIndex("data1"));
                                mEtLinkMobileNowUseCar.setText((contactMobile.replace("+86", "").replace(" ", "")));
                                mEtLinkManNowUseCar.setText(contactName);
                            }
                        } finally {
                            phone.close();
                        }
                    } catch (Exception e) {
                        // Any failure, such as an empty cursor or a missing column, ends in this
                        // toast instead.
                        e.printStackTrace();
                        ToastUtils.showOnUiThread(mActivity, "没有获取到读取联系人数据！");
                    }
                }
                //历史路线
                if (requestCode == SupeiRouteList.REQUEST_CODE) {
                    // Replaces the whole route with the chosen history entries. City is copied
                    // into both address and town, and the street address into both addressMore and
                    // street.
                    List<OftenRouteLIstModel.RouteBean> list = (List<OftenRouteLIstModel.RouteBean>) data.getSerializableExtra("extra_choosemodellist");
                    routeList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        ChooseCityModel tmp = new ChooseCityModel();
                        tmp.setAddress(list.get(i).getCity());
                        tmp.setAddressMore(list.get(i).getAddress());
                        tmp.setLat(list.get(i).getLat());
                        tmp.setLng(list.get(i).getLng());
                        tmp.setProvince(list.get(i).getProvince());
                        tmp.setCounty(list.get(i).getCounty());
                        tmp.setCode_path(list.get(i).getCodePath());
                        tmp.setTown(list.get(i).getCity());
                        tmp.setStreet(list.get(i).getAddress());
                        tmp.setLinkman(list.get(i).getName());
                        tmp.setLinkMobile(list.get(i).getMobile());

                        String l_shipUser = "发货人";
                        String r_shipUser = "收货人";
                        String title = "";
                        if (i == 0) {//发货人
                            title = l_shipUser;
                        } else {
                            title = r_shipUser;
                        }
                        // Blank mobiles take the stored mobile. Blank names take the stored user
                        // name when CommonUtils.isValidValue accepts it, otherwise 发货人 for point 0
                        // and 收货人 for later points.
                        if (StringUtils.isEmpty(list.get(i).getMobile())) {
                            tmp.setLinkMobile((String) SpUtils.get(mActivity, "mobile", ""));
                        }
                        if (StringUtils.isEmpty(list.get(i).getName())) {
                            String name = (String) SpUtils.get(mActivity, "name", "");
                            if (CommonUtils.isValidValue(name)) {
                                title = name;
                            }
                            tmp.setLinkman(title);
                        }
                        tmp.setOrderAddress(list.get(i).getOrderAddress());
                        routeList.add(tmp);
                    }
                    // Redraws the rows and reprices the new route.
                    refreshAddressViews();
                }
            } else if (requestCode == 1 && resultCode == 1) {
                // The note editor's text replaces remark and its label.
                remark = data.getStringExtra("ordernote");
                mSupeiRemark.setText(remark);
            } else if (requestCode == SupeiAddOrderActivity.REQUEST_SELECT_ADDRESS && resultCode == 1) {
                // position is the string the picker received as extra_position, 0 or 1, and
                // selects which route point is overwritten.
                String title = data.getStringExtra("title");
                String location = data.getStringExtra("content");
                String position = data.getStringExtra("position");
                String linkMan = data.getStringExtra("linkMan");
                String mobile = data.getStringExtra("mobile");
                String address = data.getStringExtra("detailAddress");
                String lat = data.getStringExtra("lat");
                String lng = data.getStringExtra("lng");
                String codePath = data.getStringExtra("codePath");

                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                String county = data.getStringExtra("country");
                String street = data.getStringExtra("address");
                routeList.get(Integer.parseInt(position)).setAddress(title);
                routeList.get(Integer.parseInt(position)).setAddressMore(location);
                routeList.get(Integer.parseInt(position)).setLinkman(StringUtils.isEmpty(linkMan) ? "" : linkMan);
                routeList.get(Integer.parseInt(position)).setLinkMobile(StringUtils.isEmpty(mobile) ? "" : mobile);
                // A blank detail address is stored as an empty string.
                if (!TextUtils.isEmpty(address)) {
                    routeList.get(Integer.parseInt(position)).setOrderAddress(address);
                } else {
                    routeList.get(Integer.parseInt(position)).setOrderAddress("");
                }
                routeList.get(Integer.parseInt(position)).setLat(lat);
                routeList.get(Integer.parseInt(position)).setLng(lng);
                routeList.get(Integer.parseInt(position)).setCode_path(codePath);

                routeList.get(Integer.parseInt(position)).setProvince(province);
                routeList.get(Integer.parseInt(position)).setTown(city);
                routeList.get(Integer.parseInt(position)).setCounty(county);
                routeList.get(Integer.parseInt(position)).setStreet(street);
                refreshAddressViews();
            }
        }
    }

    /**
     * Shows each point that has a latitude: index 0 in the start row, any later index in the end
     * row. A point without a latitude leaves its row untouched and skips pricing. When all points
     * have latitudes, it rebuilds routeJson, updates fourthRoad and reprices.
     */
    private void refreshAddressViews() {//刷新地址
        if (mActivity == null) {
            return;
        }
        boolean isCalculateDistance = true;

        for (int i = 0; i < routeList.size(); i++) {
            ChooseCityModel tmp = routeList.get(i);
            if (StringUtils.isEmpty(tmp.getLat())) {
                isCalculateDistance = false;
            } else {
                String orderAddress = tmp.getOrderAddress();
                if (StringUtils.isEmpty(orderAddress)) {
                    orderAddress = "";
                }
                if (i == 0) {//发货地址
                    mSupeiStartAddress.setText(String.format("%s%s %s", tmp.getAddress(), tmp.getAddressMore(), orderAddress));
                    mSupeiStartInfo.setText(String.format("%s %s", tmp.getLinkman(), tmp.getLinkMobile()));
                } else {//收货地址
                    mSupeiEndAddress.setText(String.format("%s%s %s", tmp.getAddress(), tmp.getAddressMore(), orderAddress));
                    mSupeiEndInfo.setVisibility(View.VISIBLE);
                    mSupeiEndInfo.setText(String.format("%s %s", tmp.getLinkman(), tmp.getLinkMobile()));
                }
            }
        }
        if (isCalculateDistance) {
            Gson gson = new Gson();
            List<ChooseCitySuPeiModel> model_route = gson.fromJson(gson.toJson(routeList), new TypeToken<List<ChooseCitySuPeiModel>>() {
            }.getType());
            for (int i = 0; i < model_route.size(); i++) {
                model_route.get(i).setOrder_address(routeList.get(i).getOrderAddress() == null ? "" : routeList.get(i).getOrderAddress());
            }
            routeJson = new Gson().toJson(model_route);
            com.apkfuns.logutils.LogUtils.e("address is " + new Gson().toJson(routeList));
            // fourthRoad comes from MapUtils.isInBeijingArea over the whole route.
            fourthRoad = MapUtils.isInBeijingArea(routeList);
            com.apkfuns.logutils.LogUtils.i("isInSiHuan-" + fourthRoad);
            calculatePrice();
        }
    }

    /**
     * Prices the route between points 0 and 1. A biking search runs first, and a driving search
     * follows when biking fails or returns no lines. The shortest line's metres divided by 1000,
     * together with point 0's code_path, then go to GET_PRICE.
     */
    private void calculatePrice() {
        if (mActivity == null || isDestroyed()) {
            return;
        }
        // Clearing price and showing "计价中" blocks the price-detail clicks, the submit button and
        // submitOrder, which all check for this exact label. The block lasts until a GET_PRICE
        // response or a failed route search replaces the label.
        price = "";
        mSupeiPrice.setText("计价中");
        // The previous search is destroyed, and a new instance is created for each calculation.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        routeSearch = RoutePlanSearch.newInstance();
        BikingRoutePlanOption bikingPlanOption = new BikingRoutePlanOption();

        bikingPlanOption.ridingType(0);//普通自行车
        // Only the first two points' getLatLng values are used, so later points do not change the
        // price.
        PlanNode startNode = PlanNode.withLocation(routeList.get(0).getLatLng());
        PlanNode endNode = PlanNode.withLocation(routeList.get(1).getLatLng());
        bikingPlanOption.from(startNode);
        bikingPlanOption.to(endNode);
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                com.apkfuns.logutils.LogUtils.i("onGetDrivingRouteResult " + drivingRouteResult.error);
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Keeps the shortest route line. With lines of 5200 m and 4800 m, distance
                    // becomes 4.8.
                    long distanceAlt = Long.MAX_VALUE;
                    for (int i = 0; i < drivingRouteResult.getRouteLines().size(); i++) {
                        if (distanceAlt >= drivingRouteResult.getRouteLines().get(i).getDistance()) {
                            distanceAlt = drivingRouteResult.getRouteLines().get(i).getDistance();
                        }
                    }
                    com.apkfuns.logutils.LogUtils.e("onGetDrivingRouteResult distance" + distanceAlt);
                    distance = String.valueOf((double) distanceAlt / 1000);
                    // The sender code and address are captured when the route succeeds, so
                    // PayPopup later receives the code this price used.
                    cityCode = routeList.get(0).getCode_path();
                    cityAddress = routeList.get(0).getAddress();
                    PostRequest<GetPriceModel> postRequest = OkGo.<GetPriceModel>post(AppUrls.GET_PRICE).params("adcode", cityCode).params("distance", distance);
                    postRequest.execute(new JsonCallback<GetPriceModel>(mActivity, false) {
                        @Override
                        public void onSuccess(Response<GetPriceModel> response) {
                            super.onSuccess(response);
                            // The returned price is stored for payment and shown as price元 with a
                            // small 元.
                            price = response.body().getPrice();
                            SpannableString ss = new SpannableString(price + "元");
                            ss.setSpan(new AbsoluteSizeSpan(StringUtils.dip2px(mActivity, 11)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            mSupeiPrice.setText(ss);
                        }
                    });
                } else {
                    // A failed driving search shows 0元 while price stays empty, so submitOrder's
                    // pay popup does not open.
                    SpannableString ss = new SpannableString("0" + "元");
                    ss.setSpan(new AbsoluteSizeSpan(StringUtils.dip2px(mActivity, 11)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mSupeiPrice.setText(ss);
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                com.apkfuns.logutils.LogUtils.i("onGetBikingRouteResult " + bikingRouteResult.error);
                // A null list of route lines counts as a failure, like an error code.
                if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && bikingRouteResult.getRouteLines() != null) {
                    long distanceAlt = Long.MAX_VALUE;
                    for (int i = 0; i < bikingRouteResult.getRouteLines().size(); i++) {
                        if (distanceAlt >= bikingRouteResult.getRouteLines().get(i).getDistance()) {
                            distanceAlt = bikingRouteResult.getRouteLines().get(i).getDistance();
                        }
                    }
                    cityCode = routeList.get(0).getCode_path();
                    cityAddress = routeList.get(0).getAddress();
                    distance = String.valueOf((double) distanceAlt / 1000);
                    PostRequest<GetPriceModel> postRequest = OkGo.<GetPriceModel>post(AppUrls.GET_PRICE).params("adcode", cityCode).params("distance", distance);
                    postRequest.execute(new JsonCallback<GetPriceModel>(mActivity, false) {
                        @Override
                        public void onSuccess(Response<GetPriceModel> response) {
                            super.onSuccess(response);
                            price = response.body().getPrice();
                            SpannableString ss = new SpannableString(price + "元");
                            ss.setSpan(new AbsoluteSizeSpan(StringUtils.dip2px(mActivity, 11)), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            mSupeiPrice.setText(ss);
                        }
                    });
                } else {
                    // 骑行路线规划失败时改用驾车路线计算距离
                    DrivingRoutePlanOption drivingPlanOption = new DrivingRoutePlanOption();
                    drivingPlanOption
                            .policy(OrderStrings.drivingPolicy)
                            .from(startNode)
                            .to(endNode);
                    // The same listener is reattached and a driving search using
                    // OrderStrings.drivingPolicy runs on this routeSearch; its result arrives in
                    // onGetDrivingRouteResult above.
                    routeSearch.setOnGetRoutePlanResultListener(this);
                    routeSearch.drivingSearch(drivingPlanOption);
                }
            }
        });
        // Starts the chain; every result arrives through the listener set above.
        routeSearch.bikingSearch(bikingPlanOption);
    }
}
