package cn.lansabex.core.utils;

/**
 * Bridge to the native library that holds the AES key/IV and the driver-app address. When the
 * library is not there, every method returns null and the callers take their own failure paths.
 */
public class LANSABEXNativeUtils {
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("lansabex");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    private static native String nativeString(int which);

    private static native String nativeDriverBaseUrl();

    public static String stringFromJNI(int which) {
        try {
            return loaded ? nativeString(which) : null;
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }

    public static String getDriverBaseUrl() {
        try {
            return loaded ? nativeDriverBaseUrl() : null;
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }
}
