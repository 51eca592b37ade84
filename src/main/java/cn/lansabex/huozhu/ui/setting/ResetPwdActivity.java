/*
 * Lets the user reset a trading password. A single click handler either requests a verification
 * code or submits the reset form through a LoginPresenter, and the presenter reports back through
 * the LoginView callbacks. createPresenter supplies that presenter, which the handlers later cast
 * to LoginPresenter. onCodeButton drives the code label and keeps a countdown going, and a
 * successful reset closes the screen.
 */
package cn.lansabex.huozhu.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.LoginModel;
import cn.lansabex.huozhu.ui.baseui.LoginPresenter;
import cn.lansabex.huozhu.ui.baseui.LoginView;

public class ResetPwdActivity extends BaseActivity implements LoginView {

    @BindView(R.id.et_mobile_setting)
    EditText etMobileSetting;
    @BindView(R.id.et_code_reset_pwd)
    EditText etCodeResetPwd;
    @BindView(R.id.tv_getCode_reset_pwd)
    TextView tvGetCodeResetPwd;
    @BindView(R.id.et_pwd_reset_pwd)
    EditText etPwdResetPwd;
    @BindView(R.id.et_again_pwd_reset_pwd)
    EditText etAgainPwdResetPwd;
    @BindView(R.id.reset_pwd_submit)
    Button resetPwdSubmit;

    @Override
    public BasePresenter createPresenter() {
        // Must return a LoginPresenter, because onViewClicked, onCodeButton and focusCodeInput all
        // cast presenter to that type.
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initData() {
        getCenterText().setText("重置交易密码");

        findViewById(R.id.title_divider).setVisibility(View.GONE);

    }

    public LoginPresenter createPhotoFile() {
        return new LoginPresenter(this);
    }

    @Override
    public void onLogin(LoginModel baseListModel) {}

    @OnClick({R.id.reset_pwd_submit, R.id.tv_getCode_reset_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode_reset_pwd:
                // The typed number must equal the one stored under "mobile". For example, with
                // 13800000000 stored and 13900000000 typed, a toast appears and no code is
                // requested.
                if (!etMobileSetting.getText().toString().equals(SpUtils.get(context,"mobile",""))){
                    ToastUtils.showOnUiThread(context,"请输入当前账号的手机号");
                    return;
                }
                if (StringUtils.isMobile(etMobileSetting.getText().toString())){
                    ((LoginPresenter) presenter).sendCode(context,etMobileSetting.getText().toString());
                }else {
                    ToastUtils.showOnUiThread(context,"手机号格式不正确，请修改");
                }
                break;
            case R.id.reset_pwd_submit:

                // Checks run in a fixed order, and the first failure shows a toast and stops. For
                // example, a password of "12345" fails the length check, and "123456" with
                // "123457" fails the match check. The code field is passed on exactly as typed.
                String mobile =etMobileSetting.getText().toString();
                String code = etCodeResetPwd.getText().toString();
                String pwd = etPwdResetPwd.getText().toString();
                String pwdAgain = etAgainPwdResetPwd.getText().toString();

                if(TextUtils.isEmpty(mobile)){
                    ToastUtils.showOnUiThread(context, "请输入手机号");
                    break;
                }
                if (!StringUtils.isMobile(mobile)) {
                    ToastUtils.showOnUiThread(context, "手机号格式不正确，请修改");
                    break;
                }
                if(TextUtils.isEmpty(pwd)){
                    ToastUtils.showOnUiThread(context, "请输入交易密码");
                    break;
                }
                if(pwd.length()<6){
                    ToastUtils.showOnUiThread(context, "请输入六位数字交易密码");
                    break;
                }
                if(TextUtils.isEmpty(pwdAgain)){
                    ToastUtils.showOnUiThread(context, "请再次输入交易密码");
                    break;
                }
                if(!pwd.equals(pwdAgain)){
                    ToastUtils.showOnUiThread(context, "两次输入密码不一致");
                    break;
                }
                ((LoginPresenter) presenter).resetPassword(context, mobile, code, pwd);
                break;
        }
    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onCodeButton(boolean enable, String text, int time) {
        tvGetCodeResetPwd.setText(text);
        tvGetCodeResetPwd.setClickable(enable);
        // Any time other than 90 is handed back to startCountdown when a presenter exists. For
        // example, 45 calls startCountdown(45), while 90 only updates the label and clickability.
        if (time != 90) {
            if (presenter != null)
                ((LoginPresenter) presenter).startCountdown(time);
        }
    }

    @Override
    public void focusCodeInput() {
        ((LoginPresenter)presenter).startCountdown(90);
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onPasswordReset() {
        // Finishing the activity after a reset returns the user to the screen that opened it.
        finish();
    }

    @Override
    public void onVoiceCodeSent() {

    }
}
