/*
 * Each maker check asks is whether a name matches Build.MANUFACTURER or Build.BRAND, ignoring
 * case; the Xiaomi and Huawei checks also accept a second name.
 */
package cn.lansabex.core.utils;

import android.os.Build;

/**
 * Which phone maker's system this is, from Build.MANUFACTURER and Build.BRAND.
 */
public class RomUtils {

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String name) {
        // A match on either field alone is enough.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
