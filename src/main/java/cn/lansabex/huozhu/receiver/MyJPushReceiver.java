/*
 * Handles JPush broadcast intents by their action string. For every action it first reads the
 * alert text and the extra JSON, which Gson parses into a JPushModel. A received notification has
 * its text handed to MyService to be spoken and posts EventBus events by push type, or opens login
 * when no token is stored. An opened notification starts the activity that matches the push type.
 * The other actions are only logged, and any exception thrown along the way is caught and logged
 * together with the action.
 */
package cn.lansabex.huozhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.huozhu.model.EventBus_SupeiReceive;
import cn.lansabex.huozhu.model.EventBus_audit;
import cn.lansabex.huozhu.model.EventBus_receive;
import cn.lansabex.huozhu.model.JPushModel;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.message.MessageActivity;
import cn.lansabex.huozhu.ui.order.OrderDetailsActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderDetailActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;
import cn.lansabex.huozhu.ui.wallet.BalanceStatementActivity;

import com.google.gson.Gson;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String logTag= "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.e(logTag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            // The alert and extra are read before the action is checked, so they are read for
            // every action; bean is null when there is no extra JSON.
            String alert = bundle.getString("cn.jpush.android.ALERT");

            Log.i("alert", "onReceive: ---->>"+alert);

            String string = bundle.getString("cn.jpush.android.EXTRA");
            Log.i("string", "onReceive: ---->>"+string);
            JPushModel bean = new Gson().fromJson(string,JPushModel.class);

            // The push type is logged in a null-safe way because bean may be null here.
            Log.i("pushType", "onReceive: ---->>"+(bean == null ? null : bean.getPushtype()));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.e(logTag, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.e(logTag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                // Same flow as onNotifyMessageArrived in MyJPushMessageReceiver: the text goes to
                // MyService, then events are posted or login is opened.
                Log.e(logTag, "[MyReceiver] 接收到推送下来的通知");
                Log.e(logTag, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));


                // MyService is started only for non-empty alert text.
                if (!TextUtils.isEmpty(alert)){
                    Intent i=new Intent();
                    i.setClass(context,MyService.class);
                    i.putExtra("alert",alert);
                    context.startService(i);
                }

                if (isLoggedIn(context)) {
                    // Type "2" posts an audit event for audit "3" or "2"; type "20" posts
                    // EventBus_SupeiReceive; every other type except "6" and "7" posts
                    // EventBus_receive with the order code.
                    if (bean.getPushtype().equals("2")) {
                        if (bean.getAudit().equals("3")){
                            EventBus.getDefault().post(new EventBus_audit("3"));
                        }else if (bean.getAudit().equals("2")){
                            EventBus.getDefault().post(new EventBus_audit("2"));
                        }
                    }else if (bean.getPushtype().equals("20")){
                        EventBus.getDefault().post(new EventBus_SupeiReceive(bean.getOrderCode()));

                    } else if (!bean.getPushtype().equals("2")&&
                            !bean.getPushtype().equals("6")&&
                            !bean.getPushtype().equals("7")){
                            EventBus.getDefault().post(new EventBus_receive(bean.getOrderCode()));
                    }
                }else {
                    Intent i_login = new Intent(context, LoginHuoZhuActivity.class);
                    i_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i_login);

                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.e(logTag, "[MyReceiver] 用户点击打开了通知");

                //通知栏点击  进入第一层页面
                if (isLoggedIn(context)) {
                    // Routes the tap by push type: "2" with audit "3" opens authentication, "4"
                    // and "5" the order list, "6" messages, "7" the balance statement, "20"
                    // OrderDetailsActivity with "order_code", and any other type with an order
                    // code opens OrderDetailActivity with "extra_orderid". Unlike the notification
                    // built in MyJPushMessageReceiver, type "40" is not sent to MessageActivity
                    // here; it falls to the order-code branch.
                    if (bean.getPushtype().equals("2")) {
                        if (bean.getAudit().equals("3")){
                            Intent intent1 = new Intent();
                            intent1.setClass(context, AuthenticationActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                        }
                    }else if (bean.getPushtype().equals("4")||bean.getPushtype().equals("5")){
                        Intent intent1 = new Intent();
                        intent1.setClass(context, OrderListActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivities(new Intent[]{intent1});
                    }else if (bean.getPushtype().equals("6")){
                        Intent intent1 = new Intent();
                        intent1.setClass(context, MessageActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }else if (bean.getPushtype().equals("7")){
                        Intent intent1 = new Intent();
                        intent1.setClass(context, BalanceStatementActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }else if (bean.getPushtype().equals("20")){
                        Intent intent1 = new Intent();
                        intent1.setClass(context, OrderDetailsActivity.class);
                        intent1.putExtra("order_code",bean.getOrderCode());
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else if (!TextUtils.isEmpty(bean.getOrderCode())){
                        Intent orderDetailActivity = new Intent();
                        orderDetailActivity.setClass(context, OrderDetailActivity.class);
                        orderDetailActivity.putExtra("extra_orderid",bean.getOrderCode());
                        orderDetailActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivities(new Intent[]{orderDetailActivity});
                    }
                }else {
                    // With no stored token a tap opens the login screen instead of the target
                    // page.
                    Intent i_login = new Intent(context, LoginHuoZhuActivity.class);
                    i_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i_login);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.e(logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // If the extra is absent, the connection state is logged as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.e(logTag, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Log.e(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            // Exceptions thrown while handling the intent are logged here, so none leaves
            // onReceive.
            Log.e(logTag, "[MyReceiver] onReceive failed for " + intent.getAction(), e);
        }

    }

    private boolean isLoggedIn(Context context) {
        String token = (String) SpUtils.get(context, "token", "");
        return !StringUtils.isEmpty(token);
    }



    /**
     * Builds one log line per extra key, reading each value with the type it is stored as. Called
     * only from inside onReceive's try block, so a null bundle throws there and is caught.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // The notification ID is stored as an int, so it is read with getInt instead of
                // getString.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds no line to the result; it is only logged.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.e(logTag, "This message has no Extra data");
                    continue;
                }

                try {
                    // Expands the extra JSON into one line per inner key. For example,
                    // {"pushtype":"4"} adds "key:cn.jpush.android.EXTRA, value: [pushtype - 4]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for this key; the loop goes on with the
                    // remaining keys.
                    Log.e(logTag, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
