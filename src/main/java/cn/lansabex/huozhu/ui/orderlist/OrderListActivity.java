/*
 * Shows the order history screen: a pager of three order-list fragments, one per status tab, with
 * a styled sliding tab strip above it. initData builds the pages and their titles in matching
 * order and hands both to a FragmentAdapter. It then connects the tab layout to the pager.
 */
package cn.lansabex.huozhu.ui.orderlist;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.FragmentAdapter;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.view.SlidingTabLayout;
import cn.lansabex.huozhu.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderListActivity extends BaseActivity implements OrderListView {


    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.title_divider)
    View titleDivider;

    /**
     * The base class receives the presenter built by createPhotoFile, which ties a new
     * OrderListPresenter to this activity as its view.
     */
    @Override
    public BasePresenter createPresenter() {
        return createPhotoFile();
    }

    public OrderListPresenter createPhotoFile() {
        return new OrderListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void initData() {
        // titleDivider is dereferenced here, so it must be bound before initData runs.
        showBackButton(true);
        getCenterText().setText("订单记录");
        titleDivider.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.order_list_view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.order_list_tabLayout);

        List<String> titleList = new ArrayList<>();
        titleList.addAll(Arrays.asList("进行中", "已完成", "已取消"));
        // Page i gets FragmentOrder.newInstance(i), so indexes 0, 1 and 2 line up with the three
        // titles. The fragments list is appended to and never cleared.
        for (int i = 0; i < titleList.size(); i++) {
            fragments.add(FragmentOrder.newInstance(i));
        }

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titleList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setTabStripWidth(DisplayUtils.dp2px(context, 20f));
        tabLayout.setTabTitleTextSize(15);
        // Relies on the strip being the tab layout's first child and on its layout params being
        // FrameLayout params; otherwise these casts throw.
        SlidingTabStrip slidingTabStrip = (SlidingTabStrip) tabLayout.getChildAt(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slidingTabStrip.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(context, 7f);
        layoutParams.height = DisplayUtils.dp2px(context, 45f);

        // The edited params are set back so that the 45dp height and 7dp bottom margin take
        // effect.
        slidingTabStrip.setLayoutParams(layoutParams);
        slidingTabStrip.setTabTripBalanceStatement();
        tabLayout.setDistributeEvenly(true);   //设置文字平均分布
        tabLayout.setViewPager(viewPager);
        fragmentAdapter.notifyDataSetChanged();


    }


}
