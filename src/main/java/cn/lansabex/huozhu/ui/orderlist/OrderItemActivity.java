/*
 * Shows one freight order in full and lets the shipper act on it: confirm receipt, rate the
 * driver, view an earlier rating, refund an information fee and save the route. initData reads the
 * order code from the intent and posts it to ORDER_DETAIL. The response is kept in orderDetail,
 * and createPhotoFile turns it into the text and visibility of every section; it also fills fields
 * such as routes, totalPrice and isPay that the click handlers read later. Each action posts its
 * own request and patches only the affected views on success, and confirming receipt or rating
 * also posts an EventBus_orderSuccess. An EventBus_receive for the same order reloads everything,
 * and onDestroy unregisters from EventBus and cancels the requests tagged with context.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.AssessModel;
import cn.lansabex.huozhu.model.CargoTypeModel;
import cn.lansabex.huozhu.model.CheckAssessModel;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.model.EventBus_receive;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.ui.shipping.ShippingDetailActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.AssetDataLoader;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.OrderStrings;
import cn.lansabex.huozhu.view.CustomPopWindow;
import cn.lansabex.huozhu.view.MainStepView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */

public class OrderItemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the order code; initData passes its value unchanged as the orderCode
     * parameter of the detail request.
     */
    public static final String EXTRA_ORDER_ID = "extra_orderid";
    @BindView(R.id.tv_orderId_order_item)
    TextView tvOrderIdOrderItem;
    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.step_view_order_item)
    MainStepView stepViewOrderItem;
    @BindView(R.id.tv_time_order_item)
    TextView tvTimeOrderItem;
    @BindView(R.id.head_img_order_item)
    CircleImageView headImgOrderItem;
    @BindView(R.id.tv_userName_order_item)
    TextView tvUserNameOrderItem;
    @BindView(R.id.tv_mobile_order_item)
    TextView tvMobileOrderItem;
    @BindView(R.id.tv_access_order_item)
    TextView tvAccessOrderItem;
    @BindView(R.id.tv_car_type_order_item)
    TextView tvCarTypeOrderItem;
    @BindView(R.id.tv_contact_order_item)
    TextView tvContactOrderItem;
    @BindView(R.id.ll_user_info_order_item)
    LinearLayout llUserInfoOrderItem;
    @BindView(R.id.tv_freight_order_item)
    TextView tvFreightOrderItem;
    @BindView(R.id.ll_freight_order_item)
    LinearLayout llFreightOrderItem;
    @BindView(R.id.tv_price_order_item)
    TextView tvPriceOrderItem;
    @BindView(R.id.rating_bar_order_item)
    XLHRatingBar ratingBarOrderItem;
    @BindView(R.id.tv_yet_assess_order_item)
    TextView tvYetAssessOrderItem;
    @BindView(R.id.ll_yet_assess_order_item)
    LinearLayout llYetAssessOrderItem;
    @BindView(R.id.tv_is_return_order_item)
    TextView tvIsReturnOrderItem;
    @BindView(R.id.bt_confirm_receipt)
    Button btConfirmReceipt;
    @BindView(R.id.tv_info_fee)
    TextView tvInfoFee;
    @BindView(R.id.tv_return_fee)
    TextView tvReturnFee;
    @BindView(R.id.ll_order_info_fee)
    LinearLayout llOrderInfoFee;
    @BindView(R.id.tv_remark_order_item)
    TextView tvRemarkOrderItem;
    @BindView(R.id.ll_remark_order_item)
    LinearLayout llRemarkOrderItem;
    @BindView(R.id.ll_car_length_type)
    LinearLayout llCarLengthType;
    @BindView(R.id.tv_car_length_type_order_item)
    TextView tvCarLengthTypeOrderItem;
    @BindView(R.id.ll_cargo_type)
    LinearLayout llCargoType;
    @BindView(R.id.tv_weight_type_order_item)
    TextView tvWeightTypeOrderItem;
    @BindView(R.id.ll_cargo_weight)
    LinearLayout llCargoWeight;
    @BindView(R.id.tv_cargo_weight_order_item)
    TextView tvCargoWeightOrderItem;
    @BindView(R.id.tv_demand_order_item)
    TextView tvDemandOrderItem;
    @BindView(R.id.tv_txt_order_item)
    TextView tvTxtOrderItem;
    @BindView(R.id.tv_pay_status_order_item)
    TextView tvPayStatusOrderItem;
    @BindView(R.id.ll_demand_order_item)
    LinearLayout llDemandOrderItem;
    /**
     * These three coupon views are looked up by hand in initData rather than bound by ButterKnife,
     * so they stay null until initData has run.
     */
    LinearLayout couponsLayout;
    TextView tvAllMoney;
    TextView tvCouponMoney;
    /**
     * Star count picked in the rating dialog, where 0 means no star was chosen and submit is
     * refused. It is reset to 0 whenever an editable dialog opens, and the read-only dialog falls
     * back to it when the detail carries no score.
     */
    private int assessScore = 0;
    /**
     * Tag chips of the rating dialog. This same list instance is handed to MyAdapter, whose clicks
     * flip each item's checked flag, and the submit handler reads those flags back from here, so
     * the list must not be replaced while a dialog is open.
     */
    List<AssessModel> assessList = new ArrayList<>();
    /**
     * Rating dialog most recently built; kept so its cancel button and a successful submitAssess
     * can dismiss it.
     */
    private Dialog assessDialog;
    /**
     * Comment field of the most recently built rating dialog; onClick reads its text when the
     * rating is submitted.
     */
    private EditText etContent;
    /**
     * Score parsed from the order detail and applied to the rating bar on the main screen.
     */
    private int orderAssess;
    /**
     * Kept as a field so the popup's own item listener can dismiss the popup it belongs to.
     */
    private CustomPopWindow popWindow;
    /**
     * Route stops in order, set on each load; the popup names a saved route from the first and
     * last stop, and collectRoute serializes all of them.
     */
    private List<OrderDetailModel.RouteBean> routes;
    /**
     * Set only after a route save succeeds; it blocks a second save from this screen instance and
     * is not read from the server.
     */
    private boolean collected;
    /**
     * Price as shown, already including the tip; the freight link passes it on to
     * ShippingDetailActivity.
     */
    private String totalPrice;
    private String payType;
    private OrderDetailModel orderDetail;
    /**
     * Pay flag from the last full load; confirmReceipt sends this value, not one from its own
     * fresh fetch.
     */
    private String isPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_item;
    }

    /**
     * The loading indicator is shown before the request because loadOrderDetail's callbacks are
     * what hide it. Until the first response arrives orderDetail is null, so onMessageEvent
     * ignores any event that comes in early.
     */
    @Override
    public void initData() {
        // 订单详情优惠券
        couponsLayout = findViewById(R.id.coupons_view);
        tvAllMoney = findViewById(R.id.all_money);
        tvCouponMoney = findViewById(R.id.coupon_money);

        Intent intent = getIntent();
        // The code is only forwarded; nothing here checks it for null or empty.
        String orderCode = intent.getStringExtra(EXTRA_ORDER_ID);

        showLoading();
        loadOrderDetail(orderCode);

        // Paired with the unregister in onDestroy; needed for onMessageEvent to receive
        // EventBus_receive.
        EventBus.getDefault().register(this);
    }

    /**
     * hideLoading is called on success and on error.
     */
    private void loadOrderDetail(String orderCode) {
        // Used for the first load and for every reload from onMessageEvent. On success the whole
        // screen is rebuilt by createPhotoFile. The tag ties the request to context so onDestroy
        // can cancel it before the callback touches views of a destroyed screen.
        OkGo.<OrderDetailModel>post(AppUrls.ORDER_DETAIL)
                .params("orderCode", orderCode)
                .tag(context)
                .execute(new JsonCallback<OrderDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<OrderDetailModel> response) {
                        hideLoading();
                        // Replaced as a whole on each load; every later handler reads this object,
                        // so it must be set before createPhotoFile runs.
                        orderDetail = response.body();
                        createPhotoFile();
                    }

                    @Override
                    public void onError(Response<OrderDetailModel> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * Renders the whole order from orderDetail in fixed sections: time and code, route stops,
     * vehicle and cargo, contact, services, remark, status, price and pay status, driver, score,
     * information fee and coupon. Later sections can overwrite visibility set by earlier ones: the
     * freight link is set in the category section and again in the pay section, and the price text
     * is set in the price, pay and coupon sections. Requires orderDetail to be non-null.
     */
    private void createPhotoFile() {

        // The send time is turned into a string first because DateUtils takes the timestamp as
        // text.
        String sendTime = DateUtils.timestampToDateTime(String.valueOf(orderDetail.getSendTime()));
        tvTimeOrderItem.setText(sendTime);

        String orderId = String.valueOf(orderDetail.getOrderCode());
        tvOrderIdOrderItem.setText("#" + orderId);

        //装货信息
        routes = orderDetail.getRoute();
        // Only city, detail address, contact and order address are copied for display;
        // collectRoute builds a fuller copy with province, county and coordinates.
        List<ChooseCityModel> mData = new ArrayList<>();

        for (int i = 0; i < routes.size(); i++) {
            ChooseCityModel modal = new ChooseCityModel();
            modal.setAddress(routes.get(i).getCity());
            modal.setAddressMore(routes.get(i).getAddress());
            modal.setLinkman(routes.get(i).getName());
            modal.setLinkMobile(routes.get(i).getMobile());
            modal.setOrderAddress(routes.get(i).getOrderAddress());
            mData.add(modal);
        }
        // Stops are passed in route order; the second argument is passed as is.
        stepViewOrderItem.setAddressModels(mData, 2);

        //订单种类
        String carName = "";
        // Status arrives as a string and is parsed once here; the same int drives the freight
        // link, the title switch and the refund button below.
        int status = Integer.parseInt(orderDetail.getStatus());
        // Category "1" shows the car type name; any other category shows length range, cargo type
        // and weight, with the fixed name 大型货车. Here the freight link is hidden for statuses 4, 5,
        // 6, 7 and 9 and shown otherwise, but the pay section below sets it again.
        if (orderDetail.getCategory().equals("1")) {
            if (status == 4 || status == 5 || status == 6 || status == 7 || status == 9) {
                llFreightOrderItem.setVisibility(View.GONE);
            } else {
                llFreightOrderItem.setVisibility(View.VISIBLE);
            }

            llCarLengthType.setVisibility(View.GONE);
            llCargoType.setVisibility(View.GONE);
            llCargoWeight.setVisibility(View.GONE);
            String carId = orderDetail.getCar_type();
            carName = AllCarType.getNameById(context, carId);
        } else {
            llFreightOrderItem.setVisibility(View.GONE);

            llCarLengthType.setVisibility(View.VISIBLE);
            String carId = orderDetail.getCar_type();
            String carName1 = AllCarType.getNameById(context, carId);
            String busSize = orderDetail.getBusSize();
            String carLengthS = "";
            // busSize holds one or more 1-based indexes into OrderStrings.truckLengths. For
            // "2,5,3" the minimum is 2 and the maximum 5, giving truckLengths[1] + "-" +
            // truckLengths[4] + "米 ". If both ends map to the same text only one is shown, and a
            // single value "4" reads truckLengths[3].
            if (busSize.contains(",")) {
                String[] split = busSize.split(",");
                List<Integer> allIds = new ArrayList<>();
                for (int j = 0; j < split.length; j++) {
                    allIds.add(Integer.valueOf(split[j]));
                }

                Integer maxnumber = Collections.max(allIds);
                Integer minNumber = Collections.min(allIds);
                String carLengthMax = OrderStrings.truckLengths[maxnumber - 1];
                String carLengthMin = OrderStrings.truckLengths[minNumber - 1];
                if (carLengthMax.equals(carLengthMin)) {
                    carLengthS = carLengthMin + "米 ";
                } else {
                    carLengthS = carLengthMin + "-" + carLengthMax + "米 ";
                }

            } else {
                carLengthS = OrderStrings.truckLengths[Integer.parseInt(busSize) - 1] + "米 ";
            }
            tvCarLengthTypeOrderItem.setText(String.format("%s%s", carLengthS, carName1));
            String cargoCategory = "";
            StringBuilder cargoType = new StringBuilder();
            // cargoType is a comma list of child cargo ids, matched below against the children of
            // the asset categories.
            String[] split = orderDetail.getCargoType().split(",");

            List<CargoTypeModel> cargoTypeModels = AssetDataLoader.loadCargoTypes(context);
            // Each top-level category is checked: the one whose id equals cargoCategory supplies
            // the category name, and every child whose id appears in split is appended with a
            // trailing space. Matches follow the asset order, not the order in cargoType, and a
            // child is taken from whichever category lists it. For cargoType "7,3" with child 3
            // listed before child 7, the label becomes "name:child3 child7 ".
            for (int j = 0; j < cargoTypeModels.size(); j++) {
                if (cargoTypeModels.get(j).getId() ==
                        (Integer.parseInt(orderDetail.getCargoCategory()))) {
                    cargoCategory = cargoTypeModels.get(j).getCargo_type();
                }
                for (int k = 0; k < cargoTypeModels.get(j).getChildren().size(); k++) {
                    for (int i = 0; i < split.length; i++) {
                        if (Integer.parseInt(split[i]) ==
                                (cargoTypeModels.get(j).getChildren().get(k).getId())) {
                            cargoType.append(cargoTypeModels.get(j).getChildren().get(k).getCargo_type() + " ");
                        }
                    }
                }
            }
            // When no category id matches, cargoCategory stays empty and the label starts with
            // ":".
            tvWeightTypeOrderItem.setText(cargoCategory + ":" + cargoType);

            tvCargoWeightOrderItem.setText(orderDetail.getCargoWeight());
            carName = "大型货车";
        }
        tvCarTypeOrderItem.setText(carName);
        //联系人
        String contactser = orderDetail.getContactser();
        String conMobile = orderDetail.getConMobile();

        // Shown as name(mobile), using the full number.
        tvContactOrderItem.setText(contactser + "(" + conMobile + ")");
        //订单服务
        List<String> demand = orderDetail.getDemand();
        // Services are joined with "、": ["a","b"] builds "a、b、" and the last character is cut to
        // give "a、b". An empty list hides the whole row instead.
        if (demand.size() != 0) {
            StringBuilder splitDemand = new StringBuilder();
            for (int j = 0; j < demand.size(); j++) {
                splitDemand.append(demand.get(j) + "、");
            }
            String substring = splitDemand.substring(0, splitDemand.toString().length() - 1);
            tvDemandOrderItem.setText(substring);
        } else {
            llDemandOrderItem.setVisibility(View.GONE);
        }

        //货物描述
        String remark = orderDetail.getRemark();
        // TextUtils.isEmpty treats null and "" alike, so both hide the remark row.
        if (!TextUtils.isEmpty(remark)) {
            tvRemarkOrderItem.setText(remark);
        } else {
            llRemarkOrderItem.setVisibility(View.GONE);
        }

        // 订单状态
        tvTxtOrderItem.setVisibility(View.GONE);
        btConfirmReceipt.setVisibility(View.GONE);
        tvAccessOrderItem.setVisibility(View.GONE);
        llYetAssessOrderItem.setVisibility(View.GONE);
        // Each case sets the title and whether the driver block shows. Status 3 adds the
        // confirm-receipt button, 4 and 5 the rate link, 6 and 7 the earlier-rating row, 11 the
        // tvTxt note. A status outside 1 to 12 leaves the title and driver block as they were.
        switch (status) {
            case 1:
                getCenterText().setText("待接单");
                llUserInfoOrderItem.setVisibility(View.GONE);
                break;
            case 2:
                getCenterText().setText("待装货");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                break;
            case 3:
                getCenterText().setText("待收货");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                btConfirmReceipt.setVisibility(View.VISIBLE);
                break;
            case 4:
                getCenterText().setText("待评价");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                tvAccessOrderItem.setVisibility(View.VISIBLE);
                break;
            case 5:
                getCenterText().setText("待评价");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                tvAccessOrderItem.setVisibility(View.VISIBLE);
                break;
            case 6:
                getCenterText().setText("已评价");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                llYetAssessOrderItem.setVisibility(View.VISIBLE);
                break;
            case 7:
                getCenterText().setText("已评价");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                llYetAssessOrderItem.setVisibility(View.VISIBLE);
                break;
            case 8:
                getCenterText().setText("待联系");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                break;
            case 9:
                getCenterText().setText("已取消");
                // For a canceled order the driver block shows only when a driver name exists.
                // isReturnpay "1", "2" and "3" each set their own refund note and color; any other
                // value leaves the note untouched.
                if (!TextUtils.isEmpty(orderDetail.getDriverName())) {
                    llUserInfoOrderItem.setVisibility(View.VISIBLE);
                } else {
                    llUserInfoOrderItem.setVisibility(View.GONE);
                }

                if (orderDetail.getIsReturnpay().equals("1")) {
                    tvIsReturnOrderItem.setText("（已退费）");
                    tvIsReturnOrderItem.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (orderDetail.getIsReturnpay().equals("2")) {
                    tvIsReturnOrderItem.setText("（退费失败）");
                    tvIsReturnOrderItem.setTextColor(getResources().getColor(R.color.walletcolor));
                } else if (orderDetail.getIsReturnpay().equals("3")) {
                    tvIsReturnOrderItem.setText("（退费中）");
                    tvIsReturnOrderItem.setTextColor(getResources().getColor(R.color.txt_gray));
                }
                break;
            case 10:
                getCenterText().setText("运送中");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                break;
            case 11:
                getCenterText().setText("待结清");
                btConfirmReceipt.setVisibility(View.GONE);
                tvTxtOrderItem.setVisibility(View.VISIBLE);
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                break;
            case 12:
                getCenterText().setText("待收费");
                llUserInfoOrderItem.setVisibility(View.VISIBLE);
                break;
        }
        //订单价格
        totalPrice = String.valueOf(orderDetail.getMoney());

        //获取小费
        float tip = 0.00f;
        // A tip that is missing or not a number is caught and logged, leaving tip at 0 so the
        // price is still shown.
        try {
            tip = Float.parseFloat(orderDetail.getTip());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //还要加上小费才是价格

        if (Float.valueOf(orderDetail.getAmount()) == 0) {
            float price = Float.parseFloat(totalPrice) + tip;
            totalPrice = String.valueOf(price);
        } else {
            float price = Float.parseFloat(orderDetail.getAmount()) + tip;
            totalPrice = String.valueOf(price);
        }
        tvPriceOrderItem.setText("￥" + String.format("%.2f", Double.parseDouble(totalPrice)));

        //支付类型
        payType = orderDetail.getPayType();
        // 0未支付 1已支付
        isPay = orderDetail.getIsPay();
        // For unpaid category "1" orders, payType "4" with service "1" is cash: price shown,
        // freight link hidden in statuses 4 to 7 and 9. payType "4" with service "0" is offline
        // bargaining, hiding price and freight link; any other combination leaves the pay text as
        // it was. Unpaid orders of other categories are always shown as offline bargaining.
        if (isPay.equals("0")) {
            if (orderDetail.getCategory().equals("1")) {
                if (payType.equals("4") && orderDetail.getService().equals("1")) {
                    //现金支付
                    tvPayStatusOrderItem.setText("现金支付");

                    if (status == 4 || status == 5 || status == 6 || status == 7 || status == 9) {
                        llFreightOrderItem.setVisibility(View.GONE);
                    } else {
                        llFreightOrderItem.setVisibility(View.VISIBLE);
                    }
                    tvPriceOrderItem.setVisibility(View.VISIBLE);
                } else if (payType.equals("4") && orderDetail.getService().equals("0")) {
                    //线下议价
                    tvPayStatusOrderItem.setText("线下议价");
                    llFreightOrderItem.setVisibility(View.GONE);
                    tvPriceOrderItem.setVisibility(View.GONE);
                }
            } else {
                tvPayStatusOrderItem.setText("线下议价");
                llFreightOrderItem.setVisibility(View.GONE);
                tvPriceOrderItem.setVisibility(View.GONE);
            }
        } else {
            tvPayStatusOrderItem.setText("已支付");
            // Paid orders show the freight link only for category "1" with a service other than
            // "0", and not in statuses 4 to 7 or 9.
            if (orderDetail.getCategory().equals("1")) {
                if (orderDetail.getService().equals("0")) {
                    llFreightOrderItem.setVisibility(View.GONE);
                } else {
                    if (status == 4 || status == 5 || status == 6 || status == 7 || status == 9) {
                        llFreightOrderItem.setVisibility(View.GONE);
                    } else {
                        llFreightOrderItem.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                llFreightOrderItem.setVisibility(View.GONE);
            }
            tvPriceOrderItem.setText("￥" + String.format("%.2f", Double.parseDouble(totalPrice)));

        }

        //弄个字体大小不一样的价格
        Spannable span = new SpannableString(tvPriceOrderItem.getText()
                .toString());
        span.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context, 14)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPriceOrderItem.setMovementMethod(LinkMovementMethod.getInstance());
        tvPriceOrderItem.setText(span);

        //司机信息

        String driverName = orderDetail.getDriverName();
        String driverMobile = orderDetail.getDriverMobile();
        String pic = orderDetail.getPic();
        // An empty picture URL falls back to the bundled default avatar.
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.display(context, pic, headImgOrderItem);
        } else {
            ImageLoader.display(context, R.mipmap.ic_main_menu_head, headImgOrderItem);
        }
        tvUserNameOrderItem.setText(driverName);
        // The driver's number is shown masked by StringUtils.maskMobile.
        tvMobileOrderItem.setText(StringUtils.maskMobile(driverMobile));

        //订单评分
        if (!TextUtils.isEmpty(orderDetail.getOrderAssess())) {
            orderAssess = Integer.parseInt(orderDetail.getOrderAssess());
            ratingBarOrderItem.setCountSelected(orderAssess);
        }

        // 信息费&退费
        String identity = orderDetail.getIdentity();
        float fee = Float.parseFloat(orderDetail.getFee());
        if (identity.equals("2")) {
            llOrderInfoFee.setVisibility(View.VISIBLE);
            // Before a fee application, a nonzero fee shows its amount and a zero fee shows a
            // hint, and the refund button is hidden. After one, the fee is shown, the refund
            // button is hidden in statuses 4 to 7, and returnFee "0" makes it a live refund button
            // while any other value makes it a disabled 已退费 label.
            if (orderDetail.getFeeApply().equals("0")) {
                //未申请信息费
                if (fee != 0f) {
                    tvInfoFee.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvInfoFee.setText("￥" + orderDetail.getFee());
                } else {
                    tvInfoFee.setText("该订单需要司机缴纳部分信息费");
                    tvInfoFee.setTextColor(getResources().getColor(R.color.colorTextHint));
                }
                tvReturnFee.setVisibility(View.GONE);
            } else {
                //已申请信息费
                tvInfoFee.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvInfoFee.setText("￥" + orderDetail.getFee());
                if (status == 4 || status == 5 || status == 6 || status == 7) {
                    tvReturnFee.setVisibility(View.GONE);
                } else {
                    tvReturnFee.setVisibility(View.VISIBLE);
                }
                if (orderDetail.getReturnFee().equals("0")) {
                    tvReturnFee.setText("退费");
                    // The listener is set again on every load that reaches this branch, replacing
                    // the old one. Its confirm dialog calls refundFee with the dialog on the
                    // positive button and only dismisses on the negative one.
                    tvReturnFee.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog dialog = new AlertDialog.Builder(context).create();
                            dialog.setMessage("确定退信息费给司机吗");
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (di, which) -> {
                                refundFee(dialog);
                            });
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (di, which) -> {
                                dialog.dismiss();
                            });
                            dialog.show();
                        }
                    });
                } else {
                    tvReturnFee.setText("已退费");
                    tvReturnFee.setTextColor(getResources().getColor(R.color.colorTextHint));
                    tvReturnFee.setEnabled(false);
                }
            }
        }


        // 显示优惠券
        if (!"0".equals(orderDetail.getVoucher()) && status != 9) {
            couponsLayout.setVisibility(View.VISIBLE);
            tvAllMoney.setText(String.format("￥%s",
                    String.format("%.2f", Double.parseDouble(orderDetail.getMoney()) + tip)));
            tvCouponMoney.setText("-￥" +
                    String.format("%.2f", Double.parseDouble(orderDetail.getVoucher())));
            tvPriceOrderItem.setText("￥" +
                    String.format("%.2f", Double.parseDouble(orderDetail.getAmount()) + tip));
        } else {
            couponsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts order code, driver id and fee. On success the button becomes the same disabled 已退费
     * label used for orders loaded as already refunded, so no second refund can start from this
     * screen. Any failure handling is left to JsonCallback.
     */
    private void refundFee(AlertDialog dialog) {
        OkGo.<List<String>>post(AppUrls.REFUND_FEE)
                .params("orderCode", orderDetail.getOrderCode())
                .params("driverId", orderDetail.getDriverId())
                .params("fee", orderDetail.getFee())
                .tag(context)
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        tvReturnFee.setText("已退费");
                        tvReturnFee.setTextColor(getResources().getColor(R.color.colorTextHint));
                        tvReturnFee.setEnabled(false);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Dispatches the bound views that are clickable; each one only appears for the statuses chosen
     * in createPhotoFile.
     */
    @OnClick({R.id.bt_confirm_receipt, R.id.tv_access_order_item, R.id.tv_freight_order_item, R.id.right_layout,
            R.id.ll_yet_assess_order_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_receipt:
                // The negative button has a null listener, so it just closes the dialog; only the
                // positive one starts confirmReceipt.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("您要确认收货吗?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmReceipt();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.tv_access_order_item:
                // Type 1 opens an editable dialog with no prior comment or tags.
                showAssessDialog(1, "", "");
                break;
            case R.id.ll_yet_assess_order_item:
                // The loading indicator is hidden again by both callbacks of checkAssess.
                showLoading();
                checkAssess();
                break;
            case R.id.tv_freight_order_item:
                // Sends the tip-inclusive price and the distance, both at two decimals, plus car
                // type, order code and the first stop's code path and city. Requires a loaded
                // detail with at least one route stop.
                Intent intent = new Intent();
                intent.setClass(context, ShippingDetailActivity.class);
                intent.putExtra("extra_price", String.format("%.2f", Double.parseDouble(totalPrice)));
                intent.putExtra("extra_kilometer", String.format("%.2f", Double.parseDouble(orderDetail.getDistance())));
                intent.putExtra("extra_type", orderDetail.getCar_type());
                intent.putExtra("extra_ordercode", orderDetail.getOrderCode());
                intent.putExtra("extra_codepath",
                        orderDetail.getRoute().get(0).getCodePath());
                intent.putExtra("extra_city", orderDetail.getRoute().get(0).getCity());
                startActivity(intent);
                break;
            case R.id.right_layout:
                showPopupMenu();
                break;
        }
    }

    /**
     * Builds a new rating dialog on every call. Type 1 is editable: five stars starting at zero,
     * six unchecked tags and a submit button routed to this activity's onClick. Any other type is
     * read-only: tags are checked from label, submit is hidden, stars show the stored score, and
     * the comment shows content or a placeholder.
     */
    private void showAssessDialog(int type, String content, String label) {
        // 使用Dialog弹框
        assessDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_access, null);
        assessDialog.show();
        // The custom view is set after show() because AlertDialog installs its own content when
        // first shown and would replace a view set earlier.
        assessDialog.setContentView(view);
        // AlertDialog blocks the soft keyboard with this flag when it has no input field of its
        // own; clearing it lets the comment field bring up the keyboard.
        assessDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        XLHRatingBar ratingBar = view.findViewById(R.id.rating_bar_access);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_access);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        etContent = view.findViewById(R.id.et_content_access);
        Button btnSure = view.findViewById(R.id.bt_sure_access);
        ImageView btnCanel = view.findViewById(R.id.img_cancle_access);

        // The list is shared across dialogs, so it is cleared first; otherwise tags from an
        // earlier dialog would pile up.
        if (assessList != null) {
            assessList.clear();
        }
        //type=1 可以评价
        //否则 只可查看
        if (type == 1) {
            ratingBar.setCanEdit(true);
            ratingBar.setCountNum(5);
            ratingBar.setCountSelected(0);
            assessScore = 0;
            ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(int countSelected) {
                    assessScore = countSelected;
                }
            });
            // Only the editable dialog wires its submit button; onClick then reads assessScore,
            // assessList and etContent.
            btnSure.setOnClickListener(this);
            assessList.add(new AssessModel("准时送达", "1", false));
            assessList.add(new AssessModel("货物完好", "2", false));
            assessList.add(new AssessModel("态度好", "3", false));
            assessList.add(new AssessModel("服务热情", "4", false));
            assessList.add(new AssessModel("定位准", "5", false));
            assessList.add(new AssessModel("不加价", "6", false));
            MyAdapter adapter = new MyAdapter(R.layout.item_recycler_access, assessList, type);
            recyclerView.setAdapter(adapter);
        } else {
            // label.contains tests text, so a label of "1,3" checks 准时送达 and 态度好.
            assessList.add(new AssessModel("准时送达", "1", label.contains("1")));
            assessList.add(new AssessModel("货物完好", "2", label.contains("2")));
            assessList.add(new AssessModel("态度好", "3", label.contains("3")));
            assessList.add(new AssessModel("服务热情", "4", label.contains("4")));
            assessList.add(new AssessModel("定位准", "5", label.contains("5")));
            assessList.add(new AssessModel("不加价", "6", label.contains("6")));
            MyAdapter adapter = new MyAdapter(R.layout.item_recycler_access, assessList, type);
            recyclerView.setAdapter(adapter);

            btnSure.setVisibility(View.GONE);
            String orderAssess = orderDetail.getOrderAssess();
            // Prefers the score in the detail and falls back to assessScore when the detail has
            // none.
            ratingBar.setCountSelected(!TextUtils.isEmpty(orderAssess) ?
                    Integer.parseInt(orderAssess) : assessScore);
            ratingBar.setCanEdit(false);
            etContent.setEnabled(false);
            if (!TextUtils.isEmpty(content)) {
                etContent.setText(content);
            } else {
                etContent.setText("您未输入评价内容");
            }
        }


        // Closes the dialog without sending anything; the chosen stars and tags stay only in the
        // fields.
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assessDialog.dismiss();
            }
        });
    }

    /**
     * Refetches the detail first so the money and tip sent are current, then posts CONFIRM_RECEIPT
     * with money plus tip; money "100" and tip "5" send "105.0". The refetched response replaces
     * orderDetail, but the views are not redrawn. On success the title shows 待结清, the button is
     * hidden and an EventBus_orderSuccess with type "1" is posted.
     */
    private void confirmReceipt() {
        if (orderDetail == null) {
            ToastUtils.showOnUiThread(context, "请重试");
            return;
        }

        OkGo.<OrderDetailModel>post(AppUrls.ORDER_DETAIL)
                .params("orderCode", orderDetail.getOrderCode())
                .tag(context)
                .execute(new JsonCallback<OrderDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<OrderDetailModel> response) {
                        super.onSuccess(response);
                        orderDetail = response.body();
                        String moneyPrice = String.valueOf(orderDetail.getMoney());
                        //获取小费
                        float tip = 0.00f;
                        try {
                            tip = Float.parseFloat(orderDetail.getTip());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //还要加上小费才是价格
                        float price = tip + Float.parseFloat(moneyPrice);
                        moneyPrice = String.valueOf(price);

                        // isPay comes from the field set during the last createPhotoFile, not from
                        // the response fetched just above.
                        OkGo.<List<String>>post(AppUrls.CONFIRM_RECEIPT)
                                .params("driverId", orderDetail.getDriverId())
                                .params("money", moneyPrice)
                                .params("isPay", isPay)
                                .tag(context)
                                .params("orderCode", orderDetail.getOrderCode())
                                .execute(new JsonCallback<List<String>>(context) {
                                    @Override
                                    public void onSuccess(Response<List<String>> response) {
                                        getCenterText().setText("待结清");
                                        btConfirmReceipt.setVisibility(View.GONE);
                                        // 通知订单列表刷新
                                        EventBus.getDefault().post(new EventBus_orderSuccess(orderDetail.getOrderCode(), "1"));
                                    }
                                });
                    }
                });
    }


    /**
     * Loads the stored comment and tag ids for this order and opens them in a read-only dialog
     * (type 2). The loading indicator shown by the caller is hidden on both outcomes.
     */
    private void checkAssess() {
        OkGo.<CheckAssessModel>post(AppUrls.CHECK_ASSESS)
                .params("orderCode", orderDetail.getOrderCode())
                .tag(context)
                .execute(new JsonCallback<CheckAssessModel>(context, false) {
                    @Override
                    public void onSuccess(Response<CheckAssessModel> response) {
                        hideLoading();
                        String content = response.body().getContent();
                        String label = response.body().getLabel();
                        showAssessDialog(2, content, label);
                    }

                    @Override
                    public void onError(Response<CheckAssessModel> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }


    /**
     * Handles only the rating dialog's submit button, which is registered only in editable mode.
     * Zero stars are refused with a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure_access:
                if (assessScore == 0) {
                    ToastUtils.showOnUiThread(context, "请选择星级");
                    return;
                }
                // Ids of checked tags are joined with trailing commas and the last comma is cut:
                // tags 1 and 3 give "1,3," and then "1,3". No checked tag sends an empty label,
                // and the comment is sent as typed, even empty.
                StringBuilder build = new StringBuilder();
                for (int i = 0; i < assessList.size(); i++) {
                    if (assessList.get(i).isChecked()) {
                        build.append(assessList.get(i).getId() + ",");
                    }
                }
                String assessString = etContent.getText().toString();
                Log.i("build", "onClick: ---->>" + build.toString());
                if (!TextUtils.isEmpty(build.toString())) {
                    submitAssess(build.toString().substring(0, build.toString().length() - 1), assessString);
                } else {
                    submitAssess(build.toString(), assessString);
                }
                break;
        }
    }


    /**
     * Posts driver id, tag ids, comment, star count and order code. On success it closes the
     * dialog, swaps the rate link for the earlier-rating row, sets the title to 已评价 and the main
     * rating bar to the submitted score, and posts an EventBus_orderSuccess with type "2".
     * orderDetail is not reloaded here.
     */
    private void submitAssess(String label, String content) {
        OkGo.<List<String>>post(AppUrls.SUBMIT_ASSESS)
                .params("driver_id", orderDetail.getDriverId())
                .params("label", label)
                .params("content", content)
                .params("assess", String.valueOf(assessScore))
                .tag(context)
                .params("orderCode", orderDetail.getOrderCode())
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        assessDialog.dismiss();
                        llYetAssessOrderItem.setVisibility(View.VISIBLE);
                        tvAccessOrderItem.setVisibility(View.GONE);
                        getCenterText().setText("已评价");
                        ratingBarOrderItem.setCountSelected(assessScore);

                        // 评价成功后 刷新列表
                        EventBus.getDefault().post(new EventBus_orderSuccess(orderDetail.getOrderCode(), "2"));
                    }
                });
    }


    /**
     * Builds a new popup each time, with its item listener attached before it is created.
     * Focusable and outside-touchable make a tap outside close it. It opens below rightLayout,
     * shifted 30 px right and 5 px down.
     */
    private void showPopupMenu() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.group_list_order_item, null);
        setupPopupListener(contentView);
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();

        popWindow.showAsDropDown(rightLayout, 30, 5);
    }

    /**
     * The popup is dismissed before the item is handled, so it also closes when the save is
     * refused.
     */
    private void setupPopupListener(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null)
                    popWindow.dismiss();
                switch (v.getId()) {
                    case R.id.pop_tv_collect:  //收藏路线
                        if (collected) {
                            ToastUtils.showOnUiThread(context, "该路线已收藏");
                            return;
                        }
                        // Named from first and last stop: stops in A, B and C give "A到C", and a
                        // single stop gives "A到A". Needs at least one stop.
                        String routeName = routes.get(0).getCity() + "到" + routes.get(routes.size() - 1).getCity();
                        collectRoute(routeName);
                        break;
                }
            }
        };

        contentView.findViewById(R.id.pop_tv_collect).setOnClickListener(listener);
    }


    /**
     * Builds a fuller copy of each stop than the step view gets, adding province, county, county
     * code (as code_path) and coordinates, and sends the list to COLLECT_ROUTE as a JSON string
     * made with Gson. The request has no tag, so onDestroy's cancelTag does not cancel it. Only
     * success sets collected.
     */
    private void collectRoute(String routeName) {
        List<ChooseCityModel> mData = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            ChooseCityModel modal = new ChooseCityModel();
            modal.setLinkMobile(routes.get(i).getMobile());
            modal.setLinkman(routes.get(i).getName());
            modal.setProvince(routes.get(i).getProvince());
            modal.setAddress(routes.get(i).getCity());
            modal.setCode_path(routes.get(i).getCountyCode());
            modal.setCounty(routes.get(i).getCounty());
            modal.setAddressMore(routes.get(i).getAddress());
            modal.setLng(routes.get(i).getLng());
            modal.setLat(routes.get(i).getLat());
            modal.setOrderAddress(routes.get(i).getOrderAddress());

            mData.add(modal);
        }

        OkGo.<List<String>>post(AppUrls.COLLECT_ROUTE)
                .params("route_name", routeName)
                .params("route", new Gson().toJson(mData))
                .execute(new JsonCallback<List<String>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        collected = true;
                        ToastUtils.showOnUiThread(context, "收藏路线成功");
                    }
                });

    }

    /**
     * Draws the rating tags as filled or outlined chips from each AssessModel's checked flag. In
     * type 1 a tap toggles the item and restyles the chip directly without notifying the adapter.
     * The models, shared with the activity's assessList, are therefore what submit reads.
     */
    public static class MyAdapter extends BaseQuickAdapter<AssessModel, BaseViewHolder> {
        /**
         * 1 makes the chips tappable; any other value only displays them.
         */
        private int assessType;

        public MyAdapter(int layoutResId, @Nullable List<AssessModel> data, int type) {
            super(layoutResId, data);
            this.assessType = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, AssessModel item) {
            TextView tvShow = helper.getView(R.id.item_tv_show);
            tvShow.setText(item.getShow());
            // Both styles are set explicitly because recycled views can carry the style of another
            // item.
            if (item.isChecked()) {
                tvShow.setBackground(mContext.getResources().getDrawable(R.drawable.tv_access_true_bg));
                tvShow.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                tvShow.setBackground(mContext.getResources().getDrawable(R.drawable.tv_access_false_bg));
                tvShow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
            if (assessType == 1) {
                tvShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isChecked()) {
                            tvShow.setBackground(mContext.getResources().getDrawable(R.drawable.tv_access_false_bg));
                            tvShow.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            item.setChecked(false);
                        } else {
                            tvShow.setBackground(mContext.getResources().getDrawable(R.drawable.tv_access_true_bg));
                            tvShow.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                            item.setChecked(true);
                        }
                    }
                });
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Runs on the main thread. Reloads only when the event's order code equals the order shown;
     * before the first load orderDetail is null and the event is ignored. The reload shows no
     * loading indicator, though its callbacks still call hideLoading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    //在ui线程执行
    public void onMessageEvent(EventBus_receive event) {
        if (event.getOrderCode() != null && orderDetail != null
                && orderDetail.getOrderCode().equals(event.getOrderCode())) {
            loadOrderDetail(event.getOrderCode());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(context);
    }




}
