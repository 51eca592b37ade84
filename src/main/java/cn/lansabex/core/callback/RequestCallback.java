package cn.lansabex.core.callback;

import android.content.Context;

/**
 * The same callback as JsonCallback, under the name some screens use.
 */
public abstract class RequestCallback<T> extends JsonCallback<T> {

    public RequestCallback(Context context) {
        super(context);
    }

    public RequestCallback(Context context, boolean showLoading) {
        super(context, showLoading);
    }
}
