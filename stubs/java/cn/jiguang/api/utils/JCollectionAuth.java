// Stand-in for the JPush core's JCollectionAuth: the user's consent to the SDK; without it JPushInterface.init starts nothing.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth = true;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }

    public static boolean getAuth(Context context) {
        return auth;
    }
}
