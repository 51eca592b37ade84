/*
 * Sends three profile requests through OkGo and passes each successful result to the MeView held
 * by BasePresenter. Every request is tagged with the calling context so it can be cancelled by
 * that tag.
 */
package cn.lansabex.huozhu.ui.me;

import android.content.Context;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.UserInfoModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * Loads the signed-in user and saves changes to sex and avatar. A reply that arrives after the
 * screen is gone is dropped.
 */
class MePresenter extends BasePresenter<MeView> {

    MePresenter(MeView view) {
        super(view);
    }

    void loadUserInfo(Context context) {
        // Posts with no parameters of its own; the UserInfoModel parsed from the reply body is
        // handed on as it is.
        OkGo.<UserInfoModel>post(AppUrls.USER_INFO)
                .tag(context)
                .execute(new JsonCallback<UserInfoModel>(context, false) {
                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        if (mView != null)
                            mView.showUserInfo(response.body());
                    }
                });
    }

    /**
     * sex is "1" (男) or "2" (女).
     */
    void updateSex(Context context, final String sex) {
        // The reply's list is not read: on success the screen is shown the sex value that was
        // sent, so what the user sees matches the request rather than anything echoed back.
        OkGo.<List<String>>post(AppUrls.UPDATE_SEX)
                .tag(context)
                .params("sex", sex)
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        if (mView != null)
                            mView.showSex(sex);
                    }
                });
    }

    /**
     * url is where the uploaded picture now lives.
     */
    void updateAvatar(Context context, final String url) {
        // Same pattern as updateSex, with the address sent under the head_img parameter and shown
        // again on success.
        OkGo.<List<String>>post(AppUrls.UPDATE_AVATAR)
                .tag(context)
                .params("head_img", url)
                .execute(new JsonCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        if (mView != null)
                            mView.showAvatar(url);
                    }
                });
    }
}
