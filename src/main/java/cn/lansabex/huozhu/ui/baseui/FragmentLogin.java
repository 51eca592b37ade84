/*
 * Login screen offering mobile-code, one-key and WeChat login. WeChat and code login only proceed
 * while the agreement flag isCheckStatus is true; one-key login and sending a code skip that
 * check. initView wires every control, reads or polls the JPush registration ID, and starts a
 * silent one-key login attempt. Code sending and code login go through LoginPresenter, which
 * reports back through the LoginView methods here, and every successful login ends in
 * callback.onLogin. The send-code countdown loops between LoginPresenter.startCountdown and
 * onCodeButton, each scheduling the other's next one-second step.
 */
package cn.lansabex.huozhu.ui.baseui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseFragment;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.ui.setting.PolicyWebViewActivity;
import cn.lansabex.huozhu.ui.setting.SettingActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.OneKeyLogin;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import cn.lansabex.core.callback.JsonCallback;

public class FragmentLogin extends BaseFragment implements LoginView {

    /**
     * The presenter is always the LoginPresenter built by lazyLoad, which is what makes the casts
     * of presenter in this class hold.
     */
    @Override
    public BasePresenter createPresenter() {
        return lazyLoad();
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_fragment_login;
    }

    private EditText phoneNumInput;
    private EditText verificationCodeInput;
    private TextView getCodeView;
    private ImageView wxLoginView;
    private Button loginButton;
    /**
     * Host receiver for results. It must be installed with setCallback before onLogin or
     * onRegisterSuccess runs, because both dereference it.
     */
    private LoginCallback callback;
    private TextView protocolOwnerView; //货主用户协议展示
    private TextView loginSjView;//司机端登录
    /**
     * Mirrors the agreement checkbox image; it is toggled by the rbCheckStatus handler and must be
     * true for WeChat and code login to proceed.
     */
    boolean isCheckStatus = false; //是否同意用户协议
    private RadioGroup rgIdentityLogin;
    private RadioButton rbPersonLogin;
    private RadioButton rbLogisticsLogin;
    /**
     * Sent as the identity parameter: "1" while rbPersonLogin is checked, "2" while
     * rbLogisticsLogin is checked. It stays "1" until the radio group reports a change.
     */
    private String identity = "1";

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }


    /**
     * JPush registration ID, cached in the "user" preferences under "registration" and sent as eqp
     * for code and WeChat login.
     */
    private String registrationId;

    @Override
    public void initView() {
        // OneKeyLogin is initialised first because quickLogin(false) at the end of this method
        // depends on it.
        OneKeyLogin.getInstance().init(getActivity());
        ImageView rbCheckStatus = (ImageView) rootView.findViewById(R.id.rbCheckStatus);
        rgIdentityLogin = (RadioGroup) rootView.findViewById(R.id.rg_identity_login);
        rbPersonLogin = (RadioButton) rootView.findViewById(R.id.rb_person_login);
        rbLogisticsLogin = (RadioButton) rootView.findViewById(R.id.rb_logistics_login);
        loginSjView = (TextView) rootView.findViewById(R.id.login_sj);
        wxLoginView = rootView.findViewById(R.id.wx_login);
        loginButton = rootView.findViewById(R.id.normal_login);
        getCodeView = (TextView) rootView.findViewById(R.id.getcode);
        verificationCodeInput = rootView.findViewById(R.id.verification_code);
        phoneNumInput = (EditText) rootView.findViewById(R.id.phone_num);
        protocolOwnerView = (TextView) rootView.findViewById(R.id.tv_protocolOwner_login);
        // The checkbox is an ImageView, so its checked state lives only in isCheckStatus and the
        // drawable is swapped to match.
        rbCheckStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isCheckStatus) {
                    rbCheckStatus.setImageResource(R.drawable.ic_rb_login_false);
                    isCheckStatus = false;

                } else {
                    isCheckStatus = true;
                    rbCheckStatus.setImageResource(R.drawable.ic_rb_login_true);

                }

            }
        });
        initListeners();

        rgIdentityLogin.setVisibility(View.VISIBLE);
        rgIdentityLogin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbPersonLogin.isChecked()) {
                    identity = "1";
                } else if (rbLogisticsLogin.isChecked()) {
                    identity = "2";
                }

            }
        });
        MainActivity.sIsFirstStart = false;

        //点击获取验证码
        getCodeView.setOnClickListener(new DebounceClickListener(3000) {
            @Override
            public void onNoDoubleClick(final View v) {

                // A code is requested only for a number that StringUtils.isMobile accepts. On
                // success, LoginPresenter calls focusCodeInput, which starts the 90-second
                // countdown.
                if (StringUtils.isMobile(phoneNumInput.getText().toString()))

                    ((LoginPresenter) presenter).sendCode(getActivity(), phoneNumInput.getText().toString());
                else
                    ToastUtils.showOnUiThread(getActivity(), "手机号格式不正确，请修改");
            }
        });

        phoneNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while the field has text. Clicking it sets "", which
                // runs this method again with length 0 and hides the icon.
                if (s.length() == 0)
                    rootView.findViewById(R.id.clear).setVisibility(View.GONE);
                else {

                    rootView.findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    // The listener is reassigned on every non-empty edit; each assignment replaces
                    // the previous one, so only a single listener is ever attached.
                    rootView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneNumInput.setText("");
                        }
                    });

                }

            }
        });

        //微信登录
        wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat login is refused with a toast until the agreement is accepted.
                if (!isCheckStatus) {
                    ToastUtils.showOnUiThread(getContext(), "请阅读并同意用户协议和隐私政策");
                } else {
                    createLoadingDialog(getActivity());
                }
            }
        });
        //点击一键登录
        rootView.findViewById(R.id.wx_yijian).setOnClickListener(new DebounceClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Explicit taps show the failure text as a toast, unlike the silent attempt made
                // when the view opens.
                quickLogin(true);
            }
        });
        //获取极光推送注册ID，为空时重试几次
        registrationId = getContext().getSharedPreferences("user", 0).getString("registration", "");
        if (TextUtils.isEmpty(registrationId)) {
            SharedPreferences user = getContext().getSharedPreferences("user", 0);
            boolean flag = true;
            int i = 0;
            // Polls back to back with no delay. i runs 1 to 6, and the loop stops at the first
            // non-empty ID or after the sixth call, since the break fires once i reaches 6.
            while (flag) {
                i++;
                registrationId = JPushInterface.getRegistrationID(getContext());
                flag = TextUtils.isEmpty(registrationId);
                if (i > 5) break;
            }
            if (TextUtils.isEmpty(registrationId)) {
                registrationId = "";
            }
            // commit writes synchronously. An empty result is stored too, and because the check
            // above tests for empty, the next initView polls again.
            user.edit().putString("registration", registrationId).commit();
        }
        // Snapshot for the login button listener, so code login sends the ID as it stood when
        // initView ran.
        String tempRregistrationId = registrationId;

        loginButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Code login needs both an accepted agreement and a non-empty code. The phone
                // number is not re-validated here.
                if (!isCheckStatus) {
                    ToastUtils.showOnUiThread(getContext(), "请阅读并同意用户协议和隐私政策");
                } else {
                    if (StringUtils.isEmpty(verificationCodeInput.getText().toString()))
                        ToastUtils.showOnUiThread(getActivity(), "验证码不能为空");
                    else {
                        ((LoginPresenter) presenter)
                                .login(getActivity(), phoneNumInput.getText().toString(), verificationCodeInput.getText().toString(), tempRregistrationId, "2", identity);
                    }
                }
            }
        });

        //货主用户协议点击展示
        protocolOwnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), protocolOwnerActivity.class));
            }
        });
        rootView.findViewById(R.id.tv_secret_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PolicyWebViewActivity.class));

            }
        });
        loginButton.setText("快速登录");
        rootView.findViewById(R.id.indicitor_hz).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.indicitor_sj).setVisibility(View.INVISIBLE);
        //点击司机页面跳转司机
        loginSjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getActivity().getPackageManager();
                Intent mIntent = new Intent();
                String pkgName = "zhidanhyb.siji";
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; in that case the store page is opened through
                // SettingActivity.openMarket instead.
                mIntent = pm.getLaunchIntentForPackage(pkgName);
                if (mIntent == null) {
                    SettingActivity.openMarket(getActivity(), pkgName);
                } else {
                    startActivity(mIntent);
                }

            }
        });
        // Silent attempt made when the view opens: a failure only hides the loading state and
        // shows no toast.
        quickLogin(false);

    }

    /**
     * Asks OneKeyLogin for a token, then exchanges it at BASE_URL + "quicklyLogin" with device "2"
     * for a LoginModel that goes to onLogin. isShowErrorToast only controls whether onLoginFailed
     * shows err.
     */
    private void quickLogin(boolean isShowErrorToast) {
        showLoading();
        OneKeyLogin.getInstance().fetchLoginToken(new OneKeyLogin.LoginCallback() {
            @Override
            public void onLoginSuccess(final String token) {
                // Loading is hidden as soon as the token arrives, before the exchange request
                // starts, and that request does not show it again.
                hideLoading();
                OkGo.<LoginModel>post(AppUrls.BASE_URL + "quicklyLogin")
                        .params("accessToken", token)
                        .params("device", "2")
                        .execute(new JsonCallback<LoginModel>(getContext()) {
                            @Override
                            public void onSuccess(Response<LoginModel> response) {
                                LogUtils.e("---" + response.body());
                                onLogin(response.body());
                            }

                            @Override
                            public void onStart(Request<LoginModel, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Response<LoginModel> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closing the one-key auth page in onFinish dismisses it whether
                                // the exchange succeeded or failed.
                                OneKeyLogin.getInstance().quitAuthPage();
                            }
                        });
            }

            @Override
            public void onLoginFailed(String err) {
                hideLoading();
                if (isShowErrorToast) {
                    ToastUtils.showOnUiThread(getActivity(), err);
                }
            }
        });
    }

    /**
     * Starts WeChat login through UMShareAPI. getPlatformInfo with isNeedAuthOnGetUserInfo(true)
     * authorises first and then delivers the user info map to onComplete.
     */
    public void createLoadingDialog(Activity activity) { // 第三方登录
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

                // The button stays disabled until onError, onCancel, onResume or a failed
                // loginByWeChat enables it again.
                wxLoginView.setEnabled(false);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // An openId saved by an earlier loginByWeChat takes precedence over the one in
                // data. loginByWeChat saves whichever value it is given, so the first openId
                // obtained is reused afterwards.
                String openid = (String) SpUtils.get(activity, "openId", "");
                if (TextUtils.isEmpty(openid)) {
                    openid = data.get("openid");
                } else {
                    openid = (String) SpUtils.get(activity, "openId", "");
                }
                ((LoginPresenter) presenter)
                        .loginByWeChat(activity, openid, registrationId, "2", identity, wxLoginView);
                wxLoginView.setEnabled(false);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                wxLoginView.setEnabled(true);
                Toast.makeText(activity, "onError" + action + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                wxLoginView.setEnabled(true);
                Toast.makeText(activity, "取消登录", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the WeChat button on every resume, undoing any disable left by a WeChat flow
        // that did not finish.
        wxLoginView.setEnabled(true);
    }

    @Override
    protected void initData2() {
    }

    /**
     * Creates the presenter bound to this fragment as its LoginView.
     */
    public LoginPresenter lazyLoad() {
        return new LoginPresenter(this);
    }

    @Override
    public void onCodeButton(boolean enable, String text, int time) {
        getCodeView.setText(text);
        getCodeView.setClickable(enable);
        // Continues the countdown: any time other than 90 schedules the next one-second tick.
        // LoginPresenter passes 90 only when it resets after reaching 1, and that call ends the
        // loop. Tracing from focusCodeInput: 90 leads to ticks showing 89S down to 1S, then a
        // reset to 90 with the button clickable again.
        if (time != 90)
            if (presenter != null)
                ((LoginPresenter) presenter).startCountdown(time);
    }

    @Override
    public void onRegisterSuccess() {
        // Forwards straight to the host; callback must already be set.
        callback.onNoAction();
    }

    @Override
    public void focusCodeInput() {
        // Makes the code field focusable and starts the countdown at 90. LoginPresenter.sendCode
        // calls this once the code has been sent.
        verificationCodeInput.setFocusable(true);
        verificationCodeInput.setFocusableInTouchMode(true);
        ((LoginPresenter) presenter).startCountdown(90);
    }

    @Override
    public void onLogin(LoginModel model) {
        // Hands the server's LoginModel to the host unchanged, for quick, code and WeChat login
        // alike.
        callback.onLogin(model);
    }

    @Override
    public void onCodeSent() {

    }


    @Override
    public void onVoiceCodeSent() {

    }

    @Override
    public void onPasswordReset() {
    }

    /**
     * Implemented by whatever hosts this fragment and installed with setCallback.
     */
    public interface LoginCallback {
        void onNoAction();

        void onLogin(LoginModel info);
    }

    private void initListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ActivityStack.isLoginShown flag once this fragment is destroyed.
        ActivityStack.isLoginShown = false;
    }
}
