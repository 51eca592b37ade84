package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * A bottom sheet whose frame is transparent, so the rounded top corners of the content's own
 * background show. It can be kept from closing by a downward swipe and given a minimum height.
 */
public class BottomSheetDialogCircle extends BottomSheetDialog {
    private boolean canSwipeClose = true;
    private int minHeight;

    public BottomSheetDialogCircle(Context context) {
        super(context);
    }

    public BottomSheetDialogCircle(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        applySheet();
    }

    public void setCanSwipeClose(boolean canSwipeClose) {
        boolean restore = canSwipeClose && !this.canSwipeClose;
        this.canSwipeClose = canSwipeClose;
        applySheet();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (restore && sheet != null) {
            BottomSheetBehavior.from(sheet).setHideable(true);
        }
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        applySheet();
    }

    /**
     * Works once the content is set; before that onStart applies it.
     */
    private void applySheet() {
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        sheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
        if (!canSwipeClose) {
            behavior.setHideable(false);
        }
        if (minHeight > 0) {
            sheet.setMinimumHeight(minHeight);
            behavior.setPeekHeight(minHeight);
        }
    }
}
