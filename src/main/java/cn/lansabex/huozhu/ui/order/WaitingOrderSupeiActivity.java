/*
 * Shows an order that is waiting for a driver on a Baidu map, with a slide-up list of matched
 * drivers' offers under it, and moves on to a detail page once the order leaves the waiting state.
 * initData wires the toolbar menu, the tip button, a broadcast receiver and EventBus, then defers
 * all loading to the map-loaded callback. That callback builds the list adapter, fetches the
 * matched offers into waitOrders and loads the order detail, which navigateByStatus either draws
 * as start and end markers, a driving route and nearby cars, or uses to open another screen.
 * Adding a tip runs showTipDialog, fetchMoneyThenPay, showPayPopup, then WeChat, Alipay or
 * balance-with-password; the Alipay and balance paths finish by sending the broadcast that
 * onActionReceived answers. EventBus events carrying this order code either close the screen or
 * reload the detail.
 */
package cn.lansabex.huozhu.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.core.view.SimpleSlideView;
import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.base.NoticeManager;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.AroundDriverModel;
import cn.lansabex.huozhu.model.EventBus_SupeiReceive;
import cn.lansabex.huozhu.model.EventBus_cancleOrder;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.SupeiOrderDetailModel;
import cn.lansabex.huozhu.model.TipAddModel;
import cn.lansabex.huozhu.model.WaitOrderSupeiModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.map.BaseOverlay;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;
import cn.lansabex.huozhu.view.TipView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitingOrderSupeiActivity extends BaseActivity {

    /**
     * Created lazily by drawDrivingRoute and reused on later redraws; onDestroy destroys it and
     * sets it back to null.
     */
    RoutePlanSearch routeSearch;
    @BindView(R.id.supei_map)
    MapView mSupeiMap;
    @BindView(R.id.supei_order_list)
    RecyclerView mSupeiOrderList;
    /**
     * Taken from mSupeiMap in initData; every drawing method checks it for null before touching
     * the map.
     */
    BaiduMap baiduMap;
    /**
     * Built in initOrderList over waitOrders; the list request's success callback calls
     * notifyDataSetChanged on it, so initOrderList has to run before that request returns.
     */
    BaseQuickAdapter adapter;
    @BindView(R.id.sliding_layout)
    SimpleSlideView mSimpleSlideView;
    /**
     * Null until loadOrderDetail succeeds, and navigateByStatus does nothing while it is null, so
     * an onRestart before the first load changes nothing.
     */
    SupeiOrderDetailModel orderDetail;
    /**
     * Read from the "order_code" intent extra in initData; sent with every request here and
     * compared against the order codes carried by EventBus events.
     */
    private String orderCode = "";
    /**
     * The same list object is handed to the adapter, so adding to it and then notifying the
     * adapter is what makes new rows appear.
     */
    List<WaitOrderSupeiModel> waitOrders = new ArrayList<>();
    @BindView(R.id.addMoney)
    CardView addMoney;
    /**
     * Kept in a field so fetchMoneyThenPay can close the tip sheet once the balance request
     * returns.
     */
    BottomSheetDialogCircle bottomSheet;
    /**
     * Created only on the first showPayPopup; later calls reuse it, replace its listener and
     * refresh its balance through setBalancePay.
     */
    private PayPopup payPopup;
    /**
     * Set by payWithPassword; the payment success handlers dismiss it, and the balance error
     * handler finds its password view to clear it.
     */
    private Dialog passwordDialog;//密码输入框

    @Override
    public int getLayoutId() {
        return R.layout.activity_waiting_order_supei;
    }

    /**
     * Hides the soft keyboard, posts the order code to the match-list endpoint and appends the
     * returned offers to waitOrders. A null body leaves the list unchanged.
     */
    public void createPhotoFile() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        OkGo.<List<WaitOrderSupeiModel>>post(AppUrls.SUPEI_MATCH_ORDER_LIST)
                .params("order_code", orderCode)
                .execute(new JsonCallback<List<WaitOrderSupeiModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<WaitOrderSupeiModel>> response) {
                        super.onSuccess(response);
                        if (response.body() != null) {
                            waitOrders.addAll(response.body());
                            adapter.notifyDataSetChanged();
                            // Waits 100 ms so the RecyclerView has laid out the rows just added
                            // before the slide panel height is set from it.
                            mSupeiOrderList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSimpleSlideView.setPanelHeight(mSupeiOrderList);
                                }
                            }, 100);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Only the WeChat-success action registered in initData arrives here; the Alipay and balance
     * paths send the same action themselves, so they end here as well.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("cn.lansabex.wxpay.success")) {
            // Without an order code the toast and the notify request are both skipped.
            if (!StringUtils.isEmpty(orderCode)) {
                ToastUtils.showOnUiThread(context, "加小费成功!");
                // Tells the server that the tip payment for this order went through; the response
                // gets no handling beyond the base callback.
                OkGo.<List<String>>post(AppUrls.TIP_PAY_NOTIFY)
                        .params("order_code", orderCode)
                        .execute(new JsonCallback<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                            }
                        });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must get the activity's resume, pause and destroy calls forwarded to
        // it, as done here, in onPause and in onDestroy.
        mSupeiMap.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the app as foreground again and re-checks the last loaded orderDetail; no new
        // request is made, so only a status already fetched while in the background can trigger
        // navigation here.
        MyApplication.isForeRound = true;
        navigateByStatus();
    }

    /**
     * Fetches the order detail, keeps it in orderDetail and routes by its status. It runs once
     * after the map loads and again for each EventBus_SupeiReceive carrying this order code.
     */
    private void loadOrderDetail() {
        OkGo.<SupeiOrderDetailModel>post(AppUrls.SUPEI_ORDER_DETAIL)
                .params("order_code", orderCode)
                .execute(new JsonCallback<SupeiOrderDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<SupeiOrderDetailModel> response) {
                        super.onSuccess(response);
                        orderDetail = response.body();
                        navigateByStatus();
                    }
                });
    }

    // Status "10" stays on this map page; any other status opens the matching detail page
    private void navigateByStatus() {
        // All four must hold or nothing happens. For example, a receive event while the app is in
        // the background still stores the fresh detail, but navigation waits until onRestart sets
        // the foreground flag and calls this again.
        if (MyApplication.isForeRound && orderDetail != null && baiduMap != null && context != null) {
            switch (orderDetail.getStatus()) {
                // Status "110" opens the detail page without a map and closes this screen.
                case "110":
                    Intent intent = new Intent(context, OrderDetailsNoMapActivity.class);
                    intent.putExtra("order_code", orderCode);
                    startActivity(intent);
                    finish();
                    break;
                case "10":
                    // Clearing first keeps repeated loads from stacking a second set of markers,
                    // routes and cars on top of the old ones.
                    baiduMap.clear();
                    // Index 0 is the start point and index 1 the end point of getRoute(), so the
                    // route needs at least two entries.
                    addRouteMarker(0, orderDetail);
                    addRouteMarker(1, orderDetail);
                    drawDrivingRoute(orderDetail);
                    addAroundDrivers();
                    // Frames both points at once; when the asynchronous route search succeeds, its
                    // callback sets the map status again with padding.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(orderDetail.getRoute().get(0).getLatLng());
                    builder.include(orderDetail.getRoute().get(1).getLatLng());
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    break;
                // Any status other than "110" and "10" opens the full detail page and closes this
                // screen.
                default:
                    Intent intent1 = new Intent(context, OrderDetailsActivity.class);
                    intent1.putExtra("order_code", orderCode);
                    startActivity(intent1);
                    finish();
                    break;
            }
        }
    }

    /**
     * Inflates a small marker layout, fills it for index 0 as the start or index 1 as the end,
     * with the label, background, address and dot chosen by the index, and turns the view into a
     * marker bitmap.
     */
    private void addRouteMarker(int i, SupeiOrderDetailModel itemOrder) {
        if (context != null && baiduMap != null) {
            View view = View.inflate(context, R.layout.supei_marker, null);
            ImageView markerIcon = (ImageView) view.findViewById(R.id.marker_icon);
            TextView markerType = (TextView) view.findViewById(R.id.marker_type);
            TextView markerText = (TextView) view.findViewById(R.id.marker_address);
            markerType.setText(i == 0 ? "发" : "收");
            markerType.setBackgroundResource(i == 1 ? R.drawable.bg_supei_direaction_red : R.drawable.bg_supei_direaction);
            markerText.setText(itemOrder.getRoute().get(i).getAddress());
            markerIcon.setBackground(getResources().getDrawable(i == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            OverlayOptions options = new MarkerOptions().position(itemOrder.getRoute().get(i).getLatLng())
                    .icon(descriptor).zIndex(20 - i);
            // The returned marker is not kept; the next baiduMap.clear() in navigateByStatus
            // removes it.
            Marker homeMarker = (Marker) baiduMap.addOverlay(options);
        }
    }

    /**
     * Plans a driving route from route point 0 to point 1. The listener is replaced on each call
     * and the result arrives asynchronously through it.
     */
    private void drawDrivingRoute(SupeiOrderDetailModel itemOrder) {
        if (context != null && baiduMap != null) {
            if (routeSearch == null) {
                routeSearch = RoutePlanSearch.newInstance();
            }
            PlanNode startNode = PlanNode.withLocation(itemOrder.getRoute().get(0).getLatLng());
            PlanNode endNode = PlanNode.withLocation(itemOrder.getRoute().get(1).getLatLng());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(startNode).to(endNode);
            // Only the driving callback has a body, since drivingSearch is the only search this
            // class starts.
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
                    // Checked again because the result can arrive after the map or context has
                    // gone away.
                    if (context != null && baiduMap != null) {
                        // On any search error the markers stay up without a route line.
                        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                            overlay.removeFromMap();
                            // Only the first planned route line is drawn.
                            overlay.addData(drivingRouteResult.getRouteLines().get(0));
                            overlay.addToMap();
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(itemOrder.getRoute().get(0).getLatLng());
                            builder.include(itemOrder.getRoute().get(1).getLatLng());
                            // Padding is 200 px on the left and right, 100 px at the top and 30%
                            // of the screen height at the bottom; on a 2000 px tall screen the
                            // bottom padding is 600 px, so the route is framed in the upper part
                            // of the map.
                            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, 100, 200, (int) (DisplayUtils.getScreenHeight(context) * 0.3)));
                        }
                    }
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }
            });
            routeSearch.drivingSearch(option);
        }
    }

    /**
     * Asks for confirmation, then posts the cancel request for the given code. The dialog closes
     * right away, while the request is still running.
     */
    public void showCancelConfirm(Context context, String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OkGo.<List<String>>post(AppUrls.CANCEL_ORDER)
                        .params("order_code", code)
                        .execute(new JsonCallback<List<String>>(context, true) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                                // This activity's own EventBus_cancleOrder handler also receives
                                // the event, and other registered subscribers learn of the cancel
                                // through it.
                                EventBus.getDefault().post(new EventBus_cancleOrder(code));
                                finish();
                            }
                        });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setMessage("是否确认取消订单?");
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void initData() {
        // Every request in this class sends this code, so it is read before anything else.
        orderCode = getIntent().getStringExtra("order_code");
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        getCenterText().setText("等待接单");
        getRightImage().setImageResource(R.drawable.ic_menu_right);
        findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        addMoney.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showTipDialog();
            }
        });
        baiduMap = mSupeiMap.getMap();
        // Loading waits until the map is ready, because navigateByStatus draws on it.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Must come before createPhotoFile, whose success callback uses the adapter built
                // here.
                initOrderList();
                createPhotoFile();
                loadOrderDetail();
                mSupeiOrderList.setNestedScrollingEnabled(false);
            }
        });
    }

    /**
     * Shows a popup under the toolbar's right icon with two entries: cancel order, which goes
     * through the confirm dialog, and view order, which opens the page without a map and keeps
     * this screen open.
     */
    private void showMoreMenu() {
        final PopupWindow popupWindow = new PopupWindow(context);
        View view = View.inflate(context, R.layout.view_supei_show_menu, null);
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, lets touches outside the popup dismiss it
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(getRightImage());
        // The window is dimmed to 0.7 while the popup shows, and the dismiss listener restores it
        // to 1.0.
        setWindowAlpha(0.7f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.pop_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                showCancelConfirm(context, orderCode);
            }
        });
        view.findViewById(R.id.pop_check_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, OrderDetailsNoMapActivity.class);
                intent.putExtra("order_code", orderCode);
                startActivity(intent);
            }
        });

    }

    /**
     * Creates the offer adapter over waitOrders and sets the panel height once right away, before
     * any offers have arrived.
     */
    private void initOrderList() {
        adapter = new BaseQuickAdapter<WaitOrderSupeiModel, BaseViewHolder>(R.layout.item_map_supei_order,
                waitOrders) {
            @Override
            protected void convert(BaseViewHolder helper, WaitOrderSupeiModel item) {
                bindSupeiItem(helper, item);
            }

            // Fills one offer row. Everything after the slide hint runs inside a try block, so a
            // malformed item leaves the row partly filled instead of crashing the list.
            protected void bindSupeiItem(final BaseViewHolder helper, final WaitOrderSupeiModel item) {
                LinearLayout slideTip = (LinearLayout) helper.getView(R.id.ll_supei_slide_tip);
                // Only the first row shows the slide hint.
                if (helper.getAdapterPosition() == 0) {
                    slideTip.setVisibility(View.VISIBLE);
                } else {
                    slideTip.setVisibility(View.GONE);
                }
                TextView tvStartAddr = helper.getView(R.id.start_address);
                TextView tvEndAddr = helper.getView(R.id.end_address);
                TextView tvCos = helper.getView(R.id.cos);
                ImageView driverHead = helper.getView(R.id.driver_head);
                TextView driverName = helper.getView(R.id.driver_name);
                TextView platNum = helper.getView(R.id.plat_num);
                XLHRatingBar assess = helper.getView(R.id.driver_assess);
                TextView carType = helper.getView(R.id.car_type);
                TextView sendTime = helper.getView(R.id.send_time);
                try {
                    carType.setText(AllCarType.getNameByIdSimple(context, item.getType()));
                    // The label text sits inside the pattern; none of its characters are pattern
                    // letters, so it is printed as is in front of the month, day and time.
                    SimpleDateFormat formatter = new SimpleDateFormat("发车时间: MM-dd HH:mm");
                    try {
                        // send_time is in seconds and is multiplied by 1000 to get milliseconds; a
                        // value that is not a number leaves the field empty.
                        long lt = Long.parseLong(item.getSend_time());
                        sendTime.setText(formatter.format(new Date(lt * 1000)));
                    } catch (NumberFormatException e) {
                        sendTime.setText("");
                    }
                    driverName.setText(item.getName());
                    platNum.setText(item.getPlate_number());
                    assess.setCanEdit(false);
                    try {
                        // The rating must be a whole number; a value such as "4.5" fails to parse
                        // and shows zero stars.
                        assess.setCountSelected(Integer.parseInt(item.getAssess()));
                    } catch (NumberFormatException e) {
                        assess.setCountSelected(0);
                    }
                    // Each route end is a list of strings whose first two parts are joined into
                    // the shown address.
                    tvStartAddr.setText(item.getRoute().get(0).get(0) + item.getRoute().get(0).get(1));
                    tvEndAddr.setText(item.getRoute().get(1).get(0) + item.getRoute().get(1).get(1));
                    // Turns the fraction into a whole percentage: a cos of 0.856 gives (int) 85.6
                    // = 85 and the text "85%顺路".
                    tvCos.setText(String.format("%d%%顺路", (int) (item.getCos() * 100)));
                    if (!StringUtils.isEmpty(item.getPic())) {
                        ImageLoader.loadUrl(mContext, item.getPic(), driverHead);
                    } else {
                        ImageLoader.loadResource(mContext, R.mipmap.ic_main_menu_head, driverHead);
                    }
                    helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringUtils.callPhone(mContext, item.getMobile());
                        }
                    });
                    helper.getView(R.id.chat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoticeManager.getInstance().startChat(context, item.getDriver_id(), item.getName());
                        }
                    });
                    // The last row gets a 20 px bottom margin.
                    if (helper.getAdapterPosition() == mData.size() - 1) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                        params.bottomMargin = 20;
                        helper.itemView.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        mSupeiOrderList.setAdapter(adapter);
        mSimpleSlideView.setPanelHeight(mSupeiOrderList);
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_cancleOrder event) {
        // Cancel events for other orders, or with no order id, are ignored.
        if (event.getOrderId() != null && orderCode.equals(event.getOrderId())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_SupeiReceive event) {
        com.apkfuns.logutils.LogUtils.i("onMessageEvent--->" + new Gson().toJson(event));
        // A receive event for this order reloads the detail, and navigateByStatus then leaves this
        // page if the status has changed.
        if (event.getOrder_code() != null && orderCode.equals(event.getOrder_code())) {
            loadOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // The route search is released before the map view is destroyed.
        if (routeSearch != null) {
            routeSearch.destroy();
            routeSearch = null;
        }
        mSupeiMap.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSupeiMap.onPause();
    }

    /**
     * Opens the tip picker in a bottom sheet. Choosing a tip starts the balance request; the sheet
     * stays open until that request returns, and cancelling or the dismiss control closes it.
     */
    private void showTipDialog() {
        bottomSheet = new BottomSheetDialogCircle(context, R.style.BottomSheetEdit);
        TipView view = new TipView(context, this);
        view.setSelectedResult(new TipView.SelectedResult() {
            @Override
            public void selected(String tip) {
                fetchMoneyThenPay(tip);
            }

            @Override
            public void cancel() {
                bottomSheet.dismiss();
            }
        });
        view.setOnDissListener(new TipView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    // Draws the driving route of the searched route line as one polyline
    public class DrivingRouteOverlay extends BaseOverlay {
        /**
         * Must be set through addData before addToMap, because getOverlayOptions reads it.
         */
        DrivingRouteLine drivingRouteLine;

        public void addData(DrivingRouteLine drivingRouteLine) {
            this.drivingRouteLine = drivingRouteLine;
        }

        public DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            // Removes what this overlay drew before, so repeated adds do not leave duplicate
            // lines.
            removeFromMap();
            List<OverlayOptions> optionList = new ArrayList<>();
            List<DrivingRouteLine.DrivingStep> stepList = drivingRouteLine.getAllStep();
            List<LatLng> pointList = new ArrayList<>();
            // Joins the way points of all steps, in order, into one point list, which becomes a
            // single orange polyline 7 px wide at zIndex 0.
            for (int i = 0; i < stepList.size(); i++) {
                pointList.addAll(stepList.get(i).getWayPoints());
            }
            optionList.add(new PolylineOptions().points(pointList).width(7)
                    .focus(true).color(Color.parseColor("#F78312")).zIndex(0));
            return optionList;
        }


        @Override
        public boolean onPolylineClick(Polyline polyline) {
            // Returning false leaves polyline clicks unhandled.
            return false;
        }
    }

    /**
     * Adds one car marker for each nearby driver the server returns, at zIndex 0 below the route
     * markers. It runs after the map is cleared in navigateByStatus, so these markers stay until
     * the next clear.
     */
    private void addAroundDrivers() {
        OkGo.<List<AroundDriverModel>>post(AppUrls.AROUND_DRIVERS)
                .params("order_code", orderCode)
                .execute(new JsonCallback<List<AroundDriverModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<AroundDriverModel>> response) {
                        super.onSuccess(response);
                        if (context != null && baiduMap != null) {
                            for (int i = 0; i < response.body().size(); i++) {
                                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_moving_car_1);
                                OverlayOptions options = new MarkerOptions().position(response.body().get(i).getLatLng())
                                        .icon(descriptor).zIndex(0);
                                Marker marker = (Marker) baiduMap.addOverlay(options);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the wallet balance before showing payment choices. It also caches is_password for
     * payWithPassword and closes the tip sheet, and it needs both a balance and a tip, otherwise
     * no popup appears.
     */
    private void fetchMoneyThenPay(String tip) {
        OkGo.<MoneyModel>post(AppUrls.USER_MONEY).execute(new JsonCallback<MoneyModel>(context, false) {
            @Override
            public void onSuccess(Response<MoneyModel> response) {
                if (!TextUtils.isEmpty(response.body().getIs_password())) {
                    SpUtils.put(context, "isPassword", response.body().getIs_password());
                }
                String money = response.body().getMoney();
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(tip)) {
                    // The tip is normalised to two decimals, for example "5" becomes "5.00", and
                    // that string is what every payment path sends.
                    showPayPopup(String.format("%.2f", Double.parseDouble(tip)), money);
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
     * Shows the payment popup for the tip. Type 0 pays through WeChat, 1 through Alipay and 2 from
     * the balance with a password; every path sends the same "3" code along with the order code
     * and the tip.
     */
    private void showPayPopup(final String tip, String money) {
        if (payPopup == null) {
            payPopup = new PayPopup(context, money, 3);
        }
        payPopup.setListener(new PayPopup.PayTypeSelectedListener() {
            @Override
            public void onTypeSelected(int type) {
                switch (type) {
                    case 0:
                        if (passwordDialog != null) {
                            passwordDialog.dismiss();
                        }
                        if (payPopup != null) {
                            payPopup.dismiss();
                        }
                        WechatPayManager wechatPayer = new WechatPayManager(context);
                        wechatPayer.payOrderWithVoucherAlt("3", orderCode, payPopup, tip, "");
                        break;
                    case 1:
                        // On success the Alipay callback closes both dialogs and sends the success
                        // broadcast, so onActionReceived sends the server notification; cancelling
                        // does nothing.
                        AlipayPayer alipayPayer = new AlipayPayer(context, new AlipayPayer.PayResultCallback() {
                            @Override
                            public void onResult(String result) {
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }
                                if (payPopup != null) {
                                    payPopup.dismiss();
                                }
                                sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        alipayPayer.payOrder("3", orderCode, tip, "");
                        break;
                    case 2:
                        payWithPassword(tip);
                        break;
                    default:
                        break;
                }
            }
        });
        // The popup gets the tip as a float and the balance formatted to two decimals.
        payPopup.setAmount(Float.parseFloat(tip));
        payPopup.setBalancePay(context, CommonUtils.formatTwoDecimals(Double.parseDouble(money)));
        payPopup.show();
        // Choosing recharge opens the recharge screen and closes the popup; coupon choices are
        // ignored.
        payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
            @Override
            public void setRecharge() {
                Intent intent = new Intent();
                intent.setClass(context, RechageActivity.class);
                startActivity(intent);
                payPopup.dismiss();
            }

            @Override
            public void chooseCoupons(String coupons) {
            }
        });
    }

    /**
     * Pays the tip from the balance. A cached flag of "0" sends the user to set a payment password
     * first; any other value, including the empty default when nothing was cached, opens the
     * password dialog.
     */
    private void payWithPassword(final String tip) {
        String isPassword = (String) SpUtils.get(context, "isPassword", "");
        Intent intent = new Intent();
        if (isPassword.equals("0")) {
            intent.setClass(context, SettingPwdActivity.class);
            startActivity(intent);
        } else {
            passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.PayPasswordCallback() {
                @Override
                public void onPasswordEntered(String rightPwd) {
                    // Posts the entered password together with the order code, the tip amount and
                    // the type code "3".
                    OkGo.<TipAddModel>post(AppUrls.ADD_TIP_BALANCE)
                            .params("orderPwd", rightPwd)
                            .params("order_code", orderCode)
                            .params("money", tip)
                            .params("type","3")
                            .execute(new JsonCallback<TipAddModel>(context) {
                                @Override
                                public void onSuccess(Response<TipAddModel> response) {
                                    super.onSuccess(response);
                                    if (passwordDialog != null) {
                                        passwordDialog.dismiss();
                                    }
                                    if (payPopup != null) {
                                        payPopup.dismiss();
                                    }
                                    // The same broadcast as the WeChat path, so onActionReceived
                                    // shows the success toast and sends the server notification.
                                    sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
                                }

                                @Override
                                public void onError(Response<TipAddModel> response) {
                                    super.onError(response);
                                    // On error the password input is cleared so the user can enter
                                    // it again.
                                    PasswordView pwd = passwordDialog.findViewById(R.id.passwordView);
                                    pwd.reset();
                                }
                            });
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    // Dims the activity window while the menu popup is shown
    private void setWindowAlpha(float alpha) {
        // context is cast to Activity to reach its window; alpha 1.0 restores full opacity, and
        // FLAG_DIM_BEHIND is added again on every call.
        android.view.WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
