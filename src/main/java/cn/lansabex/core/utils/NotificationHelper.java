/*
 * Posts notifications and, depending on the device maker, tries to set a launcher badge number.
 * showNotification is the entry point. On API 26 and later it first makes sure the shared channel
 * exists and builds with the framework builder tied to that channel; below that it uses the
 * support-library builder. Either way applyBadge runs on the built notification before
 * NotificationManager.notify. The badge count is not passed in but read from the "num" preference
 * through SpUtils, so it is scoped to the stored user id.
 */
package cn.lansabex.core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;

import cn.lansabex.core.R;
import cn.lansabex.core.launcher.LauncherUtils;

public class NotificationHelper {
    public static final String CHANNEL_ID = "channel_1";
    public static final String CHANNEL_NAME = "channel_name_1";
    public int badgeCount = 0;
    Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * 创建通知渠道(Android 8.0以及上)
     */
    public void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called before every post. Recreating an existing channel ID leaves the importance
            // the user set in place.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            getNotificationManager().createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 获取Notification管理
     *
     * @return NotificationManager
     */

    private NotificationManager getNotificationManager() {
        // The manager is fetched once from the stored context and then reused.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 构建一个Notification(Android 8.0 及以上)
     *
     * @param title
     * @param content
     * @return Notification.Builder
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildOreoNotification(String title, String content, PendingIntent intent) {

        // Uses the application context and CHANNEL_ID, so that channel must exist by the time the
        // result is posted. Auto-cancel removes the notification when it is tapped.
        return new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentIntent(intent)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    /**
     * 构建一个Notification(Android 8.0 以下)
     *
     * @param title
     * @param content
     * @return NotificationCompat.Builder
     */
    public NotificationCompat.Builder buildNotification(String title, String content, PendingIntent intent) {
        // This constructor takes no channel, which is why showNotification uses it only below API
        // 26.
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentIntent(intent)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    /**
     * 发送通知
     *
     * @param id
     * @param title
     * @param content
     */
    public void showNotification(int id, String title, String content, PendingIntent intent) {
        // On API 26 and later, a notification for a channel that does not exist is not shown, so
        // createChannel runs before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            android.app.Notification notification = buildOreoNotification(title, content, intent).build();
            applyBadge(notification);
            getNotificationManager().notify(id, notification);
        } else {
            android.app.Notification notification = buildNotification(title, content, intent).build();
            applyBadge(notification);
            getNotificationManager().notify(id, notification);
        }
    }

    // 按厂商设置桌面角标
    private void applyBadge(Notification notification) {
        // Manufacturer matching is case-insensitive. The first check needs an exact match and the
        // rest look for a substring of the lower-cased name, so the order decides which branch
        // wins. Some matched makers get no badge call.
        int num = (int) SpUtils.get(context, "num", 0);
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            setXiaomiBadge(notification, num);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
        } else if (Build.MANUFACTURER.toLowerCase().contains("samsung") || Build.MANUFACTURER.toLowerCase().contains("lg")) {
            setSamsungBadge(context, num);
        } else if (Build.MANUFACTURER.toLowerCase().contains("htc") || Build.MANUFACTURER.toLowerCase().contains("nova")) {

        } else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            LogUtils.e("------------OPPO");
            setLgBadge(notification, num);
        } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
             LogUtils.e("------------OPPO");
        }
    }

    /**
     * 改变桌面上的icon的右上角的数字——三星和LG手机
     *
     * @param context 上下文
     * @param count   数量
     */
    private static void setSamsungBadge(Context context, int count) {
        // Without the launcher Activity's class name the broadcast cannot name its target, so
        // nothing is sent.
        final String launcherClassName = LauncherUtils.getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        try {
            // The broadcast carries the count plus this package's name and launcher class name. A
            // failure to send is logged, not rethrown.
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);

            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SAMSUNG Badge error", "set Badge failed");
        }
    }

    /**
     * 改变桌面上的icon的右上角的数字——Oppo手机
     *
     * @param count 数量
     */
    private void setLgBadge(Notification notification, int count) {
        try {
            Bundle localBundle = new Bundle();
            localBundle.putInt("app_badge_count", count);
            // The count goes both as the string argument and inside the bundle of a
            // ContentResolver.call on the badge provider. Any Throwable, such as an unknown
            // provider authority on the device, is only logged.
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", String.valueOf(count), localBundle);
        } catch (Throwable localThrowable) {
            LogUtils.e("err" + localThrowable.getMessage());
        }
    }

    /**
     * 改变桌面上的icon的右上角的数字——小米手机
     *
     * @param count 数量
     */
    private void setXiaomiBadge(Notification notification, int count) {
        Object miuiNotification = null;
        try {
            // Reads a field named extraNotification from the Notification by reflection and calls
            // setMessageCount(int) on it. Where that field is absent, NoSuchFieldException is
            // caught and logged, and the notification is still posted.
            miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class)
                    .invoke(miuiNotification, count);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Xiaomi Badge error", "set Badge failed");
        }
    }

    /**
     * 改变桌面上的icon的右上角的数字——普通手机
     *
     * @param notification
     * @param count        数量
     */
    private void setLauncherBadge(Notification notification, int count) {
        // Broadcasts the package name and count for launchers that listen for this action, whether
        // or not any receiver exists.
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("notificationNum", count);//count为未读数量
        context.sendBroadcast(intent);
    }
}
