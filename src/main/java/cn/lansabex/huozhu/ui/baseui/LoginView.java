package cn.lansabex.huozhu.ui.baseui;

import cn.lansabex.huozhu.base.BaseView;
import cn.lansabex.huozhu.model.LoginModel;

/**
 * Callbacks the login presenter drives. In onCodeButton, a time of 90 signals that the countdown
 * has reset.
 */
public interface LoginView extends BaseView {

    void onLogin(LoginModel infoModel);

    /**
     * 验证码发送之后的按钮状态
     *
     * @param enable 按钮可用状态
     * @param text   按钮显示文字
     * @param time   倒计时秒数
     */
    void onCodeButton(boolean enable, String text, int time);

    void onRegisterSuccess();

    /**
     * 验证码发送成功
     */
    void onCodeSent();

    void onVoiceCodeSent();

    /**
     * 密码重置成功
     */
    void onPasswordReset();

    /**
     * 为获取验证码的编辑框自动获取焦点
     */
    void focusCodeInput();
}
