/*
 * Shows the customer service screen: a tab strip over a ViewPager with three QuesFragment pages,
 * one for each question category, plus ways to send feedback or call customer service. initData
 * sets the title bar, applies the fullscreen layout and builds the tabs. The right title-bar text
 * and the feedback row both open QuesTicklingActivity. titles and tabIcons are read together by
 * index in setupTabs and in the adapter's createTabView, so they must stay the same length.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactCenterActivity extends BaseActivity implements QuesTicklingView {


    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_question_tickling)
    LinearLayout llQuestionTickling;
    @BindView(R.id.ll_contact_customer)
    LinearLayout llContactCustomer;
    /**
     * Pages for the pager, built in setupTabs in title order; the adapter holds this same list.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Icons matched by index to titles: setupTabs reads tabIcons[i] for every title, so a title
     * without an icon throws ArrayIndexOutOfBoundsException.
     */
    private int[] tabIcons = {
            R.drawable.icon_ques_base_v2,
            R.drawable.icon_ques_order_v2,
            R.drawable.icon_ques_pay_v2
    };
    private List<String> titles;

    /**
     * The presenter comes from createPhotoFile, a QuesTicklingPresenter with this activity as its
     * QuesTicklingView.
     */
    @Override
    public BasePresenter createPresenter() {
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_center;
    }

    @Override
    public void initData() {
        getCenterText().setText("客服中心");
        applyFullscreenLayout();
        setupTabs();
        getRightText().setText("问题反馈");
        // Opens the same feedback screen as the ll_question_tickling row in onViewClicked.
        getRightText().setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, QuesTicklingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupTabs() {
        titles = new ArrayList<>();
        titles.add("基础问题");
        titles.add("订单问题");
        titles.add("支付问题");
        fragments = new ArrayList<>();
        // Tab index i becomes the fragment's argument; QuesFragment sends i + 1 as the question
        // type, so the first tab asks for type 1.
        for (int i = 0; i < titles.size(); i++) {
            QuesFragment quesFragment = QuesFragment.newInstance(i);
            fragments.add(quesFragment);
        }
        tabLayout.setCustomTabView(R.layout.custom_tab_hz, R.id.news_title);
        // Indicator width is 20 dp, converted to pixels for the current screen density.
        tabLayout.setTabStripWidth(DisplayUtils.dp2px(context, 20.0F));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setTitleTextColor(Color.WHITE, Color.WHITE);
        // The pager gets its adapter before it is attached to the tab layout, and the per-tab
        // icons and titles are set only after that.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        for (int i = 0; i < titles.size(); i++)
            tabLayout.setCustomTabItem(i, tabIcons[i], titles.get(i));
    }


    /**
     * Dispatches by view id: the feedback row opens QuesTicklingActivity, and the centre button
     * shows a dialog whose positive button dials the hotline through StringUtils.callPhone.
     */
    @OnClick({R.id.ll_question_tickling, R.id.circle_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_question_tickling:
                Intent intent = new Intent(context, QuesTicklingActivity.class);
                startActivity(intent);
                break;
            case R.id.circle_center:
                //  联系客服
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您正在联系示例物流客服");
                builder.setMessage("400-123-4567");
                // Not cancellable, so the back key or an outside tap does not close it; only the
                // two buttons do.
                builder.setCancelable(false);
                builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringUtils.callPhone(context, "400-123-4567");
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Serves pages straight from the shared fragments list, with the position equal to the tab
     * index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Inflates a tab view for index from the activity's titles and tabIcons; index must be
         * below the size of both.
         */
        public View createTabView(int index) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
            TextView textView = (TextView) view.findViewById(R.id.news_title);
            textView.setText(titles.get(index));
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView_title);
            imageView.setImageResource(tabIcons[index]);
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    /**
     * Returns a new presenter on each call, with this activity as its view.
     */
    public QuesTicklingPresenter createPhotoFile() {
        return new QuesTicklingPresenter(this);
    }
}
