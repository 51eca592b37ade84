/*
 * Drives a LoginView through OkGo requests: sending SMS and voice codes, resetting a password,
 * code login and WeChat login. Every request shows loading in onStart, hides it in onFinish, and
 * reports success through one LoginView method. The code countdown is held in countdownSeconds and
 * moves one tick per startCountdown call, with the view calling back in to schedule the next tick.
 * loginByWeChat also stores the openId through SpUtils, and FragmentLogin reads that value back on
 * later WeChat logins.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.EncryptUtils;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * 验证码倒计时标记
     */
    public int countdownSeconds = 0;

    /**
     * 验证码发送后进入倒计时
     */
    public void startCountdown(int time) {
        // Only one tick is posted per call. After one second it either decrements and reports the
        // new value as "NS" with the button disabled, or, if the value is already 1, resets to 90
        // and re-enables the button. LoginView.onCodeButton must call back here for the count to
        // go on.
        countdownSeconds = time;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and the tick runs on that same thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds == 1) {
                    countdownSeconds = 90;
                    // mView is null-checked because the tick runs a full second after it was
                    // scheduled.
                    if (mView != null)
                        mView.onCodeButton(true, "获取验证码",countdownSeconds);
                } else {
                    countdownSeconds--;
                    if (mView != null)
                        mView.onCodeButton(false, countdownSeconds+"S",countdownSeconds);
                }
            }
        }, 1000);
    }


    public void sendCode(Context context, String mobile) {

        // Tagging with the context lets OkGo cancel the request by that tag. On success the view
        // makes the code field focusable and starts the countdown.
        OkGo.<List<String>>post(AppUrls.SEND_CODE)
                .params("mobile", mobile)
                .tag(context)
                .execute(new JsonCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        mView.focusCodeInput();
                    }

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideLoading();
                    }
                });
    }

    public void sendVoiceCode(Context context, String mobile, String vcard) {

        // Sends mobile together with vcard; success is reported through onCodeSent rather than
        // focusCodeInput, so no countdown is started here.
        OkGo.<List<String>>post(AppUrls.VOICE_CODE)
                .params("mobile", mobile)
                .params("vcard", vcard)
                .tag(context)
                .execute(new JsonCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        mView.onCodeSent();
                    }

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideLoading();
                    }
                });
    }

    public void sendVoiceCodeAgain(Context context, String mobile, String vcard) {

        // Same request shape as sendVoiceCode, but against VOICE_CODE_AGAIN and reporting through
        // onVoiceCodeSent.
        OkGo.<List<String>>post(AppUrls.VOICE_CODE_AGAIN)
                .params("mobile", mobile)
                .params("vcard", vcard)
                .tag(context)
                .execute(new JsonCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        mView.onVoiceCodeSent();
                    }

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 使用验证码重置密码
     *
     * @param vcard   验证码
     */
    public void resetPassword(Context context, String mobile, String vcard, String password) {
        // The password is sent only after EncryptUtils.encrypt, under the orderpwd key, and this
        // request carries no tag.
        OkGo.<List<String>>post(AppUrls.RESET_PASSWORD)
                .params("orderpwd", EncryptUtils.encrypt(password))
                .params("mobile", mobile)
                .params("vcard", vcard)
                .execute(new JsonCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        mView.onPasswordReset();
                    }

                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideLoading();
                    }
                });
    }

    /**
     * registrationId is sent as "eqp". FragmentLogin passes "2" for device, matching
     * quicklyLogin's device value.
     */
    public void login(Context context, String mobile, String vcard, String registrationId, String device, String identity) {
        // Tagged with the context like sendCode, so it can be cancelled together with the code
        // request.
        OkGo.<LoginModel>post(AppUrls.CODE_LOGIN)
                .tag(context)
                .params("mobile", mobile)
                .params("vcard", vcard)
                .params("eqp", registrationId)
                .params("device", device)
                .params("identity", identity)
                .execute(new JsonCallback<LoginModel>(context) {
                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        mView.onLogin(response.body());
                    }

                    @Override
                    public void onStart(Request<LoginModel, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideLoading();
                    }
                });

    }

    public void loginByWeChat(final Context context, final String openId, String eqp, String device, String identity, final ImageView wxLoginView) {
        // The openId is saved before the request goes out, so it is kept even if this login fails,
        // and FragmentLogin prefers it on the next WeChat login.
        SpUtils.put(context, "openId", openId);
        OkGo.<LoginModel>post(AppUrls.WECHAT_LOGIN)
                .params("openId", openId)
                .params("eqp", eqp)
                .params("device", device)
                .params("identity", identity)

                .execute(new JsonCallback<LoginModel>(context) {
                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        LogUtils.e("---" + response.body());
                        mView.onLogin(response.body());
                    }

                    @Override
                    public void onStart(Request<LoginModel, ? extends Request> request) {
                        super.onStart(request);
                        mView.showLoading();
                        // Disables the WeChat button for as long as the request runs.
                        wxLoginView.setEnabled(false);
                    }

                    // Set only by onError, which OkGo calls before onFinish. onFinish therefore
                    // leaves the button disabled after a success and enabled after a failure.
                    private boolean failed;

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideLoading();
                        wxLoginView.setEnabled(failed);
                    }

                    @Override
                    public void onError(Response<LoginModel> response) {
                        super.onError(response);
                        failed = true;
                        wxLoginView.setEnabled(true);
                    }
                });

    }
}
