package cn.lansabex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static boolean enabled = true;
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showOnUiThread(Context context, CharSequence text) {
        Context activity;
        try {
            activity = ActivityStack.activities.get(ActivityStack.activities.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            activity = context;
        }
        if (activity != null && activity instanceof Activity) {
            final Context target = activity;
            ((Activity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (enabled){
                        Toast toast = Toast.makeText(target, text, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
            });
        }
    }

    /**
     * Show the view or text notification for a short period of time.
     *
     * @param context Context.
     * @param resId   TheresId value of the string resource to show.
     */
    public static void showShort(Context context, int resId) {
        if (enabled){
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Show the view or text notification for a long period of time.
     *
     * @param context  Context.
     * @param message The message to show.
     */
    public static void showLong(Context context, CharSequence message) {
        if (enabled){
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Show the view or text notification for a long period of time.
     *
     * @param context Context.
     * @param resId   The resId value of the string resource to show.
     */
    public static void showLong(Context context, int resId) {
        if (enabled){
            Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 以时间个数来提示
     */
    public static void showWithDuration(Context context, CharSequence content, int time) {
        if (enabled){
            Toast toast = Toast.makeText(context, content, time);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showWithDuration(Context context, int resId, int time) {
        if (enabled){
            Toast toast = Toast.makeText(context, resId, time);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
