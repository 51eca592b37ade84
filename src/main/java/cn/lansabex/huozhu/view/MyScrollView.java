/*
 * A NestedScrollView whose first child starts with a screen-tall space view, so touches on that
 * space, and on part of the cl_time area, can be handed to a separate dispatch view. After a
 * release or fling, the view snaps so that the divider_detail view in the content lands at an
 * offset measured from ll_time. Each scroll step is passed to an optional listener, slides a title
 * bar in or out and changes a mask gradient. The snap target y is state shared between
 * checkPosition, initPosition and getBottomHeight. setEnableMapView can turn off the hand-over for
 * the space view.
 */
package cn.lansabex.huozhu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;

import com.apkfuns.logutils.LogUtils;

public class MyScrollView extends NestedScrollView {

    MyScrollViewListener myScrollViewListener;
    View emptyView;
    View dispatchView, pager;
    private View titleLayout;
    private ObjectAnimator showAnimator, hideAnimator;
    private int titleHeight = 100;
    private View mask;
    private GradientDrawable gradientDrawable;
    //上一次触摸点的坐标
    private float xLast;
    private float yLast;
    //手指移动距离
    private float xDistance;
    private float yDistance;
    /**
     * Final and 0 here, so the space view is a full screen tall and the title threshold is the
     * screen height minus the title height.
     */
    public final static int minHeight = 0;
    private boolean isFling = false;
    private boolean isTouchUp = true;
    private View moneyView;
    /**
     * The last snap target computed, read by getBottomHeight. It starts at 100 and is reset to 0
     * at the start of every recomputation.
     */
    int y = 100;
    /**
     * When false, touches on the space view stay with this view instead of going to dispatchView;
     * the cl_time route is not affected.
     */
    private boolean isEnableMapView = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs whatever the child count. initSpaceView returns early when no child is attached
        // yet, so the scroll listener is registered only when setDispatchView is called again
        // later.
        setDispatchView(null, null);
    }

    /**
     * The gradient is created before the early return, so the title callbacks have one after any
     * setDispatchView call. When a child exists, this sizes R.id.space_view to the screen height
     * minus minHeight dp and registers the scroll listener.
     */
    private void initSpaceView() {
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#444444"), Color.parseColor("#ffffff")});
        final int height = DisplayUtils.getScreenHeight(getContext());
        final LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        if (linearLayout == null) {
            return;
        }
        emptyView = linearLayout.findViewById(R.id.space_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        params.height = height - DisplayUtils.dpToPx(getContext(), minHeight);
        emptyView.setLayoutParams(params);
        this.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (myScrollViewListener != null) {
                    myScrollViewListener.onScroll(scrollY);
                }

                // Example: with a 2000 px screen and a 150 px title, scrollY 1850 or more hides
                // the title and darkens the mask, and anything less shows it. One branch runs on
                // every scroll step.
                if (scrollY >= height - DisplayUtils.dpToPx(getContext(), minHeight) - titleHeight) {
                    if (myScrollViewListener != null) {
                        myScrollViewListener.onHideTitle();
                    }
                    onHideTitle();
                } else if (scrollY < (height - DisplayUtils.dpToPx(getContext(), minHeight) - titleHeight)) {
                    if (myScrollViewListener != null) {
                        myScrollViewListener.onShowTitle();
                    }
                    onShowTitle();
                }

                View contentView = getChildAt(0);
                //判断是否到底
                if (contentView != null && contentView.getMeasuredHeight() == getScrollY() + getHeight() && myScrollViewListener != null) {
                    myScrollViewListener.onScrollTop();
                }

                // Snaps on each scroll step of a fling that happens after the finger lifted; a
                // posted snap clears isFling, but a check that does not post leaves it set.
                if (isFling && isTouchUp) {
                    checkPosition();
                }

            }
        });

    }

    public void setDispatchView(View dispatchView, View pager) {
        initSpaceView();
        this.dispatchView = dispatchView;
        this.pager = pager;
    }


    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // Marks that a fling is under way so the scroll listener starts checking the divider
        // position.
        isFling = true;
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtils.e("onNestedFling velocityY=" + velocityY + "consumed " + consumed);

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.e("onNestedPreFling velocityY=" + velocityY);

        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Adds up absolute finger travel on each axis since ACTION_DOWN. Once horizontal travel
        // exceeds vertical, this view does not intercept, and a child keeps the sideways drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance > yDistance) {
                    return false;
                }

        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // There are three routes. A touch on the space view goes to dispatchView when that route
        // is enabled. A touch inside cl_time but outside ll_time, ll_address and my_location also
        // goes to dispatchView. Any other touch updates the finger state and is scrolled here. A
        // view that is not found counts as not under the touch, and an exception is printed with
        // the event reported as not handled.
        boolean isDispatched = false;
        try {
            if (isViewUnder(emptyView, (int) ev.getX(), (int) ev.getY()) && dispatchView != null && isEnableMapView) {
                isDispatched = dispatchView.dispatchTouchEvent(ev);

            } else if (dispatchView != null && isViewUnder(findViewById(R.id.cl_time), (int) ev.getX(), (int) ev.getY()) &&
                    !isViewUnder(findViewById(R.id.ll_time), (int) ev.getX(), (int) ev.getY())
                    && !isViewUnder(findViewById(R.id.ll_address), (int) ev.getX(), (int) ev.getY())
                    && !isViewUnder(findViewById(R.id.my_location), (int) ev.getX(), (int) ev.getY())
            ) {
                isDispatched = dispatchView.dispatchTouchEvent(ev);
            } else {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isTouchUp = true;
                        checkPosition();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchUp = false;
                        break;

                }
                isDispatched = super.dispatchTouchEvent(ev);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDispatched;
    }

    public boolean isShowMoneyView() {
        // moneyView is read directly, so setShowMoneyView must have been called before
        // checkPosition or initPosition runs.
        return moneyView.getVisibility() == View.VISIBLE;
    }

    /**
     * The target is the on-screen gap from the top of ll_time to the top of divider_detail, plus 2
     * px and the money view height when it is visible, minus dpToPx of 0. Example: with ll_time at
     * 1200 and the divider at 1900 and no money view, y is 702 minus that term. The scroll is
     * posted only when the divider sits at or below the screen height minus the money view height;
     * otherwise only y changes.
     */
    public void checkPosition() {

        y = 0;
        View view = findViewById(R.id.divider_detail);
        int[] item1Location = new int[2];
        view.getLocationOnScreen(item1Location);
        int[] item6Location = new int[2];
        findViewById(R.id.ll_time).getLocationOnScreen(item6Location);
        int moneyHeight = 0;
        if (isShowMoneyView()) {
            moneyHeight = moneyView.getHeight();
        }
        y = item1Location[1] - item6Location[1] - DisplayUtils.dpToPx(getContext(), 0) + 2 + moneyHeight;
        if (item1Location[1] >= DisplayUtils.getScreenHeight(getContext()) - moneyHeight) {
            final int target = y;
            post(new Runnable() {
                @Override
                public void run() {
                    isFling = false;
                    fling(0);
                    smoothScrollTo(0, target);
                    postInvalidate();
                }
            });
        }
    }

    public int getBottomHeight() {
        // Returns the last target computed, which is 0 while an initPosition run is still pending.
        return y;
    }

    /**
     * Sets y to 0 at once, then after 100 ms measures y the same way checkPosition does. It
     * scrolls when isForceScroll is set or the divider lies at or below the screen height minus
     * the status bar height. hasHeight adds 35 dp to the target, so a y of 702 becomes 702 plus 35
     * dp in pixels.
     */
    public void initPosition(final boolean hasHeight, final boolean isForceScroll) {
        y = 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.divider_detail);
                int[] item1Location = new int[2];
                view.getLocationOnScreen(item1Location);
                int[] item6Location = new int[2];
                findViewById(R.id.ll_time).getLocationOnScreen(item6Location);
                int moneyHeight = 0;
                if (isShowMoneyView()) {
                    moneyHeight = moneyView.getHeight();
                }
                y = item1Location[1] - item6Location[1] - DisplayUtils.dpToPx(getContext(), 0) + 2 + moneyHeight;
                if (isForceScroll || item1Location[1] >= DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.getStatusBarHeight(getContext())) {
                    isFling = false;
                    fling(0);
                    if (hasHeight) {
                        y = y + DisplayUtils.dpToPx(getContext(), 35);
                    }
                    smoothScrollTo(0, y);
                }
            }
        }, 100);
    }


    //滚动的回调接口
    public interface MyScrollViewListener {

        void onScroll(int scrollY);

        void onShowTitle();

        void onHideTitle();

        void onScrollTop();

    }

    //让外部能够使用setMyScrollViewListener()这个方法设置监听器
    public void setMyScrollViewListener(MyScrollViewListener myScrollViewListener) {
        this.myScrollViewListener = myScrollViewListener;
    }

    public void onShowTitle() {
        if (showAnimator == null) {
            // Built once, with the title height at the time of first use, and reused after that.
            showAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", -titleLayout.getHeight(), 0);
            showAnimator.setDuration(200);
        }
        // Starts only from the fully hidden position and only when not already running, so
        // repeated calls from scroll steps do nothing.
        if (!showAnimator.isRunning() && titleLayout.getTranslationY() == -titleLayout.getHeight()) {
            showAnimator.start();
        }
        // Alpha 0 makes the mask transparent while the title is shown, and the hide path uses 160
        // out of 255.
        gradientDrawable.setAlpha(0);
        mask.setBackground(gradientDrawable);
    }

    public void onHideTitle() {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY", 0, -titleLayout.getHeight());
            hideAnimator.setDuration(200);
        }

        if (!hideAnimator.isRunning() && titleLayout.getTranslationY() == 0) {
            hideAnimator.start();
        }
        gradientDrawable.setAlpha(160);
        mask.setBackground(gradientDrawable);
    }

    public void setTitleStatus(View titleLayout) {
        this.titleLayout = titleLayout;
        // The height is read at once, so call this after the title view is laid out, or the
        // threshold uses 0.
        titleHeight = this.titleLayout.getHeight();
        LogUtils.e("titleHeight=" + titleHeight);
    }

    public void setMaskStatus(View mask) {
        this.mask = mask;
    }

    public void setShowMoneyView(View moneyView) {
        this.moneyView = moneyView;
    }

    public void setEnableMapView(boolean enableMapView) {
        isEnableMapView = enableMapView;
    }

    /**
     * Moves the touch point from this view's coordinates into screen coordinates and tests it
     * against the view's screen rectangle, with right and bottom exclusive. For example, this view
     * at (0,200) and a touch at (50,100) give (50,300). A null view gives false.
     */
    private boolean isViewUnder(View view, int x, int y) {
        if (view == null) return false;
        //view所在位置
        final int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        //myView所在位置
        final int[] myViewLocation = new int[2];
        getLocationOnScreen(myViewLocation);
        //触点位置
        final int eventX = myViewLocation[0] + x;
        final int eventY = myViewLocation[1] + y;
        if (eventX < viewLocation[0] || eventX >= viewLocation[0] + view.getWidth()
                || eventY < viewLocation[1] || eventY >= viewLocation[1] + view.getHeight())

            return false;
        return true;
    }

}
