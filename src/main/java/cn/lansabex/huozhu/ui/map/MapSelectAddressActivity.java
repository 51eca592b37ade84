/*
 * Lets the user pick a shipping start or end point on a Baidu map and returns it to the caller as
 * a result intent. initData styles the screen from intent extras and starts location; when a
 * location result arrives, onReceiveLocation centres the map, reverse-geocodes the centre and
 * installs the map, search-box and touch listeners. Every map move that finishes schedules a
 * debounced reverse geocode, whose listener fills the two address labels and the shared
 * coordinate, region and pendingBuildName state. Picks from the search popup, nearby POIs or the
 * city picker go through moveToLocation, which stores the wanted address text before moving the
 * map so the next geocode result shows it. The confirm buttons send that shared state back with
 * result code 1.
 */
package cn.lansabex.huozhu.ui.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.model.BaiDuChild;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.BaiduSearch;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as its own click listener, used only for the current-location row, and as the listener of
 * every LocationClient it creates.
 */
public class MapSelectAddressActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {
    /**
     * Replaced by each initLocation call; reverseGeocode stops it after every geocode request, so
     * location updates end once the map centre has been geocoded.
     */
    public LocationClient locationClient = null;
    /**
     * Shows the address line, either pendingBuildName or the text composed from the geocode
     * result; it is blanked while the map moves, which makes the confirm buttons refuse.
     */
    @BindView(R.id.tv_street_name)
    TextView tvStreetName;
    /**
     * Shows the city from the latest reverse geocode result, or a searching placeholder while the
     * map moves; sent back as the result title.
     */
    @BindView(R.id.tv_build_name)
    TextView tvBuildName;
    @BindView(R.id.imageView_marker)
    ImageView imageViewMarker;
    @BindView(R.id.mapView_select_address)
    MapView mapViewSelectAddress;
    /**
     * Dimming overlay shown under the search popup; tapping it closes the popup and the keyboard.
     */
    @BindView(R.id.view_backgroud)
    View viewBackgroud;
    @BindView(R.id.button_sure)
    Button buttonSure;
    @BindView(R.id.button_addRoute_sure)
    Button buttonAddRouteSure;
    @BindView(R.id.tv_edit_info_select_address)
    TextView tvEditInfoSelectAddress;
    @BindView(R.id.img_et_del)
    ImageView imgEtDel;
    @BindView(R.id.left_img)
    FrameLayout leftImg;
    @BindView(R.id.map_tv_location)
    TextView mapTvLocation;
    @BindView(R.id.map_et_search)
    EditText mapEtSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.frame_layout_address)
    FrameLayout frameLayoutAddress;
    @BindView(R.id.ll_location_current)
    LinearLayout llLocationCurrent;
    ImageView loadingView;
    TextView noResultText;
    /**
     * Latest listener handed to geoCoder; a new one is created on every reverseGeocode call.
     */
    ReverseGeocodeListener geoCodeListener;
    //搜索popupWindow
    private PopupWindow searchPopup;
    private BaiduMap baiduMap;
    private InputMethodManager inputMethodManager;
    /**
     * Both lists are handed to their adapters by reference, so they are cleared and refilled in
     * place and never reassigned.
     */
    private List<BaiduSearch> searchResults = new ArrayList<>();
    private List<PoiInfo> poiResults = new ArrayList<>();
    /**
     * Centre coordinates kept as strings; set in onReceiveLocation and by each accepted geocode
     * result, parsed by searchNearbyPois and returned by the confirm buttons.
     */
    private String currentLat;
    private String currentLng;
    /**
     * Debounce delay for the search box: a query runs only after typing has paused this long.
     */
    private static long SEARCH_DELAY_MS = 500;
    private RecyclerView resultRecycler, poiRecycler;
    private BaseQuickAdapter searchAdapter;
    private BaseQuickAdapter poiAdapter;
    /**
     * Handler message codes: a debounced text search and a debounced reverse geocode of the map
     * centre.
     */
    private static final int MSG_SEARCH = 1;
    private static final int MSG_MAP_STATUS = 2;
    private PoiSearch poiSearch;
    private GeoCoder geoCoder;
    private String linkMan, linkMobile, detailAddress;
    /**
     * Must be present in the launching intent, since initData and the edit-info click call equals
     * on it.
     */
    private String flag;//标识，发布，添加寻配
    public static final String EXTRA_FLAG = "extra_flag";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_ACTIVITY = "extra_activity";
    public static final String EXTRA_LAT = "extra_lat";
    public static final String EXTRA_LNG = "extra_lng";
    public static final String EXTRA_LINKMAN = "extra_linkman";
    public static final String EXTRA_LINKMOBILE = "extra_linkmobile";
    public static final String EXTRA_DETAILADDRESS = "extra_detailaddress";
    public static final String EXTRA_SECONDADDRESS = "extra_secondaddress";
    public static String cachedCityName;
    /**
     * Region fields filled by a usable location result and overwritten by each accepted geocode
     * result (street only by the location result); the confirm buttons return them all.
     */
    private String adCode;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Set by the current-location row; makes onReceiveLocation ignore the caller's coordinates and
     * makes the next geocode result recompose the address line, after which it is reset.
     */
    private boolean forceRelocate;
    private boolean userPicked;
    /**
     * Guards the TextWatcher, because addTextChangedListener stacks listeners while the other
     * listeners set in onReceiveLocation simply replace earlier ones on each relocation.
     */
    private boolean searchWatcherAdded;
    private String secondAddress = "";
    private View placeholderView;
    private TextView titleView;
    private String fallbackAddress;
    private LocatedCity locatedCity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_select_address;
    }

    /**
     * Main-thread handler that runs the debounced work; each message reads the current state when
     * it fires, not when it was scheduled.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEARCH) {
                // Uses the text in the field at fire time, so the query is whatever was typed
                // last.
                searchAddress(mapEtSearch.getText().toString());
            }
            if (msg.what == MSG_MAP_STATUS) {
                // Geocodes the map's current centre, not the status that scheduled the message.
                reverseGeocode(baiduMap.getMapStatus(), "onMapStatusChangeFinish");
            }
        }
    };

    /**
     * Reads the contact and mode extras and styles the screen for a start or end point; location
     * starts here, but the map and search listeners are installed only when the first location
     * result reaches onReceiveLocation.
     */
    @Override
    public void initData() {
        setSwipeBackEnable(false);
        // Only warns; setup continues without a network.
        if (!CommonUtils.isNetworkAvailable(context))
            ToastUtils.showOnUiThread(context, "请检查网络连接后重试");
        initLocation();

        // Single GeoCoder reused by every reverseGeocode call; it must exist before the first
        // location callback.
        geoCoder = GeoCoder.newInstance();
        String fromActivity = getIntent().getStringExtra(EXTRA_ACTIVITY);
        linkMan = getIntent().getStringExtra(EXTRA_LINKMAN);
        linkMobile = getIntent().getStringExtra(EXTRA_LINKMOBILE);
        LogUtils.e("mobile--" + linkMobile);
        detailAddress = getIntent().getStringExtra(EXTRA_DETAILADDRESS);
        flag = getIntent().getStringExtra(EXTRA_FLAG);
        // flag selects start or end styling; fromActivity must also be non-null for either branch,
        // since equals is called on it.
        if (flag.equals("start")) {
            if (fromActivity.equals("addroute")) {//添加线路
                tvEditInfoSelectAddress.setText("按此编辑发货人信息（选填）");
                tvEditInfoSelectAddress.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvEditInfoSelectAddress.setBackgroundResource(R.drawable.tv_add_route_edit_info_bg);
                // In the add-route mode the standard confirm button is hidden and the other one,
                // which returns the same extras, is shown instead.
                buttonSure.setVisibility(View.GONE);
                buttonAddRouteSure.setText("确认发货地址");
                buttonAddRouteSure.setVisibility(View.VISIBLE);
            } else if (fromActivity.equals("") || fromActivity.equals("supei")) {
                // When the caller passed no contact, the stored mobile and name are used; a stored
                // name that CommonUtils.isValidValue rejects gives a default shipper label.
                if (StringUtils.isEmpty(linkMobile))
                    linkMobile = (String) SpUtils.get(context, "mobile", "");
                if (StringUtils.isEmpty(linkMan)) {
                    String name = (String) SpUtils.get(context, "name", "");
                    linkMan = (!CommonUtils.isValidValue(name)) ? "发货人" : name;
                }
                tvEditInfoSelectAddress.setVisibility(View.VISIBLE);
                tvEditInfoSelectAddress.setText("按此编辑发货人信息（选填）");
                tvEditInfoSelectAddress.setTextColor(getResources().getColor(R.color.map_start_bg));
                tvEditInfoSelectAddress.setBackgroundResource(R.drawable.tv_start_edit_info_bg);
                buttonSure.setText("确认起点");
                buttonSure.setBackgroundColor(getResources().getColor(R.color.map_start_bg));
            }
            // Applies to every start mode, including a fromActivity value that no branch above
            // matches.
            mapEtSearch.setHint("输入发货地址");
            imageViewMarker.setImageResource(R.mipmap.ic_marker_start);
        } else if (flag.equals("end")) {
            if (fromActivity.equals("addroute")) {
                tvEditInfoSelectAddress.setText("按此编辑收货人信息（选填）");
                tvEditInfoSelectAddress.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvEditInfoSelectAddress.setBackgroundResource(R.drawable.tv_add_route_edit_info_bg);
                buttonSure.setVisibility(View.GONE);
                buttonAddRouteSure.setText("确认收货地址");
                buttonAddRouteSure.setVisibility(View.VISIBLE);
            } else if (fromActivity.equals("supei")) {
                // Same stored-contact fallback as the start case, with a default receiver label.
                if (StringUtils.isEmpty(linkMobile)) {
                    linkMobile = (String) SpUtils.get(context, "mobile", "");
                }
                if (StringUtils.isEmpty(linkMan)) {
                    String name = (String) SpUtils.get(context, "name", "");
                    linkMan = (!CommonUtils.isValidValue(name)) ? "收货人" : name;
                }
                tvEditInfoSelectAddress.setVisibility(View.VISIBLE);
                tvEditInfoSelectAddress.setText("按此编辑收货人信息（选填）");
                tvEditInfoSelectAddress.setTextColor(getResources().getColor(R.color.map_end_bg));
                tvEditInfoSelectAddress.setBackgroundResource(R.drawable.tv_end_edit_info_bg);
                buttonSure.setText("确认目的地");
                buttonSure.setBackgroundColor(getResources().getColor(R.color.map_end_bg));
            } else {
                // Any other caller for an end point gets the receiver styling without the
                // stored-contact fallback.
                tvEditInfoSelectAddress.setVisibility(View.VISIBLE);
                tvEditInfoSelectAddress.setText("按此编辑收货人信息（选填）");
                tvEditInfoSelectAddress.setTextColor(getResources().getColor(R.color.map_end_bg));
                tvEditInfoSelectAddress.setBackgroundResource(R.drawable.tv_end_edit_info_bg);
                buttonSure.setText("确认目的地");
                buttonSure.setBackgroundColor(getResources().getColor(R.color.map_end_bg));
            }
            mapEtSearch.setHint("输入收货地址");
            imageViewMarker.setImageResource(R.mipmap.ic_marker_end);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips building the popup when the activity is already closing; the listeners added later
        // assume searchPopup and its views exist.
        if (!isFinishing())
            initPopupWindow();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        getIntent().getStringExtra(EXTRA_POSITION);
    }

    /**
     * Builds the search popup with two lists, server search results and nearby POIs; the search
     * box listeners show one and hide the other.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_search_address, null, false);
        resultRecycler = (RecyclerView) view.findViewById(R.id.result_recycler);
        loadingView = (ImageView) view.findViewById(R.id.loading);
        noResultText = (TextView) view.findViewById(R.id.text);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        poiRecycler = (RecyclerView) view.findViewById(R.id.result_recycler_poi);
        // An empty click listener still makes the layout clickable, so taps on its blank area are
        // consumed instead of reaching what lies beneath.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置布局可获取焦点，输入法会随便布局改变移动
        searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        searchPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Neither outside-touchable nor focusable: the search field keeps focus and the keyboard,
        // and the popup is closed explicitly by map touches, the overlay or a pick.
        searchPopup.setOutsideTouchable(false);
        searchPopup.setFocusable(false);
        searchPopup.setBackgroundDrawable(new BitmapDrawable());
        LinearLayoutManager routeLayoutManager = new LinearLayoutManager(context);
        resultRecycler.setLayoutManager(routeLayoutManager);
        routeLayoutManager.setAutoMeasureEnabled(true);
        searchAdapter = new BaseQuickAdapter<BaiduSearch, BaseViewHolder>(R.layout.item_search_address, searchResults) {
            @Override
            protected void convert(BaseViewHolder helper, BaiduSearch item) {
                bindSearch(helper, item);
            }

            protected void bindSearch(BaseViewHolder holder, BaiduSearch search) {
                RecyclerView childRecycler = (RecyclerView) holder.getView(R.id.childRecycler);
                // Results with children get a nested three-column grid of child entries; results
                // without them hide the grid.
                if (search.getChildren().size() > 0) {
                    childRecycler.setVisibility(View.VISIBLE);
                    childRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                    BaseQuickAdapter childAdapter = new BaseQuickAdapter<BaiduSearch.ChildrenBean, BaseViewHolder>(R.layout.item_map_child, search.getChildren()) {
                        @Override
                        protected void convert(BaseViewHolder helper, BaiduSearch.ChildrenBean item) {
                            bindChild(helper, item);
                        }

                        protected void bindChild(BaseViewHolder holder3, BaiduSearch.ChildrenBean bean) {
                            // Each cell takes a third of the screen width minus 56dp; e.g. a
                            // 1080px screen at density 3 gives (1080 - 168) / 3 = 304px.
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 56)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder3.itemView.setLayoutParams(layoutParams);
                            ((TextView) holder3.getView(R.id.cityName)).setTextColor(Color.parseColor("#666666"));
                            holder3.setText(R.id.cityName, "" + bean.getShow_name());
                            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    userPicked = true;
                                    // Child entries carry only a uid, so their coordinates are
                                    // fetched from the server before the map can move.
                                    OkGo.<BaiDuChild>post(AppUrls.CHILD_POI_LOCATION)
                                            .params("uid", bean.getUid())
                                            .execute(new JsonCallback<BaiDuChild>(context, false) {
                                                @Override
                                                public void onSuccess(Response<BaiDuChild> response) {
                                                    double lat;
                                                    double lng;
                                                    try {
                                                        // Coordinates arrive as strings; a parse failure
                                                        // lands in the catch, which skips
                                                        // dismissSearchPopup, so the popup stays open.
                                                        lat = Double.parseDouble(response.body().getLocation().getLat()); //纬度
                                                        lng = Double.parseDouble(response.body().getLocation().getLng()); //经度
                                                        if (!TextUtils.isEmpty(String.valueOf(lat)) && !TextUtils.isEmpty(String.valueOf(lng))) {
                                                            // The address text joins the parent's formatted
                                                            // address, a space, the parent name and the child
                                                            // name, and becomes pendingBuildName for the next
                                                            // geocode result.
                                                            moveToLocation(lat, lng, search.getAddressFormat() + " " + search.getName() + bean.getShow_name());
                                                        } else {
                                                            ToastUtils.showOnUiThread(context, "获取失败");
                                                        }
                                                        dismissSearchPopup();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                }
                            });
                        }
                    };
                    childRecycler.setAdapter(childAdapter);
                } else {
                    childRecycler.setVisibility(View.GONE);
                }
                holder.setText(R.id.item_title_search, search.getName());
                holder.setText(R.id.item_content_search, search.getAddress());
            }
        };
        resultRecycler.setAdapter(searchAdapter);
        poiRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Each POI row shows the POI name, then its city followed by its address.
        poiAdapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_search_address, poiResults) {
            @Override
            protected void convert(BaseViewHolder helper, PoiInfo item) {
                bindPoiItem(helper, item);
            }

            protected void bindPoiItem(BaseViewHolder holder, PoiInfo info) {
                holder.setText(R.id.item_title_search, info.name);
                holder.setText(R.id.item_content_search, info.city + info.address);
            }
        };
        poiRecycler.setAdapter(poiAdapter);
        // The current-location row is routed to this activity's onClick.
        llLocationCurrent.setOnClickListener(this);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                userPicked = true;
                // Picking a search result moves the map there; the text shown after the move is
                // the result's formatted address, a space and its name.
                double latitude = searchResults.get(position).getLocation().getLat();
                double longitude = searchResults.get(position).getLocation().getLng();
                if (!TextUtils.isEmpty(String.valueOf(latitude)) && !TextUtils.isEmpty(String.valueOf(longitude))) {
                    moveToLocation(latitude, longitude, searchResults.get(position).getAddressFormat() + " " + searchResults.get(position).getName());
                } else {
                    ToastUtils.showOnUiThread(context, "获取失败");
                }
                dismissSearchPopup();
            }
        });
        poiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                userPicked = true;
                double latitude = poiResults.get(position).location.latitude;
                double longitude = poiResults.get(position).location.longitude;
                if (!TextUtils.isEmpty(String.valueOf(latitude)) && !TextUtils.isEmpty(String.valueOf(longitude))) {
                    // Strips the city and province substrings from the POI address; e.g. address
                    // "GuangdongShenzhenNanshan 1 Rd" with city "Shenzhen" and province
                    // "Guangdong" becomes "Nanshan 1 Rd".
                    String build = poiResults.get(position).address
                            .replace(poiResults.get(position).city, "").replace(poiResults.get(position).province, "");
                    moveToLocation(latitude, longitude, build + " " + poiResults.get(position).name);
                } else {
                    ToastUtils.showOnUiThread(context, "获取失败");
                }
                dismissSearchPopup();
            }
        });
    }

    /**
     * Closes every part of the search UI together: overlay, popup, field focus and keyboard.
     */
    private void dismissSearchPopup() {
        viewBackgroud.setVisibility(View.GONE);
        searchPopup.dismiss();
        mapEtSearch.clearFocus();
        CommonUtils.hideKeyboardIfVisible(context, this);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Each call makes a new client with this activity as its listener; locating starts only
        // once fine-location permission is granted, otherwise a toast asks the user to enable it.
        locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        locationClient.registerLocationListener(this); // 注册监听函数
        RxPermissions.getInstance(context)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            setLocationOption();
                            locationClient.start();// 开始定位
                        } else {
                            ToastUtils.showOnUiThread(context, "请打开定位权限");
                        }
                    }
                });

        // This part reruns on every relocation, so the map view settings below are applied again
        // each time.
        MapView.setMapCustomEnable(true);
        //隐藏百度地图LOGO
        View child = mapViewSelectAddress.getChildAt(1);
        // Hides the child at index 1 only when it is an image or a zoom control.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏比例尺控件
        mapViewSelectAddress.showScaleControl(false);
        // Pads the map view's child at index 2 by 13dp on the right and 130dp at the bottom; this
        // expects the map view to have at least three children.
        mapViewSelectAddress.getChildAt(2).setPadding(0, 0, DisplayUtils.dp2px(context, 13), DisplayUtils.dp2px(context, 130));
        //显示缩放控件
        mapViewSelectAddress.showZoomControls(true);

        // baiduMap must be set here because onReceiveLocation reads its centre even for a failed
        // location result.
        baiduMap = mapViewSelectAddress.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //关闭交通图
        baiduMap.setTrafficEnabled(false);
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        // bd09ll matches the map's coordinate system, so location coordinates are used as map
        // targets unchanged; address, description and POI list are requested so the result carries
        // the city, district and street read in onReceiveLocation.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回经纬度坐标类型
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        int locType = bdLocation.getLocType();
        // An error result (no network, GPS off) has no position or address: none of it is stored,
        // and the map centre stands in for the position.
        LatLng fix = baiduMap.getMapStatus().target;
        // Only these four result types count as usable; any other type leaves the region fields
        // from earlier in place.
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation) {
            // 定位成功
            fix = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Kept for the city picker, which offers it as the located city.
            locatedCity = new LocatedCity(bdLocation.getCity(), bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude());
            mapTvLocation.setText("选择城市");
            mapTvLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
            adCode = bdLocation.getAdCode();
            province = bdLocation.getProvince();
            city = bdLocation.getCity();
            district = bdLocation.getDistrict();
            street = bdLocation.getStreet();
        }
        // Must be set here before the search box can call searchNearbyPois, which parses these
        // strings; its touch listener is installed further down this method.
        currentLat = String.valueOf(fix.latitude); // 纬度
        currentLng = String.valueOf(fix.longitude); // 经度
        String lat = getIntent().getStringExtra(MapSelectAddressActivity.EXTRA_LAT);
        String lng = getIntent().getStringExtra(MapSelectAddressActivity.EXTRA_LNG);
        // The caller's second address becomes the first address text shown after the initial
        // geocode.
        secondAddress = getIntent().getStringExtra(MapSelectAddressActivity.EXTRA_SECONDADDRESS);

        // The target is the caller's EXTRA_LAT/EXTRA_LNG when both are present, otherwise the
        // located position; forceRelocate always picks the located position.
        LatLng latLng;
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } else {
            latLng = fix;
        }
        if (forceRelocate) {
            latLng = fix;
        }
        // Zoom level 15, the same level moveToLocation uses.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(15)
                .build();
        // Applied without animation, so the centre geocoded next is already the target.
        applyMapStatus(mapStatus);
        try {
            // pendingBuildName must be set before reverseGeocode, because the listener reads and
            // then clears it.
            pendingBuildName = secondAddress;
            reverseGeocode(mapStatus, "onReceiveLocation");
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the geocode is retried with no preset text, so the listener composes
            // one itself.
            pendingBuildName = "";
            reverseGeocode(mapStatus, "Exception");
        }
        //地图状态监听
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Blanking the address line while moving makes both confirm buttons refuse until a
                // new geocode fills it.
                tvBuildName.setText("搜寻中...");
                tvStreetName.setText("");
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {//屏幕中心点的经纬度变化结束时调用该方法
                // 判断handle里面是否有消息
                if (handler.hasMessages(MSG_MAP_STATUS)) {
                    // 移除上一次消息
                    handler.removeMessages(MSG_MAP_STATUS);
                }
                // Debounces geocoding: each finished move cancels the pending request and
                // schedules one 500ms later; e.g. three quick drags 200ms apart geocode only once,
                // 500ms after the last.
                handler.sendEmptyMessageDelayed(MSG_MAP_STATUS, 500);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
        //监听搜索框
        if (!searchWatcherAdded) {
        searchWatcherAdded = true;
        mapEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field switches the popup to nearby POIs and drops old search results;
                // typed text switches to the server results and schedules a debounced search.
                if (TextUtils.isEmpty(editable.toString())) {
                    imgEtDel.setVisibility(View.GONE);
                    searchNearbyPois();//周边地址
                    resultRecycler.setVisibility(View.GONE);
                    poiRecycler.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    imgEtDel.setVisibility(View.VISIBLE);
                    // The clear icon's listener is set again on each edit; clearing the text runs
                    // this watcher again with an empty field.
                    imgEtDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mapEtSearch.getText().clear();
                        }
                    });
                    resultRecycler.setVisibility(View.VISIBLE);
                    poiRecycler.setVisibility(View.GONE);
                    noResultText.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.mipmap.loading)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(loadingView);
                    // 判断handle里面是否有消息
                    if (handler.hasMessages(MSG_SEARCH)) {
                        // 移除上一次消息
                        handler.removeMessages(MSG_SEARCH);
                    }
                    // Same debounce as the map: typing "abc" quickly sends a single search for
                    // "abc" 500ms after the last key.
                    handler.sendEmptyMessageDelayed(MSG_SEARCH, SEARCH_DELAY_MS);
                }
            }
        });
        }

        // Touching the field opens the popup below the search bar with the dimming overlay and
        // refreshes whichever list fits the current text.
        mapEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!searchPopup.isShowing()) {
                    searchPopup.showAsDropDown(llSearch, 0, 0, Gravity.CENTER_HORIZONTAL);
                    viewBackgroud.setBackgroundColor(Color.parseColor("#50000000"));
                    viewBackgroud.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mapEtSearch.getText().toString())) {
                    searchAddress(mapEtSearch.getText().toString());
                    resultRecycler.setVisibility(View.VISIBLE);
                    poiRecycler.setVisibility(View.GONE);
                } else {
                    searchNearbyPois();
                    poiRecycler.setVisibility(View.VISIBLE);
                    resultRecycler.setVisibility(View.GONE);
                }
                // Returning false lets the EditText handle the touch too, so it still gains focus
                // and places the cursor.
                return false;
            }
        });
        // Any map touch closes the popup and the overlay but, unlike the overlay tap, leaves the
        // keyboard alone.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (searchPopup != null) {
                    searchPopup.dismiss();
                    mapEtSearch.clearFocus();
                }
                if (viewBackgroud.isShown()) {
                    viewBackgroud.setVisibility(View.GONE);
                }
            }
        });
        viewBackgroud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchPopup != null) {
                    searchPopup.dismiss();
                    mapEtSearch.clearFocus();
                }
                viewBackgroud.setVisibility(View.GONE);
                CommonUtils.hideKeyboardIfVisible(context, MapSelectAddressActivity.this);
            }
        });
    }

    /**
     * 搜索周边PoiInfo
     */
    private void searchNearbyPois() {
        // Created lazily and reused across searches; onDestroy destroys it only if it was made.
        if (poiSearch == null)
            poiSearch = PoiSearch.newInstance();
        // A fresh listener is set for each request; its results replace poiResults in place.
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if (poiResult != null && poiResult.getAllPoi() != null) {
                    List<PoiInfo> data = poiResult.getAllPoi();
                    // Entries without a location are removed in place, and the index steps back so
                    // the element shifted into slot i is checked too; e.g. [no location, A]
                    // removes index 0, then rechecks index 0, which is now A.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).location == null) {
                            data.remove(i);
                            i--;
                        }
                    }
                    if (poiResults != null) {
                        poiResults.clear();
                        poiResults.addAll(data);
                    }
                    poiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        poiSearch.setOnGetPoiSearchResultListener(listener);
        // Searches a fixed keyword within 5000 metres of the current centre, nearest first, first
        // page only.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword("写字楼")
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(new LatLng(Double.parseDouble(currentLat), Double.parseDouble(currentLng)))
                .radius(5000)
                .pageNum(0));
    }

    /**
     * 搜索地址
     *
     * @param address
     */
    private void searchAddress(String address) {
        // Clears old results at once so stale rows never show while the request runs.
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        OkGo.<List<BaiduSearch>>post(AppUrls.SEARCH_ADDRESS)
                .params("search", address)
                .params("location", city)
                .execute(new JsonCallback<List<BaiduSearch>>(context, false) {
                    @Override
                    public void onStart(Request<List<BaiduSearch>, ? extends Request> request) {
                        super.onStart(request);
                        loadingView.setVisibility(View.VISIBLE);
                        noResultText.setVisibility(View.GONE);
                        Glide.with(context).load(R.mipmap.loading)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(loadingView);
                    }

                    @Override
                    public void onSuccess(Response<List<BaiduSearch>> response) {
                        super.onSuccess(response);
                        if (searchResults != null) {
                            searchResults.clear();
                            searchResults.addAll(response.body());
                        }
                        // An empty body shows the no-result text; the spinner is hidden in
                        // onFinish whatever the outcome.
                        if (searchResults.size() == 0) {
                            noResultText.setVisibility(View.VISIBLE);
                        }
                        searchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void reverseGeocode(MapStatus mapStatus, String fromSource) {
        // fromSource is used only in the listener's log line.
        geoCodeListener = new ReverseGeocodeListener(fromSource);
        geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        // Stopping the client here ends location updates once a centre is geocoded; only another
        // initLocation call restarts them.
        locationClient.stop(); // 停止定位
    }

    /**
     * Applies a reverse geocode result to the labels and the shared region state, consuming
     * pendingBuildName.
     */
    private class ReverseGeocodeListener implements OnGetGeoCoderResultListener {
        String fromSource;

        public ReverseGeocodeListener(String s) {
            fromSource = s;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.getAddressDetail() != null) {
                // The city goes to the title label before the address check, so it shows even when
                // the result is rejected below.
                tvBuildName.setText(result.getAddressDetail().city);
                LogUtils.e("from=" + fromSource + " build " + pendingBuildName + "，address " + result.getAddress());

                // An empty address leaves the coordinates, region fields, address line and
                // pendingBuildName unchanged.
                if (TextUtils.isEmpty(result.getAddress())) {
                    ToastUtils.showOnUiThread(context, "获取地址失败，请重新获取");
                    return;
                }
                // The geocoded location, not the map status, becomes the coordinates the confirm
                // buttons return.
                currentLat = String.valueOf(result.getLocation().latitude);
                currentLng = String.valueOf(result.getLocation().longitude);
                adCode = String.valueOf(result.getAdcode());
                province = result.getAddressDetail().province;
                city = result.getAddressDetail().city;
                district = result.getAddressDetail().district;
                // 没有选中的地址名或重新定位时，用逆地理编码结果组成地址
                if (StringUtils.isEmpty(pendingBuildName) || forceRelocate) {
                    try {
                        // Example: district "Nanshan", street "Keyuan Rd", number "8" and first
                        // POI "Tower" give "NanshanKeyuan Rd8 Tower"; with no POI list the catch
                        // keeps only the part before the space.
                        pendingBuildName = String.format("%s %s", result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber, result.getPoiList().get(0).name);
                    } catch (Exception e) {
                        e.printStackTrace();
                        pendingBuildName = String.format("%s", result.getAddressDetail().district + result.getAddressDetail().street + result.getAddressDetail().streetNumber);
                    }
                    // forceRelocate is cleared only after it has forced one recomposition.
                    forceRelocate = false;
                }
                tvStreetName.setText(pendingBuildName);
                // Cleared after use so a later plain drag recomposes the text from its own
                // geocode.
                pendingBuildName = "";
            }
        }
    }

    /**
     * Sets the status immediately, without animation.
     */
    private void applyMapStatus(MapStatus mapStatus) {
        MapStatusUpdate mapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(mapStatus);
        //对地图的状态做更新
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Handles the confirm buttons, back, the city picker and the contact editor; the shared fields
     * read here are those left by the latest geocode result or picker.
     */
    @OnClick({R.id.button_addRoute_sure, R.id.button_sure, R.id.left_img, R.id.map_tv_location, R.id.tv_edit_info_select_address})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_addRoute_sure:
                String tvTitle = tvBuildName.getText().toString();
                String tvContent = tvStreetName.getText().toString();
                // The address line is empty from the start of a move until a geocode result fills
                // it, so a confirm in that window does nothing.
                if (TextUtils.isEmpty(tvTitle) || TextUtils.isEmpty(tvContent)) {
                    return;
                }
                intent.putExtra("title", tvTitle);
                intent.putExtra("content", tvContent);
                intent.putExtra("lat", currentLat);//纬度
                intent.putExtra("lng", currentLng);//经度
                intent.putExtra("codePath", adCode);
                // Echoes the caller's extra_position value back unchanged.
                intent.putExtra("position", getIntent().getStringExtra("extra_position"));
                intent.putExtra("linkMan", linkMan);
                intent.putExtra("mobile", linkMobile);
                intent.putExtra("detailAddress", detailAddress);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                // A null or empty district or address is sent as an empty string; province, city
                // and street are sent as they are, possibly null.
                if (TextUtils.isEmpty(district)) {
                    intent.putExtra("country", "");
                } else
                    intent.putExtra("country", district);
                if (TextUtils.isEmpty(fallbackAddress)) {
                    intent.putExtra("address", "");
                } else
                    intent.putExtra("address", fallbackAddress);
                intent.putExtra("street", street);
                // Both confirm buttons use result code 1 and the same extras.
                setResult(1, intent);
                finish();
                break;
            case R.id.button_sure:
                String mTvTitle = tvBuildName.getText().toString();
                String mTvContent = tvStreetName.getText().toString();
                if (TextUtils.isEmpty(mTvTitle) || TextUtils.isEmpty(mTvContent)) {
                    return;
                }
                intent.putExtra("title", mTvTitle);
                intent.putExtra("content", mTvContent);
                intent.putExtra("lat", currentLat);//纬度
                intent.putExtra("lng", currentLng);//经度
                Log.i("mLatitude", "onGetReverseGeoCodeResult: --->>" + currentLat);
                Log.i("mLongitude", "onGetReverseGeoCodeResult: --->>" + currentLng);
                intent.putExtra("codePath", adCode);
                intent.putExtra("position", getIntent().getStringExtra("extra_position"));
                intent.putExtra("linkMan", linkMan);
                intent.putExtra("mobile", linkMobile);
                intent.putExtra("detailAddress", detailAddress);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                if (TextUtils.isEmpty(district)) {
                    intent.putExtra("country", "");
                } else
                    intent.putExtra("country", district);
                if (TextUtils.isEmpty(fallbackAddress)) {
                    intent.putExtra("address", "");
                } else
                    intent.putExtra("address", fallbackAddress);
                intent.putExtra("street", street);
                setResult(1, intent);
                finish();
                break;
            case R.id.left_img://返回
                finish();
                break;
            case R.id.map_tv_location:
                final List<City> cities = new ArrayList<>();

                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(true)
                        .setShowPriceCity(true)
                        .setAnimationStyle(R.style.DefaultCityPickerTheme)
                        .setLocatedCity(locatedCity)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // A position of -1 is ignored; any other pick becomes the search
                                // region and recentres the map.
                                if (position != -1) {
                                    mapTvLocation.setText(data.getCity_name());
                                    city = data.getCity_name();
                                    mapTvLocation.setTextColor(getResources().getColor(R.color.colorText));
                                    String lat = data.getLat();
                                    String lng = data.getLng();
                                    // An empty address text lets the next geocode result compose
                                    // the address line.
                                    moveToLocation(Double.parseDouble(lat), Double.parseDouble(lng), "");
                                    // Refreshes whichever popup list matches the search text, as
                                    // touching the field does.
                                    if (!TextUtils.isEmpty(mapEtSearch.getText().toString())) {
                                        searchAddress(mapEtSearch.getText().toString());
                                        resultRecycler.setVisibility(View.VISIBLE);
                                        poiRecycler.setVisibility(View.GONE);
                                    } else {
                                        searchNearbyPois();
                                        poiRecycler.setVisibility(View.VISIBLE);
                                        resultRecycler.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onLocate() {
                                // Locating from inside the picker uses a separate helper and only
                                // reports the result back to the picker, leaving the map
                                // unchanged.
                                LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
                                    @Override
                                    public void myLocation(BDLocation location) {
                                        CityPicker.getInstance().locateComplete(new LocatedCity(location.getCity(),
                                                location.getAdCode(), location.getLatitude(), location.getLongitude()), 132);
                                    }
                                });
                            }
                        })
                        .show();
                break;
            case R.id.tv_edit_info_select_address:
                // Opens the contact editor with the current contact; its answer returns through
                // onActivityResult with request code 1.
                intent.setClass(context, ShipperAndConsigneeInfoActivity.class);
                if (flag.equals("start")) {
                    intent.putExtra(EXTRA_FLAG, "start");
                    intent.putExtra(EXTRA_LINKMAN, linkMan);
                    intent.putExtra(EXTRA_LINKMOBILE, linkMobile);
                    intent.putExtra(EXTRA_DETAILADDRESS, detailAddress);
                } else if (flag.equals("end")) {
                    // An end point passes an empty flag rather than "end".
                    intent.putExtra(EXTRA_FLAG, "");
                    intent.putExtra(EXTRA_LINKMAN, linkMan);
                    intent.putExtra(EXTRA_LINKMOBILE, linkMobile);
                    intent.putExtra(EXTRA_DETAILADDRESS, detailAddress);
                }
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 1 replaces the contact fields; the detail address comes
        // back under the key "detail_address".
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                linkMan = data.getStringExtra("linkMan");
                linkMobile = data.getStringExtra("mobile");
                detailAddress = data.getStringExtra("detail_address");
            }
        }
    }

    /**
     * Address text waiting for the next reverse geocode result; set by moveToLocation and
     * onReceiveLocation, consumed and cleared by the geocode listener.
     */
    private String pendingBuildName = "";

    private void moveToLocation(double wantLatitude, double wantLongitude, String build) {
        // Stored before the map moves, because the move ends in onMapStatusChangeFinish, whose
        // debounced geocode reads this value.
        pendingBuildName = build;
        LogUtils.e("getMyLocation build=" + build);
        LatLng latLng = new LatLng(wantLatitude, wantLongitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(mapStatusUpdate);
        //地图转变下
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(15).build();
        MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // The animation is followed at once by a direct status set at zoom 15, so the map ends on
        // the target at that zoom.
        baiduMap.setMapStatus(mapStatusUpdate1);
        //设置我的位置
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(wantLatitude);
        builder.longitude(wantLongitude);
        MyLocationData data = builder.build();
        // Also places the my-location data at the picked point.
        baiduMap.setMyLocationData(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view.
        mapViewSelectAddress.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapViewSelectAddress.onPause();
    }

    @Override
    protected void onDestroy() {
        MapView.setMapCustomEnable(false);
        // Drops pending search and geocode messages so none runs after the map and geocoder are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
        mapViewSelectAddress.onDestroy();
        mapViewSelectAddress = null;
        super.onDestroy();
    }

    /**
     * The current-location row restarts location with a new client; forceRelocate is set before
     * the asynchronous result arrives, so onReceiveLocation uses the located position instead of
     * the caller's coordinates.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_location_current:
                initLocation();
                forceRelocate = true;
                break;
        }
    }
}
