// Stand-in for OkGo 3's com.lzy.okgo.request.PostRequest: a form-encoded POST of the params.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        // Always form-encoded; OkGo goes multipart once files are added.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) body.add(e.getKey(), e.getValue());
        return new okhttp3.Request.Builder().url(url).post(body.build());
    }
}
