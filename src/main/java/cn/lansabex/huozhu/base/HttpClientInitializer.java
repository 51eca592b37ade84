/*
 * Sets up one OkHttp client with 15-second connect, read and write timeouts, and hands it to the
 * OkGo singleton. Call it once at startup, before any request.
 */
package cn.lansabex.huozhu.base;

import android.app.Application;
import android.content.Context;

import cn.lansabex.huozhu.util.CommonUtils;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求（OkGo）的全局设置。
 */
public class HttpClientInitializer {

    public static void init(Application application) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // From here on, OkGo sends its requests through this client.
        OkGo.getInstance().init(application).setOkHttpClient(client);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Only forwards to CommonUtils.
        return CommonUtils.isNetworkAvailable(context);
    }
}
