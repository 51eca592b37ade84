package cn.lansabex.huozhu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.server.FakeServer;

/**
 * Base of the job tests: the server replacement runs in this JVM on the app's own address, the app runs under
 * Robolectric, and requests are answered for real, so each wait idles the main looper until the answer is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static FakeServer server;

    @BeforeClass
    public static void startServer() {
        server = FakeServer.start();
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Takes the windows of the screens a test opened off the window manager, so none of their pending layout work
     * runs into the next test (the screens stay alive: late answers to their requests still find their views).
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : launched) {
            try {
                c.get().getWindowManager().removeViewImmediate(c.get().getWindow().getDecorView());
            } catch (RuntimeException ignored) {
                // the screen's window is gone already
            }
        }
        launched.clear();
    }

    @AfterClass
    public static void stopServer() {
        FakeServer.stop();
    }

    /**
     * Runs the main looper, its clock going on 100 ms a turn, until the condition holds; fails after five
     * seconds of real time.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Marks the privacy policy as agreed, as SplashActivity does on "agree". */
    public static void agreePrivacy() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "index_guide_showed", true);
        SpUtils.put(RuntimeEnvironment.getApplication(), "guide_showed", true);
    }

    /**
     * Logs in by SMS code on the login screen as a user does (identity, code sent, code typed, agreement ticked);
     * gives the login screen once the token is stored.
     */
    public static LoginHuoZhuActivity logIn(String mobile, boolean company) {
        agreePrivacy();
        LoginHuoZhuActivity a = launch(LoginHuoZhuActivity.class);
        if (company) {
            click(a.findViewById(R.id.rb_logistics_login));
        }
        ((EditText) a.findViewById(R.id.phone_num)).setText(mobile);
        click(a.findViewById(R.id.getcode));
        waitFor("the SMS code", () -> server.users.lastCode(mobile) != null);
        ((EditText) a.findViewById(R.id.verification_code)).setText(server.users.lastCode(mobile));
        click(a.findViewById(R.id.rbCheckStatus));
        click(a.findViewById(R.id.normal_login));
        waitFor("the login", () -> !"".equals(SpUtils.get(a, "token", "")));
        return a;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        launched.add(c);
        T a = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The activity that this one started last, launched with the intent it used. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor("an activity started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, intent);
    }

    public static void click(View v) {
        assertTrue("not shown: " + v, v.isShown() || v.getVisibility() == View.VISIBLE);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view, once scrolled into sight as a user would; fails when it lies off the screen or has no size. */
    public static <V extends View> V onScreen(V v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        assertTrue("off screen: " + v, v.getGlobalVisibleRect(new Rect()));
        return v;
    }

    /** The tab at this index of a SlidingTabLayout. */
    public static View tab(Activity a, int tabLayout, int index) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(tabLayout)).getChildAt(0)).getChildAt(index);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
