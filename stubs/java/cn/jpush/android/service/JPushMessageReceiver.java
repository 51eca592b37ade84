// Stand-in for the JPush client's JPushMessageReceiver: receives the SDK's "cn.jpush.android.intent.RECEIVE_MESSAGE"
// broadcast (sent by the JPushInterface stand-in) and calls the matching callback.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Of these callbacks, only the five that onReceive dispatches are ever called in this stub; the
 * others, such as onAliasOperatorResult or onCommandResult, are never called here, whereas the
 * JPush SDK calls them when those results come in.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String what = intent.getStringExtra(JPushInterface.CALLBACK);
        Object data = intent.getSerializableExtra(JPushInterface.CALLBACK_DATA);
        if ("register".equals(what)) onRegister(context, (String) data);
        else if ("connected".equals(what)) onConnected(context, (Boolean) data);
        else if ("arrived".equals(what)) onNotifyMessageArrived(context, (NotificationMessage) data);
        else if ("opened".equals(what)) onNotifyMessageOpened(context, (NotificationMessage) data);
        else if ("message".equals(what)) onMessage(context, (CustomMessage) data);
    }

    /** The notification the SDK would show for a push; null lets the SDK build its own. */
    public Notification getNotification(Context context, NotificationMessage message) {
        return null;
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
