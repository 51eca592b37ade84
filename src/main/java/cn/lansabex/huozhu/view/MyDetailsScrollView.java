/*
 * A NestedScrollView whose first child starts with a screen-tall space view, so the real content
 * begins below the visible area and the scroll comes to rest at 45% of the screen height. Touches
 * that land on that space are handed to a separate dispatch view instead of scrolling this one.
 * Each scroll step is passed to an optional listener, slides a title bar in or out and changes a
 * mask gradient. When a finger lifts, or a fling runs after the lift, the view snaps to the
 * resting offset if it is at or above it. setDispatchView must run once the child exists, and
 * setTitleStatus and setMaskStatus must run before the first scroll, because the scroll callback
 * uses the title view, the mask and the gradient directly.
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

public class MyDetailsScrollView extends NestedScrollView {

    MyScrollViewListener myScrollViewListener;
    View emptyView;
    View dispatchView;
    int topId;
    int bottomId;
    private View titleLayout;
    private ObjectAnimator showAnimator, hideAnimator;
    /**
     * Default used in the hide threshold until setTitleStatus replaces it with the title view's
     * current height, which is 0 if that view has not been laid out yet.
     */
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
     * Height in dp taken off the screen height, both for the space view and for the title
     * threshold; at 0 the space view is a full screen tall. It is static, so every instance shares
     * it.
     */
    public static int minHeight = 0;
    /**
     * Set when a nested fling starts and cleared only by the snap that checkPosition posts;
     * together with isTouchUp it makes each scroll step of a fling after the lift re-check the
     * resting position.
     */
    private boolean isFling = false;
    /**
     * False while a finger moves outside the space view, true again after it lifts or the gesture
     * is cancelled.
     */
    private boolean isTouchUp = true;
    private View moneyView;

    public MyDetailsScrollView(Context context) {
        super(context);
    }

    public MyDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor wires up the space view, and only when children already exist;
        // children inflated from XML are added after construction, so callers normally call
        // setDispatchView themselves.
        if (getChildCount() > 0) {
            setDispatchView(null);
        }
    }

    /**
     * Requires child 0 to be a LinearLayout that holds R.id.space_view. Sizes that space to the
     * screen height minus minHeight dp, so a 2000 px screen with minHeight 0 gives a 2000 px gap,
     * and registers the scroll listener.
     */
    private void initSpaceView() {
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#444444"), Color.parseColor("#ffffff")});
        final int height = DisplayUtils.getScreenHeight(getContext());
        final LinearLayout linearLayout = (LinearLayout) getChildAt(0);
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

                // The threshold is the space height minus the title height. With a 2000 px screen
                // and a 150 px title, scrollY 1850 or more hides the title and darkens the mask,
                // and anything less shows it. One branch runs on every scroll step, and the
                // animator checks stop it from restarting.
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

                // Runs the snap check on each scroll step of a fling that happens after the lift;
                // the posted snap clears isFling, which ends the repeats.
                if (isFling && isTouchUp) {
                    checkPosition();
                }

            }
        });

    }

    /**
     * Call after the child LinearLayout exists; each call builds a new gradient and registers the
     * scroll listener again.
     */
    public void setDispatchView(View dispatchView) {
        initSpaceView();
        this.dispatchView = dispatchView;
    }


    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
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
        // exceeds vertical, this view does not intercept, so a child can keep a sideways drag.
        // Example: moves of (5,2) and then (3,1) give 8 against 3, so it returns false.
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
        // A touch inside the space view goes only to dispatchView and never reaches this view's
        // own scrolling. Any other touch updates the finger state, snaps on release and is then
        // handled normally. An exception is printed and the event is reported as not handled.
        boolean isDispatched = false;
        try {
            if (isViewUnder(emptyView, (int) ev.getX(), (int) ev.getY()) && dispatchView != null) {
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
        // False when no money view has been set.
        return moneyView != null && moneyView.getVisibility() == View.VISIBLE;
    }

    public void setTopAndBottomId(int topId, int bottomId) {
        this.topId = topId;
        this.bottomId = bottomId;
    }


    public int getBottomHeight() {
        // The resting offset is 45% of the screen height, for example 900 px on a 2000 px screen.
        return (int) (DisplayUtils.getScreenHeight(getContext()) * 0.45);
    }

    /**
     * Snaps only when scrolled no further than the resting offset. On a 2000 px screen, scrollY
     * 400 moves to 900, while 1200 is left where it is. The snap is posted so it runs after the
     * current touch or scroll callback, and fling(0) stops a running fling before the smooth
     * scroll.
     */
    public void checkPosition() {
        int minHeight = getBottomHeight();
        if (getScrollY() <= minHeight) {
            post(new Runnable() {
                @Override
                public void run() {
                    isFling = false;
                    fling(0);
                    smoothScrollTo(0, minHeight);
                    postInvalidate();
                }
            });
        }
    }

    public void initPosition(final boolean hasHeight, final boolean isForceScroll) {
        // The 100 ms delay lets layout settle. The view then stops any fling and scrolls to the
        // resting offset whatever its current position.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowMoneyView()) {
                    moneyView.getHeight();
                }
                int minHeight = getBottomHeight();
                isFling = false;
                fling(0);
                smoothScrollTo(0, minHeight);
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
        // Starts only from the fully hidden position and only when not already running, so the
        // call from every scroll step does nothing once the title is shown.
        if (!showAnimator.isRunning() && titleLayout.getTranslationY() == -titleLayout.getHeight()) {
            showAnimator.start();
        }
        // Alpha 0 makes the mask gradient transparent while the title is visible.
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
        // Alpha 160 out of 255 leaves the mask partly see-through while the title is hidden.
        gradientDrawable.setAlpha(160);
        mask.setBackground(gradientDrawable);
    }

    public void setTitleStatus(View titleLayout) {
        this.titleLayout = titleLayout;
        // The height is read at once, so call this after the title view is laid out; before that,
        // getHeight returns 0.
        titleHeight = this.titleLayout.getHeight();
        LogUtils.e("titleHeight=" + titleHeight);
    }

    public void setMaskStatus(View mask) {
        this.mask = mask;
    }

    public void setShowMoneyView(View moneyView) {
        this.moneyView = moneyView;
    }


    /**
     * Moves the event point, which is relative to this view, into screen coordinates and tests it
     * against the view's screen rectangle, with left and top inclusive and right and bottom
     * exclusive. Example: with this view at (0,200), a touch at (50,100) is (50,300) on screen,
     * which lies inside a 100x100 view at (0,250). A null view always gives false.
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
