/*
 * Shows one freight order on a Baidu map with a scrolling detail sheet. Once the map has loaded it
 * fetches the order by the code in the launching Intent, then uses the numeric status to choose
 * the title, action buttons, driver panel, detail rows and what the map draws. For some statuses
 * it also draws a driver marker and a driver-to-stop distance, refreshed by a Handler poller, or a
 * wait counter that ticks every second. Tip, freight and order payments run through fetchBalance
 * and showPayPopup, which hands off to WeChat, Alipay or password balance payment. The Alipay and
 * balance paths send the broadcast that onActionReceived handles by reloading the order. The
 * fields orderDetail, routes, orderCode, payType and the amount strings are shared by all of these
 * callbacks, and each reload or payment choice overwrites them.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.AesCipherUtils;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.GeoCalculator;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.DriverAddressInfo;
import cn.lansabex.huozhu.model.EventBus_cancleOrder;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.model.EventBus_payFreight;
import cn.lansabex.huozhu.model.EventBus_receive;
import cn.lansabex.huozhu.model.FakeLatLng;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.OrderDetailListModel;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.TipAddModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.baseui.BigPicActivity;
import cn.lansabex.huozhu.ui.map.BaseOverlay;
import cn.lansabex.huozhu.ui.map.CarTraceMapPresenter;
import cn.lansabex.huozhu.ui.map.MapPageCallback;
import cn.lansabex.huozhu.ui.order.EvaluateActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.shipping.ExtraPayActivity;
import cn.lansabex.huozhu.ui.shipping.ShippingDetailActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.util.MapUtils;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.view.AddressHistoryView;
import cn.lansabex.huozhu.view.MyDetailsScrollView;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;
import cn.lansabex.huozhu.view.RunningTextView;
import cn.lansabex.huozhu.view.TipView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 普通运单视图的展示
 */
public class OrderDetailActivity extends BaseActivity implements MapPageCallback {

    /**
     * Intent extra key for the order code. initData reads it only after the map reports it has
     * loaded. showTipDialog reads it again to reload the order after a 602-prefixed error.
     */
    public static final String ORDER_ID_EXTRA = "extra_orderid";
    @BindView(R.id.stepView)
    AddressHistoryView stepView;
    @BindView(R.id.tv_driverName_order_detail)
    TextView tvDriverNameOrderDetail;
    @BindView(R.id.ll_driver_info)
    LinearLayout llDriverInfo;
    @BindView(R.id.tv_driver_license)
    TextView tvDriverLicense;
    @BindView(R.id.tv_car_type_order_detail)
    TextView tvCarTypeOrderDetail;
    @BindView(R.id.tv_distance_order_detail)
    TextView tvDistanceOrderDetail;
    @BindView(R.id.rating_bar_order_detail)
    XLHRatingBar ratingBarOrderDetail;
    @BindView(R.id.tv_distance_order_detail_wait)
    TextView tvDistanceOrderDetailWait;

    @BindView(R.id.running_tip)
    RunningTextView runningTip;
    @BindView(R.id.ll_waiting_car)
    LinearLayout llWaitingCar;
    @BindView(R.id.running_car)
    ImageView mRunningCar;
    @BindView(R.id.map_order_detail)
    MapView mapOrderDetail;
    /**
     * Used by drawRouteToDestination and drawDrivingRoute, which both install their own result
     * listener on it before searching. The last listener installed receives the next driving
     * result. Created lazily and destroyed in onDestroy.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Separate search used only by drawDriverRoute. Its distance result therefore never competes
     * with the overlay listeners on routePlanSearch.
     */
    private RoutePlanSearch driverRouteSearch;

    /**
     * Whole-route overlay drawn when drawRouteToDestination succeeds. The RoutePlanResultListener
     * removes it before drawing the driver overlay, so the two are not shown together.
     */
    DrivingRouteOverlay routeOverlay;
    /**
     * Driver-route overlay. A plan with index 0 replaces it with a new instance. A plan with index
     * 1, from the poller, refills the existing one and is ignored while it is still null. The
     * poller also updates only when it exists.
     */
    DrivingRouteOverlay driverRouteOverlay;
    /**
     * Set by addDriverMarker. The poller moves and rotates it, and status 11 or 4 removes it from
     * the map.
     */
    private Marker driverMarker;
    @BindView(R.id.orderCallOrAddTip)
    LinearLayout orderCallOrAddTip;
    @BindView(R.id.order_cancel)
    LinearLayout orderCancel;
    @BindView(R.id.scroll_child)
    MyDetailsScrollView scrollChild;
    @BindView(R.id.tv_pay_order_detail)
    Button btPayOrderDetail;
    @BindView(R.id.tv_pay_order_evaluate)
    Button btPayOrderEvaluate;

    /**
     * Selects which amount and payment type code the payment flow uses. The freight dialog sets 2,
     * which pays inputMoney with type "4". The tip sheet sets 1, which pays tipAmount with type
     * "3". Branches for 3 pay the order money with type "5". It keeps its last value after a
     * payment, so a later success broadcast is handled in the same mode.
     */
    private int payType = 0;
    @BindView(R.id.tv_comfirm_receive_order_detail)
    Button tvComfirmReceiveOrderDetail;
    @BindView(R.id.tv_pay_order_evaluate_2)
    Button btPayOrderEvaluate2;
    @BindView(R.id.tv_comfirm_receive_order_detail_2)
    Button tvComfirmReceiveOrderDetail2;

    @BindView(R.id.head_img_order_detail)
    CircleImageView headImgOrderDetail;

    private Dialog freightDialog;
    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.recycler_detail)
    RecyclerView recycler_detail;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.order_driver_car_type)
    ImageView orderDriverCarType;

    /**
     * Draws one planned DrivingRouteLine as a single dotted orange polyline. Every caller stores
     * the line with addData before calling addToMap, and getOverlayOptions reads that stored line.
     */
    public class DrivingRouteOverlay extends BaseOverlay {
        DrivingRouteLine drivingRouteLine;

        public void addData(DrivingRouteLine drivingRouteLine) {
            this.drivingRouteLine = drivingRouteLine;
        }

        public DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            // Clears what this overlay drew before building new options. Each rebuild then
            // reflects only the current line instead of piling up polylines.
            removeFromMap();
            List<OverlayOptions> options = new ArrayList<>();
            // Flattens the waypoints of every step, in step order, into one point list for the
            // polyline.
            List<DrivingRouteLine.DrivingStep> steps = drivingRouteLine.getAllStep();
            List<LatLng> points = new ArrayList<>();
            for (int index = 0; index < steps.size(); index++) {
                points.addAll(steps.get(index).getWayPoints());
            }
            // Only for status "1": prepends the order's first stop and appends its last stop. The
            // drawn line then begins and ends at the order's own coordinates, not only at the
            // planner's waypoints.
            if (orderDetail != null && orderDetail.getStatus().equals("1")) {
                points.add(0, orderDetail.getRoute().get(0).getLatlng());
                points.add(orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getLatlng());
            }
            BitmapDescriptor fullTexture = BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Custom.png");


            // The texture list holds the same asset three times. Whichever of indexes 0 to 2 a
            // segment is given, it draws the same image.
            List<BitmapDescriptor> textureList = new ArrayList();
            textureList.add(fullTexture);
            textureList.add(fullTexture);
            textureList.add(fullTexture);
            List<Integer> textureIndexs = new ArrayList();
            textureIndexs.add(0);
            textureIndexs.add(1);
            textureIndexs.add(2);
            options.add(new PolylineOptions().width(10).points(points).color(Color.parseColor("#F78312")).dottedLine(true).customTextureList(textureList).textureIndex(textureIndexs));
            return options;
        }


        @Override
        public boolean onPolylineClick(Polyline polyline) {
            // Returning false leaves polyline clicks unconsumed; this overlay does nothing on
            // click.
            return false;
        }
    }
    private PayPopup payPopup;
    private String orderCode;
    /**
     * The presenter created here is a CarTraceMapPresenter. The rest of the activity casts the
     * inherited presenter field to that type for tracing, marker icons and heading angles.
     */
    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    private OrderDetailModel orderDetail;
    private BaiduMap baiduMap;
    private List<OrderDetailModel.RouteBean> routes;
    private BottomSheetDialogCircle bottomSheetDialog;
    private Dialog passwordDialog;
    private TipView tipView;
    /**
     * Marker click handler built by initMarkerListener. The EventBus_receive subscriber detaches
     * it from the map before clearing and reloading.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    /**
     * The freight amount typed into the freight dialog. It is read again by the WeChat, Alipay and
     * balance branches, and by onActionReceived to compute the new total.
     */
    private String inputMoney;
    /**
     * Balance string from the last fetchBalance response. It is shown in the pay popup and
     * compared against tip or freight amounts before a balance payment.
     */
    private String balance;
    private String tipAmount;
    /**
     * Amount text, without the "元" suffix, taken from the last amount row the detail adapter
     * bound. The extra-payment button passes it to ExtraPayActivity.
     */
    private String extraFee;
    /**
     * Main-thread Handler that carries locationPoller. onDestroy removes every callback and
     * message on it.
     */
    private Handler handler = new Handler();
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_proceeding_detail;
    }

    /**
     * Sets up the map and scroll sheet, then defers the first order request until the map reports
     * it has loaded. Markers and camera moves therefore act on a ready map.
     */
    @Override
    public void initData() {
        setSwipeBackEnable(false);
        getCenterText().setText("订单详情");
        showLoading();

        baiduMap = mapOrderDetail.getMap();
        MapUtils.setCustomStyleFromAssets(mapOrderDetail, context, "custom_map_config_white.json");
        mapOrderDetail.setMapCustomStyleEnable(true);

        // Hides the map view's second child only if it is an ImageView or ZoomControls. The type
        // check keeps any other view in that slot visible.
        View child = mapOrderDetail.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mapOrderDetail.showScaleControl(false);
        mapOrderDetail.showZoomControls(false);

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // Zooms in first; renderOrderOnMap later replaces this camera with one fitted to
                // the order's stops.
                MapStatus ms = new MapStatus.Builder().zoom(20).build();
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                loadOrderDetail(getIntent().getStringExtra(ORDER_ID_EXTRA));
            }
        });
        // The EventBus_orderSuccess and EventBus_receive subscribers below need this registration.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this); //EventBus初始化
        // The Alipay and balance payment paths send this same action after success, and
        // onActionReceived handles it.
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});

        // Connects the sliding detail sheet to the map and to the price, title and mask views it
        // shows or hides while scrolling. All four listener callbacks are left empty.
        scrollChild.setDispatchView(mapOrderDetail);
        scrollChild.setShowMoneyView(findViewById(R.id.fl_bottom_price));
        scrollChild.setTitleStatus(findViewById(R.id.fl_title_layout));
        scrollChild.setMaskStatus(findViewById(R.id.mask));
        scrollChild.setMyScrollViewListener(new MyDetailsScrollView.MyScrollViewListener() {
            @Override
            public void onShowTitle() {

            }

            @Override
            public void onHideTitle() {

            }

            @Override
            public void onScroll(int scrollY) {

            }

            @Override
            public void onScrollTop() {

            }
        });
        // Any touch on the map returns the sheet to its initial position, so the map stays usable
        // while a gesture is in progress.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                scrollChild.initPosition(true, true);
            }
        });
    }

    /**
     * Uploads the order's stops as a saved route at most once per activity instance, and only when
     * it was started with a "newOrder" extra. loadOrderDetail calls it on every reload, so
     * newOrderHandled stops repeat uploads. Each RouteBean becomes a ChooseCityModel, with the
     * city in the address field and the street address in addressMore. The list is sent as JSON
     * with an empty route name, and the response body is ignored.
     */
    private void saveRoute(List<OrderDetailModel.RouteBean> route) {
        if (getIntent().hasExtra("newOrder") && !newOrderHandled) {
            newOrderHandled = true;
            List<ChooseCityModel> chooseCityModels = new ArrayList<>();
            for (int i = 0; i < route.size(); i++) {
                ChooseCityModel chooseCityModel = new ChooseCityModel();
                chooseCityModel.setLinkMobile(route.get(i).getMobile());
                chooseCityModel.setLinkman(route.get(i).getName());
                chooseCityModel.setProvince(route.get(i).getProvince());
                chooseCityModel.setAddress(route.get(i).getCity());
                chooseCityModel.setCode_path(route.get(i).getCountyCode());
                chooseCityModel.setCounty(route.get(i).getCounty());
                chooseCityModel.setAddressMore(route.get(i).getAddress());
                chooseCityModel.setLng(route.get(i).getLng());
                chooseCityModel.setLat(route.get(i).getLat());
                chooseCityModel.setOrderAddress(route.get(i).getOrderAddress());

                chooseCityModels.add(chooseCityModel);
            }
            OkGo.<List<String>>post(AppUrls.SAVE_ROUTE)
                    .params("route_name", "")
                    .params("route", new Gson().toJson(chooseCityModels))
                    .execute(new JsonCallback<List<String>>(context, false) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                        }
                    });
        }
    }

    /**
     * Set when the saved-route upload is made. It is never cleared, so a reload after a payment or
     * event does not upload again.
     */
    boolean newOrderHandled = false;

    /**
     * Fetches the order and rebuilds the whole screen from it. It runs at start, after an info-fee
     * refund, after a payment broadcast, on both EventBus events, and after a 602 tip-check error.
     * On error the loading state is hidden and the activity finishes.
     */
    private void loadOrderDetail(String orderId) {
        OkGo.<OrderDetailModel>post(AppUrls.ORDER_DETAIL)
                .params("orderCode", orderId).execute(new JsonCallback<OrderDetailModel>(context, false) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                hideLoading();
                if (context != null) {
                    // A reload can change the status. The poller, the wait counter and the
                    // presenter's trace are stopped first so the new status starts with none of
                    // the old timers running.
                    if (locationPoller != null) {
                        handler.removeCallbacks(locationPoller);
                    }
                    tvDistanceOrderDetailWait.removeCallbacks(waitTimer);
                    if (presenter != null) {
                        ((CarTraceMapPresenter) presenter).stop();
                    }
                    // Runs before orderDetail is replaced and reads the stops straight from the
                    // new response.
                    saveRoute(response.body().getRoute());
                    mapOrderDetail.setFocusableInTouchMode(true);
                    mapOrderDetail.requestFocus();
                    // Order matters here: orderDetail, routes and orderCode must be set before
                    // updateStatusViews and renderOrderOnMap, since both read only these fields.
                    orderDetail = response.body();
                    routes = response.body().getRoute();
                    orderCode = response.body().getOrderCode();
                    updateStatusViews();
                    renderOrderOnMap();
                    // Shows the detail sheet 200 ms after rendering, on a fresh main-thread
                    // Handler rather than the shared one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollChild.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                super.onError(response);
                hideLoading();
                finish();
            }
        });
    }

    /**
     * Fallback driver coordinates. If the server's driver latitude or longitude fails to parse,
     * renderOrderOnMap keeps the previous values: these defaults at first, the last parsed
     * position after that.
     */
    private double driverLat = 39d;
    private double driverLng = 116d;

    /**
     * Clears the map, then adds one marker per stop. It draws by status: a car trace or stop
     * markers for 1 and 13; the route, distance or wait counter plus driver marker for 2, 8, 12
     * and 14 and for 3, 15 and 10; and removes driver drawings for 11 and 4. Finally the camera is
     * fitted to the stops.
     */
    private void renderOrderOnMap() {
        if (context == null || baiduMap == null) {
            return;
        }
        // routePoints is rebuilt below from the current stops, so the bounds fitted at the end
        // never include stops from an earlier load.
        baiduMap.clear();
        routePoints.clear();
        // The status must be a numeric string; a non-numeric value throws here.
        int status = Integer.parseInt(orderDetail.getStatus());
        String lng = orderDetail.getDriverLng();
        String lat = orderDetail.getDriverLat();
        try {
            driverLat = Double.parseDouble(lat);
            driverLng = Double.parseDouble(lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops at the first stop whose coordinates do not parse. Later stops then get no marker
        // and no place in the camera bounds. For example, with three stops and a bad second one,
        // only the first is drawn.
        for (int index = 0; index < routes.size(); index++) {
            try {
                double mlng = Double.parseDouble(routes.get(index).getLng().trim());
                double mlat = Double.parseDouble(routes.get(index).getLat().trim());
                routePoints.add(new LatLng(mlat, mlng));
                addRouteMarker(index, mlng, mlat);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }
        tvDistanceOrderDetailWait.setVisibility(View.GONE);

        // Statuses 1 and 13 have no assigned driver position to draw. For category "1" with
        // OrderStrings.enabled, the presenter traces cars around the first stop at zoom 14.
        // Otherwise each itude point gets a car-type marker. In both cases the full route is
        // planned afterwards.
        if (status == 1 || status == 13) {
            if (orderDetail.getCategory().equals("1") && OrderStrings.enabled) {
                resetWaitingCar();
                double lngS = Double.parseDouble(routes.get(0).getLng().trim());
                double latS = Double.parseDouble(routes.get(0).getLat().trim());


                ((CarTraceMapPresenter) presenter).init(context, baiduMap, new MapStatus.Builder().target(new LatLng(latS, lngS)).zoom(14).build(), orderDetail.getCar_type(), orderDetail.getOrderCode());
                ((CarTraceMapPresenter) presenter).getTrace();
            } else {
                List<OrderDetailModel.ItudeBean> itudeBeanList = orderDetail.getItude();
                if (itudeBeanList != null) {
                    for (int index = 0; index < itudeBeanList.size(); index++) {
                        double itudeLng = Double.parseDouble(itudeBeanList.get(index).getLng().trim());
                        double itudeLat = Double.parseDouble(itudeBeanList.get(index).getLat().trim());
                        addStopMarker(index, itudeLng, itudeLat);
                    }
                }

            }
            drawRouteToDestination();
        } else if (status == 2 || status == 8 || status == 12 || status == 14) {
            ((CarTraceMapPresenter) presenter).stop();
            llWaitingCar.setVisibility(View.GONE);
            FakeLatLng.deleData(context, orderCode);
            drawDrivingRoute(0, driverLat, driverLng, routes);
            // Status 2 with a server wait time shows the counting wait text instead of the
            // distance. waitSeconds is seeded from the server, and the first tick adds one before
            // formatting, so a wait_time of "120" first shows 121 seconds. Otherwise the driver
            // distance is planned and polling starts.
            if (status == 2 && !StringUtils.isEmpty(orderDetail.getWait_time())) {
                tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
                tvDistanceOrderDetailWait.setVisibility(View.VISIBLE);
                waitSeconds = Integer.parseInt(orderDetail.getWait_time());
                tvDistanceOrderDetailWait.post(waitTimer);
            } else {
                tvDistanceOrderDetailWait.setVisibility(View.GONE);
                tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
                drawDriverRoute(orderDetail);
                startDriverPolling(orderCode);
            }
            // The driver marker is added only when both coordinate strings are non-empty, since
            // addDriverMarker parses them directly.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                addDriverMarker(lng, lat);
            }
        } else if (status == 3 || status == 15 || status == 10) {
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                addDriverMarker(lng, lat);
            }
            FakeLatLng.deleData(context, orderCode);

            drawDrivingRoute(0, driverLat, driverLng, routes);
            if (status == 10 && !StringUtils.isEmpty(orderDetail.getWait_time())) {
                tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
                tvDistanceOrderDetailWait.setVisibility(View.VISIBLE);
                waitSeconds = Integer.parseInt(orderDetail.getWait_time());
                tvDistanceOrderDetailWait.post(waitTimer);
            } else {
                tvDistanceOrderDetailWait.setVisibility(View.GONE);
                tvDistanceOrderDetail.setVisibility(View.VISIBLE);
                drawDriverRoute(orderDetail);
                startDriverPolling(orderCode);
            }

        } else if (status == 11 || status == 4) {
            tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
            try {
                if (driverRouteOverlay != null) {
                    driverRouteOverlay.removeFromMap();
                }
                if (driverMarker!=null){
                    driverMarker.remove();
                }
                handler.removeCallbacks(locationPoller);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
        }


        // Fits the camera to every parsed stop, with 200 px padding at left and right, 100 dp at
        // the top and the sheet's height at the bottom. All stops then remain above the sliding
        // sheet. A successful route plan later refits to include the route's steps.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i1 = 0; i1 < routePoints.size(); i1++) {
            builder.include(routePoints.get(i1));
        }

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, DisplayUtils.dp2px(context, 100), 200, scrollChild.getBottomHeight()));

    }

    /**
     * Plans a driving route from the first stop to the last, passing through every stop in
     * between. With stops A, B, C, D the route is A, then B and C as pass-by points, then D; with
     * two stops the pass-by list is empty.
     */
    private void drawRouteToDestination() {
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        PlanNode start = PlanNode.withLocation(routes.get(0).getLatlng());
        PlanNode end = PlanNode.withLocation(routes.get(routes.size() - 1).getLatlng());
        List<PlanNode> pass = new ArrayList<>();
        for (int i = 1; i < routes.size() - 1; i++) {
            pass.add(PlanNode.withLocation(routes.get(i).getLatlng()));
        }
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Ignores results that arrive after the activity, presenter or map has been torn
                // down.
                if (context == null || presenter == null || baiduMap == null) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showOnUiThread(context, "抱歉，未找到结果");
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    ToastUtils.showOnUiThread(context, "AMBIGUOUS_ROURE_ADDR");
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (baiduMap == null) {
                        return;
                    }
                    // Both overlays are removed so only the full route remains visible. The
                    // removeFromMap call just after construction clears any drawing state before
                    // the route is added.
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    if (driverRouteOverlay != null) {
                        driverRouteOverlay.removeFromMap();
                    }
                    routeOverlay = new DrivingRouteOverlay(baiduMap);
                    routeOverlay.removeFromMap();
                    routeOverlay.addData(result.getRouteLines().get(0));
                    routeOverlay.addToMap();
                    com.apkfuns.logutils.LogUtils.e("----------------------------------------1234");
                    // The camera bounds include every step's entrance and exit, the driver
                    // position when known, and every stop, with a 120 dp top margin. The whole
                    // drawn route then fits above the bottom sheet.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    List<DrivingRouteLine.DrivingStep> steps = result.getRouteLines().get(0).getAllStep();
                    for (int i = 0; i < steps.size(); i++) {
                        builder.include(steps.get(i).getEntrance().getLocation());
                        builder.include(steps.get(i).getExit().getLocation());
                    }
                    if (!StringUtils.isEmpty(orderDetail.getDriverLat())) {
                        builder.include(new LatLng(Double.parseDouble(orderDetail.getDriverLat()), Double.parseDouble(orderDetail.getDriverLng())));
                    }
                    for (int index = 0; index < routes.size(); index++) {
                        builder.include(routes.get(index).getLatlng());
                    }
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, DisplayUtils.dp2px(context, 120), 200, scrollChild.getBottomHeight()));

                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
        option.policy(OrderStrings.drivingPolicy).from(start).passBy(pass).to(end);
        routePlanSearch.drivingSearch(option);
    }

    /**
     * Builds every non-map view from the current status and order, and must run after orderDetail
     * and routes are set. It covers the title, share action, cancel and call-or-tip row, driver
     * panel, stop list, detail rows, and the pay, evaluate and confirm buttons.
     */
    private void updateStatusViews() {
        if (context == null) {
            return;
        }
        int status = Integer.parseInt(orderDetail.getStatus());
        // 按订单状态显示标题
        String[] statusList = new String[]{"订单详情", "待接单", "装货中", "待收货", "待评价", "待评价", "已评价", "已评价", "待联系", "已取消", "卸货中", "待结清", "待收费", "待联系", "待装货", "运送中"};
        // The status is used directly as an index into these 16 titles, so only statuses 0 to 15
        // are accepted; a larger value throws.
        getCenterText().setText(statusList[status]);
        LinearLayout share = (LinearLayout) findViewById(R.id.order_detail_share);
        // Sharing is offered for every status except 1, 4, 5, 6, 7, 9, 11 and 13. The share sends
        // a link with the order code. Its title uses the saved user name when one exists, and its
        // text runs from the first stop's city and county to the last stop's.
        if (status == 1 || status == 4 || status == 5 || status == 6 || status == 7 || status == 9 || status == 13 || status == 11) {
            share.setVisibility(View.GONE);
        } else {
            share.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    String name = (String) SpUtils.get(context, "name", "");
                    String shareTitle = !StringUtils.isEmpty(name) ? name + "分享给您一条物流信息，请查收" : "您有一条物流信息，请查收";
                    String shareContent = "从" + routes.get(0).getCity() + routes.get(0).getCounty() + "到" + routes.get(routes.size() - 1).getCity() + routes.get(routes.size() - 1).getCounty();
                    ShareUtils.shareWebPage(context, AppUrls.SHARE_ORDER
                            + "?order_code=" + orderCode, shareTitle, shareContent
                    );
                }
            });
            share.setVisibility(View.VISIBLE);
        }
        // Cancelling is allowed only for statuses 1, 2, 8, 12, 13 and 14, behind a confirmation
        // dialog. The enabled state of the row's label is what hides or shows the row further
        // down, so the disabled branch's toast listener belongs to a row that is hidden.
        if (status == 1 || status == 2 || status == 8 || status == 12 || status == 13 || status == 14) {
            orderCancel.getChildAt(1).setEnabled(true);
            orderCancel.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("确认取消订单吗?");
                    builder.setMessage("当日取消订单超过3次将无法下单!");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cancelOrder();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            orderCancel.getChildAt(1).setEnabled(false);
            orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showOnUiThread(context, "当前状态不可取消");
                }
            });
        }
        // Status 1 offers adding a tip only to category "1" orders whose isPay is "1". Other
        // status-1 orders get a disabled tip row that only shows a toast.
        if (status == 1) {
            if (orderDetail.getCategory().equals("1") && orderDetail.getIsPay().equals("1")) {
                orderCallOrAddTip.getChildAt(1).setEnabled(true);
                ((TextView) orderCallOrAddTip.getChildAt(1)).setText("加小费");
                ((ImageView) orderCallOrAddTip.getChildAt(0)).setImageResource(R.drawable.v3_ic_detail_fee);
                orderCallOrAddTip.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        showTipDialog(view);
                    }
                });
            } else {
                orderCallOrAddTip.getChildAt(1).setEnabled(false);
                ((TextView) orderCallOrAddTip.getChildAt(1)).setText("加小费");
                ((ImageView) orderCallOrAddTip.getChildAt(0)).setImageResource(R.drawable.v3_ic_detail_fee);
                orderCallOrAddTip.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        ToastUtils.showOnUiThread(context, "当前车型不允许加小费");
                    }
                });
            }

        } else if (status == 2 || status == 3 || status == 8 || status == 10 || status == 11 || status == 12 || status == 14) {

            ((TextView) orderCallOrAddTip.getChildAt(1)).setText("拨打电话");
            orderCallOrAddTip.getChildAt(1).setEnabled(true);
            ((ImageView) orderCallOrAddTip.getChildAt(0)).setImageResource(R.drawable.v3_ic_detail_call);
            orderCallOrAddTip.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    StringUtils.callPhone(context, orderDetail.getDriverMobile());
                }
            });
        } else if (status == 13) {
            ((TextView) orderCallOrAddTip.getChildAt(1)).setText("拨打电话");
            ((ImageView) orderCallOrAddTip.getChildAt(0)).setImageResource(R.drawable.v3_ic_detail_call);
            orderCallOrAddTip.getChildAt(1).setEnabled(false);
            orderCallOrAddTip.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    ToastUtils.showOnUiThread(context, "司机正在赶来，请耐心等待");
                }
            });
        } else {
            ((TextView) orderCallOrAddTip.getChildAt(1)).setText("拨打电话");
            ((ImageView) orderCallOrAddTip.getChildAt(0)).setImageResource(R.drawable.v3_ic_detail_call);
            orderCallOrAddTip.getChildAt(1).setEnabled(false);
            orderCallOrAddTip.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    ToastUtils.showOnUiThread(context, "订单已完成");
                }
            });
        }

        // Both action rows are shown or hidden purely by their label's enabled state set above.
        // The row appears only in the tip case for paid category-"1" orders and in the call case
        // for statuses 2, 3, 8, 10, 11, 12 and 14.
        if (!orderCallOrAddTip.getChildAt(1).isEnabled()) {
            orderCallOrAddTip.setVisibility(View.GONE);
        } else {
            orderCallOrAddTip.setVisibility(View.VISIBLE);
        }
        if (!orderCancel.getChildAt(1).isEnabled()) {
            orderCancel.setVisibility(View.GONE);
        } else {
            orderCancel.setVisibility(View.VISIBLE);
        }
        // The vertical divider needs both rows visible. If both rows are gone, their parent bar is
        // hidden and the horizontal divider becomes invisible.
        if (orderCallOrAddTip.getVisibility() == View.GONE || orderCancel.getVisibility() == View.GONE) {
            findViewById(R.id.vertical_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.vertical_divider).setVisibility(View.VISIBLE);
        }

        if (orderCallOrAddTip.getVisibility() == View.GONE && orderCancel.getVisibility() == View.GONE) {
            ((LinearLayout) orderCallOrAddTip.getParent()).setVisibility(View.GONE);
            findViewById(R.id.horizontal_divider).setVisibility(View.INVISIBLE);
        } else {
            ((LinearLayout) orderCallOrAddTip.getParent()).setVisibility(View.VISIBLE);
            findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
        }
        runningTip.startAnimation("正在通知附近的司机");
        // Statuses 1 and 13 show the waiting panel with a running tip instead of driver details;
        // 13 replaces the default tip text.
        if (status == 1 || status == 13) {
            llDriverInfo.setVisibility(View.GONE);
            llWaitingCar.setVisibility(View.VISIBLE);
            resetWaitingCar();
            if (status == 13) {
                runningTip.startAnimation("司机正在赶来，请耐心等待");
            }
        } else {
            // A driverAssess of "0" hides the rating bar. Any other non-empty value is parsed into
            // the number of selected stars, so it must be numeric.
            if (orderDetail.getDriverAssess().equals("0")) {
                ratingBarOrderDetail.setVisibility(View.GONE);
            }
            llWaitingCar.setVisibility(View.GONE);
            llDriverInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetail.getPic())) {
                ImageLoader.loadAvatar(context, orderDetail.getPic(), headImgOrderDetail);
            }
            // The car image resource comes from the driver's car id through AllCarType and is
            // loaded with Glide.
            Glide.with(context).load(Integer.valueOf(AllCarType.getImageResV3(orderDetail.getDriverCar()))).into(orderDriverCarType);
            tvDriverNameOrderDetail.setText(orderDetail.getDriverName());
            if (!orderDetail.getDriverAssess().equals("")) {
                ratingBarOrderDetail.setCountSelected(Integer.parseInt(orderDetail.getDriverAssess()));
            }
            tvDriverLicense.setText(orderDetail.getPlateNumber());
            if (!TextUtils.isEmpty(orderDetail.getDriverCar())) {
                tvCarTypeOrderDetail.setText(AllCarType.getNameByIdSimple(context, orderDetail.getDriverCar()));
            }
        }
        // Status 9 swaps the order header for the sliding address header. The delayed task at the
        // end also anchors the sheet differently for this status.
        if (status == 9) {
            findViewById(R.id.ll_order_top).setVisibility(View.GONE);
            findViewById(R.id.address_slide_top).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_order_top).setVisibility(View.VISIBLE);
            findViewById(R.id.address_slide_top).setVisibility(View.GONE);
        }
        stepView.initData(routes, 2);
        recycler_detail.setNestedScrollingEnabled(false);
        // One row per entry of the order's data list. Rows are recycled, so bindDetail first
        // resets the shared widgets (button and price link hidden, grey text, weight 1) before any
        // title-specific styling.
        recycler_detail.setAdapter(new BaseQuickAdapter<OrderDetailListModel, BaseViewHolder>(R.layout.item_order_detail_list, orderDetail.getData()) {
            @Override
            protected void convert(BaseViewHolder holder, OrderDetailListModel model) {
                bindDetail(holder, model);
            }

            protected void bindDetail(BaseViewHolder holder, OrderDetailListModel model) {
                holder.setText(R.id.title, model.getTitle());
                FrameLayout content = ((FrameLayout) holder.getView(R.id.content));
                TextView txt = ((TextView) holder.getView(R.id.txt));
                ImageView img = ((ImageView) holder.getView(R.id.img));
                txt.setText(model.getItem());
                TextView tv_detail_handle = ((TextView) holder.getView(R.id.handle));
                tv_detail_handle.setVisibility(View.GONE);
                TextView price_detail = ((TextView) holder.getView(R.id.price_detail));
                price_detail.setVisibility(View.GONE);
                txt.setTextColor(Color.parseColor("#666666"));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                layoutParams.weight = 1;
                content.setLayoutParams(layoutParams);
                // The info-fee row gets a refund button unless feeApply is "0" or the status is 4
                // to 7. A returnFee of "0" makes it an active orange refund button behind a
                // confirmation. Any other value shows a disabled refunded label. An amount of
                // exactly "0.00元" is replaced by hint text.
                if (model.getTitle().equals("信息费")) {
                    if (orderDetail.getFeeApply().equals("0") || status == 4 || status == 5 || status == 6 || status == 7) {
                        tv_detail_handle.setVisibility(View.GONE);
                    } else {
                        tv_detail_handle.setBackgroundResource(R.drawable.tv_tip_gray_bg);
                        tv_detail_handle.setVisibility(View.VISIBLE);
                        if (orderDetail.getReturnFee().equals("0")) {
                            tv_detail_handle.setText("退费");
                            tv_detail_handle.setTextColor(context.getResources().getColor(R.color.colorPrimaryNew));
                            tv_detail_handle.setBackgroundResource(R.drawable.tv_tip_orange_bg);
                            tv_detail_handle.setOnClickListener(new DebounceClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    android.app.AlertDialog aldialog = new android.app.AlertDialog.Builder(context).create();
                                    aldialog.setMessage("确定退信息费给司机吗");
                                    aldialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
                                        refundInfoFee(aldialog);
                                    });
                                    aldialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
                                        aldialog.dismiss();
                                    });
                                    aldialog.show();
                                }
                            });
                        } else {
                            tv_detail_handle.setBackgroundResource(R.drawable.tv_tip_gray_bg);
                            tv_detail_handle.setText("已退费");
                            tv_detail_handle.setTextColor(getResources().getColor(R.color.colorTextHint));
                            tv_detail_handle.setEnabled(false);

                        }
                    }
                    if (model.getItem().equals("0.00元")) {
                        txt.setText("该订单需要司机缴纳部分信息费");
                        txt.setTextColor(getResources().getColor(R.color.colorTextHint));
                    }
                } else if (model.getTitle().equals("支付金额") || model.getTitle().equals("已支付") || model.getTitle().equals("现金支付")) {
                    content.setLayoutParams(layoutParams);
                    txt.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    if (orderDetail.getCategory().equals("1") && status != 9 && !model.getItem().equals("电议")) {
                        // Set while binding, which happens after this method returns. The
                        // extra-payment button therefore reads whatever amount row was bound last.
                        extraFee = model.getItem().replace("元", "");
                        price_detail.setVisibility(View.VISIBLE);
                        price_detail.setText("运费详情");
                        price_detail.setTextColor(Color.parseColor("#5489E1"));
                        price_detail.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                String money = model.getItem().replace("元", "");
                                Intent intent = new Intent();
                                intent.setClass(OrderDetailActivity.this.context, ShippingDetailActivity.class);
                                intent.putExtra("extra_price", String.format("%.2f", Double.parseDouble(money)));
                                intent.putExtra("extra_kilometer", String.format("%.2f", Double.parseDouble(orderDetail.getDistance())));
                                intent.putExtra("extra_type", orderDetail.getCar_type());
                                intent.putExtra("extra_ordercode", orderDetail.getOrderCode());
                                intent.putExtra("extra_codepath", orderDetail.getRoute().get(0).getCodePath());
                                intent.putExtra("extra_city", orderDetail.getRoute().get(0).getCity());
                                startActivity(intent);
                            }
                        });
                    } else {
                        price_detail.setVisibility(View.GONE);
                    }
                } else if (model.getTitle().contains("拍照回单")) {
                    if (model.getItem().startsWith("http")) {
                        txt.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, model.getItem(), img);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, BigPicActivity.class);
                                intent.putExtra("pic", model.getItem());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        img.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The plain pay button is hidden for statuses 4, 5, 6, 7, 9 and 11, and for all
        // category-"1" orders. Category "1" with is_costs "1" brings it back as an extra-payment
        // button for ExtraPayActivity. Every other case opens the freight dialog.
        if (status == 4 || status == 5 || status == 6 || status == 7 || status == 9 || status == 11 || orderDetail.getCategory().equals("1")) {
            btPayOrderDetail.setVisibility(View.GONE);
            tvComfirmReceiveOrderDetail2.setBackgroundResource(R.drawable.ic_category_2_evaluate);
            if (orderDetail.getCategory().equals("1") && orderDetail.getIs_costs().equals("1")) {
                btPayOrderDetail.setVisibility(View.VISIBLE);
                btPayOrderDetail.setText("支付额外费用");
                tvComfirmReceiveOrderDetail2.setBackgroundResource(R.drawable.ic_category_2_receive);
                btPayOrderDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ExtraPayActivity.class);
                        intent.putExtra("order_code", orderCode);
                        intent.putExtra("money", extraFee);
                        startActivity(intent);
                    }
                });
            }
        } else {
            btPayOrderDetail.setVisibility(View.VISIBLE);
            btPayOrderDetail.setText("支付费用");
            tvComfirmReceiveOrderDetail2.setBackgroundResource(R.drawable.ic_category_2_receive);
            btPayOrderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFreightInputDialog();
                }
            });
        }

        // The evaluate button exists only for statuses 4 to 7. Its background, and the pay
        // button's, depend on whether the pay button stayed visible.
        if (status == 4 || status == 5 || status == 6 || status == 7) {
            btPayOrderEvaluate2.setVisibility(View.VISIBLE);
        } else {
            btPayOrderEvaluate2.setVisibility(View.GONE);
        }
        if (status == 4 || status == 5 || status == 6 || status == 7) {
            if (btPayOrderDetail.getVisibility() == View.VISIBLE) {
                btPayOrderDetail.setBackgroundResource(R.drawable.ic_category_2_pay);
                btPayOrderEvaluate2.setBackgroundResource(R.drawable.ic_category_2_receive);
            } else {
                btPayOrderDetail.setBackgroundResource(R.drawable.ic_category_2_receive);
                btPayOrderEvaluate2.setBackgroundResource(R.drawable.ic_category_2_evaluate);
            }

            // Statuses 4 and 5 open the evaluation form. Statuses 6 and 7 open the same screen
            // with EVALUATE_SHOW set, for viewing only. Both pass the driver and order details.
            if (status == 4 || status == 5) {// 待评价
                btPayOrderEvaluate2.setText("评价");
                btPayOrderEvaluate2.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        intent.putExtra("EVALUATE_URL", "KUAIYUN");
                        intent.putExtra("EVALUATE_HEAD", orderDetail.getPic());
                        intent.putExtra("EVALUATE_NAME", orderDetail.getDriverName());
                        intent.putExtra("EVALUATE_CAR_NUM", orderDetail.getPlateNumber());
                        intent.putExtra("EVALUATE_CAR_TYPE", orderDetail.getDriverCar());
                        intent.putExtra("EVALUATE_USER_ID", orderDetail.getDriverId());
                        intent.putExtra("EVALUATE_ORDER_CODE", orderDetail.getOrderCode());
                        startActivity(intent);
                    }
                });
            } else {
                btPayOrderEvaluate2.setText("查看评价");
                btPayOrderEvaluate2.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        intent.putExtra("EVALUATE_URL", "KUAIYUN");
                        intent.putExtra("EVALUATE_SHOW", "show");//只看评价
                        intent.putExtra("EVALUATE_HEAD", orderDetail.getPic());
                        intent.putExtra("EVALUATE_NAME", orderDetail.getDriverName());
                        intent.putExtra("EVALUATE_CAR_NUM", orderDetail.getPlateNumber());
                        intent.putExtra("EVALUATE_CAR_TYPE", orderDetail.getDriverCar());
                        intent.putExtra("EVALUATE_USER_ID", orderDetail.getDriverId());
                        intent.putExtra("EVALUATE_ORDER_CODE", orderDetail.getOrderCode());
                        startActivity(intent);
                    }
                });
            }
        }

        // Only status 3 shows the confirm-receipt button, which asks before calling
        // confirmReceipt. In other statuses the pay button's background follows whether the
        // evaluate button is shown.
        if (status == 3) {
            tvComfirmReceiveOrderDetail2.setVisibility(View.VISIBLE);
            btPayOrderDetail.setBackgroundResource(R.drawable.ic_category_2_pay);
            tvComfirmReceiveOrderDetail2.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setMessage("您要确认收货吗?");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            confirmReceipt();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            if (btPayOrderEvaluate2.getVisibility() == View.VISIBLE) {
                btPayOrderDetail.setBackgroundResource(R.drawable.ic_category_2_pay);
            } else {
                btPayOrderDetail.setBackgroundResource(R.drawable.ic_category_2_evaluate);
            }
            tvComfirmReceiveOrderDetail2.setVisibility(View.GONE);
        }


        // Runs 300 ms later on stepView's queue. It anchors the sheet between the stop list and
        // the detail list for status 9, otherwise between the header and the stop list, then
        // resets the sheet's position.
        stepView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status == 9) {
                    scrollChild.setTopAndBottomId(R.id.stepView, R.id.recycler_detail);
                } else {
                    scrollChild.setTopAndBottomId(R.id.ll_order_top, R.id.stepView);
                }
                scrollChild.initPosition(true, true);
            }
        }, 300);

    }


    /**
     * Asks the server to return the info fee to the driver, using the order code, driver id and
     * fee. On success it reloads the order, so the button redraws from the new returnFee value,
     * and closes the confirmation dialog.
     */
    private void refundInfoFee(android.app.AlertDialog alertDialog) {
        OkGo.<List<String>>post(AppUrls.RETURN_FEE)
                .params("orderCode", orderDetail.getOrderCode())
                .params("driverId", orderDetail.getDriverId())
                .params("fee", orderDetail.getFee())
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        loadOrderDetail(orderCode);
                        alertDialog.dismiss();
                    }
                });
    }

    /**
     * Created by startDriverPolling. It stays null until a driver status starts polling, so
     * loadOrderDetail checks it before removing it.
     */
    Runnable locationPoller = null;
    /**
     * Counts waiting time once a second on the wait TextView. It stops itself once the loaded
     * status is neither "2" nor "10". StringUtils.getWaitTimeText returns two parts; the last
     * eight characters of the first part are coloured, so that part must be at least eight
     * characters long.
     */
    Runnable waitTimer = new Runnable() {
        @Override
        public void run() {
            if (orderDetail != null && !orderDetail.getStatus().equals("2") && !orderDetail.getStatus().equals("10")) {
                tvDistanceOrderDetailWait.removeCallbacks(this);
                return;
            }
            waitSeconds++;
            String[] all = StringUtils.getWaitTimeText(waitSeconds, orderDetail.getOver_wait_price());
            SpannableString cs = new SpannableString(all[0] + all[1]);
            cs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryNew)), all[0].length() - 8, all[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvDistanceOrderDetailWait.setText(cs);
            tvDistanceOrderDetailWait.postDelayed(this, 1000);
        }
    };
    int waitSeconds = 0;

    /**
     * Polls the driver position: the first run comes 5 s after the call. A later run is scheduled
     * 30 s after each successful response, so polling continues only while requests succeed and
     * the screen is alive. Category "2" orders make no request and are not rescheduled.
     */
    private void startDriverPolling(String orderCode) {
        handler.postDelayed(locationPoller = new Runnable() {
            @Override
            public void run() {
                if (baiduMap == null || context == null || presenter == null) {
                    return;
                }
                if (!"2".equals(orderDetail.getCategory())) {
                    OkGo.<DriverAddressInfo>post(AppUrls.DRIVER_LOCATION)
                            .params("order_code", orderCode).execute(new JsonCallback<DriverAddressInfo>(context, false) {
                        @Override
                        public void onSuccess(Response<DriverAddressInfo> response) {
                            super.onSuccess(response);
                            if (OrderDetailActivity.this.context == null || isDestroyed()) {
                                return;
                            }
                            // Removing before posting keeps a single pending poll even if an
                            // earlier run was queued.
                            handler.removeCallbacks(locationPoller);
                            handler.postDelayed(locationPoller, 30000);
                            // A response only moves things when the driver overlay exists and a
                            // latitude came back. The heading comes from the previously stored
                            // position to the new one. The stored position and orderDetail are
                            // then updated, so the re-plan with index 1 and drawDriverRoute start
                            // from the new point.
                            if (driverRouteOverlay != null && !StringUtils.isEmpty(response.body().getLat())) {
                                double lat = Double.parseDouble(response.body().getLat());
                                double lng = Double.parseDouble(response.body().getLng());
                                LatLng latLng = new LatLng(lat, lng);
                                // oldLatLng starts as the new point and is then replaced by the
                                // stored coordinates. If that replacement fails, the angle is
                                // computed between identical points.
                                LatLng oldLatLng = latLng;
                                try {
                                    oldLatLng = new LatLng(driverLat, driverLng);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                float angle = (float) ((CarTraceMapPresenter) presenter).getAngle(baiduMap, oldLatLng, latLng);
                                driverRouteOverlay.addToMap();
                                driverLat = lat;
                                driverLng = lng;
                                drawDrivingRoute(1, driverLat, driverLng, routes);
                                if (driverMarker != null) {
                                    driverMarker.setPosition(latLng);
                                    driverMarker.setRotate(angle);
                                }
                                orderDetail.setDriverLat(String.valueOf(driverLat));
                                orderDetail.setDriverLng(String.valueOf(driverLng));

                                drawDriverRoute(orderDetail);
                            }
                        }
                    });
                }

            }
        }, 5000);

    }

    private void resetWaitingCar() {
    }

    /**
     * Parsed coordinates of the stops drawn in the current render. They are used only to fit the
     * camera at the end of renderOrderOnMap.
     */
    private List<LatLng> routePoints = new ArrayList<>();

    /**
     * Plans the driver's road distance to the next target and writes it into the distance text; no
     * overlay is drawn. For statuses 2, 8, 12, 13 and 14 the target is the first stop. For 3, 10,
     * 11, 4 and 15 it is the last stop, but only when the route has at most two stops. Other
     * statuses and empty routes return without searching.
     */
    private void drawDriverRoute(OrderDetailModel orderDetail) {
        if (orderDetail.getRoute().size() == 0) {
            return;
        }
        String status = orderDetail.getStatus();
        // Also replaces the shared routes field with this order's stops, which later marker clicks
        // and camera fits read.
        routes = orderDetail.getRoute();
        boolean waitForStart = status.equals("2") || status.equals("8") || status.equals("12") || status.equals("13") || status.equals("14");
        boolean waitForEnd = status.equals("3") || status.equals("10") || status.equals("11") || status.equals("4") || status.equals("15");
        if (!waitForStart && !waitForEnd) {
            return;
        }
        if (driverRouteSearch == null) {
            driverRouteSearch = RoutePlanSearch.newInstance();
        }
        double desLat = 0d;
        double desLng = 0d;
        com.apkfuns.logutils.LogUtils.d("STATUS---" + status);
        if (waitForStart) {
            desLat = Double.parseDouble(routes.get(0).getLat());
            desLng = Double.parseDouble(routes.get(0).getLng());
        } else if (waitForEnd) {
            if (routes.size() > 2) {
                return;
            }
            desLat = Double.parseDouble(routes.get(routes.size() - 1).getLat());
            desLng = Double.parseDouble(routes.get(routes.size() - 1).getLng());
        }
        // The driver coordinates in the order must be numeric strings; empty values throw here.
        PlanNode start = PlanNode.withLocation(new LatLng(Double.valueOf(orderDetail.getDriverLat()), Double.valueOf(orderDetail.getDriverLng())));
        PlanNode end = PlanNode.withLocation(new LatLng(desLat, desLng));
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        drivingRoutePlanOption.policy(OrderStrings.drivingPolicy).from(start).to(end);
        boolean finalWaitForStart = waitForStart;
        driverRouteSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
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
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                com.apkfuns.logutils.LogUtils.d("onGetDrivingRouteResult" + result.status);
                if (context == null || presenter == null || baiduMap == null) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showOnUiThread(context, "抱歉，未找到结果");
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    ToastUtils.showOnUiThread(context, "AMBIGUOUS_ROURE_ADDR");
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    tvDistanceOrderDetail.setVisibility(View.VISIBLE);

                    // The span starts after the seven-character prefix and ends two characters
                    // before the end of the text. The number of the formatted distance is
                    // coloured, while its last two characters keep the default colour. The
                    // ClickableSpan is used only for its colour and underline settings.
                    String distance = GeoCalculator.formatDistance((double) result.getRouteLines().get(0).getDistance());
                    com.apkfuns.logutils.LogUtils.d("distance  --" + distance);
                    String descStr = (finalWaitForStart ? "司机距离发货地" : "司机距离收货地") + distance;
                    SpannableString cs = new SpannableString(descStr);
                    cs.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(context.getResources().getColor(R.color.colorPrimaryNew));
                        }
                    }, 7, descStr.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvDistanceOrderDetail.setText(cs);
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        driverRouteSearch.drivingSearch(drivingRoutePlanOption);
    }

    /**
     * Plans the route that becomes the driver overlay; id 0 creates a new overlay and 1 refills
     * the existing one. For statuses 15, 3, 11 and 4 with more than two stops it plans the whole
     * route, from the first stop to the last through the middle ones, and hides the distance. With
     * two stops it plans from the driver straight to the last stop. Status 13 plans the whole
     * route. Other statuses start at the driver and pass every stop but the last; for example,
     * driver D and stops A, B, C give D, A, B, C.
     */
    private void drawDrivingRoute(int id, double driverLat, double driverLng, List<OrderDetailModel.RouteBean> routes) {
        List<OrderDetailModel.RouteBean> route = orderDetail.getRoute();
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        // The last stop's coordinates are parsed here for every status but used only in the last
        // branch below.
        double desLat = Double.parseDouble(route.get(route.size() - 1).getLat());
        double desLng = Double.parseDouble(route.get(route.size() - 1).getLng());
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
        List<PlanNode> pass = new ArrayList<>();
        PlanNode start = null, end = null;
        if (orderDetail.getStatus().equals("15") || orderDetail.getStatus().equals("3") || (orderDetail.getStatus().equals("11") || orderDetail.getStatus().equals("4"))) {
            if (orderDetail.getRoute().size() > 2) {
                tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
                for (int index = 1; index < route.size() - 1; index++) {
                    pass.add(PlanNode.withLocation(route.get(index).getLatlng()));
                }
                start = PlanNode.withLocation(orderDetail.getRoute().get(0).getLatlng());
                end = PlanNode.withLocation(orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getLatlng());
            } else {
                tvDistanceOrderDetail.setVisibility(View.VISIBLE);
                pass = new ArrayList<>();
                start = PlanNode.withLocation(new LatLng(Double.valueOf(orderDetail.getDriverLat()), Double.valueOf(orderDetail.getDriverLng())));
                end = PlanNode.withLocation(orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getLatlng());
            }
        } else if (orderDetail.getStatus().equals("13")) {
            tvDistanceOrderDetail.setVisibility(View.INVISIBLE);
            for (int index = 1; index < route.size() - 1; index++) {
                pass.add(PlanNode.withLocation(route.get(index).getLatlng()));
            }
            start = PlanNode.withLocation(orderDetail.getRoute().get(0).getLatlng());
            end = PlanNode.withLocation(orderDetail.getRoute().get(orderDetail.getRoute().size() - 1).getLatlng());
        } else {
            // 司机位置作为起点，除终点外的路线点作为途经点
            for (int index = 0; index < route.size() - 1; index++) {
                Double driverLat1 = Double.parseDouble(route.get(index).getLat());
                Double driverLng1 = Double.parseDouble(route.get(index).getLng());
                pass.add(PlanNode.withLocation(new LatLng(driverLat1, driverLng1)));
            }
            start = PlanNode.withLocation(new LatLng(driverLat, driverLng));
            end = PlanNode.withLocation(new LatLng(desLat, desLng));
        }

        // Shared with drawRouteToDestination: this listener replaces the one set there.
        // drawDriverRoute plans on its own search, so its result never reaches this listener.
        routePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanResultListener(id));
        // Whichever branch ran, the same policy is used with the start, pass-by list and end
        // chosen above.
        drivingRoutePlanOption.policy(OrderStrings.drivingPolicy).from(start).passBy(pass).to(end);
        routePlanSearch.drivingSearch(drivingRoutePlanOption);
    }

    /**
     * Handles route plans made by drawDrivingRoute. It removes the whole-route overlay, then draws
     * or refills the driver overlay and fits the camera in the same way as drawRouteToDestination.
     */
    private class RoutePlanResultListener implements OnGetRoutePlanResultListener {

        private int planIndex;

        public RoutePlanResultListener(int planIndex) {

            this.planIndex = planIndex;
        }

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
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (context == null || presenter == null || baiduMap == null) {
                return;
            }
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (baiduMap == null) {
                    return;
                }
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                // Plan index 0 comes from a render and replaces the overlay. Any other index comes
                // from the poller and refills the current overlay in place; it does nothing if no
                // render has created one yet.
                if (planIndex == 0) {
                    if (driverRouteOverlay != null) {
                        driverRouteOverlay.removeFromMap();
                    }
                    driverRouteOverlay = new DrivingRouteOverlay(baiduMap);
                    driverRouteOverlay.removeFromMap();
                    driverRouteOverlay.addData(result.getRouteLines().get(0));
                    driverRouteOverlay.addToMap();
                    com.apkfuns.logutils.LogUtils.e("--------------------第一次规划--------------------" + 1);
                } else {
                    if (driverRouteOverlay == null) {
                        return;
                    }
                    driverRouteOverlay.removeFromMap();
                    driverRouteOverlay.addData(result.getRouteLines().get(0));
                    driverRouteOverlay.addToMap();
                    com.apkfuns.logutils.LogUtils.e("--------------------第二次规划--------------------" + 2);
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                List<DrivingRouteLine.DrivingStep> steps = result.getRouteLines().get(0).getAllStep();
                for (int i = 0; i < steps.size(); i++) {
                    builder.include(steps.get(i).getEntrance().getLocation());
                    builder.include(steps.get(i).getExit().getLocation());
                }
                if (!StringUtils.isEmpty(orderDetail.getDriverLat())) {
                    builder.include(new LatLng(Double.parseDouble(orderDetail.getDriverLat()), Double.parseDouble(orderDetail.getDriverLng())));
                }
                for (int index = 0; index < routes.size(); index++) {
                    builder.include(routes.get(index).getLatlng());
                }
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, DisplayUtils.dp2px(context, 120), 200, scrollChild.getBottomHeight()));
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    }


    @Override
    public void setEnabled2(boolean enabled) {
        // Stores the flag handed in through the MapPageCallback interface.
        this.enabled = enabled;
    }

    boolean enabled = true;
    @Override
    protected void onPause() {
        super.onPause();
        // The MapView follows the activity lifecycle here and in onResume and onDestroy, as the
        // Baidu map SDK expects.
        mapOrderDetail.onPause();
    }
    /**
     * Alipay result handler. Success closes the pay popup and sends the broadcast that
     * onActionReceived turns into a reload; failure shows a retry toast.
     */
    AlipayPayer.PayResultCallback payCallback = new AlipayPayer.PayResultCallback() {
        @Override
        public void onPaySuccess(String payResult) {
            if (payPopup != null) {
                payPopup.dismiss();
            }
            sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
        }

        @Override
        public void onPayFailed() {
            ToastUtils.showOnUiThread(context, "支付失败，请重试");
        }
    };

    @Override
    public void onPageReset() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; they stay null until this runs.
        ButterKnife.bind(this);
    }

    /**
     * Shows a centred freight-amount dialog at 80% of the screen width with a transparent window
     * background. The close button dismisses it and hides the keyboard; the pay button starts the
     * balance lookup for the typed amount.
     */
    private void showFreightInputDialog() {
        freightDialog = new Dialog(context);
        freightDialog.setCanceledOnTouchOutside(false);
        freightDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_input_freight, null));
        freightDialog.show();
        WindowManager.LayoutParams params = freightDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
        freightDialog.getWindow().setAttributes(params);
        freightDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        freightDialog.findViewById(R.id.dialog_img_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (freightDialog != null) {
                    freightDialog.dismiss();
                }
                CommonUtils.hideKeyboardIfVisible(context, (Activity) context);
            }
        });
        EditText et_input_money = (EditText) freightDialog.findViewById(R.id.dialog_et_input_money);
        et_input_money.requestFocus();
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Only a text of exactly "0" is cleared, so the amount cannot begin with a lone zero.
            // "10" is kept because the check looks at the whole text.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("0"))
                    editable.delete(0, 1);
            }
        });
        Button bt_pay = (Button) freightDialog.findViewById(R.id.dialog_bt_pay);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount stops here with a toast. Otherwise payType becomes 2 and the
                // amount goes to fetchBalance at two decimals, so "12.5" is sent as "12.50".
                inputMoney = et_input_money.getText().toString();
                if (TextUtils.isEmpty(inputMoney)) {
                    ToastUtils.showOnUiThread(context, "请输入运费金额");
                    return;
                }
                payType = 2;
                CommonUtils.hideKeyboard(context, freightDialog.getCurrentFocus());
                fetchBalance(String.format("%.2f", Double.parseDouble(inputMoney)));
            }
        });
        // Shows the keyboard 300 ms after the dialog appears, from the Timer's thread, and cancels
        // the Timer after its single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommonUtils.showKeyboard(context, freightDialog.getCurrentFocus());
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Loads the user's balance before any payment choice. It saves the server's password flag for
     * the balance branch and stores the balance. For tips it closes the tip sheet and shows the
     * popup for the given amount; for freight it closes the freight dialog and uses inputMoney. No
     * popup appears if the balance or amount is empty.
     */
    private void fetchBalance(String amount) {
        OkGo.<MoneyModel>post(AppUrls.USER_MONEY)
                .execute(new JsonCallback<MoneyModel>(context, false) {
                    @Override
                    public void onSuccess(Response<MoneyModel> response) {
                        if (!TextUtils.isEmpty(response.body().getIs_password())) {
                            SpUtils.put(context, "isPassword", response.body().getIs_password());
                        }
                        balance = response.body().getMoney();
                        if (payType == 1) {
                            if (bottomSheetDialog != null || bottomSheetDialog.isShowing()) {
                                bottomSheetDialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(amount)) {
                                showPayPopup(String.format("%.2f", Double.parseDouble(amount)));
                            }
                        } else if (payType == 2) {
                            if (freightDialog != null || freightDialog.isShowing()) {
                                freightDialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(inputMoney)) {
                                showPayPopup(String.format("%.2f", Double.parseDouble(inputMoney)));
                            }
                        } else {
                            if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(amount)) {
                                showPayPopup(amount);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MoneyModel> response) {
                        super.onError(response);
                        ToastUtils.showOnUiThread(context, "请重试");
                    }
                });
    }

    /**
     * Builds the popup once and reuses it, replacing its type listener each time. Type 0 pays with
     * WeChat, 1 with Alipay and 2 from the balance. Each sends type "3" with tipAmount, "4" with
     * inputMoney, or "5" with the order money at two decimals, depending on payType.
     */
    private void showPayPopup(String amount) {
        if (payPopup == null) {
            payPopup = new PayPopup(context, balance, 3);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        payPopup.setListener(new PayPopup.PayTypeSelectedListener() {
            @Override
            public void onTypeSelected(int type) {
                if (type == 0) {
                    WechatPayManager payManager = new WechatPayManager(context);
                    if (payType == 1) {
                        payManager.payOrder("3", orderCode, payPopup, tipAmount);
                    } else if (payType == 2) {
                        payManager.payOrder("4", orderCode, payPopup, inputMoney);
                    } else if (payType == 3) {
                        payManager.payOrder("5", orderCode, payPopup, String.format("%.2f", Double.parseDouble(orderDetail.getMoney())));
                    }
                } else if (type == 1) {
                    AlipayPayer payer = new AlipayPayer(context, payCallback);
                    if (payType == 1) {
                        payer.pay("3", orderCode, tipAmount);
                    } else if (payType == 2) {
                        payer.pay("4", orderCode, inputMoney);
                    } else if (payType == 3) {
                        payer.pay("5", orderCode, String.format("%.2f", Double.parseDouble(orderDetail.getMoney())));
                    }

                } else if (type == 2) { //账号余额支付
                    // Balance payment needs a payment password. A saved flag of "0" sends the user
                    // to set one instead of paying.
                    String isPassword = (String) SpUtils.get(context, "isPassword", "");
                    Intent intent = new Intent();
                    if (isPassword.equals("0")) {
                        intent.setClass(context, SettingPwdActivity.class);
                        startActivity(intent);
                    } else {
                        if (payType == 2 && (freightDialog != null || freightDialog.isShowing())) {
                            freightDialog.dismiss();
                        }
                        passwordDialog = DialogUtils.showPayPasswordDialog(OrderDetailActivity.this.context, new DialogUtils.PayPasswordCallback() {
                            @Override
                            public void onPasswordEntered(String pwd) {
                                if (payType == 1) {
                                    // Tip and freight payments compare the amount with the balance
                                    // as floats before sending. For example, a tip of "5" against
                                    // a balance of "3.20" shows a toast and sends nothing. The
                                    // type-"5" branch sends without this check.
                                    if (Float.parseFloat(tipAmount) > Float.parseFloat(balance)) {
                                        ToastUtils.showOnUiThread(context, "余额不足");
                                    } else {
                                        submitPasswordPayment(tipAmount, pwd, "3", orderCode);
                                    }
                                } else if (payType == 2) {
                                    if (Float.parseFloat(inputMoney) > Float.parseFloat(balance)) {
                                        ToastUtils.showOnUiThread(context, "余额不足");
                                    } else {
                                        submitPasswordPayment(inputMoney, pwd, "4", orderCode);
                                    }
                                } else {
                                    submitPasswordPayment(String.format("%.2f", Double.parseDouble(orderDetail.getMoney())), pwd, "5", orderCode);
                                }

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }
        });
        // The popup shows the amount as a float and the balance formatted by
        // CommonUtils.formatTwoDecimals, both parsed from strings, so both must be numeric.
        payPopup.setAmount(Float.parseFloat(amount));
        payPopup.setBalancePay(context, CommonUtils.formatTwoDecimals(Double.parseDouble(balance)));
        payPopup.show();
        // Recharging opens the recharge screen and closes the popup; choosing a coupon does
        // nothing here.
        payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
            @Override
            public void setRecharge() {
                Intent intent = new Intent();
                intent.setClass(context, RechageActivity.class);
                startActivity(intent);
                payPopup.dismiss();
            }

            @Override
            public void chooseCoupons(String data) {
            }
        });
    }

    /**
     * Reacts to the payment-success broadcast according to payType. A tip payment reports the
     * order on a worker thread and posts a pay event with flag "0" and the new tip total, for
     * example tip "10" plus paid "5" gives 15 formatted by CommonUtils.formatTwoDecimals. A
     * freight payment posts flag "1" with the order money plus inputMoney. Both then reload the
     * order; any other mode only hides the pay button.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("cn.lansabex.wxpay.success")) {
            if (payType == 1) {
                // reportOrderToServer makes a blocking request, so it runs on a new thread rather
                // than on the main thread where this receiver runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reportOrderToServer(orderDetail.getOrderCode());
                    }
                }).start();
                String money = CommonUtils.formatTwoDecimals(Double.valueOf(orderDetail.getTip()) + Double.valueOf(tipAmount));
                EventBus.getDefault().post(new EventBus_payFreight(orderCode, "0", money));
                loadOrderDetail(orderCode);
            } else if (payType == 2) {
                btPayOrderDetail.setText("支付费用");
                btPayOrderDetail.setVisibility(View.VISIBLE);
                String money = CommonUtils.formatTwoDecimals(Double.parseDouble(orderDetail.getMoney()) + Double.parseDouble(inputMoney));
                EventBus.getDefault().post(new EventBus_payFreight(orderCode, "1", money));
                loadOrderDetail(orderCode);
            } else {
                btPayOrderDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapOrderDetail.onResume();
    }

    /**
     * Places the car icon for the driver's car type at the given position. zIndex 10 keeps it
     * under the stop markers, whose zIndex starts at 20, for the first ten stops.
     */
    private void addDriverMarker(String lng, String lat) {
        com.apkfuns.logutils.LogUtils.d("DriverWithInfo---->" + orderDetail.getStatus());

        LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        BitmapDescriptor icon = ((CarTraceMapPresenter) presenter).getDescriptor(context, orderDetail.getDriverCar());
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(icon)
                .zIndex(10);
        driverMarker = (Marker) baiduMap.addOverlay(option);

    }

    /**
     * The first stop gets the start label and dot; every other stop gets the red end style and its
     * city. zIndex is 20 minus the index, so three stops get 20, 19 and 18 and earlier stops draw
     * on top. The bundle stores the index and an "address" key that the marker click handler uses
     * to tell stop markers apart.
     */
    private void addRouteMarker(int index, double lng, double lat) {
        LatLng point = new LatLng(lat, lng);
        View routeMarkView = View.inflate(context, R.layout.supei_marker, null);
        ImageView routeMarkIcon = (ImageView) routeMarkView.findViewById(R.id.marker_icon);
        TextView routeMarkType = (TextView) routeMarkView.findViewById(R.id.marker_type);
        TextView routeMarkAddress = (TextView) routeMarkView.findViewById(R.id.marker_address);
        routeMarkType.setText(index == 0 ? "发" : "收");
        routeMarkType.setBackgroundResource(index == 0 ? R.drawable.bg_supei_direaction : R.drawable.bg_supei_direaction_red);
        routeMarkAddress.setText(routes.get(index).getCity());

        routeMarkIcon.setBackground(getResources().getDrawable(index == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));
        BitmapDescriptor marker = BitmapDescriptorFactory.fromView(routeMarkView);
        OverlayOptions option = new MarkerOptions().position(point).icon(marker).zIndex(20 - index);
        Marker mMarker = (Marker) baiduMap.addOverlay(option);
        Bundle args = new Bundle();
        args.putSerializable("info", index);
        Log.i("iiiii", "ShippingAddressMarker: ---->>" + index);
        args.putSerializable("address", "address");
        mMarker.setExtraInfo(args);

    }

    /**
     * Marks an itude point with the order's car-type icon. Its zIndex equals its position in the
     * list, so early points sit below the stop and driver markers.
     */
    private void addStopMarker(int index, double lng, double lat) {
        LatLng point = new LatLng(lat, lng);
        BitmapDescriptor icon = ((CarTraceMapPresenter) presenter).getDescriptor(context, orderDetail.getCar_type());
        OverlayOptions stopMarkOption = new MarkerOptions().position(point).icon(icon).zIndex(index);
        Marker stopMarker = (Marker) baiduMap.addOverlay(stopMarkOption);
    }

    /**
     * Shows an info window when a marker with extra info and no "entityName" is tapped. Stop
     * markers, identified by a non-empty "address", show their city with the street address on a
     * second line. Otherwise the driver's name and plate are shown, because Bundle.getInt returns
     * 0 for a missing "driver" key and 0 is not -1. Touching the map hides the window.
     */
    private void initMarkerListener() {
        baiduMap = mapOrderDetail.getMap();
        markerClickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker mMarker) {
                Log.i("getExtraInfo", "onMarkerClick: --->>" + mMarker.getExtraInfo());
                if (mMarker.getExtraInfo() != null && mMarker.getExtraInfo().getString("entityName") == null) {

                    if (!TextUtils.isEmpty(mMarker.getExtraInfo().getString("address"))) {
                        int id = mMarker.getExtraInfo().getInt("info");
                        Log.i("idididid", "onMarkerClick: ---->>" + id);
                        if (id != -1) {
                            TextView location = createInfoTextView();
                            String address = routes.get(id).getCity();
                            String num = address + "\n" + routes.get(id).getAddress();
                            SpannableStringBuilder style = new SpannableStringBuilder(num);
                            ColorStateList red = getResources().getColorStateList(R.color.colorTextHint);
                            TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 36, red, null);
                            // The second line is styled in the hint colour at 36 px, starting just
                            // after the newline. With a city of 8 characters, the span runs from
                            // index 9 to the end.
                            style.setSpan(span, address.length() + 1, num.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            location.setText(style);
                            //将marker所在的经纬度的信息转化成屏幕上的坐标
                            LatLng ll = mMarker.getPosition();
                            // The anchor is moved 47 px up in screen space and converted back to a
                            // coordinate, and the window is given a further -47 y offset, so it
                            // sits above the stop icon.
                            Point p = baiduMap.getProjection().toScreenLocation(ll);
                            p.y -= 47;
                            LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);

                            infoWindow = new InfoWindow(location, llInfo, -47);

                        }
                    } else if (mMarker.getExtraInfo().getInt("driver") != -1) {
                        TextView location = createInfoTextView();
                        String address = orderDetail.getDriverName();
                        String num = address + "\n" + orderDetail.getPlateNumber();
                        SpannableStringBuilder style = new SpannableStringBuilder(num);
                        ColorStateList red = getResources().getColorStateList(R.color.colorTextHint);
                        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, 36, red, null);
                        style.setSpan(span, address.length() + 1, num.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        location.setText(style);
                        LatLng ll = mMarker.getPosition();
                        Point p = baiduMap.getProjection().toScreenLocation(ll);
                        p.y -= 60;
                        LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
                        infoWindow = new InfoWindow(location, llInfo, 0);
                    }
                    baiduMap.showInfoWindow(infoWindow);


                }
                return true;
            }
        };
        baiduMap.setOnMarkerClickListener(markerClickListener);
        //添加监听事件
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (infoWindow != null) {
                    baiduMap.hideInfoWindow();
                }
            }
        });

    }

    private TextView createInfoTextView() {
        // The info view is built from the application context and styled with the info-window
        // background, centred text and extra line spacing.
        TextView location = new TextView(getApplicationContext());
        location.setBackgroundResource(R.mipmap.pic_map_info_window);
        location.setPadding(15, 0, 15, 15);
        location.setTextColor(getResources().getColor(R.color.colorText));
        location.setTextSize(14f);
        location.setLineSpacing(15f, 1f);
        location.setGravity(Gravity.CENTER);
        return location;
    }

    public CarTraceMapPresenter createPresenter() {
        // The activity passes itself as the presenter's MapPageCallback.
        return new CarTraceMapPresenter(this);
    }

    /**
     * Asks the server whether a tip may be added before showing the tip sheet. Choosing an amount
     * sets payType 1 and starts the balance lookup, which also closes the sheet. A failure whose
     * message starts with "602" reloads the order with the loading state shown.
     */
    private void showTipDialog(final View v) {
        OkGo.<List<String>>post(AppUrls.ADD_TIP_CHECK)
                .params("orderCode", orderCode)
                .execute(new JsonCallback<List<String>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        bottomSheetDialog = new BottomSheetDialogCircle(context);
                        tipView = new TipView(context, OrderDetailActivity.this);
                        tipView.setSelectedResult(new TipView.SelectedResult() {
                            @Override
                            public void selected(String content) {
                                payType = 1;
                                tipAmount = content;
                                fetchBalance(content);
                            }

                            @Override
                            public void cancel() {
                                bottomSheetDialog.dismiss();
                            }
                        });
                        tipView.setOnDissListener(new TipView.setOnDissClickListener() {
                            @Override
                            public void setOnClick() {
                                bottomSheetDialog.dismiss();
                            }
                        });
                        bottomSheetDialog.setContentView(tipView);
                        bottomSheetDialog.show();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        if (response.getException().getMessage().startsWith("602")) {
                            showLoading();
                            loadOrderDetail(getIntent().getStringExtra(ORDER_ID_EXTRA));
                        }
                    }
                });
    }


    /**
     * 取消订单
     **/
    private void cancelOrder() {
        // On success it posts the cancel event with the order's id rather than its code, then
        // closes the screen.
        OkGo.<List<String>>post(AppUrls.CANCEL_ORDER)
                .params("orderCode", orderCode)
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        EventBus.getDefault().post(new EventBus_cancleOrder(orderDetail.getOrderId()));
                        finish();
                    }
                });
    }


    /**
     * Pays from the balance with the entered password. Success closes the popup and the password
     * dialog and sends the payment broadcast, so onActionReceived reloads the order. A failure
     * clears the password view so it can be typed again.
     */
    private void submitPasswordPayment(String money, String pwd, String type, String orderCode) {
        OkGo.<TipAddModel>post(AppUrls.BALANCE_PAY)
                .params("money", money)
                .params("orderPwd", pwd)
                .params("type", type)
                .params("orderCode", orderCode)
                .execute(new JsonCallback<TipAddModel>(context) {
                    @Override
                    public void onSuccess(Response<TipAddModel> response) {
                        hideLoading();
                        if (payPopup != null) {
                            payPopup.dismiss();
                        }
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }
                        sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
                    }

                    @Override
                    public void onError(Response<TipAddModel> response) {
                        super.onError(response);
                        if (passwordDialog != null) {
                            PasswordView pwdView = (PasswordView) passwordDialog.findViewById(R.id.passwordView);
                            pwdView.reset();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped only if an order was loaded. The route searches are destroyed,
        // every pending Handler task including the poller is dropped, and requests tagged with
        // this context are cancelled before the map view is destroyed.
        if (orderDetail != null) {
            ((CarTraceMapPresenter) presenter).stop();
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        if (driverRouteSearch != null) {
            driverRouteSearch.destroy();
        }
        handler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(context);
        mapOrderDetail.onDestroy();
        super.onDestroy();
    }

    /**
     * 确认收货
     **/
    private void confirmReceipt() {
        // Fetches the order again so the amounts are current, then confirms receipt with money
        // plus tip as a float sum. A tip that fails to parse counts as 0, so money "100" with tip
        // "8.5" sends "108.5". Success posts EventBus_orderSuccess, and this activity's own
        // subscriber then reloads the screen.
        OkGo.<OrderDetailModel>post(AppUrls.ORDER_DETAIL)
                .params("orderCode", orderCode)
                .execute(new JsonCallback<OrderDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<OrderDetailModel> response) {
                        super.onSuccess(response);
                        // Replaces the shared order without redrawing; the redraw comes from the
                        // reload that the success event triggers.
                        orderDetail = response.body();
                        String money = String.valueOf(orderDetail.getMoney());
                        float tip = 0.0f;
                        try{
                            tip=Float.parseFloat(orderDetail.getTip());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        String sumMoney = String.valueOf(tip+ Float.parseFloat(money));
                        OkGo.<List<String>>post(AppUrls.CONFIRM_RECEIVE)
                                .params("driverId", orderDetail.getDriverId())
                                .params("money", sumMoney)
                                .params("isPay", orderDetail.getIsPay())
                                .params("orderCode", orderDetail.getOrderCode())
                                .execute(new JsonCallback<List<String>>(context) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        EventBus.getDefault().post(new EventBus_orderSuccess(orderDetail.getOrderCode(), "1"));
                                    }
                                });
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_orderSuccess orderSuccess) {
        // Reloads for any event with a non-null code, using the code carried in the event.
        if (orderSuccess.getOrderCode() != null) {
            loadOrderDetail(orderSuccess.getOrderCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_receive receive) {
        // Acts only when the event names the loaded order, so orderDetail must already be set. It
        // stops tracing, detaches the marker click handler and clears the map before reloading.
        if (receive.getOrderCode() != null) {
            if (orderDetail.getOrderCode().equals(receive.getOrderCode())) {
                if (presenter != null) {
                    ((CarTraceMapPresenter) presenter).stop();
                }
                baiduMap.removeMarkerClickListener(markerClickListener);
                baiduMap.clear();
                loadOrderDetail(receive.getOrderCode());
            }
        }
    }

    /**
     * 普通运单上传到服务器
     **/
    private void reportOrderToServer(String orderCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderCode", orderCode);
            jsonObject.put("token", (String) SpUtils.get(context, "token", ""));
            jsonObject.put("sign", JsonCallback.getAppKey(context));
            jsonObject.put("id", (String) SpUtils.get(context, "userid", ""));
            String result = AesCipherUtils.encrypt(String.valueOf(jsonObject));
            okhttp3.Response uploadResponse = OkGo.<String>post(AppUrls.UPLOAD_ORDER)
                    .params("data", result)
                    .execute();
            uploadResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
