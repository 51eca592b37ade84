// Stand-in for OkGo 3's com.lzy.okgo.model.HttpParams: the request's key/value parameters, in order.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    /** A later put of the same key replaces the value (the app never appends a second one). */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params != null) urlParamsMap.putAll(params.urlParamsMap);
    }

    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }
}
