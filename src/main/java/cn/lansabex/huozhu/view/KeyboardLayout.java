package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * FrameLayout that tells its listener when the soft keyboard opens or closes, with the keyboard's
 * height: the part of the window below the visible frame, counted once it is over a quarter of the
 * screen.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private KeyboardLayoutListener listener;
    private boolean active;
    private int keyboardHeight;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                getWindowVisibleDisplayFrame(frame);
                int screenHeight = getRootView().getHeight();
                int height = screenHeight - frame.bottom;
                boolean nowActive = height > screenHeight / 4;
                if (nowActive != active || (nowActive && height != keyboardHeight)) {
                    active = nowActive;
                    keyboardHeight = nowActive ? height : 0;
                    if (listener != null) listener.onKeyboardStateChanged(active, keyboardHeight);
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }
}
