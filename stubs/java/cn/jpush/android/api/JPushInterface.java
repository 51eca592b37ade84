// Stand-in for the JPush client's JPushInterface. There is no push server here: init registers at once (a registration
// id made once per process) and reports it; deliverNotification / openNotification / deliverMessage, called by a test,
// hand a push to the app's receivers the way the SDK does: a broadcast with the SDK's actions and
// extras for BroadcastReceivers, and the RECEIVE_MESSAGE broadcast that JPushMessageReceiver turns into its callbacks.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** The broadcast JPushMessageReceiver listens for, and its two extras (the callback's name and its argument). */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String CALLBACK = "cn.jpush.android.stub.CALLBACK";
    public static final String CALLBACK_DATA = "cn.jpush.android.stub.CALLBACK_DATA";

    private static String registrationId;
    private static boolean debug;
    private static int nextId = 1;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (!JCollectionAuth.getAuth(context)) return;
        boolean first = registrationId == null;
        if (first) registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        Intent reg = new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId);
        if (first) send(context, reg, "register", registrationId);
        send(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true), "connected", Boolean.TRUE);
    }

    /** The id this device registered under; "" until init has run. */
    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /** Hands a notification push (title, text, extras JSON) to the app's receivers, as on its arrival. */
    public static NotificationMessage deliverNotification(Context context, String title, String content, String extras) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        m.notificationId = nextId++;
        m.notificationTitle = title;
        m.notificationContent = content;
        m.notificationExtras = extras;
        send(context, notificationIntent(ACTION_NOTIFICATION_RECEIVED, m), "arrived", m);
        return m;
    }

    /** The user taps a delivered notification. */
    public static void openNotification(Context context, NotificationMessage m) {
        send(context, notificationIntent(ACTION_NOTIFICATION_OPENED, m), "opened", m);
    }

    /** Hands a custom (in-app) message to the app's receivers. */
    public static void deliverMessage(Context context, String title, String message, String extras) {
        CustomMessage m = new CustomMessage();
        m.messageId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        m.title = title;
        m.message = message;
        m.extra = extras;
        Intent i = new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_EXTRA, extras).putExtra(EXTRA_MSG_ID, m.messageId);
        send(context, i, "message", m);
    }

    private static Intent notificationIntent(String action, NotificationMessage m) {
        return new Intent(action).putExtra(EXTRA_NOTIFICATION_ID, m.notificationId).putExtra(EXTRA_NOTIFICATION_TITLE, m.notificationTitle)
                .putExtra(EXTRA_ALERT, m.notificationContent).putExtra(EXTRA_EXTRA, m.notificationExtras).putExtra(EXTRA_MSG_ID, m.msgId);
    }

    /** The SDK's broadcast (when there is one) and then the callback broadcast, both inside the app's package. */
    private static void send(Context context, Intent broadcast, String callback, Serializable data) {
        String pkg = context.getPackageName();
        if (broadcast != null) context.sendBroadcast(broadcast.addCategory(pkg).setPackage(pkg));
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).addCategory(pkg).setPackage(pkg)
                .putExtra(CALLBACK, callback).putExtra(CALLBACK_DATA, data));
    }
}
