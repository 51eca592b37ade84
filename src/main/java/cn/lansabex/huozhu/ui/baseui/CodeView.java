/*
 * Callbacks that CodePresenter invokes for code-button state, a post-send step and login results.
 */
package cn.lansabex.huozhu.ui.baseui;

import cn.lansabex.huozhu.base.BaseView;
import cn.lansabex.huozhu.model.LoginModel;

interface CodeView extends BaseView {
    void setCodeButton(boolean enable, String text, int time);

    void lazyLoad();

    void onLogin(LoginModel infoModel);
}
