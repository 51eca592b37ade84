/*
 * Shows the details of one order without a map: it takes the order code from the launching intent,
 * posts it to the order-detail endpoint and fills the screen's views from the parsed response. The
 * response fills the route, cargo, contact, remark and payment rows. It also builds a picture list
 * whose items open a full-size viewer, and it shows or hides the voucher, total and tip rows
 * depending on the amounts. The activity subscribes to EventBus from initData() until onDestroy().
 * A success or receive event for the same order reloads the details, and a cancel event for it
 * closes the screen. The same request method serves both the first load and every reload, so each
 * reload overwrites the previous values.
 */
package cn.lansabex.huozhu.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.EventBus_SupeiReceive;
import cn.lansabex.huozhu.model.EventBus_cancleOrder;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.model.SupeiOrderDetailModel;
import cn.lansabex.huozhu.ui.baseui.BigPicActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.OrderStrings;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsNoMapActivity extends BaseActivity {
    @BindView(R.id.supei_info_start_address)
    TextView mSupeiInfoStartAddress;
    @BindView(R.id.supei_info_start_info)
    TextView mSupeiInfoStartInfo;
    @BindView(R.id.supei_info_end_address)
    TextView mSupeiInfoEndAddress;
    @BindView(R.id.supei_info_end_info)
    TextView mSupeiInfoEndInfo;
    @BindView(R.id.supei_info_time)
    TextView mSupeiInfoTime;
    @BindView(R.id.supei_info_con_name)
    TextView mSupeiInfoConName;
    @BindView(R.id.ll_supei_contacter)
    LinearLayout mLlSupeiContacter;
    @BindView(R.id.supei_info_con_mobile)
    TextView mSupeiInfoConMobile;
    @BindView(R.id.supei_info_cargo_type)
    TextView mSupeiInfoCargoType;
    @BindView(R.id.ll_cargo_type)
    LinearLayout mLlCargoType;
    @BindView(R.id.supei_tv_volume)
    TextView mSupeiTvVolume;
    @BindView(R.id.supei_info_weight)
    TextView mSupeiInfoWeight;
    @BindView(R.id.ll_cargo_volume_weight)
    LinearLayout mLlCargoVolumeWeight;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    @BindView(R.id.supei_remark)
    TextView mSupeiRemark;
    @BindView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @BindView(R.id.supei_info_order_code)
    TextView mSupeiInfoOrderCode;

    @BindView(R.id.supei_info_voucher)
    TextView mSupeiInfoVoucher;

    @BindView(R.id.ll_supei_info_voucher)
    LinearLayout mLlSupeiInfoVoucher;
    @BindView(R.id.supei_info_pay_money)
    TextView mSupeiInfoPayMoney;
    @BindView(R.id.supei_info_pay_method)
    TextView mSupeiInfoPayMethod;
    @BindView(R.id.supei_info_create_time)
    TextView mSupeiInfoCreateTime;
    @BindView(R.id.ll_supei_info_all_money)
    LinearLayout mLlSupeiInfoAllMoney;
    @BindView(R.id.supei_info_all_money)
    TextView mSupeiInfoAllMoney;

    /**
     * Comes from the "order_code" intent extra; it is sent with every detail request and compared
     * with the codes carried by incoming events.
     */
    private String orderCode;

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter; all its work happens in this class.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details_no_map;
    }

    @Override
    public void initData() {
        getCenterText().setText("订单详情");
        // Read before the request below, which sends this value as the "order_code" parameter.
        orderCode = getIntent().getStringExtra("order_code");
        // Registration here is paired with unregister() in onDestroy(); the @Subscribe handlers
        // below only receive events in between.
        EventBus.getDefault().register(this);
        createPhotoFile();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so the layout must be set by then for the @BindView
        // fields to resolve.
        ButterKnife.bind(this);
    }

    /**
     * Holds the most recent response body and is replaced on each reload; only the success
     * callback reads it.
     */
    SupeiOrderDetailModel orderDetail;
    private void createPhotoFile() {
        // Posts the order code to the detail endpoint and fills every view in the success
        // callback, so nothing on screen changes until a response arrives; a failed request leaves
        // the earlier values in place.
        OkGo.<SupeiOrderDetailModel>post(AppUrls.SUPEI_ORDER_DETAIL)
                .params("order_code", orderCode)
                .execute(new JsonCallback<SupeiOrderDetailModel>(context,false) {
                    @Override
                    public void onSuccess(Response<SupeiOrderDetailModel> response) {
                        super.onSuccess(response);
                        orderDetail = response.body();
                        // Route entry 0 supplies the start and entry 1 the end, so the response
                        // must carry at least two route entries or get() throws.
                        mSupeiInfoStartAddress.setText(orderDetail.getRoute().get(0).getAddressSupei());
                        // Contact line is the linkman and mobile joined by one space, e.g. "Li
                        // 13800000000".
                        mSupeiInfoStartInfo.setText(orderDetail.getRoute().get(0).getLinkman() + " " + orderDetail.getRoute().get(0).getLinkMobile());
                        mSupeiInfoEndAddress.setText(orderDetail.getRoute().get(1).getAddressSupei());
                        mSupeiInfoEndInfo.setText(orderDetail.getRoute().get(1).getLinkman() + " " + orderDetail.getRoute().get(1).getLinkMobile());
                        // Send time and end time are both formatted as "yyyy-MM-dd HH:mm" and
                        // joined with "到" to show a single range.
                        mSupeiInfoTime.setText(DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", orderDetail.getSendTime()) + "到" + DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", orderDetail.getEndTime() ));
                        mSupeiInfoCargoType.setText(response.body().getCargo_category());
                        mSupeiInfoOrderCode.setText("#" + orderCode);
                        mSupeiInfoConName.setText(response.body().getContactser());
                        mSupeiInfoConMobile.setText(response.body().getConMobile());
                        mSupeiRemark.setText(response.body().getRemark());
                        mSupeiInfoCreateTime.setText(DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", response.body().getCreate_time()));
                        // The raw volume string gets the unit appended; String.format prints a
                        // null value as "null".
                        mSupeiTvVolume.setText(String.format("%s立方", response.body().getCargo_volume()));
                        mSupeiInfoWeight.setText(String.format("%s吨", response.body().getCargoWeight()));
                        mSupeiInfoPayMethod.setText(OrderStrings.getPayTypeName(orderDetail.getPayType()));
                        // A new adapter is created on every load, over that response's cargo image
                        // list; each row is filled by bindPic.
                        mRvPic.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_pic, response.body().getCargo_img()) {
                            @Override
                            protected void convert(BaseViewHolder helper, String item) {
                                bindPic(helper,item);
                            }
                            protected void bindPic(BaseViewHolder helper, final String picUrl) {
                                ImageView mImg = (ImageView)helper.getView(R.id.img_add_pic);
                                // Clears the item layout's own background and padding so the
                                // loaded picture fills the whole cell.
                                mImg.setBackgroundColor(0);
                                mImg.setPadding(0,0,0,0);
                                ImageLoader.load(context, picUrl, mImg);
                                mImg.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, BigPicActivity.class);
                                        intent.putExtra("pic", picUrl);
                                        // The viewer gets the tapped picture under "pic" and this
                                        // response's full image list under "pics".
                                        intent.putExtra("pics",response.body().getCargo_img());
                                        startActivity(intent);
                                    }
                                });

                            }
                        });
                        // Exact string compare: only "0" counts as no voucher, so "0.00" takes the
                        // voucher branch; e.g. voucher "0", money "20", tip "5.5" hides the
                        // voucher and total rows and shows "25.50元" paid.
                        if (orderDetail.getVoucher().equals("0")) {
                            findViewById(R.id.divider_supei_info_voucher).setVisibility(View.GONE);
                            findViewById(R.id.divider_supei_info_all_money).setVisibility(View.GONE);
                            mLlSupeiInfoVoucher.setVisibility(View.GONE);
                            mLlSupeiInfoAllMoney.setVisibility(View.GONE);

                            String moneyBase = response.body().getMoney();
                            String moneyTips = response.body().getTip();
                            // Double.valueOf throws NumberFormatException on a non-numeric amount,
                            // and that would stop the rest of this callback, including the tip row
                            // below.
                            double moneysum = Double.valueOf(moneyBase) + Double.valueOf(moneyTips);
                            // "0.00" always keeps two decimals: 25.5 prints as "25.50" and 0.5
                            // as "0.50".
                            String m = String.format("%s", new DecimalFormat("0.00").format(moneysum));
                            mSupeiInfoPayMoney.setText(String.format("%s元",m));


                        } else {
                            findViewById(R.id.divider_supei_info_voucher).setVisibility(View.VISIBLE);
                            findViewById(R.id.divider_supei_info_all_money).setVisibility(View.VISIBLE);
                            mLlSupeiInfoVoucher.setVisibility(View.VISIBLE);
                            mLlSupeiInfoAllMoney.setVisibility(View.VISIBLE);

                            String moneyBase = response.body().getMoney();
                            String moneyTips = response.body().getTip();
                            double moneysum = Double.valueOf(moneyBase) + Double.valueOf(moneyTips);
                            // Paid amount is money plus tip minus voucher; e.g. money "30", tip
                            // "5", voucher "10" shows total "35.00元", paid "25.00元" and voucher
                            // "10元".
                            double moneyshiji = Double.valueOf(moneyBase) + Double.valueOf(moneyTips) - Double.valueOf(orderDetail.getVoucher());
                            String m2 = String.format("%s", new DecimalFormat("0.00").format(moneysum));
                            String m3 = String.format("%s", new DecimalFormat("0.00").format(moneyshiji));

                            mSupeiInfoAllMoney.setText(String.format("%s元", m2));//总价
                            mSupeiInfoPayMoney.setText(String.format("%s元",m3)); //实付
                            // The voucher is shown as the raw response string, unlike the two
                            // formatted totals above.
                            mSupeiInfoVoucher.setText(orderDetail.getVoucher()+"元");//优惠券
                        }

                        // Exact string compare against "0.00"; a tip sent as "0" or "0.0" still
                        // shows the tip row with that text. This check runs after either voucher
                        // branch.
                        if (orderDetail.getTip().equals("0.00")) {
                            findViewById(R.id.divider_supei_info_tips_money).setVisibility(View.GONE);
                            findViewById(R.id.ll_supei_info_tips_money).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_supei_info_tips_money).setVisibility(View.VISIBLE);
                            // The tip text view is not a bound field, so it is looked up on every
                            // load.
                            TextView mSupeiInfoTipsMoney = (TextView)findViewById(R.id.supei_info_tips_money);
                            findViewById(R.id.divider_supei_info_tips_money).setVisibility(View.VISIBLE);
                            mSupeiInfoTipsMoney.setText(String.format("%s元", response.body().getTip()));
                        }
                    }
                });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_orderSuccess eventBus_orderSuccess) {
        // Reacts only to events for this order; the null check covers an event without a code.
        if (eventBus_orderSuccess.getOrderCode() != null && orderCode.equals(eventBus_orderSuccess.getOrderCode())) {
            // Both branches reload the details, so the event's type does not change the outcome.
            if (eventBus_orderSuccess.getType().equals("1")) {
                createPhotoFile();
            } else {
                createPhotoFile();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_SupeiReceive evb) {
        // A receive event for this order refreshes the shown details through the same request.
        if (evb.getOrder_code() != null && orderCode.equals(evb.getOrder_code())) {
            createPhotoFile();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_cancleOrder orderCode) {
        if (orderCode.getOrderId() != null && this.orderCode.equals(orderCode.getOrderId())) {
            // Cancellation closes the screen instead of reloading it.
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that no further events reach this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
