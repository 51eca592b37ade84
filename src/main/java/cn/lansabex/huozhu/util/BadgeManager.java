/*
 * Keeps the launcher badge count in SpUtils under "badgeNum" and pushes it to the launcher by one
 * of three ROM-specific routes chosen from RomUtils checks. updateBadgeCount first computes and
 * stores the count, then either writes it into the notification by reflection or calls one of two
 * launcher content providers. Failures in those routes are caught and logged, never thrown. A
 * single lazily created instance holds the context used for storage and provider calls.
 */
package cn.lansabex.huozhu.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.lansabex.core.utils.RomUtils;
import cn.lansabex.core.utils.SpUtils;

/**
 * 桌面角标管理器
 * 
 * 支持小米、华为以及通过 com.android.badge 设置角标的桌面
 */
public class BadgeManager {
    /**
     * The only notification ID this class cancels; see clearNotification.
     */
    private static final int NOTIFICATION_ID = 10001;
    
    public Notification notification;
    /**
     * Starts at -1, which no computed count can equal, so the first call in the third ROM branch
     * always writes.
     */
    private int lastBadgeCount = -1;
    private static BadgeManager instance;
    private Context context;
    
    /**
     * 获取实例
     */
    public static BadgeManager getInstance(Context context) {
        // Not synchronized; the context passed on the first call is kept, and later arguments are
        // ignored.
        return instance == null ? (instance = new BadgeManager(context)) : instance;
    }
    
    private BadgeManager(Context context) {
        this.context = context;
    }
    
    /**
     * 更新角标
     */
    public void updateBadge(Notification notification) {
        updateBadgeCount(notification, "");
    }
    
    /**
     * 更新角标计数
     * 
     * @param notification 通知对象
     * @param type 推送类型，为"40"时角标计数加一
     */
    public void updateBadgeCount(Notification notification, String type) {
        // Any type other than "40" sets the badge and the stored count to 0.
        // type must not be null.
        int badgeCount = 0;
        
        // 类型为"40"时角标计数加一并保存
        if (type.equals("40")) {
            // Example: a stored 2 with type "40" gives 3, which is saved and then sent to the
            // launcher.
            int currentCount = (int) SpUtils.get(context, "badgeNum", 0);
            badgeCount = currentCount + 1;
        }
        SpUtils.put(context, "badgeNum", badgeCount);
        
        // 小米角标
        if (RomUtils.isXiaomi() && notification != null) {
            try {
                // The reflective route needs a non-null notification; a missing field or method is
                // caught below and the badge is left unchanged.
                Field extraNotificationField = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = extraNotificationField.get(notification);
                Method setMessageCount = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                setMessageCount.invoke(extraNotification, badgeCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        // 华为角标
        else if (RomUtils.isHuawei()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("package", context.getPackageName());
                // Names the launch activity, the same class as AppIconUtils.SPLASH_ACTIVITY.
                bundle.putString("class", "cn.lansabex.huozhu.ui.SplashActivity");
                bundle.putInt("badgenumber", badgeCount);
                context.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    bundle
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        // 通过 com.android.badge 设置角标，计数未变化时跳过
        else if (RomUtils.isOppo()) {
            // Skips the provider call when the count equals the last one sent by this instance;
            // lastBadgeCount is updated before the call, so a failed write is not retried for the
            // same count.
            if (lastBadgeCount != badgeCount) {
                lastBadgeCount = badgeCount;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("app_badge_count", badgeCount);
                    context.getContentResolver().call(
                        Uri.parse("content://com.android.badge/badge"),
                        "setAppBadgeCount",
                        null,
                        bundle
                    );
                } catch (Exception e) {
                    Log.e(getClass().getName(), "Write unread number FAILED!!! e = " + e);
                }
            }
        }
    }
    
    /**
     * 清除通知
     */
    public void clearNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
            .cancel(NOTIFICATION_ID);
    }
    
    /**
     * 获取通知对象
     */
    public Notification getNotification() {
        // Returns the public field as callers set it.
        return notification;
    }
    
    public void release() {
    }
}
