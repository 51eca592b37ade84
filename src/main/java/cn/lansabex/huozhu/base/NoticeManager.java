/*
 * Serves one shared instance. fetchMessageCount posts to Api.IS_MESSAGE and reports the system
 * count through onCount, with the chat count always 0. Its requests are tagged with the shared
 * instance, so release cancels pending requests whichever screen started them.
 */
package cn.lansabex.huozhu.base;

import android.content.Context;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.model.IsMessageModel;
import cn.lansabex.huozhu.util.Api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 消息数和与司机聊天。系统消息数来自服务器（Api.IS_MESSAGE）；聊天走的即时通讯服务不在这里，
 * 这部分是一个简单的替身：未读聊天数为 0，发起聊天时提示暂不可用。
 */
public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();

    public static NoticeManager getInstance() {
        return instance;
    }

    public abstract static class CountCallback {
        public abstract void onCount(int sysCount, int chatCount);

        /**
         * 可选的回调，消息数只通过 onCount 给出。
         */
        public void onSuccess(Response<List<String>> response) {
        }
    }

    public void fetchMessageCount(Context context, final CountCallback callback) {
        OkGo.<IsMessageModel>post(Api.IS_MESSAGE)
                .tag(this)
                .execute(new JsonCallback<IsMessageModel>(context, false, false) {
                    @Override
                    public void onSuccess(Response<IsMessageModel> response) {
                        // The parent callback runs first, then the count is read.
                        super.onSuccess(response);
                        IsMessageModel body = response.body();
                        // A missing body counts as 0 system messages.
                        callback.onCount(body == null ? 0 : body.getCount(), 0);
                    }
                });
    }

    public void startChat(Context context, String driverId, String driverName) {
        ToastUtils.showOnUiThread(context, "聊天服务暂不可用");
    }

    /**
     * 取消还在进行的消息数请求。
     */
    public void release(Context context) {
        // The context is not used; the tag is the shared instance.
        OkGo.getInstance().cancelTag(this);
    }
}
