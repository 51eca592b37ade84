// Stand-in for the carrier one-key login SDK's PhoneNumberAuthHelper, a plain one: there is no SIM or carrier network
// here, so the environment check says no and every token request fails with -10006 (mobile network not on), on the
// main thread, so the app takes its own fallback.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private AuthUIConfig uiConfig;
    private boolean debug;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    private static String failure() {
        TokenRet r = new TokenRet();
        r.setCode("-10006");
        r.setMsg("移动网络未开启");
        return JSON.toJSONString(r);
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult();
    }

    public void preLogin(int timeout, final PreLoginResultListener l) {
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed("", failure());
            }
        });
    }

    public void getLoginToken(int timeout) {
        final TokenResultListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onTokenFailed(failure());
            }
        });
    }

    /** The sign-in page is never opened here, so there is nothing to close. */
    public void quitAuthActivity() {
    }
}
