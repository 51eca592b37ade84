/*
 * Shows one order's details on a map with a sliding info panel, and lets the user cancel, confirm
 * receipt, rate the driver, view cargo photos and the loading history, or add a tip. The order is
 * identified by the order_code extra from the launching intent. createPhotoFile is the central
 * reload: it clears the map, posts ORDER_DETAIL, fills the panel from the reply and calls
 * updateMapView, which frames the map and starts refreshTask. refreshTask calls drawRoute every 30
 * seconds to fetch the driver position and redraw the route. Tip payments end with the
 * payment-success broadcast, which onActionReceived turns into a server notice and a reload, and
 * EventBus events for the same order code reload or close the screen. orderDetail, driverMarker,
 * driverMarkers and routeOverlay are shared by these callbacks, so most handlers need a detail
 * reply to have arrived first.
 */
package cn.lansabex.huozhu.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.NoticeManager;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.AroundDriverModel;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.DriverAddressInfo;
import cn.lansabex.huozhu.model.EventBus_SupeiReceive;
import cn.lansabex.huozhu.model.EventBus_cancleOrder;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.model.LogisticsModel;
import cn.lansabex.huozhu.model.MoneyModel;
import cn.lansabex.huozhu.model.SupeiOrderDetailModel;
import cn.lansabex.huozhu.model.TipAddModel;
import cn.lansabex.huozhu.pay.AlipayPayer;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.baseui.BigPicActivity;
import cn.lansabex.huozhu.ui.map.BaseOverlay;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.wallet.RechageActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.DialogUtils;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.view.PasswordView;
import cn.lansabex.huozhu.view.PayPopup;
import cn.lansabex.huozhu.view.SupeiOrderInfoView;
import cn.lansabex.huozhu.view.TipView;

import com.apkfuns.logutils.LogUtils;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsActivity extends BaseActivity {
    @BindView(R.id.ll_detail_map)
    MapView mLlDetailMap;
    @BindView(R.id.supei_info_con_name)
    TextView mSupeiInfoConName;
    @BindView(R.id.supei_info_start_address)
    TextView mSupeiInfoStartAddress;
    @BindView(R.id.supei_info_start_info)
    TextView mSupeiInfoStartInfo;
    @BindView(R.id.supei_info_end_address)
    TextView mSupeiInfoEndAddress;
    @BindView(R.id.supei_info_end_info)
    TextView mSupeiInfoEndInfo;
    @BindView(R.id.supei_info_con_mobile)
    TextView mSupeiInfoConMobile;
    @BindView(R.id.supei_info_create_time)
    TextView mSupeiInfoCreateTime;
    @BindView(R.id.supei_info_order_code)
    TextView mSupeiInfoOrderCode;
    @BindView(R.id.supei_info_call)
    ImageView mSupeiInfoCall;
    @BindView(R.id.supei_info_status_name)
    TextView mSupeiInfoStatusName;
    @BindView(R.id.supei_info_driver_head)
    CircleImageView mSupeiInfoDriverHead;
    @BindView(R.id.supei_info_driver_name)
    TextView mSupeiInfoDriverName;
    @BindView(R.id.supei_info_driver_assess)
    XLHRatingBar mSupeiInfoDriverAssess;
    @BindView(R.id.supei_info_chat)
    ImageView mSupeiInfoChat;
    @BindView(R.id.supei_info_driver_plat_num)
    TextView mSupeiInfoDriverPlatNum;
    @BindView(R.id.supei_info_driver_car_type)
    TextView mSupeiInfoDriverCarType;
    @BindView(R.id.supei_info_logistics)
    TextView mSupeiInfoLogistics;
    @BindView(R.id.supei_info_time)
    TextView mSupeiInfoTime;
    @BindView(R.id.supei_info_cargo_type)
    TextView mSupeiInfoCargoType;
    @BindView(R.id.supei_info_all_money)
    TextView mSupeiInfoAllMoney;
    @BindView(R.id.supei_info_voucher)
    TextView mSupeiInfoVoucher;
    @BindView(R.id.supei_info_pay_money)
    TextView mSupeiInfoPayMoney;
    @BindView(R.id.supei_info_pay_method)
    TextView mSupeiInfoPayMethod;
    @BindView(R.id.handle_order)
    TextView handle_order;
    @BindView(R.id.ll_supei_info_all_money)
    LinearLayout mLlSupeiInfoAllMoney;
    @BindView(R.id.ll_supei_info_voucher)
    LinearLayout mLlSupeiInfoVoucher;
    @BindView(R.id.ll_cargo_volume_weight)
    LinearLayout mLlCargoVolumeWeight;
    @BindView(R.id.supei_tv_volume)
    TextView mSupeiTvVolume;
    @BindView(R.id.supei_info_weight)
    TextView mSupeiInfoWeight;
    @BindView(R.id.ll_cargo_type)
    LinearLayout mLlCargoType;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @BindView(R.id.supei_remark)
    TextView mSupeiRemark;
    @BindView(R.id.ll_supei_contacter)
    LinearLayout mLlSupeiContacter;
    @BindView(R.id.sliding_layout)
    SimpleSlideView mSlidingLayout;
    @BindView(R.id.supei_info)
    LinearLayout mSupeiInfo;
    /**
     * Last ORDER_DETAIL reply, replaced on every reload. drawRoute, addRouteMarker, showLogistics,
     * evaluate and the panel listeners read it without a null check, and they expect getRoute() to
     * hold at least two entries: index 0 is the send (发) point and index 1 the receive (收) point,
     * matching addRouteMarker's type argument.
     */
    SupeiOrderDetailModel orderDetail;
    /**
     * Marker for the assigned driver's reported position. drawRoute replaces it on each pass while
     * status is at most 50, and its position joins the map bounds in updateMapView and drawRoute.
     */
    Marker driverMarker;
    /**
     * Tip card looked up in initData and hidden there; drawRoute hides it on every pass and shows
     * it again only while status is 10.
     */
    CardView addMoneyCard;
    /**
     * Bottom sheet holding the TipView; a new one is made on each showTipDialog call, and
     * fetchMoneyAndPay dismisses it before the pay popup opens.
     */
    private BottomSheetDialogCircle tipDialog;
    /**
     * Created on the first showPayDialog call with the balance known at that moment, then reused
     * for later tips; each success path dismisses it.
     */
    private PayPopup payPopup;
    /**
     * Balance-payment password prompt from payWithPassword; the success paths dismiss it, and its
     * error path reads its PasswordView to clear the input.
     */
    private Dialog passwordDialog;
    /**
     * Sent as order_code with every request, and compared with the order code carried by each
     * EventBus event to decide whether the event concerns this screen. It holds an empty string
     * until initData reads the intent extra.
     */
    private String orderCode = "";
    private BaiduMap baiduMap;
    /**
     * Created lazily by drawRoute and kept for the activity's life; each drawRoute pass sets a new
     * result listener on it before searching.
     */
    private com.baidu.mapapi.search.route.RoutePlanSearch routeSearch;
    /**
     * Route polyline currently on the map; a successful search removes it before adding the new
     * one, so refreshes leave one route drawn.
     */
    private RouteOverlay routeOverlay;
    private boolean hasInitialized = false;
    /**
     * Handler for the refresh loop, bound to the thread that builds the activity; createPhotoFile
     * and onDestroy remove refreshTask from it.
     */
    private Handler handler = new Handler();
    /**
     * Markers for nearby drivers, shown only while status is 10. A non-empty list makes
     * loadAroundDrivers return early, and createPhotoFile empties it whenever it clears the map.
     */
    private List<Marker> driverMarkers = new ArrayList<>();
    /**
     * Limits the initial panel scroll to the first successful detail load, so later reloads leave
     * the panel where the user put it.
     */
    private boolean scrolledToBottom = false;

    /**
     * Refresh loop body. It removes any pending copy of itself before drawing and re-posting, so
     * repeated posts from updateMapView still leave a single 30-second chain. drawRoute throws
     * before the re-post is reached, so an exception stops the chain until updateMapView posts it
     * again.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                handler.removeCallbacks(this);
                drawRoute();
                handler.postDelayed(this, 30000); // 每30秒刷新一次
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the payment-success broadcast registered in initData, which the tip payment paths in
     * this activity send themselves. With a known order code it shows a toast, reports
     * TIP_PAY_SUCCESS and reloads the order so the new tip shows in the totals.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("cn.lansabex.wxpay.success")) {
            if (!StringUtils.isEmpty(orderCode)) {
                ToastUtils.showOnUiThread(context, "加小费成功!");
                // The reply is only passed to the base callback. The reload on the next line
                // starts at once and does not wait for this request.
                OkGo.<List<String>>post(AppUrls.TIP_PAY_SUCCESS)
                        .params("order_code", orderCode)
                        .execute(new JsonCallback<List<String>>(context, false) {
                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                super.onSuccess(response);
                            }
                        });
                createPhotoFile();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    /**
     * Full reload of the order. It stops the refresh loop and removes every map overlay first,
     * then requests ORDER_DETAIL and rebuilds the action buttons, panel texts, photo grid, money
     * rows and map from the reply. driverMarkers is emptied together with the map because clear()
     * has already removed those markers, which lets loadAroundDrivers add them again.
     */
    private void createPhotoFile() {

        handler.removeCallbacks(refreshTask);
        baiduMap.clear();
        driverMarkers.clear();
        OkGo.<SupeiOrderDetailModel>post(AppUrls.ORDER_DETAIL)
                .params("order_code", orderCode)
                .execute(new JsonCallback<SupeiOrderDetailModel>(context, false) {
                    @Override
                    public void onStart(Request<SupeiOrderDetailModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<SupeiOrderDetailModel> response) {
                        super.onSuccess(response);
                        // Stored before anything else runs, because the listeners, addRouteMarker
                        // and updateMapView below all read the field rather than the response.
                        orderDetail = response.body();
                        getRightText().setVisibility(View.GONE);
                        // getStatus must be a numeric string: it is parsed here and again in
                        // drawRoute, and a non-number throws NumberFormatException inside this
                        // callback. OrderStrings maps it to an action label, and the label alone
                        // decides the UI. An empty label hides the button, the cancel label (取消订单)
                        // moves the action to the title bar, and any other label shows
                        // handle_order.
                        final String actionText = OrderStrings.getOrderActionText(Integer.parseInt(orderDetail.getStatus()));
                        if (StringUtils.isEmpty(actionText)) {
                            handle_order.setVisibility(View.GONE);
                        } else {
                            if (actionText.equals("取消订单")) {
                                //隐藏按钮，转为右上角按钮
                                handle_order.setVisibility(View.GONE);
                                getRightText().setText("取消订单");
                                getRightText().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (orderButtonListener != null && actionText.equals("取消订单")) {
                                            orderButtonListener.cancel(orderCode, context);
                                        }
                                    }
                                });
                            } else {
                                handle_order.setVisibility(View.VISIBLE);
                            }
                        }
                        handle_order.setText(actionText);
                        // DebounceClickListener ignores rapid repeated taps. The label compared
                        // here was captured at load time, and each reload installs a new listener
                        // along with the new text. 取消订单 and 确认收货 go to orderButtonListener's
                        // cancel and confirmOrder, 评价 goes to evaluate, and 查看评价 opens
                        // EvaluateActivity in show mode.
                        handle_order.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                if (orderButtonListener != null) {
                                    if (actionText.equals("取消订单"))
                                        orderButtonListener.cancel(orderCode, context);

                                    if (actionText.equals("确认收货"))
                                        orderButtonListener.confirmOrder(orderCode, context);

                                    // evaluate ignores the type, content, comment and star values
                                    // passed here and builds its extras from orderDetail.
                                    if (actionText.equals("评价"))
                                        orderButtonListener.evaluate(orderCode, context, 0, "", "", 5);

                                    if (actionText.equals("查看评价")) {
                                        Intent intent = new Intent(context, EvaluateActivity.class);
                                        intent.putExtra("EVALUATE_SHOW", "show");
                                        intent.putExtra("EVALUATE_HEAD", orderDetail.getPic());
                                        intent.putExtra("EVALUATE_NAME", orderDetail.getDriverName());
                                        intent.putExtra("EVALUATE_CAR_NUM", orderDetail.getPlateNumber());
                                        intent.putExtra("EVALUATE_CAR_TYPE", orderDetail.getCar_type());
                                        intent.putExtra("EVALUATE_USER_ID", orderDetail.getDriverId());
                                        intent.putExtra("EVALUATE_ORDER_CODE", orderDetail.getOrder_code());
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        //画地图
                        addRouteMarker(0);
                        addRouteMarker(1);
                        //底部显示
                        mSupeiInfoStatusName.setText(OrderStrings.getOrderStatusText(Integer.parseInt(orderDetail.getStatus())));
                        if (!StringUtils.isEmpty(orderDetail.getPic()))
                            ImageLoader.loadHead(context, orderDetail.getPic(), mSupeiInfoDriverHead);
                        // getDriverAssess must be a numeric string, and its integer value is the
                        // number of stars selected.
                        mSupeiInfoDriverAssess.setCountSelected(Integer.parseInt(orderDetail.getDriverAssess()));
                        mSupeiInfoDriverName.setText(orderDetail.getDriverName());
                        mSupeiInfoChat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NoticeManager.getInstance().startChat(context, orderDetail.getDriverId(), orderDetail.getDriverName());
                            }
                        });
                        mSupeiInfoCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StringUtils.callPhone(context, orderDetail.getDriverMobile());
                            }
                        });
                        mSupeiInfoDriverPlatNum.setText(orderDetail.getPlateNumber());
                        // Turns the car type id into its short display name through AllCarType.
                        String carTypeString = AllCarType.getNameByIdSimple(context, orderDetail.getCar_type());
                        mSupeiInfoDriverCarType.setText(carTypeString);
                        // Route entries 0 and 1 fill the start and end rows, each showing the
                        // address plus linkman and phone joined by a space. A route with fewer
                        // than two entries throws IndexOutOfBoundsException here.
                        mSupeiInfoStartAddress.setText(orderDetail.getRoute().get(0).getAddressSupei());
                        mSupeiInfoStartInfo.setText(orderDetail.getRoute().get(0).getLinkman() + " " + orderDetail.getRoute().get(0).getLinkMobile());
                        mSupeiInfoEndAddress.setText(orderDetail.getRoute().get(1).getAddressSupei());
                        mSupeiInfoEndInfo.setText(orderDetail.getRoute().get(1).getLinkman() + " " + orderDetail.getRoute().get(1).getLinkMobile());
                        mSupeiInfoLogistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showLogistics();
                            }
                        });
                        // Delivery window shown as two "MM-dd HH:mm" stamps joined by 至, for
                        // example "03-05 09:00至03-05 18:00".
                        mSupeiInfoTime.setText(String.format("%s至%s",
                                DateUtils.formatTimestamp("MM-dd HH:mm", orderDetail.getSendTime()),
                                DateUtils.formatTimestamp("MM-dd HH:mm", orderDetail.getEndTime())));
                        mSupeiInfoCargoType.setText(response.body().getCargo_category());

                        mSupeiInfoOrderCode.setText("#" + orderCode);//订单编号
                        mSupeiInfoConName.setText(response.body().getContactser());//联系人
                        mSupeiInfoConMobile.setText(response.body().getConMobile());//联系电话
                        mSupeiRemark.setText(response.body().getRemark());//备注
                        mSupeiInfoCreateTime.setText(DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", response.body().getCreate_time()));//创建时间
                        mSupeiTvVolume.setText(String.format("%s立方", response.body().getCargo_volume()));//货物体积
                        mSupeiInfoWeight.setText(String.format("%s吨", response.body().getCargoWeight()));//货物重量
                        mSupeiInfoPayMethod.setText(OrderStrings.getPayTypeName(orderDetail.getPayType()));//支付方式
                        // Cargo photo grid. Each cell loads one image URL, and tapping it opens
                        // BigPicActivity with the tapped URL under "pic" and the whole list under
                        // "pics".
                        mRvPic.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_pic, response.body().getCargo_img()) {
                            @Override
                            protected void convert(BaseViewHolder helper, String item) {
                                bindPicture(helper, item);
                            }

                            protected void bindPicture(BaseViewHolder helper, final String item) {
                                final ImageView imageView = (ImageView) helper.getView(R.id.img_add_pic);
                                // Removes the item layout's background and padding so the loaded
                                // image fills the cell.
                                imageView.setBackgroundColor(0);
                                imageView.setPadding(0, 0, 0, 0);
                                ImageLoader.loadImage(context, item, imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(context, BigPicActivity.class);
                                        intent.putExtra("pic", item);
                                        // 图片集合
                                        intent.putExtra("pics", response.body().getCargo_img());
                                        startActivity(intent);
                                    }
                                });
                            }
                        });

                        //判断有无代金券
                        if (orderDetail.getVoucher().equals("0")) {
                            findViewById(R.id.divider_supei_info_voucher).setVisibility(View.GONE);
                            findViewById(R.id.divider_supei_info_all_money).setVisibility(View.GONE);
                            mLlSupeiInfoVoucher.setVisibility(View.GONE);
                            mLlSupeiInfoAllMoney.setVisibility(View.GONE);
                            String money_text = response.body().getMoney();
                            String tip = response.body().getTip();
                            double mTip = Double.valueOf(tip);
                            double mMoney = Double.valueOf(money_text) + mTip;
                            //格式化金额
                            DecimalFormat df = new DecimalFormat("0.00");
                            money_text = String.format("%s", df.format(mMoney));
                            mSupeiInfoPayMoney.setText(String.format("%s元", money_text));//待支付金额
                        } else {
                            findViewById(R.id.divider_supei_info_voucher).setVisibility(View.VISIBLE);
                            findViewById(R.id.divider_supei_info_all_money).setVisibility(View.VISIBLE);
                            mLlSupeiInfoVoucher.setVisibility(View.VISIBLE);
                            mLlSupeiInfoAllMoney.setVisibility(View.VISIBLE);
                            String money_text = response.body().getMoney();
                            String tip = response.body().getTip();
                            double totalMoney = Double.valueOf(money_text) + Double.valueOf(tip);//支付金额
                            // Both money and tip must parse as doubles here, and in the branch
                            // above, or Double.valueOf throws NumberFormatException.
                            Double paidMoney = Double.valueOf(money_text) + (Double.valueOf(tip)) - Double.valueOf(orderDetail.getVoucher());//待支付金额
                            DecimalFormat df = new DecimalFormat("0.00");
                            String money = String.format("%s", df.format(totalMoney));
                            String paidmoney = String.format("%s", df.format(paidMoney));
                            mSupeiInfoAllMoney.setText(String.format("%s元", money));//总金额
                            mSupeiInfoPayMoney.setText(String.format("%s元", paidmoney));//待支付金额
                            mSupeiInfoVoucher.setText(orderDetail.getVoucher() + "元");//代金券
                        }
                        //判断有无小费
                        if (orderDetail.getTip().equals("0.00")) {
                            findViewById(R.id.divider_supei_info_tips_money).setVisibility(View.GONE);
                            findViewById(R.id.ll_supei_info_tips_money).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_supei_info_tips_money).setVisibility(View.VISIBLE);
                            TextView tips_money = (TextView) findViewById(R.id.supei_info_tips_money);
                            findViewById(R.id.divider_supei_info_tips_money).setVisibility(View.VISIBLE);
                            tips_money.setText(String.format("%s元", response.body().getTip()));//小费
                        }
                        // Starts the refresh loop and frames the map; this runs on every reload.
                        updateMapView(orderDetail);
                        if (!scrolledToBottom) {
                            scrolledToBottom = true;
                            mSlidingLayout.scrollToBottom();
                            // After opening the panel fully, moves it to a quarter of the screen
                            // height, for example 480 on a 1920-pixel-tall screen.
                            mSlidingLayout.scrollTo(DisplayUtils.getScreenHeight(context) / 4);
                        }
                    }

                    // Runs after both success and error. With a context present, hiding the loader
                    // waits one second; the delayed runnable checks context again, then hides the
                    // view with id scrollView and the loader.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (context == null) {
                            hideLoading();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (context == null) {
                                        hideLoading();
                                        return;
                                    }
                                    findViewById(R.id.scrollView).setVisibility(View.GONE);
                                    hideLoading();
                                }
                            }, 1000);
                        }
                    }
                });


    }

    /**
     * Adds a car marker for each driver the server reports around this order. It is called only
     * from updateMapView while status is "10", and returns early when markers already exist, so a
     * repeated call does not stack duplicates.
     */
    private void loadAroundDrivers() {
        if (driverMarkers.size() > 0) {
            return;
        }
        OkGo.<List<AroundDriverModel>>post(AppUrls.AROUND_DRIVERS)
                .params("order_code", orderCode)
                .execute(new JsonCallback<List<AroundDriverModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<AroundDriverModel>> response) {
                        super.onSuccess(response);
                        // The reply may arrive after the screen or map has gone, so no markers are
                        // added then.
                        if (context == null || baiduMap == null) {
                            return;
                        }
                        for (int i = 0; i < response.body().size(); i++) {
                            // All nearby cars use the same icon at zIndex 0, below the driver and
                            // route markers.
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_moving_car_1);
                            OverlayOptions driverMarkerOption = new MarkerOptions().position(response.body().get(i).getLatLng()).icon(bitmap).zIndex(0);
                            Marker driverMarker = (Marker) baiduMap.addOverlay(driverMarkerOption);
                            driverMarkers.add(driverMarker);
                        }
                    }
                });
    }

    /**
     * 添加发货/收货地图标记
     *
     * @param type 0:发货    1:收货
     */
    private void addRouteMarker(int type) {
        if (context == null || baiduMap == null) {
            return;
        }
        //描述当前点的方向和地址的布局
        View dot = View.inflate(context, R.layout.supei_marker, null);
        ImageView markIcon = (ImageView) dot.findViewById(R.id.marker_icon);
        TextView markType = (TextView) dot.findViewById(R.id.marker_type);
        TextView markAddress = (TextView) dot.findViewById(R.id.marker_address);
        markType.setText(type == 0 ? "发" : "收");
        markType.setBackgroundResource(type == 1 ? R.drawable.bg_supei_direaction_red : R.drawable.bg_supei_direaction);
        markAddress.setText(orderDetail.getRoute().get(type).getAddress());
        markIcon.setBackground(getResources().getDrawable(type == 0 ? R.drawable.dot_supei_start : R.drawable.dot_supei_end));
        BitmapDescriptor pic = BitmapDescriptorFactory.fromView(dot);
        OverlayOptions option = new MarkerOptions().position(orderDetail.getRoute().get(type).getLatLng()).icon(pic).zIndex(20 - type);
        Marker marker = (Marker) baiduMap.addOverlay(option);
    }

    /**
     * Fetches ORDER_LOGISTICS and shows a dialog with three steps: taken (已接单), loaded (已装货) and
     * completed (已完成). A loading or completion time of "0" means that step has not happened yet.
     * Its row then shows the planned route address in gray, with 待装货 or 运送中 in place of a time.
     * The taken step is always filled from the reply.
     */
    private void showLogistics() {
        OkGo.<LogisticsModel>post(AppUrls.ORDER_LOGISTICS)
                .params("order_code", orderCode)
                .execute(new JsonCallback<LogisticsModel>(context, false) {
                    @Override
                    public void onStart(Request<LogisticsModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<LogisticsModel> response) {
                        super.onSuccess(response);
                        View contentView = View.inflate(context, R.layout.view_supei_show_logistics, null);
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(contentView);
                        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        Window dialogWindow = dialog.getWindow();
                        WindowManager.LayoutParams p = dialogWindow.getAttributes();
                        p.gravity = Gravity.CENTER;
                        // The dialog is centred at 90% of the screen width, for example 972 pixels
                        // on a 1080-pixel-wide screen, with content-wrapping height and a
                        // transparent window background.
                        p.width = (int) (DisplayUtils.getScreenWidth(context) * 0.9);
                        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialogWindow.getDecorView().setPadding(10, 10, 10, 10);
                        dialogWindow.setAttributes(p);
                        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                        final TextView complete_time = ((TextView) dialog.findViewById(R.id.complete_time));
                        final TextView make_time = ((TextView) dialog.findViewById(R.id.make_time));
                        final TextView take_time = ((TextView) dialog.findViewById(R.id.take_time));
                        final TextView complete_info = ((TextView) dialog.findViewById(R.id.complete_info));
                        final TextView make_info = ((TextView) dialog.findViewById(R.id.make_info));
                        final TextView take_info = ((TextView) dialog.findViewById(R.id.take_info));
                        FrameLayout complete_icon = (FrameLayout) dialog.findViewById(R.id.complete_icon);
                        FrameLayout make_icon = (FrameLayout) dialog.findViewById(R.id.make_icon);
                        FrameLayout take_icon = (FrameLayout) dialog.findViewById(R.id.take_icon);
                        LogisticsModel logistics = response.body();
                        // Only the exact string "0" is treated as not completed; any other value
                        // goes through StringUtils.formatTime.
                        if (logistics.getComplete_time().equals("0")) {
                            // The pending completion row falls back to route entry 1 from
                            // orderDetail, the destination.
                            complete_info.setText(orderDetail.getRoute().get(1).getAddressMore());
                            complete_info.setTextColor(getResources().getColor(R.color.colorGray));
                            complete_time.setText("运送中");
                            complete_time.setTextColor(getResources().getColor(R.color.colorGray));
                        } else {
                            complete_time.setText(StringUtils.formatTime(context, logistics.getComplete_time()));
                            complete_info.setText(StringUtils.formatStatusText(context, logistics.getComplete_address() + "  已完成"));
                        }
                        if (logistics.getMake_time().equals("0")) {
                            // The pending loading row falls back to route entry 0, the pickup
                            // point.
                            make_info.setText(orderDetail.getRoute().get(0).getAddressMore());
                            make_info.setTextColor(getResources().getColor(R.color.colorGray));
                            make_time.setTextColor(getResources().getColor(R.color.colorGray));
                            make_time.setText("待装货");
                        } else {
                            make_time.setText(StringUtils.formatTime(context, logistics.getMake_time()));
                            make_info.setText(StringUtils.formatStatusText(context, logistics.getMake_address() + "  已装货"));
                        }
                        take_info.setText(StringUtils.formatStatusText(context, logistics.getTake_address() + "  已接单"));
                        take_time.setText(StringUtils.formatTime(context, logistics.getTake_time()));
                    }

                    // Clears the loader opened in onStart whether the request succeeded or failed.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
    }

    /**
     * One-time setup. It registers for the payment-success action, reads the order code, takes the
     * map, registers with EventBus (unregistered in onDestroy), sets the collapsed panel height to
     * 200dp, hides the tip card and starts the first load. The last lines give supei_info touch
     * focus.
     */
    @Override
    public void initData() {
        registerActionReceiver(new String[]{"cn.lansabex.wxpay.success"});
        getCenterText().setText("订单详情");
        orderCode = getIntent().getStringExtra("order_code");
        baiduMap = mLlDetailMap.getMap();
        EventBus.getDefault().register(this);
        // 200dp becomes pixels through DisplayUtils.dp2px, for example 600 at a density of 3.
        mSlidingLayout.setPanelHeight(DisplayUtils.dp2px(context, 200));
        addMoneyCard = (CardView) findViewById(R.id.addMoney);

        addMoneyCard.setVisibility(View.GONE);
        reloadOrder();
        findViewById(R.id.supei_info).setFocusableInTouchMode(true);
        findViewById(R.id.supei_info).requestFocus();
    }

    /**
     * Behaviour behind the action buttons. cancel and confirmOrder each ask for confirmation in an
     * AlertDialog before posting. Their results reach this screen only through EventBus: a cancel
     * posts EventBus_cancleOrder, which closes the activity, and a confirmation posts
     * EventBus_orderSuccess, which reloads it.
     */
    public SupeiOrderInfoView.onTapBtn orderButtonListener = new SupeiOrderInfoView.onTapBtn() {
        @Override
        public void cancel(final String orderCode, final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OkGo.<List<String>>post(AppUrls.CANCEL_ORDER)
                            .params("order_code", orderCode).execute(new JsonCallback<List<String>>(context, true) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            super.onSuccess(response);
                            EventBus.getDefault().post(new EventBus_cancleOrder(orderCode));
                        }
                    });
                    // The confirm dialog is dismissed right after the request is queued, without
                    // waiting for the reply.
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
            //参数都设置完成了，创建并显示出来
            builder.create().show();
        }

        @Override
        public void confirmOrder(final String orderCode, final Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here the dialog is dismissed before the request is sent; on success the
                    // event carries type "1", which onMessageEvent treats the same as any other
                    // type.
                    dialog.dismiss();
                    OkGo.<List<String>>post(AppUrls.CONFIRM_RECEIVE)
                            .params("order_code", orderCode)
                            .execute(new JsonCallback<List<String>>(context) {
                                @Override
                                public void onSuccess(Response<List<String>> response) {
                                    super.onSuccess(response);
                                    EventBus.getDefault().post(new EventBus_orderSuccess(orderCode, "1"));
                                }
                            });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setTitle("提示");
            builder.setMessage("是否确认收货?");
            builder.create().show();
        }

        @Override
        public void evaluate(String orderCode, Context context, int type, String content, String comment, int star) {
            Intent intent = new Intent(context, EvaluateActivity.class);
            intent.putExtra("EVALUATE_HEAD", orderDetail.getPic());
            intent.putExtra("EVALUATE_NAME", orderDetail.getDriverName());
            intent.putExtra("EVALUATE_CAR_NUM", orderDetail.getPlateNumber());
            intent.putExtra("EVALUATE_CAR_TYPE", orderDetail.getCar_type());
            intent.putExtra("EVALUATE_USER_ID", orderDetail.getDriverId());
            intent.putExtra("EVALUATE_ORDER_CODE", orderDetail.getOrder_code());
            context.startActivity(intent);
        }
    };

    /**
     * Schedules the first refresh one second out and also calls drawRoute at once, so the driver
     * location is requested twice within that first second. Since drawRoute is asynchronous, the
     * driverMarker included below is the one from an earlier pass, or none on the first load.
     */
    private void updateMapView(SupeiOrderDetailModel orderDetail) {
        handler.postDelayed(refreshTask, 1000);

        try {
            drawRoute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(orderDetail.getRoute().get(0).getLatLng());
        builder.include(orderDetail.getRoute().get(1).getLatLng());

        if (driverMarker != null) {
            builder.include(driverMarker.getPosition());
        }

        // newLatLngBounds fits the points first, then newLatLngZoom reapplies the bounds with left
        // 200, top 100 and right 200 padding. The bottom padding is 35% of the screen height, for
        // example 672 on a 1920-pixel-tall screen.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(),
                200,
                100,
                200,
                ((int) (DisplayUtils.getScreenHeight(context) * 0.35))));

        // Status is compared as the string "10" here, while drawRoute compares the parsed int. Any
        // other status removes the nearby cars and empties the list.
        if (orderDetail.getStatus().equals("10")) {
            loadAroundDrivers();
        } else {
            for (Marker marker : driverMarkers) {
                marker.remove();
            }
            driverMarkers.clear();
        }
    }


    /**
     * 添加司机标记
     */
    private Marker addDriverMarker(LatLng latLng) {
        if (context == null || baiduMap == null) {
            return null;
        }
        View dot = View.inflate(context, R.layout.marker_supei_driver, null);
        BitmapDescriptor pic = BitmapDescriptorFactory.fromView(dot);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(pic).zIndex(3);
        return (Marker) baiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        // Forwards the activity lifecycle to the MapView.
        super.onResume();
        mLlDetailMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLlDetailMap.onPause();
    }

    /**
     * Destroys the map, drops any pending refresh so refreshTask does not run again, and
     * unregisters from EventBus to match initData. Requests already in flight can still call back
     * after this.
     */
    @Override
    protected void onDestroy() {
        mLlDetailMap.onDestroy();
        handler.removeCallbacks(refreshTask);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Puts the bitmap into the view_baidu_place layout and converts the view into a marker icon.
     */
    private BitmapDescriptor createPlaceDescriptor(Bitmap bitmap) {
        View view = View.inflate(context, R.layout.view_baidu_place, null);
        ((ImageView) view.findViewById(R.id.place_res)).setImageBitmap(bitmap);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Called from initData; it just runs the full reload.
     */
    private void reloadOrder() {
        createPhotoFile();
    }

    /**
     * 画路线
     */
    private void drawRoute() throws Exception {
        if (context == null || baiduMap == null) {
            return;
        }
        // Created on first use and reused by every later pass.
        if (routeSearch == null)
            routeSearch = RoutePlanSearch.newInstance();
        OkGo.<DriverAddressInfo>post(AppUrls.DRIVER_LOCATION)
                .params("order_code", orderCode)
                .execute(new JsonCallback<DriverAddressInfo>(context, false) {
                    @Override
                    public void onSuccess(Response<DriverAddressInfo> response) {
                        super.onSuccess(response);
                        final int status = Integer.parseInt(orderDetail.getStatus());
                        // The card is hidden on every pass and shown again only in the status-10
                        // branch, so it disappears once the status moves on.
                        addMoneyCard.setVisibility(View.GONE);
                        if (status == 10) {
                            //开始使用的情况
                            addMoneyCard.setVisibility(View.VISIBLE);
                            addMoneyCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //弹出加小费
                                    showTipDialog();
                                }
                            });
                            PlanNode start = PlanNode.withLocation(orderDetail.getRoute().get(0).getLatLng());
                            PlanNode end = PlanNode.withLocation(orderDetail.getRoute().get(1).getLatLng());
                            DrivingRoutePlanOption optionMy = new DrivingRoutePlanOption();
                            optionMy.policy(OrderStrings.drivingPolicy).from(start).to(end);
                            // Each pass installs a fresh listener, and a search's result goes to
                            // whichever listener is set when the result arrives.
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
                                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                                    // On NO_ERROR the old polyline is removed before the new one
                                    // is added, so only one route is drawn. On any error the
                                    // previous route stays.
                                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                                        if (routeOverlay != null) {
                                            routeOverlay.removeFromMap();
                                        }
                                        routeOverlay = new RouteOverlay(baiduMap);
                                        // Only the first route line of the result is drawn.
                                        routeOverlay.addData(result.getRouteLines().get(0));
                                        routeOverlay.addToMap();
                                    }
                                }

                                @Override
                                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                                }

                                @Override
                                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                                }
                            });
                            routeSearch.drivingSearch(optionMy);
                            mSupeiInfoLogistics.setVisibility(View.GONE);
                            // In this state the driver card and logistics link are hidden and the
                            // slide_status_10 layout is shown instead; the else branch reverses
                            // all three.
                            findViewById(R.id.driverInfo).setVisibility(View.GONE);
                            findViewById(R.id.slide_status_10).setVisibility(View.VISIBLE);


                            // Framed on the two route points only, because no driver marker is
                            // placed in this state.
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(orderDetail.getRoute().get(0).getLatLng());
                            builder.include(orderDetail.getRoute().get(1).getLatLng());
                            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                            int downPadding = (int) (DisplayUtils.getScreenHeight(context) * 0.35);
                            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(),
                                    200,
                                    100,
                                    200,
                                    downPadding));
                            // Returns before the driver position is parsed, so status 10 never
                            // moves driverMarker or runs the second search.
                            return;
                        } else {
                            mSupeiInfoLogistics.setVisibility(View.VISIBLE);
                            findViewById(R.id.driverInfo).setVisibility(View.VISIBLE);
                            findViewById(R.id.slide_status_10).setVisibility(View.GONE);
                        }


                        double lat, lng;
                        // Latitude and longitude arrive as strings. A non-numeric value throws
                        // NumberFormatException inside this callback, outside refreshTask's try
                        // block.
                        lat = Double.parseDouble(response.body().getLat());
                        lng = Double.parseDouble(response.body().getLng());
                        // The old driver marker is removed before a new one is added, so only one
                        // driver marker shows; above 50 no marker is placed.
                        if (status <= 50) {
                            if (driverMarker != null && baiduMap != null) {
                                driverMarker.remove();
                            }
                            driverMarker = addDriverMarker(new LatLng(lat, lng));
                        }

                        PlanNode start = PlanNode.withLocation(new LatLng(lat, lng));
                        PlanNode center = PlanNode.withLocation(orderDetail.getRoute().get(0).getLatLng());
                        PlanNode end = PlanNode.withLocation(orderDetail.getRoute().get(1).getLatLng());
                        DrivingRoutePlanOption option = new DrivingRoutePlanOption();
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
                            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                                    if (routeOverlay != null) {
                                        routeOverlay.removeFromMap();
                                    }
                                    routeOverlay = new RouteOverlay(baiduMap);
                                    routeOverlay.addData(result.getRouteLines().get(0));
                                    routeOverlay.addToMap();
                                }
                            }

                            @Override
                            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                            }

                            @Override
                            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                            }
                        });


                        // Examples: status 20 plans driver → route entry 0 → route entry 1, status
                        // 40 plans driver → route entry 1, and status 60 starts no search, leaving
                        // any earlier polyline until the next map clear.
                        if (status <= 30) {
                            List<PlanNode> passby = new ArrayList<>();
                            passby.add(center);
                            option.policy(OrderStrings.drivingPolicy).from(start).passBy(passby).to(end);
                            routeSearch.drivingSearch(option);
                        } else if (status > 30 && status <= 50) {
                            option.policy(OrderStrings.drivingPolicy).from(start).to(end);
                            routeSearch.drivingSearch(option);
                        }

                        // The bounds include the new driver marker when there is one; the top
                        // padding here is 200, against 100 in updateMapView.
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(orderDetail.getRoute().get(0).getLatLng());
                        builder.include(orderDetail.getRoute().get(1).getLatLng());

                        if (driverMarker != null) {
                            builder.include(driverMarker.getPosition());
                        }

                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                        int downPadding = (int) (DisplayUtils.getScreenHeight(context) * 0.35);
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(),
                                200,
                                200,
                                200,
                                downPadding));
                    }
                });
    }

    /**
     * Draws one driving route as a single orange polyline through BaseOverlay. drivingRouteLine
     * stays null until addData is called, and getOverlayOptions reads it.
     */
    public class RouteOverlay extends BaseOverlay {
        DrivingRouteLine drivingRouteLine;

        public void addData(DrivingRouteLine drivingRouteLine) {
            this.drivingRouteLine = drivingRouteLine;
        }

        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            // Removes whatever this overlay drew earlier before building new options.
            removeFromMap();
            List<OverlayOptions> options = new ArrayList<>();
            // Joins the waypoints of every step, in step order, into one list, so the route
            // becomes a single polyline of width 7 at zIndex 0.
            List<DrivingRouteLine.DrivingStep> steps = drivingRouteLine.getAllStep();
            List<LatLng> wayPoints = new ArrayList<>();
            for (int i = 0; i < steps.size(); i++) {
                wayPoints.addAll(steps.get(i).getWayPoints());
            }
            options.add(new PolylineOptions().points(wayPoints)
                    .width(7)
                    .focus(true)
                    .color(Color.parseColor("#F78312"))
                    .zIndex(0));


            return options;
        }


        /**
         * 自定义线是否可点击
         */
        @Override
        public boolean onPolylineClick(Polyline arg0) {
            // Returning false leaves polyline clicks unhandled here.
            return false;
        }
    }

    /**
     * Builds a new bottom sheet around a TipView on each call. A chosen amount goes to
     * fetchMoneyAndPay, and both cancel and the dismiss listener close the sheet.
     */
    private void showTipDialog() {
        tipDialog = new BottomSheetDialogCircle(context);
        TipView tip = new TipView(context, this);
        tip.setSelectedResult(new TipView.SelectedResult() {
            @Override
            public void selected(String tip) {
                fetchMoneyAndPay(tip);
            }

            @Override
            public void cancel() {
                tipDialog.dismiss();
            }
        });
        tip.setOnDissListener(new TipView.setOnDissClickListener() {
            @Override
            public void setOnClick() {
                tipDialog.dismiss();
            }
        });
        tipDialog.setContentView(tip);
        tipDialog.show();
    }

    /**
     * 获取用户余额
     */
    private void fetchMoneyAndPay(final String amount_tip) {
        OkGo.<MoneyModel>post(AppUrls.USER_MONEY).execute(new JsonCallback<MoneyModel>(context, false) {
            @Override
            public void onSuccess(Response<MoneyModel> response) {
                if (!TextUtils.isEmpty(response.body().getIs_password()))
                    SpUtils.put(context, "isPassword", response.body().getIs_password());

                String balance = response.body().getMoney();
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(amount_tip))
                    showPayDialog(String.format("%.2f", Double.parseDouble(amount_tip)), balance);
            }

            @Override
            public void onError(Response<MoneyModel> response) {
                super.onError(response);
                // On a failed balance request only a retry toast is shown, and the tip sheet stays
                // open.
                ToastUtils.showOnUiThread(context, "请重试");
            }
        });
    }

    /**
     * payPopup keeps the balance it was built with, and later calls refresh the amount and balance
     * text through setAmount and setBalancePay. The listener is replaced on each call so it
     * captures the current amount. Types 0 and 1 hand off to WechatPayManager and AlipayPayer with
     * business type "3" and the order code, and type 2 pays from the balance with a password.
     */
    private void showPayDialog(String amount, String balance) {
        if (payPopup == null) {
            payPopup = new PayPopup(context, balance, 3);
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
                        // Both dialogs are dismissed before the hand-off, and payPopup is passed
                        // along to the payer.
                        new WechatPayManager(context).payOrderWithVoucherAlt("3", orderCode, payPopup, amount, "");
                        break;
                    case 1:
                        // On success it closes both dialogs and sends the payment-success
                        // broadcast so onActionReceived reloads the order; a failure is ignored.
                        new AlipayPayer(context, new AlipayPayer.PayResultCallback() {
                            @Override
                            public void onPaySuccess(String result) {
                                if (passwordDialog != null) {
                                    passwordDialog.dismiss();
                                }
                                if (payPopup != null) {
                                    payPopup.dismiss();
                                }
                                if (!StringUtils.isEmpty(orderCode))
                                    sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
                            }

                            @Override
                            public void onPayFailed() {
                            }
                        }).pay("3", orderCode, amount, "");
                        break;
                    case 2:
                        payWithPassword(amount);
                        break;
                }
            }
        });
        // The formatted amount string is parsed back to a float for the popup's display.
        payPopup.setAmount(Float.parseFloat(amount));
        payPopup.setBalancePay(context, CommonUtils.formatTwoDecimals(Double.parseDouble(balance)));
        payPopup.show();
        payPopup.setRechargeListener(new PayPopup.setRechargeListener() {
            @Override
            public void setRecharge() {
                // Opens the recharge screen and closes the popup; the chooseCoupons callback below
                // does nothing.
                Intent intent = new Intent();
                intent.setClass(context, RechageActivity.class);
                startActivity(intent);
                payPopup.dismiss();
            }

            @Override
            public void chooseCoupons(String accountPay) {

            }
        });
    }


    /**
     * A stored isPassword of "0" sends the user to SettingPwdActivity instead of paying. Any other
     * value, including the empty default when none was stored, opens the password dialog. The
     * entered password is posted to TIP_BALANCE_PAY with the order code, the amount and type "3".
     */
    private void payWithPassword(final String amount) {
        String isPassword = (String) SpUtils.get(context, "isPassword", "");
        Intent intent = new Intent();
        if (isPassword.equals("0")) {
            intent.setClass(context, SettingPwdActivity.class);
            startActivity(intent);
        } else {
            passwordDialog = DialogUtils.showPayPasswordDialog(context, new DialogUtils.PayPasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    OkGo.<TipAddModel>post(AppUrls.TIP_BALANCE_PAY).params("orderPwd", password)
                            .params("order_code", orderCode)
                            .params("money", amount)
                            .params("type", "3")
                            .execute(new JsonCallback<TipAddModel>(context) {
                                @Override
                                public void onSuccess(Response<TipAddModel> response) {
                                    // Success closes both dialogs and sends the same
                                    // payment-success broadcast as the other payment types, which
                                    // triggers the reload.
                                    super.onSuccess(response);
                                    if (passwordDialog != null) {
                                        passwordDialog.dismiss();
                                    }
                                    if (payPopup != null) {
                                        payPopup.dismiss();
                                    }
                                    sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
                                }

                                @Override
                                public void onError(Response<TipAddModel> response) {
                                    // On error the password input is cleared so the user can enter
                                    // it again; the dialog stays open.
                                    super.onError(response);
                                    PasswordView passwordView = (PasswordView) passwordDialog.findViewById(R.id.passwordView);
                                    passwordView.reset();
                                }
                            });
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Returns null; this screen sends its requests directly instead of through a presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Closes the screen when the cancelled order is this one; events for other orders or without
     * an id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_cancleOrder eventbus_cancleOrder) {
        if (eventbus_cancleOrder.getOrderId() != null) {
            if (orderCode.equals(eventbus_cancleOrder.getOrderId())) {
                finish();
            }
        }

    }

    /**
     * Logs the event as JSON, then reloads the order when the event's order code matches this
     * screen's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_SupeiReceive eventBus_supeiReceive) {
        LogUtils.i("onMessageEvent--->" + new Gson().toJson(eventBus_supeiReceive));
        if (eventBus_supeiReceive.getOrder_code() != null) {
            if (orderCode.equals(eventBus_supeiReceive.getOrder_code())) {
                createPhotoFile();
            }
        }

    }

    /**
     * A matching order code reloads the order whatever the type; both branches make the same call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_orderSuccess eventbus_orderSuccess) {
        if (eventbus_orderSuccess.getOrderCode() != null) {
            if (orderCode.equals(eventbus_orderSuccess.getOrderCode())) {
                if (eventbus_orderSuccess.getType().equals("1")) {
                    createPhotoFile();
                } else {
                    createPhotoFile();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }
}
