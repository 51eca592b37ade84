/*
 * Full-screen address picker overlay. It starts hidden and is opened with show, which records the
 * caller's slot number, city and coordinates, raises the keyboard and runs a Baidu nearby POI
 * search. Typing is debounced through mHandler: each edit restarts a 500 ms timer. When the timer
 * fires, the view runs the nearby search if the box is blank, or posts the keyword and city to the
 * address-search endpoint otherwise. Both paths install a fresh RecyclerView adapter, and tapping
 * a row hands the row object and the recorded slot to onSearchListener before hide clears the text
 * and keyboard. The keyboard height reported by KeyboardLayout sizes the list and ShadowView's
 * clear window, once per opening as guarded by isSetHeight.
 */
package cn.lansabex.huozhu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.BaiduSearch;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressView extends LinearLayout {

    private EditText editText;
    ImageView loading;
    TextView loadfail;
    private RecyclerView recyclerView;

    private BaseQuickAdapter adapterSearch;
    private BaseQuickAdapter adapterPoi;
    /**
     * City name with every 市 removed; it is shown in tv_city and sent as the location parameter of
     * the keyword search.
     */
    private String city;
    private String cityCode;
    /**
     * Centre of the nearby POI search, set by show and setCurrentCity and also passed to
     * onSearchMap.
     */
    private LatLng latLng;
    private LinearLayout search_top;
    private TextView tv_city;
    private ShadowView shadowView;
    /**
     * Slot number recorded by show and returned unchanged in onSearchHistory and onSearchMap, so
     * the caller can match a result to the request that opened the view.
     */
    public int position;
    /**
     * Last keyboard height reported by KeyboardLayout; it stays 0 until that listener fires, so a
     * height computed earlier ignores the keyboard.
     */
    private int keyBoardHeight = 0;
    /**
     * True once the clear window has been sized for the current opening; hide resets it so the
     * next opening recomputes it.
     */
    private boolean isSetHeight = false;
    KeyboardLayout                keyboardLayout;

    onSearchListener searchListener;
    /**
     * T is the row object handed back: BaiduSearch from the keyword search or PoiInfo from the
     * nearby search, which is why the listener is held raw-typed.
     */
    public static interface onSearchListener<T>{
        void onSearchHistory(T address, int position); //点击搜索列表历史信息
        void onChooseCity();  //点击选择城市
        void onSearchMap(int position, LatLng location); //开启地图搜索
    }

    public void setSearchListener(onSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void onShowTitle(){

    }

    public void onHideTitle(){

    }

    /**
     * Posts the keyword and the stripped city name to the address-search endpoint, and
     * JsonCallback parses the body into a BaiduSearch list.
     */
    private void getSearchData(String keyword) {
        showLoading();
        OkGo.<List<BaiduSearch>>post(AppUrls.ADDRESS_SEARCH_URL)
                .params("search", keyword)
                .params("location", city)
                .execute(new JsonCallback<List<BaiduSearch>>(getContext(),false) {

                    @Override
                    public void onStart(Request<List<BaiduSearch>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<List<BaiduSearch>> response) {
                        super.onSuccess(response);
                        // An empty list switches to the no-content text, but the adapter below is
                        // still replaced, so rows from an earlier search do not linger.
                        if (response.body().size() == 0) {
                            showLoadingFail();
                        } else {
                            showLoadingSuccess();
                        }
                        // Each response builds a new adapter, and adapterSearch is reassigned here
                        // so the click listener below attaches to the adapter now shown.
                        recyclerView.setAdapter(adapterSearch = new BaseQuickAdapter<BaiduSearch, BaseViewHolder>(R.layout.v3_view_search_address_item, response.body()) {
                            @Override
                            protected void convert(BaseViewHolder helper, BaiduSearch item) {
                                helper.setText(R.id.address_title, item.getName());
                                helper.setText(R.id.address_desc, item.getAddress());
                                helper.setImageResource(R.id.address_icon, R.drawable.v3_address_location);
                            }
                        });
                        adapterSearch.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Without a listener the tap does nothing and the view stays open;
                                // with one, the tapped BaiduSearch and the recorded slot are
                                // passed on before closing.
                                if (searchListener != null){
                                    searchListener.onSearchHistory(adapter.getData().get(position), SearchAddressView.this.position);
                                    hide();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Response<List<BaiduSearch>> response) {
                        super.onError(response);
                        // A network or parse failure shows the same no-content state as an empty
                        // result.
                        showLoadingFail();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
    public SearchAddressView(Context context) {
        super(context);
        init();
    }

    public SearchAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void showLoading(){
    }

    private void showLoadingFail(){
        loading.setVisibility(GONE);
        loadfail.setVisibility(VISIBLE);
        loadfail.setText("没有内容~");
        // INVISIBLE rather than GONE keeps the list's space in the layout while its rows are
        // hidden.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private void showLoadingSuccess(){
        loading.setVisibility(GONE);
        loadfail.setVisibility(GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Handler() binds to the looper of the thread that builds the view, normally the main thread,
     * so the searches started here may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that fire while the view is GONE are dropped; this keeps the setText("") in
            // hide from starting a search.
            if (msg.what == MESSAGE_SEARCH
                    && SearchAddressView.this.getVisibility() != GONE) { // 搜索请求
                // Whitespace-only text counts as blank and falls back to the nearby search around
                // latLng.
                if (StringUtils.isEmpty(editText.getText().toString().trim())){
                    getPoiSearchData(latLng);
                }else{
                    getSearchData(editText.getText().toString());
                }
            }
        };
    };

    /**
     * Each call creates its own PoiSearch and destroys it inside its result callback, so
     * overlapping calls never share an instance. Only onGetPoiResult does work; the detail and
     * indoor callbacks are required by the interface and left empty.
     */
    private void getPoiSearchData(LatLng mLocation){
        showLoading();
        // 创建搜索实例
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        // 城市中心点
        LatLng mCenter = mLocation;
        final List<PoiInfo> poiInfos = new ArrayList<>();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result or null POI list shows the fail state. Otherwise entries with a
                // null location are dropped, so every row passed to onSearchHistory carries
                // coordinates.
                if (poiResult != null && poiResult.getAllPoi() != null) {
                    showLoadingSuccess();
                    List<PoiInfo> temp = poiResult.getAllPoi();
                    for (int i = 0; i < temp.size(); i ++){
                        if (temp.get(i).location != null){
                            poiInfos.add(temp.get(i));
                        }
                    }
                    recyclerView.setAdapter(adapterPoi = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.v3_view_search_address_item, poiInfos) {
                        @Override
                        protected void convert(BaseViewHolder helper, PoiInfo item) {
                            helper.setText(R.id.address_title, item.getName());
                            helper.setText(R.id.address_desc, item.getAddress());
                            // Tag "1" selects the search icon; any other tag, including null, gets
                            // the location icon.
                            if ("1".equals(item.getTag())){
                                helper.setImageResource(R.id.address_icon, R.drawable.v3_address_search);
                            }else{
                                helper.setImageResource(R.id.address_icon, R.drawable.v3_address_location);
                            }
                        }
                    });
                    adapterPoi.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (searchListener != null){
                                searchListener.onSearchHistory(adapter.getData().get(position), SearchAddressView.this.position);
                                hide();
                            }
                        }
                    });
                    // The first result after opening sizes the clear window after a 1 ms post,
                    // using the keyboard height known so far. For example, a 1920 px screen, an
                    // 800 px keyboard and 120 dp at 360 px give 760 px. Setting isSetHeight then
                    // stops the keyboard listener from resizing again.
                    if (!isSetHeight){
                        search_top.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int result = DisplayUtils.getScreenHeight(getContext()) - keyBoardHeight - DisplayUtils.dp2px(getContext(), 120);
                                shadowView.setNoShadowHeight(result);
                                isSetHeight = true;
                            }
                        }, 1);
                    }
                } else {
                    showLoadingFail();
                }
                // The instance is destroyed after success and failure alike, once its single
                // search has answered.
                mPoiSearch.destroy();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiDetailResult) {

            }
        });
        // 创建搜索参数
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // Nearest first within 5000 around the centre, keyword "写字楼", first page (page number 0).
        option.sortType = PoiSortType.distance_from_near_to_far;
        option.mKeyword = "写字楼";
        option.mLocation = mCenter;
        option.mRadius = 5 * 1000;
        option.mPageNum = 0;
        // 周边搜索
        mPoiSearch.searchNearby(option);
    }
    /**
     * Stores a new city and centre, then immediately repeats whichever search the current text
     * selects, without the 500 ms delay. cityName must be non-null.
     */
    public void setCurrentCity(LatLng latLng, String cityCode, String cityName){
        city = cityName.replace("市", "");
        this.cityCode = cityCode;
        this.latLng = latLng;
        tv_city.setText(city);
        if (StringUtils.isEmpty(editText.getText().toString().trim())){
            getPoiSearchData(latLng);
        }else{
            getSearchData(editText.getText().toString());
        }
    }
    /**
     * Visibility is set first so that debounced messages posted from now on are no longer dropped.
     * The nearby search runs here whatever the text holds.
     */
    public void show(final int position, LatLng latLng, String cityCode, String cityName){
        setVisibility(VISIBLE);

        this.position = position;
        city = cityName.replace("市", "");
        this.cityCode = cityCode;
        this.latLng = latLng;
        // Focus and keyboard come up together so KeyboardLayout can report the keyboard height
        // that sizes the list.
        editText.requestFocus();
        CommonUtils.showKeyboard(getContext(), editText);

        tv_city.setText(city);
        getPoiSearchData(latLng);
        onShowTitle();
    }

    /**
     * Order matters here: GONE is set before the text is cleared, so the message posted by
     * clearing is ignored by mHandler. Resetting isSetHeight lets the next opening resize for the
     * keyboard.
     */
    private void hide(){
        setVisibility(GONE);
        editText.clearFocus();
        editText.setText("");
        CommonUtils.hideKeyboard(getContext(), editText);
        onHideTitle();
        isSetHeight = false;
    }

    private static final int MESSAGE_SEARCH = 1;
    /**
     * Debounce delay in milliseconds between the last edit and the search.
     */
    private static long INTERVAL = 500;

    private void init(){
        inflate(getContext(), R.layout.v3_view_search_address, this);

        // -1 is MATCH_PARENT in both directions, so the overlay fills its parent.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        loading = (ImageView) findViewById(R.id.iv_nodata_loading);
        loadfail = (TextView) findViewById(R.id.tv_nodata_load_fail);

        keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboard);

        // Spacer sized to the status bar height so the search bar starts just below it.
        View statusBarView = findViewById(R.id.search_status_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = DisplayUtils.getStatusBarHeight(getContext());
        statusBarView.setLayoutParams(layoutParams);

        editText = (EditText) findViewById(R.id.et_search);
        // The map button hands over the slot and current centre, and it closes the view even when
        // no listener is set.
        findViewById(R.id.ll_address_on_map).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null){
                    searchListener.onSearchMap(position, latLng);
                }
                hide();
            }
        });
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        findViewById(R.id.tv_choose_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        tv_city = (TextView) findViewById(R.id.tv_choose_city);
        shadowView = (ShadowView) findViewById(R.id.search_shadow);
        search_top = (LinearLayout) findViewById(R.id.search_top);
        // Tapping the shaded area closes the picker, the same as the close and cancel buttons.
        shadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        tv_city.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null){
                    searchListener.onChooseCity();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_address_list);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending message and reposting restarts the 500 ms timer, so typing
                // abc quickly yields one search for abc rather than three.
                if (mHandler.hasMessages(MESSAGE_SEARCH)) {
                    mHandler.removeMessages(MESSAGE_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(MESSAGE_SEARCH, INTERVAL);
            }
        });

        // The view starts hidden with empty text; show must be called to open it.
        hide();

        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                // Only keyboard reports that arrive before the window is sized take effect; later
                // ones are ignored until hide resets isSetHeight.
                if (isActive && !isSetHeight){
                    keyBoardHeight = keyboardHeight;
                    int result = DisplayUtils.getScreenHeight(getContext()) - keyboardHeight - DisplayUtils.dp2px(getContext(), 120);
                    shadowView.setNoShadowHeight(result);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                    // The list gets the window height minus 98.7 dp and the status bar. With the
                    // 760 px example, 98.7 dp near 296 px and a 72 px status bar, the list is
                    // about 392 px tall.
                    int param = result - DisplayUtils.dp2px(getContext(), 98.7f) - DisplayUtils.getStatusBarHeight(getContext());
                    params.height = param;
                    recyclerView.setLayoutParams(params);
                }
            }
        });

    }
}
