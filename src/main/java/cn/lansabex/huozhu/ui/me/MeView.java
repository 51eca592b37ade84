package cn.lansabex.huozhu.ui.me;

import cn.lansabex.huozhu.base.BaseView;
import cn.lansabex.huozhu.model.UserInfoModel;

/**
 * The profile screen as MePresenter sees it. Each show* comes after the server accepted the value.
 */
interface MeView extends BaseView {
    void showUserInfo(UserInfoModel model);

    void showSex(String sex);

    void showNickname(String nickname);

    void showAvatar(String url);
}
