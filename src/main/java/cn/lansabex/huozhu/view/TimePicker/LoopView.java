/*
 * Draws the list items as rows of fixed height, with the selected item between two lines at the
 * middle. Touch events move the text with the finger and, on release, call select. select clamps
 * the index, redraws and tells the listener. setItems resets to the first item without telling the
 * listener, so callers that depend on the first item must act themselves.
 */
package cn.lansabex.huozhu.view.TimePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the selected item in the middle with offset items above and below. A drag
 * moves the selection by the rows dragged, a tap by the rows between the tap and the middle.
 */
public class LoopView extends View {

    protected List<String> items = new ArrayList<>();
    /**
     * Index into items. select keeps it within range, and it is 0 when the list is empty.
     */
    protected int selected;
    /**
     * Rows shown on each side of the middle. With wrap_content, 2 gives a height of 5 rows, which
     * is 200 dp.
     */
    protected int offset = 2;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    /**
     * downY is where the finger went down. dragY is the live offset added to every row while
     * dragging.
     */
    private float downY, dragY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the items and goes back to the first one.
     */
    public void setItems(List<String> items) {
        // Keeps the caller's list itself, so changes to it later show on the next draw.
        this.items = items == null ? new ArrayList<String>() : items;
        // Moves back to the first item without calling the listener.
        selected = 0;
        requestLayout();
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }

    /**
     * The selected item, or "" while there are none.
     */
    public String getItemString() {
        // Returns "" for an empty list.
        return selected < items.size() ? items.get(selected) : "";
    }

    protected void select(int index, boolean notify) {
        int old = selected;
        // Clamps into range. On an empty list, min gives -1 and max raises it to 0. The listener
        // hears only real changes.
        selected = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
        if (notify && old != selected && listener != null) listener.onItemSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // When the height is not exact, it is the middle row plus offset rows above and below.
            setMeasuredDimension(getMeasuredWidth(), itemHeight * (offset * 2 + 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(0xffdddddd);
        // Two lines frame the middle row.
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
        // Ascent is negative, so subtracting this average centres the text on y.
        float textMiddle = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Each item sits a whole number of rows from the middle, shifted by the live drag.
            // Rows beyond one row off-screen are skipped.
            float y = middle + (i - selected) * itemHeight + dragY;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == selected ? 0xff333333 : 0xffaaaaaa);
            canvas.drawText(items.get(i), getWidth() / 2f, y - textMiddle, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Stops a scrolling parent from taking the drag away.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragY = 0;
                // A move over a quarter row counts as a drag. At 80 px rows, dragging down 170 px
                // gives round(2.125) = 2 and selects two items earlier. A tap at y 360 in a 400 px
                // view gives round(160 / 80) = 2 and selects two items later.
                if (Math.abs(event.getY() - downY) > itemHeight / 4f) {
                    select(selected - Math.round((event.getY() - downY) / itemHeight), true);
                } else {
                    select(selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight), true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back with no selection change.
                dragY = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
