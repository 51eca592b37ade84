/*
 * Builds the coupon screen: a titled page with three tabs over a ViewPager, each tab a
 * FragmentCoupons for one status code. FragmentAdapter pairs titles and fragments by list
 * position. The sliding tab layout is then restyled and attached to the pager.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.FragmentAdapter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.view.SlidingTabLayout;
import cn.lansabex.huozhu.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.tabLayout_statement)
    SlidingTabLayout mTabLayoutStatement;
    @BindView(R.id.order_list_view_pager)
    ViewPager mOrderListViewPager;

    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initData() {
        showBackButton(true);
        getCenterText().setText("我的卡券");
        titleDivider.setVisibility(View.GONE);


        List<String> mTitleList = new ArrayList<>();
        // This order must match the fragments below: usable is status 2, used is 3 and expired is
        // 1.
        mTitleList.addAll(Arrays.asList("可使用", "已使用", "已失效"));
        fragments.add(FragmentCoupons.newInstance(2));
        fragments.add(FragmentCoupons.newInstance( 3));
        fragments.add(FragmentCoupons.newInstance( 1));

        FragmentAdapter mTransactionOrderAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, mTitleList);
        mOrderListViewPager.setAdapter(mTransactionOrderAdapter);
        mTabLayoutStatement.setTabStripWidth(DisplayUtils.dp2px(context, 20.0F));
        mTabLayoutStatement.setTabTitleTextSize(15);
        // Relies on the tab layout's first child being its SlidingTabStrip; the cast fails
        // otherwise.
        SlidingTabStrip slidingTabStrip = (SlidingTabStrip) mTabLayoutStatement.getChildAt(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slidingTabStrip.getLayoutParams();
        // Lifts the strip 7dp above the bottom and fixes its height at 45dp.
        layoutParams.bottomMargin = DisplayUtils.dp2px(context, 7.0F);
        layoutParams.height = DisplayUtils.dp2px(context, 45.0F);
        slidingTabStrip.setLayoutParams(layoutParams);
        slidingTabStrip.setTabTripBalanceStatement();
        mTabLayoutStatement.setDistributeEvenly(true);
        mTabLayoutStatement.setViewPager(mOrderListViewPager);
        mTransactionOrderAdapter.notifyDataSetChanged();


    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter for this screen.
        return null;
    }
}
