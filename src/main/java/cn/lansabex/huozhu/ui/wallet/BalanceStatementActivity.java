/*
 * Hosts two BalanceDetailFragment tabs in a ViewPager under a SlidingTabLayout. initData first
 * builds the titles and fragments, then initViewPager hands both lists to a FragmentAdapter,
 * styles the tab strip and links it to the pager. The static setTabIndicatorPadding works on a
 * different widget, a TabLayout. It reaches the private mTabStrip field by reflection and gives
 * every tab equal width with left and right margins given in dp.
 */
package cn.lansabex.huozhu.ui.wallet;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.FragmentAdapter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.view.SlidingTabLayout;
import cn.lansabex.huozhu.view.SlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 收支明细
 */
public class BalanceStatementActivity extends BaseActivity {
    @BindView(R.id.viewPager_statement)
    ViewPager viewPagerStatement;
    @BindView(R.id.tabLayout_statement)
    SlidingTabLayout tabLayoutStatement;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_statement;
    }

    @Override
    public void initData() {
        getCenterText().setText("交易明细");
        // Must run before initViewPager, which passes the titles and fragments lists to the
        // adapter.
        createPhotoFile();
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        initViewPager();
    }

    private void createPhotoFile() {
        titles = new ArrayList<>();
        titles.add("流水明细");
        titles.add("充值明细");
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // The loop index becomes the fragment's tab argument, so the first title's page
            // requests type "1" and the second type "2".
            BalanceDetailFragment fragment = BalanceDetailFragment.newInstance(i);
            fragments.add(fragment);
        }
    }


    private void initViewPager() {
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPagerStatement.setAdapter(pagerAdapter);
        // The 20 dp strip width is converted to pixels for the current screen density.
        tabLayoutStatement.setTabStripWidth(DisplayUtils.dp2px(context, 20.0F));
        tabLayoutStatement.setTabTitleTextSize(15);
        ((SlidingTabStrip) tabLayoutStatement.getChildAt(0)).setTabTripBalanceStatement();
        tabLayoutStatement.setDistributeEvenly(true);
        // Linked last, after the adapter is set and the strip is styled.
        tabLayoutStatement.setViewPager(viewPagerStatement);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 设置TabLayout的Indicator宽度
     *
     * @param tabLayout   TabLayout
     * @param padding_left   左边间距
     * @param padding_right  右边间距
     */
    public static void setTabIndicatorPadding(TabLayout tabLayout, int padding_left, int padding_right) {
        //拿到tabLayout的mTabStrip属性
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to pixels with the system display metrics and truncates: 10 dp at density
        // 2.0 gives 20 px, and 10 dp at 1.5 gives 15 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_left, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding_right, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Clears each tab's own padding, so only the margins below space the tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the strip's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
