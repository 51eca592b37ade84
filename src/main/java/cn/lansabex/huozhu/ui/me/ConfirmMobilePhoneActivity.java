/*
 * Second step of changing the number, driven by LoginPresenter through the LoginView callbacks
 * below. The code button sends a code to the typed number once StringUtils.isMobile accepts it.
 * The submit button stays disabled until the code field holds exactly four characters, and submit
 * passes number and code to sendVoiceCodeAgain. When the presenter reports onVoiceCodeSent, a
 * refresh_mobile broadcast kept inside the app closes this screen and VerifyMobilePhoneActivity
 * and makes MyInfoActivity reload the profile.
 */
package cn.lansabex.huozhu.ui.me;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.ui.baseui.LoginPresenter;
import cn.lansabex.huozhu.ui.baseui.LoginView;

/**
 * Second step of changing the number: it takes the new number and its code.
 * VerifyMobilePhoneActivity ends this screen through the static instance. The
 * "cn.lansabex.refresh_mobile" broadcast ends it too.
 */
public class ConfirmMobilePhoneActivity extends BaseActivity implements LoginView {
    /**
     * Set in initData and read by VerifyMobilePhoneActivity to close this screen; cleared in
     * onDestroy.
     */
    public static ConfirmMobilePhoneActivity instance;
    private TextView getCodeButton;
    private Button submitButton;
    private EditText phoneEditText, codeEditText;

    @Override
    public BasePresenter createPresenter() {
        // The presenter is built with this activity as its view, so its results come back through
        // the LoginView methods in this class.
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_mobile_phone;
    }


    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        switch (intent.getAction()) {
            case "cn.lansabex.refresh_mobile":
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        instance = this;
        // Listening for refresh_mobile lets this screen close itself after its own broadcast in
        // onVoiceCodeSent.
        registerActionReceiver(new String[]{"cn.lansabex.refresh_mobile"});
        getCenterText().setText("更换手机号");
        getCodeButton = (TextView) findViewById(R.id.bind_get_verify_code_btn);
        phoneEditText = (EditText) findViewById(R.id.bind_new_phone);
        codeEditText = (EditText) findViewById(R.id.bind_verify_code_et);
        submitButton = (Button) findViewById(R.id.bind_submit);
        getCodeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringUtils.isMobile(phoneEditText.getText().toString())) {
                    ((LoginPresenter) presenter).sendCode(context, phoneEditText.getText().toString());
                } else
                    ToastUtils.showOnUiThread(context, "手机号格式不正确，请修改");
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters enable submit; three or five disable it again, and so
                // does clearing the field.
                if (s.length() == 4) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number format is checked again at submit because the field may have changed
                // since the code was sent.
                if (StringUtils.isMobile(phoneEditText.getText().toString())) {
                    if (StringUtils.isEmpty(codeEditText.getText().toString())) {
                        ToastUtils.showOnUiThread(context, "验证码不能为空");
                    } else {
                        ((LoginPresenter) presenter).sendVoiceCodeAgain(context, phoneEditText.getText().toString(), codeEditText.getText().toString());
                    }
                } else
                    ToastUtils.showOnUiThread(context, "手机号格式不正确，请修改");
            }
        });
    }

    public LoginPresenter createPhotoFile() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only while it still points here, so destroying an older instance
        // cannot wipe a newer one's reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onCodeButton(boolean enable, String text, int current) {
        getCodeButton.setText(text);
        getCodeButton.setClickable(enable);
        // Every update except one with current equal to 90 hands the value back to startCountdown;
        // the guard also stops the hand-back once the presenter is gone.
        if (current ==90 || presenter ==null) return;
        ((LoginPresenter) presenter).startCountdown(current);
    }

    @Override
    public void onRegisterSuccess() {

    }

    /**
     * Starts the countdown at 90, the one value that onCodeButton does not pass back to
     * startCountdown.
     */
    @Override
    public void focusCodeInput() {
        ((LoginPresenter) presenter).startCountdown(90);
    }

    @Override
    public void onLogin(LoginModel model) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onVoiceCodeSent() {
        Intent intent = new Intent("cn.lansabex.refresh_mobile");
        // setPackage keeps the broadcast inside this app, where this screen,
        // VerifyMobilePhoneActivity and MyInfoActivity act on it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onPasswordReset() {

    }
}
