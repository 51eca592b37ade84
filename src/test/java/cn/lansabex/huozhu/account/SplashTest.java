/*
 * Runs SplashActivity's first and later starts. The first start shows a consent dialog: agreeing
 * stores the guide flags and leads through AppGuideActivity, whose RESULT_OK is handed back to the
 * splash by hand before login opens, while refusing ends the process. exitStatus turns System.exit
 * into a returned status by installing a SecurityManager for the length of one action.
 */
package cn.lansabex.huozhu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.SplashActivity;
import cn.lansabex.huozhu.ui.baseui.AppGuideActivity;
import cn.lansabex.huozhu.ui.main.MainActivity;

/** The first start asks for the privacy consent, plays the splash, shows the guide; later starts go on. */
public class SplashTest extends AppTestCase {

    /** The status the action ends the process with (System.exit, stopped here), or -1. */
    static int exitStatus(Runnable action) {
        // A one-element array lets the anonymous manager write the status that the method returns.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Left empty so no other check throws while this manager is in place, including the
            // one setSecurityManager(null) makes in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                // Throwing keeps System.exit from going on; the exception unwinds out of
                // action.run and is caught below.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            action.run();
        } catch (SecurityException ignored) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void firstStartAgreeShowsGuideThenLogin() {
        SplashActivity splash = launch(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) lastDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(true, SpUtils.get(splash, "index_guide_showed", false));
        // UMeng's common library found its companion (asms), so no "SDK 初始化失败" toast
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().noneMatch(l -> l.msg.contains("初始化失败")));

        AppGuideActivity guide = next(splash, AppGuideActivity.class);
        ((ConvenientBanner) guide.findViewById(R.id.convenientBanner)).setcurrentitem(2);
        ArrayList<View> start = new ArrayList<>();
        guide.getWindow().getDecorView().findViewsWithText(start, "立即体验", View.FIND_VIEWS_WITH_TEXT);
        start.removeIf(v -> !v.isShown());
        click(start.get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals(true, SpUtils.get(splash, "guide_showed", false));
        // Robolectric does not deliver the guide's result to the splash by itself, so the
        // started-for-result intent is answered with RESULT_OK here.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        next(splash, LoginHuoZhuActivity.class);
    }

    @Test
    public void disagreeEndsTheApp() {
        launch(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) lastDialog();
        assertEquals(0, exitStatus(() -> click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))));
    }

    @Test
    public void laterStartsOpenLoginOrWithATokenTheMainScreen() {
        agreePrivacy();
        // With consent stored but no token the splash goes to login; after loginToMain the next
        // splash goes straight to the main screen.
        next(launch(SplashActivity.class), LoginHuoZhuActivity.class);
        loginToMain("13800000011");
        next(launch(SplashActivity.class), MainActivity.class);
    }
}
