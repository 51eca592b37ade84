/*
 * Builds a PopupWindow that takes the size of its content view and has a transparent background.
 * The builder makes the window at once, and each setter applies its value straight to that window.
 * create hands back the same instance, so the setters take effect in whatever order they are
 * called.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow sized to its content, made through PopupWindowBuilder.
 */
public class CustomPopWindow extends PopupWindow {

    private CustomPopWindow(Context context) {
        super(context);
        // WRAP_CONTENT in both directions lets the popup take the measured size of whatever view
        // setView installs.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is what lets a touch outside close the window.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.setContentView(view);
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.setFocusable(focusable);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            window.setOutsideTouchable(outsideTouchable);
            return this;
        }

        /**
         * Returns the one window made in the constructor on every call, so two create calls share
         * a popup, and setters called later still change it.
         */
        public CustomPopWindow create() {
            return window;
        }
    }
}
