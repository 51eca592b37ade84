package cn.lansabex.huozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.ui.SplashActivity;
import cn.lansabex.huozhu.ui.baseui.AppGuideActivity;

/** Job A1-A2: the first start asks for the privacy consent, then plays the splash and opens the guide. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsPrivacyDialogAndAgreeLeadsToGuide() {
        SplashActivity splash = launch(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) lastDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(true, SpUtils.get(splash, "index_guide_showed", false));
        next(splash, AppGuideActivity.class);
    }
}
