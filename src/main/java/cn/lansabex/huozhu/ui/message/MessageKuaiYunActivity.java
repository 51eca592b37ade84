package cn.lansabex.huozhu.ui.message;

import android.content.Intent;

/**
 * 我的消息: the notices of the 快运 side. Once they are shown the main screen recounts the unread
 * ones.
 */
public class MessageKuaiYunActivity extends MessageActivity {

    @Override
    protected String getMessageType() {
        return "2";
    }

    @Override
    protected String getTitleText() {
        return "我的消息";
    }

    @Override
    protected void onMessagesRead() {
        sendBroadcast(new Intent("lansabex.huozhu.update.messagedot"));
    }
}
