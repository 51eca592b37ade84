package cn.lansabex.core.callback;

import android.content.Context;

/**
 * The same callback as JsonCallback, under the name some screens use.
 */
public abstract class ApiCallback<T> extends JsonCallback<T> {

    public ApiCallback(Context context) {
        super(context);
    }

    public ApiCallback(Context context, boolean showLoading) {
        super(context, showLoading);
    }
}
