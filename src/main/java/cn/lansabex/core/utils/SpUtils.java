/*
 * Stores and reads single values in one private SharedPreferences file, picking the typed put or
 * get from the runtime class of the value or default. Except for four exempt keys, every key is
 * prefixed with the stored user_id, or failing that userid, so each signed-in user gets separate
 * values. Since put and get share this rule, values written under one id are not found after the
 * id changes.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class SpUtils {

    public static final String SP_NAME = "sp";

    /**
     * The context is ignored, so every call uses the file named by SP_NAME.
     */
    private static String getPrefsName(Context context) {
        return SP_NAME;
    }


    public static void put(Context context,String key, Object o) {
        if (context == null || o == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String simpleName = o.getClass().getSimpleName();
        // The id keys themselves are exempt, so reading them does not prefix them too. For
        // example, with user_id "42", key "num" is stored as "42num".
        if (!key.equals("user_id") && !key.equals("userid")&& !key.equals("guide_showed")&& !key.equals("index_guide_showed")){
            String userId = (String) get(context,"user_id", "");
            String userId2 = (String) get(context,"userid", "");
            if (!StringUtils.isEmpty(userId)){
                key =  userId+key;
            }else if (!StringUtils.isEmpty(userId2)){
                key = userId2+key;
            }
        }

        // Only String, Integer, Float, Boolean and Long are written. Any other type falls through,
        // and apply still commits the empty edit.
        switch (simpleName) {
            case "String":
                editor.putString(key, (String) o);
                break;
            case "Integer":
                editor.putInt(key, (Integer) o);
                break;
            case "Float":
                editor.putFloat(key, (Float) o);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) o);
                break;
            case "Long":
                editor.putLong(key, (Long) o);
                break;
        }
        editor.apply();
    }

    @Nullable
    public static Object get(Context context,String key, Object value) {
        if (context == null) {
            return null;
        }
        // Calls get recursively for the two id keys, which stops after one level because those
        // keys are exempt.
        if (!key.equals("user_id") && !key.equals("userid")&& !key.equals("guide_showed")&& !key.equals("index_guide_showed")){
            String userId = (String) get(context,"user_id", "");
            String userId2 = (String) get(context,"userid", "");
            if (!StringUtils.isEmpty(userId)){
                key =  userId+key;
            }else if (!StringUtils.isEmpty(userId2)){
                key = userId2+key;
            }
        }
        // The default decides which type is read, so it must be non-null, and a type outside the
        // five handled ones returns null.
        String simpleName = value.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences(getPrefsName(context), Context.MODE_PRIVATE);
        if ("String".equals(simpleName)) {
            return preferences.getString(key, (String) value);
        } else if ("Integer".equals(simpleName)) {
            return preferences.getInt(key, (Integer) value);
        } else if ("Float".equals(simpleName)) {
            return preferences.getFloat(key, (Float) value);
        } else if ("Boolean".equals(simpleName)) {
            return preferences.getBoolean(key, (Boolean) value);
        } else if ("Long".equals(simpleName)) {
            return preferences.getLong(key, (Long) value);
        }
        return null;
    }

}
