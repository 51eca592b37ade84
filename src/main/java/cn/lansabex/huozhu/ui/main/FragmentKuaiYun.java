/*
 * Runs the quick-freight order form: the user picks a vehicle tab, fills route stops in a step
 * view and, for trucks, picks lengths and types, a cargo type and a weight, then starts an
 * immediate or scheduled order. Each route change goes through startGetPrice, which calls
 * requestDistance; that sends converted coordinates to the server and then either calls fetchPrice
 * for regular vehicles or shows a fixed "negotiable" label for trucks. The fields addressList,
 * distanceKm, isTruck, carTypeId, busSize, carType and the cargo fields are shared by the pickers,
 * the pricing calls and the submit path. Submitting runs the checks in onViewClicked, then
 * loadPayTypeAndSubmit, buildRouteModels and finally openUseCarActivity. A previous order can
 * prefill the form through fillOrderData, reached from a broadcast, an EventBus event or the
 * "detailModel" JSON kept in SpUtils.
 */
package cn.lansabex.huozhu.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lansabex.core.callback.JsonCallback;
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
import cn.lansabex.huozhu.model.CargoTypeModel;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.EventBus_orderAdd;
import cn.lansabex.huozhu.model.GetPriceModel;
import cn.lansabex.huozhu.model.IsMessageModel;
import cn.lansabex.huozhu.model.MainRouteModel;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.PayType;
import cn.lansabex.huozhu.model.PopCarTypeModel;
import cn.lansabex.huozhu.model.PopLengthModel;
import cn.lansabex.huozhu.model.ShowAuditModel;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.ui.map.MapSelectAddressActivity;
import cn.lansabex.huozhu.ui.oftenroute.OftenRouteListActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingDetailActivity;
import cn.lansabex.huozhu.ui.usercar.UseCarActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.AssetDataLoader;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.MapUtils;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.view.GoodsTypeView;
import cn.lansabex.huozhu.view.MainStepViewV2;
import cn.lansabex.huozhu.view.MainTabView;
import cn.lansabex.huozhu.view.MyCarTypeView;
import cn.lansabex.huozhu.view.TimePicker.PickerDialog;
import cn.lansabex.huozhu.view.TunckTimePicker.SendOrder_ChooseTimePopNew;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.NetworkUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the quick-freight tab; views are bound by ButterKnife in onCreateView and unbound
 * in onDestroyView, so bound fields are usable only between those two calls.
 */
public class FragmentKuaiYun extends BaseFragment {

    @BindView(R.id.mainTabView)
    MainTabView mainTabView;
    @BindView(R.id.stepView_main)
    MainStepViewV2 stepViewMain;
    @BindView(R.id.ll_appoint_use_car)
    LinearLayout llAppointUseCar;
    @BindView(R.id.tv_now_use_car)
    TextView tvNowUseCar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    @BindView(R.id.view_line_1)
    View viewLine1;
    @BindView(R.id.view_line_2)
    View viewLine2;
    @BindView(R.id.tv_car_length)
    TextView tvCarLength;
    @BindView(R.id.rl_car_length)
    RelativeLayout rlCarLength;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.rl_car_type)
    RelativeLayout rlCarType;
    @BindView(R.id.spinner_main)
    Spinner spinnerMain;
    @BindView(R.id.et_car_weight)
    EditText etCarWeight;
    @BindView(R.id.rl_car_weight)
    RelativeLayout rlCarWeight;
    /**
     * City name of the current order city; taken from a location fix, a stored order, or the start
     * address when startGetPrice switches city.
     */
    private String cityName; //城市名
    /**
     * Unit labels; the index matches the spinner position, so UnitSpinnerListener and
     * fillOrderData's setSelection(0 or 1) depend on this order.
     */
    private static final String[] UNIT_NAMES = {"吨", "方"};
    /**
     * Used both as the request code for the address picker and as the result code that
     * onActivityResult tests to recognise an address result.
     */
    public static final int REQUEST_ADDRESS = 1;                // 返回结果1，地址选择
    /**
     * Route results are accepted only when both the result code and the request code equal this
     * value.
     */
    public static final int REQUEST_ROUTE = 2;                  // 返回结果2  常用路线
    /**
     * Last distance from the server in kilometres; 0 means unknown or failed, and the submit and
     * detail buttons refuse to continue in that state or below 0.5.
     */
    private double distanceKm = 0.00;// 距离公里
    /**
     * Region code of the order city; startGetPrice compares it with the start stop's code path by
     * their first four characters to decide whether the city changed.
     */
    private String adCode;// 城市区域编码
    /**
     * Deduction from the last price response; it is subtracted from the displayed price and
     * forwarded to UseCarActivity for regular vehicles only.
     */
    private String freeSheet = "0.0"; // 可抵扣金额
    /**
     * Host activity, set first in initView; onLocationUpdated and onActivityResult return early
     * while it is still null.
     */
    private Context context3;
    /**
     * Holds whichever audit or reminder dialog was created last, so the button handlers dismiss
     * that instance.
     */
    Dialog dialog;
    /**
     * Route snapshot built by buildRouteModels just before an order is opened; openUseCarActivity
     * sends it as the "routeList" extra.
     */
    private List<MainRouteModel> routeList;
    //是否是大货车 false--常规车
    private boolean isTruck = false, ignoreFirstConnectivity = true;
    //车的大小
    private String busSize;
    //车的类型
    private String carType;
    //货物类型名称
    private String cargoTypeText;
    /**
     * Display text for the chosen truck lengths and types, in the form "<min>-<max>米 " or "<size>米
     * " followed by type names; sent to UseCarActivity for trucks.
     */
    private String carLengthText;
    /**
     * Unit appended to the weight text when an order is opened; set by the spinner listener or
     * restored from a previous order.
     */
    private String weightUnit;
    /**
     * Start and end of the pickup window as timestamp strings, or "0" for "any time".
     */
    private String startTime, endTime;
    /**
     * Label of the chosen truck time window, passed on as "timeTxt".
     */
    private String timeText;
    /**
     * Vehicle type id for regular vehicles, kept as a string; truck tabs do not overwrite it.
     */
    private String carTypeId = "1";
    /**
     * The defaults here seed the GoodsTypeView selection the first time the cargo picker opens.
     */
    private String cargoCategory = "1"; //货物种类
    private String cargoType = "2";     //具体类型
    /**
     * Route stops: index 0 is the start, every later entry is a destination. The form starts with
     * two empty entries, and the add handler stops adding at six.
     */
    public List<ChooseCityModel> addressList = new ArrayList<>();
    /**
     * Result of MapUtils.isInBeijingArea on the route, sent as "extra_4th_rd" with "1" for true
     * and "0" for false.
     */
    boolean isMultiStop = false;
    /**
     * Message shown when distanceKm is 0; requestDistance replaces it with the server text for a
     * "602" error.
     */
    private String distanceErrorMsg = "距离计算失败 请稍后重试!";
    /**
     * Pay type fetched before each order; openUseCarActivity reads it, so that method must run
     * only after loadPayTypeAndSubmit succeeded.
     */
    private PayType payType;

    Unbinder unbinder;

    /**
     * Factory that returns a new instance with an empty argument bundle.
     */
    public static FragmentKuaiYun lazyLoad() {
        Bundle args = new Bundle();

        FragmentKuaiYun fragment = new FragmentKuaiYun();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_kuaiyun;
    }

    /**
     * Handles the two actions registered in initView: connectivity changes re-run pricing, and the
     * "again order" action prefills the form from the order in the intent.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // Connectivity broadcasts are sticky, so one arrives right after registration; the flag
        // below drops that first one so pricing does not run twice at start-up.
        if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (HttpClientInitializer.isNetworkAvailable(context)) {
                //首次收到网络广播时跳过
                if (ignoreFirstConnectivity) {
                    ignoreFirstConnectivity = false;
                    return;
                }

                // An empty banner model means the banner never loaded, so the location is
                // requested again and the banner reloads with a region code.
                if (mainTabView.getModel().size() == 0) {
                    LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
                        @Override
                        public void myLocation(BDLocation bdLocation) {
                            cityName = bdLocation.getCity();
                            // The start stop's code path wins over the located code, and the fixed
                            // "110100" is the last fallback when both are empty.
                            adCode = addressList.get(0).getCode_path();
                            if (StringUtils.isEmpty(adCode))
                                adCode = bdLocation.getAdCode();
                            if (StringUtils.isEmpty(adCode))
                                adCode = "110100";
                            mainTabView.updateBannerData(adCode, 0);
                        }
                    });
                }
                // Every reconnect recalculates distance and price, because an earlier request may
                // have failed while offline.
                startGetPrice("re-connect");
            }
        }
        if (intent.getAction().equals("cn.lansabex.add.again.order")) {
            OrderDetailModel model = (OrderDetailModel) intent.getSerializableExtra("detailModel");
            if (model != null) {
                LogUtils.e("MODEL:" + new Gson().toJson(model));
                // The full route of the intent's order is kept here, unlike the EventBus and
                // stored-order paths, which keep only the first stop.
                fillOrderData(model, "again");
            }
        }
    }

    /**
     * Prefills the form from the order JSON stored under "detailModel". The route is cut to its
     * first stop plus one empty destination, so a three-stop order becomes [stop 0, blank], and
     * the user only has to enter the receiver again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_orderAdd event) {
        String detail = (String) SpUtils.get(context3, "detailModel", "");

        if (!StringUtils.isEmpty(detail)) {
            OrderDetailModel model = (new Gson()).fromJson(detail, OrderDetailModel.class);

            List<OrderDetailModel.RouteBean> routeList = new ArrayList<>();
            routeList.add(model.getRoute().get(0));
            routeList.add(new OrderDetailModel.RouteBean());
            model.setRoute(routeList);
            fillOrderData(model, "clear");
        }
    }

    @Override
    public void initView() {
        // The activity must be captured before anything else, because the listeners, toasts and
        // loaders below all use context3.
        context3 = getActivity();
        registerActionReceiver(new String[]{ConnectivityManager.CONNECTIVITY_ACTION, "cn.lansabex.add.again.order"});
        // Each of the two order buttons takes half the screen width; for example, a 1080 px screen
        // gives each 540 px.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) llAppointUseCar.getLayoutParams();
        lp1.width = DisplayUtils.getScreenWidth(getContext()) / 2;
        llAppointUseCar.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvNowUseCar.getLayoutParams();
        lp2.width = DisplayUtils.getScreenWidth(getContext()) / 2;
        tvNowUseCar.setLayoutParams(lp2);
        initAddressViews();
        initUnitSpinner();
        // The focus listener only writes a log line.
        etCarWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("onFocusChange:" + hasFocus);
            }
        });
        etCarWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Normalises the weight input on every edit; the deletes and setText calls here
            // trigger the watcher again, and the text is already valid by then, so the calls do
            // not repeat without end.
            @Override
            public void afterTextChanged(Editable s) {
                // A leading dot is removed, so ".5" becomes "5".
                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }
                // A leading zero followed by a digit is dropped, so "05" becomes "5" while "0.5"
                // stays.
                if (s.toString().startsWith("00") | s.toString().startsWith("01") | s.toString().startsWith("02") | s.toString().startsWith("03") | s.toString().startsWith("04") | s.toString().startsWith("05") | s.toString().startsWith("06") | s.toString().startsWith("07") | s.toString().startsWith("08") | s.toString().startsWith("09")) {
                    s.delete(0, 1);
                }
                // Keeps one decimal digit: "1.25" loses its last character and becomes "1.2".
                // "12." splits into a single part, so it skips this step and can still be
                // completed.
                if (s.toString().contains(".") && s.toString().split("\\.").length == 2) {
                    if (s.toString().split("\\.")[1].length() > 1) {
                        s.delete(s.toString().length() - 1, s.toString().length());
                        LogUtils.e("del char" + s.toString());
                    }
                }
                // Zero weight is replaced by the minimum "0.1" with a toast.
                if (s.toString().equals("0.0")) {
                    ToastUtils.showOnUiThread(context3, "至少0.1吨/方");
                    etCarWeight.setText("0.1");
                }
                // Values of 1000 or more are clamped to "999.9", the largest value with one
                // decimal that stays below 1000.
                if (!TextUtils.isEmpty(s.toString()) && Double.parseDouble(s.toString()) >= 1000) {
                    ToastUtils.showOnUiThread(context3, "最多不可超过999.9吨/方");
                    etCarWeight.setText("999.9");
                }
            }
        });

        rlCarLength.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCarLengthPicker(v);
            }
        });

        rlCarType.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Cargo categories are read from the asset data on each tap, so the picker always
                // receives a fresh list.
                List<CargoTypeModel> cargoTypesList = AssetDataLoader.loadCargoTypes(context3);
                showCargoTypePicker(v, cargoTypesList);
            }
        });

        // Registration here is paired with unregister in onDestroy; onMessageEvent receives events
        // only between the two.
        EventBus.getDefault().register(this);
        mainTabView.setOnPageSelected(new MainTabView.onPageSelected() {
            @Override
            public void pageSelected(int position) {
                // A tab whose AllCarType.convert value is 5 is the truck tab; it shows the truck
                // detail panel and leaves carTypeId unchanged, while every other tab stores its
                // converted type as carTypeId.
                if (AllCarType.convert(position) == 5) {
                    isTruck = true;
                    rootView.findViewById(R.id.ll_truck_detail).setVisibility(View.VISIBLE);
                } else {
                    isTruck = false;
                    carTypeId = "" + AllCarType.convert(position);
                    rootView.findViewById(R.id.ll_truck_detail).setVisibility(View.GONE);
                }
                // Without both a start and a first destination there is nothing to price, so only
                // the panel visibility changes.
                if (TextUtils.isEmpty(addressList.get(0).getAddress()) || TextUtils.isEmpty(addressList.get(1).getAddress())) {
                    return;
                }
                if (isTruck) {
                    tvPrice.setVisibility(View.VISIBLE);
                    // Trucks get no computed price: the whole 7-character label "运费金额:电议" is
                    // styled at 14 dp in grey and the price-detail link is hidden.
                    SpannableString spannableString = new SpannableString("运费金额:电议");
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context3, 14)), 0,
                            7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")),
                            0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(spannableString);
                    tvPriceDetail.setVisibility(View.GONE);
                } else {
                    carTypeId = "" + AllCarType.convert(position);
                    // A zero distance means no usable result yet, so the full distance-then-price
                    // chain runs; otherwise the known distance is reused and only the price is
                    // requested, formatted to two decimals (12.3456 becomes "12.35").
                    if (distanceKm == 0.00) {
                        startGetPrice("selected");
                        return;
                    }
                    fetchPrice(String.valueOf(carTypeId), addressList.get(0).getCode_path(), String.format("%.2f", distanceKm));
                }
            }
        });
    }


    @Override
    protected void initData2() {

    }


    /**
     * Unregisters the EventBus subscription made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores a previous order into the form: the truck fields or the vehicle type, the route
     * stops, and the selected tab; it then re-runs pricing. The type argument is used only in the
     * log line.
     */
    private void fillOrderData(OrderDetailModel detailModel, String type) {
        String carType = detailModel.getCar_type();
        // Category "2" marks a truck order, and only that branch restores lengths, cargo and
        // weight.
        isTruck = detailModel.getCategory().equals("2");
        if (isTruck) {
            this.busSize = detailModel.getBusSize();
            this.carType = carType;
            // busSize holds 1-based indexes into OrderStrings.truckLengths, and "0" means none,
            // which leaves the length text as it was. For "3,1,5" the minimum 1 and maximum 5 give
            // truckLengths[0] + "-" + truckLengths[4] + "米 ". When the minimum and maximum name
            // are equal, that single name is used, as it is for a value without a comma.
            if (!busSize.equals("0")) {
                String carSize = "";
                if (busSize.contains(",")) {
                    String[] arr = busSize.split(",");
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < arr.length; i++) {
                        list.add(Integer.valueOf(arr[i]));
                    }
                    String maxName = OrderStrings.truckLengths[Collections.max(list) - 1];
                    String minName = OrderStrings.truckLengths[Collections.min(list) - 1];
                    if (maxName.equals(minName)) {
                        carSize = minName + "米 ";
                    } else {
                        carSize = minName + "-" + maxName + "米 ";
                    }
                } else {
                    carSize = OrderStrings.truckLengths[Integer.parseInt(busSize) - 1] + "米 ";
                }
                carLengthText = carSize + AllCarType.getNameById(context3, carType);
                tvCarLength.setText(carLengthText);
            }

            String cargoTypetxtExtra = "";
            String cargoWeightExtra = detailModel.getCargoWeight();
            // The stored weight ends with its unit character: "12.5吨" gives unit "吨", spinner
            // position 0 and field text "12.5". Any other last character selects position 1.
            weightUnit = cargoWeightExtra.substring(cargoWeightExtra.length() - 1, cargoWeightExtra.length());
            spinnerMain.setSelection(weightUnit.equals("吨") ? 0 : 1);
            cargoWeightExtra = cargoWeightExtra.replace(weightUnit, "");
            etCarWeight.setText(cargoWeightExtra);
            String cargoCategoryName = "";
            StringBuilder typeBuilder = new StringBuilder();
            // The stored cargo types are comma-separated child ids. The nested loops collect the
            // name of every matching child, each followed by a space, and take the category name
            // from the top-level entry whose id equals the stored category.
            String[] orderGood = detailModel.getCargoType().split(",");//货物子类ID 数组
            List<CargoTypeModel> list = AssetDataLoader.loadCargoTypes(context3);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == Integer.parseInt(detailModel.getCargoCategory())) {
                    cargoCategoryName = list.get(i).getCargo_type();
                }
                for (int j = 0; j < list.get(i).getChildren().size(); j++) {
                    for (int k = 0; k < orderGood.length; k++) {
                        if (Integer.parseInt(orderGood[k]) == list.get(i).getChildren().get(j).getId()) {
                            typeBuilder.append(list.get(i).getChildren().get(j).getCargo_type() + " ");
                        }
                    }
                }
            }

            cargoCategory = detailModel.getCargoCategory();
            cargoType = detailModel.getCargoType();
            cargoTypetxtExtra = cargoCategoryName + "-" + typeBuilder;
            // If neither the category nor any child matched, the built text is just "-" and is
            // shown as empty instead.
            if (cargoTypetxtExtra.equals("-")) {
                cargoTypetxtExtra = "";
            }
            cargoTypeText = cargoTypetxtExtra;
            tvCarType.setText(cargoTypetxtExtra);
        } else {
            // For a regular vehicle, the order's car type becomes the selected type id.
            this.carTypeId = carType;
        }

        // Rebuilds the stop list from the order route. The town is filled from the city and the
        // street from the address, the same mapping that onActivityResult uses for saved routes.
        addressList.clear();
        int size = detailModel.getRoute().size();
        for (int i = 0; i < size; i++) {
            Log.i("routeList3333", "onActivityResult: --->>" + detailModel.getRoute().get(i).getCity());
            ChooseCityModel model = new ChooseCityModel();
            model.setAddress(detailModel.getRoute().get(i).getCity());
            model.setAddressMore(detailModel.getRoute().get(i).getAddress());
            model.setLat(detailModel.getRoute().get(i).getLat());
            model.setLng(detailModel.getRoute().get(i).getLng());
            model.setProvince(detailModel.getRoute().get(i).getProvince());
            model.setCounty(detailModel.getRoute().get(i).getCounty());
            model.setCode_path(detailModel.getRoute().get(i).getCodePath());
            model.setTown(detailModel.getRoute().get(i).getCity());
            model.setStreet(detailModel.getRoute().get(i).getAddress());
            model.setLinkman(detailModel.getRoute().get(i).getName());
            model.setLinkMobile(detailModel.getRoute().get(i).getMobile());
            // For the first stop (the sender), a missing mobile falls back to the stored "mobile",
            // and a missing name falls back to the stored "name" or, failing that, the fixed label
            // "发货人".
            if (i == 0) {
                if (StringUtils.isEmpty(detailModel.getRoute().get(i).getMobile())) {
                    model.setLinkMobile((String) SpUtils.get(context3, "mobile", ""));
                }
                if (StringUtils.isEmpty(detailModel.getRoute().get(i).getName())) {
                    String showName = (String) SpUtils.get(context3, "name", "");
                    if (CommonUtils.isValidValue(showName)) {
                        model.setLinkman(showName);
                    } else {
                        model.setLinkman("发货人");
                    }
                }
            }
            model.setOrderAddress(detailModel.getRoute().get(i).getOrderAddress());
            addressList.add(model);

        }
        stepViewMain.setAddressModels(addressList, 1);

        // The tab follows the restored category; Type2Position uses the local car type from the
        // order, not the field set in the truck branch.
        if (isTruck) {
            rootView.findViewById(R.id.ll_truck_detail).setVisibility(View.VISIBLE);
            mainTabView.setTruckPosition();
        } else {
            rootView.findViewById(R.id.ll_truck_detail).setVisibility(View.GONE);
            int needPosition = AllCarType.Type2Position(carType);
            mainTabView.setCurrentPosition(needPosition);
        }

        // Pricing runs last so that it sees the restored stops, the truck flag and the vehicle
        // type.
        startGetPrice("setAaginData");
        LogUtils.e(type + "-> isTruck? " + isTruck + "busSize=" + busSize + " --->>------" + new Gson().toJson(detailModel));
    }

    /**
     * Entry point for a location fix supplied from outside this fragment; it sets the order city
     * and loads the banner. It returns early before initView has stored the context.
     */
    public void onLocationUpdated(BDLocation bdLocation) {
        if (context3 == null)
            return;
        adCode = bdLocation.getAdCode();
        cityName = bdLocation.getCity();
        // A fix without a region code falls back to the fixed "110100".
        if (StringUtils.isEmpty(adCode))
            adCode = "110100";
        int needPosition = 0;
        OrderDetailModel detailModel;
        String detail = (String) SpUtils.get(context3, "detailModel", "");
        // A stored order takes priority over the fix: its first stop's county code and city become
        // the order city, its car type picks the tab, and the form is prefilled with only that
        // first stop plus a blank destination.
        if (!StringUtils.isEmpty(detail)) {
            detailModel = (new Gson()).fromJson(detail, OrderDetailModel.class);
            adCode = detailModel.getRoute().get(0).getCountyCode();
            cityName = detailModel.getRoute().get(0).getCity();
            needPosition = AllCarType.Type2Position(detailModel.getCar_type());
            List<OrderDetailModel.RouteBean> routeList = new ArrayList<>();
            routeList.add(detailModel.getRoute().get(0));
            routeList.add(new OrderDetailModel.RouteBean());
            detailModel.setRoute(routeList);
            fillOrderData(detailModel, "history");
        }
        LogUtils.e("-----canLoadData--------" + adCode);
        // needPosition stays 0 when there is no stored order, so the banner opens on the first
        // tab.
        mainTabView.updateBannerData(adCode, needPosition);
    }

    /**
     * Seeds the form with an empty start and an empty destination and wires the step view's
     * callbacks: pick an address, delete a stop, pick a saved route, add a stop.
     */
    private void initAddressViews() {
        addressList.clear();
        ChooseCityModel addressModel_1 = new ChooseCityModel("", "");
        addressList.add(addressModel_1);
        ChooseCityModel addressModel_2 = new ChooseCityModel("", "");
        addressList.add(addressModel_2);
        stepViewMain.setAddressModels(addressList, 1);
        stepViewMain.setSetItemClickListener(new MainStepViewV2.OnSetItemClickListener() {
            @Override
            public void onSetItemClick(String position) {
                // The position arrives as a string index into addressList. "0" opens the picker in
                // "start" mode and any other index in "end" mode, and the stop's current values
                // are passed so the picker can prefill them. The result returns through
                // onActivityResult with REQUEST_ADDRESS.
                Intent intent = new Intent(context3, MapSelectAddressActivity.class);
                intent.putExtra("extra_position", String.valueOf(position));
                intent.putExtra("extra_flag", position.equals("0") ? "start" : "end");
                intent.putExtra("extra_activity", "");
                intent.putExtra("extra_lat", addressList.get(Integer.parseInt(position)).getLat());
                intent.putExtra("extra_lng", addressList.get(Integer.parseInt(position)).getLng());
                intent.putExtra("extra_linkman", addressList.get(Integer.parseInt(position)).getLinkman());
                intent.putExtra("extra_linkmobile", addressList.get(Integer.parseInt(position)).getLinkMobile());
                intent.putExtra("extra_detailaddress", addressList.get(Integer.parseInt(position)).getOrderAddress());
                intent.putExtra("extra_secondaddress", addressList.get(Integer.parseInt(position)).getAddressMore());

                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
        stepViewMain.setOnDelClickListener(new MainStepViewV2.OnSetDelClickListener() {
            @Override
            public void onDelClick(String position) {
                // Deletes from the step view's model list, redraws it and recalculates the
                // distance and price for the shorter route, showing a loading indicator meanwhile.
                stepViewMain.getAddressModels().remove(Integer.parseInt(position));
                stepViewMain.init();
                showLoading();
                startGetPrice("onDelClick");
            }
        });
        stepViewMain.setOnRouteClickListener(new MainStepViewV2.setOnRouteClickListener() {
            @Override
            public void setOnRouteClick() {
                Intent intent = new Intent(context3, OftenRouteListActivity.class);
                startActivityForResult(intent, REQUEST_ROUTE);
            }
        });
        stepViewMain.setClickAddAddressMore(new MainStepViewV2.onClickAddAddressMore() {
            @Override
            public void onClick() {
                // A new stop may be added only after the last one has an address. Below six
                // entries a blank entry is added; at six the user is told that at most five
                // receiving addresses are allowed.
                if (StringUtils.isEmpty(addressList.get(addressList.size() - 1).getAddress())) {
                    ToastUtils.showOnUiThread(context3, "请先完善地址信息");
                } else {
                    if (addressList.size() < 6) {
                        ChooseCityModel addressModel = new ChooseCityModel("", "");
                        stepViewMain.getAddressModels().add(addressModel);
                        stepViewMain.init();
                        ToastUtils.showOnUiThread(context3, "添加成功!");
                    } else if (addressList.size() == 6) {
                        ToastUtils.showOnUiThread(context3, "您最多添加5个收货地址");

                    }
                }
            }
        });

    }

    /**
     * Shows the cargo picker in a bottom sheet, seeded with the current category and type ids. A
     * selection stores both ids and the "category-type" label that is later sent with truck
     * orders.
     */
    private void showCargoTypePicker(View view, List<CargoTypeModel> mCargoTypesList) {
        // The keyboard is hidden first so that the weight field does not cover the sheet.
        CommonUtils.hideKeyboard(context3, etCarWeight);
        BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context3);
        GoodsTypeView top = new GoodsTypeView(context3, mCargoTypesList);
        top.setData(cargoCategory, cargoType);
        top.setSelectedResult(new GoodsTypeView.SelectedResult() {

            @Override
            public void selected(String categoryName, String categoryId, String typeName, String typeId) {
                tvCarType.setText(categoryName + "-" + typeName);
                cargoCategory = categoryId;
                cargoType = typeId;
                cargoTypeText = categoryName + "-" + typeName;
            }

            @Override
            public void cancel() {
                dialog.dismiss();

            }
        });
        top.setOnDissListener(new cn.lansabex.huozhu.view.MyCarTypeView.setOnDissClickListener() {

            @Override
            public void setOnClick() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(top);
        dialog.show();
    }

    /**
     * Shows the truck length and type picker, seeded with the current busSize and carType. Only
     * the multi-select callback stores anything; the single-select callback is empty.
     */
    private void showCarLengthPicker(View view) {
        BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context3);
        MyCarTypeView top = new MyCarTypeView(context3, true);
        top.setData(busSize, carType);
        top.setSelectedResult(new MyCarTypeView.SelectedResult() {
            @Override
            public void selected(PopLengthModel lengthModel, PopCarTypeModel typeModel) {

            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void mulitSelected(List<PopLengthModel> lengthList, List<PopCarTypeModel> typeList, PopLengthModel minLengthModel, PopLengthModel maxLengthModel) {
                // The label starts with the minimum and maximum length, or with one length when
                // both show the same value, followed by every chosen type's name and a space.
                StringBuilder carSize = new StringBuilder();
                if (minLengthModel.getShow().equals(maxLengthModel.getShow())) {
                    carSize.append(minLengthModel.getShow() + "米 ");
                } else {
                    carSize.append(minLengthModel.getShow() + "-" + maxLengthModel.getShow() + "米 ");
                }

                StringBuilder carTypeID = new StringBuilder();
                for (int i = 0; i < typeList.size(); i++) {
                    carSize.append(typeList.get(i).getShow() + " ");
                    carTypeID.append(typeList.get(i).getId() + ",");
                }
                tvCarLength.setText(carSize.toString());
                carLengthText = carSize.toString();
                // Type ids are joined with commas and the trailing comma is cut, so types 2 and 5
                // give "2,5". Both lists must be non-empty, because the cut uses length minus one.
                carType = carTypeID.toString().substring(0, carTypeID.toString().length() - 1);

                StringBuilder carlength = new StringBuilder();
                for (int i = 0; i < lengthList.size(); i++) {
                    carlength.append(lengthList.get(i).getId() + ",").toString();
                }
                // Length ids are joined the same way, so lengths 1 and 3 give busSize "1,3";
                // fillOrderData later reads this format back.
                busSize = carlength.toString().substring(0, carlength.toString().length() - 1);

            }
        });
        top.setOnDissListener(new cn.lansabex.huozhu.view.MyCarTypeView.setOnDissClickListener() {

            @Override
            public void setOnClick() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(top);
        dialog.show();

    }

    /**
     * Stores the unit chosen in the spinner; the position indexes UNIT_NAMES directly.
     */
    private class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            weightUnit = UNIT_NAMES[pos];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Fills the unit spinner in UNIT_NAMES order and lets the arrow icon next to it open the
     * dropdown.
     */
    private void initUnitSpinner() {
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_list_view_unit, R.id.tv_ton_pop);
        unitAdapter.setDropDownViewResource(R.layout.dropdown_stytle);

        unitAdapter.add(UNIT_NAMES[0]);
        unitAdapter.add(UNIT_NAMES[1]);

        spinnerMain.setAdapter(unitAdapter);
        spinnerMain.setOnItemSelectedListener(new UnitSpinnerListener());
        rootView.findViewById(R.id.choose_unit_arrow).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the arrow are forwarded to the spinner so that tapping the arrow
                // behaves like tapping the spinner.
                return spinnerMain.onTouchEvent(event);
            }
        });
    }

    /**
     * 开始计算价格
     */
    private void startGetPrice(String tag) {
        // Entry point for every pricing refresh; the tag only labels the log line. The method
        // first syncs the order city with the start stop, then needs the first two stops, and then
        // hands over to requestDistance.
        Log.e("distance", "-----------startGetPrice---------------" + tag);
        // If the start stop lies in another city (the first four characters of the code differ),
        // that stop becomes the order city and the banner reloads: on the current tab for regular
        // vehicles, on the last banner entry for trucks.
        if (!isSameCityCode(adCode, addressList.get(0).getCode_path())) {
            adCode = addressList.get(0).getCode_path();
            cityName = addressList.get(0).getAddress();
            ToastUtils.showOnUiThread(context3, "已为您变更下单所在城市为" + cityName);
            if (!isTruck) {
                int needPosition = AllCarType.Type2Position(carTypeId);
                mainTabView.updateBannerData(adCode, needPosition);
            } else {
                mainTabView.updateBannerData(adCode, mainTabView.getModel().size() - 1);
            }
        }
        // Recomputed on every refresh, so it follows added, removed or replaced stops.
        isMultiStop = MapUtils.isInBeijingArea(addressList);
        // With a missing start or first destination, the price text is cleared and any loading
        // indicator opened by a caller is closed.
        if (TextUtils.isEmpty(addressList.get(0).getAddress()) || TextUtils.isEmpty(addressList.get(1).getAddress())) {
            tvPrice.setText("");
            hideLoading();
            return;
        }

        try {
            tvPrice.setVisibility(View.VISIBLE);
            // The "计价中" placeholder is what the submit and detail buttons check to tell that
            // pricing is still running. Exceptions from building the distance request are only
            // printed.
            tvPrice.setText("计价中");
            requestDistance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts type, adcode and distance to the price endpoint. The three action buttons stay
     * disabled from onStart until onFinish, so no order can start while a price is on its way.
     */
    private void fetchPrice(String type, String adcode, String distance) {
        PostRequest<GetPriceModel> fetchPriceRequest = OkGo.<GetPriceModel>post(AppUrls.PRICE_URL)
                .params("type", type)
                .params("adcode", adcode)
                .params("distance", distance);
        fetchPriceRequest.execute(new JsonCallback<GetPriceModel>(context3, false) {
            @Override
            public void onStart(Request<GetPriceModel, ? extends Request> request) {
                super.onStart(request);
                tvPriceDetail.setEnabled(false);
                tvNowUseCar.setEnabled(false);
                llAppointUseCar.setEnabled(false);
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("计价中");
            }

            @Override
            public void onSuccess(Response<GetPriceModel> response) {
                hideLoading();
                tvPrice.setVisibility(View.VISIBLE);
                // The displayed price is the server price minus the deduction, with two decimals:
                // a price of "58" and a deduction of "10.5" give "￥47.50", with the "￥" sign drawn
                // at 16 dp. The order buttons strip the "￥" again.
                freeSheet = response.body().getFree_sheet();
                double price = Double.parseDouble(response.body().getPrice()) - Double
                        .parseDouble(freeSheet);
                String priceReal = String.format("%.2f", price);
                Spannable spannable = new SpannableString("￥" + priceReal);
                spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context3, 16)), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spannable);
                tvPriceDetail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Response<GetPriceModel> response) {
                super.onError(response);
                // On failure the price is hidden and cleared, so a later submit reports "价格获取失败".
                hideLoading();
                tvPrice.setVisibility(View.GONE);
                tvPrice.setText("");
                tvPriceDetail.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tvNowUseCar.setEnabled(true);
                llAppointUseCar.setEnabled(true);
                tvPriceDetail.setEnabled(true);
            }

        });
    }

    /**
     * Decides whether two region codes belong to the same city. An empty side or equal codes count
     * as the same, so no city switch happens.
     */
    private boolean isSameCityCode(String pre, String next) {
        if (StringUtils.isEmpty(pre) || StringUtils.isEmpty(next))
            return true;
        if (pre.equals(next)) {
            return true;
        }
        // Otherwise only the first four characters are compared: "110105" and "110108" match,
        // while "110105" and "310104" do not. A code shorter than four characters throws, is
        // caught, and gives false.
        try {
            String preSub = pre.substring(0, 4);
            String nextSub = next.substring(0, 4);
            if (preSub.equals(nextSub)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This fragment works without a presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returns true when the order must stop because of the account's audit state. Only identity
     * "2" is checked; every other identity continues at once.
     */
    private boolean checkAuditStatus() {
        if ((SpUtils.get(context3, "identity", "").equals("2"))) {
            // The refresh is asynchronous, so the checks below read the "audit" value stored by an
            // earlier response, and the fresh value counts from the next tap on.
            loadAuditStatus();
        } else {
            return false;
        }

        String audit = String.valueOf(SpUtils.get(context3, "audit", ""));
        // Audit "0" opens a centred dialog that is 80% of the screen width (864 px on a 1080 px
        // screen); it can be closed only through its buttons, and one of them opens the
        // authentication screen.
        if (audit.equals("0")) {
            dialog = new Dialog(context3);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(LayoutInflater.from(context3).inflate(R.layout.dialog_audit, null));
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = (int) (DisplayUtils.getScreenWidth(context3) * 0.8);
            dialog.getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View bt_cancle = dialog.findViewById(R.id.dialog_bt_cancle);
            View bt_sure = dialog.findViewById(R.id.dialog_bt_audit);
            bt_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context3, AuthenticationActivity.class));
                    dialog.dismiss();
                }
            });
        } else if (audit.equals("1")) {
            // Audit "1" and "3" only show a toast but still stop the order, and any other value
            // lets it continue.
            ToastUtils.showOnUiThread(context3, "您的信息正在审核中,无法下单,如有疑问请联系客服!");
        } else if (audit.equals("3")) {
            ToastUtils.showOnUiThread(context3, "审核未通过，请重新上传相关证件照");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Fetches the audit state and stores it under "audit" for the next checkAuditStatus call.
     */
    private void loadAuditStatus() {
        PostRequest<ShowAuditModel> showAuditRequest = OkGo.<ShowAuditModel>post(AppUrls.AUDIT_STATUS_URL);
        showAuditRequest.execute(new JsonCallback<ShowAuditModel>(context3, false) {
            @Override
            public void onSuccess(Response<ShowAuditModel> response) {
                String audit = response.body().getAudit();
                SpUtils.put(context3, "audit", audit);
            }
        });
    }

    /**
     * The two order buttons share one chain of checks before loadPayTypeAndSubmit fetches the pay
     * type; the price-detail link checks the pricing state and opens the breakdown.
     */
    @OnClick({R.id.tv_now_use_car, R.id.ll_appoint_use_car, R.id.tv_price_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_now_use_car://立即用车
                if (checkAuditStatus()) {
                    break;
                }
                // Every stop needs an address, including stops added but never filled.
                for (int i = 0; i < addressList.size(); i++) {
                    if (TextUtils.isEmpty(addressList.get(i).getAddress())) {
                        ToastUtils.showOnUiThread(context3, "请完善地址信息");
                        return;
                    }
                }
                // A zero distance means the distance request failed. The network state chooses
                // between the offline message and the stored distance error, and anything under
                // 0.5 km is refused.
                if (distanceKm == 0) {
                    if (!NetworkUtil.isNetworkAvailable(context3)) {
                        ToastUtils.showOnUiThread(context3, "网络连接失败 请稍后重试");
                        return;
                    }
                    ToastUtils.showOnUiThread(context3, distanceErrorMsg);
                    return;
                } else if (distanceKm < 0.5) {//小于0.5公里
                    ToastUtils.showOnUiThread(context3, "订单距离太短啦~");
                    return;
                }
                // Regular vehicles need a finished price: an empty text means pricing failed, and
                // "计价中" means it is still running. Trucks have no computed price and need a length
                // selection, a cargo category and a weight instead.
                if (!isTruck) {//不是大货车
                    if (TextUtils.isEmpty(tvPrice.getText().toString())) {
                        ToastUtils.showOnUiThread(context3, "价格获取失败");
                        return;
                    } else if (tvPrice.getText().equals("计价中")) {
                        ToastUtils.showOnUiThread(context3, "请等待计价完成");
                        return;
                    }
                } else {//大货车需要补充车辆相关信息
                    if (TextUtils.isEmpty(busSize) || busSize.equals("0")) {
                        ToastUtils.showOnUiThread(context3, "请选择车长车型");
                        return;
                    } else if (TextUtils.isEmpty(cargoCategory)) {
                        ToastUtils.showOnUiThread(context3, "请选择货物类型");
                        return;
                    } else if (TextUtils.isEmpty(etCarWeight.getText().toString())) {
                        ToastUtils.showOnUiThread(context3, "请填写货物重量/体积");
                        return;
                    }
                }
                // The loading indicator stays up until the pay-type request ends, and its
                // callbacks close it.
                showLoading();
                loadPayTypeAndSubmit(view);

                break;
            case R.id.ll_appoint_use_car://预约用车
                if (checkAuditStatus()) {
                    break;
                }
                for (int i = 0; i < addressList.size(); i++) {
                    if (TextUtils.isEmpty(addressList.get(i).getAddress())) {
                        ToastUtils.showOnUiThread(context3, "请完善地址信息");
                        return;
                    }
                }
                if (distanceKm == 0.00) {
                    if (!NetworkUtil.isNetworkAvailable(context3)) {
                        ToastUtils.showOnUiThread(context3, "网络连接失败 请稍后重试");
                        return;
                    }
                    ToastUtils.showOnUiThread(context3, distanceErrorMsg);
                    return;
                } else if (distanceKm < 0.5) {//小于0.5公里
                    ToastUtils.showOnUiThread(context3, "订单距离太短啦~");
                    return;
                }
                if (!isTruck) {//不是大货车

                    if (TextUtils.isEmpty(tvPrice.getText().toString())) {
                        ToastUtils.showOnUiThread(context3, "价格获取失败");
                        return;
                    } else if (tvPrice.getText().equals("计价中")) {
                        ToastUtils.showOnUiThread(context3, "请等待计价完成");
                        return;
                    }
                } else {//大货车判断车辆相关信息
                    if (TextUtils.isEmpty(busSize) || "0".equals(busSize)) {
                        ToastUtils.showOnUiThread(context3, "请选择车长车型");
                        return;
                    } else if (TextUtils.isEmpty(cargoCategory)) {
                        ToastUtils.showOnUiThread(context3, "请选择货物类型");
                        return;
                    } else if (TextUtils.isEmpty(etCarWeight.getText().toString())) {
                        ToastUtils.showOnUiThread(context3, "请填写货物重量/体积");
                        return;
                    }
                }
                showLoading();
                loadPayTypeAndSubmit(view);
                break;
            case R.id.tv_price_detail:

                // The detail screen needs a finished price and a valid distance; the price is
                // passed without the "￥" sign and the distance with two decimals.
                if (tvPrice.getText().equals("计价中")) {
                    ToastUtils.showOnUiThread(context3, "请等待计价完成");
                    return;
                }
                if (distanceKm == 0) {
                    if (!NetworkUtil.isNetworkAvailable(context3)) {
                        ToastUtils.showOnUiThread(context3, "网络连接失败 请稍后重试");
                        return;
                    }
                    ToastUtils.showOnUiThread(context3, distanceErrorMsg);
                    return;
                }

                if (distanceKm < 0.5) {//小于0.5公里
                    ToastUtils.showOnUiThread(context3, "订单距离太短啦");
                    return;
                }

                Intent intent = new Intent();

                String price = tvPrice.getText().toString().replace("￥", "");

                intent.setClass(context3, ShippingDetailActivity.class);
                intent.putExtra("extra_price", price);
                // Order code "0" is passed because no order exists yet.
                intent.putExtra("extra_ordercode", "0");
                intent.putExtra("extra_kilometer", String.format("%.2f", distanceKm));
                intent.putExtra("extra_type", String.valueOf(carTypeId));
                intent.putExtra("extra_codepath", addressList.get(0).getCode_path());
                intent.putExtra("extra_city", addressList.get(0).getTown());

                startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * Opens the appointment date picker for regular vehicles. Its values are a day label, an hour
     * entry with one trailing character, and a minute entry.
     */
    private void showDatePicker(String category, String carType) {
        new PickerDialog.Builder(context3)
                .setOnDateSelectedListener(values -> {
                    List<String> selectedValues = Arrays.asList(values);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date currentDate = new Date();
                    // The day label selects an offset of 0, 1 or 2 days of 86,400,000 ms. The hour
                    // loses its last character and the minute is used whole, so a next-day pick of
                    // hour "14" plus a suffix and minute "30" becomes that day's "yyyy-MM-dd
                    // 14:30" turned into a timestamp. Any other label keeps the previous
                    // startTime.
                    if (selectedValues.get(0).equals("今天")) {
                        Date today = new Date(currentDate.getTime());
                        startTime = DateUtils.dateToTimestamp(sdf.format(today) + " " + selectedValues.get(1).substring(0, selectedValues.get(1).length() - 1) + ":" + selectedValues.get(2).substring(0, selectedValues.get(2).length()));
                    } else if (selectedValues.get(0).equals("明天")) {
                        Date today = new Date(currentDate.getTime() + 24 * 60 * 60 * 1000);
                        startTime = DateUtils.dateToTimestamp(sdf.format(today) + " " + selectedValues.get(1).substring(0, selectedValues.get(1).length() - 1) + ":" + selectedValues.get(2).substring(0, selectedValues.get(2).length()));
                    } else if (selectedValues.get(0).equals("后天")) {
                        Date today = new Date(currentDate.getTime() + 24 * 60 * 60 * 1000 * 2);
                        startTime = DateUtils.dateToTimestamp(sdf.format(today) + " " + selectedValues.get(1).substring(0, selectedValues.get(1).length() - 1) + ":" + selectedValues.get(2).substring(0, selectedValues.get(2).length()));
                    }
                    // A regular appointment is sent with category "1", size "0", end time "0" and
                    // notice type "2".
                    openUseCarActivity(tvPrice.getText().toString().replace("￥", ""), "1", "0", cargoTypeText, cargoCategory, cargoType, etCarWeight.getText().toString() + weightUnit, startTime, "0", "2");
                }).create().show();
    }

    /**
     * Builds the order intent for UseCarActivity. It needs payType and routeList to be set
     * already, which loadPayTypeAndSubmit does just before calling it.
     */
    private void openUseCarActivity(String price, String category, String busSize, String cargoTypeTxt, String cargoCategory,
                                    String cargoType, String cargoWeightTxt, String startTime, String endTime, String noticeType) {
        Intent intent = new Intent();
        intent.setClass(context3, UseCarActivity.class);
        intent.putExtra("extra_4th_rd", isMultiStop ? "1" : "0");
        intent.putExtra("extra_price", price);
        intent.putExtra("extra_category", category);
        intent.putExtra("extra_paytype", payType.getPayType());

        // Truck orders carry the chosen lengths, types, cargo and weight with a deduction of
        // "0.00"; regular orders carry the vehicle name and the priced deduction, with "0" in
        // every truck-only field.
        if (isTruck) {
            intent.putExtra("extra_bussize", busSize);
            intent.putExtra("extra_cargoType", cargoType);
            intent.putExtra("extra_cargoCategoryId", cargoCategory);
            intent.putExtra("extra_cargoTypetxt", cargoTypeTxt);
            intent.putExtra("extra_cargoWeight", cargoWeightTxt);
            intent.putExtra("extra_cartype", carType);
            intent.putExtra("extra_free_sheet", "0.00");
            intent.putExtra("extra_cartypetxt", carLengthText);
        } else {
            intent.putExtra("extra_cartypetxt", AllCarType.getNameById(context3, "" + carTypeId));
            intent.putExtra("extra_free_sheet", freeSheet);
            intent.putExtra("extra_cargoType", "0");
            intent.putExtra("extra_cargoCategoryId", "0");
            intent.putExtra("extra_cargoTypetxt", "0");
            intent.putExtra("extra_cargoWeight", "0");
            intent.putExtra("extra_bussize", "0");
            intent.putExtra("extra_cartype", "" + carTypeId);
        }

        intent.putExtra("routeList", (Serializable) routeList);
        intent.putExtra("extra_starttime", startTime);
        intent.putExtra("extra_endtime", endTime);
        intent.putExtra("extra_type", noticeType);
        // A zero distance never opens the screen; the toast tells the user whether the network or
        // the distance calculation failed.
        if (distanceKm == 0) {
            if (!NetworkUtil.isNetworkAvailable(context3)) {
                ToastUtils.showOnUiThread(context3, "网络连接失败 请稍后重试");
                return;
            } else {
                ToastUtils.showOnUiThread(context3, "距离计算失败 请稍后重试!");
            }

        } else {
            intent.putExtra("extra_kilometer", String.format("%.2f", distanceKm));
            intent.putExtra("extra_codepath", addressList.get(0).getCode_path());
            intent.putExtra("extra_cityname", addressList.get(0).getTown());
            intent.putExtra("timeTxt", timeText);
            startActivity(intent);
        }
    }

    /**
     * Turns every stop into the route model sent with the order; the street detail goes into
     * address and the contact into name and mobile.
     */
    @NonNull
    private List<MainRouteModel> buildRouteModels() {
        List<MainRouteModel> routeList = new ArrayList<>();
        for (int i = 0; i < addressList.size(); i++) {
            MainRouteModel mainRouteModel = new MainRouteModel();
            mainRouteModel.setAddress(addressList.get(i).getAddressMore());
            mainRouteModel.setProvince(addressList.get(i).getProvince());
            mainRouteModel.setTown(addressList.get(i).getTown());
            mainRouteModel.setCodePath(addressList.get(i).getCode_path());
            mainRouteModel.setName(addressList.get(i).getLinkman());
            mainRouteModel.setMobile(addressList.get(i).getLinkMobile());
            mainRouteModel.setLat(addressList.get(i).getLat());
            mainRouteModel.setLng(addressList.get(i).getLng());
            mainRouteModel.setCounty(addressList.get(i).getCounty());
            mainRouteModel.setOrderAddress(addressList.get(i).getOrderAddress());
            routeList.add(mainRouteModel);
        }
        return routeList;
    }

    public void onMessageModelUpdate(boolean success, IsMessageModel isMessageModel) {
    }

    /**
     * Fetches the pay type for the order category ("2" for truck, "1" for regular) and then
     * continues the flow of the tapped button. The button is read from the view captured at the
     * tap.
     */
    private void loadPayTypeAndSubmit(View view) {
        String category = isTruck ? "2" : "1";

        PostRequest<PayType> payTypeRequest = OkGo.<PayType>post(AppUrls.PAY_TYPE_URL)
                .params("category", category);
        payTypeRequest.execute(new JsonCallback<PayType>(context3, false) {
            @Override
            public void onSuccess(Response<PayType> response) {
                payType = response.body();
                hideLoading();
                switch (view.getId()) {
                    case R.id.tv_now_use_car:
                        // The route is built when the response arrives, so it reflects the stops
                        // as they are at that point.
                        routeList = buildRouteModels();
                        if (!isTruck) {

                            // Immediate regular orders first show a reminder that the order is
                            // cancelled if no driver takes it within 1 hour; confirming sends the
                            // displayed price with category "1" and no time window.
                            dialog = new Dialog(context3);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(LayoutInflater.from(context3).inflate(R.layout.dialog_add_order_remind, null));
                            dialog.show();
                            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            params.gravity = Gravity.CENTER;
                            params.width = (int) (DisplayUtils.getScreenWidth(context3) * 0.8);
                            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            dialog.getWindow().setAttributes(params);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            Button bt_sure = (Button) dialog.findViewById(R.id.dialog_sure);
                            TextView tv_message = (TextView) dialog.findViewById(R.id.dialog_tv_message);
                            tv_message.setText("若在1小时内没有司机抢单，系统将自动取消订单！");
                            bt_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    String price = tvPrice.getText().toString().replace("￥", "");
                                    openUseCarActivity(price, "1", "0", cargoTypeText, cargoCategory, cargoType, etCarWeight.getText().toString() + weightUnit, "0", "0", "1");
                                }
                            });
                        } else {
                            // Immediate truck orders show the same reminder with a 6-hour limit
                            // and are sent with price "0", category "2" and the chosen lengths.
                            dialog = new Dialog(context3);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(LayoutInflater.from(context3).inflate(R.layout.dialog_add_order_remind, null));
                            dialog.show();
                            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            params.gravity = Gravity.CENTER;
                            params.width = (int) (DisplayUtils.getScreenWidth(context3) * 0.8);
                            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            dialog.getWindow().setAttributes(params);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            Button bt_sure = (Button) dialog.findViewById(R.id.dialog_sure);
                            TextView tv_message = (TextView) dialog.findViewById(R.id.dialog_tv_message);
                            tv_message.setText("若在6小时内没有司机抢单，系统将自动取消订单！");
                            bt_sure.setOnClickListener(view1 -> {
                                dialog.dismiss();
                                openUseCarActivity("0", "2", busSize, cargoTypeText, cargoCategory, cargoType, etCarWeight.getText().toString() + weightUnit, "0", "0", "1");
                            });
                        }
                        break;
                    case R.id.ll_appoint_use_car:
                        routeList = buildRouteModels();
                        // Appointments use the date picker for regular vehicles and the
                        // time-window popup for trucks.
                        if (!isTruck) {
                            showDatePicker("2", "1");
                        } else {
                            SendOrder_ChooseTimePopNew sendOrder_chooseTimePop = new SendOrder_ChooseTimePopNew(context3);
                            sendOrder_chooseTimePop.setContentView(R.layout.view_choose_send_order_time);
                            sendOrder_chooseTimePop.setOnChooseTimeListener((date, strArr, strOrderType) -> {
                                // "随时发货全天" sets both ends to "0". A label that contains "(" takes
                                // its two range strings as start and end. Any other label keeps
                                // the previous times, and the label itself is sent as timeTxt.
                                if (date.equals("随时发货全天")) {
                                    startTime = "0";
                                    endTime = "0";
                                } else {
                                    if (date.contains("(")) {
                                        startTime = DateUtils.dateToTimestamp(strArr[0]);
                                        endTime = DateUtils.dateToTimestamp(strArr[1]);
                                    }
                                }
                                timeText = date;
                                openUseCarActivity("0", "2", busSize, cargoTypeText, cargoCategory, cargoType, etCarWeight.getText().toString() + weightUnit, startTime, endTime, "2");
                            }).show();
                        }
                        break;
                }
            }

            @Override
            public void onError(Response<PayType> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }

    /**
     * Requests the route distance. Each stop that has a code path contributes "lng,lat;" after
     * conversion from Baidu coordinates, and the last ";" is cut, so two stops give
     * "lng1,lat1;lng2,lat2".
     */
    private void requestDistance() throws Exception {
        StringBuilder lat_lng = new StringBuilder();
        for (int i = 0; i < addressList.size(); i++) {
            if (!StringUtils.isEmpty(addressList.get(i).getCode_path())) {
                CoordinateConverter converter = new CoordinateConverter(context3);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                // A latitude or longitude that is not a number throws here, and so does the cut
                // when no stop had a code path; startGetPrice catches both.
                converter.coord(new DPoint(Double.valueOf(addressList.get(i).getLat()),
                        Double.valueOf(addressList.get(i).getLng())));
                DPoint desLatLng = converter.convert();
                lat_lng.append(desLatLng.getLongitude())
                        .append(",")
                        .append(desLatLng.getLatitude())
                        .append(";");
            }

        }
        PostRequest<DistanceModel> distanceRequest = OkGo.<DistanceModel>post(AppUrls
                .BASE_URL + "getOrderDistance")
                .params("lng_lat", lat_lng.toString().substring(0, lat_lng.length() - 1));
        distanceRequest.execute(new JsonCallback<DistanceModel>(context3, false) {
            @Override
            public void onStart(Request<DistanceModel, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onSuccess(Response<DistanceModel> response) {
                super.onSuccess(response);
                LogUtils.e("distance gaode->" + response.body().distance);
                // An empty distance is stored as 0 with the default error text, which blocks
                // ordering until a later refresh succeeds.
                if (StringUtils.isEmpty(response.body().getDistance())) {
                    distanceKm = 0.00;
                    distanceErrorMsg = "距离计算失败 请稍后重试!";
                } else {
                    distanceKm = Double.parseDouble(response.body().getDistance());
                }

                // Under 3 km the user gets a warning, and under 0.5 km a stronger one; the order
                // buttons refuse below 0.5 km.
                if (distanceKm < 3) {//小于3公里
                    ToastUtils.showOnUiThread(context3, distanceKm < 0.5 ? "订单距离太短啦~" : "订单距离小于3公里");
                }

                // Trucks stop here with the negotiable label; regular vehicles go on to fetchPrice
                // with the distance formatted to two decimals.
                if (isTruck) {//大货车
                    tvPrice.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString("运费金额:电议");
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context3, 14)), 0,
                            7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")),
                            0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(spannableString);
                    tvPriceDetail.setVisibility(View.GONE);
                    hideLoading();
                } else {
                    fetchPrice(String.valueOf(carTypeId), addressList.get(0).getCode_path(),
                            String.format("%.2f", distanceKm));
                }
            }

            @Override
            public void onError(Response<DistanceModel> response) {
                super.onError(response);
                LogUtils.e("onError Distance " + response.getException().getMessage());
                // A response with code 200 whose error message begins with "602" uses that
                // message, minus "602:", as the text shown on the next submit. Every other error
                // falls back to the default text. Both cases reset the distance and hide the
                // price.
                if (response.code() == 200 && response.getException().getMessage().startsWith("6" +
                        "02")) {
                    distanceKm = 0.00;
                    tvPrice.setText("");
                    tvPrice.setVisibility(View.GONE);
                    tvPriceDetail.setVisibility(View.GONE);
                    distanceErrorMsg = response.getException().getMessage().replace("602:", "");

                } else {
                    distanceErrorMsg = "距离计算失败 请稍后重试!";
                    distanceKm = 0.00;
                    tvPrice.setText("");
                    tvPrice.setVisibility(View.GONE);
                    tvPriceDetail.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Loading closes when the distance call ends; for regular vehicles the following
                // price request manages its own state.
                hideLoading();
            }
        });
    }

    /**
     * Routes picker results by their result code: REQUEST_ADDRESS updates one stop, and
     * REQUEST_ROUTE replaces all stops with a saved route. Both then re-run pricing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (context3 == null)
            return;
        if (resultCode == REQUEST_ADDRESS) {
            if (data != null) {
                String senderTitle = data.getStringExtra("title");
                String senderContent = data.getStringExtra("content");
                String position = data.getStringExtra("position");
                String linkMan = data.getStringExtra("linkMan");
                String mobile = data.getStringExtra("mobile");
                String detailAddress = data.getStringExtra("detailAddress");
                String latStr = data.getStringExtra("lat");
                String lngStr = data.getStringExtra("lng");
                String codePath = data.getStringExtra("codePath");
                Log.i("codePath", "onActivityResult: ---->>" + latStr + "," + lngStr);
                String province = data.getStringExtra("province");
                String town = data.getStringExtra("city");
                String country = data.getStringExtra("country");
                String street = data.getStringExtra("address");

                // Loading is shown only when every stop already had an address before this result:
                // the loop sets isAllEmpty at the first empty entry, so replacing a stop in a
                // complete route shows it, and filling a blank stop does not.
                if (Integer.parseInt(position) != 0 || !TextUtils.isEmpty(addressList.get(0).getAddress())) {
                    boolean isAllEmpty = false;
                    for (int i = 0; i < addressList.size(); i++) {
                        isAllEmpty = TextUtils.isEmpty(addressList.get(i).getAddress());
                        if (isAllEmpty) {
                            break;
                        }
                    }
                    if (!isAllEmpty) {
                        showLoading();
                    }
                }
                // The returned "position" string picks the stop to overwrite; missing contact
                // fields and a missing detail address are stored as empty strings.
                addressList.get(Integer.parseInt(position)).setAddress(senderTitle);
                addressList.get(Integer.parseInt(position)).setAddressMore(senderContent);

                addressList.get(Integer.parseInt(position)).setLinkman(StringUtils.isEmpty(linkMan) ?
                        "" : linkMan);
                addressList.get(Integer.parseInt(position)).setLinkMobile(StringUtils.isEmpty(mobile) ?
                        "" : mobile);

                if (!TextUtils.isEmpty(detailAddress)) {
                    addressList.get(Integer.parseInt(position)).setOrderAddress(detailAddress);
                } else {
                    addressList.get(Integer.parseInt(position)).setOrderAddress("");
                }
                addressList.get(Integer.parseInt(position)).setLat(latStr);
                addressList.get(Integer.parseInt(position)).setLng(lngStr);
                addressList.get(Integer.parseInt(position)).setCode_path(codePath);
                addressList.get(Integer.parseInt(position)).setProvince(province);
                addressList.get(Integer.parseInt(position)).setTown(town);
                addressList.get(Integer.parseInt(position)).setCounty(country);
                addressList.get(Integer.parseInt(position)).setStreet(street);
                stepViewMain.init();
                startGetPrice("REQUEST_OK_1");
            }
        } else if (resultCode == REQUEST_ROUTE) {
            // The request code must match as well, so only results of the saved-route screen
            // replace the stops.
            if (requestCode != REQUEST_ROUTE) {
                return;
            }
            // Trucks skip the loading indicator here because their pricing ends after the distance
            // call.
            if (!isTruck) {
                showLoading();
            }
            if (data != null) {
                List<OftenRouteLIstModel.RouteBean> chooseCityLIst = (List<OftenRouteLIstModel.RouteBean>) data.getSerializableExtra("extra_choosemodellist");
                addressList.clear();
                // Same mapping as fillOrderData: the city fills address and town, and the first
                // stop falls back to the stored mobile and name, or to "发货人".
                for (int i = 0; i < chooseCityLIst.size(); i++) {
                    ChooseCityModel model = new ChooseCityModel();
                    model.setAddress(chooseCityLIst.get(i).getCity());
                    model.setAddressMore(chooseCityLIst.get(i).getAddress());
                    model.setLat(chooseCityLIst.get(i).getLat());
                    model.setLng(chooseCityLIst.get(i).getLng());
                    model.setProvince(chooseCityLIst.get(i).getProvince());
                    model.setCounty(chooseCityLIst.get(i).getCounty());
                    model.setCode_path(chooseCityLIst.get(i).getCodePath());
                    model.setTown(chooseCityLIst.get(i).getCity());
                    model.setStreet(chooseCityLIst.get(i).getAddress());
                    model.setLinkman(chooseCityLIst.get(i).getName());
                    model.setLinkMobile(chooseCityLIst.get(i).getMobile());
                    if (i == 0) {
                        if (StringUtils.isEmpty(chooseCityLIst.get(i).getMobile())) {
                            model.setLinkMobile((String) SpUtils.get(context3, "mobile", ""));
                        }

                        if (StringUtils.isEmpty(chooseCityLIst.get(i).getName())) {
                            String showName = (String) SpUtils.get(context3, "name", "");
                            if (CommonUtils.isValidValue(showName)) {
                                model.setLinkman(showName);
                            } else {
                                model.setLinkman("发货人");
                            }

                        }
                    }
                    model.setOrderAddress(chooseCityLIst.get(i).getOrderAddress());
                    addressList.add(model);
                }
                stepViewMain.setAddressModels(addressList, 1);
                startGetPrice("REQUEST_OK_2");

            }
        }
    }

    /**
     * Response body of the distance endpoint. The distance string is parsed as kilometres into
     * distanceKm, and an empty value counts as a failure.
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
}
