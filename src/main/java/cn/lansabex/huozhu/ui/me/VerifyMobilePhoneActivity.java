/*
 * First step of changing the number: it shows the cached number and proves the user owns it. The
 * code button asks LoginPresenter to send a code to that number, and onCodeSent then opens
 * ConfirmMobilePhoneActivity. Submit becomes enabled once the code field holds four or more
 * characters and passes number and code to sendVoiceCode. On onVoiceCodeSent it closes
 * MobilePhoneActivity and ConfirmMobilePhoneActivity through their static instance fields, and a
 * refresh_mobile broadcast closes this screen.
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
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.ui.baseui.LoginPresenter;
import cn.lansabex.huozhu.ui.baseui.LoginView;

public class VerifyMobilePhoneActivity extends BaseActivity implements LoginView {
    private TextView getCodeButton, phoneTextView;
    private Button submitButton;
    private EditText codeEditText;

    @Override
    public BasePresenter createPresenter() {
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_mobile_phone;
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
        getCenterText().setText("验证手机号");
        // Lets the refresh_mobile broadcast sent from ConfirmMobilePhoneActivity close this screen
        // as well.
        registerActionReceiver(new String[]{"cn.lansabex.refresh_mobile"});
        getCodeButton = (TextView) findViewById(R.id.change_get_verify_code_btn);
        codeEditText = (EditText) findViewById(R.id.change_verify_code_et);
        phoneTextView = (TextView) findViewById(R.id.change_show_phone);
        // Read once, and both listeners use this copy; "" is sent if no number was cached.
        String mobile = (String) SpUtils.get(context, "mobile", "");
        phoneTextView.setText(StringUtils.formatMobile(mobile));
        getCodeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((LoginPresenter) presenter).sendCode(context, mobile);
            }
        });
        submitButton = (Button) findViewById(R.id.change_submit);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters enable submit, unlike the exactly-four rule on the
                // confirm screen; three or fewer disable it.
                if (s.length() > 3) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (StringUtils.isEmpty(codeEditText.getText().toString())) {
                    ToastUtils.showOnUiThread(context, "验证码不能为空");
                } else {
                    ((LoginPresenter) presenter).sendVoiceCode(context, mobile, codeEditText.getText().toString());
                }
            }
        });
    }

    public LoginPresenter createPhotoFile() {
        return new LoginPresenter(this);
    }

    @Override
    public void onCodeButton(boolean enable, String text, int current) {
        getCodeButton.setText(text);
        getCodeButton.setClickable(enable);
        // Hands every countdown value except 90 back to startCountdown, and stops the hand-back
        // once the presenter is gone.
        if (current ==90 || presenter ==null) return;
        ((LoginPresenter) presenter).startCountdown(current);
    }

    @Override
    public void onRegisterSuccess() {

    }

    /**
     * Starts at 90, the one value that onCodeButton does not pass back.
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
        // The confirm screen opens on top as soon as the code is sent, leaving this screen on the
        // back stack.
        startActivity(new Intent(context, ConfirmMobilePhoneActivity.class));
    }

    @Override
    public void onVoiceCodeSent() {
        MobilePhoneActivity.instance.finish();
        ConfirmMobilePhoneActivity.instance.finish();
    }

    @Override
    public void onPasswordReset() {

    }
}
