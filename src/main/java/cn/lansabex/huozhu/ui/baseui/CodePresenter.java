/*
 * Sends SMS codes and logs in with openId plus mobile over OkGo, reporting each result to a
 * CodeView. countdownSeconds holds the code-button countdown and starts at 60 until startCountdown
 * overwrites it. Only the countdown tick checks mView for null; the network callbacks use it
 * directly.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.content.Context;
import android.os.Handler;

import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import cn.lansabex.core.callback.JsonCallback;

class CodePresenter extends BasePresenter<CodeView> {


    /**
     * 验证码倒计时标记
     */
    public int countdownSeconds = 60;
    public CodePresenter(CodeView view) {
        super(view);
    }

    /**
     * 验证码发送后进入倒计时
     */
    public void startCountdown(int time) {
        // Posts a single tick one second later. If the value is already 1, the tick resets it to
        // 90 and re-enables the button with "获取验证码". Otherwise it decrements and disables the
        // button with "N秒". Any further tick needs the view to call startCountdown again with the
        // value it receives.
        countdownSeconds = time;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds == 1) {
                    countdownSeconds = 90;
                    if (mView != null)
                        mView.setCodeButton(true, "获取验证码", countdownSeconds);
                } else {
                    countdownSeconds--;
                    if (mView != null)
                        mView.setCodeButton(false, countdownSeconds + "秒", countdownSeconds);
                }
            }
        }, 1000);
    }


    public void sendCode(Context context, String mobile) {

        // Tagged with the context so OkGo can cancel it by that tag. Loading is shown in onStart
        // and hidden in onFinish, on success and failure alike, and success calls the view's
        // lazyLoad.
        OkGo.<List<String>>post(AppUrls.SEND_CODE)
                .params("mobile", mobile)
                .tag(context)
                .execute(new JsonCallback<List<String>>(context) {

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        mView.lazyLoad();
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

    public void login(final Context context, final String openId, String vcard, String mobile, String device, String eqp) {
        // Untagged request whose only handled outcome is success, which hands the parsed
        // LoginModel to onLogin.
        OkGo.<LoginModel>post(AppUrls.OPEN_ID_MOBILE_LOGIN)
                .params("openId", openId)
                .params("vcard", vcard)
                .params("mobile", mobile)
                .params("device", device)
                .params("eqp", eqp)
                .execute(new JsonCallback<LoginModel>(context) {
                    @Override
                    public void onSuccess(Response<LoginModel> response) {
                        mView.onLogin(response.body());
                    }
                });

    }

}
