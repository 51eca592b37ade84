package cn.lansabex.core.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * The class name of this app's launcher activity, which badge broadcasts of some launchers need.
 */
public class LauncherUtils {

    public static String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            return info.activityInfo.name;
        }
        return null;
    }
}
