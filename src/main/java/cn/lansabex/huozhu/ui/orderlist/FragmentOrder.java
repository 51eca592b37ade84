/*
 * Shows one tab of the order list. The tab index from the fragment arguments picks a status
 * filter, and loadOrders posts that filter with a page number to the order-list endpoint, filling
 * orderList, which OrderAdapter renders. Pull-to-refresh goes back to page 1, load-more moves the
 * page forward, and onError rolls a failed page back. EventBus handlers change orderList in place
 * when orders are cancelled, updated or repriced elsewhere; registration in initView is undone in
 * onDestroy. Tapping a row opens the order detail screen, and the reorder button fetches the
 * order's details and broadcasts them.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.EventBus_cancleOrder;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.model.EventBus_payFreight;
import cn.lansabex.huozhu.model.OrderDetailModel;
import cn.lansabex.huozhu.model.OrderModel;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.OrderStrings;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentOrder extends BaseFragment {
    /**
     * Pull-to-refresh container that drives page resets and load-more calls and shows the
     * no-more-data footer.
     */
    @BindView(R.id.superRefresh)
    SmartRefreshLayout superRefresh;
    private RecyclerView orderRecycler;
    private OrderAdapter adapter;

    /**
     * Tab position read from the "index" argument; it picks the status filter and whether the
     * reorder button is shown.
     */
    int tabIndex;
    /**
     * Status filter sent to the server; it is fixed once per initData2 call and reused by refresh
     * and load-more.
     */
    private String status;
    /**
     * Backing list for the adapter; the EventBus handlers change its entries in place and then
     * refresh the adapter.
     */
    private List<OrderModel> orderList=new ArrayList<>();
    /**
     * Last page requested, starting at 1; onError decrements it when a load-more fails.
     */
    private int page=1;

    /**
     * The index is stored under "index", the key initData2 reads, so the fragment must be created
     * here or given that argument.
     */
    public static Fragment newInstance(int index){
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        FragmentOrder fragment = new FragmentOrder();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_main;
    }



    @Override
    protected void initData2() {
        // Maps the tab to a status filter: tab 0 sends "1", tab 1 sends "4", and any other index
        // sends "9".
        tabIndex=getArguments().getInt("index");
        if (tabIndex==0){
            status="1";

        }else if (tabIndex==1){

            status="4";
        }else{

            status="9";
        }
        showLoading();
        // Clears any earlier no-more-data state so load-more works again after a reload from page
        // 1.
        superRefresh.setNoMoreData(false);
        page=1;
        loadOrders(status,1);
    }

    @Override
    public void initView() {
        orderRecycler = (RecyclerView) rootView.findViewById(R.id.order_recycler);
        orderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on orderList, the same list that page loads and event handlers
        // change.
        adapter=new OrderAdapter(R.layout.item_order, orderList);
        orderRecycler.setAdapter(adapter);
        adapter.bindToRecyclerView(orderRecycler);
        // The empty view is shown whenever the adapter has no rows, for example when page 1
        // returns nothing.
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent=new Intent();
                // Orders with status 4 to 7 or 9 open the detail screen at once; any other status
                // first tries to parse the car type and only prints a failure, then opens the same
                // screen with the order code as "extra_orderid".
                int s=orderList.get(position).getStatus();
                if ((s>=4&&s<=7)||s==9){
                    intent.setClass(getContext(), OrderDetailActivity.class);
                    intent.putExtra("extra_orderid",orderList.get(position).getOrderCode());
                    startActivity(intent);
                    return;
                }
                try {
                    Integer.parseInt(orderList.get(position).getCarType());
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                intent.setClass(getContext(), OrderDetailActivity.class);
                intent.putExtra("extra_orderid",orderList.get(position).getOrderCode());
                startActivity(intent);
            }
        });
        adapter.openLoadAnimation();

        superRefresh.setEnableRefresh(true);
        superRefresh.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more stays off when the rows do not fill the screen, so a short first page does not
        // ask for page 2 by itself.
        superRefresh.setEnableLoadMoreWhenContentNotFull(false);
        // Content touches are blocked while refreshing, so rows are not tapped while orderList is
        // being cleared and refilled.
        superRefresh.setDisableContentWhenRefresh(true);
        superRefresh.setEnableNestedScroll(true);
        superRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError takes it back if this load
                // fails.
                page++;
                showLoading();
                loadOrders(status, page);
            }
        });
        superRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh re-enables load-more and restarts from page 1, and page 1 replaces the
                // list in onSuccess.
                refreshLayout.setNoMoreData(false);
                page=1;
                showLoading();
                loadOrders(status, page);
            }
        });
        // Registering here means initView must run before any of the events below can arrive;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_cancleOrder cancleOrder){

        // The order id arrives as a string and is parsed to compare with the int id, so a
        // non-numeric id throws NumberFormatException. Only the first matching row is removed.
        if (cancleOrder.getOrderId()!=null){
            for (int i=0;i < orderList.size();++i){
                if (orderList.get(i).getOrderId()== Integer.parseInt(cancleOrder.getOrderId())){
                    orderList.remove(i);
                    break;
                }
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_orderSuccess success){

        // Type "1" sets the matching order's status to 11 and type "2" sets it to 6; other types
        // only refresh the adapter.
        if (success.getOrderCode()!=null){
            if(success.getType().equals("1")){
                for (int i=0;i < orderList.size();++i){
                    if (orderList.get(i).getOrderCode().equals(success.getOrderCode())){
                        orderList.get(i).setStatus(11);
                        break;
                    }
                }
            }
            if(success.getType().equals("2")){
                for (int i=0;i < orderList.size();++i){
                    if (orderList.get(i).getOrderCode().equals(success.getOrderCode())){
                        orderList.get(i).setStatus(6);
                        break;
                    }
                }
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_payFreight freight){

        // A tip value equal to 1 puts the event's amount into the order's money; any other value
        // puts it into the tip. Only the first order with the same code is changed.
        if (freight.getOrderCode()!=null){
            for (int i=0;i < orderList.size();++i){
                if (freight.getOrderCode().equals(orderList.get(i).getOrderCode())){
                    if (Float.parseFloat(freight.getTip())==1){
                        orderList.get(i).setMoney(freight.getMoney());
                    }else {
                        orderList.get(i).setTip(freight.getMoney());
                    }
                    break;
                }
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the status, the page as a string and a fixed page size of 6. pageIndex is final so the
     * callbacks can compare it with the current page.
     */
    private void loadOrders(String status, final int pageIndex) {
        PostRequest request=OkGo.post(AppUrls.ORDER_LIST)
                .params("status",status)
                .params("page",String.valueOf(pageIndex))
                .params("pageSize","6");
        request.execute(new JsonCallback<List<OrderModel>>(getContext(),false) {
            @Override
            public void onSuccess(Response<List<OrderModel>> response) {
                hideLoading();
                List<OrderModel> list=response.body();
                // Page 1 clears the old rows before appending, so a refresh replaces the list
                // instead of growing it.
                if(pageIndex==1){
                    orderList.clear();
                }
                // An empty page ends paging with the no-more-data footer; a non-empty page appends
                // its rows and closes the load-more animation at once.
                if(list.size()!=0){
                    adapter.addData(list);
                    superRefresh.finishLoadMore(0);
                }else {
                    superRefresh.finishLoadMoreWithNoMoreData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<List<OrderModel>> response) {
                super.onError(response);
                hideLoading();
                // Rolls back only if this request is a load-more and no later page request has
                // replaced it. For example, page goes from 2 to 3 and the load fails, so page
                // returns to 2 and the next load-more asks for 3 again.
                if(pageIndex>1&&page==pageIndex){
                    page--;
                }
                superRefresh.finishLoadMore(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the refresh animation always stops.
                superRefresh.finishRefresh(0);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    class OrderAdapter extends BaseQuickAdapter<OrderModel,BaseViewHolder> {

        public OrderAdapter(int layoutResId, @Nullable List<OrderModel> data) {
            super(layoutResId, data);
        }
        // Drops the current year, today's month-day and the trailing seconds
        private String formatDate(String dateString){
            // Assumes "yyyy-MM-dd HH:mm:ss" and needs at least three characters. For the current
            // year, "yyyy-" is removed; if the rest starts with today's "MM-dd", that part is also
            // removed, leaving " HH:mm" with a leading space; otherwise "MM-dd HH:mm" is kept.
            // Dates from other years keep the year and lose only ":ss".
            Calendar calendar=Calendar.getInstance();

            int year=calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH)+1;
            int day=calendar.get(Calendar.DATE);

            String parseMonth;
            String parseDay;
            // Month and day are zero-padded to two digits so they match the "MM-dd" form of the
            // server string.
            if(month<10){
                parseMonth="0"+month;
            }else {
                parseMonth=month+"";
            }
            if(day<10){
                parseDay="0"+day;
            }else {
                parseDay=day+"";
            }

            if (dateString.startsWith(String.valueOf(year))){
                dateString=dateString.replace(year+"-","");
                if (dateString.startsWith(parseMonth+"-"+parseDay)){
                    dateString=dateString.substring(0,dateString.length()-3).replace(parseMonth+"-"+parseDay,"");
                }else {
                    dateString=dateString.substring(0,dateString.length()-3);
                }
            }else {
                dateString=dateString.substring(0,dateString.length()-3);
            }
            return dateString;
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModel item) {
            bindItem(helper,item);
        }
        protected void bindItem(BaseViewHolder helper,final OrderModel order){
            // The car type id is mapped to a short display name through AllCarType.
            helper.setText(R.id.order_car_type, AllCarType.getNameByIdSimple(mContext, order.getCarType()));

            helper.setText(R.id.order_code,"#"+order.getOrderCode());

            helper.setText(R.id.order_time,formatDate(order.getCreate_time()));

            int statusInt=order.getStatus();
            String status="";
            // Chooses statusLabels[statusInt - 1] when statusInt is from 1 to the array length;
            // any other status leaves the label empty. For example, status 3 shows
            // statusLabels[2].
            for(int i=0;i<OrderStrings.statusLabels.length;i++){
                status=statusInt==i+1?OrderStrings.statusLabels[i]:status;
            }

            TextView sendAgain=helper.getView(R.id.send_again);
            // Tabs 1 and 2 show a send-again button with different text; it calls reorder with
            // this row's order code, and the debounce listener ignores rapid repeat taps.
            if(tabIndex==1||tabIndex==2){
                if (tabIndex==1){
                    sendAgain.setText("再来一单");
                }else {
                    sendAgain.setText("重新发单");
                }
                sendAgain.setVisibility(View.VISIBLE);
                sendAgain.setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        reorder(order.getOrderCode());
                    }
                });
            }else {
                sendAgain.setVisibility(View.GONE);
            }
            AppCompatTextView orderStatus =helper.getView(R.id.order_status);
            helper.setText(R.id.order_status,status);
            // Colours the status badge: 1, 4, 5, 8, 12 and 13 are blue, 2 is yellow, 3, 6, 7, 10,
            // 14 and 15 are orange, 11 is pink. Other values keep whatever background the reused
            // row already had.
            if(statusInt==1||statusInt==8||statusInt==13){
                orderStatus.setBackgroundResource(R.drawable.ic_status_blue);
            }else if(statusInt==2){
                orderStatus.setBackgroundResource(R.drawable.ic_status_yellow);
            }else if(statusInt==3||statusInt==10||statusInt==14||statusInt==15){
                orderStatus.setBackgroundResource(R.drawable.ic_status_oragne);
            }else if(statusInt==11){
                orderStatus.setBackgroundResource(R.drawable.ic_status_pink);
            }else if(statusInt==12){
                orderStatus.setBackgroundResource(R.drawable.ic_status_blue);
            }else if(statusInt==4||statusInt==5){
                orderStatus.setBackgroundResource(R.drawable.ic_status_blue);
            }else if(statusInt==6||statusInt==7){
                orderStatus.setBackgroundResource(R.drawable.ic_status_oragne);
            }
            // Status 9 hides the badge completely; every other status shows it.
            if(statusInt==9){
                orderStatus.setVisibility(View.GONE);
            }else {
                orderStatus.setVisibility(View.VISIBLE);
            }

            // The first entries of the city, county and address lists give the start point and the
            // last entries give the end point, so each list must hold at least one entry. More
            // than two cities shows the multi-address marker.
            List<String> city=order.getCity();
            List<String> county=order.getCounty();
            List<String> address=order.getAddress();
            helper.setText(R.id.start_address,city.get(0)+county.get(0));
            helper.setText(R.id.start_address_detail,address.get(0));
            helper.setText(R.id.end_address,city.get(city.size()-1)+county.get(county.size()-1));
            helper.setText(R.id.end_address_detail,address.get(address.size()-1));
            if(city.size()>2){
                helper.getView(R.id.isMutiAddress).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.isMutiAddress).setVisibility(View.GONE);
            }
            final String moneyString ;



            String moneyOrder=order.getMoney();
            double freeSheet=Double.parseDouble(order.getFree_sheet());

            double money=Double.parseDouble(moneyOrder);
            double tip=Double.parseDouble(order.getTip());
            String payMoney=String.valueOf(money+tip);
            // When money plus tip is below 0.01, a fixed text is shown instead of an amount.
            if (Float.parseFloat(payMoney)<0.01){
                moneyString="电议";
                helper.setText(R.id.order_money,moneyString);
            }else {
                String payOrder;
                // A zero amount shows money + tip - free_sheet; otherwise it shows amount + tip -
                // free_sheet, both with two decimals and a unit character. For example, money 100,
                // tip 5, free_sheet 10 and amount 0 give "95.00" followed by the unit.
                if(Double.parseDouble(order.getAmount())==0){
                     payOrder=String.format("%.2f",Double.parseDouble(payMoney)-freeSheet)+"元";
                }else {
                    payOrder=String.format("%.2f",Double.parseDouble(order.getAmount())+Double.parseDouble(order.getTip())-freeSheet)+"元";
                }
                SpannableString spannableString=new SpannableString(payOrder);
                // The span covers only the final unit character and restyles it red, without
                // underline, at 14 converted to pixels by StringUtils.toPx. Its click does
                // nothing.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);

                        ds.setColor(Color.parseColor("#E42B00"));
                        ds.setUnderlineText(false);
                        ds.setTextSize(StringUtils.toPx(getActivity(), 14.0F));
                    }
                },payOrder.length()-1,payOrder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.order_money,spannableString);
            }
            AppCompatImageView imageView=helper.getView(R.id.order_isReturn);
            // Return-pay codes "1", "2" and "3" each show their own icon; any other value hides
            // the icon.
            if (order.getIsReturnpay().equals("1")){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_item_order_returned);
            }else if(order.getIsReturnpay().equals("2")){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_item_order_return_failed);
            }else if(order.getIsReturnpay().equals("3")){
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_item_order_returnning);
            }else {
                imageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fetches the full order by code. On success it sends the detail in a broadcast with action
     * "cn.lansabex.add.again.order" and finishes the host activity. Any exception there is only
     * printed.
     */
    private void reorder(String orderId){
        PostRequest request=OkGo.post(AppUrls.ORDER_DETAIL)
                .params("orderCode",orderId);

        request.execute(new JsonCallback<OrderDetailModel>(getActivity(),false){

            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                super.onSuccess(response);
                try {
                    Intent intent = new Intent("cn.lansabex.add.again.order");
                    intent.putExtra("detailModel", response.body());
                    // Limiting the broadcast to this app's package means only receivers in the
                    // same app get the order detail.
                    intent.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(intent);
                    // The host activity is finished right after the broadcast is sent.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it EventBus would keep this fragment as a
        // subscriber after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
