/*
 * Delivers pushes to the app's receivers the way the JPush SDK does, then checks what they cause.
 * The checks cover stored values such as the audit state, the notification's tap intent, and the
 * screen an opened notification starts for each push type. They also cover the registration id
 * sent to the server, speech through MyService and TtsSpeaker, and the launcher badge counts.
 * push() idles the main looper so every effect is visible when it returns, and shown() finds the
 * notification a push posted by its id.
 */
package cn.lansabex.huozhu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.lansabex.core.utils.NotificationHelper;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.TtsSpeaker;
import cn.lansabex.huozhu.receiver.MyService;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.message.MessageActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;
import cn.lansabex.huozhu.util.BadgeManager;
import cn.lansabex.server.Help;

/** A push handed to the app's receivers the way the JPush SDK hands it. */
public class PushTest extends MiscCase {

    static NotificationMessage push(String text, String extras) {
        NotificationMessage m = JPushInterface.deliverNotification(app(), "货运宝", text, extras);
        shadowOf(Looper.getMainLooper()).idle(); // the receivers take the broadcast
        return m;
    }

    /**
     * Looks up the posted notification by the id the SDK gave the message.
     */
    static Notification shown(NotificationMessage m) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(m.notificationId);
    }

    @Test
    public void arrivingPushUpdatesTheMainScreenAndItsNotificationOpensTheMessages() {
        login();
        main();
        // A type 2 push stores its audit value, here 2.
        push("您的企业认证已通过审核", "{\"pushtype\":\"2\",\"audit\":\"2\"}");
        assertEquals("2", SpUtils.get(app(), "audit", ""));

        Help.of(server).addMessage(MOBILE, "1", "系统通知", "春节期间正常营业");
        // The notification's content intent is launched directly, as a tap would launch it.
        Intent tap = shadowOf(shown(push("春节期间正常营业", "{\"pushtype\":\"6\"}")).contentIntent).getSavedIntent();
        MessageActivity messages = launch(MessageActivity.class, tap);
        waitFor("the message list", () -> find(messages.getWindow().getDecorView(), "春节期间正常营业") != null);
    }

    @Test
    public void tappedNotificationOpensTheScreenOfItsType() {
        login();
        // Each push type maps to one screen, and order types carry the order code under the key
        // that screen reads.
        assertEquals("S100", opened("{\"pushtype\":\"20\",\"orderCode\":\"S100\"}", OrderDetailsActivity.class).getStringExtra("order_code"));
        assertEquals("K100", opened("{\"pushtype\":\"1\",\"orderCode\":\"K100\"}", OrderDetailActivity.class).getStringExtra("extra_orderid"));
        opened("{\"pushtype\":\"5\",\"orderCode\":\"K100\"}", OrderListActivity.class);
        opened("{\"pushtype\":\"6\"}", MessageActivity.class);
        opened("{\"pushtype\":\"2\",\"audit\":\"3\"}", AuthenticationActivity.class);
        push("通知", "{}"); // without a type: no screen to open
        // An empty token counts as logged out, so the same type 6 push now opens the login screen.
        SpUtils.put(app(), "token", "");
        opened("{\"pushtype\":\"6\"}", LoginHuoZhuActivity.class);
        // While logged out, even a push with empty extras gets a tap intent to the login screen.
        assertEquals(LoginHuoZhuActivity.class.getName(), shadowOf(shown(push("通知", "")).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The screen the SDK's "opened" broadcast starts (arrival starts none while logged in). */
    private static Intent opened(String extras, Class<?> screen) {
        // Started activities are drained after the push, so the one found below comes from opening
        // the notification.
        NotificationMessage m = push("通知", extras);
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        JPushInterface.openNotification(app(), m);
        // Peeked first so that the wait does not consume it.
        waitFor("the screen opened", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void registrationIdReachesTheServer() {
        login();
        // Blanked so the wait below ends only when the main screen sends the id.
        server.users.byMobile(MOBILE).equipment = "";
        main();
        JPushInterface.init(app());
        waitFor("the registration id on the server", () -> !"".equals(server.users.byMobile(MOBILE).equipment));
        // The value the server holds is the SDK's own registration id.
        assertEquals(JPushInterface.getRegistrationID(app()), server.users.byMobile(MOBILE).equipment);
    }

    @Test
    public void pushTextIsReadAloudWhenReadingIsOn() {
        login();
        // Chinese is registered as available with the shadow engine before any engine is built.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("zh"));
        push("司机已接单", "{\"pushtype\":\"1\",\"orderCode\":\"K100\"}");
        // The push starts MyService with its text under alert.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals("司机已接单", start.getStringExtra("alert"));
        // The service speaks its prefix, a colon and the push text.
        assertEquals("货运宝提示:司机已接单", spoken(() -> Robolectric.buildService(MyService.class, start).create().startCommand(0, 1)));
        // TtsSpeaker speaks the given text with nothing added.
        assertEquals("货运宝提示", spoken(() -> TtsSpeaker.speak(app(), "货运宝提示")));

        // With open_read off, the service builds no engine, so spoken() returns null.
        SpUtils.put(app(), "open_read", false);
        assertNull(spoken(() -> Robolectric.buildService(MyService.class, start).create().startCommand(0, 2)));
    }

    /** What the engine that the action makes speaks once it is ready; null when none is made. */
    private static String spoken(Runnable action) {
        // Comparing the last engine before and after the action tells whether the action built a
        // new one.
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        action.run();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == before) {
            return null;
        }
        // The shadow engine does not report readiness on its own; calling onInit with SUCCESS lets
        // the code waiting for it speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void messagePushesCountOnTheLauncherBadge() {
        // Clears the instance kept from earlier tests, so a new one is built under the
        // manufacturer set below.
        ReflectionHelpers.setStaticField(BadgeManager.class, "instance", null);
        login();
        ShadowBuild.setManufacturer("OPPO");
        // Registers the provider under the authority that the first manufacturer's badge path
        // calls.
        Robolectric.setupContentProvider(Launcher.class, "com.android.badge");
        push("您有一条新消息", "{\"pushtype\":\"40\"}");
        NotificationMessage m = push("您有一条新消息", "{\"pushtype\":\"40\"}");
        // Two message pushes give a stored count of 2, and the provider received 2.
        assertEquals(2, SpUtils.get(app(), "badgeNum", 0));
        assertEquals(2, Launcher.count);
        assertEquals(MessageActivity.class.getName(), shadowOf(shown(m).contentIntent).getSavedIntent().getComponent().getClassName());
        // the main screen clears the badge and its count: the next message shows 1
        main();
        // Opening the main screen sets the provider to 0 and resets the stored count, so the next
        // push gives 1.
        assertEquals(0, Launcher.count);
        push("您有一条新消息", "{\"pushtype\":\"40\"}");
        assertEquals(1, Launcher.count);

        ShadowBuild.setManufacturer("samsung");
        // Under the second manufacturer, the badge goes out as a broadcast carrying the stored
        // num, 3 here.
        SpUtils.put(app(), "num", 3);
        new NotificationHelper(app()).showNotification(7, "货运宝", "您有一条新消息", null);
        assertNotNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7));
        Intent badge = null;
        // The loop keeps the last broadcast that has the badge action.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            badge = "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()) ? i : badge;
        }
        Bundle extras = badge.getExtras();
        assertEquals(3, extras.getInt("badge_count"));
        // The broadcast names the splash screen as the class the badge belongs to.
        assertEquals("cn.lansabex.huozhu.ui.SplashActivity", extras.getString("badge_count_class_name"));
    }

    /** The launcher's badge provider on an OPPO phone. */
    public static class Launcher extends ContentProvider {
        /**
         * Static, so the test can read what the provider instance built by Robolectric received.
         */
        static int count;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only setAppBadgeCount changes the count, and other calls leave it as it is.
            count = "setAppBadgeCount".equals(method) ? extras.getInt("app_badge_count") : count;
            return null;
        }

        /**
         * The rest of the provider contract does nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
