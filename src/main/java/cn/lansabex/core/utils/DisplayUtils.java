/*
 * Static helpers for screen geometry: dp/sp/px conversions, screen width and height,
 * navigation-bar, status-bar and notch heights, and screenshots taken from the decor view's
 * drawing cache. Height depends on a chain of calls. getScreenHeight subtracts
 * getNavigationBarHeightIfShown from the real display height. That method first checks a
 * brand-dependent global setting, then whether the window's navigation-bar background view is
 * visible, then reads the framework dimension guarded by hasNavigationBar. Several lookups use
 * reflection into hidden platform classes, and failures there become default values. Several
 * methods cast the Context to Activity.
 */
package cn.lansabex.core.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.apkfuns.logutils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {
    /**
     * Throwing here means even reflective instantiation produces no object.
     */
    private DisplayUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Yields 0 when hasNavigationBar says there is no bar, or when the framework has no
        // navigation_bar_height dimension, since getIdentifier returns 0 for a missing resource.
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    //获取真实屏幕高度
    public static int getRealScreenHeight(Context context) {
        Point realSize = new Point();
        // A non-Activity context leaves the Point at its initial (0, 0), so the result is 0. The
        // real size includes the system bar areas.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(realSize);
        }
        return realSize.y;
    }

    /**
     * 检查是否存在NavigationBar
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        if (null != context) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            // Any property value other than "1" or "0", including the null returned when the
            // lookup fails, leaves the framework flag in charge. Without the flag, the answer
            // falls back to the absence of a permanent menu key, and a null context gives false.
            if (id != 0) {
                boolean showNavigationBar = rs.getBoolean(id);
                // qemu.hw.mainkeys 为 "1" 时没有导航栏,为 "0" 时有导航栏
                String navBarOverride = getQemuMainKeys();
                if (!"1".equals(navBarOverride)) {
                    hasNavigationBar = "0".equals(navBarOverride) ? true : showNavigationBar;
                }
            } else {
                hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }
        return hasNavigationBar;
    }


    private static String getQemuMainKeys() {
        // The property is read through the hidden SystemProperties.get(String) via reflection,
        // only on API 19 and later. Earlier releases and any reflective failure return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                return (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static void setPopupLayoutInScreen(PopupWindow popupWindow, boolean layoutInScreen) {
        // Below API 21 nothing changes. Otherwise the private mLayoutInScreen field is written by
        // reflection, and a missing field or denied access is only printed, leaving the popup as
        // it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Field mLayoutInScreenField;
        try {
            mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(popupWindow, layoutInScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // The log lines only record inputs, and the status-bar height is logged but not
        // subtracted. The result is the real height minus the shown navigation bar, e.g. 2340 -
        // 126 = 2214 px.
        LogUtils.i("getScreenHeightReally:" + getRealScreenHeight(context));
        LogUtils.i("getScreenHeight:" + metric.heightPixels);
        LogUtils.i("getScreenHeightNav:" + getNavigationBarHeightIfShown(context));
        LogUtils.i("getScreenHeightStatus:" + getStatusBarHeight(context));
        return getRealScreenHeight(context) - getNavigationBarHeightIfShown(context);
    }

    /**
     * Two branches report the status bar height as the notch height; the RomUtils.isHuawei()
     * branch uses index 1 of getHuaweiNotchSize. Lookup failures are swallowed and fall through,
     * so 0 means no notch was found.
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        // Each brand check returns as soon as a notch is confirmed, so later checks run only when
        // an earlier one found nothing.
        if (RomUtils.isOppo() && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            notchHeight = getStatusBarHeight(context);
            return notchHeight;
        }
        if (RomUtils.isVivo()) {
            try {
                final ClassLoader cl = context.getClassLoader();
                final Class HwNotchSizeUtil = cl.loadClass("com.util.FtFeature");
                final Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", new Class[]{int.class});
                // The flag passed is a fixed argument of that vendor call, and the Object result
                // is unboxed to boolean.
                if ((boolean) get.invoke(HwNotchSizeUtil, 0x00000020)) {
                    notchHeight = getStatusBarHeight(context);
                    return notchHeight;
                }
            } catch (Exception e) {
            }
        }

        if (RomUtils.isHuawei()) {
            try {
                final ClassLoader cls = context.getClassLoader();
                final Class hwNotchSizeUtil = cls.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                final Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
                if ((boolean) get.invoke(hwNotchSizeUtil)) {
                    notchHeight = getHuaweiNotchSize(context)[1];
                    return notchHeight;
                }
            } catch (Exception e) {
            }
        }
        return notchHeight;
    }

    public static int[] getHuaweiNotchSize(Context context) {
        // The array starts as {0, 0}, so any failure, including the class not existing on the
        // device, returns a zero size. On success the vendor's array is returned as is.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // A failed reflective lookup leaves -1, while a null context gives 0, so a negative result
        // means the height could not be read.
        int result = -1;
        try {
            // The resource id comes from the static status_bar_height field of the framework's
            // internal R$dimen class. It is converted through its string form, then resolved to
            // pixels for this context's density.
            Class c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        // The crop is getScreenWidth by getScreenHeight, which excludes a shown navigation bar.
        // Bitmap.createBitmap throws IllegalArgumentException if that rectangle exceeds the cached
        // bitmap, and the crop is made before destroyDrawingCache runs.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, getScreenWidth(activity), getScreenHeight(activity));
        // 去掉drawingCache
        view.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap captureContentWithoutStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status-bar height. For example, a
        // top of 72 with a screen height of 2214 crops rows 72 to 2213, a height of 2142.
        int statusHeight = frame.top;
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusHeight, getScreenWidth(activity), getScreenHeight(activity) - statusHeight);
        // 去掉drawingCache
        decorView.destroyDrawingCache();
        return bitmap;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Any non-null context is cast to Activity. A null one returns metrics that no display has
        // filled, which getDensity and getDensityDpi pass on unchanged.
        if (context != null)
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        return dm.density;
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics dm = getDisplayMetrics2(context);
        return dm.densityDpi;
    }

    public static int dpToPx(Context context, float dpValue) {
        if (context == null)
            return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int spToPx(Context context, float spValue) {
        // Uses scaledDensity, which also carries the user's font-size setting, so it suits text
        // sizes.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        // Inverse of dpToPx with the same rounding: 28 px at density 2.75 is about 10.18, plus 0.5
        // gives 10.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getNavigationBarHeightIfShown(Context context) {
        // A hidden setting short-circuits to 0 before the cast, so only the visible case needs an
        // Activity.
        return isNavBarHidden(context) ? 0 : getNavigationBarHeightOf((Activity) context);
    }

    public static boolean isNavBarHidden(Context context) {
        // A missing setting defaults to 0 and is read as a visible bar; any non-zero value counts
        // as hidden.
        return Settings.Global.getInt(context.getContentResolver(), getNavBarSettingKey(), 0) != 0;
    }

    public static String getNavBarSettingKey() {
        // An empty brand and any unlisted brand share the first key, and two brands share the
        // gesture key.
        String BRAND = Build.BRAND;
        if (TextUtils.isEmpty(BRAND)) {
            return "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    public static int getNavigationBarHeightOf(Activity activity) {
        return hasNavigationBarView(activity) ? getNavigationBarHeight(activity) : 0;
    }

    public static boolean hasNavigationBarView(Activity activity) {
        // Judges by the decor this Activity actually has. Without the system
        // navigationBarBackground view, or with it GONE or INVISIBLE, the bar height is treated as
        // 0 upstream.
        View navigationBarBackground = activity.findViewById(android.R.id.navigationBarBackground);
        if (navigationBarBackground != null) {
            int visibility = navigationBarBackground.getVisibility();
            if (visibility != View.GONE && visibility != View.INVISIBLE) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

}
