package cn.lansabex.huozhu.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.util.AppUrls;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * 支付宝支付
 * The server signs the order string; Alipay's PayTask pays it on a background thread and the
 * outcome comes back on the main thread. Only Alipay's "9000" (paid) counts as success; the order
 * itself becomes paid when Alipay notifies the server, never here.
 */
public class AlipayPayer {

    /**
     * Screens override the pair they need. Success goes onPaySuccess → onPayResult → onResult,
     * a cancel onPayCancel → onCancel, a failure onPayFailed → onPayCancel → onCancel; each
     * step is reached unless an earlier one is overridden.
     */
    public interface PayResultCallback {
        default void onPaySuccess(String result) {
            onPayResult(result);
        }

        default void onPayResult(String result) {
            onResult(result);
        }

        default void onResult(String result) {
        }

        default void onPayFailed() {
            onPayCancel();
        }

        default void onPayCancel() {
            onCancel();
        }

        default void onCancel() {
        }
    }

    private final Context context;
    private final PayResultCallback callback;

    /**
     * context must be an Activity: Alipay's checkout runs on top of it.
     */
    public AlipayPayer(Context context, PayResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * type is what is paid: "1" a new order, "3" a tip, "4" freight, "5" the order amount. voucherId
     * is sent only when non-empty.
     */
    public void pay(String type, String orderCode, String money, String voucherId) {
        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        params.put("type", type);
        params.put("order_code", orderCode);
        params.put("money", money);
        pay(AppUrls.PAY_ALIPAY, params);
    }

    public void payOrder(String type, String orderCode, String money, String voucherId) {
        pay(type, orderCode, money, voucherId);
    }

    public void pay(String type, String orderCode, String money) {
        pay(type, orderCode, money, "");
    }

    /**
     * 充值: type "2" with no order code; the package id is sent only when one was chosen.
     */
    public void pay(String money, String rechargeCardId) {
        HttpParams params = new HttpParams();
        if (!StringUtils.isEmpty(rechargeCardId)) {
            params.put("recharge_card_id", rechargeCardId);
        }
        params.put("type", "2");
        params.put("order_code", "");
        params.put("money", money);
        pay(AppUrls.PAY_ALIPAY, params);
    }

    /**
     * The caller supplies every field the extra-fee payment needs.
     */
    public void pay(HttpParams params) {
        pay(AppUrls.PAY_ALIPAY_PARAMS, params);
    }

    private void pay(String url, HttpParams params) {
        OkGo.<String>post(url)
                .params(params)
                .execute(new JsonCallback<String>(context, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        startPayTask(response.body());
                    }
                });
    }

    private void startPayTask(final String orderInfo) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = null;
                String result = null;
                try {
                    Map<String, String> reply = new PayTask((Activity) context).payV2(orderInfo, true);
                    status = reply.get("resultStatus");
                    result = reply.get("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalStatus = status;
                final String finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(finalStatus)) {
                            callback.onPaySuccess(finalResult);
                        } else if ("6001".equals(finalStatus)) {
                            callback.onPayCancel();
                        } else {
                            callback.onPayFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
