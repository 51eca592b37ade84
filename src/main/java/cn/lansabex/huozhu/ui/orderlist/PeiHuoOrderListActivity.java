/*
 * Shows a second order history screen with the same three status tabs. Each tab is backed by a
 * FragmentPeoHuoOrder page for its index. The screen uses its own layout and creates no presenter.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.FragmentAdapter;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeiHuoOrderListActivity extends BaseActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.title_divider)
    View titleDivider;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list_supei;
    }

    /**
     * Expects titleDivider to be bound before this runs, since it is hidden right away.
     */
    @Override
    public void initData() {
        getCenterText().setText("订单记录");
        showBackButton(true);
        titleDivider.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.order_list_view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.order_list_tabLayout);
        // Tab padding of 16 is set here instead of the strip sizing that OrderListActivity
        // applies.
        tabLayout.setPadding(16);
        List<String> titleList = new ArrayList<>();
        titleList.addAll(Arrays.asList("进行中", "已完成", "已取消"));
        // Page i matches title i. initData appends to fragments without clearing the list, so it
        // expects a single call.
        for (int i = 0; i < titleList.size(); i++) {
            fragments.add(FragmentPeoHuoOrder.newInstance(i));
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setDistributeEvenly(true);   //设置文字平均分布
        tabLayout.setViewPager(viewPager);
        fragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null, so no presenter is attached to this screen.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
