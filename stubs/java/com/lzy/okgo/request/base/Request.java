// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request: collects params and a tag, then sends the
// call through OkHttp and hands the result to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    /**
     * isReplace is ignored in every params overload: a repeated key always replaces its value,
     * while OkGo appends a second value when isReplace is false.
     */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Nothing is cached here, so every mode goes to the network. */
    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    protected abstract okhttp3.Request.Builder build();

    /** Sends the request on the calling thread and gives back the raw answer. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(build().tag(tag).build()).execute();
    }

    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        okhttp3.Request request = build().tag(tag).build();
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No retry here; OkGo retries a timed-out call up to its retry count before
                // reporting the error.
                if (!call.isCanceled()) deliver(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Any non-2xx status fails here; OkGo fails only 404 and 5xx and converts the
                    // rest.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    response = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable e) {
                    response = Response.error(raw, e);
                } finally {
                    raw.close();
                }
                if (!call.isCanceled()) deliver(callback, response);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
