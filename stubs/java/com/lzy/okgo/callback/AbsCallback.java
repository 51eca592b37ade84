// Stand-in for OkGo 3's com.lzy.okgo.callback.AbsCallback: convertResponse runs on OkHttp's thread,
// the other methods on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e != null) e.printStackTrace();
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Turns the HTTP answer into T; a throw makes the request fail with that exception. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
