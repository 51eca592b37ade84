package cn.lansabex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A panel (the first child) that slides up from the bottom over what lies behind, e.g. a map.
 * Only its top "visible" pixels show; the user drags it up and down, and the code moves it with
 * setPanelHeight, scrollTo and scrollToBottom. Touches outside the panel pass through.
 */
public class SimpleSlideView extends FrameLayout {
    private int visible;
    private final int touchSlop;
    private float downY;
    private float downVisible;
    private boolean dragging;

    public SimpleSlideView(Context context) {
        this(context, null);
    }

    public SimpleSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelHeight(int px) {
        scrollTo(px);
    }

    /**
     * The panel shows as much as that view is high.
     */
    public void setPanelHeight(View view) {
        scrollTo(view.getHeight());
    }

    /**
     * Slides the panel down out of sight.
     */
    public void scrollToBottom() {
        scrollTo(0);
    }

    /**
     * Slides the panel so that y pixels of it show.
     */
    public void scrollTo(int y) {
        visible = y;
        View panel = getPanel();
        if (panel != null && panel.getHeight() > 0) {
            panel.animate().translationY(offsetFor(panel, y)).setDuration(200).start();
        }
    }

    private View getPanel() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private float offsetFor(View panel, float shown) {
        return Math.max(0, panel.getHeight() - Math.max(0, shown));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        if (panel != null) {
            panel.setTranslationY(offsetFor(panel, visible));
        }
    }

    private boolean onPanel(MotionEvent ev) {
        View panel = getPanel();
        return panel != null && ev.getY() >= panel.getTop() + panel.getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                View panel = getPanel();
                downVisible = panel == null ? 0 : panel.getHeight() - panel.getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop && onPanel(ev)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onPanel(ev)) {
                    return false;
                }
                downY = ev.getY();
                downVisible = panel.getHeight() - panel.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float shown = Math.min(panel.getHeight(), downVisible + downY - ev.getY());
                panel.setTranslationY(offsetFor(panel, shown));
                visible = (int) Math.max(0, shown);
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
