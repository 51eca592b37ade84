/*
 * Shows one paged list of balance records inside a pull-to-refresh layout, for the tab index given
 * to newInstance. initView reads that index, starts the first request and sets up a
 * BaseQuickAdapter over balanceList. The refresh and load-more listeners move pageIndex and call
 * loadBalance. Its callback clears, appends or marks the end of the data, then settles the refresh
 * layout. The tab index is sent as a type one above it, so index 0 requests type "1".
 */
package cn.lansabex.huozhu.ui.wallet;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.BalanceDetailModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailFragment extends BaseFragment {

    @BindView(R.id.superRefresh_balance_detail)
    SmartRefreshLayout superRefreshBalanceDetail;
    @BindView(R.id.recycler_balance)
    RecyclerView recyclerBalance;
    /**
     * Rows given to the adapter; emptied when a page-1 response arrives and extended by each later
     * non-empty page.
     */
    private List<BalanceDetailModel> balanceList = new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * Last page requested, starting at 1; load-more raises it, refresh resets it to 1, and a
     * failed load can step it back.
     */
    private int pageIndex = 1;


    /**
     * Stores index under the "tab" key that initView reads back; BalanceStatementActivity passes 0
     * and 1 for its two tabs.
     */
    public static BalanceDetailFragment newInstance(int index) {
        BalanceDetailFragment fragment = new BalanceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_balance_detail;
    }

    @Override
    public void initView() {
        int tab = getArguments().getInt("tab");
        showLoading();
        // The first request starts before the adapter is created below, and its callback uses
        // adapter; OkGo delivers the response on the main thread after this method has returned,
        // so adapter is set by then.
        loadBalance(String.valueOf(tab + 1), 1);
        //init recyclerview
        recyclerBalance.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerBalance.setAdapter(adapter = new BaseQuickAdapter<BalanceDetailModel, BaseViewHolder>(R.layout.item_balance_detail, balanceList) {

            @Override
            protected void convert(BaseViewHolder helper, BalanceDetailModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, BalanceDetailModel model) {
                holder.setText(R.id.item_balance_title, model.getOperate());
                holder.setText(R.id.item_balance_time, model.getCreate_time());
                holder.setText(R.id.item_balance_detail, model.getBalance());
                TextView itemMoney = holder.getView(R.id.item_balance_money);
                // The sign picks the colour: "-12.50" contains a minus and gets colorText, while
                // "12.50" gets colorPrimary.
                if (model.getMoney().contains("-")) {
                    itemMoney.setTextColor(getResources().getColor(R.color.colorText));
                } else {
                    itemMoney.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                holder.setText(R.id.item_balance_money, model.getMoney());
            }
        });

        // Called before setEmptyView, which inflates the empty layout for this RecyclerView; that
        // view shows while the list has no rows.
        adapter.bindToRecyclerView(recyclerBalance);
        adapter.setEmptyView(R.layout.empty_view);

        superRefreshBalanceDetail.setEnableRefresh(true);
        // Load-more stays available even when a short first page does not fill the screen.
        superRefreshBalanceDetail.setEnableLoadMoreWhenContentNotFull(true);
        superRefreshBalanceDetail.setEnableFooterFollowWhenLoadFinished(true);
        //上拉加载更多数据
        superRefreshBalanceDetail.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request, so pageIndex names the page in flight; onError
                // compares against it to step back.
                pageIndex = pageIndex + 1;
                loadBalance(String.valueOf(tab + 1), pageIndex);
                // The 1500 ms finish is a fallback that closes the footer; the callback usually
                // closes it sooner with finishLoadMore(0) or the no-more-data state.
                superRefreshBalanceDetail.finishLoadMore(1500);
            }
        });
        //下拉刷新
        superRefreshBalanceDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears a no-more-data state left by an earlier empty page, so load-more works
                // again after a refresh.
                refreshLayout.setNoMoreData(false);
                pageIndex = 1;
                loadBalance(String.valueOf(tab + 1), pageIndex);
                superRefreshBalanceDetail.finishRefresh(1500);
            }
        });

    }

    /**
     * type is the tab index plus one as text, page counts from 1, and each request asks for 20
     * rows.
     */
    private void loadBalance(String type, int page) {
        OkGo.<List<BalanceDetailModel>>post(AppUrls.BALANCE_DETAIL)
                .params("type", type)
                .params("page", page)
                .params("pageSize", "20")
                .execute(new JsonCallback<List<BalanceDetailModel>>(getContext(), false) {
                    @Override
                    public void onSuccess(Response<List<BalanceDetailModel>> response) {
                        List<BalanceDetailModel> dataList = response.body();
                        // Page 1 replaces the rows instead of appending, both on the first load
                        // and on a refresh.
                        if (page == 1) {
                            balanceList.clear();
                        }
                        // An empty page ends paging; the footer stays in the no-more-data state
                        // until the next refresh resets it.
                        if (dataList.size() == 0) {
                            superRefreshBalanceDetail.finishLoadMoreWithNoMoreData();
                        } else {
                            adapter.addData(dataList);
                            superRefreshBalanceDetail.finishLoadMore(0);
                        }
                        // Runs on every success, so a cleared list is redrawn even when page 1
                        // comes back empty, letting the empty view appear.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<List<BalanceDetailModel>> response) {
                        super.onError(response);
                        // Step back so the next pull asks for the failed page again.
                        if (page > 1 && page == pageIndex) {
                            pageIndex = page - 1;
                        }
                        // false ends the load-more in its failed state, unlike the success path's
                        // finishLoadMore(0).
                        superRefreshBalanceDetail.finishLoadMore(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull-to-refresh after success and failure alike, since onFinish
                        // follows both.
                        superRefreshBalanceDetail.finishRefresh(0);
                    }
                });
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
