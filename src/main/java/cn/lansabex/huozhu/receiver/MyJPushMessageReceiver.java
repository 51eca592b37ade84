/*
 * Handles JPush SDK callbacks for this app. onConnected saves the JPush registration ID under
 * "rid" and posts it on EventBus. onNotifyMessageArrived parses the notification extras with Gson
 * into a JPushModel, then posts an EventBus event when a token is stored, or opens the login
 * screen when none is. It also hands the notification text to MyService to be spoken, then shows
 * its own system notification whose tap target depends on the push type. The appContext field is
 * set by several callbacks and read only by showNotification, which uses it to update the badge
 * count.
 */
package cn.lansabex.huozhu.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.EventBus_SupeiReceive;
import cn.lansabex.huozhu.model.EventBus_audit;
import cn.lansabex.huozhu.model.EventBus_receive;
import cn.lansabex.huozhu.model.JPushModel;
import cn.lansabex.huozhu.model.ReceiveRidModel;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.message.MessageActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;
import cn.lansabex.huozhu.ui.wallet.BalanceStatementActivity;
import cn.lansabex.huozhu.util.BadgeManager;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Last Context passed in by one of the callbacks; onNotifyMessageArrived sets it before it
     * calls showNotification, so it is non-null when the badge update reads it.
     */
    Context appContext ;

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);

        this.appContext=context;
        LogUtils.e("MyJPushMessageReceiver onRegister   s="+s);

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);


        LogUtils.e("onMultiActionClicked");
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);

        // Only records the context; the JPush result is otherwise handled by the superclass.
        this.appContext=context;

    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);

        // The registration ID is saved under "rid" and also posted as a ReceiveRidModel, so code
        // that starts listening later can still read the stored value.
        this.appContext = context;
        String registrationID = JPushInterface.getRegistrationID(context);
        LogUtils.e("MyJPushMessageReceiver "+b+"  "+registrationID);
        SpUtils.put(context,"rid",registrationID);
        EventBus.getDefault().post(new ReceiveRidModel(registrationID));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);

        // Records the context and logs the tap; this handler starts no activity itself.
        this.appContext=context;
        JPushModel bean = new Gson().fromJson(notificationMessage.notificationExtras, JPushModel.class);

        Log.e("onNotifyMessageOpened", "[MyReceiver] 用户点击打开了通知");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        this.appContext = context;

        JPushModel bean = new Gson().fromJson(notificationMessage.notificationExtras, JPushModel.class);
        // Returns early only when a token is stored and there is no push type. With no token the
        // method goes on even if bean is null, so the login screen and the login notification
        // still appear.
        if ((bean == null || bean.getPushtype() == null) && isLoggedIn(context)) {
            return;
        }

        if(isLoggedIn(context)){
            // Type "2" posts an EventBus_audit only for audit "3" or "2"; any other audit value
            // posts nothing.
            if (bean.getPushtype().equals("2")){

                if (bean.getAudit().equals("3")){
                    EventBus.getDefault().post(new EventBus_audit("3"));
                }else if (bean.getAudit().equals("2")){
                    EventBus.getDefault().post(new EventBus_audit("2"));
                }
            }else if (bean.getPushtype().equals("20")){
                // Type "20" posts EventBus_SupeiReceive instead of the general EventBus_receive.
                EventBus.getDefault().post(new EventBus_SupeiReceive(bean.getOrderCode()));

            } else if (!bean.getPushtype().equals("2")&&
                !bean.getPushtype().equals("6")&&
                !bean.getPushtype().equals("7")){
                // Reached for any type other than "2", "20", "6" and "7". For example, pushtype
                // "4" with orderCode "A1" posts EventBus_receive("A1"), and so do "5" and "40".
                EventBus.getDefault().post(new EventBus_receive(bean.getOrderCode()));
            }
        }else {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity.
            Intent intent = new Intent(context, LoginHuoZhuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

        String alert =  notificationMessage.notificationContent;

        // The text is spoken whether or not a token is stored; MyService decides whether it is
        // actually read aloud.
        if (!TextUtils.isEmpty(alert)){
        Intent intent=new Intent();
        intent.setClass(context,MyService.class);
        intent.putExtra("alert",alert);
        context.startService(intent);
        }

        //弹出系统通知
        String pushType = bean == null || bean.getPushtype() == null ? "" : bean.getPushtype();



        // pushType, set just above, is "" when the extras or their push type are missing, so the
        // badge update gets a non-null string. The branches below pick where a tap on the
        // notification leads.
        if (isLoggedIn(context)) {
            if (bean.getPushtype().equals("2")) {
                // For type "2", a notification is shown only when audit is "3"; other audit values
                // show none.
                if (bean.getAudit().equals("3")){
                    Intent intent = new Intent();
                    intent.setClass(context, AuthenticationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);
                }
            }else if (bean.getPushtype().equals("4")||bean.getPushtype().equals("5")){
                // Types "4" and "5" both open the order list.
                Intent intent=new Intent();
                intent.setClass(context, OrderListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);
            }else if (bean.getPushtype().equals("6")||bean.getPushtype().equals("40")){
                // Types "6" and "40" both open the message screen.
                Intent intent=new Intent();
                intent.setClass(context, MessageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);
            }else if (bean.getPushtype().equals("7")){
                Intent intent=new Intent();
                intent.setClass(context, BalanceStatementActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);
            }else if (bean.getPushtype().equals("20")){
                // Type "20" passes the order code under "order_code" to OrderDetailsActivity.
                Intent intent = new Intent();
                intent.setClass(context, OrderDetailsActivity.class);
                intent.putExtra("order_code",bean.getOrderCode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);
            } else if (!TextUtils.isEmpty(bean.getOrderCode())){
                // Any other type with a non-empty order code passes it under "extra_orderid" to
                // OrderDetailActivity; with an empty order code no notification is shown.
                Intent intent=new Intent();
                intent.setClass(context, OrderDetailActivity.class);
                intent.putExtra("extra_orderid",bean.getOrderCode());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);
            }
        }else {
            // With no stored token every push, whatever its type, shows a notification that opens
            // the login screen.
            Intent intent=new Intent();
            intent.setClass(context, LoginHuoZhuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showNotification(context, notificationMessage.notificationContent,notificationMessage.notificationTitle,notificationMessage.notificationId,intent,pushType);

        }


    }

    /**
     * A user counts as logged in when a non-empty "token" is stored in SpUtils.
     */
    private boolean isLoggedIn(Context context) {
        String token = (String) SpUtils.get(context, "token", "");
        return !StringUtils.isEmpty(token);
    }


    /**
     * Builds and posts a notification with the given text, title and ID, tapping into the given
     * intent. On Android O and later it first creates channel "2" with high importance; creating a
     * channel that already exists does not add a second one. The badge count is updated before the
     * notification is posted.
     */
    private void showNotification(Context context,String alert,String title,int notifiId,Intent intent,String pushType){
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("2", "通知", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context,"2");
            builder.setContentText(alert);
            builder.setContentTitle(title);
            builder.setChannelId("2");
            builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());

            // The request code comes from the current time in milliseconds cast to int, so each
            // notification gets its own PendingIntent. A repeated request code with
            // FLAG_UPDATE_CURRENT would overwrite the extras, such as the order code, of an
            // earlier pending tap.
            final PendingIntent pendingIntent = PendingIntent
                    .getActivity(context,(int)System.currentTimeMillis(),intent,PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setLargeIcon(Icon.createWithResource(context, R.mipmap.ic_normal_launcher));
            builder.setSmallIcon(Icon.createWithResource(context,R.mipmap.ic_normal_launcher));
            builder.setChronometerCountDown(true);
            builder.setOngoing(false);
            builder.setAutoCancel(true);

            builder.setWhen(System.currentTimeMillis());
            Notification mNotification = builder.build();
            BadgeManager.getInstance(appContext).updateBadgeCount(mNotification, pushType);
            // Posting with the ID that JPush supplied replaces any notification this app already
            // shows with that same ID.
            notificationManager.notify(notifiId,mNotification);

        }else {
            // Before Android O no channel is needed, so the compat builder is used with the same
            // icon, content, tap intent and auto-cancel.
            final NotificationManager my = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(context);

            final PendingIntent pendingIntent = PendingIntent
                    .getActivity(context,(int)System.currentTimeMillis(),intent,PendingIntent.FLAG_UPDATE_CURRENT);

            // 通知栏内容显示 (标题+内容)
            nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_normal_launcher));
            nb.setSmallIcon(R.mipmap.ic_normal_launcher);
            nb.setContentIntent(pendingIntent);//点击打开项目
            nb.setContentTitle(title);
            nb.setContentText(alert);

            nb.setAutoCancel(true);//点击后 通知栏消失
            Notification mNotification = nb.build();
            BadgeManager.getInstance(appContext).updateBadgeCount(mNotification, pushType);
            my.notify(notifiId,mNotification);
        }
    }
}
