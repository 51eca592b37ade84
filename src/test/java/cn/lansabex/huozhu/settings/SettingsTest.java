/*
 * Robolectric tests of the settings screen and the pages it opens. They cover the version row, the
 * sound toggle, market rating, routing of the trade-password row, the about, rules, agreement and
 * privacy pages, the update check, downloading and installing an update, the share panel, and the
 * generic web page. Pages.of(server).offerVersion sets what the update check returns before the
 * screen opens. Results are read from view text, SpUtils preferences and the shadow's queue of
 * started activities.
 */
package cn.lansabex.huozhu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.baseui.protocolOwnerActivity;
import cn.lansabex.huozhu.ui.setting.AboutActivity;
import cn.lansabex.huozhu.ui.setting.PolicyWebViewActivity;
import cn.lansabex.huozhu.ui.setting.ResetPwdActivity;
import cn.lansabex.huozhu.ui.setting.RuleActivity;
import cn.lansabex.huozhu.ui.setting.SettingActivity;
import cn.lansabex.huozhu.ui.setting.SettingPwdActivity;
import cn.lansabex.huozhu.ui.setting.WebActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.UpdateDialog;
import cn.lansabex.server.Pages;

/** The settings screen, its pages, the update check and sharing the app. */
public class SettingsTest extends AppTestCase {

    /** Opened from the main screen's drawer entry "更多设置", with the trade-password flag it holds. */
    private static SettingActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        // The screen reads its trade-password flag from this extra. With "1", the first tap on the
        // password row opens the reset page.
        intent.putExtra("extra_password", "1");
        return launch(SettingActivity.class, intent);
    }

    @Test
    public void settingsShowVersionAndTheirRowsAct() {
        SettingActivity s = openSettings();
        assertEquals("v1.0.0", text(s, R.id.tv_version));
        assertEquals("更多设置", text(s, R.id.center_txt));
        click(s.findViewById(R.id.setting_play_sound));
        // One tap turns the sound setting on and saves it under open_read. It is read back with a
        // false default, so a value that was never saved fails the assertion.
        assertEquals(true, SpUtils.get(s, "open_read", false));
        click(s.findViewById(R.id.setting_score));
        // Rating opens the market details page for the app's own package through a market: URI.
        assertEquals("market://details?id=cn.lansabex.huozhu", shadowOf(s).getNextStartedActivity().getDataString());
        // the trade-password row: set one when the server said there is none ("0"), else reset it
        click(s.findViewById(R.id.setting_setPwd));
        assertEquals(ResetPwdActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Changing the stored isPassword between two taps shows that the row reads the preference
        // on each tap, not once when the screen is created.
        SpUtils.put(s, "isPassword", "0");
        click(s.findViewById(R.id.setting_setPwd));
        assertEquals(SettingPwdActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameAndVersionAndRulesShowTheirPage() {
        SettingActivity s = openSettings();
        click(s.findViewById(R.id.setting_about));
        // The about page's name row joins the app name with the same "v"-prefixed version shown on
        // the settings screen.
        assertEquals("货主v1.0.0", text(next(s, AboutActivity.class), R.id.app_name));
        click(s.findViewById(R.id.setting_rule));
        assertEquals("用户守则", text(next(s, RuleActivity.class), R.id.center_txt));
    }

    @Test
    public void agreementAndPrivacyPolicyShowTheServersPages() {
        SettingActivity s = openSettings();
        click(s.findViewById(R.id.rv_setting_protocol));
        WebView agreement = next(s, protocolOwnerActivity.class).findViewById(R.id.mWebView);
        // The agreement page loads a fixed URL from AppUrls straight away. The privacy page gets
        // its HTML from the server and loads it as data, so only the privacy check needs a wait.
        assertEquals(AppUrls.OWNER_PROTOCOL, shadowOf(agreement).getLastLoadedUrl());
        click(s.findViewById(R.id.rv_setting_policy));
        WebView policy = next(s, PolicyWebViewActivity.class).findViewById(R.id.policyWebView);
        waitFor("the policy", () -> shadowOf(policy).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(policy).getLastLoadDataWithBaseURL().data.contains("<body><h3>隐私政策</h3><p>货运宝"));
    }

    @Test
    public void checkUpdateSaysLatestOrShowsAForcedUpdateThatCannotBeClosed() {
        // offerVersion takes a version, a note and a forced flag. "1.0.0" matches the installed
        // version, so the check answers with a toast and shows no dialog.
        Pages.of(server).offerVersion("1.0.0", "当前版本", false);
        SettingActivity s = openSettings();
        click(s.findViewById(R.id.rv_setting_update));
        waitFor("the answer", () -> "当前是最新版本".equals(lastToast()));
        // a forced update can't be closed
        Pages.of(server).offerVersion("2.0", "必须更新", true);
        // The same row is tapped again after the server's offer has changed, so the check runs
        // again and now finds version 2.0.
        clickAgain(s.findViewById(R.id.rv_setting_update));
        waitFor("the update dialog", () -> lastDialog() instanceof UpdateDialog && lastDialog().isShowing());
        // For a forced update the close control is hidden, which leaves updating as the only way
        // out of the dialog.
        assertFalse(lastDialog().findViewById(R.id.update_close).isShown());
    }

    @Test
    public void newerVersionIsDownloadedFromTheServerAndInstalled() {
        // 1.0.1 is newer than the installed 1.0.0 and is not forced, so the update dialog appears
        // with a close control.
        Pages.of(server).offerVersion("1.0.1", "修复了一些问题", false);
        SettingActivity s = openSettings();
        click(s.findViewById(R.id.rv_setting_update));
        waitFor("the update dialog", () -> lastDialog() instanceof UpdateDialog && lastDialog().isShowing());
        Dialog d = lastDialog();
        assertEquals("v1.0.1", ((TextView) d.findViewById(R.id.update_new_version)).getText().toString());
        click(d.findViewById(R.id.btn_update));
        // Without storage permissions, the update button only shows this toast and the dialog
        // stays open. Granting both permissions and tapping again starts the download.
        assertEquals("请打开存储权限", lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(d.findViewById(R.id.btn_update));
        // The update dialog closes as soon as the download starts. The installer intent comes only
        // after the file is written, hence the wait that follows.
        assertFalse(d.isShowing());
        waitFor("the installer", () -> shadowOf(s).peekNextStartedActivity() != null);
        Intent install = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved under temp/ in the app's external Downloads directory. A length
        // above zero shows the server's bytes were actually written.
        File apk = new File(s.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "temp/huounbao_hz.apk");
        assertTrue(install.getData().toString().endsWith("huounbao_hz.apk") && apk.length() > 0);
        // the download's progress closes (a forced one can't be closed by hand)
        assertFalse(((ProgressDialog) lastDialog()).isShowing());
    }

    @Test
    public void shareTheAppOffersFourAppsNoneInstalled() {
        SettingActivity s = openSettings();
        click(s.findViewById(R.id.setting_share));
        Dialog panel = lastDialog();
        RecyclerView apps = panel.findViewById(R.id.share_recycler);
        // The share panel fills its list of four targets after it opens. No target app is
        // installed in the test, yet tapping the first still closes the panel.
        waitFor("the apps", () -> apps.getChildCount() == 4);
        click(apps.getChildAt(0));
        assertFalse(panel.isShowing());
    }

    /** The page a pop-up's "activity details" opens, with the extras MyActDialog gives it. */
    @Test
    public void webPageLoadsTheGivenAddressAndKeepsLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // The page reads its address from the "url" extra and its title from the "title" extra.
        intent.putExtra("url", AppUrls.SHARE_URL + "?id=1");
        intent.putExtra("title", "活动详情");
        WebActivity w = launch(WebActivity.class, intent);
        assertEquals("活动详情", text(w, R.id.center_txt));
        WebView page = w.findViewById(R.id.mWebView);
        assertEquals(AppUrls.SHARE_URL + "?id=1", shadowOf(page).getLastLoadedUrl());
        // A true return means the page's own client takes the link and loads it in the same
        // WebView, as the next assertion confirms through the last loaded URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppUrls.SHARE_QR_URL));
        assertEquals(AppUrls.SHARE_QR_URL, shadowOf(page).getLastLoadedUrl());
    }
}
