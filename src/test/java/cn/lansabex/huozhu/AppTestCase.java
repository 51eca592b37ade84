package cn.lansabex.huozhu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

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
import java.util.function.Predicate;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.pay.WechatPayManager;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.server.FakeServer;
import cn.lansabex.server.User;
import cn.lansabex.server.Wallet;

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

    /** Takes the test's screens off the window manager, so no pending layout runs into the next test. */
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

    /** Runs the main looper, 100 ms a turn, until the condition holds; fails after five seconds of real time. */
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

    /** Logs in by SMS code on the login screen as a user does; gives the login screen once the token is stored. */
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

    /** Logs in by SMS code on the login screen; gives the main screen it opens. */
    public static MainActivity loginToMain(String mobile) {
        return next(logIn(mobile, false), MainActivity.class);
    }

    /** Sets the pay password on its screen. */
    public static void setPayPassword(String digits) {
        SettingPwdActivity s = launch(SettingPwdActivity.class);
        ((EditText) s.findViewById(R.id.et_pwd_setting)).setText(digits);
        ((EditText) s.findViewById(R.id.et_again_pwd_setting)).setText(digits);
        click(s.findViewById(R.id.set_pwd_submit));
        waitFor("the pay password", s::isFinishing);
    }

    /** Tops the balance up by WeChat as the recharge screen asks; the payment completed by the test's call on the server. */
    public static void recharge(String mobile, String yuan) throws Exception {
        Wallet w = Wallet.of(server);
        User u = server.users.byMobile(mobile);
        Wallet.Payment last = w.lastPayment(u);
        new WechatPayManager(RuntimeEnvironment.getApplication()).payRechargeCard(null, yuan, "");
        waitFor("the recharge request", () -> w.lastPayment(u) != last);
        w.completePayment(w.lastPayment(u).id);
    }

    /** A request the app's way (token and envelope by JsonCallback), waited for: gives the reply's data. */
    public static Object post(String url, String... params) {
        List<Object> got = new ArrayList<>();
        PostRequest<Object> r = OkGo.post(url);
        for (int i = 0; i < params.length; i += 2) {
            r.params(params[i], params[i + 1]);
        }
        r.execute(new JsonCallback<Object>(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void onSuccess(Response<Object> response) {
                got.add(response.body());
            }
        });
        waitFor(url, () -> !got.isEmpty());
        return got.get(0);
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

    /** Hands the result of a finished screen back to the one that started it. */
    public static void back(Activity from, Activity to) {
        waitFor(from.getClass().getSimpleName() + " to finish", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View v) {
        assertTrue("not shown: " + v, v.isShown() || v.getVisibility() == View.VISIBLE);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second tap on a view whose listener drops taps within a second (of real time) of the last. */
    public static void clickAgain(View v) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        click(v);
    }

    /** Types digits on a pay-password field. */
    public static void typePassword(View passwordView, String digits) {
        for (char c : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + c - '0';
            passwordView.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view in the tree under v that matches, or null. */
    public static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The list row holding this view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row of the detail screen's list with this title, or null. */
    public static View rowView(Activity a, String title) {
        RecyclerView rows = a.findViewById(R.id.recycler_detail);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    public static String row(Activity a, String title) {
        View row = rowView(a, title);
        return row == null ? null : ((TextView) row.findViewById(R.id.txt)).getText().toString();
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
