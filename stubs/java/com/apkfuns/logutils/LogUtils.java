// Stand-in for apkfuns LogUtils 1.x (com.apkfuns.logutils.LogUtils): writes to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

/**
 * Logs plain text under one fixed tag; the library also formats objects and adds the caller's
 * location.
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** msg is a String.format pattern for args. */
    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
