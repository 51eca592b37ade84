/*
 * Builds the stars as TextView children and colours them by countSelected, so every change goes
 * through setCountSelected. Changing countNum drops all children and rebuilds them through
 * buildStars. The rebuild then reapplies the stored selection and the current canEdit state. Each
 * tap handler reads canEdit when the tap happens and updates the stars before it calls the
 * listener.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of stars (5 unless setCountNum says otherwise); the first countSelected are lit. While
 * editable, tapping star n selects n stars and tells the listener.
 */
public class XLHRatingBar extends LinearLayout {
    private static final int LIT = Color.parseColor("#FFB400");
    private static final int DIM = Color.parseColor("#DDDDDD");
    private int countNum = 5;
    /**
     * Starts at 0 and stays within 0..countNum, because every write goes through setCountSelected.
     */
    private int countSelected;
    private boolean canEdit;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    /**
     * A rebuild clamps the kept selection to the new size: 4 selected, then setCountNum(3), leaves
     * 3 lit.
     */
    public void setCountNum(int countNum) {
        this.countNum = countNum;
        buildStars();
    }

    public void setCountSelected(int countSelected) {
        // Clamps out-of-range input. For example, 7 of 5 lights 5, and -2 lights none.
        this.countSelected = Math.max(0, Math.min(countSelected, countNum));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.countSelected ? LIT : DIM);
        }
    }

    /**
     * Only changes the stars that exist now; buildStars reads canEdit again for the stars it
     * creates.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(canEdit);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void buildStars() {
        // Removes every child, not only the stars, before it adds countNum new ones.
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            // The star is 1-based and captured per star, so a tap on the third star (i = 2)
            // selects 3.
            final int count = i + 1;
            TextView star = new TextView(getContext());
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            star.setPadding(4, 0, 4, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at tap time, so it follows any later setCanEdit call.
                    if (!canEdit) {
                        return;
                    }
                    // The stars change first, so the listener sees the bar already showing count.
                    setCountSelected(count);
                    if (listener != null) {
                        listener.onChange(count);
                    }
                }
            });
            // Read-only stars let touches through to the row they sit in.
            star.setClickable(canEdit);
            addView(star);
        }
        // Recolours the new stars with the kept value and clamps it if countNum shrank.
        setCountSelected(countSelected);
    }
}
