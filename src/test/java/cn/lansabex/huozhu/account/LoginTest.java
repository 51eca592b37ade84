/*
 * Each test drives the login or phone-binding screen under Robolectric against the server
 * replacement. It then checks the toasts, the stored preferences, the server's user records and
 * which activity was started next. The screen's buttons drop a tap that comes within a second of
 * the last one, so most cases open a new screen through loginScreen rather than tapping again.
 * WeChat login is entered by calling the login fragment with a chosen openId. One-key login is
 * checked only as far as the error it reports here.
 */
package cn.lansabex.huozhu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.BindPhoneActivity;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.baseui.FragmentLogin;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.server.User;

/** Logging in by SMS code and its checks; WeChat (binding its openId to a phone) and one-key as far as their stand-ins go. */
public class LoginTest extends AppTestCase {

    /**
     * Sets the text directly, with no key events; the field's text watchers still see the change.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void codeLoginStoresTokenAndOpensMainScreen() {
        // The number 13800000001 is masked to 138****0001 on the main screen.
        MainActivity main = loginToMain("13800000001");
        User u = server.users.byMobile("13800000001");
        assertFalse(u.token.isEmpty());
        assertEquals(u.token, SpUtils.get(main, "token", ""));
        assertEquals(u.userid, SpUtils.get(main, "userid", ""));
        assertEquals("138****0001", text(main, R.id.main_user_phone));
    }

    /** The login screen as the app opens it, the agreement ticked; each its own (its buttons ignore a second tap within a second). */
    static LoginHuoZhuActivity loginScreen() {
        agreePrivacy();
        LoginHuoZhuActivity login = launch(LoginHuoZhuActivity.class);
        // The agreement box is ticked, because code login is refused without it.
        click(login.findViewById(R.id.rbCheckStatus));
        return login;
    }

    @Test
    public void loginButtonIgnoresASecondTapWithinASecond() {
        LoginHuoZhuActivity login = loginScreen();
        type(login, R.id.phone_num, "13800000009");
        // The phone has no code typed, so a handled tap ends in a toast. Two taps within a second
        // give one toast; after clickAgain's 1.1 s pause the third tap is handled, giving a second
        // toast.
        click(login.findViewById(R.id.normal_login));
        click(login.findViewById(R.id.normal_login));
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
        clickAgain(login.findViewById(R.id.normal_login));
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void loginChecksAgreementPhoneAndCode() {
        // With neither the ticked box nor a stored privacy agreement, the login tap is refused
        // with the agreement toast.
        LoginHuoZhuActivity login = launch(LoginHuoZhuActivity.class);
        click(login.findViewById(R.id.normal_login));
        assertEquals("请阅读并同意用户协议和隐私政策", lastToast());

        login = loginScreen();
        // A 7-digit number fails the format check when a code is requested. The later login tap
        // then reports the empty code field.
        type(login, R.id.phone_num, "1380000");
        click(login.findViewById(R.id.getcode));
        assertEquals("手机号格式不正确，请修改", lastToast());
        click(login.findViewById(R.id.normal_login));
        assertEquals("验证码不能为空", lastToast());

        login = loginScreen();
        // The code is requested on the server directly, and a different value is typed so it can
        // never match: 1111 when the sent code is 0000, otherwise 0000.
        String code = server.users.sendCode("13800000002");
        type(login, R.id.phone_num, "13800000002");
        type(login, R.id.verification_code, "0000".equals(code) ? "1111" : "0000");
        click(login.findViewById(R.id.normal_login));
        waitFor("the error", () -> "验证码错误".equals(lastToast()));
        // A wrong code creates no user and starts no screen.
        assertNull(server.users.byMobile("13800000002"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatAndOneKeyLoginReportTheyCannotRunHere() {
        // Hit counts are read before and compared after, so the test holds however many earlier
        // tests called these endpoints.
        int logins = server.hits(AppUrls.WECHAT_LOGIN) + server.hits(AppUrls.BASE_URL + "quicklyLogin");
        LoginHuoZhuActivity login = loginScreen();
        click(login.findViewById(R.id.wx_login));
        // WeChat cannot authorize here, so its answer arrives as an error toast beginning with
        // onError.
        waitFor("WeChat's answer", () -> lastToast() != null && lastToast().startsWith("onError"));
        click(login.findViewById(R.id.wx_yijian));
        // One-key login ends with the toast asking for the mobile network, and no login request is
        // sent.
        waitFor("one-key's answer", () -> "请开启移动网络后重试".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(logins, server.hits(AppUrls.WECHAT_LOGIN) + server.hits(AppUrls.BASE_URL + "quicklyLogin"));
    }

    @Test
    public void weChatOpenIdIsBoundToAPhoneThenLogsIn() {
        LoginHuoZhuActivity login = loginScreen();
        // The fragment in loginContainer owns the WeChat login. Calling it with a chosen openId
        // skips the authorization that WeChat cannot give here.
        FragmentLogin fragment = (FragmentLogin) login.getSupportFragmentManager().findFragmentById(R.id.loginContainer);
        ImageView wx = login.findViewById(R.id.wx_login);
        // the openId WeChat would hand over (its stand-in can't): not bound yet, so the app keeps it for binding
        fragment.lazyLoad().loginByWeChat(login, "wx-open-1", "", "2", "1", wx);
        // An unbound openId is refused with a toast, and the WeChat button is enabled again for
        // another try.
        waitFor("the refusal", () -> "该微信尚未绑定手机号，请先绑定手机号".equals(lastToast()));
        assertTrue(wx.isEnabled());

        // The binding screen links the openId the app kept at the refusal to this phone, and logs
        // in as part of it.
        BindPhoneActivity bind = launch(BindPhoneActivity.class);
        type(bind, R.id.phone_num, "13800000003");
        click(bind.findViewById(R.id.getcode));
        waitFor("the SMS code", () -> server.users.lastCode("13800000003") != null);
        type(bind, R.id.verification_code, server.users.lastCode("13800000003"));
        click(bind.findViewById(R.id.normal_login));
        next(bind, MainActivity.class);
        // Binding finishes both itself and the login screen behind it.
        assertTrue(bind.isFinishing() && login.isFinishing());
        assertEquals(server.users.byMobile("13800000003").token, SpUtils.get(bind, "token", ""));

        // The same openId now goes straight to the main screen, because the server has it bound.
        LoginHuoZhuActivity again = loginScreen();
        ((FragmentLogin) again.getSupportFragmentManager().findFragmentById(R.id.loginContainer)).lazyLoad()
                .loginByWeChat(again, "wx-open-1", "", "2", "1", wx);
        next(again, MainActivity.class);
    }

    @Test
    public void leavingPhoneBindingRightAfterItsLoginStaysThere() {
        // The openId is put where the app keeps it after a refused WeChat login, so binding has
        // one to link.
        SpUtils.put(RuntimeEnvironment.getApplication(), "openId", "wx-open-2");
        // It is built with its own controller rather than launch, so the test can pause, stop and
        // destroy it itself.
        ActivityController<BindPhoneActivity> c = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        BindPhoneActivity bind = c.get();
        type(bind, R.id.phone_num, "13800000004");
        click(bind.findViewById(R.id.getcode));
        waitFor("the SMS code", () -> server.users.lastCode("13800000004") != null);
        type(bind, R.id.verification_code, server.users.lastCode("13800000004"));
        click(bind.findViewById(R.id.normal_login));
        waitFor("the login", () -> !"".equals(SpUtils.get(bind, "token", "")));
        // back within the half second before the app moves on
        bind.onBackPressed();
        c.pause().stop().destroy();
        // One second of the looper's clock covers the half-second delay. The destroyed screen must
        // not have started anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(bind).getNextStartedActivity());
    }
}
