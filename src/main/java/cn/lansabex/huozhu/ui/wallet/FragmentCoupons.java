/*
 * Shows one paged list of coupons for a single status code, with pull-to-refresh and load-more.
 * The status arrives as the "index" argument set by newInstance. initView reads it and wires up
 * the adapter and the refresh layout. Each refresh or load-more changes the page field and then
 * calls loadCoupons. Results land in the coupons list the adapter was built on: page 1 replaces it
 * and later pages append to it. CouponsAdapter styles each row from the coupon's status and is_del
 * flag, and the page field is shared by the listeners and the error callback, which steps it back
 * after a failed load.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.CouponsModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentCoupons extends BaseFragment {
    @BindView(R.id.superRefresh)
    SmartRefreshLayout superRefresh;

    private RecyclerView recyclerView;
    CouponsAdapter adapter;
    /**
     * Backing list handed to the adapter; loadCoupons clears it for page 1, and the adapter
     * appends each page's results to it.
     */
    private List<CouponsModel> coupons = new ArrayList<>();
    /**
     * Status code sent with every request; copied from the "index" argument in initView and not
     * changed afterwards in this class.
     */
    private int status;
    /**
     * Page last requested, starting at 1; raised before a load-more, reset to 1 by refresh and
     * initData2, and lowered again by onError when a later page fails.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        // Throws if the fragment was built without arguments, so instances must come from
        // newInstance.
        status = arguments.getInt("index");
        recyclerView = rootView.findViewById(R.id.order_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponsAdapter(coupons);
        recyclerView.setAdapter(adapter);
        // Binding first lets setEmptyView below inflate its layout into this RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        // Shown while the list holds no coupons, for example after an empty first page.
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.openLoadAnimation();


        //刷新与加载更多设置
        superRefresh.setEnableRefresh(true);
        superRefresh.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more is not triggered while the rows do not fill the screen, so a short first page
        // does not request page 2 on its own.
        superRefresh.setEnableLoadMoreWhenContentNotFull(false);
        superRefresh.setDisableContentWhenRefresh(true);
        superRefresh.setEnableNestedScroll(true);


        superRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so the listener and onError agree on which page is in
                // flight; from page 2 this asks for page 3.
                page++;
                showLoading();
                loadCoupons(status, page);
            }
        });
        superRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state set by finishLoadMoreWithNoMoreData, so load-more
                // works again after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                showLoading();
                loadCoupons(status, page);
            }

        });

    }


    /**
     * Posts the coupon query and applies the result. The parameters shadow the fields, so the
     * callbacks see the page that was requested rather than later changes to the field; the field
     * is written back only in onError.
     */
    private void loadCoupons(int status, int page) {
        // Sends the status, the page as a string and a fixed size of 10 rows per page.
        PostRequest request = OkGo.<List<CouponsModel>>post(AppUrls.COUPON_LIST)
                .params("status", status)
                .params("page", String.valueOf(page))
                .params("pageSize", "10");
        request.execute(new JsonCallback<List<CouponsModel>>(getContext(), false) {
            @Override
            public void onSuccess(Response<List<CouponsModel>> response) {
                hideLoading();
                List<CouponsModel> result = response.body();
                // A first page replaces the current list; later pages are appended.
                if (page == 1) {
                    coupons.clear();
                }
                // An empty page ends paging: the footer switches to no-more-data and stays there
                // until the next refresh.
                if (result.size() != 0) {
                    adapter.addData(result);
                    superRefresh.finishLoadMore(0);

                } else {
                    superRefresh.finishLoadMoreWithNoMoreData();


                }
                // Needed after an empty first page, where the list was cleared but addData never
                // ran to redraw it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<List<CouponsModel>> response) {
                super.onError(response);
                hideLoading();
                adapter.loadMoreFail();
                // Steps the shared counter back so the next load-more retries the failed page: a
                // failed page 3 sets it to 2, and the next load-more asks for 3 again. A failed
                // page 1 leaves it unchanged.
                if (page > 1) {
                    FragmentCoupons.this.page = page - 1;
                }
                superRefresh.finishLoadMore(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and failure alike, so the pull-to-refresh header
                // closes in both cases.
                superRefresh.finishRefresh(0);
            }
        });
    }

    @Override
    protected void initData2() {
        page = 1;
        loadCoupons(status, page);
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Passes the status code under "index", the key initView reads back.
     */
    public static FragmentCoupons newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        FragmentCoupons fragment = new FragmentCoupons();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rows use item_coupons; the adapter is raw, so convert casts each item to CouponsModel.
     */
    private class CouponsAdapter extends BaseQuickAdapter {


        public CouponsAdapter(@Nullable List<CouponsModel> data) {
            super(R.layout.item_coupons, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertCoupon(helper, (CouponsModel) item);
        }

        /**
         * Each branch sets every styled view, including clearing the freeze icon with resource 0,
         * because a recycled holder still shows the previous row's look.
         */
        protected void convertCoupon(BaseViewHolder helper, CouponsModel couponsModel) {


            LinearLayout item = helper.getView(R.id.item);
            TextView coupomTime = helper.getView(R.id.coupon_time);
            TextView useLimit = helper.getView(R.id.use_limit);
            TextView daijinquan = helper.getView(R.id.daijinquan);
            ImageView logo = helper.getView(R.id.logo);
            ImageView freeze = helper.getView(R.id.freeze);


            ImageView divider_1 = helper.getView(R.id.divider_1);
            ImageView divider_2 = helper.getView(R.id.divider_2);


            // Status 2 is usable: white text, a yellow amount and the valid time shown.
            if (couponsModel.getStatus() == 2) {//可使用
                helper.setText(R.id.coupon_money, StringUtils.buildMoneySpan(mContext, couponsModel.getType(), 18f, 40f, 40f, Color.parseColor("#FEE13B")));
                coupomTime.setText(couponsModel.getValid_time());
                coupomTime.setTextColor(Color.parseColor("#ffffff"));
                daijinquan.setTextColor(Color.parseColor("#ffffff"));
                useLimit.setTextColor(Color.parseColor("#ffffff"));
                freeze.setImageResource(0);
                item.setBackground(getResources().getDrawable(R.drawable.coupins_item_bg));
                logo.setImageResource(R.mipmap.ic_logo_ffffff);
                divider_1.setImageResource(R.drawable.coupins_line_bg);
                divider_2.setImageResource(R.drawable.coupins_line_bg);

                // An is_del of "1" marks the coupon frozen; the time text, icon and background are
                // overridden after the usable styling.
                if ("1".equals(couponsModel.getIs_del())) {
                    coupomTime.setText("已冻结");
                    freeze.setImageResource(R.mipmap.ic_freeze);
                    item.setBackground(getResources().getDrawable(R.drawable.coupins_item_bg_available_freeze));


                }

            } else if (couponsModel.getStatus() == 4 || couponsModel.getStatus() == 3) {//已使用

                logo.setImageResource(R.mipmap.ic_logo_999999);
                helper.setText(R.id.coupon_money, StringUtils.buildMoneySpan(mContext, couponsModel.getType(), 18f, 40f, 40f, Color.parseColor("#999999")));
                item.setBackground(getResources().getDrawable(R.drawable.coupins_item_bg_used));
                freeze.setImageResource(0);
                divider_1.setImageResource(R.drawable.coupins_line_bg_gray);
                divider_2.setImageResource(R.drawable.coupins_line_bg_gray);
                coupomTime.setText("已使用");
                coupomTime.setTextColor(Color.parseColor("#999999"));
                daijinquan.setTextColor(Color.parseColor("#999999"));
                useLimit.setTextColor(Color.parseColor("#999999"));

                // Frozen styling applies only to status 3. A status-4 coupon with is_del "1" still
                // reads as used, while status 3 with is_del "1" shows the frozen text, the icon
                // and the used_freeze background.
                if ("1".equals(couponsModel.getIs_del()) && couponsModel.getStatus() == 3) {
                    coupomTime.setText("已冻结");
                    freeze.setImageResource(R.mipmap.ic_freeze);
                    item.setBackground(getResources().getDrawable(R.drawable.coupins_item_bg_used_freeze));
                }


            } else if (couponsModel.getStatus() == 1) {


                // Status 1 is expired: gray dividers, logo, amount and text, with the expired
                // label.
                divider_1.setImageResource(R.drawable.coupins_line_bg_gray);
                divider_2.setImageResource(R.drawable.coupins_line_bg_gray);

                logo.setImageResource(R.mipmap.ic_logo_999999);
                freeze.setImageResource(0);

                helper.setText(R.id.coupon_money, StringUtils.buildMoneySpan(mContext, couponsModel.getType(), 18f, 40f, 40f, Color.parseColor("#999999")));
                item.setBackground(getResources().getDrawable(R.drawable.coupins_item_bg_unusable));

                coupomTime.setTextColor(Color.parseColor("#999999"));
                daijinquan.setTextColor(Color.parseColor("#999999"));
                useLimit.setTextColor(Color.parseColor("#999999"));
                coupomTime.setText("已失效");

                // Frozen overrides the expired label and background the same way it does in the
                // other branches.
                if ("1".equals(couponsModel.getIs_del())) {
                    coupomTime.setText("已冻结");
                    freeze.setImageResource(R.mipmap.ic_freeze);
                    item.setBackground(getResources().getDrawable(R.drawable.coupins_item_bg_unusable_freeze));

                }


            }


        }
    }


}
