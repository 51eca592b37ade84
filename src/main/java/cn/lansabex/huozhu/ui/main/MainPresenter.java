/*
 * Asks the server whether there are notices and passes the result to the main view. The count is
 * adjusted against the notice ID last stored in shared preferences. notifyNoMessage only forwards
 * to the view's empty state.
 */
package cn.lansabex.huozhu.ui.main;

import android.content.Context;

import cn.lansabex.core.callback.RequestCallback;
import cn.lansabex.core.utils.SharedPreferencesUtils;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.IsMessageModel;
import cn.lansabex.huozhu.util.Api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

class MainPresenter extends BasePresenter<MainView> {

    MainPresenter(MainView mView) {
        super(mView);
    }

    void notifyNoMessage() {
        mView.showEmptyMessage();
    }

    /**
     * 与上次保存的通知ID对比，获取是否有新消息
     */
    public void loadMessageCount(final Context context) {
        // Both the request callback and the preferences lookup need a context, so without one the
        // call is skipped silently.
        if (context == null) return;
        OkGo.<IsMessageModel>post(Api.IS_MESSAGE)
                .execute(new RequestCallback<IsMessageModel>(context, false) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Response<IsMessageModel> response) {
                        IsMessageModel body = response.body();
                        String lastNoticeID = (String) SharedPreferencesUtils.get(context, "lastNoticeID", "");
                        // When the latest notice ID differs from the stored one, the server count
                        // is raised by one; for example, a count of 3 with a new ID becomes 4,
                        // while a matching ID keeps 3.
                        body.setCount(response.body().getId().equals(lastNoticeID) ? response.body().getCount() : response.body().getCount() + 1);
                        mView.showMessageCount(body);
                    }

                    @Override
                    public void onStart(Request<IsMessageModel, ? extends Request> request) {
                        super.onStart(request);
                    }
                });
    }
}
