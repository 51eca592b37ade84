/*
 * Each test logs in with its own phone number through the real login screen, drives one account
 * screen with clicks and typed text, and then checks both what the screen shows and what the
 * server replacement recorded for that user. The helpers open the profile from the main screen,
 * tap an item in the list dialog on show, and answer a gallery pick with a small JPEG. The avatar
 * and the audit photos both depend on that last helper.
 */
package cn.lansabex.huozhu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.me.ChangeNickNameActivity;
import cn.lansabex.huozhu.ui.me.ConfirmMobilePhoneActivity;
import cn.lansabex.huozhu.ui.me.MobilePhoneActivity;
import cn.lansabex.huozhu.ui.me.MyInfoActivity;
import cn.lansabex.huozhu.ui.me.VerifyMobilePhoneActivity;
import cn.lansabex.huozhu.ui.setting.SettingActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.server.Accounts;
import cn.lansabex.server.Uploads;
import cn.lansabex.server.User;

/** The profile, nickname, phone change, company identity and authentication, logout. */
public class AccountTest extends AppTestCase {

    /**
     * The wait is needed because the profile's data arrives from the server after the screen
     * starts; the name field is filled only once it has.
     */
    static MyInfoActivity profile(MainActivity main) {
        click(main.findViewById(R.id.main_user_menu_top));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        waitFor("the profile", () -> !text(info, R.id.me_change_name_tv).isEmpty());
        return info;
    }

    /** Taps the item of the shown list dialog. */
    static void choose(int item) {
        // This works only when the latest dialog is an AlertDialog with a list; with any other
        // dialog, the cast or the list lookup fails.
        ListView list = ((AlertDialog) lastDialog()).getListView();
        // The row view is built from the adapter because performItemClick needs a view. The
        // position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** The gallery answers the pick the screen started with a small JPEG. */
    static void pickPicture(Activity a) throws Exception {
        // Both storage permissions are granted first, so the screen can go on to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Item 0 of the picture dialog has to start the gallery pick, which the assertion below
        // checks.
        choose(0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // nanoTime keeps file names apart when one test picks several pictures, as the audit test
        // does three times.
        File f = new File(a.getCacheDir(), System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // FileProvider keeps its roots in a static cache, across tests (each has its own folders)
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Robolectric puts the public Pictures folder outside its external storage folder; a device has it inside
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The result carries a file URI. The screen goes on to upload the file, so callers wait
        // for it on the server's side.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void profileShowsUserAndChangesSexAndAvatar() throws Exception {
        // Each test uses its own mobile number, because the server runs for the whole class and
        // keeps its users between tests.
        MyInfoActivity info = profile(loginToMain("13800000031"));
        User u = server.users.byMobile("13800000031");
        assertEquals(u.name, text(info, R.id.me_change_name_tv));
        // The middle four digits are masked, so 13800000031 shows as 138****0031.
        assertEquals("138****0031", text(info, R.id.me_change_mobile_tv));

        click(info.findViewById(R.id.me_change_sex));
        // Item 1 of the sex dialog is saved as "2" both locally and on the server, and is shown as
        // 女.
        choose(1);
        waitFor("the sex saved", () -> "2".equals(SpUtils.get(info, "sex", "")));
        assertEquals("2", u.sex);
        assertEquals("女", text(info, R.id.me_change_sex_tv));
        // A newly launched profile must turn the stored code "2" back into the word on its own.
        MyInfoActivity again = launch(MyInfoActivity.class);
        waitFor("the profile reopened with the sex in words", () -> "女".equals(text(again, R.id.me_change_sex_tv)));

        click(info.findViewById(R.id.my_choose_head_img));
        pickPicture(info);
        waitFor("the avatar saved", () -> !u.head_img.isEmpty() && !"".equals(SpUtils.get(info, "head_img", "")));
        assertEquals(u.head_img, SpUtils.get(info, "head_img", ""));
        // The avatar URL is BASE_URL + "oss/" followed by the upload's key. Stripping that prefix
        // gives the key under which Uploads holds the file.
        assertTrue(Uploads.of(server).files.containsKey(u.head_img.replace(AppUrls.BASE_URL + "oss/", "")));
    }

    @Test
    public void nicknameIsSavedAndShown() {
        MyInfoActivity info = profile(loginToMain("13800000032"));
        click(info.findViewById(R.id.me_change_name));
        ChangeNickNameActivity nick = next(info, ChangeNickNameActivity.class);
        // An empty nickname is refused with a toast.
        LoginTest.type(nick, R.id.change_name, "");
        click(nick.getRightText());
        assertEquals("请输入昵称", lastToast());

        nick = launch(ChangeNickNameActivity.class);
        LoginTest.type(nick, R.id.change_name, "老王 物流");
        click(nick.getRightText());
        // back hands the finished nickname screen's result to the profile, which then shows the
        // new name.
        back(nick, info);
        assertEquals("老王 物流", server.users.byMobile("13800000032").name);
        // The space inside the name survives both the save and the display.
        assertEquals("老王 物流", text(info, R.id.me_change_name_tv));
    }

    @Test
    public void phoneIsChangedAfterVerifyingBothNumbers() {
        MyInfoActivity info = profile(loginToMain("13800000033"));
        click(info.findViewById(R.id.me_change_mobile));
        MobilePhoneActivity phone = next(info, MobilePhoneActivity.class);
        click(phone.findViewById(R.id.me_change_mobile));
        VerifyMobilePhoneActivity verify = next(phone, VerifyMobilePhoneActivity.class);
        // The first code goes to the current number. The new number gets its own code in the
        // confirmation step that follows.
        click(verify.findViewById(R.id.change_get_verify_code_btn));
        waitFor("the code to the old phone", () -> server.users.lastCode("13800000033") != null);
        LoginTest.type(verify, R.id.change_verify_code_et, server.users.lastCode("13800000033"));
        click(verify.findViewById(R.id.change_submit));

        ConfirmMobilePhoneActivity confirm = next(verify, ConfirmMobilePhoneActivity.class);
        LoginTest.type(confirm, R.id.bind_new_phone, "13900000033");
        click(confirm.findViewById(R.id.bind_get_verify_code_btn));
        waitFor("the code to the new phone", () -> server.users.lastCode("13900000033") != null);
        LoginTest.type(confirm, R.id.bind_verify_code_et, server.users.lastCode("13900000033"));
        click(confirm.findViewById(R.id.bind_submit));
        // Both the verify and the confirmation screens close, leaving the profile to reload and
        // mask the new number, which shows as 139****0033.
        waitFor("both steps closed", () -> confirm.isFinishing() && verify.isFinishing());
        waitFor("the profile reloaded", () -> text(info, R.id.me_change_mobile_tv).equals("139****0033"));
        // The server now finds the user under the new number, and the number the app stores
        // locally follows.
        assertEquals("13900000033", server.users.byMobile("13900000033").mobile);
        assertEquals("13900000033", SpUtils.get(info, "mobile", ""));
    }

    @Test
    public void companyIdentityIsAuthenticatedWithPhotos() throws Exception {
        MainActivity main = loginToMain("13800000034");
        User u = server.users.byMobile("13800000034");
        // The identity menu opens first. Choosing company stores identity "2" locally and on the
        // server.
        click(main.findViewById(R.id.change_identify));
        click(main.findViewById(R.id.ll_identify_company));
        waitFor("the identity switched", () -> "2".equals(SpUtils.get(main, "identity", "")));
        assertEquals("2", u.identity);
        // 未认证 is the status shown before any audit has been sent.
        assertEquals("未认证", text(main, R.id.main_authentation_status));

        click(main.findViewById(R.id.main_authentation_status));
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        // Submitting with no photos is refused with a toast and sends nothing.
        click(auth.findViewById(R.id.bt_submit_audit));
        assertEquals("请上传照片", lastToast());
        // Each of the three photo slots gets its own pick, and the server records all three photos
        // with the audit.
        for (int slot : new int[]{R.id.img_1, R.id.img_2, R.id.img_3}) {
            click(auth.findViewById(slot));
            pickPicture(auth);
        }
        click(auth.findViewById(R.id.bt_submit_audit));
        waitFor("the audit submitted", auth::isFinishing);
        // Audit "1" on the server goes with the 审核中 label that the main screen shows afterwards.
        assertEquals("1", u.audit);
        assertEquals(3, Accounts.of(server).auditPhotos.get(u.userid).size());
        waitFor("the status shown", () -> "审核中".equals(text(main, R.id.main_authentation_status)));

        // Switching back to individual stores identity "1" and hides the status row with
        // INVISIBLE, so the row keeps its space.
        click(main.findViewById(R.id.ll_identify_self));
        waitFor("back to individual", () -> "1".equals(SpUtils.get(main, "identity", "")));
        assertEquals("1", u.identity);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_main_authentation_status).getVisibility());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        MainActivity main = loginToMain("13800000035");
        // Menu item 4 of the main screen opens the settings screen.
        click(MainTest.menuItem(main, 4));
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting.findViewById(R.id.setting_exit));
        next(setting, LoginHuoZhuActivity.class);
        assertTrue(main.isFinishing() && setting.isFinishing());
        // The default "x" makes the check meaningful: a missing key would return "x", so getting
        // "" shows the token was stored empty. The server's copy is cleared too.
        assertEquals("", SpUtils.get(setting, "token", "x"));
        assertEquals("", server.users.byMobile("13800000035").token);
    }
}
