/*
 * Robolectric tests of the role-choice screen's two buttons and of the switch between the app's
 * two launcher entries. Button results are read from the shadow's queue of started activities.
 * Launcher results are read as component enabled states from the package manager.
 */
package cn.lansabex.huozhu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.ChooseIconActivity;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.util.AppIconUtils;

/** Choosing the owner or the driver role, and the launcher entry switch. */
public class ChooseIconTest extends AppTestCase {

    @Test
    public void ownerOpensTheMainScreenAndDriverOpensTheDriverAppsMarketPage() {
        // The driver button is clicked first, and getNextStartedActivity removes the intent it
        // returns from the queue, so each assertion reads the intent its own preceding click
        // started.
        ChooseIconActivity c = launch(ChooseIconActivity.class);
        click(c.findViewById(R.id.choose_icon_siji));
        assertEquals("market://details?id=zhidanhyb.siji", shadowOf(c).getNextStartedActivity().getDataString());
        click(c.findViewById(R.id.choose_icon_huozhu));
        assertEquals(MainActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // Choosing the owner role also finishes the chooser, so it does not stay under the main
        // screen.
        assertTrue(c.isFinishing());
    }

    @Test
    public void launcherEntrySwitchesBetweenSplashAndTheAlias() {
        PackageManager pm = application().getPackageManager();
        ComponentName splash = new ComponentName(application(), AppIconUtils.SPLASH_ACTIVITY);
        ComponentName alias = new ComponentName(application(), AppIconUtils.OA_HOME_ACTIVITY);
        // Both directions are checked, so each call is shown to set both components at once: true
        // disables the splash entry and enables the alias, and false does the reverse.
        AppIconUtils.switchAppIcon(application(), true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(splash));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias));
        AppIconUtils.switchAppIcon(application(), false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(splash));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
    }

    /**
     * Robolectric's application for the current test. The component names are built against it, so
     * they use its package.
     */
    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }
}
