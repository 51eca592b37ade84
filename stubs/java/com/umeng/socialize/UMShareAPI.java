// Stand-in for the UMeng share SDK's UMShareAPI, a plain one: no share app (WeChat, QQ, Weibo) is installed here,
// so sign-in through them fails the way the SDK reports it (onStart, then onError with code 2008), on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";
    /** UMConfigure.init looks this field up by name to recognise a share SDK of 7.1.0 or later. */
    public static boolean isZyb;
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
            }
        });
    }

    /** Results of share apps come back here; with none installed there is never one to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
