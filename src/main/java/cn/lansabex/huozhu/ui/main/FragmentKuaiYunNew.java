/*
 * Freight-order screen in which a Baidu MapView with a fixed centre pin picks route stops and a
 * looping banner pager picks the vehicle type. The last page of each banner cycle switches to
 * truck mode, which adds cargo fields and a negotiated price. Picking a stop in the search view,
 * dragging the map or loading a saved route writes into `addresses[selectedIndex]`. The
 * AddressStepView observer then redraws the route overlays and asks for distance and then price.
 * Confirm runs audit check, validation, pay-type lookup, order creation and one payment path, then
 * `onOrderPlaced` opens the order and resets the form. Map gestures post delayed `handler`
 * messages 0–3 that draw the dotted line, reverse-geocode the centre, raise the pin or end a
 * two-finger drag.
 */
package cn.lansabex.huozhu.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.utils.AesCipherUtils;
import cn.lansabex.core.utils.CallThrottle;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.HttpClientInitializer;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.BaiduSearch;
import cn.lansabex.huozhu.model.BannerInfoModel;
import cn.lansabex.huozhu.model.CargoTypeModel;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.GetPriceModel;
import cn.lansabex.huozhu.model.IsMessageModel;
import cn.lansabex.huozhu.model.MainRouteModel;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.model.OrderAddModel;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.PayType;
import cn.lansabex.huozhu.model.PopCarTypeModel;
import cn.lansabex.huozhu.model.PopLengthModel;
import cn.lansabex.huozhu.model.ShowAuditModel;
import cn.lansabex.huozhu.model.TipAddModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.ui.message.MessageKuaiYunActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingDetailActivity;
import cn.lansabex.huozhu.ui.usercar.ExtraDemandActivity;
import cn.lansabex.huozhu.ui.usercar.OrderNoteActivity;
import cn.lansabex.huozhu.ui.usercar.ProtocolAllActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.AssetDataLoader;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.util.MapUtils;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.view.AddressHistoryView;
import cn.lansabex.huozhu.view.AddressStepView;
import cn.lansabex.huozhu.view.GoodsTypeView;
import cn.lansabex.huozhu.view.MyCarTypeView;
import cn.lansabex.huozhu.view.MyScrollView;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;
import cn.lansabex.huozhu.view.SearchAddressView;
import cn.lansabex.huozhu.view.TimePicker.PickerDialog;
import cn.lansabex.huozhu.view.TunckTimePicker.SendOrder_ChooseTimePopNew;
import cn.lansabex.huozhu.view.ViewPagerSlide;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 主页面-快运
 */

public class FragmentKuaiYunNew extends BaseFragment {

    /**
     * Shows the chosen send time. `validateInput` rejects an empty text, so choosing "future"
     * clears it until a time is picked. In truck mode it may hold a picker label instead of a
     * date.
     */
    @BindView(R.id.user_car_send_time_value)
    TextView mSendTime;
    @BindView(R.id.tv_time_now)
    TextView mNowTime;
    @BindView(R.id.tv_time_future)
    TextView mFutureTime;
    /**
     * Step list that renders `addresses`. The fragment mutates the list and calls `initData`, and
     * its data-change observer (set in `initAddressView`) drives `updateRouteOverlays` and
     * `updateDistance`.
     */
    @BindView(R.id.address_view)
    AddressStepView addressView;
    // 输入框
    @BindView(R.id.ev_cargo_weight_use_car)
    EditText evCargoWeightUseCar;
    @BindView(R.id.tv_demand_txt)
    TextView tvDemandTxt;
    @BindView(R.id.tv_order_note)
    TextView tvOrderNote;
    @BindView(R.id.tv_str2_now_use_car)
    TextView tvStr2NowUseCar;
    /**
     * Label in the centre-pin bubble showing a short name for the address under the pin. Set to
     * "定位中..." while the map is dragged, and replaced when the reverse-geocode result arrives.
     */
    @BindView(R.id.tv_adderss)
    TextView tvAdderss;
    /**
     * Last message model handed to `setMessageState`. Its id is stored as "lastNoticeID" when the
     * title message icon is tapped.
     */
    IsMessageModel messageModel;
    @BindView(R.id.mWebView)
    MapView mMapView;
    /**
     * Arrow icon that `initScrollView` turns to 180 degrees when the form bottom nears the screen
     * bottom, and back to 0 at the top.
     */
    @BindView(R.id.slide_view)
    ImageView slideView;
    /**
     * Vehicle banner pager. Positions run far past the banner count and are reduced with `%
     * banners.size()`, and the last index of each cycle selects truck mode.
     */
    @BindView(R.id.slidepager_view)
    ViewPagerSlide slidePagerView;
    @BindView(R.id.tv_goods_type_use_car)
    TextView tvGoodsTypeUseCar;
    @BindView(R.id.tv_car_length_type_use_car)
    TextView tvCarLength;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    /**
     * Unit spinner whose position 0 means "吨" and 1 means "方". The selection listener mirrors it
     * into `cargoUnit`.
     */
    @BindView(R.id.spinner_main)
    Spinner spinnerMain;
    /**
     * Scrolling form laid over the map. It is told which views to dispatch touches to and is
     * repositioned with `initPosition` after route and price changes.
     */
    @BindView(R.id.scroll_child)
    MyScrollView scrollChild;
    @BindView(R.id.et_link_man_now_use_car)
    EditText et_link_man_now_use_car;
    @BindView(R.id.et_link_mobile_now_use_car)
    EditText et_link_mobile_now_use_car;
    @BindView(R.id.search_address)
    SearchAddressView searchAddress;
    /**
     * "运费详情" link under the price. It opens ShippingDetailActivity only when a numeric price is
     * shown.
     */
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    /**
     * Holds "x.xx元" in normal mode, "议价" in truck mode, or "" while a price request runs.
     * `validateInput`, `choosePayMethod` and `fetchBalanceAndPay` read it back after stripping
     * "元".
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;
    /**
     * `showAnimator` and `hideAnimator` are built lazily once and reused by `animateAddressUp` and
     * `animateAddressDown`. `bounceAnimator` is rebuilt at the end of each raise.
     */
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    ObjectAnimator bounceAnimator;
    /**
     * Price-detail popup toggled by `togglePriceDetail`. It is nulled on dismiss, so a fresh one
     * is built on each open.
     */
    PopupWindow priceDetailPopup;
    /**
     * Single reverse geocoder created in `initMap` and released in `onDestroy`. Its results go to
     * `geoCoderListener`, which fills the selected address.
     */
    GeoCoder geoCoder;
    //地图标注层, 弧线
    private Overlay arcOverlay;
    //地图标注层, 直线点
    private Overlay lineOverlay;
    //地图标注层, 虚线
    private Overlay dottedOverlay;
    //是否有未读消息
    private boolean unread;

    /**
     * Tracks whether MyScrollView reported the title as hidden. A map ACTION_UP while it is true
     * restores the form position instead of scheduling a geocode.
     */
    private boolean titleHidden = false;

    /**
     * No presenter is used; the fragment does its own network calls.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Markers for stops 0 and 1, drawn by `showAddressMarkers` only in the two-stop route view.
     * The marker of the stop being edited is removed so the centre pin takes its place.
     */
    private Marker startMarker;
    private Marker endMarker;

    /**
     * Factory with an empty argument bundle; all state is built in `initView` and the callbacks.
     */
    public static FragmentKuaiYunNew newInstance() {
        Bundle args = new Bundle();
        FragmentKuaiYunNew fragment = new FragmentKuaiYunNew();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;
    /**
     * Cargo tree loaded from assets each time the goods picker opens.
     */
    private List<CargoTypeModel> cargoTypes;
    /**
     * Contact-edit dialog from `showAddressEditDialog`. `onActivityResult` fills its name and
     * phone for request code 145 while it is showing.
     */
    private Dialog addressDialog;
    /**
     * "1" means send now and "2" means scheduled. It is sent as the order "type" and decides
     * whether `submitOrderRequest` stamps the current time.
     */
    private String sendType = "1";
    /**
     * Index into `addresses` that the centre pin edits. Reverse-geocode results, marker removal
     * and pin colour all follow it (0 is the start, others the end colour).
     */
    private int selectedIndex = 0;
    /**
     * Banner page listener, created on the first banner load and kept. Later loads only swap its
     * banner list.
     */
    private PageChangeListener bannerPageListener;
    /**
     * Last located city, passed to CityPicker as its "located" entry.
     */
    LocatedCity locatedCity = null;
    /**
     * Route stops in order, with index 0 as the start. `initAddressView` replaces it with the list
     * from `addressView.init()`, and after that it is only cleared and refilled in place.
     */
    List<ChooseCityModel> addresses = new ArrayList<>();
    /**
     * Region code used to load banners. It is empty until the first location fix; later the
     * geocoder updates it when the start stop moves to another region prefix.
     */
    private String adCode = "";

    /**
     * Handles three broadcasts registered in `initView`: a WeChat pay success, a "order again"
     * request carrying an OrderDetailModel, and a connectivity change.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        switch (intent.getAction()) {
            case "cn.lansabex.wxpay.success":
                // Runs on a worker thread; `onOrderPlaced` itself hops to the UI thread for the
                // view and network work.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isEmpty(orderCode)) {
                            // Only completes the order this fragment submitted last, by matching
                            // the code stored by WechatPayManager with `orderCode`.
                            if (WechatPayManager.lastOrderCode.equals(orderCode)) {
                                onOrderPlaced(orderCode);
                            }
                        }
                    }
                }).start();
                break;
            // Refills the whole form from an earlier order, starting map editing at the start
            // stop.
            case "cn.lansabex.add.again.order":
                selectedIndex = 0;
                OrderDetailModel model = (OrderDetailModel) intent.getSerializableExtra("detailModel");

                if (model == null) return;
                com.apkfuns.logutils.LogUtils.e("MODEL:" + new com.google.gson.Gson().toJson(model));
                applyOrderDetail(model, "again");
                break;
            // When the network comes back, the step view is redrawn from the current list and
            // editing returns to the start stop.
            case "android.net.conn.CONNECTIVITY_CHANGE":
                if (HttpClientInitializer.isNetworkAvailable(context)) {
                    selectedIndex = 0;
                    addressView.initData(addresses);
                }

                break;
        }
    }

    /**
     * Timestamp string from DateUtils. It is "0" for "any time" in truck mode and overwritten with
     * the current time at submit when `sendType` is "1".
     */
    private String sendTime;
    /**
     * End of the truck pick-up window. It stays "0" unless the truck time picker returns a range.
     */
    private String endTime = "0";
    /**
     * True while the selected banner is the last one of its cycle; it switches the form, pricing
     * and order parameters to the truck variant.
     */
    private boolean isTruckMode = false;

    // 下单成功后重置表单
    private void resetForm() {
        // Keeps only the start stop and adds an empty destination, then selects index 1 so the
        // next pin edit fills the destination. The list must hold at least one entry here.
        ChooseCityModel current = addresses.get(0);
        addresses.clear();
        addresses.add(current);
        addresses.add(new ChooseCityModel());
        selectedIndex = 1;
        addressView.initData(addresses);
        // Back to the first vehicle page, which also fires the page listener and resets truck mode
        // accordingly.
        slidePagerView.recreate(0);
        evCargoWeightUseCar.setText("");
        tvDemandTxt.setText("");
        extraDemandId = "";
        tvOrderNote.setText("");
        tvGoodsTypeUseCar.setText("");
        tvCarLength.setText("");
        busSize = "";
        orderNote = "";
        // These defaults equal the field initialisers, so a reset form matches a fresh one.
        cargoCategory = "1";
        cargoType = "2";
        carType = "";
        // Default send time is now plus ten minutes. Calendar is lenient, so 14:55 sets MINUTE to
        // 65 and rolls over to 15:05, shown as "MM月dd日 15:05".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        Date date = calendar.getTime();
        String sendDate = formatSendTime(date);
        mSendTime.setText(sendDate);
        setSendType("1");
    }

    private void applyOrderDetail(OrderDetailModel detail, String fromPage) {
        //重新载入预约单

        if (detail.getCategory().equals("2")) {

            //1.车型
            carType = detail.getCar_type();
            // Truck orders ("2") jump the pager to its last single-cycle page, which the page
            // listener treats as truck mode.
            slidePagerView.recreate(slidePagerView.getSingleSize() - 1);

            //2.车长
            busSize = detail.getBusSize();
            // "0" means no length was chosen. Otherwise the value is a single id or a comma list
            // of 1-based indexes into `OrderStrings.truckLengths`.
            if (!busSize.equals("0")) {
                String carlength = "";
                if (busSize.contains(",")) {
                    String[] sizes = busSize.split(",");
                    List<Integer> intList = new ArrayList<>();
                    for (int i = 0; i < sizes.length; i++) {
                        intList.add(Integer.valueOf(sizes[i]));
                    }
                    // For "3,5" the max index 5 gives `truckLengths[4]` as head and the min 3
                    // gives `truckLengths[2]` as tail. The label is "tail-head米 ", or just "tail米
                    // " when both names match.
                    String head = OrderStrings.truckLengths[Collections.max(intList) - 1];
                    String tail = OrderStrings.truckLengths[Collections.min(intList) - 1];
                    if (head.equals(tail)) {
                        carlength = tail + "米 ";
                    } else {
                        carlength = tail + "-" + head + "米 ";
                    }
                } else {
                    carlength = OrderStrings.truckLengths[Integer.parseInt(busSize) - 1] + "米 ";
                }
                // Appends the vehicle type name looked up from the comma id list in `carType`.
                String carLengthTypeText = carlength + AllCarType.getNameById(context, carType);
                TextView textView = rootView.findViewById(R.id.tv_car_length_type_use_car);
                textView.setText(carLengthTypeText);
            }


            //3.载重
            String tolen = detail.getCargoWeight();
            // The unit is the last character of the stored weight. For "12吨" the unit is "吨", the
            // spinner goes to 0 and the field shows "12".
            cargoUnit = tolen.substring(tolen.length() - 1, tolen.length());
            spinnerMain.setSelection((cargoUnit.equals("吨") ? 0 : 1));
            String weight = tolen.replace(cargoUnit, "");
            evCargoWeightUseCar.setText(weight);

            //货物类型
            String cargoCategory_name = "";
            StringBuilder cargoType_name = new StringBuilder();
            // The cargo type is a comma list of child ids. Each top-level entry whose id equals
            // the category gives the category name, and every child id that matches adds its name
            // plus a space.
            String[] cargoids = detail.getCargoType().split(",");
            List<CargoTypeModel> cargoTypeModels = AssetDataLoader.loadCargoTypes(context);
            for (int i = 0; i < cargoTypeModels.size(); i++) {
                if (cargoTypeModels.get(i).getId() == Integer.parseInt(detail.getCargoCategory())) {
                    cargoCategory_name = cargoTypeModels.get(i).getCargo_type();
                }
                for (int j = 0; j < cargoTypeModels.get(i).getChildren().size(); j++) {
                    for (int k = 0; k < cargoids.length; k++) {
                        if (Integer.parseInt(cargoids[k]) == cargoTypeModels.get(i).getChildren().get(j).getId()) {
                            cargoType_name.append(cargoTypeModels.get(i).getChildren().get(j).getCargo_type() + " ");
                        }
                    }

                }
            }
            // Ids are kept as strings so the goods picker can preselect them via `setData`.
            cargoCategory = detail.getCargoCategory();
            cargoType = detail.getCargoType();
            String goodtype = cargoCategory_name + "-" + cargoType_name;
            // When neither a category nor a child matched, only the "-" joiner is left, so the
            // label is cleared.
            if (goodtype.equals("-"))
                goodtype = "";
            tvGoodsTypeUseCar.setText(goodtype);

            //发货时间
            mSendTime.setText("");
        } else {
            // Normal-mode orders store the vehicle as an int and move the pager to its position.
            // The send time resets to now plus ten minutes, as in `resetForm`.
            carTypeValue = Integer.parseInt(detail.getCar_type());
            this.slidePagerView.recreate(AllCarType.Type2Position(detail.getCar_type()));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
            Date date = calendar.getTime();
            String sendDate = formatSendTime(date);
            mSendTime.setText(sendDate);
        }


        //联系人
        et_link_man_now_use_car.setText(detail.getContactser());

        //联系电话
        et_link_mobile_now_use_car.setText(detail.getConMobile());

        // 2.读取订单地址
        this.addresses.clear();
        // Rebuilds one ChooseCityModel per route stop, in the order of the saved route.
        for (int i = 0; i < detail.getRoute().size(); i++) {
            ChooseCityModel mapModel = new ChooseCityModel();
            mapModel.setAddress(detail.getRoute().get(i).getCity());
            mapModel.setAddressMore(detail.getRoute().get(i).getAddress());
            mapModel.setLat(detail.getRoute().get(i).getLat());
            mapModel.setLng(detail.getRoute().get(i).getLng());
            mapModel.setProvince(detail.getRoute().get(i).getProvince());
            mapModel.setCounty(detail.getRoute().get(i).getCounty());
            mapModel.setCode_path(detail.getRoute().get(i).getCodePath());
            // Town mirrors the city and Street mirrors the detailed address, as the route record
            // has no separate fields for them.
            mapModel.setTown(detail.getRoute().get(i).getCity());
            mapModel.setStreet(detail.getRoute().get(i).getAddress());
            mapModel.setLinkman(detail.getRoute().get(i).getName());
            mapModel.setLinkMobile(detail.getRoute().get(i).getMobile());
            // Only the start stop falls back to this account's saved mobile and name. A name that
            // fails isValidValue becomes "发货人".
            if (i == 0) {
                // A start stop with no saved mobile takes the account mobile stored under
                // "mobile".
                if (StringUtils.isEmpty(detail.getRoute().get(i).getMobile())) {
                    // 起点未填联系人时使用本账号的姓名电话
                    mapModel.setLinkMobile((String) SpUtils.get(context, "mobile", ""));
                }
                if (StringUtils.isEmpty(detail.getRoute().get(i).getName())) {
                    String name = (String) SpUtils.get(context, "name", "");
                    if (!CommonUtils.isValidValue(name)) {
                        name = "发货人";
                    }
                    mapModel.setLinkman(name);
                }
            }
            // Free-text door or room detail, which the address edit dialog also edits.
            mapModel.setOrderAddress(detail.getRoute().get(i).getOrderAddress());
            this.addresses.add(mapModel);
        }
        // Redraws the step list from the rebuilt list.
        addressView.initData(this.addresses);

        // Centres on the start stop and posts message 1, whose reverse geocode writes its result
        // into `addresses[selectedIndex]`, index 0 after this reload.
        updateMapStatus("again", this.addresses.get(0).getLatLng());
    }

    /**
     * Checks that stops 0 and 1 both have a city name. It assumes the list holds at least two
     * entries and ignores any later stops, so callers add a size check where exactly two are
     * needed.
     */
    private boolean hasTwoAddresses() {
        ChooseCityModel startPoint = this.addresses.get(0);
        ChooseCityModel endPoint = this.addresses.get(1);
        return (!TextUtils.isEmpty(startPoint.getAddress())) && (!TextUtils.isEmpty(endPoint.getAddress())) ? true : false;
    }

    /**
     * With exactly two filled stops, it waits 300 ms, clears old overlays, hides the pin and draws
     * markers. After another 100 ms it tilts the camera, fits both points and draws the arc and
     * straight line. Otherwise it removes the lines and markers, shows the pin and flattens the
     * camera.
     */
    private void updateRouteOverlays() {
        if (hasTwoAddresses() && this.addresses.size() == 2) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (arcOverlay != null && mMapView != null) {
                        arcOverlay.remove();
                    }

                    if (lineOverlay != null && mMapView != null) {
                        lineOverlay.remove();
                    }

                    if (dottedOverlay != null && mMapView != null) {
                        dottedOverlay.remove();
                    }

                    // Hiding the centre pin container marks the route view. Touch, search and
                    // handler code test this visibility to tell route view from single-stop
                    // editing.
                    rootView.findViewById(R.id.cl_address).setVisibility(View.GONE);
                    LatLng end = FragmentKuaiYunNew.this.addresses.get(1).getLatLng();
                    LatLng start = FragmentKuaiYunNew.this.addresses.get(0).getLatLng();
                    // Third arc point from MapUtils; ArcOptions draws the curve through start,
                    // this point and end.
                    LatLng mid = MapUtils.getOffsetCenter(start, end);

                    com.apkfuns.logutils.LogUtils.e("point 1" + new com.google.gson.Gson().toJson(start));
                    com.apkfuns.logutils.LogUtils.e("point 2" + new com.google.gson.Gson().toJson(mid));
                    com.apkfuns.logutils.LogUtils.e("point 3" + new com.google.gson.Gson().toJson(end));
                    // Marker icons depend on `selectedIndex`, so this shows a pin icon on the stop
                    // last edited.
                    showAddressMarkers(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(start);
                            builder.include(end);
                            // Fitting padding of 130 dp, converted to pixels for the bounds zoom
                            // below.
                            int padding = DisplayUtils.dp2px(FragmentKuaiYunNew.this.getActivity(), 130);
                            MapStatus.Builder builder6 = new MapStatus.Builder();
                            // Negative overlook tilts the map for the route view; the single-stop
                            // branch resets it to 0.
                            builder6.overlook(-40);
                            builder6.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
                            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder6.build()));
                            scrollChild.initPosition(true, true);
                            // Fits both points once the tilt has had 300 ms to run. The top
                            // padding subtracts 0.414 of `mapTargetY`, so 390 px padding and
                            // `mapTargetY` 800 give (int)(390 − 331.2) = 58 px. The bottom padding
                            // is the height of the time row.
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 100, (int) (padding - mapTargetY * 0.414), 200, rootView.findViewById(R.id.cl_time).getHeight()));
                                }
                            }, 300);
                            // Identical points get markers and camera moves but no lines.
                            if (start.latitude == end.latitude && start.longitude == end.longitude)
                                return;
                            //距离过近时不画弧线
                            double dis = 0.0001;
                            // Points closer than 0.0001 degrees on both axes get no lines either.
                            if ((Math.abs(start.latitude - end.latitude) < dis) && (Math.abs(start.longitude - end.longitude) < dis)) {
                                Log.d("distance", "too short");
                                return;
                            } else {
                                // The arc uses three points; the straight line below joins start
                                // and end directly.
                                OverlayOptions arcOptions = new ArcOptions().color(android.graphics.Color.parseColor("#FF6E26")).width(4).points(start, mid, end);
                                List<LatLng> points = new ArrayList<>();
                                points.add(start);
                                points.add(end);
                                OverlayOptions lineoptions = new PolylineOptions();
                                ((PolylineOptions) lineoptions).color(1358917158);
                                ((PolylineOptions) lineoptions).width(3);
                                ((PolylineOptions) lineoptions).points(points);
                                // Overlay handles are kept so the next refresh or a return to
                                // single-stop mode can remove them.
                                lineOverlay = mMapView.getMap().addOverlay(lineoptions);

                                arcOverlay = mMapView.getMap().addOverlay(arcOptions);
                            }
                        }
                    }, 100);

                }
            }, 300);
        } else {
            // Fewer than two filled stops, or more than two stops: the route drawing is removed
            // and the pin view comes back.
            if (arcOverlay != null && mMapView != null) {
                arcOverlay.remove();
            }
            if (lineOverlay != null && mMapView != null) {
                lineOverlay.remove();
            }
            if (startMarker != null) {
                startMarker.remove();
            }
            if (endMarker != null) {
                endMarker.remove();
            }
            // The pin colour follows the selected stop: one drawable for the start, the orange one
            // for any other index.
            rootView.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
            ((ImageView) rootView.findViewById(R.id.mAddress_ball)).setImageResource(selectedIndex == 0 ? R.drawable.v3_map_address_ball : R.drawable.v3_map_address_ball_orange);
            //如果地址只有一个地址显示起点
            MapStatus.Builder builder = new MapStatus.Builder();
            // Only the tilt and screen anchor change; the map target stays where it is.
            builder.overlook(0);
            builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Rebuilds both route markers from an inflated layout. With `showBall` true the selected stop
     * shows the start or end pin icon and the other a dot; with it false both show dots. Old
     * markers are removed first so repeated calls never stack markers.
     */
    private void showAddressMarkers(boolean showBall) {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }

        View start = View.inflate(getActivity(), R.layout.v3_view_map_marker_icon, null);
        ImageView view = start.findViewById(R.id.icon);
        // The pin icon gets 15 dp of bottom padding while the dot gets none; both markers are
        // anchored at their centre.
        if (selectedIndex == 0 && showBall) {
            view.setImageResource(R.drawable.v3_icon_address_start);
            view.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 15));
        } else {
            view.setImageResource(R.drawable.v3_dot_blue);
            view.setPadding(0, 0, 0, 0);
        }
        TextView tv = start.findViewById(R.id.address);
        com.apkfuns.logutils.LogUtils.e("currentMapModel----->" + new com.google.gson.Gson().toJson(addresses.get(0)));
        try {
            // Labels use the part after the first space of `addressMore`, which the geocoder
            // stores as "street POI". For "建国路1号 大厦" the label is "大厦"; text without a space
            // throws and falls back to the whole string.
            tv.setText(addresses.get(0).getAddressMore().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(addresses.get(0).getAddressMore());
        }

        // The "index" extra tells the stop each marker belongs to.
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(start);
        MarkerOptions option = new MarkerOptions()
                .position(addresses.get(0).getLatLng())
                .extraInfo(bundle)
                .anchor(0.5f, 0.5f)
                .icon(bitmap)
                .zIndex(100)
                .clickable(true);
        // zIndex 100 keeps the markers above the arc and line overlays.
        this.startMarker = (Marker) mMapView.getMap().addOverlay(option);
        //添加终点地址
        View end = View.inflate(getActivity(), R.layout.v3_view_map_marker_icon, null);
        TextView tv2 = (TextView) end.findViewById(R.id.address);
        try {
            tv2.setText(addresses.get(1).getAddressMore().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            tv2.setText(addresses.get(1).getAddressMore());
        }
        ImageView view2 = end.findViewById(R.id.icon);
        // Same icon rule for the end marker, using index 1.
        if (selectedIndex == 1 && showBall) {
            view2.setImageResource(R.drawable.v3_icon_address_end);
            view2.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 15));
        } else {
            view2.setPadding(0, 0, 0, 0);
            view2.setImageResource(R.drawable.v3_dot_orange);
        }

        BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromView(end);
        //在地图上添加Marker，并显示
        Bundle endbundle = new Bundle();
        endbundle.putInt("index", 1);
        MarkerOptions endOption = new MarkerOptions()
                .position(addresses.get(1).getLatLng())
                .extraInfo(endbundle)
                .icon(endBitmap)
                .zIndex(100)
                .anchor(0.5f, 0.5f)
                .clickable(true);
        // The end marker is stored like the start marker so later calls can remove it.
        this.endMarker = (Marker) mMapView.getMap().addOverlay(endOption);
    }

    /**
     * Name picked from search or history, as "address name". The next reverse-geocode result uses
     * it instead of the geocoder's POI name, then clears it to "".
     */
    String pendingAddress = "";

    /**
     * Animates to `target` at zoom 16, flat, anchored at the pin's screen point. After 100 ms,
     * `from` "onSearchMap" posts message 0 (dotted line, hide price), and any other value posts
     * message 1 (reverse geocode of the centre).
     */
    private void updateMapStatus(String from, LatLng target) {
        com.apkfuns.logutils.LogUtils.e("updateMapStatus from " + from);
        rootView.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
        ((ImageView) rootView.findViewById(R.id.mAddress_ball)).setImageResource(selectedIndex == 0 ? R.drawable.v3_map_address_ball : R.drawable.v3_map_address_ball_orange);
        MapStatus.Builder builder = new MapStatus.Builder();
            // Fixed street-level zoom for editing one stop.
            builder.zoom(16.0f);
        builder.target(target);
        builder.overlook(0);
        builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
        mMapView.getMap().animateMapStatus(status);
        if (from.equals("onSearchMap")) {
            handler.sendEmptyMessageDelayed(0, 100);
        } else {
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_kuaiyun_new;
    }

    /**
     * Screen y in pixels where the map target and pin sit: 0.382 of screen height plus 20 dp. A
     * 1920 px screen at density 3 gives 733 + 60 = 793. It stays 0 until the first location
     * callback.
     */
    int mapTargetY;

    /**
     * Applies a location fix: records the city, centres the map at zoom 17 on the pin point,
     * aligns the pin shadow, starts a reverse geocode and rebinds the "my location" button. It
     * returns early when the view or map is gone.
     */
    public void onLocationReceived(BDLocation event) {
        if (rootView == null || mMapView == null)
            return;
        locatedCity = new LocatedCity(event.getCity(), event.getAdCode(), event.getLatitude(), event.getLongitude());
        BaiduMap mBaiduMap = mMapView.getMap();
        LatLng currentLatLng = new LatLng(event.getLatitude(), event.getLongitude());
        // Both coordinates equal to Double.MIN_VALUE are treated as a failed fix. A fixed fallback
        // coordinate and region code are used, and banners always reload.
        if (event.getLatitude() == Double.MIN_VALUE && event.getLongitude() == Double.MIN_VALUE) {
            //定位失败，默认是北京
            currentLatLng = new LatLng(39.926867706119495, 116.40351805097255);
            adCode = "110101";
            loadBanners();
        } else {
            // On a good fix, banners load only the first time (while `adCode` is empty). Later
            // region changes come from the geocoder when the start stop moves.
            if (adCode.equals("")) {
                adCode = event.getAdCode();
                loadBanners();
            }
        }

        MapStatus.Builder builder = new MapStatus.Builder();

        //设置地图中心点
        builder.target(currentLatLng);
        // Computed here so every later `targetScreen` call uses the same pin point.
        mapTargetY = (int) (DisplayUtils.getScreenHeight(getActivity()) * 0.382) + DisplayUtils.dp2px(getContext(), 20);
        builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
        //设置地图缩放
        builder.zoom(17);
        // Set without animation so the first view appears already centred.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // After 100 ms the shadow view's top margin is set to `mapTargetY`, so the shadow sits
        // under the pin point.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.findViewById(R.id.mAdderss_shadow).getLayoutParams();
                layoutParams.topMargin = mapTargetY;

                rootView.findViewById(R.id.mAdderss_shadow).setLayoutParams(layoutParams);
                rootView.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                ((ImageView) rootView.findViewById(R.id.mAddress_ball)).setImageResource(selectedIndex == 0 ? R.drawable.v3_map_address_ball : R.drawable.v3_map_address_ball_orange);
            }
        }, 100);
        // Message 1 reverse-geocodes the new centre into `addresses[selectedIndex]`.
        handler.sendEmptyMessageDelayed(1, 100);
        // Rebound on each location callback. The 3000 ms debounce and CallThrottle both limit
        // repeated relocation taps.
        rootView.findViewById(R.id.my_location).setOnClickListener(new DebounceClickListener(3000) {
            @Override
            public void onNoDoubleClick(View view) {
                if (CallThrottle.isThrottled(view))
                    return;

                // Lowers the pin bubble; message 2 raises it again 500 ms after the fix arrives.
                animateAddressDown();
                LocationHelper.getInstance().requestLocation(getActivity(), new LocationHelper.LocationCallback() {
                    @Override
                    public void myLocation(BDLocation location) {
                        handler.sendEmptyMessageDelayed(2, 500);
                        // In the two-stop route view, the marker of the stop being edited is
                        // removed so the centre pin can stand in for it.
                        if (hasTwoAddresses() && addresses.size() == 2) {
                            //重新定位前移除当前选中地址的标记
                            if (selectedIndex == 0) {
                                if (startMarker != null) {
                                    startMarker.remove();
                                }
                            }
                            if (selectedIndex == 1) {
                                if (endMarker != null) {
                                    endMarker.remove();
                                }
                            }

                        }

                        // Feeds the fresh fix back through this method, which recentres the map
                        // and geocodes it into the selected stop.
                        FragmentKuaiYunNew.this.onLocationReceived(location);
                    }
                });

            }
        });
    }

    /**
     * Stores the unread state and model, then shows or hides the dot. Tapping the message icon
     * saves the model id, opens the message screen and calls this again with false to clear the
     * dot. Before the view exists only the fields change, and `initTitleBar` applies them later.
     */
    public void setMessageState(boolean state, IsMessageModel event) {
        messageModel = event;
        unread = state;
        if (rootView != null) {
            rootView.findViewById(R.id.v3_unread_dot).setVisibility(state ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.right_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event != null) {
                        SpUtils.put(context, "lastNoticeID", event.getId());
                    }
                    startActivity(new Intent(context, MessageKuaiYunActivity.class));
                    setMessageState(false, event);
                }
            });

        }
    }

    /**
     * Host activity captured in `initView`; the network callbacks and dialogs use it.
     */
    Context context;

    /**
     * Builds the screen in a fixed order. `initAddressView` sets `addresses` before the map and
     * listeners use it, and `initMap` creates the geocoder that handler message 1 needs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        context = getActivity();
        // The three actions handled by `onActionReceived`.
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success", "cn.lansabex.add.again.order", "android.net.conn.CONNECTIVITY_CHANGE"});
        initTitleBar();
        initAddressView();
        initScrollView();
        initMap();
        initListeners();
    }

    /**
     * Releases the map view and the geocoder. The geocoder reference is nulled so it is not used
     * again.
     */
    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Formats a date as "MM月dd日 HH:mm" in the default time zone, so 9 March 15:05 gives "03月09日
     * 15:05". A new formatter is made on each call.
     */
    private static String formatSendTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Wires the time switch, contact picker, car and goods pickers, unit spinner, weight input
     * rules, extra demand and note screens, agreement link and contact fields. It also sets the
     * initial send time.
     */
    private void initListeners() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
        Date date = calendar.getTime();
        String sendDate = formatSendTime(date);
        mSendTime.setText(sendDate);
        // "Now" refreshes the time to now plus ten minutes and highlights the now option.
        mNowTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
                Date date = calendar.getTime();
                String sendDate = formatSendTime(date);
                mSendTime.setText(sendDate);
                setSendType("1");

            }
        });

        // "Future" clears the time, so `validateInput` blocks until `pickSendTime` fills it.
        mFutureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSendTime.setText("");
                setSendType("2");
            }
        });
        // Tapping the time row refreshes the default in now mode, or opens the picker matching the
        // current mode.
        rootView.findViewById(R.id.ll_send_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendType.equals("1")) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 10);
                    Date date = calendar.getTime();
                    String sendDate = formatSendTime(date);
                    mSendTime.setText(sendDate);
                } else {
                    pickSendTime();
                }
            }
        });

        // Request code 146 makes `onActivityResult` write the picked contact into the order
        // contact fields rather than the address dialog.
        rootView.findViewById(R.id.user_car_send_linker_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickContact(146);
                    }
                });


        rootView.findViewById(R.id.ll_car_length_type).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showCarLengthPicker();
            }
        });
        // Adapter positions must stay in the same order as the `cargoUnit` mapping: 0 is "吨", 1 is
        // "方".
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list_view_unit, R.id.tv_ton_pop);
        mAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
        mAdapter.add("吨");
        mAdapter.add("方");
        spinnerMain.setAdapter(mAdapter);
        spinnerMain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cargoUnit = i == 0 ? "吨" : "方";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Syncs the spinner with `cargoUnit` before the user touches it.
        spinnerMain.setSelection((cargoUnit.equals("吨") ? 0 : 1));
        rootView.findViewById(R.id.ll_cargo_type).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showGoodsTypePicker();
            }
        });

        // Weight input rules. A leading "." is deleted, so ".5" becomes "5". A two-character "0x"
        // without a dot loses the x-digit's zero only when exactly two long, so "05" becomes "0"…
        // see the next steps for the other limits.
        evCargoWeightUseCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A leading "." is removed, so ".5" becomes "5".
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                // A two-character text starting with "0" and not followed by "." loses its second
                // character, so "05" becomes "0".
                if (editable.length() == 2 && editable.toString().startsWith("0") && !editable.toString().substring(1, 2).equals(".")) {
                    editable.delete(1, 2);
                }
                // With a dot after the first character, only three or more decimals are trimmed.
                // Each deletion removes the character at p+3 and re-enters this watcher, so
                // "1.2345" shrinks step by step to "1.23".
                int p = editable.toString().indexOf(".");
                //如果有.
                if (p > 0) {
                    //判断.后面的长度
                    int len = editable.toString().length() - p - 1;
                    if (len > 2) {
                        editable.delete(p + 3, p + 4);
                    }
                } else {
                    // Without a dot, the text is cut to 9 characters.
                    if (editable.length() > 9) {
                        editable.delete(9, editable.length());
                    }
                }
            }
        });
        // Opens the extra-demand screen with the current selection. Result code 2 on request 147
        // returns the new ids and label.
        rootView.findViewById(R.id.ll_extra_demand_now_use_car).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ExtraDemandActivity.class);
                intent.putExtra("extraId", extraDemandId);
                startActivityForResult(intent, 147);
            }
        });
        // Opens the note editor with the current note and a 50-character limit. Result code 1 on
        // request 148 returns the text.
        rootView.findViewById(R.id.rl_order_note_now_use_car).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), OrderNoteActivity.class);
                i.putExtra("extra_remark", orderNote);
                i.putExtra("extra_length", 50);
                startActivityForResult(i, 148);
            }
        });
        // LinkMovementMethod is what makes the ClickableSpan below respond to taps.
        tvStr2NowUseCar.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《货物托运服务协议》");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryNew));
        // Offset 7 is the "《" after "我已阅读并同意", so the colour and the click cover "《货物托运服务协议》" to
        // the end.
        builder.setSpan(span, 7, "我已阅读并同意《货物托运服务协议》".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent1 = new Intent(getActivity(), ProtocolAllActivity.class);
                startActivity(intent1);
            }

            // Keeps the link colour and removes the default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimaryNew));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, 7, "我已阅读并同意《货物托运服务协议》".length(), 0);
        tvStr2NowUseCar.setText(builder);

        // Prefills the last contact used, which `submitOrderRequest` saves after each order is
        // created.
        et_link_man_now_use_car.setText(SpUtils.get(getActivity(), "order_linkman", "").toString());
        et_link_mobile_now_use_car.setText(SpUtils.get(getActivity(), "order_mobile", "").toString());

        // Contact names reject emoji and listed symbols and are capped at 7 characters.
        et_link_man_now_use_car.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(7)});
        // Puts the caret at the end whenever the field gains focus.
        et_link_man_now_use_car.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (et_link_man_now_use_car != null && et_link_man_now_use_car.hasFocus()) {
                    et_link_man_now_use_car.setSelection(et_link_man_now_use_car.getText().length());
                }
            }
        });
        et_link_mobile_now_use_car.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (et_link_mobile_now_use_car != null && et_link_mobile_now_use_car.hasFocus()) {
                    et_link_mobile_now_use_car.setSelection(et_link_mobile_now_use_car.getText().length());
                }
            }
        });

    }

    /**
     * Repositions the form depending on whether both first stops are filled. The `from` tag is not
     * used.
     */
    private void updateScrollPosition(String from) {
        if (scrollChild != null) {
            if (hasTwoAddresses()) {
                scrollChild.initPosition(true, false);
            } else {
                scrollChild.initPosition(false, false);
            }
        }
    }

    /**
     * Truck-mode vehicle types as a comma id list from the car picker; it is sent as "carType" for
     * truck orders.
     */
    private String carType;
    /**
     * Truck lengths as a comma id list; empty means not chosen, and `validateInput` then blocks
     * truck orders.
     */
    private String busSize;
    /**
     * Goods category id and comma child ids, both preselected in the goods picker and sent only
     * for truck orders.
     */
    private String cargoCategory = "1";
    private String cargoType = "2";

    /**
     * Rejects the whole inserted chunk when any character matches the emoji ranges (with a toast)
     * or the listed punctuation (silently). Returning null keeps the input as typed. Only the
     * inserted `source` is checked, so one bad character drops the entire paste.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showOnUiThread(getActivity(), "不支持输入表情");
                return "";
            }

            // This pattern is compiled on every filter call.
            Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、,？]");
            Matcher m = p.matcher(source.toString());
            if (m.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Normal mode uses PickerDialog, whose values are a day label ("今天", "明天" or "后天"), an hour
     * text and a minute text. Truck mode uses the truck time popup, which can return "any time" or
     * a start–end range.
     */
    private void pickSendTime() {
        if (!isTruckMode) {
            new PickerDialog.Builder(getActivity())
                    .setOnDateSelectedListener(values -> {

                        // The hour text loses its last character and the minute text is used
                        // whole. An hour entry "09" plus one unit character and minute "30" on
                        // "明天" give "<tomorrow yyyy-MM-dd> 09:30".
                        List<String> timerList = Arrays.asList(values);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date();
                        // One day in milliseconds (86,400,000), added once for "明天" and twice for
                        // "后天".
                        long oneDay = 24 * 60 * 60 * 1000;
                        if (timerList.get(0).equals("今天")) {
                            sendTime = DateUtils.dateToTimestamp(df.format(new Date(date.getTime())) + " " + timerList.get(1).substring(0, timerList.get(1).length() - 1) + ":" + timerList.get(2).substring(0, timerList.get(2).length()));
                        } else if (timerList.get(0).equals("明天")) {
                            sendTime = DateUtils.dateToTimestamp(df.format(new Date(date.getTime() + oneDay)) + " " + timerList.get(1).substring(0, timerList.get(1).length() - 1) + ":" + timerList.get(2).substring(0, timerList.get(2).length()));
                        } else if (timerList.get(0).equals("后天")) {
                            sendTime = DateUtils.dateToTimestamp(df.format(new Date(date.getTime() + oneDay * 2)) + " " + timerList.get(1).substring(0, timerList.get(1).length() - 1) + ":" + timerList.get(2).substring(0, timerList.get(2).length()));
                        }
                        // With a day label other than the three handled, `sendTime` keeps its
                        // previous value and the text shows that value.
                        mSendTime.setText(DateUtils.formatTimestamp("MM月dd日 HH:mm", sendTime));
                    })
                    .create()
                    .show();
        } else {
            SendOrder_ChooseTimePopNew poptime = new SendOrder_ChooseTimePopNew(getActivity());
            poptime.setContentView(R.layout.view_choose_send_order_time);
            poptime.setOnChooseTimeListener((time1, date, position) -> {
                // "随时发货全天" (any time) sends "0" for both start and end.
                if (time1.equals("随时发货全天")) {
                    sendTime = "0";
                    endTime = "0";
                } else if (time1.contains("(")) {
                    // Labels containing "(" carry a start and end date string, which become the
                    // two timestamps. Other labels change only the text.
                    sendTime = DateUtils.dateToTimestamp(date[0]);
                    endTime = DateUtils.dateToTimestamp(date[1]);
                }
                mSendTime.setText(time1);
            }).show();
        }
    }

    /**
     * Stores the type and emphasises the chosen option: primary colour and 14 sp for the chosen
     * one, #999999 and 13 sp for the other.
     */
    private void setSendType(String type) {
        sendType = type;
        if (type.equals("1")) {
            mNowTime.setTextColor(getResources().getColor(R.color.colorPrimary));
            mNowTime.setTextSize(14);
            mFutureTime.setTextSize(13);
            mFutureTime.setTextColor(Color.parseColor("#999999"));
        } else {
            mNowTime.setTextColor(Color.parseColor("#999999"));
            mFutureTime.setTextColor(getResources().getColor(R.color.colorPrimary));
            mNowTime.setTextSize(13);
            mFutureTime.setTextSize(14);

        }
    }

    /**
     * Edits the contact name, phone and detailed address of `addresses[index]` in a centred dialog
     * at 90% of screen width. Confirm writes all three back and redraws the step list; close
     * discards them.
     */
    private void showAddressEditDialog(int index) {
        ChooseCityModel model = this.addresses.get(index);
        addressDialog = new Dialog(getActivity());
        View iterm = View.inflate(getActivity(), R.layout.v3_view_edit_address_info, null);

        addressDialog.setContentView(iterm);
        addressDialog.show();

        addressDialog.findViewById(R.id.mask_choose_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 145 sends the picked contact into this dialog's name and phone
                // fields.
                pickContact(145);
            }
        });
        // 设置弹窗内容
        EditText editText1 = (EditText) addressDialog.findViewById(R.id.ev_name);
        EditText editText2 = (EditText) addressDialog.findViewById(R.id.ev_phone);
        EditText editText3 = (EditText) addressDialog.findViewById(R.id.ev_address);
        // Only the detailed address field gets the emoji filter.
        editText3.setFilters(new InputFilter[]{emojiFilter});
        TextView titleTv = addressDialog.findViewById(R.id.tv_title);

        // The start stop gets sender wording; other stops keep the layout's default hints and
        // title.
        if (index == 0) {
            //起点发货人
            editText1.setHint("请输入发货人姓名（选填）");
            editText2.setHint("请输入发货人电话（选填）");
            editText3.setHint("请输入发货人详细地址（选填）");
            titleTv.setText("发货人信息");
        }
        editText1.requestFocus();

        // Only non-empty saved values are prefilled.
        if (!StringUtils.isEmpty(model.getLinkman())) {

            editText1.setText(model.getLinkman());
        }
        if (!StringUtils.isEmpty(model.getLinkMobile())) {
            editText2.setText(model.getLinkMobile());
        }

        if (!StringUtils.isEmpty(model.getOrderAddress())) {
            editText3.setText(model.getOrderAddress());
        }
        // Hides the keyboard however the dialog closes.
        addressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtils.hideKeyboardIfVisible(getActivity(), getActivity());
            }
        });
        // 设置按钮点击事件
        addressDialog.findViewById(R.id.confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击按钮后的操作
                        addressDialog.dismiss();
                        // Writes into whatever entry sits at `index` when confirm is tapped.
                        addresses.get(index).setLinkman(
                                editText1.getText().toString());
                        addresses.get(index).setLinkMobile(
                                editText2.getText().toString());
                        addresses.get(index).setOrderAddress(
                                editText3.getText().toString());
                        addressView.initData(addresses);
                    }
                });
        addressDialog.findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addressDialog.dismiss();
                    }
                });
        // 设置弹窗的大小为屏幕的90%
        WindowManager.LayoutParams layoutParams = addressDialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (DisplayUtils.getScreenWidth(getActivity()) * 0.9);
        // Forces the keyboard open for the focused name field.
        addressDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        addressDialog.getWindow().setAttributes(layoutParams);
        // 设置弹窗的背景颜色为透明
        addressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

    /**
     * Asks for READ_CONTACTS through RxPermissions and, if granted, opens the system contact
     * picker. The request code tells `onActivityResult` where to put the result.
     */
    private void pickContact(int requestCode) {
        com.tbruyelle.rxpermissions.RxPermissions rxPermissions = com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity());
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, requestCode);
                    } else {
                        ToastUtils.showOnUiThread(context, "没有获取到读取联系人权限");
                    }
                });
    }

    private void initAddressView() {
        // The list object returned here is shared with the step view calls; later code clears and
        // refills it instead of replacing it.
        addresses = addressView.init();
        addressView.setClickListener(new AddressStepView.OnAddressStepViewClickListener() {
            @Override
            public void onClickEdit(int index) {
                showAddressEditDialog(index);
            }

            @Override
            public void onClickHistory() {
                showHistoryRoutes();
            }

            // Appends an empty stop, redraws, and makes it the stop the pin edits.
            @Override
            public void onClickAdd() {
                addresses.add(new ChooseCityModel());
                addressView.initData(addresses);
                updateScrollPosition("onClickAdd");
                selectedIndex = addresses.size() - 1;
            }

            // Removes a stop, selects the new last stop, centres the map on it and shows its short
            // label. Exceptions from a stop without coordinates or address text are caught, and
            // the label falls back to the full address.
            @Override
            public void onClickDelete(int index) {
                addresses.remove(index);
                addressView.initData(addresses);
                selectedIndex = addresses.size() - 1;
                updateScrollPosition("onClickDelete");
                try {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.zoom(16.0f);
                    builder.target(addresses.get(selectedIndex).getLatLng());
                    builder.overlook(0);
                    builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
                    MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
                    mMapView.getMap().animateMapStatus(status);
                    tvAdderss.setText(addresses.get(selectedIndex).getAddressMore().split(" ")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        tvAdderss.setText(addresses.get(selectedIndex).getAddressMore());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            // Opens the search view for a stop. A stop with no coordinates, or a zero latitude or
            // longitude, opens around the start stop and its region instead.
            @Override
            public void onClickItem(int index) {

                LatLng latLng = addresses.get(index).getLatLng();
                if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
                    LatLng curLatLng = addresses.get(0).getLatLng();
                    searchAddress.show(index, curLatLng, addresses.get(0).getCode_path(), addresses.get(0).getAddress());
                } else {
                    searchAddress.show(index, latLng, addresses.get(index).getCode_path(), addresses.get(index).getAddress());
                }
            }
        });

        // Receives picks from the search view: a map pick moves the pin, a search or history pick
        // sets `pendingAddress` and recentres, and the city button opens the city picker.
        searchAddress.setSearchListener(new SearchAddressView.onSearchListener() {
            @Override
            public void onSearchMap(int index, LatLng event) {
                selectedIndex = index;
                // Route view with exactly two stops: draw the dotted line (message 0), centre on
                // the picked point and, after 300 ms, swap that stop's marker for the centre pin.
                if (hasTwoAddresses() && addresses.size() == 2 && rootView.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                    handler.sendEmptyMessageDelayed(0, 100);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.zoom(16.0f);
                    builder.target(event);
                    builder.overlook(0);
                    builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
                    MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
                    mMapView.getMap().animateMapStatus(status);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (index == 0) {
                                if (startMarker != null) {
                                    startMarker.remove();
                                }
                            }

                            if (index == 1) {
                                if (endMarker != null) {
                                    endMarker.remove();
                                }
                            }
                            try {
                                tvAdderss.setText(addresses.get(selectedIndex).getAddressMore().split(" ")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvAdderss.setText(addresses.get(selectedIndex).getAddressMore());
                            }
                            rootView.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                            ((ImageView) rootView.findViewById(R.id.mAddress_ball)).setImageResource(selectedIndex == 0 ? R.drawable.v3_map_address_ball : R.drawable.v3_map_address_ball_orange);
                        }
                    }, 300);
                } else {
                    // Outside the route view only a non-start stop moves the map. It centres on
                    // the stop or, when the stop has no coordinates yet, on the previous stop, and
                    // hides the price bar.
                    if (selectedIndex != 0) {
                        LatLng latLng = addresses.get(selectedIndex).getLatLng();
                        if (latLng == null) {
                            // A stop without coordinates falls back to the previous stop's
                            // position and label.
                            latLng = addresses.get(selectedIndex - 1).getLatLng();
                            try {
                                tvAdderss.setText(addresses.get(selectedIndex - 1).getAddressMore().split(" ")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvAdderss.setText(addresses.get(selectedIndex - 1).getAddressMore());
                            }

                        } else {
                            try {
                                tvAdderss.setText(addresses.get(selectedIndex).getAddressMore().split(" ")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvAdderss.setText(addresses.get(selectedIndex).getAddressMore());
                            }
                        }
                        scrollChild.fling(0);
                        scrollChild.smoothScrollTo(0, 0);
                        rootView.findViewById(R.id.ll_price).setVisibility(View.GONE);
                        rootView.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                        ((ImageView) rootView.findViewById(R.id.mAddress_ball)).setImageResource(selectedIndex == 0 ? R.drawable.v3_map_address_ball : R.drawable.v3_map_address_ball_orange);
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.zoom(16.0f);
                        builder.target(latLng);
                        builder.overlook(0);
                        builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
                        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
                        mMapView.getMap().animateMapStatus(status);
                    }
                }
            }

            @Override
            public void onSearchHistory(Object detailed, int selectedIndex) {

                // Sets the outer field; the parameter has the same name.
                FragmentKuaiYunNew.this.selectedIndex = selectedIndex;
                // Starting values used only when `detailed` is neither a PoiInfo nor a
                // BaiduSearch.
                double latitude = 116.0;
                double longitude = 39;
                if (detailed instanceof PoiInfo) {
                    // Strips the city and province from the POI address and appends the name.
                    // "<province><city>X路1号" with name "大厦" gives "X路1号 大厦", which the geocode
                    // handler later splits on the space.
                    pendingAddress = ((PoiInfo) detailed).getAddress().replace(((PoiInfo) detailed).city, "").replace(((PoiInfo) detailed).getProvince(), "") + " " + ((PoiInfo) detailed).getName();
                    latitude = ((PoiInfo) detailed).getLocation().latitude;
                    longitude = ((PoiInfo) detailed).getLocation().longitude;
                } else if (detailed instanceof BaiduSearch) {
                    pendingAddress = ((BaiduSearch) detailed).getAddressFormat() + " " + ((BaiduSearch) detailed).getName();
                    latitude = ((BaiduSearch) detailed).getLocation().getLat();
                    longitude = ((BaiduSearch) detailed).getLocation().getLng();
                }

                // "itemClick" leads to message 1, whose reverse geocode stores `pendingAddress` on
                // the selected stop.
                updateMapStatus("itemClick", new LatLng(latitude, longitude));
            }

            @Override
            public void onChooseCity() {
                openCityPicker();
            }
        });
        // Any change in the step list refreshes the route drawing and the distance and price.
        addressView.setObserverDataChanged(new AddressStepView.ObserverDataChanged() {
            @Override
            public void onDataPartChange() {
                updateRouteOverlays();
                updateDistance("address onDataPartChange");
            }

            @Override
            public void onDataSizeChange() {
                updateRouteOverlays();
                updateDistance("address onDataSizeChange");
            }

        });
    }

    /**
     * Hides the keyboard, then opens CityPicker with the last located city. A pick recentres the
     * search view on that city; "locate" runs a new location request and passes the result back to
     * the picker.
     */
    private void openCityPicker() {
        View view = rootView.findFocus();
        if (view != null) {
            CommonUtils.hideKeyboard(getActivity(), view);
            view.clearFocus();
        }

        CityPicker.getInstance()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .enableAnimation(true)
                .setShowPriceCity(true)
                .setAnimationStyle(R.style.DefaultCityPickerTheme)
                .setLocatedCity(locatedCity)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Position -1 is ignored. Coordinates that fail to parse are logged and
                        // the pick is dropped.
                        if (position != -1) {
                            try {
                                double lat = Double.parseDouble(data.getLat());
                                double lng = Double.parseDouble(data.getLng());
                                searchAddress.setCurrentCity(new LatLng(lat, lng), data.getAdcode(), data.getCity_name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLocate() {
                        LocationHelper.getInstance().requestLocation(getActivity(), new LocationHelper.LocationCallback() {
                            @Override
                            public void myLocation(BDLocation location) {
                                //取定位城市
                                CityPicker.getInstance().locateComplete(new LocatedCity(location.getCity(), location.getAdCode(), location.getLatitude(), location.getLongitude()), 132);
                            }
                        });
                    }
                })
                .show();
    }


    /**
     * Loads saved routes and shows them in a bottom sheet. Picking one replaces all stops, selects
     * the start and recentres on it. An empty list shows a toast instead; the loading indicator is
     * hidden in `onFinish` either way.
     */
    private void showHistoryRoutes() {
        showLoading();
        OkGo.<List<OftenRouteLIstModel>>post(AppUrls.HISTORY_ROUTES)
                .execute(new JsonCallback<List<OftenRouteLIstModel>>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                        List<OftenRouteLIstModel> data = response.body();
                        if (data.size() == 0) {
                            ToastUtils.showOnUiThread(context, "当前没有历史路线~");
                            return;
                        }


                        BottomSheetDialog routeDialog = new BottomSheetDialog(getActivity());
                        View view = View.inflate(getActivity(), R.layout.v3_view_history_route, null);
                        // Drawable tinting needs API 21, so older devices keep the layout
                        // background.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            view.getBackground().setTint(android.graphics.Color.parseColor("#f5f5f9"));
                        }
                        routeDialog.setContentView(view);
                        routeDialog.show();
                        RecyclerView recyclerView = view.findViewById(R.id.recycler_routeList);
                        BaseQuickAdapter adapter = new BaseQuickAdapter<OftenRouteLIstModel, BaseViewHolder>(R.layout.v3_view_rv_item_history_route, data) {
                            protected void bindRoute(BaseViewHolder baseViewHolder, OftenRouteLIstModel oftenRouteLIstModel) {
                                AddressHistoryView historyView = (AddressHistoryView) baseViewHolder.getView(R.id.history);
                                historyView.initData(oftenRouteLIstModel.getRoute());
                            }

                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, OftenRouteLIstModel oftenRouteLIstModel) {
                                bindRoute(baseViewHolder, oftenRouteLIstModel);
                            }
                        };
                        recyclerView.setAdapter(adapter);

                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Route view layout; the list is rebuilt below.
                                scrollChild.initPosition(true, true);
                                OftenRouteLIstModel item = (OftenRouteLIstModel) adapter.getItem(position);
                                addresses.clear();
                                for (int i = 0; i < item.getRoute().size(); i++) {
                                    ChooseCityModel mapModel = new ChooseCityModel();
                                    mapModel.setAddress(item.getRoute().get(i).getCity());
                                    mapModel.setAddressMore(item.getRoute().get(i).getAddress());
                                    mapModel.setLat(item.getRoute().get(i).getLat());
                                    mapModel.setLng(item.getRoute().get(i).getLng());
                                    mapModel.setCode_path(item.getRoute().get(i).getCodePath());
                                    mapModel.setProvince(item.getRoute().get(i).getProvince());
                                    mapModel.setCounty(item.getRoute().get(i).getCounty());
                                    mapModel.setOrderAddress(item.getRoute().get(i).getOrderAddress());
                                    mapModel.setLinkman(item.getRoute().get(i).getName());
                                    mapModel.setLinkMobile(item.getRoute().get(i).getMobile());
                                    addresses.add(mapModel);
                                }
                                selectedIndex = 0;
                                // Keeps the saved label for the start stop, so the reverse geocode
                                // after the move does not replace it with a geocoder name.
                                pendingAddress = addresses.get(0).getAddressMore();
                                double latitude = Double.parseDouble(addresses.get(0).getLat());
                                double longitude = Double.parseDouble(addresses.get(0).getLng());
                                updateMapStatus("history", new LatLng(latitude, longitude));
                                // Lowers the pin now and raises it after 500 ms (message 2).
                                animateAddressDown();
                                handler.sendEmptyMessageDelayed(2, 500);
                                routeDialog.dismiss();
                            }
                        });
                        FrameLayout frameLayout = routeDialog.findViewById(R.id.design_bottom_sheet);
                        if (frameLayout != null) {
                            frameLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                            // Fewer than four routes: the arrow stays at 0 degrees and the sheet
                            // keeps its default behaviour.
                            if (data.size() < 4) {
                                routeDialog.findViewById(R.id.slide).setRotation(0);
                            } else {
                                // Longer lists open collapsed at 60% of screen height. The arrow
                                // points down when expanded and up when collapsed, and a hidden
                                // sheet is dismissed.
                                BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                behavior.setPeekHeight((int) (DisplayUtils.getScreenHeight(context) * 0.6));
                                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                                    @Override
                                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                            routeDialog.findViewById(R.id.slide).setRotation(0);
                                        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                            routeDialog.findViewById(R.id.slide).setRotation(180);
                                        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                            routeDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                                    }
                                });
                            }
                        }


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * Prepares the map: no compass or scale bar, a custom style from assets, zoom 17, the touch
     * listener, and the single geocoder.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMap() {
        mMapView.getMap().getUiSettings().setCompassEnabled(false);
        mMapView.showScaleControl(false);
        MapUtils.setCustomStyleFromAssets(mMapView, getActivity(), "custom_map_config_white.json");
        mMapView.setMapCustomStyleEnable(true);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(17.0f);
        mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        mMapView.getMap().setOnMapTouchListener(mapTouchListener);
        // The geocoder is created only once and reused for every reverse geocode.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        }
    }

    /**
     * Number of fingers counted by the touch listener. It is held at 1 while the pin is visible,
     * so two-finger handling only runs in the route view.
     */
    private int touchPointerCount = 0;
    /**
     * False for 100 ms after a finger goes down or up, so moves in that window are ignored.
     */
    private boolean touchEnabled = true;
    /**
     * True during a two-finger route-view drag, until message 3 fires 1.5 s after the last move.
     */
    private boolean isMapDragging = false;
    /**
     * Set for one second around the recentre done when a one-finger drag leaves the route view.
     */
    private boolean isAnimatingMap = false;
    /**
     * Turns map gestures into view state. Two-finger drags in the route view hide the form and pin
     * and restore them via message 3. One-finger drags lower the pin, show "定位中..." and leave the
     * route view if needed. Lifting the finger schedules a reverse geocode (message 1) and a pin
     * raise (message 2).
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {

            com.apkfuns.logutils.LogUtils.e("motionEvent getActionMasked-->" + motionEvent.getActionMasked());
            com.apkfuns.logutils.LogUtils.e("motionEvent getAction-->" + motionEvent.getAction());
            // Masking drops the pointer index so the pointer-down and pointer-up cases match.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    com.apkfuns.logutils.LogUtils.e("ACTION_DOWN");
                    touchPointerCount = 1;
                    touchEnabled = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            touchEnabled = true;
                        }
                    }, 100);
                    break;
                // A second finger only counts when the pin is hidden (route view); while the pin
                // is visible the count stays 1.
                case MotionEvent.ACTION_POINTER_DOWN:
                    com.apkfuns.logutils.LogUtils.e("ACTION_POINTER_DOWN");
                    if (rootView.findViewById(R.id.cl_address).getVisibility() == View.VISIBLE) {
                        touchPointerCount = 1;
                    } else {
                        touchPointerCount += 1;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    com.apkfuns.logutils.LogUtils.e("ACTION_POINTER_UP");
                    // Ignores moves for 100 ms after a finger lifts, so the remaining finger's
                    // jump is not taken as a drag.
                    touchPointerCount -= 1;
                    touchEnabled = false;//抬起一指后100毫秒内不响应移动
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            touchEnabled = true;
                        }
                    }, 100);
                    break;
                case MotionEvent.ACTION_CANCEL://有的手机会调用
                    com.apkfuns.logutils.LogUtils.e("ACTION_CANCEL");
                // CANCEL falls through to UP, so both end the gesture the same way.
                case MotionEvent.ACTION_UP:
                    touchPointerCount = 0;
                    com.apkfuns.logutils.LogUtils.e("ACTION_UP");
                    // Restores the form when its title was hidden. Otherwise, while the pin is
                    // visible, it geocodes the centre after 1 s and raises the pin after 0.5 s.
                    if (titleHidden) {
                        scrollChild.initPosition(false, true);
                        titleHidden = false;
                    } else if (rootView.findViewById(R.id.cl_address).getVisibility() != View.GONE) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchEnabled) {//按下或抬起后的短时间内不处理移动
                        if (touchPointerCount > 1) {//双指滑动
                            // Any pending geocode, pin raise or drag-end is cancelled, then
                            // drag-end (message 3) is rescheduled for 1.5 s, so it fires only
                            // after moves stop.
                            if (handler.hasMessages(1)) {
                                handler.removeMessages(1);
                            }
                            if (handler.hasMessages(2)) {
                                handler.removeMessages(2);
                            }
                            if (handler.hasMessages(3)) {
                                handler.removeMessages(3);
                            }

                            handler.sendEmptyMessageDelayed(3, 1500);
                            // Markers switch to plain dots once per drag, not on every move.
                            if (isMapDragging==false) {
                                showAddressMarkers(false);
                            }
                            isMapDragging = true;

                            // The form scrolls to top, and the price bar and pin are hidden while
                            // the route is panned.
                            scrollChild.fling(0);
                            scrollChild.smoothScrollTo(0, 0);
                            rootView.findViewById(R.id.ll_price).setVisibility(View.GONE);
                            rootView.findViewById(R.id.cl_address).setVisibility(View.GONE);
                        } else {
                            // A one-finger move still inside a two-finger drag only pushes back
                            // the drag-end timer.
                            if (isMapDragging && rootView.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                                if (handler.hasMessages(3)) {
                                    handler.removeMessages(3);
                                }
                                handler.sendEmptyMessageDelayed(3, 1500);
                            } else {
                                // 单指滑动
                                if (touchPointerCount == 1 && rootView.findViewById(R.id.cl_address).getVisibility() == View.GONE) {
                                    // A one-finger drag in the route view leaves it: the edited
                                    // stop's marker is removed, the pin comes back, and the map
                                    // jumps to that stop.
                                    if (selectedIndex == 0) {
                                        if (startMarker != null) {
                                            startMarker.remove();
                                        }
                                    } else if (selectedIndex == 1) {
                                        if (endMarker != null) {
                                            endMarker.remove();
                                        }
                                    }
                                    rootView.findViewById(R.id.cl_address).setVisibility(View.VISIBLE);
                                    ((ImageView) rootView.findViewById(R.id.mAddress_ball)).setImageResource(selectedIndex == 0 ? R.drawable.v3_map_address_ball : R.drawable.v3_map_address_ball_orange);

                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.overlook(0);
                                    builder.target(addresses.get(selectedIndex).getLatLng());
                                    // 设置地图
                                    builder.targetScreen(new Point(DisplayUtils.getScreenWidth(getContext()) / 2, mapTargetY));
                                    com.apkfuns.logutils.LogUtils.e("animateMapStatus START-----");
                                    isAnimatingMap = true;
                                    // Set without animation so the following drag starts from the
                                    // stop's position.
                                    mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            com.apkfuns.logutils.LogUtils.e("animateMapStatus END-----");
                                            isAnimatingMap = false;
                                        }
                                    }, 1000);

                                }

                                // Pending geocode and pin raise are cancelled, since the centre is
                                // still moving; ACTION_UP schedules them again.
                                if (handler.hasMessages(1)) {
                                    handler.removeMessages(1);
                                }
                                if (handler.hasMessages(2)) {
                                    handler.removeMessages(2);
                                }
                                animateAddressDown();
                                // Message 0 hides the price bar and, with two stops, redraws the
                                // dotted line from the map centre to the edited stop.
                                handler.sendEmptyMessageDelayed(0, 1);
                                if (!tvAdderss.getText().toString().equals("定位中...")) {
                                    tvAdderss.setText("定位中...");//移动地图时重置
                                }
                            }

                        }

                    }
                    break;
            }
        }

    };

    /**
     * Connects the form to the price bar, map and banner area, drops text focus on touch, and
     * keeps the arrow icon and title state in step with scrolling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollView() {
        scrollChild.setShowMoneyView(rootView.findViewById(R.id.ll_price));
        scrollChild.setDispatchView(mMapView, (View) slidePagerView.getParent());
        scrollChild.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the form cancels a pending reverse geocode, so scrolling does not
                // overwrite the selected stop.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                View v = rootView.findFocus();
                if (v != null) {
                    if (v instanceof EditText) {
                        v.clearFocus();
                        CommonUtils.hideKeyboard(getActivity(), v);
                    }
                }
                // Returning false lets the scroll view handle the touch as usual.
                return false;
            }
        });
        // Title and mask views are handed over after 100 ms.
        scrollChild.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollChild.setTitleStatus(rootView.findViewById(R.id.fl_title_layout));
                scrollChild.setMaskStatus(rootView.findViewById(R.id.mask));
            }
        }, 100);
        final int screenHeight = DisplayUtils.getScreenHeight(getContext());
        scrollChild.setMyScrollViewListener(new MyScrollView.MyScrollViewListener() {
            @Override
            public void onShowTitle() {
                titleHidden = false;
            }

            @Override
            public void onHideTitle() {
                titleHidden = true;
            }

            @Override
            public void onScroll(int scrollY) {
                View v = rootView.findViewById(R.id.divider_detail);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                com.apkfuns.logutils.LogUtils.e("onScroll location[1]= " + location[1]);
                // The arrow flips when the divider is within 80 dp of the screen bottom (20 dp
                // when the price bar shows is off). With 1920 px height, density 3 and the price
                // bar shown, a divider at y 1700 leaves 220 px, under 240, so it flips.
                if (screenHeight - location[1] < DisplayUtils.dp2px(getContext(), scrollChild.isShowMoneyView() ? 80 : 20)) {
                    slideView.setRotation(180);
                }

            }

            @Override
            public void onScrollTop() {
                slideView.setRotation(0);
            }
        });
    }

    /**
     * Left icon calls `createPhotoFile` on the host, assumed to be MainActivity; any exception,
     * including a failed cast, is logged. The status bar spacer is sized to the real status bar,
     * and the unread dot reflects `unread`.
     */
    private void initTitleBar() {
        ((ImageView) rootView.findViewById(R.id.left_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((MainActivity) getActivity()).createPhotoFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View status_bar = rootView.findViewById(R.id.statusBar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
        linearParams.height = DisplayUtils.getStatusBarHeight(getActivity());
        status_bar.setLayoutParams(linearParams);

        rootView.findViewById(R.id.v3_unread_dot).setVisibility(unread ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.right_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageModel != null) {
                    SpUtils.put(context, "lastNoticeID", messageModel.getId());
                }
                startActivity(new Intent(context, MessageKuaiYunActivity.class));
                setMessageState(false, messageModel);
            }
        });
    }

    private void showGoodsTypePicker() {
        // Reloads the cargo tree from assets each time the picker opens.
        this.cargoTypes = AssetDataLoader.loadCargoTypes(getActivity());

        BottomSheetDialogCircle bottomSheetDialog = new BottomSheetDialogCircle(getActivity());
        GoodsTypeView goodsTypeView = new GoodsTypeView(getActivity(), this.cargoTypes);
        // Preselects the current category and child ids.
        goodsTypeView.setData(cargoCategory, cargoType);
        goodsTypeView.setSelectedResult(new GoodsTypeView.SelectedResult() {
            @Override
            public void selected(String s, String s2, String s3, String s4) {
                // The second value is the category id and the fourth the child ids; the first and
                // third are their display names, shown as "name-names".
                cargoCategory = s2;
                cargoType = s4;
                tvGoodsTypeUseCar.setText(s + "-" + s3);
            }

            @Override
            public void cancel() {
                bottomSheetDialog.dismiss();
            }
        });
        goodsTypeView.setOnDissListener(new MyCarTypeView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(goodsTypeView);
        bottomSheetDialog.show();
    }


    /**
     * Multi-select picker for truck length and type. The result sets the label "min-max米 type type
     * " and stores comma id lists in `carType` and `busSize`.
     */
    private void showCarLengthPicker() {
        BottomSheetDialogCircle bottomSheetDialog = new BottomSheetDialogCircle(getActivity());
        MyCarTypeView carTypeView = new MyCarTypeView(getActivity(), true);
        // Preselects the stored length and type id lists.
        carTypeView.setData(busSize, carType);
        carTypeView.setSelectedResult(new MyCarTypeView.SelectedResult() {
            @Override
            public void selected(PopLengthModel popLengthModel, PopCarTypeModel popCarTypeModel) {

            }

            @Override
            public void cancel() {
                bottomSheetDialog.dismiss();

            }

            @Override
            public void mulitSelected(List<PopLengthModel> carList, List<PopCarTypeModel> releaseList, PopLengthModel carMin, PopLengthModel carMax) {
                StringBuilder s1 = new StringBuilder();
                // Same min and max name gives one length, for example "4.2米 "; different names
                // give a range.
                if (carMin.getShow().equals(carMax.getShow())) {
                    s1.append(carMin.getShow() + "米 ");
                } else {
                    s1.append(carMin.getShow() + "-" + carMax.getShow() + "米 ");
                }
                StringBuilder ids = new StringBuilder();
                for (int i = 0;
                     i < releaseList.size();
                     i++) {
                    s1.append(releaseList.get(i).getShow() + " ");
                    ids.append(releaseList.get(i).getId() + ",");
                }
                tvCarLength.setText(s1.toString());
                // Ids are joined with a trailing comma that is then cut, so types 3 and 7 give
                // "3,7".
                carType = ids.toString().substring(0, ids.toString().length() - 1);

                StringBuilder ids2 = new StringBuilder();
                for (int i = 0; i < carList.size(); i++) {
                    ids2.append(carList.get(i).getId() + "," + "");

                }
                // Same join-and-trim for the length ids.
                busSize = ids2.toString().substring(0, ids2.toString().length() - 1);
            }
        });
        carTypeView.setOnDissListener(new MyCarTypeView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(carTypeView);
        bottomSheetDialog.show();
    }

    /**
     * Shows a sheet describing one banner's vehicle: an image for the vehicle at
     * `adapterPosition`, a numbered tip list, and the size, load and volume rows, each hidden when
     * empty.
     */
    private void showCarDetail(BannerInfoModel model, int adapterPosition) {
        View view = View.inflate(getActivity(), R.layout.v3_view_car_detail, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_recycler);
        ImageView imageView = view.findViewById(R.id.iv_carImg);
        // The pager position is mapped to a vehicle type id and then to that type's image
        // resource.
        Glide.with(getActivity()).load(Integer.valueOf(AllCarType.getImageResV3(String.valueOf(AllCarType.convert(adapterPosition))))).into(imageView);
        // Tips come as one comma-separated string, shown one per row.
        String[] details = model.getInfo().getTips().split(",");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_details, Arrays.asList(details)) {
            protected void bindTip(BaseViewHolder baseViewHolder, String s) {
                // Rows are numbered from 1, so tip "s" at adapter position 0 becomes "1、s", with
                // units highlighted.
                baseViewHolder.setText(R.id.car_detail_tip, CommonUtils.highlightUnits((baseViewHolder.getAdapterPosition() + 1) + "、" + s));
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                bindTip(baseViewHolder, s);
            }
        });
        TextView load = view.findViewById(R.id.load);
        TextView length = view.findViewById(R.id.length);
        TextView volume = view.findViewById(R.id.volume);
        TextView unit = view.findViewById(R.id.unit);

        String width = model.getWidth();
        String loadString = model.getLoad();
        String volumeString = model.getVolume();
        // An empty size string hides the size text.
        if (width.length() == 0) {
            length.setVisibility(View.GONE);
        } else {
            length.setVisibility(View.VISIBLE);

            length.setText(width);
        }

        // Without a load value, the load row and its divider disappear and the unit label reads
        // "长" instead of "长*宽*高".
        if (loadString.length() == 0) {
            load.setVisibility(View.GONE);
            view.findViewById(R.id.divider_1).setVisibility(View.GONE);
            view.findViewById(R.id.ll_load).setVisibility(View.GONE);
            unit.setText("长");
        } else {
            load.setVisibility(View.VISIBLE);
            view.findViewById(R.id.divider_1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);

            load.setText(loadString);
            unit.setText("长*宽*高");
        }

        // Without a volume value, the volume row and its divider disappear.
        if (volumeString.length() == 0) {
            view.findViewById(R.id.divider_2).setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            view.findViewById(R.id.ll_volume).setVisibility(View.GONE);
        } else {
            volume.setText(volumeString);
            view.findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
            volume.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_volume).setVisibility(View.VISIBLE);
        }

        BottomSheetDialogCircle bottomSheetDialog = new BottomSheetDialogCircle(getActivity());

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Confirm is throttled, then blocked by the audit check or a validation failure before any
     * network call.
     */
    @OnClick({R.id.bt_confirm})
    public void onViewClicked(View view) {
        if (CallThrottle.isThrottled(view))
            return;
        switch (view.getId()) {
            case R.id.bt_confirm:
                //发货时判断是否审核
                if (checkAuditStatus())
                    return;
                if (validateInput()) {
                    requestPayType();
                }
                break;
        }
    }

    /**
     * Asks the server which payment types apply, using category "2" for truck orders and "1"
     * otherwise. The result is stored in `payType` for the payment popup before `choosePayMethod`
     * runs.
     */
    private void requestPayType() {
        PostRequest req = OkGo.post(AppUrls.PAY_TYPE)
                .params("category", isTruckMode ? "2" : "1");
        req.execute(new JsonCallback<PayType>(context, false) {
            @Override
            public void onSuccess(Response<PayType> response) {
                payType = response.body();
                hideLoading();
                choosePayMethod();
            }

            @Override
            public void onError(Response<PayType> response) {
                super.onError(response);
                hideLoading();
            }
        });

    }

    /**
     * Truck orders are created with payType 4 and money "0", so no payment follows. Normal orders
     * whose shown price is "0.00" thanks to a non-zero free-sheet amount are created as fully
     * paid. Every other case goes to the balance and payment popup.
     */
    private void choosePayMethod() {
        if (isTruckMode) {
            submitOrderRequest(4, "4", "0");
        } else {
            // Price 30.00 with free sheet 30.00 shows "0.00元", which becomes "0.00" after
            // stripping, so no payment step is needed.
            if (tvPrice.getText().toString().replace("元", "").equals("0.00") && !freeSheet.equals("0.00")) {
                submitOrderRequest(4, "1", "0.00");
            } else {
                fetchBalanceAndPay();
            }
        }
    }

    /**
     * Password typed in the pay dialog, read by the order-created callback for payType 1.
     */
    private String payPassword;
    /**
     * Server payment-type response, passed to PayPopup.
     */
    PayType payType;
    /**
     * The single payment popup. It is replaced on each balance fetch and dismissed after a payment
     * starts.
     */
    PayPopup payPopup;
    /**
     * Pay password dialog. It is dismissed after a balance payment succeeds, and its password view
     * is reset when one fails.
     */
    Dialog passwordDialog;
    /**
     * Coupon id from the popup. It is cleared at each balance fetch and after a WechatPayManager
     * or AlipayPayer launch, and sent as "voucherId" when not empty.
     */
    private String selectedCoupon = "";

    /**
     * Fetches the wallet balance and, when both balance and displayed price are present, opens the
     * payment popup. Its choice leads to `submitOrderRequest` with the matching pay type.
     */
    private void fetchBalanceAndPay() {
        //查询余额并选择支付方式
        String price = tvPrice.getText().toString().replace("元", "");
        // A coupon chosen in an earlier popup does not carry over.
        selectedCoupon = "";
        OkGo.<MoneyModel>post(AppUrls.BALANCE)
                .execute(new JsonCallback<MoneyModel>(context, false) {
                    @Override
                    public void onSuccess(Response<MoneyModel> response) {
                        // "isPassword" is cached for the balance option below; "0" sends the user
                        // to set a password first.
                        if (!TextUtils.isEmpty(response.body().getIs_password())) {
                            SpUtils.put(context, "isPassword", response.body().getIs_password());
                        }
                        hideLoading();
                        String balance = response.body().getMoney();
                        if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(price)) {
                            // Closes any earlier popup so only one is on screen.
                            if (payPopup != null) {
                                payPopup.dismiss();
                                payPopup = null;
                            }
                            payPopup = new PayPopup(context, balance, 2, addresses.get(0).getCode_path(), Float.parseFloat(price), payType.getPayType());
                            payPopup.setListener(new PayPopup.PayTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(int type) {
                                    // Popup choice 0 maps to payType 2 (WechatPayManager), 1 to
                                    // payType 3 (AlipayPayer), and 2 to payType 1 (wallet balance
                                    // with password).
                                    if (type == 0) {
                                        submitOrderRequest(2, "0", price);
                                    } else if (type == 1) {
                                        submitOrderRequest(3, "0", price);
                                    } else if (type == 2) {
                                        String isPassword = (String) SpUtils.get(context, "isPassword", "");
                                        Intent intent2 = new Intent();
                                        // Without a pay password no order is created; the settings
                                        // screen opens instead.
                                        if (isPassword.equals("0")) {
                                            intent2.setClass(context, SettingPwdActivity.class);
                                            FragmentKuaiYunNew.this.startActivity(intent2);
                                        } else {
                                            // The order is created only after a password is
                                            // entered; cancel does nothing.
                                            passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.PayPasswordCallback() {
                                                @Override
                                                public void onPasswordEntered(String password) {
                                                    payPassword = password;
                                                    showLoading();
                                                    submitOrderRequest(1, "0", price);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                        }
                                    }

                                }
                            });
                            payPopup.setAmount(Float.parseFloat(price));
                            payPopup.setBalancePay(context, CommonUtils.formatTwoDecimals(Double
                                    .parseDouble(balance)));
                            payPopup.show();
                            // Recharge opens the top-up screen and closes the popup; a coupon pick
                            // only stores its id.
                            payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
                                @Override
                                public void setRecharge() {
                                    // 打开充值页面
                                    Intent intent3 = new Intent();
                                    intent3.setClass(context, RechageActivity.class);
                                    startActivity(intent3);
                                    payPopup.dismiss();
                                }

                                @Override
                                public void chooseCoupons(String id) {
                                    selectedCoupon = id;
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Response<MoneyModel> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtils.showOnUiThread(context, "请重试");
                    }
                });

    }

    /**
     * Creates the order, then acts on `payType`: 1 pays from the wallet, 2 starts
     * WechatPayManager, 3 starts AlipayPayer, and 4 finishes straight away. `type` is sent as the
     * "payType" parameter and `price` is passed to the payment step.
     */
    private void submitOrderRequest(int payType, String type, String price) {
        // "fourth_road" is "1" when MapUtils.isInBeijingArea accepts the stop list, otherwise "0".
        String isFour = MapUtils.isInBeijingArea(addresses) ? "1" : "0";
        // Every stop is copied in order; "town" gets the stop's city name and "address" the
        // "street POI" text.
        List<MainRouteModel> routeModels = new ArrayList<>();
        for (int i = 0; i < addresses.size(); i++) {
            MainRouteModel routeModel = new MainRouteModel();
            routeModel.setAddress(addresses.get(i).getAddressMore());
            routeModel.setProvince(addresses.get(i).getProvince());
            routeModel.setTown(addresses.get(i).getAddress());
            routeModel.setCodePath(addresses.get(i).getCode_path());
            routeModel.setName(addresses.get(i).getLinkman());
            routeModel.setMobile(addresses.get(i).getLinkMobile());
            routeModel.setLat(addresses.get(i).getLat());
            routeModel.setLng(addresses.get(i).getLng());
            routeModel.setCounty(addresses.get(i).getCounty());
            routeModel.setOrderAddress(addresses.get(i).getOrderAddress());
            routeModels.add(routeModel);
        }

        HttpParams httpParams = new HttpParams();
        if (!StringUtils.isEmpty(selectedCoupon)) {
            httpParams.put("voucherId", selectedCoupon);
        }
        // Truck orders send the chosen lengths, goods and vehicle ids and money "0.00"; the price
        // is negotiated.
        if (this.isTruckMode) {
            httpParams.put("category", "2");
            httpParams.put("busSize", busSize);
            httpParams.put("cargoCategory", cargoCategory);
            httpParams.put("cargoType", cargoType);
            httpParams.put("carType", carType);
            // Weight text plus unit, so "12.5" with "吨" is sent as "12.5吨", which
            // `applyOrderDetail` later splits by its last character.
            httpParams.put("cargoWeight", evCargoWeightUseCar.getText().toString() + cargoUnit);
            httpParams.put("money", "0.00");
            // A send-now order uses the submit moment, not the now-plus-ten-minutes text on
            // screen.
            if (sendType.equals("1")) {
                sendTime = DateUtils.dateToTimestamp(DateUtils.getCurrentDateTime());
            }
            httpParams.put("time", sendTime);
            httpParams.put("endTime", endTime);
        } else {
            httpParams.put("category", "1");
            httpParams.put("busSize", "0");
            httpParams.put("cargoCategory", "0");
            httpParams.put("cargoType", "0");
            // Normal orders send only the vehicle type; goods and size fields are zeroed.
            httpParams.put("carType", carTypeValue);
            httpParams.put("cargoWeight", "0");
            // Money is the shown price plus the free sheet, so "25.00元" with free sheet "5.00"
            // sends "30.00", the amount before the discount.
            httpParams.put("money", String.format("%.2f", Double.valueOf(Double.valueOf(tvPrice.getText().toString().replace("元", "")) + Double.valueOf(freeSheet))));
            if (sendType.equals("1")) {
                sendTime = DateUtils.dateToTimestamp(DateUtils.getCurrentDateTime());
            }
            httpParams.put("time", sendTime);
            httpParams.put("endTime", "0");
        }


        // The remaining parameters are the same for both modes; "fee", "return_fee" and
        // "orderCode" are sent as fixed zeros.
        OkGo.<OrderAddModel>post(AppUrls.ADD_ORDER)
                .params(httpParams)
                .params("fourth_road", isFour)
                .params("free_sheet", String.format("%.2f", Double.valueOf(freeSheet)))
                .params("contactser", et_link_man_now_use_car.getText().toString())
                .params("conMobile", et_link_mobile_now_use_car.getText().toString())
                .params("Did", extraDemandId)
                .params("payType", type)
                .params("type", sendType)
                .params("remark", orderNote)
                .params("service", "1")
                .params("distance", distance)
                .params("route", new Gson().toJson(routeModels))
                .params("fee", "0")
                .params("fee_apply", "0")
                .params("return_fee", "0")
                .params("orderCode", "0")
                .params("identity", String.valueOf(SpUtils.get(getActivity(), "identity", "")))
                .execute(new JsonCallback<OrderAddModel>(getActivity(), false) {
                    @Override
                    public void onStart(Request<OrderAddModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<OrderAddModel> response) {
                        // The server order code from the response is what each payment path uses.
                        if (payType == 1) {
                            payWithPassword(payPassword, response.body().getOrderCode(), price);
                        } else if (payType == 2) {
                            new WechatPayManager(getActivity())
                                    .payOrderWithVoucher("1", response.body().getOrderCode(), payPopup, price, selectedCoupon);
                            // The coupon goes to WechatPayManager and is then cleared so it is not
                            // sent again.
                            selectedCoupon = "";
                            if (payPopup != null) {
                                payPopup.dismiss();
                            }
                        } else if (payType == 3) {
                            // On AlipayPayer success, `onOrderPlaced` runs with the `orderCode`
                            // field, which is set at the end of this callback.
                            AlipayPayer alipayPayer = new AlipayPayer(getActivity(), new AlipayPayer.PayResultCallback() {
                                @Override
                                public void onPaySuccess(String result) {
                                    ToastUtils.showOnUiThread(context, "发布订单成功");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onOrderPlaced(orderCode);
                                        }
                                    }).start();
                                }

                                @Override
                                public void onPayCancel() {

                                }
                            });
                            alipayPayer.pay("1", response.body().getOrderCode(), price, selectedCoupon);
                            selectedCoupon = "";
                            if (payPopup != null) {
                                payPopup.dismiss();
                            }
                        } else if (payType == 4) {
                            // Orders needing no payment are finished right away with the returned
                            // code.
                            ToastUtils.showOnUiThread(getActivity(), "发布订单成功");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    onOrderPlaced(response.body().getOrderCode());
                                }
                            }).start();
                        }
                        response.body().getOid();
                        // Stored so a later WeChat success broadcast can be matched to this order.
                        orderCode = response.body().getOrderCode();
                        // Saves the contact used so the next form opens with it.
                        SpUtils.put(getContext(), "order_linkman", et_link_man_now_use_car.getText().toString());
                        SpUtils.put(getContext(), "order_mobile", et_link_mobile_now_use_car.getText().toString());
                    }

                    @Override
                    public void onError(Response<OrderAddModel> response) {
                        super.onError(response);
                        hideLoading();
                    }

                    // Runs after success or error. Loading is hidden and the confirm button is
                    // enabled again 2 s later.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        btConfirm.setEnabled(true);
                                    }
                                }, 2000);
                    }
                });
    }

    /**
     * Pays an order from the wallet with the typed password and the optional coupon. Success with
     * an order code closes the dialogs and finishes the order; an error clears the password boxes
     * for another try.
     */
    private void payWithPassword(String payPassword, String orderCode, String price) {
        HttpParams httpParams = new HttpParams();
        if (!StringUtils.isEmpty(selectedCoupon)) {
            httpParams.put("voucherId", selectedCoupon);
        }
        PostRequest req = OkGo.post(AppUrls.BALANCE_PAY)
                .params(httpParams)
                .params("money", price)
                .params("orderPwd", payPassword)
                .params("type", "1")
                .params("orderCode", orderCode);
        req.execute(new JsonCallback<TipAddModel>(context, false) {
            @Override
            public void onSuccess(Response<TipAddModel> response) {
                hideLoading();
                if (passwordDialog != null) {
                    passwordDialog.dismiss();
                }
                // An empty order code in the reply finishes nothing; only the loading indicator
                // and password dialog are closed.
                if (!TextUtils.isEmpty(response.body().getOrderCode())) {

                    ToastUtils.showOnUiThread(context, "发布订单成功");
                    if (payPopup != null) {
                        payPopup.dismiss();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            onOrderPlaced(response.body().getOrderCode());
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Response<TipAddModel> response) {
                super.onError(response);
                hideLoading();
                if (passwordDialog != null) {
                    PasswordView passwordView = passwordDialog.findViewById(R.id.passwordView);
                    passwordView.reset();
                }
            }
        });

    }


    /**
     * Finishes a placed order. On the UI thread it broadcasts "cn.lansabex.show.act", calls
     * "defray", then opens the order detail and resets the form. Callers may run on a worker
     * thread.
     */
    private void onOrderPlaced(String orderCode) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Other parts of the app can react to the new order through this broadcast.
                Intent intent4 = new Intent("cn.lansabex.show.act");
                intent4.putExtra("orderCode", orderCode);
                getActivity().sendBroadcast(intent4);
                OkGo.<List<String>>post(AppUrls.BASE_URL + "defray")
                        .params("order_code", orderCode)
                        .execute(new JsonCallback<List<String>>(getActivity(), false, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                intent.putExtra("extra_orderid", orderCode);
                                intent.putExtra("newOrder", "");

                                startActivity(intent);
                                // The form resets only after "defray" succeeds; on error it keeps
                                // its contents.
                                FragmentKuaiYunNew.this.orderCode = "";
                                resetForm();
                            }

                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);
                            }
                        });
            }
        });

        // This block runs on the calling thread, not inside the UI runnable.
        try {
            // Order code, token, app key and user id are packed as JSON, encrypted with
            // AesCipherUtils, and posted to the notify and push endpoints without a callback.
            // Errors are only logged.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderCode", orderCode);
            jsonObject.put("token", (String) SpUtils.get(getActivity(), "token", ""));
            jsonObject.put("sign", JsonCallback.getAppKey(getActivity()));
            jsonObject.put("id", (String) SpUtils.get(getActivity(), "userid", ""));
            String data = AesCipherUtils.encrypt(String.valueOf(jsonObject));
            OkGo.post(AppUrls.ORDER_NOTIFY)
                    .params("data", data)
                    .execute();
            OkGo.post(AppUrls.ORDER_PUSH)
                    .params("data", data)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: agreement box, start region,
     * last stop region, non-zero distance, send time, contact name and phone. Truck mode then
     * needs vehicle, length, goods and weight; normal mode needs a price text. Middle stops are
     * not checked here.
     */
    private boolean validateInput() {


        if (!((CheckBox) rootView.findViewById(R.id.checkbox_now_use_car)).isChecked()) {
            ToastUtils.showOnUiThread(getActivity(), "请先阅读并同意《货物托运服务协议》");
            return false;
        }
        // A stop counts as filled when it has a region code, which the reverse geocode sets.
        if (StringUtils.isEmpty(this.addresses.get(0).getCode_path())) {
            ToastUtils.showOnUiThread(getActivity(), "请添加发货地");
            return false;
        }

        if (StringUtils.isEmpty(this.addresses.get(this.addresses.size() - 1).getCode_path())) {
            ToastUtils.showOnUiThread(getActivity(), "请完善地址信息");
            return false;
        }

        // Distance is 0 until a distance request succeeds, and is set back to 0 on failure.
        if (distance == 0) {
            ToastUtils.showOnUiThread(getActivity(), distanceErrorText);
            return false;
        }

        if (StringUtils.isEmpty(mSendTime.getText().toString())) {
            ToastUtils.showOnUiThread(getActivity(), "请选择发货时间");
            return false;
        }

        if (StringUtils.isEmpty(et_link_man_now_use_car.getText().toString())) {
            ToastUtils.showOnUiThread(getActivity(), "请填写订单联系人");
            return false;
        }

        if (StringUtils.isEmpty(et_link_mobile_now_use_car.getText().toString())) {
            ToastUtils.showOnUiThread(getActivity(), "请填写联系电话");
            return false;
        }
        if (isTruckMode) {
            if (StringUtils.isEmpty(carType)) {
                ToastUtils.showOnUiThread(getActivity(), "请选择车型");
                return false;
            }
            if (StringUtils.isEmpty(busSize)) {
                ToastUtils.showOnUiThread(getActivity(), "请选择车长");
                return false;
            }
            if (StringUtils.isEmpty(tvGoodsTypeUseCar.getText().toString())) {
                ToastUtils.showOnUiThread(getActivity(), "请选择货物类型");
                return false;
            }

            if (StringUtils.isEmpty(evCargoWeightUseCar.getText().toString())) {
                ToastUtils.showOnUiThread(getActivity(), "请选填写货物重量/体积");
                return false;
            }
        } else {
            // The price text is emptied while a price request runs, so this waits for it.
            if (tvPrice.getText().length() == 0) {
                ToastUtils.showOnUiThread(getActivity(), "等待计价完成");
                return false;
            }
        }

        return true;
    }


    /**
     * Unit appended to the weight: "吨" or "方". It is kept in step with `spinnerMain`.
     */
    private String cargoUnit = "吨";

    /**
     * Loads vehicle banners for `adCode` and rebuilds the pager. It reselects the current vehicle
     * type, hides the pager for 100 ms, and wires the detail tap and the previous/next buttons.
     */
    private void loadBanners() {
        //加载banner
        if (slidePagerView == null)
            return;

        PostRequest req = OkGo.post(AppUrls.CAR_BANNERS)
                .params("adcode", adCode);
        req.execute(new JsonCallback<List<BannerInfoModel>>(getContext(), false, false) {
            @Override
            public void onStart(Request<List<BannerInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<List<BannerInfoModel>> response) {
                super.onSuccess(response);
                List<BannerInfoModel> banners = new ArrayList<>();
                // The reply is copied into a new list so the page listener and click handler hold
                // this load's data.
                List<BannerInfoModel> singleBanners = response.body();

                // Touches on the banner area are forwarded to the pager so swipes on the surround
                // also move it.
                banners.addAll(singleBanners);
                ((View) slidePagerView.getParent()).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return slidePagerView.dispatchTouchEvent(motionEvent);
                    }
                });
                // Replaces the listener's list before the pager fires page events for the new
                // data.
                if (bannerPageListener != null) {
                    bannerPageListener.banners = banners;
                }
                slidePagerView.setData(banners);
                // Restores the page of the current `carTypeValue`, so a reload keeps the chosen
                // vehicle.
                slidePagerView.recreate(AllCarType.Type2Position("" + carTypeValue));
                // Hidden for 100 ms, then shown again.
                slidePagerView.setVisibility(View.INVISIBLE);
                slidePagerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidePagerView.setVisibility(View.VISIBLE);
                    }
                }, 100);


                slidePagerView.setOnMenuClickListener(new ViewPagerSlide.OnItemClick() {
                    @Override
                    public void click(int pos) {
                        // Pager positions repeat the banners, so with 5 banners position 2503 maps
                        // to banner 3.
                        int position = pos % banners.size();
                        showCarDetail(banners.get(position), position);
                    }
                });
                // The page listener is registered once, and its list is replaced on every load.
                if (bannerPageListener == null) {
                    // Registered only on the first load, so no second listener is ever added.
                    bannerPageListener = new PageChangeListener(banners);
                    slidePagerView.addOnPageChangeListener(bannerPageListener);
                }

                rootView.findViewById(R.id.slidepager_view_pre).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Buttons step one page back or forward; the page listener handles
                        // wrap-around and mode changes.
                        int current = slidePagerView.getCurrentItem();
                        slidePagerView.setCurrentItem(current - 1);

                    }
                });

                rootView.findViewById(R.id.slidepager_view_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int current = slidePagerView.getCurrentItem();
                        slidePagerView.setCurrentItem(current + 1);

                    }
                });
            }
        });
    }

    /**
     * A vehicle page change with a known distance only reprices. Other triggers, or a zero
     * distance, request the distance again. Without two filled stops the price bar is hidden and
     * the form padding cleared.
     */
    private void updateDistance(String from) {
        com.apkfuns.logutils.LogUtils.e("distance from_" + from);
        if (hasTwoAddresses()) {
            if (from.startsWith("pageChange_") && distance != 0) {
                requestPrice(addresses.get(0).getCode_path(), String.valueOf(distance), "pageChange_");
            } else {
                // Exceptions from building the distance request are logged and no request is sent.
                try {
                    requestDistance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            rootView.findViewById(R.id.ll_price).setVisibility(View.GONE);
            llDetail.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 0));
        }
    }

    /**
     * Sends every stop with a region code to "getOrderDistance", converted by CoordinateConverter
     * from Baidu coordinates. The format is "lng,lat;" per stop with the last ";" cut, for example
     * "116.1,39.9;116.5,40.0". Stops with an empty region code are skipped. A non-empty reply sets
     * `distance` and requests the price.
     */
    private void requestDistance() throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < addresses.size(); i++) {
            if (!StringUtils.isEmpty(addresses.get(i).getCode_path())) {
                CoordinateConverter converter = new CoordinateConverter(getActivity());
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(new DPoint(Double.valueOf(addresses.get(i).getLat()), Double.valueOf(addresses.get(i).getLng())));
                DPoint desLatLng = converter.convert();
                stringBuilder.append(desLatLng.getLongitude()).append(",").append(desLatLng.getLatitude()).append(";");
            }
        }

        OkGo.<DistanceModel>post(AppUrls.BASE_URL + "getOrderDistance")
                .params("lng_lat",
                        stringBuilder.toString().substring(
                                0, stringBuilder.length() - 1))
                .execute(
                        new JsonCallback<DistanceModel>(getActivity(), false) {
                            @Override
                            public void onStart(
                                    Request<DistanceModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(
                                    Response<DistanceModel> response) {
                                super.onSuccess(response);
                                com.apkfuns.logutils.LogUtils.e("distance gaode->" + response.body().distance);
                                // An empty distance keeps `distance` at 0 and makes no price
                                // request, so `validateInput` later shows `distanceErrorText`.
                                if (StringUtils.isEmpty(response.body().getDistance())) {
                                    distance = 0;
                                } else {
                                    distance = Integer.parseInt(response.body().getDistance());
                                    // The price request uses the start stop's region code and the
                                    // raw distance string.
                                    requestPrice(addresses.get(0).getCode_path(), response.body().distance, "distance_");
                                }
                            }

                            // On failure the distance is reset and the price bar removed.
                            @Override
                            public void onError(Response<DistanceModel> response) {
                                super.onError(response);
                                distance = 0;
                                rootView.findViewById(R.id.ll_price).setVisibility(View.GONE);
                                llDetail.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 0));
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        });
    }

    /**
     * Refreshes the cached audit state in SpUtils; the result is used only by later checks.
     */
    private void fetchAuditStatus() {
        OkGo.<ShowAuditModel>post(AppUrls.AUDIT_STATUS).execute(new JsonCallback<ShowAuditModel>(context, false) {
            @Override
            public void onSuccess(Response<ShowAuditModel> response) {
                String s = response.body().getAudit();
                SpUtils.put(context, "audit", s);
            }
        });
    }

    /**
     * Only accounts with identity "2" are checked, using the audit value already cached. "0" opens
     * a dialog leading to authentication, "1" (in review) and "3" (rejected) show a toast, and all
     * three block the order. Any other value lets it go on.
     */
    private boolean checkAuditStatus() {
        if (SpUtils.get(context, "identity", "").equals("2")) {
            // This refresh answers asynchronously; the lines below read the value stored earlier,
            // so a new state applies from the next tap.
            fetchAuditStatus();
            String audit = String.valueOf(SpUtils.get(context, "audit", ""));
            if (audit.equals("0")) {
                // 未认证，提示去认证
                final Dialog dialog = new Dialog(context);
                // The dialog is closed only by its buttons, not by tapping outside.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_audit, null));
                dialog.show();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // 设置弹窗的位置
                layoutParams.gravity = Gravity.CENTER;

                //设置弹窗的宽度为屏幕的80%
                layoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
                // Lays the dialog out behind the system bars.
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                dialog.getWindow().setAttributes(layoutParams);
                // 设置弹窗的背景颜色为透明
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                View bt_cancle = dialog.findViewById(R.id.dialog_bt_cancle);
                View bt_audit = dialog.findViewById(R.id.dialog_bt_audit);
                bt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                bt_audit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, AuthenticationActivity.class));
                        dialog.dismiss();
                    }
                });
                return true;
            } else if (audit.equals("1")) {
                ToastUtils.showOnUiThread(context, "您的信息正在审核中,无法下单,如有疑问请联系客服!");
                return true;
            } else if (audit.equals("3")) {
                //已拒绝
                ToastUtils.showOnUiThread(context, "审核未通过，请重新上传相关证件照");
                return true;

            }

        }
        // Other identities, and audit values outside "0", "1" and "3", are not blocked.
        return false;

    }

    /**
     * Code of the last order created, cleared after "defray" succeeds. The WeChat success
     * broadcast compares against it.
     */
    private String orderCode = "";

    /**
     * Gson target for the distance reply; the distance arrives as a string and is parsed to int on
     * success.
     */
    private class DistanceModel implements Serializable {
        String distance;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }

    /**
     * Route distance from the server; 0 means unknown. Page changes reuse it instead of asking
     * again.
     */
    private int distance = 0;
    /**
     * Toast shown by `validateInput` while `distance` is 0.
     */
    private String distanceErrorText = "距离计算失败";

    /**
     * Truck mode shows "议价" without a request. Normal mode posts vehicle type, start region and
     * distance and shows the price minus the free sheet. `from` "distance_" also moves the form
     * into route position.
     */
    private void requestPrice(String adcode, String distance, String from) {

        if (this.isTruckMode) {
            hideLoading();

            rootView.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
            // Truck mode hides the arrow and total and shows an empty detail line.
            tvPrice.setText("议价");
            tvPriceDetail.setText("");
            tvPriceDetail.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_price_arrow).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_total).setVisibility(View.GONE);
            // Padding is applied after 100 ms so the price bar's height can be read.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (from.equals("distance_")) {
                        llDetail.setPadding(0, 0, 0, rootView.findViewById(R.id.ll_price).getHeight() + 2);
                        scrollChild.initPosition(true, true);
                    }

                }
            }, 100);

        } else {
            PostRequest req = OkGo.post(AppUrls.PRICE);
            // This branch runs only outside truck mode, so the type sent is `carTypeValue`.
            req.params("type", isTruckMode ? 5 : carTypeValue)
                    .params("adcode", adcode)
                    .params("distance", distance);
            req.execute(new JsonCallback<GetPriceModel>(getActivity(), false) {
                @Override
                public void onStart(
                        Request<GetPriceModel, ? extends Request> request) {
                    super.onStart(request);
                    // Clears the price at request start, so `validateInput` blocks until the reply
                    // arrives.
                    tvPrice.setText("");
                    tvPriceDetail.setVisibility(View.GONE);
                    rootView.findViewById(R.id.iv_price_arrow).setVisibility(View.GONE);
                    rootView.findViewById(R.id.tv_total).setVisibility(View.GONE);

                }

                @Override
                public void onSuccess(Response<GetPriceModel> response) {
                    hideLoading();
                    rootView.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
                    // Bottom padding equals the price bar height plus 2 px, so the form's end is
                    // not covered by the bar.
                    llDetail.setPadding(0, 0, 0, rootView.findViewById(R.id.ll_price).getHeight() + 2);
                    if (from.equals("distance_")) {
                        scrollChild.initPosition(true, true);
                    }
                    // Kept for submit: "money" adds it back and `choosePayMethod` checks it for a
                    // fully covered order.
                    freeSheet = response.body().getFree_sheet();

                    // Price "35.5" with free sheet "5" shows "30.50元". A free sheet larger than
                    // the price shows a negative amount.
                    String fullPrice = String.format("%.2f元", Double.parseDouble(response.body().getPrice()) - Double.parseDouble(freeSheet));
                    SpannableString spannable = new SpannableString(fullPrice);
                    // Only the final "元" is sized to 14 dp.
                    spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(getActivity(), 14)), fullPrice.length() - 1, fullPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(spannable);
                    tvPriceDetail.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.iv_price_arrow).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.tv_total).setVisibility(View.VISIBLE);
                    SpannableString detailSpan = new SpannableString("运费预估价，明细查看运费详情");
                    ForegroundColorSpan fspan = new ForegroundColorSpan(Color.parseColor("#4873FF"));
                    // Colours the last four characters, "运费详情".
                    detailSpan.setSpan(fspan, "运费预估价，明细查看运费详情".length() - 4, "运费预估价，明细查看运费详情".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPriceDetail.setText(detailSpan);
                    tvPriceDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The detail screen receives the shown price, the distance, the
                            // vehicle type and the start region and city.
                            if (!tvPrice.getText().toString().equals("议价")) {
                                Intent intent = new Intent();
                                String price = tvPrice.getText().toString().replace("元", "");
                                intent.setClass(getActivity(), ShippingDetailActivity.class);
                                intent.putExtra("extra_price", price);
                                intent.putExtra("extra_ordercode", "0");
                                intent.putExtra("extra_kilometer", distance + "");
                                intent.putExtra("extra_type", String.valueOf(carTypeValue));
                                intent.putExtra("extra_codepath", addresses.get(0).getCode_path());
                                intent.putExtra("extra_city", addresses.get(0).getAddress());
                                startActivity(intent);
                            }
                        }
                    });

                }

                // On error the price text is emptied, which keeps confirm blocked.
                @Override
                public void onError(Response<GetPriceModel> response) {
                    super.onError(response);
                    hideLoading();
                    tvPrice.setText("");
                    rootView.findViewById(R.id.tv_total).setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

    }

    /**
     * Vehicle type id for normal orders, set from the pager via AllCarType.convert; it starts at
     * 1.
     */
    private int carTypeValue = 1;
    /**
     * Free-sheet amount as a decimal string from the price reply, "0.00" until the first price
     * arrives.
     */
    private String freeSheet = "0.00";

    /**
     * Toggles the price-detail popup. A showing popup is dismissed and dropped; otherwise a new
     * full-width popup is shown 50 dp down at the top of the window.
     */
    private void togglePriceDetail() {
        if ((priceDetailPopup != null) && (priceDetailPopup.isShowing())) {
            priceDetailPopup.dismiss();
            priceDetailPopup = null;
        } else {
            priceDetailPopup = new PopupWindow(context);
            priceDetailPopup.setWidth(DisplayUtils.getScreenWidth(context));
            priceDetailPopup.setAnimationStyle(R.style.PayPopwindow_Anim);
            View view = View.inflate(context, R.layout.v3_view_price_detail, null);
            priceDetailPopup.setContentView(view);
            // A transparent background lets the popup dismiss on outside touches.
            priceDetailPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            priceDetailPopup.showAtLocation((View) rootView.findViewById(R.id.ll_price), Gravity.TOP, 0, DisplayUtils.dp2px(context, 50));
        }
    }


    /**
     * Drops the raised pin bubble back into place. It runs only when no raise is running and the
     * bubble sits exactly 10 dp up, moving it to 0 in 200 ms with the bar and shadow and ending in
     * a small bounce. Otherwise it cancels a running bounce.
     */
    private void animateAddressUp() {
        //动画显示
        View view = rootView.findViewById(R.id.fl_address_top);

        // 10 dp in pixels; the bubble moves this far and the top bar half as far.
        int distance1 = DisplayUtils.dp2px(getActivity(), 10);
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{-distance1, 0});
            showAnimator.setDuration(200);
        }
        com.apkfuns.logutils.LogUtils.e("chooseMapEnd------end.isRunning()=" + showAnimator.isRunning() + ",getTranslationY=" + view.getTranslationY() + ",distance=" + distance1);
        // The exact-offset check means a pin that was never lowered is not animated.
        if (!showAnimator.isRunning() && view.getTranslationY() == -distance1) {
            showAnimator.start();
            //拖动地址的顶部上升
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.findViewById(R.id.mAdderss_bar), "translationY", new float[]{-distance1 >> 1, 0});
            // `-distance1 >> 1` is half the offset, rounded down: −30 px gives −15 and −31 gives
            // −16.
            animator1.setDuration(100).start();

            // The shadow widens back from half to full width as the pin lands.
            ObjectAnimator shadownObject = ObjectAnimator.ofFloat(rootView.findViewById(R.id.mAdderss_shadow), "scaleX", new float[]{0.5f, 1});
            shadownObject.setDuration(300).start();
            //第一次弹性下落
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                // After the drop, a 500 ms bounce of −8, 0, −4, 0 px settles the bubble.
                @Override
                public void onAnimationEnd(Animator animator) {
                    //第二次回弹
                    bounceAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{-8.0f, 0, -4.0f, 0});
                    bounceAnimator.setDuration(500).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // Called while a raise is already running or the bubble is not fully up: only the
            // bounce is stopped.
            if (bounceAnimator != null) {
                bounceAnimator.cancel();
            }
        }

    }

    /**
     * Lifts the pin bubble 10 dp over 200 ms, with the bar moving half as far and the shadow
     * shrinking to half width. It runs only when no lift is running and the bubble is within 1.5
     * px of rest, so repeated moves during a drag start it once.
     */
    private void animateAddressDown() {
        // 将地址气泡沿 y 轴上移 10dp

        int distance1 = DisplayUtils.dp2px(getActivity(), 10);

        View view = rootView.findViewById(R.id.fl_address_top);
        // A running bounce is stopped first so it does not fight the lift.
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
        // Built once, with the offset taken from this first call.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -distance1});
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        com.apkfuns.logutils.LogUtils.e("chooseMapEnd------start.isRunning()=" + hideAnimator.isRunning() + ",getTranslationY=" + view.getTranslationY() + ",distance=" + distance1);
        //判断是否有动画在执行
        if (!hideAnimator.isRunning() && (view.getTranslationY() >= -1.5)) {

            hideAnimator.start();

            //拖动地址的顶部下压
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view.findViewById(R.id.mAdderss_bar), "translationY", new float[]{0, -distance1 >> 1});
            animator1.setDuration(100).start();
            ObjectAnimator shadownObject = ObjectAnimator.ofFloat(rootView.findViewById(R.id.mAdderss_shadow), "scaleX", new float[]{1f, 0.5f});
            shadownObject.setDuration(200).start();

        }


    }


    /**
     * No extra data loading is needed here.
     */
    @Override
    protected void initData2() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Destroys the map view and unbinds the views when the fragment's view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unbinder.unbind();
    }

    private String extraDemandId = "";
    private String orderNote = "";

    /**
     * Results need non-null data. RESULT_OK with 145 or 146 reads a picked contact; requests 147
     * and 148 use their own result codes (2 and 1) instead of RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            //成功码是-1
            if (resultCode == Activity.RESULT_OK) {
                // The contact's name and id come from the picked URI, and its numbers from the
                // phone table by contact id.
                if (requestCode == 145 || requestCode == 146) {
                    try {
                        ContentResolver reContentResolverol = getActivity().getContentResolver();
                        Uri contactData = intent.getData();
                        //通过这个返回的uri获得联系人对象
                        Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
                        cursor.moveToFirst();
                        //得到联系人名称
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        //得到联系人id
                        String contactsID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        //得到具体联系人的联系方式
                        Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactsID}, null);

                        // Each number row overwrites the fields, so a contact with several numbers
                        // ends with the last one.
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // Code 145 fills the address dialog only while it is still showing.
                            if (addressDialog != null && addressDialog.isShowing() && requestCode == 145) {
                                EditText editText = (EditText) addressDialog.findViewById(R.id.ev_name);
                                EditText editNumber = (EditText) addressDialog.findViewById(R.id.ev_phone);
                                editNumber.setText(usernumber);
                                editText.setText(username);
                            }
                            // Code 146 fills the order contact fields.
                            if (requestCode == 146) {
                                et_link_mobile_now_use_car.setText(usernumber);
                                et_link_man_now_use_car.setText(username);

                            }
                        }
                        // The phone cursor is closed here; the picked-contact cursor came from
                        // managedQuery.
                        phone.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showOnUiThread(getActivity(), "没有获取到读取联系人数据！");
                    }
                }
            } else {
                // Any read error is logged and reported with a toast.
                if (requestCode == 148 && resultCode == 1) {
                    // 订单备注
                    {
                        // The note text returned with result code 1 is stored and shown.
                        orderNote = intent.getStringExtra("ordernote");
                        tvOrderNote.setText(orderNote);
                    }
                } else if (requestCode == 147 && resultCode == 2) {
                    // 附加需求
                    extraDemandId = intent.getStringExtra("extra_extrademand");
                    Log.i("extraId", "onActivityResult: ---->>" + extraDemandId);
                    // The extra-demand ids are kept for the "Did" order parameter and the label is
                    // shown.
                    String tvitem = intent.getStringExtra("extra_extrademandtxt");
                    tvDemandTxt.setText(tvitem);
                }
            }
        }
    }

    //monitor scroll Listener
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Banner list for the current load, replaced by `loadBanners` each time.
         */
        List<BannerInfoModel> banners;

        public PageChangeListener(List<BannerInfoModel> bannerInfoModels) {
            this.banners = bannerInfoModels;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        /**
         * Wraps the endless pager and sets the mode. Position 0 jumps to `size*500`, which is the
         * same banner (with 5 banners, 2500 % 5 = 0) and leaves room to swipe back. The last index
         * of each cycle is truck mode. Then it updates the vehicle type and reprices.
         */
        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                slidePagerView.setCurrentItem(banners.size() * 500);
            }
            com.apkfuns.logutils.LogUtils.e("onPageSelected----" + (position % banners.size()));
            if (position % banners.size() == banners.size() - 1) {
                // Entering truck mode with a scheduled time clears it, since the two time pickers
                // produce different values.
                if (sendType.equals("2") && !isTruckMode) {
                    mSendTime.setText("");
                    sendTime = "0";
                }
                // Truck mode shows the length, goods and weight fields.
                isTruckMode = true;
                rootView.findViewById(R.id.ll_truck_attribute).setVisibility(View.VISIBLE);
            } else {
                // Leaving truck mode with a scheduled time clears the time and the pick-up window.
                if (sendType.equals("2") && isTruckMode) {
                    mSendTime.setText("");
                    sendTime = "0";
                    endTime = "0";
                }
                isTruckMode = false;
                rootView.findViewById(R.id.ll_truck_attribute).setVisibility(View.GONE);
            }
            // The page is reduced to its banner index before mapping to a vehicle type.
            carTypeValue = AllCarType.convert(position % banners.size());
            // The "pageChange_" prefix lets `updateDistance` reprice with the known distance
            // instead of asking for it again.
            updateDistance("pageChange_" + position);


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Reverse-geocode results fill the selected stop: a label, region code, coordinates, province,
     * district and street. A change of start region reloads banners.
     */
    private final OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            com.apkfuns.logutils.LogUtils.e("onGetGeoCodeResult " + geoCodeResult.status);
        }

        @Override
        public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult result) {
            com.apkfuns.logutils.LogUtils.e("onGetReverseGeoCodeResult " + result.status);
            //地图上拖动时，逆地理编码获取地址
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // A failed search shows a toast and leaves the stop unchanged.
                ToastUtils.showOnUiThread(getActivity(), "没有找到检索结果");
                return;
            } else {
                // Results with a non-zero country code are refused with a toast.
                if (result.getAddressDetail().countryCode != 0) {
                    ToastUtils.showOnUiThread(getActivity(), "暂不支该城市区域");
                    return;
                }

            }
            // A result arriving after the view is gone is dropped.
            if (rootView == null || tvAdderss == null) {
                return;
            }

            com.apkfuns.logutils.LogUtils.e("countryCode " + new com.google.gson.Gson().toJson(result.getAddressDetail()));
            updateScrollPosition("map changed");

            // Main address text is district + street + street number.
            String address = String.format("%s", (result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber));

            // Named place from the first POI; it stays "" when there are none.
            String addressMore = "";
            try {
                addressMore = (result.getPoiList().get(0).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int adcode = result.getAdcode();
            com.apkfuns.logutils.LogUtils.e("ADCODE " + adcode);
            String city = result.getAddressDetail().city;
            // Without a pending name the stop stores "address POI" and the pin label shows the POI
            // or street and number. With one, the pending text is stored and its part after the
            // first space labelled.
            if (StringUtils.isEmpty(pendingAddress)) {
                addresses.get(selectedIndex).setAddressMore(address + " " + addressMore);
                // 地址
                if (StringUtils.isEmpty(addressMore)) {
                    tvAdderss.setText(result.getAddressDetail().street + result.getAddressDetail().streetNumber);
                } else {
                    tvAdderss.setText(addressMore);
                }
            } else {
                addresses.get(selectedIndex).setAddressMore(pendingAddress);
                    try {
                        tvAdderss.setText(pendingAddress.split(" ")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvAdderss.setText(pendingAddress);
                    }
                pendingAddress = "";
            }
            // City, region code, coordinates and admin fields always come from the geocoder, even
            // when a pending name set the label.
            addresses.get(selectedIndex).setAddress(city);
            addresses.get(selectedIndex).setCode_path("" + adcode);
            addresses.get(selectedIndex).setLat(String.valueOf(result.getLocation().latitude));
            addresses.get(selectedIndex).setLng(String.valueOf(result.getLocation().longitude));
            addresses.get(selectedIndex).setCounty(result.getAddressDetail().district);
            addresses.get(selectedIndex).setProvince(result.getAddressDetail().province);
            addresses.get(selectedIndex).setStreet(result.getAddressDetail().street);
            addresses.get(selectedIndex).setTown(result.getAddressDetail().town);
            // Redraws the step list with the updated stop.
            addressView.initData(addresses);

            // For the start stop, banners reload when the first four digits of the region change.
            // Region "123401" stays after a result 123499 (same "1234"), but 567801 triggers a
            // reload.
            if (selectedIndex == 0) {
                String addressCode = String.valueOf(adcode);
                try {
                    if (!adCode.startsWith(addressCode.substring(0, 4))) {
                        adCode = addressCode;
                        loadBanners();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Timed steps for map gestures. 0 hides the price and redraws the dotted line. 1
     * reverse-geocodes the centre when the pin is visible. 2 raises the pin. 3 ends a two-finger
     * drag by showing price and markers.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 取地图中心点的地址
                    if (rootView.findViewById(R.id.cl_address).getVisibility() != View.GONE) {
                        // The map centre is the pin point, so geocoding it fills the edited stop.
                        LatLng latLng = mMapView.getMap().getMapStatus().target;

                        // Reverse geocode within radius 1000 around the centre; the listener
                        // writes the result.
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).radius(1000));
                        // A stale dotted line is removed once the centre is being geocoded.
                        if (dottedOverlay != null) {
                            dottedOverlay.remove();
                        }
                    }
                    break;
                case 2:
                    animateAddressUp();
                    break;

                // Drag over: the price bar returns only when a distance is known, the form returns
                // to route position, and markers come back with the pin icon.
                case 3:
                    isMapDragging = false;
                    if (distance!=0)rootView.findViewById(R.id.ll_price).setVisibility(View.VISIBLE);

                    //移动完成后
                    scrollChild.initPosition(true, true);
                    showAddressMarkers(true);
                    break;
                // Scrolls the form to top and hides the price while the pin is being placed.
                case 0:
                    scrollChild.fling(0);
                    scrollChild.smoothScrollTo(0, 0);
                    rootView.findViewById(R.id.ll_price).setVisibility(View.GONE);

                    // In the two-stop route view, a dotted line is drawn from the map centre to
                    // the edited stop, replacing any earlier one.
                    if (hasTwoAddresses() && addresses.size() == 2) {
                        if (dottedOverlay != null) {
                            dottedOverlay.remove();
                        }

                        LatLng startLatLng = mMapView.getMap().getMapStatus().target;
                        LatLng endLatLng = addresses.get(selectedIndex).getLatLng();
                        OverlayOptions lineoptions = new PolylineOptions();

                        ((PolylineOptions) lineoptions).color(1358917158);
                        ((PolylineOptions) lineoptions).dottedLine(true);
                        ((PolylineOptions) lineoptions).dottedLineType(PolylineDottedLineType.DOTTED_LINE_SQUARE);
                        ((PolylineOptions) lineoptions).width(3);
                        List<LatLng> points = new ArrayList<>();
                        points.add(endLatLng);
                        points.add(startLatLng);
                        ((PolylineOptions) lineoptions).points(points);
                        // The handle is kept so the next message 0 or 1 can remove this line.
                        dottedOverlay = mMapView.getMap().addOverlay(lineoptions);

                    }
                    break;
            }
        }
    };

}
