/*
 * Wraps the phone number authentication SDK for one-tap login behind a lazily created singleton.
 * init must run first: it registers the token listener, turns on debug mode, applies the
 * authorization page look and starts preLogin. fetchLoginToken then checks the environment, stores
 * the caller's callback in a field and requests a token. The SDK reports later through the
 * listener registered in init, which forwards results to that stored callback. quitAuthPage closes
 * the page once init has created the helper.
 */
package cn.lansabex.huozhu.util;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyLogin {
    private static OneKeyLogin instance;
    Context context;
    PhoneNumberAuthHelper authHelper;
    /**
     * Set by fetchLoginToken and read by the listener from init, so the listener depends on a
     * fetch having run before it fires. A later fetch replaces it.
     */
    private OneKeyLogin.LoginCallback callback;
    InitResult initResult;

    public static OneKeyLogin getInstance() {
        // Created on the first call and reused on every later one.
        if (instance == null) {
            instance = new OneKeyLogin();
        }
        return instance;
    }

    public void quitAuthPage(){
        // Does nothing before init, while the helper is still null.
        if (authHelper != null) {
            authHelper.quitAuthActivity();
        }
    }

    public void init(final Context context) {
        this.context = context;
        // The listener passed here is the only path by which token results reach callback.
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                // Forwards the token only when the parsed code is not "6000". With code "6000", or
                // when parsing yields null, nothing is forwarded.
                if (tokenRet != null && !tokenRet.getCode().equals("6000")) {
                    callback.onLoginSuccess(tokenRet.getToken());
                    LogUtils.e("token===" + s);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // The authorization page is closed before the error is examined, on every failure.
                authHelper.quitAuthActivity();
                TokenRet tkRet = JSON.parseObject(s, TokenRet.class);
                if (tkRet != null) {
                    // Codes -10001 through -10008 each map to a message prefixed with the code.
                    // Any other code, or an unparsable result, reaches no callback.
                    if (tkRet.getCode().equals("-10001")) {
                        callback.onLoginFailed(tkRet.getCode() + "唤起授权页失败，请用其他方式登录");
                    } else if (tkRet.getCode().equals("-10002")) {
                        callback.onLoginFailed(tkRet.getCode() + "获取运营商配置信息失败，请用其他方式登录");
                    } else if (tkRet.getCode().equals("-10003")) {
                        callback.onLoginFailed(tkRet.getCode() + "手机终端不安全，请用其他方式登录");
                    } else if (tkRet.getCode().equals("-10004")) {
                        callback.onLoginFailed(tkRet.getCode() + "read phone state 权限未赋予，请获取权限后重试");
                    } else if (tkRet.getCode().equals("-10005")) {
                        callback.onLoginFailed(tkRet.getCode() + "SIM 卡无法检测，请检查 SIM 卡后重试");
                    } else if (tkRet.getCode().equals("-10006")) {
                        callback.onLoginFailed(tkRet.getCode() + "移动网络未开启，请开启移动网络后重试");
                    } else if (tkRet.getCode().equals("-10007")) {
                        callback.onLoginFailed(tkRet.getCode() + "无法判运营商，请用其他方式登录");
                    } else if (tkRet.getCode().equals("-10008")) {
                        callback.onLoginFailed(tkRet.getCode() + "未知异常，请用其他方式登录");
                    }
                }
            }
        });

        authHelper.setDebugMode(true);

        AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setAppPrivacyOne("《用户协议》", AppUrls.USER_AGREEMENT_URL)

                .setLogoImgPath("ic_yijianauth_img")
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setCheckedImgPath("ic_rb_true_new")
                .setUncheckedImgPath("ic_rb_false_new")
                .setCheckBoxHeight(14).setCheckBoxWidth(14)

                .setPrivacyBefore("同意")
                .setPrivacyEnd("并授权示例应用获取本机号码")
                .setLogBtnBackgroundPath("jianbian_btn")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setNavReturnHidden(true)


                .setNavReturnImgPath("ic_back")

                .setNavColor(Color.parseColor("#FFFFFF"))
                .setNavTextColor(Color.parseColor("#ffffff"))

                /*setLightColor(boolean) 控制状态栏字体颜色。
                true：白天模式，电池栏字体颜色为黑色
                false：黑夜模式，电池栏字体颜色为白色。*/
                .setLightColor(true)
                .setAppPrivacyColor(Color.parseColor("#969696"), Color.parseColor("#F78312"))
                //切换账户文本
                .setSwitchAccText("其他方式登录")
                .setNavTextColor(Color.parseColor("#000000"))
                //设置标题
                .setNavText("")
                .setNumberSize(18)
                .setNumberColor(Color.parseColor("#969696"))
                .setSwitchAccTextColor(Color.parseColor("#F78312"))
                .setLogoWidth(65)
                .setLogoHeight(57)

                .setLogBtnHeight(38)
                .setLogoOffsetY(0)
                .setSloganOffsetY(230)
                .setNumFieldOffsetY(120)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.parseColor("#333333"))
                .create();
        // The config is applied before preLogin and before any getLoginToken, so the page opens
        // with this look.
        authHelper.setAuthUIConfig(uiConfig);
        // Both preLogin results are discarded here.
        authHelper.preLogin(5, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
            }

            @Override
            public void onTokenFailed(String s, String s1) {
            }
        });
    }

    public void fetchLoginToken(OneKeyLogin.LoginCallback callback) {
        try {
            // 检测终端是否支持认证并返回信息
            initResult = authHelper.checkAuthEnvEnable();
            //成功则唤起授权页，5000为超时设置
            this.callback = callback;
            // A null environment result ends the call without notifying callback.
            if (initResult != null) {
                // When the check reports no mobile-network authentication, the failure is reported
                // at once and no token is requested.
                if (!initResult.isCan4GAuth()) {
                    if (callback != null) {
                        callback.onLoginFailed("请开启移动网络后重试");
                    }

                } else {
                    // The token arrives asynchronously through the listener from init, not as a
                    // return value.
                    authHelper.getLoginToken(5000);
                }
            }
        } catch (Exception e) {
            // If init was never called, authHelper is null and the resulting exception lands here,
            // so the caller still gets a failure message.
            e.printStackTrace();
            if (callback != null) {
                callback.onLoginFailed("未知异常，请用其他方式登录");
            }
        }
    }

    void release() {

    }

    /**
     * Receives either the token string or a failure message meant for the user.
     */
    public interface LoginCallback {
        void onLoginSuccess(String token);

        void onLoginFailed(String msg);
    }

}
