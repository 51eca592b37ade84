/*
 * Stores lists as JSON strings in a named private SharedPreferences file using Gson, and reads
 * them back as typed lists. The constructor opens the preferences and one editor once, and every
 * save reuses that editor.
 */
package cn.lansabex.huozhu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListCache {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String prefName;

    public ListCache(Context context, String prefName) {
        this.prefName = prefName;
        initPreferences(context);
    }

    private void initPreferences(Context context) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public <T> void saveList(String key, List<T> list) {
        // Null or empty lists are ignored, so saving an empty list leaves the previously stored
        // JSON in place.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.remove(key);
            editor.putString(key, json);
            // commit writes synchronously before it returns.
            editor.commit();
        }
    }

    public <T> List<T> loadList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            // Builds the type List<clazz> at runtime, so Gson creates elements of clazz instead of
            // generic maps.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            list = gson.fromJson(json, type);
        }
        // When no value is stored, the result is a new empty list.
        return list;
    }
}
