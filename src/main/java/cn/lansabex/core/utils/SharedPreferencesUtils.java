package cn.lansabex.core.utils;

/**
 * The same store and key scheme as SpUtils, under the name some callers use.
 */
public class SharedPreferencesUtils extends SpUtils {
}
