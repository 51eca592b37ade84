/*
 * Sets or clears a vendor status-bar flag on the window's layout params through reflection.
 */
package cn.lansabex.huozhu.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 魅族 Flyme（Android 6.0 以下）状态栏图标颜色。
 */
public class StatusBarUtil {

    /**
     * dark 为 true 时状态栏图标为深色。非 Flyme 系统没有这些字段，什么也不做。
     */
    public static void setMeizuStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, read with a null target; meizuFlags is an instance field
            // read from lp.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // Edits to lp take effect only once written back with setAttributes.
            window.setAttributes(lp);
        } catch (Exception e) {
            // 非魅族系统
        }
    }
}
