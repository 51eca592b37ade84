/*
 * Lays out the tabs in a row and paints the indicator bar along the bottom. SlidingTabLayout feeds
 * the pager's page and scroll fraction through onViewPagerPageChanged, and onDraw blends the
 * centre and width of that tab and the next one. Colour, width and style setters change fields
 * that onDraw reads.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs in a SlidingTabLayout. Draws the indicator under the selected tab, sliding with the
 * pager, indicatorWidth wide (0: the tab's width).
 */
public class SlidingTabStrip extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float thickness;
    private boolean rounded;
    private int indicatorWidth;
    private int position;
    private float positionOffset;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw when it has no background; clearing this flag makes the
        // indicator paint.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        // Default thickness is 2 dp in px.
        thickness = 2 * density;
        paint.setColor(0xfff5863e);
    }

    /** The statement style: a thicker indicator with round ends. */
    public void setTabTripBalanceStatement() {
        thickness = 3 * density;
        rounded = true;
        invalidate();
    }

    void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    /**
     * Stores the page and fraction from the pager's scroll callback; the next draw reads them.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing when the position has no tab, as before tabs are added.
        if (position >= getChildCount()) return;
        View tab = getChildAt(position);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        float width = tab.getWidth();
        // Blends toward the next tab. Tab 0 centred at 50, 100 wide, and tab 1 centred at 175, 150
        // wide, at offset 0.4 give centre 100 and width 120.
        if (positionOffset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
            width += (next.getWidth() - width) * positionOffset;
        }
        // A fixed indicatorWidth keeps the bar the same size while its centre slides.
        float half = (indicatorWidth > 0 ? indicatorWidth : width) / 2f;
        RectF rect = new RectF(center - half, getHeight() - thickness, center + half, getHeight());
        // A radius of half the thickness gives the rounded style semicircular ends.
        canvas.drawRoundRect(rect, rounded ? thickness / 2 : 0, rounded ? thickness / 2 : 0, paint);
    }
}
