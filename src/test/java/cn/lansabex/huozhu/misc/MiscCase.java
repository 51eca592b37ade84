package cn.lansabex.huozhu.misc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.lansabex.huozhu.AppTestCase;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.ui.main.MainActivity;

/** Push, messages and utilities: a code login through the login screen, the main screen. */
abstract class MiscCase extends AppTestCase {
    static final String MOBILE = "13800138107";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void login() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        logIn(MOBILE, false);
    }

    static MainActivity main() {
        MainActivity main = launch(MainActivity.class);
        waitFor("the main screen", () -> main.findViewById(R.id.main_rg).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Drops the activities started so far, so that the next one read is the one the next click starts. */
    static void forgetStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }
}
