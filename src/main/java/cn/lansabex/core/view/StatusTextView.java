package cn.lansabex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A filter label with an arrow after it. Grey means nothing chosen, orange a value chosen; the
 * arrow points down (0) while closed and up (180) while its list is open.
 */
public class StatusTextView extends LinearLayout {
    private static final int GRAY = Color.parseColor("#666666");
    private static final int ORANGE = Color.parseColor("#FF7E00");
    private final TextView text;
    private final TextView arrow;

    public enum STATUS {
        GRAY_0, ORANGE_0, GRAY_180, ORANGE_180
    }

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        // The label may come from android:text in the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text.setText(a.getText(0));
        a.recycle();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        arrow = new TextView(context);
        arrow.setText("▼");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        arrow.setPadding(6, 0, 0, 0);
        addView(text);
        addView(arrow);
        setStatus(STATUS.GRAY_0);
    }

    public void setStatus(STATUS status) {
        boolean orange = status == STATUS.ORANGE_0 || status == STATUS.ORANGE_180;
        boolean open = status == STATUS.GRAY_180 || status == STATUS.ORANGE_180;
        text.setTextColor(orange ? ORANGE : GRAY);
        arrow.setTextColor(orange ? ORANGE : GRAY);
        arrow.setRotation(open ? 180 : 0);
    }

    public String getTxt() {
        return text.getText().toString();
    }

    public void setText(CharSequence s) {
        text.setText(s);
    }

    public void setIvGone() {
        arrow.setVisibility(GONE);
    }

    /**
     * gray: the nearby filter is not the one in use; otherwise it shows orange.
     */
    public void setNearByStatus(boolean gray) {
        setStatus(gray ? STATUS.GRAY_0 : STATUS.ORANGE_0);
    }
}
