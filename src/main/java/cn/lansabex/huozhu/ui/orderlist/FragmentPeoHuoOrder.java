/*
 * Shows one status tab of distribution orders as a paged list, fetched by POST from
 * AppUrls.PEIHUO_ORDER_LIST six per page, with pull-to-refresh and load-more from
 * SmartRefreshLayout. newInstance stores the tab index. initView turns that index into a status
 * code, starts the first load, builds the adapter over the shared orders list, wires the refresh
 * listeners and registers with EventBus; onDestroy undoes the registration. EventBus events for
 * cancelled or completed orders edit that same list in place and redraw it. On a cancelled row the
 * status label becomes a resend button that saves the order's details and opens the add-order
 * screen after a server precheck.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.EventBus_cancleOrder;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.model.PeiHuoOrderModel;
import cn.lansabex.huozhu.model.SupeiOrderDetailModel;
import cn.lansabex.huozhu.model.SupeiOrderSaveModel;
import cn.lansabex.huozhu.ui.order.OrderDetailsActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsNoMapActivity;
import cn.lansabex.huozhu.ui.usercar.SupeiAddOrderActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.DateUtils;
import cn.lansabex.huozhu.util.OrderStrings;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配货订单列表
 */
public class FragmentPeoHuoOrder extends BaseFragment {

    /**
     * Filled in by FragmentPeoHuoOrder_ViewBinding; initView configures it, so the binding must
     * already be in place when initView runs.
     */
    @BindView(R.id.superRefresh)
    SmartRefreshLayout superRefresh;
    private FragmentPeoHuoOrder.PeiHuoOrderAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter as its data. The click handler indexes into it by adapter position,
     * the event handlers search it by order code, and loadOrders clears it on page 1.
     */
    private List<PeiHuoOrderModel> orders = new ArrayList<>();
    /**
     * Last requested page, starting at 1: load-more raises it before the request, refresh resets
     * it to 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    private String status;

    /**
     * Stores the tab index under "index"; initView reads it back through getArguments(), so a
     * fragment created any other way has no arguments to read.
     */
    public static Fragment newInstance(int i) {
        Bundle args = new Bundle();
        args.putInt("index", i);
        FragmentPeoHuoOrder fragment = new FragmentPeoHuoOrder();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_main;
    }

    @Override
    protected void initData2() {

    }

    @Override
    public void initView() {
        // 按页签序号确定请求的订单状态
        int index = getArguments().getInt("index");
        // Index 0 asks for status "1", index 1 for "4", and every other index, e.g. 2 or 7, for
        // "9".
        if (index == 0) {
            status = "1";
        } else if (index == 1) {
            status = "4";
        } else {
            status = "9";
        }
        // The first page is requested before the adapter is built below; onSuccess uses adapter,
        // so this relies on the response arriving after initView has returned.
        loadOrders(status, 1);
        recyclerView = rootView.findViewById(R.id.order_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PeiHuoOrderAdapter(R.layout.item_peihuo_order, orders);
        recyclerView.setAdapter(adapter);
        // setEmptyView with a layout id inflates into the attached RecyclerView, so the adapter is
        // bound to it first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.empty_view);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // Status is parsed from a string, so a non-numeric value throws here. Only "110"
                // opens the no-map details screen; "10", "60" and every other code open
                // OrderDetailsActivity.
                int status = Integer.parseInt(orders.get(position).getStatus());
                if (status == 10) {
                    intent = new Intent(getContext(), OrderDetailsActivity.class);
                } else if (status == 110) {
                    intent = new Intent(getContext(), OrderDetailsNoMapActivity.class);
                } else {
                    intent = new Intent(getContext(), OrderDetailsActivity.class);
                }
                intent.putExtra("order_code", orders.get(position).getOrder_code());
                startActivity(intent);
            }
        });
        adapter.openLoadAnimation();

        superRefresh.setEnableRefresh(true);
        // Keeps the footer visible after the last page, blocks load-more while the list is shorter
        // than the screen, and disables the list while a refresh runs.
        superRefresh.setEnableFooterFollowWhenLoadFinished(true);
        superRefresh.setEnableLoadMoreWhenContentNotFull(false);
        superRefresh.setDisableContentWhenRefresh(true);
        superRefresh.setEnableNestedScroll(true);

        superRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter moves before the request so that loadOrders asks for the next page,
                // e.g. 2 after the first; onError undoes this if the request fails.
                page++;
                showLoading();
                loadOrders(status, page);

            }
        });
        superRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears any no-more-data state left by an empty page, so load-more works again
                // once the list starts over at page 1.
                refreshlayout.setNoMoreData(false);
                page = 1;
                showLoading();
                loadOrders(status, page);

            }
        });

        //注册
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_cancleOrder eventBus_cancleOrder) {
        String orderId = eventBus_cancleOrder.getOrderId();
        if (orderId != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getOrder_code().equals(orderId)) {
                    orders.remove(i);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //按事件类型更新列表中对应订单的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_orderSuccess eventBus_orderSuccess) {
        String orderId = eventBus_orderSuccess.getOrderCode();
        if (orderId != null) {
            // Type "1" sets the matching order's status to "60" and type "2" sets it to "100".
            // Only the first match is changed, and other types leave the list as it is but still
            // redraw.
            if (eventBus_orderSuccess.getType().equals("1")) {
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrder_code().equals(orderId)) {
                        orders.get(i).setStatus("60");
                        break;
                    }
                }
            }
            if (eventBus_orderSuccess.getType().equals("2")) {
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrder_code().equals(orderId)) {
                        orders.get(i).setStatus("100");
                        break;
                    }
                }
            }


            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests one page of six orders for the given status. The page argument is final, so the
     * callbacks see the page this request asked for, not the field, which may have moved since.
     */
    private void loadOrders(String status, final int page) {
        PostRequest<List<PeiHuoOrderModel>> request = OkGo.<List<PeiHuoOrderModel>>post(AppUrls.PEIHUO_ORDER_LIST)
                .params("status", status)
                .params("page", String.valueOf(page))
                .params("pageSize", "6");
        request.execute(new JsonCallback<List<PeiHuoOrderModel>>(getContext(), false) {
            @Override
            public void onSuccess(Response<List<PeiHuoOrderModel>> response) {
                FragmentPeoHuoOrder.this.hideLoading();
                List<PeiHuoOrderModel> p = response.body();
                // Page 1 replaces the list, so a refresh drops everything loaded before; later
                // pages append.
                if (page == 1) {
                    orders.clear();
                }

                // A non-empty page is appended and the footer closes. An empty one marks the end:
                // e.g. page 3 returning nothing keeps pages 1 and 2 and shows the no-more-data
                // footer.
                if (p.size() != 0) {
                    adapter.addData(p);
                    superRefresh.finishLoadMore(0);
                } else {
                    superRefresh.finishLoadMoreWithNoMoreData();
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response<List<PeiHuoOrderModel>> response) {
                super.onError(response);
                FragmentPeoHuoOrder.this.hideLoading();
                // Rolls back only a failed load-more whose page is still the current one. A failed
                // page 3 takes the field from 3 to 2, but if a refresh has reset it to 1
                // meanwhile, it is left alone.
                if (page > 1 && FragmentPeoHuoOrder.this.page == page) {
                    FragmentPeoHuoOrder.this.page--;
                }
                // Ends load-more as failed, so the footer can be pulled again.
                superRefresh.finishLoadMore(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error alike, so the refresh header is closed here once for
                // both outcomes.
                superRefresh.finishRefresh(0);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Row adapter over the orders list; as an inner class it reaches the fragment's context and
     * resendOrder.
     */
    class PeiHuoOrderAdapter extends BaseQuickAdapter<PeiHuoOrderModel, BaseViewHolder> {
        public PeiHuoOrderAdapter(int layoutResId, @Nullable List<PeiHuoOrderModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final PeiHuoOrderModel orderDetailsModel) {
            baseViewHolder.setText(R.id.order_code, "#" + orderDetailsModel.getOrder_code());
            baseViewHolder.setText(R.id.order_time, DateUtils.formatTimestamp("MM-dd HH:mm", orderDetailsModel.getCreate_time()));
            // The numeric status becomes display text. The cancelled text "已取消" is shown as "重新发货"
            // (resend), and that row's label then acts as a button.
            String orderStatus = OrderStrings.getOrderStatusText(Integer.parseInt(orderDetailsModel.getStatus()));
            TextView tvOrderStatus = baseViewHolder.getView(R.id.order_status);
            tvOrderStatus.setText(orderStatus.equals("已取消") ? "重新发货" : orderStatus);
            // Rows are recycled, so each branch sets the background, top margin, text color and
            // click listener; the other branch clears the listener so a reused row does not keep
            // the resend action.
            if (orderStatus.equals("已取消")) {
                tvOrderStatus.setBackgroundResource(R.drawable.ic_supei_order_list_resend);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvOrderStatus.getLayoutParams();
                params.topMargin = DisplayUtils.dpToPx(FragmentPeoHuoOrder.this.getContext(), 12);
                tvOrderStatus.setTextColor(FragmentPeoHuoOrder.this.getContext().getResources().getColor(R.color.colorPrimary));
                tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendOrder(orderDetailsModel.getOrder_code());
                    }
                });
            } else {
                tvOrderStatus.setBackgroundResource(R.drawable.ic_supei_order_list_status);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvOrderStatus.getLayoutParams();
                params.topMargin = DisplayUtils.dpToPx(FragmentPeoHuoOrder.this.getContext(), 2);
                params.height = DisplayUtils.dpToPx(FragmentPeoHuoOrder.this.getContext(), 30);
                tvOrderStatus.setTextColor(FragmentPeoHuoOrder.this.getContext().getResources().getColor(R.color.colorWhite));
                tvOrderStatus.setOnClickListener(null);
            }
            // The city list holds the start city at index 0 and the end city at index 1, so it
            // needs at least two entries.
            baseViewHolder.setText(R.id.supei_start_address, orderDetailsModel.getCity().get(0));
            baseViewHolder.setText(R.id.supei_end_address, orderDetailsModel.getCity().get(1));

            //小费+运费
            String fare = orderDetailsModel.getMoney();
            String tips = orderDetailsModel.getTip();
            // Fare and tip arrive as strings and are summed as doubles, e.g. "120" and "5.5" give
            // 125.5, which CommonUtils.formatTwoDecimals formats after the currency sign.
            double totalAmounts = Double.valueOf(fare) + Double.valueOf(tips);
            TextView orderMoney = baseViewHolder.getView(R.id.order_money);
            orderMoney.setText("￥" + CommonUtils.formatTwoDecimals(totalAmounts));
            ImageView orderIsReturn = baseViewHolder.getView(R.id.order_isReturn);
            // "0" hides the refund icon, and "1", "2" and "3" each show their own icon; any other
            // value leaves the icon as the recycled row had it.
            if (orderDetailsModel.getIsReturnpay().equals("0")) {
                orderIsReturn.setVisibility(View.GONE);
            } else if (orderDetailsModel.getIsReturnpay().equals("1")) {
                orderIsReturn.setVisibility(View.VISIBLE);
                orderIsReturn.setImageResource(R.drawable.ic_supei_tip_status_yituifei);
            } else if (orderDetailsModel.getIsReturnpay().equals("2")) {
                orderIsReturn.setVisibility(View.VISIBLE);
                orderIsReturn.setImageResource(R.drawable.ic_supei_tip_status_shibai);
            } else if (orderDetailsModel.getIsReturnpay().equals("3")) {
                orderIsReturn.setVisibility(View.VISIBLE);
                orderIsReturn.setImageResource(R.drawable.ic_supei_tip_status_tuifeizhong);
            }
        }
    }

    /**
     * Fetches the order's details and copies them into a SupeiOrderSaveModel, leaving three fields
     * as empty strings. It saves that model as JSON in preferences under "saveSupeiModel", then
     * runs the add-order precheck; only a successful precheck opens SupeiAddOrderActivity.
     */
    private void resendOrder(String orderId) {
        PostRequest<SupeiOrderDetailModel> request = OkGo.<SupeiOrderDetailModel>post(AppUrls.SUPEI_ORDER_DETAIL)
                .params("order_code", orderId);
        request.execute(new JsonCallback<SupeiOrderDetailModel>(getActivity(), false) {
            @Override
            public void onSuccess(Response<SupeiOrderDetailModel> response) {
                super.onSuccess(response);
                final SupeiOrderDetailModel mSupeiOrderDetailModel = response.body();
                SupeiOrderSaveModel supeiOrderSaveModel = new SupeiOrderSaveModel(mSupeiOrderDetailModel.getContactser(), mSupeiOrderDetailModel.getConMobile(),
                        mSupeiOrderDetailModel.getSendTime(), mSupeiOrderDetailModel.getEndTime(), mSupeiOrderDetailModel.getCargo_id(), mSupeiOrderDetailModel.getCargo_category(),
                        "", mSupeiOrderDetailModel.getCargo_img(), mSupeiOrderDetailModel.getRemark(),
                        mSupeiOrderDetailModel.getMoney(), mSupeiOrderDetailModel.getDistance(), mSupeiOrderDetailModel.getCargoWeight(), mSupeiOrderDetailModel.getCargo_volume(),
                        "", mSupeiOrderDetailModel.getRoute(), "");
                SpUtils.put(FragmentPeoHuoOrder.this.getContext(), "saveSupeiModel", new Gson().toJson(supeiOrderSaveModel));
                // The saved JSON stays in preferences whether or not this precheck succeeds.
                OkGo.<List<String>>post(AppUrls.ADD_ORDER_PRECHECK).execute(new JsonCallback<List<String>>(FragmentPeoHuoOrder.this.getContext(), false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                        startActivity(new Intent(FragmentPeoHuoOrder.this.getContext(), SupeiAddOrderActivity.class));
                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call at the end of initView; the fragment keeps receiving order
        // events until this runs.
        EventBus.getDefault().unregister(this);
    }
}
