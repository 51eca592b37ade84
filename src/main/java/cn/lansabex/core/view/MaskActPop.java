package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A dimming mask over the whole screen with a picture just above the anchor view, shown as soon as
 * it is made. A tap anywhere closes it and tells the listener; dismiss closes it without telling.
 */
public class MaskActPop {
    private final PopupWindow popupWindow;
    private final View anchor;
    private final ImageView image;
    private OnCloseListener listener;
    private boolean closed;

    public interface OnCloseListener {
        void close();
    }

    public MaskActPop(Context context, View anchor, int drawableRes) {
        this.anchor = anchor;
        FrameLayout mask = new FrameLayout(context);
        image = new ImageView(context);
        image.setImageResource(drawableRes);
        mask.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        });
        popupWindow = new PopupWindow(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        popupWindow.setClippingEnabled(false);
        restart();
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the mask again unless it was closed, e.g. when the screen comes back. Waits for the
     * anchor to be laid out.
     */
    public void restart() {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (closed || popupWindow.isShowing() || anchor.getWindowToken() == null) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
                // Centred over the anchor, its bottom at the anchor's top.
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                int width = image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicWidth();
                params.leftMargin = Math.max(0, location[0] + anchor.getWidth() / 2 - width / 2);
                params.bottomMargin = anchor.getRootView().getHeight() - location[1];
                image.setLayoutParams(params);
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    public void dismiss() {
        closed = true;
        popupWindow.dismiss();
    }
}
