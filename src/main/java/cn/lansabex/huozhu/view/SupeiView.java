/*
 * Shows a paged list of trip entries fetched from the server, with a filter bar that switches
 * between four query modes: start city (0), destination city (1), nearby by location (2) and trip
 * matching by order (3). The mode kept in currentPop decides which popup is open, which label is
 * highlighted, whether location retries go on, and which mode refresh and load-more reuse. Every
 * query goes through getData. It posts the parameters plus a page number, replaces or extends
 * supeiOrderModels, remembers the parameters for later pages and restyles the bar through
 * changeStatus. City choices are kept as adcodes in the address labels' tags, so one address
 * filter can be combined with the other. Network calls show and hide the host's loading indicator,
 * so the view has to sit inside a BaseActivity.
 */
package cn.lansabex.huozhu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.core.view.StatusTextView;
import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.base.NoticeManager;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.FilterChooseBaseModel;
import cn.lansabex.huozhu.model.FilterChooseProvinceModel;
import cn.lansabex.huozhu.model.FilterOrderListModel;
import cn.lansabex.huozhu.model.HaveOrder;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.model.SupeiOrderModel;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.util.AppUrls;

import com.apkfuns.logutils.LogUtils;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 搜配视图
 */
public class SupeiView extends LinearLayout {

    private SlidingUpPanelLayout mSlidingLayout;
    private RecyclerView supeiRecycler;
    private LinearLayout supei_filter;
    private SmartRefreshLayout supei_refresh;
    private StatusTextView startAddress;
    private StatusTextView endAddress;
    private StatusTextView similar;
    private StatusTextView nearBy;
    private PopupWindow popupWindow;
    /**
     * Backing list of the main adapter. getData clears it for page 1 and appends later pages to it
     * in place, so the adapter keeps working on this same instance.
     */
    private List<SupeiOrderModel> supeiOrderModels = new ArrayList<>();
    private MyAdapter adapter;
    private Context context;
    /**
     * Number of location results received since the last initNearBy. The retry runnable gives up
     * once it reaches 3.
     */
    private int cnt = 0;
    /**
     * Posts the delayed location retry. It is created with the constructing thread's looper, so
     * the retry runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Location retry step, posted one second after a result without a fix. It acts only while
     * nearby mode (2) is still selected, so switching to another mode stops the loop. Example:
     * three results in a row without a fix raise cnt to 1, 2 and 3. The retry after the third sees
     * 3, reports the failure and loads nearby entries with empty lat and lng instead of asking
     * again.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentPop == 2) {
                if (cnt == 3) {
                    ActivityStack.onLocationFailed(context);
                    HttpParams httpParams = new HttpParams();
                    httpParams.put("lat", "", new boolean[0]);
                    httpParams.put("lng", "", new boolean[0]);
                    getData(httpParams, 1, 2);
                } else {
                    // Drops any other queued copy before asking LocationHelper again, so retries
                    // do not pile up.
                    handler.removeCallbacks(locationRunnable);
                    if (context != null) {
                        LocationHelper.getInstance().requestLocation(context, locationListener);
                    }
                }
            }
        }
    };

    /**
     * Receives each location result, either from LocationHelper or directly from initNearBy with
     * the cached location.
     */
    LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void myLocation(BDLocation location) {
            cnt++;
            LogUtils.i("bdlocation " + location.getAdCode() + ",cnt-->" + cnt);
            // A latitude whose string form is 4.9E-324, the smallest positive double, is treated
            // as no fix and retried after one second. Any other value is sent as the nearby query.
            if (String.valueOf(location.getLatitude()).equals(("4.9E-324"))) {
                handler.removeCallbacks(locationRunnable);
                handler.postDelayed(locationRunnable, 1000);
            } else {
                HttpParams httpParams = new HttpParams();
                httpParams.put("lat", location.getLatitude(), new boolean[0]);
                httpParams.put("lng", location.getLongitude(), new boolean[0]);
                getData(httpParams, 1, 2);
            }
        }
    };

    /**
     * Selected filter mode: 0 start city, 1 destination city, 2 nearby, 3 trip matching, -1 none.
     * showFilter sets it. A toggle click that closes a popup, or the popup's dismiss listener,
     * resets it to -1.
     */
    private int currentPop = -1;

    /**
     * Both constructors keep the context for toasts, preferences and location calls, then build
     * the layout.
     */
    public SupeiView(Context context) {
        super(context);
        this.context = context;
        initSupeiView();
    }

    public SupeiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSupeiView();
    }

    /**
     * 判断是不是有订单
     *
     * @param callback
     */
    private void judgeHaveOrder(final isHaveOrder callback) {
        // Asks the server whether the user has an order and reports a num of "1" as true. The
        // callback is called only from onSuccess, so a failed request leaves the caller doing
        // nothing. The host is cast to BaseActivity to show loading on start and hide it on
        // finish.
        OkGo.<HaveOrder>post(AppUrls.HAVE_ORDER).execute(new JsonCallback<HaveOrder>(getContext(), false) {
            @Override
            public void onStart(Request<HaveOrder, ? extends Request> request) {
                super.onStart(request);
                ((BaseActivity) SupeiView.this.getContext()).showLoading();
            }

            @Override
            public void onSuccess(Response<HaveOrder> response) {
                super.onSuccess(response);
                boolean haveOrder = response.body().getNum().equals("1");
                callback.haveOrder(haveOrder);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) SupeiView.this.getContext()).hideLoading();
            }
        });
    }

    /**
     * Result of judgeHaveOrder. The argument is true when the server reports an order.
     */
    private interface isHaveOrder {
        void haveOrder(boolean b);
    }

    /**
     * Inflates the layout and wires the list, the four filter labels and pull-to-refresh. It then
     * sets the initial tags: empty adcodes for both address labels and "0" for matching.
     */
    private void initSupeiView() {
        inflate(context, R.layout.view_main_supei, this);
        supeiRecycler = (RecyclerView) findViewById(R.id.supeiRecycler);
        supei_filter = (LinearLayout) findViewById(R.id.supei_filter);
        supei_refresh = (SmartRefreshLayout) findViewById(R.id.supei_refresh);

        // Keeps the footer attached below the content after a load-more has marked that there is
        // no more data.
        supei_refresh.setEnableFooterFollowWhenLoadFinished(true);

        supeiRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        supeiRecycler.setAdapter(adapter = new MyAdapter(supeiOrderModels));

        // Binding to the RecyclerView lets the adapter inflate the empty view from a layout id on
        // the next line.
        adapter.bindToRecyclerView(supeiRecycler);
        adapter.setEmptyView(R.layout.empty_supei_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        startAddress = (StatusTextView) findViewById(R.id.supei_start_address);
        endAddress = (StatusTextView) findViewById(R.id.supei_end_address);
        nearBy = (StatusTextView) findViewById(R.id.supei_nearby);
        similar = (StatusTextView) findViewById(R.id.supei_similar);
        similar.setIvGone();

        // Toggles the start city popup. A second tap while mode 0 is open closes it and sets the
        // label to its closed color. Otherwise this label takes the open (_180) state, the
        // destination label returns to closed, and showFilter(0) opens the city picker.
        startAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels a pending nearby retry, because the user is leaving nearby mode.
                handler.removeCallbacks(locationRunnable);
                LogUtils.e("startAddress currentPop->" + currentPop);
                if (currentPop == 0 && popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    currentPop = -1;
                    if (startAddress.getTxt().equals("发货地"))
                        startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                    else
                        startAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                } else {
                    if (startAddress.getTxt().equals("发货地"))
                        startAddress.setStatus(StatusTextView.STATUS.GRAY_180);
                    else
                        startAddress.setStatus(StatusTextView.STATUS.ORANGE_180);
                    if (endAddress.getTxt().equals("收货地"))
                        endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                    else
                        endAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                    showFilter(0);
                }
            }
        });

        // Same toggle as the start label, for mode 1 and the destination city.
        endAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(locationRunnable);
                LogUtils.e("endAddress currentPop->" + currentPop);
                if (currentPop == 1 && popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    currentPop = -1;
                    if (endAddress.getTxt().equals("收货地"))
                        endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                    else
                        endAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                } else {
                    if (endAddress.getTxt().equals("收货地"))
                        endAddress.setStatus(StatusTextView.STATUS.GRAY_180);
                    else
                        endAddress.setStatus(StatusTextView.STATUS.ORANGE_180);
                    if (startAddress.getTxt().equals("发货地"))
                        startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                    else
                        startAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                    showFilter(1);
                }
            }
        });

        // Each tap restarts nearby mode from the beginning through initNearBy. Unlike the other
        // labels, it has no branch that closes an open popup.
        nearBy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initNearBy();
            }
        });

        similar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                handler.removeCallbacks(locationRunnable);
                // Matching needs an existing order, so the server check runs first, and without an
                // order only a toast is shown. With an order, a second tap while mode 3 is open
                // closes the popup. Otherwise both address labels go to their closed colors, the
                // list is loaded as mode 3 with order_code "100", and showFilter(3) updates the
                // bar.
                judgeHaveOrder(new isHaveOrder() {
                    @Override
                    public void haveOrder(boolean b) {
                        if (b) {
                            if (currentPop == 3 && popupWindow != null) {
                                popupWindow.dismiss();
                                popupWindow = null;
                                currentPop = -1;
                            } else {
                                if (endAddress.getTxt().equals("收货地"))
                                    endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                                else
                                    endAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                                if (startAddress.getTxt().equals("发货地"))
                                    startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                                else
                                    startAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("order_code", "100", new boolean[0]);
                                getData(httpParams, 1, 3);
                                showFilter(3);
                            }
                        } else {
                            ToastUtils.showOnUiThread(getContext(), "您还没有订单，去下一单吧~");
                        }
                    }
                });
            }
        });

        // Refresh and load-more repeat the last successful query stored in httpParams and pass
        // currentPop as the mode. When currentPop is -1 after a popup closed, changeStatus leaves
        // the bar as it is.
        supei_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request is sent. getData's callbacks lower it again
                // when the page comes back empty or the request fails.
                page++;
                getData(httpParams, page, currentPop);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(httpParams, 1, currentPop);
            }
        });

        // Empty tags match what changeStatus restores for modes 2 and 3. The city queries read
        // them through getTag() + "", so setting them here gives the first selection a defined
        // value for the other side.
        this.startAddress.setTag("");
        this.endAddress.setTag("");
        this.similar.setTag("0");
    }

    /**
     * Switches to nearby mode. It resets every label to its placeholder, sets mode 2 through
     * showFilter, cancels a pending retry and zeroes cnt, all before the first location result
     * arrives. showFilter has to run first so that currentPop is 2 when the retry runnable checks
     * it. A cached location with a non-empty adcode is used at once and counts as the first
     * result. Otherwise a toast announces the lookup and LocationHelper is asked.
     */
    public void initNearBy() {
        startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
        endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
        startAddress.setText("发货地");
        endAddress.setText("收货地");
        similar.setText("匹配行程");

        similar.setStatus(StatusTextView.STATUS.GRAY_0);

        showFilter(2);
        handler.removeCallbacks(locationRunnable);
        cnt = 0;
        if (!StringUtils.isEmpty(MyApplication.getLocation().getAdCode())) {
            locationListener.myLocation(MyApplication.getLocation());
        } else {
            ToastUtils.showOnUiThread(context, "正在获取位置...");
            LocationHelper.getInstance().requestLocation(context, locationListener);
        }
    }

    /**
     * Exposes the popup that is open, or null when none is shown.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Opens the dropdown for a mode. Modes 0 and 1 build a city picker whose choice runs a query.
     * Modes 2 and 3 restyle the bar, and if a popup is open they close it and return early.
     */
    private void showFilter(final int position) {
        // Set first, because the location retry and the toggle checks in the click handlers read
        // it. Dismissing an earlier popup below runs its dismiss listener, which sets it back to
        // -1 only while it still holds that popup's own mode.
        currentPop = position;
        int[] location = new int[2];
        supei_filter.getLocationOnScreen(location);
        // 加载弹出框的布局
        View contentView = null;
        // The loading indicator stays up until the city picker reports through success() that it
        // has loaded.
        if (position == 0 || position == 1) {
            ((BaseActivity) getContext()).showLoading();
            contentView = new MyChooseCityView(getContext(), new MyChooseCityView.loadBack() {
                @Override
                public void success() {
                    ((BaseActivity) getContext()).hideLoading();
                }
            });
            ((MyChooseCityView) contentView).setDataSource(FilterChooseProvinceModel.getAllCity(getContext()));
            ((MyChooseCityView) contentView).setSelectedCallBack(new MyChooseCityView.SelectedCallBack() {
                // Picking one city keeps the other side's filter by reading its adcode from that
                // label's tag. Example: with the destination tag empty, choosing a start city with
                // adcode X posts send_city X and end_city "" for page 1. An adcode of "100" is
                // sent and stored as an empty string, the value the tags hold before any choice.
                @Override
                public void selected(FilterChooseBaseModel model) {
                    //选中城市
                    if (popupWindow != null) {
                        // The popup closes before the label text changes, so its dismiss listener
                        // still sees the old text. The orange state comes from changeStatus once
                        // the query succeeds.
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    HttpParams httpParams = new HttpParams();
                    if (position == 0) {
                        //发货地
                        String sendCity = "100".equals(model.getAdcode()) ? "" : model.getAdcode();
                        httpParams.put("send_city", sendCity, new boolean[0]);
                        httpParams.put("end_city", endAddress.getTag() + "", new boolean[0]);
                        startAddress.setTag(sendCity);
                        startAddress.setText(model.getName());
                    } else {
                        //收货地
                        String endCity = "100".equals(model.getAdcode()) ? "" : model.getAdcode();
                        httpParams.put("end_city", endCity, new boolean[0]);
                        httpParams.put("send_city", startAddress.getTag() + "", new boolean[0]);
                        endAddress.setTag(endCity);
                        endAddress.setText(model.getName());
                    }
                    getData(httpParams, 1, position);
                }

                // A saved route sets both ends at once from route entries 0 and 1 and applies the
                // same "100" to empty rule. It marks both labels orange right away rather than
                // waiting for the response.
                @Override
                public void selectedRoute(OftenRouteLIstModel model) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    HttpParams httpParams = new HttpParams();
                    String sendCity = model.getRoute().get(0).getCodePath();
                    String endCity = model.getRoute().get(1).getCodePath();
                    if (sendCity.equals("100"))
                        sendCity = "";
                    if (endCity.equals("100"))
                        endCity = "";
                    httpParams.put("send_city", sendCity, new boolean[0]);
                    httpParams.put("end_city", endCity, new boolean[0]);

                    startAddress.setTag(sendCity);
                    endAddress.setTag(endCity);

                    startAddress.setText(model.getRoute().get(0).getCity());
                    endAddress.setText(model.getRoute().get(1).getCity());

                    getData(httpParams, 1, position);

                    changeStatus(0);
                    changeStatus(1);
                }
            });
        } else if (position == 2) {
            // Nearby and matching have no popup content of their own. An open popup is closed, and
            // the method returns after restyling.
            changeStatus(2);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
                return;
            }
        } else if (position == 3) {
            changeStatus(3);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
                return;
            }
        }
        // Only one popup is kept at a time. Closing the old one fires its dismiss listener before
        // the new one replaces it.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(getContext());

        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
        // it, and either way the dismiss listener runs.
        popupWindow.setFocusable(true);
        // Black at alpha 127 of 255, about half transparent, dims the list area under the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(127, 0, 0, 0)));
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        int[] recyclerLoc = new int[2];
        supeiRecycler.getLocationOnScreen(recyclerLoc);
        // The height runs from the list's top to the screen bottom, plus 10dp. Example: a screen
        // height of 1920px, a list top at 600px and a density of 3 give 1920 - 600 + 30 = 1350px.
        popupWindow.setHeight(DisplayUtils.getScreenHeight(context) - recyclerLoc[1] + DisplayUtils.dp2px(context, 10));
        popupWindow.setOutsideTouchable(true);
        // This runs on every dismiss, including the dismiss() calls elsewhere in this class.
        // Afterwards currentPop is -1 if it still held this popup's mode, and both address labels
        // drop back to the closed state: gray while they show their placeholder text, orange once
        // a city is chosen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (currentPop == position) currentPop = -1;
                if (endAddress.getTxt().equals("收货地"))
                    endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                else
                    endAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
                if (startAddress.getTxt().equals("发货地"))
                    startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
                else
                    startAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
            }
        });
        popupWindow.setContentView(contentView);
        // Anchored under the matching label and shifted down by the list's top padding passed
        // through dp2px.
        popupWindow.showAsDropDown(similar, 0, DisplayUtils.dp2px(context, supeiRecycler.getPaddingTop()));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置屏幕透明度
     *
     * @param alpha
     */
    private void bgAlpha(float alpha) {
        // Sets the host window's alpha and enables dimming behind it. The context has to be an
        // Activity for these casts.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Shows a bottom sheet listing orders from FILTER_ORDER_LIST. Choosing one closes the sheet
     * and any popup, then loads mode 3 for that order's order_code.
     */
    private void showDialog() {
        final BottomSheetDialogCircle dialogFilter = new BottomSheetDialogCircle(getContext());
        View filterView = View.inflate(getContext(), R.layout.view_supei_filter_order, null);
        final RecyclerView priceList = (RecyclerView) filterView.findViewById(R.id.supei_price_list);
        dialogFilter.setContentView(filterView);
        dialogFilter.show();
        dialogFilter.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFilter.dismiss();
            }
        });

        dialogFilter.setMinHeight(DisplayUtils.dp2px(getContext(), 400));
        // Filled in place when the request succeeds. The item click reads it by position, so its
        // order matches the adapter's rows.
        final List<FilterOrderListModel> models = new ArrayList<>();
        final BaseQuickAdapter finalAdapter = new BaseQuickAdapter<FilterOrderListModel, BaseViewHolder>(R.layout.item_supei_filter_order, models) {
            @Override
            protected void convert(BaseViewHolder holder, FilterOrderListModel model) {
                holder.setText(R.id.start_address, model.getSend_path());
                holder.setText(R.id.end_address, model.getEnd_path());
            }
        };
        priceList.setAdapter(finalAdapter);
        OkGo.<List<FilterOrderListModel>>post(AppUrls.FILTER_ORDER_LIST).execute(new JsonCallback<List<FilterOrderListModel>>(getContext(), false) {
            @Override
            public void onStart(Request<List<FilterOrderListModel>, ? extends Request> request) {
                super.onStart(request);
                ((BaseActivity) SupeiView.this.getContext()).showLoading();
            }

            @Override
            public void onSuccess(Response<List<FilterOrderListModel>> response) {
                List<FilterOrderListModel> allOrder = response.body();
                models.addAll(allOrder);
                finalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ((BaseActivity) SupeiView.this.getContext()).hideLoading();
            }
        });
        finalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialogFilter.dismiss();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                HttpParams httpParams = new HttpParams();
                httpParams.put("order_code", models.get(position).getOrder_code(), new boolean[0]);
                getData(httpParams, 1, 3);
            }
        });
    }

    HttpParams httpParams;
    int page = 1;

    /**
     * Posts the query plus the page number to SUPEI_ORDER_LIST. Page 1 replaces the list and ends
     * a refresh, while later pages append. An empty later page shows a toast, lowers page by one
     * and marks that there is no more data. On success the parameters become the ones refresh and
     * load-more reuse, and changeStatus(position) restyles the bar.
     */
    public void getData(final HttpParams httpParams, final int page, final int position) {
        // Stored before the request so that the success callback, which reads this.page, can tell
        // whether this is a first page.
        this.page = page;
        ((PostRequest) ((PostRequest) OkGo.post(AppUrls.SUPEI_ORDER_LIST).params(httpParams))
                .params("page", page, new boolean[0]))
                .execute(new JsonCallback<List<SupeiOrderModel>>(getContext(), false) {
                    @Override
                    public void onStart(Request<List<SupeiOrderModel>, ? extends Request> request) {
                        super.onStart(request);
                        ((BaseActivity) SupeiView.this.getContext()).showLoading();
                    }

                    @Override
                    public void onSuccess(Response<List<SupeiOrderModel>> response) {
                        super.onSuccess(response);
                        if (SupeiView.this.page == 1) {
                            supeiOrderModels.clear();
                            adapter.notifyDataSetChanged();
                            supei_refresh.finishRefresh(200, true);
                            supei_refresh.setDisableContentWhenLoading(false);
                        } else {
                            // Example: page 3 comes back empty, so page drops back to 2 and the
                            // next load-more asks for page 3 again.
                            if (response.body().size() == 0) {
                                ToastUtils.showOnUiThread(SupeiView.this.context, "没有更多数据了");
                                SupeiView.this.page--;
                                supei_refresh.finishLoadMore(200, true, true);
                            } else {
                                supei_refresh.finishLoadMore(200, true, false);
                            }
                        }
                        supeiOrderModels.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        if (response.body().size() != 0) SupeiView.this.page = page;
                        // Only a successful query is remembered, so a failed request leaves
                        // refresh and load-more on the previous parameters.
                        SupeiView.this.httpParams = httpParams;
                        changeStatus(position);
                    }

                    @Override
                    public void onError(Response<List<SupeiOrderModel>> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMore so the failed page is asked for
                        // again next time. Page 1 stays at 1.
                        if (SupeiView.this.page != 1) SupeiView.this.page--;
                        supei_refresh.finishRefresh(200, false);
                        supei_refresh.finishLoadMore(200, false, false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((BaseActivity) SupeiView.this.getContext()).hideLoading();
                    }
                });
    }

    /**
     * Restyles the bar after a mode takes effect. Modes 0 and 1 highlight that address label and
     * clear matching. Mode 2 calls setNearByStatus(false), while the others call it with true.
     * Modes 2 and 3 reset both address labels, their texts and tags to placeholders, and mode 3
     * also highlights matching and tags it "1". Any other value, such as -1, changes nothing.
     */
    private void changeStatus(int position) {
        if (position == 0) {
            nearBy.setNearByStatus(true);
            similar.setStatus(StatusTextView.STATUS.GRAY_0);
            startAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
            similar.setTag("0");
        }
        if (position == 1) {
            nearBy.setNearByStatus(true);
            similar.setTag("0");
            endAddress.setStatus(StatusTextView.STATUS.ORANGE_0);
            similar.setStatus(StatusTextView.STATUS.GRAY_0);
        }
        if (position == 2) {
            nearBy.setNearByStatus(false);
            similar.setStatus(StatusTextView.STATUS.GRAY_0);
            endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
            startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
            startAddress.setTag("");
            endAddress.setTag("");
            startAddress.setText("发货地");
            endAddress.setText("收货地");
            similar.setText("匹配行程");
            similar.setTag("0");
        }
        if (position == 3) {
            nearBy.setNearByStatus(true);
            startAddress.setStatus(StatusTextView.STATUS.GRAY_0);
            endAddress.setStatus(StatusTextView.STATUS.GRAY_0);
            similar.setStatus(StatusTextView.STATUS.ORANGE_0);
            similar.setTag("1");
            startAddress.setTag("");
            endAddress.setTag("");
            startAddress.setText("发货地");
            endAddress.setText("收货地");
            similar.setText("匹配行程");
        }
    }

    /**
     * Stores whether the view accepts touches, together with the sliding panel passed in.
     */
    public void setTouchable(boolean isEnable, SlidingUpPanelLayout mSlidingLayout) {
        this.isEnable = isEnable;
        this.mSlidingLayout = mSlidingLayout;
    }

    boolean isEnable = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every touch is consumed here and reported as handled, so no child view
        // receives it.
        if (isEnable) {
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        // Always removes detached children with animate set to true, whatever the caller passed.
        super.removeDetachedView(child, true);
    }

    /**
     * Binds one trip row: both route ends, match percentage, driver photo, name, plate, rating,
     * car type and start time, plus call and chat buttons.
     */
    private class MyAdapter extends BaseQuickAdapter<SupeiOrderModel, BaseViewHolder> {

        public MyAdapter(@Nullable List<SupeiOrderModel> data) {
            super(R.layout.item_supei_main_order, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SupeiOrderModel item) {
            // A parse or lookup failure in this row is caught, so one bad item does not stop the
            // rest of the list from binding.
            try {
                TextView startAddress = (TextView) helper.getView(R.id.start_address);
                TextView endAddress = (TextView) helper.getView(R.id.end_address);
                TextView cos = (TextView) helper.getView(R.id.cos);
                ImageView driverHead = (ImageView) helper.getView(R.id.driver_head);
                TextView driverName = (TextView) helper.getView(R.id.driver_name);
                TextView platNum = (TextView) helper.getView(R.id.plat_num);
                XLHRatingBar driverAssess = (XLHRatingBar) helper.getView(R.id.driver_assess);
                TextView carType = (TextView) helper.getView(R.id.car_type);
                TextView sendTime = (TextView) helper.getView(R.id.send_time);
                carType.setText(AllCarType.getNameByIdSimple(context,item.getType()));
                // send_time is in seconds and is multiplied by 1000 for Date. The pattern puts the
                // label text straight into the formatted output.
                SimpleDateFormat sdr = new SimpleDateFormat("发车时间: MM-dd HH:mm");
                long lcc = Long.parseLong(item.getSend_time());
                sendTime.setText(sdr.format(new Date(lcc * 1000L)));
                driverName.setText(item.getName());
                platNum.setText(item.getPlate_number());
                driverAssess.setCanEdit(false);
                // assess must be an integer string. Anything else throws into the catch below.
                driverAssess.setCountSelected(Integer.parseInt(item.getAssess()));
                // Each route end is a list whose first two parts are joined with no separator.
                startAddress.setText(String.format("%s%s",
                        item.getRoute().get(0).get(0),
                        item.getRoute().get(0).get(1)));
                endAddress.setText(String.format("%s%s",
                        item.getRoute().get(1).get(0),
                        item.getRoute().get(1).get(1)));

                // cos is a fraction shown as a truncated whole percentage. Example: "0.856" gives
                // 85.6, which is cast to 85 and shown as 85% with the suffix. An empty value or
                // "0" hides the label.
                if (!StringUtils.isEmpty(item.getCos()) && !item.getCos().equals("0")) {
                    cos.setVisibility(VISIBLE);
                    cos.setText(String.format("%d%%顺路",
                            (int) (Double.valueOf(item.getCos()) * 100)));
                } else {
                    cos.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(item.getPic())) {
                    ImageLoader.loadUrl(mContext, item.getPic(), driverHead);
                } else {
                    ImageLoader.loadRes(mContext, R.mipmap.ic_main_menu_head, driverHead);
                }
                // Calling is refused for the user's own trip, matched by the mobile number saved
                // in preferences. Otherwise it needs an existing order on the server.
                helper.getView(R.id.call).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mobileStr = (String) SpUtils.get(context, "mobile", "");
                        if (item.getMobile().equals(mobileStr)) {
                            ToastUtils.showOnUiThread(getContext(), "这是您自己的行程~");
                        } else {
                            judgeHaveOrder(new isHaveOrder() {
                                @Override
                                public void haveOrder(boolean b) {
                                    if (b) {
                                        StringUtils.callPhone(mContext, item.getMobile());
                                    } else {
                                        ToastUtils.showOnUiThread(getContext(), "您还没有订单，去下一单吧~");
                                    }
                                }
                            });
                        }
                    }
                });
                // Chat passes the same own-trip and order checks before opening a conversation
                // with the driver id and name.
                helper.getView(R.id.chat).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String mobileStr = (String) SpUtils.get(context, "mobile", "");
                        if (item.getMobile().equals(mobileStr)) {
                            ToastUtils.showOnUiThread(getContext(), "这是您自己的行程~");
                        } else {
                            judgeHaveOrder(new isHaveOrder() {
                                @Override
                                public void haveOrder(boolean b) {
                                    if (b) {
                                        NoticeManager.getInstance().startChat(context, item.getDriver_id(), item.getName());
                                    } else {
                                        ToastUtils.showOnUiThread(getContext(), "您还没有订单，去下一单吧~");
                                    }
                                }
                            });
                        }
                    }
                });

                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Rows are reused, so without this the buttons would keep listeners from an
                // earlier item. Clearing them leaves a failed row's buttons inactive.
                helper.getView(R.id.call).setOnClickListener(null);
                helper.getView(R.id.chat).setOnClickListener(null);
            }

        }
    }
}
