/*
 * Adds swipe-to-close to an activity. attachToActivity moves the window's root view inside this
 * layout, so it must run after the content is set, as SwipeBackActivity does in onPostCreate. A
 * touch-down near the left edge marks the gesture, the drag helper then moves the content, and
 * DragCallback tracks its offset, notifies listeners and finishes the activity at full width. On
 * release the content settles out or back, frame by frame through computeScroll, and drawChild
 * paints a shadow beside it.
 */
package cn.lansabex.core.me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content. A drag that starts within edgeSize of a tracked edge moves the
 * content with the finger; let go past SCROLL_THRESHOLD of the width (or flung that way) it slides
 * out and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * A bit flag; edgeFlag and setShadow test it with &, and only the left edge is handled.
     */
    public static final int EDGE_LEFT = 1;
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private int edgeSize;
    private int edgeFlag = EDGE_LEFT;
    private boolean enable = true;
    private boolean edgeTouched;
    private boolean overThreshold;
    private float scrollPercent;
    private int contentLeft;
    private Drawable shadowLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp rounded to pixels, e.g. density 3 gives 60.5, stored as 60.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeFlag = edgeFlags;
    }

    public void setShadow(int resId, int edgeFlag) {
        if ((edgeFlag & EDGE_LEFT) != 0) {
            shadowLeft = ContextCompat.getDrawable(getContext(), resId);
            invalidate();
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Moves the window's root view into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The window's first child is taken as the whole content.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || contentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // With edgeSize 60, a down at x 45 counts, while one at x 80 does not; the flag then
            // decides tryCaptureView for the whole gesture.
            edgeTouched = (edgeFlag & EDGE_LEFT) != 0 && ev.getX() <= edgeSize;
            if (edgeTouched) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
        }
        // Exceptions of these two types from the drag helper are swallowed, and the event goes on
        // to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps a dragged content where it is when something asks for a new layout.
        if (contentView != null && contentLeft != 0) {
            // Moves by the difference, e.g. contentLeft 300 with a new left of 0 shifts the
            // content by 300.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn only while the content is moved right, in a strip as wide as the drawable just
        // left of the content.
        if (child == contentView && shadowLeft != null && contentLeft > 0) {
            shadowLeft.setBounds(child.getLeft() - shadowLeft.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
            shadowLeft.draw(canvas);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // True while a settle is still moving; the posted invalidate brings the next frame and
        // another call here.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a gesture that began at the tracked edge can drag, and only the content view.
            return edgeTouched && child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Gives 1 or 0; the value acts as an on/off flag, not a distance.
            return edgeFlag & EDGE_LEFT;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the offset within 0 and the width, e.g. width 1080 turns -20 into 0 and 1200
            // into 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Offset 324 of width 1080 gives 0.3, which reaches the threshold.
            scrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            // Listeners hear once per crossing; falling back below resets the flag for the next
            // crossing.
            if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            } else if (scrollPercent < SCROLL_THRESHOLD) {
                overThreshold = false;
            }
            // At full width the activity finishes without a transition; isFinishing stops a second
            // finish.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling slides out and any leftward one slides back. With no speed,
            // release at 0.31 slides out, while exactly 0.3 slides back.
            boolean out = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD);
            // The invalidate starts the computeScroll loop that runs the settle.
            dragHelper.settleCapturedViewAt(out ? releasedChild.getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                // Listeners get the drag helper's new state with the last known percentage.
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
