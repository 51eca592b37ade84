/*
 * Runs one server request end to end for the screens: onStart sends the stored token and shows the
 * loading state, and convertResponse opens the reply and either parses its data or throws. onError
 * turns the thrown "code:msg" text into a toast, and onFinish hides the loading state again.
 * getAppKey stands apart as a static helper that reads the app's signing certificate.
 */
package cn.lansabex.core.callback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.lansabex.core.utils.EncryptUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.base.BaseView;

/**
 * The server answers {"code":200,"msg":"..","data":..}. A code of 200 gives data as T (the type
 * argument of the anonymous subclass) to onSuccess; any other code goes to onError with an
 * exception whose message is "code:msg", e.g. "602:余额不足".
 * Every request carries the stored token. showLoading (default true) shows the screen's loading
 * state from onStart to onFinish; showError (default true) toasts the failure.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * The only reply code treated as success; any other value goes to the exception branch.
     */
    private static final int SUCCESS = 200;
    private final Context context;
    private final boolean showLoading;
    private final boolean showError;

    public JsonCallback(Context context) {
        this(context, true, true);
    }

    public JsonCallback(Context context, boolean showLoading) {
        this(context, showLoading, true);
    }

    public JsonCallback(Context context, boolean showLoading, boolean showError) {
        this.context = context;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Read with "" as the default, so the parameter is added only when a token is stored.
        String token = (String) SpUtils.get(context, "token", "");
        if (!StringUtils.isEmpty(token)) {
            request.params("token", token);
        }
        // Loading is shown only when the context is a BaseView; onFinish makes the same check, so
        // each show has a matching hide.
        if (showLoading && context instanceof BaseView) {
            ((BaseView) context).showLoading();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The body is read once, as a whole string; a root that is not a JSON object makes
        // getAsJsonObject throw, and so does a missing "code" on the next line.
        JsonObject root = new JsonParser().parse(response.body().string()).getAsJsonObject();
        int code = root.get("code").getAsInt();
        if (code != SUCCESS) {
            JsonElement msg = root.get("msg");
            // A null or missing msg still yields the "code:" prefix, e.g. {"code":602,"msg":null}
            // gives "602:".
            throw new IllegalStateException(code + ":" + (msg == null || msg.isJsonNull() ? "" : msg.getAsString()));
        }
        // Subclasses must be declared with a concrete type argument, e.g. new
        // ApiCallback<List<OrderModel>>(ctx){}, or there is no type to parse data against.
        return new Gson().fromJson(root.get("data"), dataType());
    }

    /**
     * T as the nearest parameterized superclass names it, e.g. List<OrderModel>.
     */
    private Type dataType() {
        Class<?> c = getClass();
        // Walks up from the runtime class. For an anonymous ApiCallback<X> subclass, the first
        // step finds ApiCallback<X> and returns X.
        while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (!showError) {
            return;
        }
        Throwable e = response.getException();
        String message = e == null ? null : e.getMessage();
        // [\s\S] also matches line breaks. "602:余额不足" becomes "余额不足", while a message without a
        // leading code and colon (or no exception) falls to the generic network text.
        if (message != null && message.matches("^\\d+:[\\s\\S]*")) {
            message = message.substring(message.indexOf(':') + 1);
        } else {
            message = "网络连接失败，请稍后重试";
        }
        // A server failure with an empty msg, e.g. "602:", leaves an empty string, so no toast is
        // shown.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showOnUiThread(context, message);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (showLoading && context instanceof BaseView) {
            ((BaseView) context).hideLoading();
        }
    }

    /**
     * The request "sign": the MD5 of the app's signing certificate.
     */
    public static String getAppKey(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // No certificate, or any exception on the way, returns "".
            if (signatures != null && signatures.length > 0) {
                return EncryptUtils.encrypt(signatures[0].toCharsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
