package cn.lansabex.core.callback;

import android.content.Context;

/**
 * The same callback as JsonCallback, under the name some screens use.
 */
public abstract class ResponseCallback<T> extends JsonCallback<T> {

    public ResponseCallback(Context context) {
        super(context);
    }

    public ResponseCallback(Context context, boolean showLoading) {
        super(context, showLoading);
    }
}
