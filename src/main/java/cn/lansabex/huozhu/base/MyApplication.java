/*
 * Keeps app-wide static state: the last location, whether the app is in the foreground, and two
 * supei flags. Startup runs in two stages. The first stage runs once and sets up OkGo, the Umeng
 * pre-init, the foreground tracker and Tinker through Bugly. The second stage starts push,
 * statistics and the Baidu map SDK, but only after the "index_guide_showed" preference is true. A
 * later onCreate call skips the first stage and finishes the second.
 */
package cn.lansabex.huozhu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.core.utils.SpUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口。启动时设置网络请求；用户同意隐私政策（"index_guide_showed"）后才初始化推送、统计和地图定位，
 * SplashActivity 在同意后再调用一次 onCreate，重复调用是安全的。
 */
public class MyApplication extends Application {
    /** 当前城市是否开通速配 */
    public static boolean isOpenSupei;
    /** 应用是否在前台 */
    public static boolean isForeRound;
    /** 速配下单页的引导蒙层是否已显示过 */
    public static boolean isShowPopMaskForSupeiAddOrder;

    /**
     * Starts as an empty BDLocation, so callers get an object before the first fix arrives.
     */
    private static BDLocation location = new BDLocation();
    private boolean initialized;
    private boolean sdkReady;

    // 友盟 AppKey 和渠道来自设置
    private static final String UMENG_APPKEY = System.getProperty("lansabex.umeng.appkey", "");
    private static final String CHANNEL = "lansabex";

    @Override
    public void onCreate() {
        // Only the first call runs super.onCreate and the early setup, so a repeat call does not
        // register a second tracker.
        if (!initialized) {
            super.onCreate();
            initialized = true;
            HttpClientInitializer.init(this);
            UMConfigure.preInit(this, UMENG_APPKEY, CHANNEL);
            registerActivityLifecycleCallbacks(new ForegroundTracker());
            // 通过 Bugly 安装 Tinker，供 PatchUpdater 使用；本构建没有 Tinker 加载器，启动时不加载补丁
            Intent result = new Intent();
            ShareIntentUtil.setIntentReturnCode(result, ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
            Beta.installTinker(new DefaultApplicationLike(this, ShareConstants.TINKER_ENABLE_ALL, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), result));
        }
        // Returns before consent, and after the SDKs have been started once.
        if (sdkReady || !(Boolean) SpUtils.get(this, "index_guide_showed", false))
            return;
        sdkReady = true;
        JPushInterface.init(this);
        UMConfigure.init(this, UMENG_APPKEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        // The map SDK is initialised before its coordinate type is set. BD09LL means BD-09
        // latitude and longitude.
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * 最近一次有效定位；还没有定位时是一个空的 BDLocation。
     */
    public static BDLocation getLocation() {
        return location;
    }

    public static void setLocation(BDLocation bdLocation) {
        location = bdLocation;
    }

    // 有 Activity 处于 started 状态即为前台
    private static class ForegroundTracker implements ActivityLifecycleCallbacks {
        /**
         * Counts the activities that are started and not yet stopped.
         */
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            isForeRound = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
            // Trace: A starts (1), B starts (2), A stops (1) and the app is still foreground; B
            // stops (0) and the flag clears.
            if (started <= 0) isForeRound = false;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
