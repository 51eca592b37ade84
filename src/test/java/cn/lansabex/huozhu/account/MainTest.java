/*
 * Checks the main screen after login under Robolectric. loggedIn grants fine location, logs in and
 * blocks until the notice endpoint's hit count rises, so each test starts once the startup chain
 * has made its last request. menuItem scrolls the drawer list and waits for a row's view, which
 * the drawer test clicks in row order. Tests that move the static LocationClient location put the
 * earlier one back in finally, and the exit check reuses SplashTest.exitStatus to catch
 * System.exit from back presses.
 */
package cn.lansabex.huozhu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.contactcenter.ContactCenterActivity;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.message.MessageKuaiYunActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;
import cn.lansabex.huozhu.ui.setting.SettingActivity;
import cn.lansabex.huozhu.ui.wallet.MyWalletActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.server.Pages;

/** The main screen's startup chain, tabs, drawer entries and double-back exit. */
public class MainTest extends AppTestCase {

    static MainActivity loggedIn(String mobile) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The count is read before logging in because one test calls loggedIn twice; waiting for a
        // rise over this snapshot keeps the second call from returning on the first login's hits.
        int notices = server.hits(AppUrls.ACT_NOTICE);
        MainActivity main = loginToMain(mobile);
        // version check, then location, then the city's supei check, then the notices
        waitFor("the startup chain", () -> server.hits(AppUrls.ACT_NOTICE) > notices);
        return main;
    }

    static View menuItem(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu_recycler);
        // Scrolling makes the list bind the row; findViewHolderForAdapterPosition gives null for
        // rows not laid out, hence the wait before dereferencing.
        menu.scrollToPosition(position);
        waitFor("the menu laid out", () -> menu.findViewHolderForAdapterPosition(position) != null);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startupChainShowsTabsWhereSupeiIsOpen() {
        MainActivity main = loggedIn("13800000021");
        assertTrue(MyApplication.isOpenSupei);
        // The fragment list is read by position: 1 is taken as the supei tab and 0 as the tab it
        // hides.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_rg).getVisibility());
        click(main.findViewById(R.id.main_rb_supei));
        waitFor("the supei tab", () -> main.getSupportFragmentManager().getFragments().get(1).isVisible());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());

        // Shenzhen has no supei: no tab bar
        BDLocation beijing = LocationClient.getLocation();
        // The second login locates in Shenzhen; the finally block restores the earlier location so
        // later tests locate as before.
        LocationClient.setLocation(new BDLocation(22.543, 114.057, "广东省", "深圳市", "340", "福田区", "深南大道", "", "440304"));
        try {
            MainActivity sz = loggedIn("13800000022");
            // isOpenSupei is static and still true from the first login, so the test waits for the
            // second chain to clear it.
            waitFor("the supei check", () -> !MyApplication.isOpenSupei);
            assertEquals(View.GONE, sz.findViewById(R.id.main_rg).getVisibility());
        } finally {
            LocationClient.setLocation(beijing);
        }
    }

    @Test
    public void offeredPatchIsDownloadedAndHandedToTinker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server offers the bytes of "patch"; the finally block withdraws the offer with null
        // so later logins see none.
        Pages.of(server).offerPatch("patch".getBytes(StandardCharsets.UTF_8));
        try {
            MainActivity main = loggedIn("13800000026");
            File patch = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "patch/patch_signed_7zip.apk");
            // The handoff is detected through the Tinker listener's log line naming the file under
            // the app's external downloads directory; the content check confirms it holds the
            // offered bytes.
            waitFor("the patch handed to Tinker", () -> ShadowLog.getLogsForTag("Tinker.TinkerPatchListener").stream()
                    .anyMatch(l -> l.msg.startsWith("receive a patch file: " + patch.getAbsolutePath())));
            assertEquals("patch", new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));
        } finally {
            Pages.of(server).offerPatch(null);
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndSecondBackExits() {
        agreePrivacy();
        // An empty token leaves the main screen logged out, so drawer row 1 starts the login
        // screen instead of its own page.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", "");
        MainActivity out = launch(MainActivity.class);
        assertEquals("立即登录", text(out, R.id.main_user_phone));
        click(menuItem(out, 1));
        assertEquals(LoginHuoZhuActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = loggedIn("13800000023");
        // The loop index is both the row clicked and the expected screen, so this array must
        // follow the drawer's row order.
        Class<?>[] screens = {OrderListActivity.class, MyWalletActivity.class, MessageKuaiYunActivity.class,
                ContactCenterActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(menuItem(main, i));
            // getNextStartedActivity removes the intent it returns, so each pass reads the start
            // caused by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // a second back within two seconds exits
        assertEquals(-1, SplashTest.exitStatus(main::onBackPressed));
        assertEquals("再按一次退出程序!", lastToast());
        assertEquals(0, SplashTest.exitStatus(main::onBackPressed));
    }
}
