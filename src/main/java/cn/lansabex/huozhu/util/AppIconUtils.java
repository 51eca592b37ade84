/*
 * Switches which of two launcher entry activities is enabled through PackageManager, so the app's
 * launcher icon follows the isOAHome flag. Each branch disables one component and enables the
 * other, and DONT_KILL_APP keeps the running process alive while the change is applied.
 */
package cn.lansabex.huozhu.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 动态切换应用图标工具类
 */
public class AppIconUtils {
    
    // 默认启动入口 Activity
    public static final String SPLASH_ACTIVITY = "cn.lansabex.huozhu.ui.SplashActivity";
    // OA 入口 Activity
    public static final String OA_HOME_ACTIVITY = "cn.lansabex.huozhu.HomeActivity_OA";
    
    /**
     * 动态切换应用图标
     */
    public static void switchAppIcon(Context context, boolean isOAHome) {
        // Both ComponentNames take their package from context, so the two class-name constants
        // must be activities declared in that same package.
        PackageManager packageManager = context.getPackageManager();
        if (isOAHome) {
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, SPLASH_ACTIVITY),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, OA_HOME_ACTIVITY),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, OA_HOME_ACTIVITY),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, SPLASH_ACTIVITY),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
        // Logged after both enable-state calls, whichever branch ran.
        com.apkfuns.logutils.LogUtils.e("TAGsetIcon----success!!");
    }
}
