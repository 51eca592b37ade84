/*
 * Turns a ViewPager's adapter into a row of tappable tabs inside this horizontal scroller.
 * setViewPager rebuilds the tabs from the current settings, makes each tap set the pager's page
 * and registers a page listener. That listener moves the strip's indicator, scrolls to keep the
 * current tab centred and recolours the titles. Most setters only store values that setViewPager
 * reads, so they must be called before it.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab row for a ViewPager: one tab per page titled by the adapter, a tap turns to that
 * page, and the strip's indicator follows the pager. Child 0 is the SlidingTabStrip.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroller. It holds one view per page, in page order.
     */
    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;
    /**
     * Zero means the default tab, a bare TextView. Any other value is inflated, and the title is
     * looked up by tabViewTextViewId.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int titleTextSize = 14;
    private int normalColor = 0xff666666;
    /**
     * Also used for the indicator once setTitleTextColor is called. The strip starts with its own
     * colour.
     */
    private int selectedColor = 0xfff5863e;
    private int tabPaddingDp = 16;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Read only in setViewPager: true gives every tab an equal share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Indicator width in px. */
    public void setTabStripWidth(int px) {
        tabStrip.setIndicatorWidth(px);
    }

    /** Title size in sp. */
    public void setTabTitleTextSize(int sp) {
        // Read only in setViewPager, so it affects only tabs built after the call.
        titleTextSize = sp;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTitleTextColor(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        // Title colours apply at the next page selection or setViewPager; the indicator colour
        // applies at once.
        tabStrip.setIndicatorColor(selected);
    }

    /** Horizontal padding of each tab, in dp. */
    public void setPadding(int dp) {
        // Used only for default TextView tabs. The vertical padding is half this value.
        tabPaddingDp = dp;
    }

    /** Gives tab index the title and an icon above it. Call after setViewPager. */
    public void setCustomTabItem(int index, int iconRes, String title) {
        // The icon goes above the title. Because setViewPager removes all tabs, a later
        // setViewPager drops this title and icon.
        TextView tv = titleOf(tabStrip.getChildAt(index));
        tv.setText(title);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so that pager no longer moves this strip.
        if (this.viewPager != null && pageChangeListener != null) this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // dp to px: 16 dp at density 3 gives 48 px horizontally and 24 px vertically.
        int padding = (int) (tabPaddingDp * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            } else {
                tab = new TextView(getContext());
                ((TextView) tab).setGravity(Gravity.CENTER);
                tab.setPadding(padding, padding / 2, padding, padding / 2);
            }
            TextView title = titleOf(tab);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            CharSequence pageTitle = adapter.getPageTitle(i);
            // A null page title leaves the tab's text as built or inflated.
            if (pageTitle != null) title.setText(pageTitle);
            // Zero width with weight 1 splits the row evenly. Otherwise each tab is as wide as its
            // content.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when tapped, so it uses whichever pager is attached at that
                    // moment.
                    SlidingTabLayout.this.viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tab, lp);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                // Scrolls so the tab sits in the middle. A tab at left 300, width 100, offset 0 in
                // a 500-wide row gives scrollTo(100), so the tab spans 200 to 300 of the visible
                // row. HorizontalScrollView clamps values outside the scroll range.
                if (tab != null) scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }

            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The listener fires only on changes, so the indicator and title colours are set here for
        // the page already showing.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0);
        selectTitle(viewPager.getCurrentItem());
    }

    private void selectTitle(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            titleOf(tabStrip.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
    }

    private TextView titleOf(View tab) {
        // Custom layouts need the text view id. A default tab is itself the TextView.
        return tabViewLayoutId != 0 ? (TextView) tab.findViewById(tabViewTextViewId) : (TextView) tab;
    }
}
