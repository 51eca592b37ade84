/*
 * Starts WeChat payments by asking the app server to prepare an order and passing the signed
 * fields it returns to the WeChat client. Every entry point posts form parameters with OkGo and,
 * in its success callback, copies the PayModel into a PayReq, creates and registers an IWXAPI for
 * the returned app id, checks that the WeChat client is installed and new enough, then sends the
 * request. The static appId and lastOrderCode are shared across all instances, so other code can
 * read the app id and the order code of the last payment handed to WeChat.
 */
package cn.lansabex.huozhu.pay;

import android.content.Context;

import cn.lansabex.core.model.PayModel;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.view.PayPopup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.lansabex.core.callback.JsonCallback;

/**
 * 微信支付
 */

public class WechatPayManager {

    /**
     * Used to create the WeChat API, show toasts and build the network callbacks.
     */
    private Context context;
    /**
     * Replaced on each successful server reply, so it refers to the API registered for the latest
     * reply's app id.
     */
    private IWXAPI wxApi;
    /**
     * Set only after sendReq, so it holds the order code of the last request actually passed to
     * WeChat and stays unchanged when the install or version check stops a payment.
     */
    public static  String lastOrderCode;
    /**
     * Written before the install and version checks, so it updates even when those checks stop the
     * payment; it stays empty until the first server reply.
     */
    public static String appId = "";


    public WechatPayManager(Context context) {
        this.context = context;
    }

    /**
     * 支付订单
     *
     * @param type
     * @param orderCode
     * @param payPopup
     */
    public void payOrder(String type, String orderCode, PayPopup payPopup, String money) {
        // An empty voucher id makes payOrderWithVoucher leave the voucherId parameter out of the
        // request.
        payOrderWithVoucher(type, orderCode, payPopup, money, "");
    }


    /**
     * 充值
     *
     * @param payPopup
     */
    public void payRechargeCard(final PayPopup payPopup, String money,String rechargeCardId) {
        HttpParams params = new HttpParams();
        // recharge_card_id is added only when a card id is given; otherwise the server receives
        // just type, order_code and money.
        if(!StringUtils.isEmpty(rechargeCardId)) {
            params.put("recharge_card_id", rechargeCardId);
        }
        // A recharge sends a fixed type "2" and an empty order_code, so the order code stored
        // afterwards comes only from the server reply.
        OkGo.<PayModel>post(AppUrls.PAY_WECHAT)
                .params(params)
                .params("type", "2")
                .params("order_code", "")
                .params("money", money)
                .execute(new JsonCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        // extData carries the server's order code inside the request so it can be
                        // matched to the payment result WeChat sends back.
                        req.extData = response.body().getOrderCode();
                        // A fresh IWXAPI is created and registered with the app id from this reply
                        // before any check runs, so the id used is the one the server returned.
                        wxApi = WXAPIFactory.createWXAPI(context, req.appId);
                        wxApi.registerApp(req.appId);
                        appId = req.appId;
                        //判断是否安装微信客户端
                        if (!CommonUtils.isAppInstalled(context, "com.tencent.mm")) {
                            ToastUtils.showOnUiThread(context, "请安装微信客户端或选择其他支付方式");
                            return;
                        }
                        //判断微信版本是否支持微信支付
                        if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                            ToastUtils.showOnUiThread(context, "请升级您的微信以便支持微信支付");
                            return;
                        }
                        wxApi.sendReq(req);
                        // The popup is closed only after the request is sent; on the early returns
                        // above it stays open, matching the toast that offers another payment
                        // method.
                        if (payPopup != null)
                            payPopup.dismiss();
                        // Read from the reply again rather than from req.extData; both hold the
                        // same value.
                        lastOrderCode=response.body().getOrderCode();
                    }
                });
    }

    /**
     * 支付订单
     *
     * @param type
     * @param orderCode
     * @param payPopup
     */
    public void payOrderWithVoucher(String type, String orderCode, final PayPopup payPopup, String money, String voucherId) {
        // Only a non-empty voucherId is added, and it is merged with type, order_code and money
        // into one form.
        HttpParams params = new HttpParams();
        if(!StringUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        OkGo.<PayModel>post(AppUrls.PAY_WECHAT)
                .params(params)
                .params("type", type)
                .params("order_code", orderCode)
                .params("money", money)
                .execute(new JsonCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        req.extData = response.body().getOrderCode();
                        wxApi = WXAPIFactory.createWXAPI(context, req.appId);
                        wxApi.registerApp(req.appId);
                        appId = req.appId;
                        //判断是否安装微信客户端
                        if (!CommonUtils.isAppInstalled(context, "com.tencent.mm")) {
                            ToastUtils.showOnUiThread(context, "请安装微信客户端或选择其他支付方式");
                            return;
                        }
                        //判断微信版本是否支持微信支付
                        if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                            ToastUtils.showOnUiThread(context, "请升级您的微信以便支持微信支付");
                            return;
                        }
                        // From here the sequence matches payRechargeCard: send, close the popup if
                        // one was given, then record the order code.
                        wxApi.sendReq(req);
                        if (payPopup != null)
                            payPopup.dismiss();
                        lastOrderCode=response.body().getOrderCode();
                    }
                });
    }

    /**
     * 支付订单
     *
     * @param type
     * @param orderCode
     * @param payPopup
     */
    public void payOrderWithVoucherAlt(String type, String orderCode, final PayPopup payPopup, String money, String voucherId) {
        HttpParams params = new HttpParams();
        if(!StringUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        // Identical to payOrderWithVoucher except that it posts to PAY_WECHAT_ALT, so the same
        // parameters reach a different server endpoint.
        OkGo.<PayModel>post(AppUrls.PAY_WECHAT_ALT)
                .params(params)
                .params("type", type)
                .params("order_code", orderCode)
                .params("money", money)
                .execute(new JsonCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        req.extData = response.body().getOrderCode();
                        wxApi = WXAPIFactory.createWXAPI(context, req.appId);
                        wxApi.registerApp(req.appId);
                        appId = req.appId;
                        //判断是否安装微信客户端
                        if (!CommonUtils.isAppInstalled(context, "com.tencent.mm")) {
                            ToastUtils.showOnUiThread(context, "请安装微信客户端或选择其他支付方式");
                            return;
                        }
                        //判断微信版本是否支持微信支付
                        if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                            ToastUtils.showOnUiThread(context, "请升级您的微信以便支持微信支付");
                            return;
                        }
                        wxApi.sendReq(req);
                        if (payPopup != null)
                            payPopup.dismiss();
                        lastOrderCode=response.body().getOrderCode();
                    }
                });
    }

    /**
     * 支付
     * 需要确定好参数
     *
     * @param params
     */
    public void payWithParams(HttpParams params) {
        // The caller must build every parameter the PAY_WECHAT_PARAMS endpoint needs; nothing is
        // added here.
        OkGo.<PayModel>post(AppUrls.PAY_WECHAT_PARAMS)
                .params(params)
                .execute(new JsonCallback<PayModel>(context, false) {
                    @Override
                    public void onSuccess(Response<PayModel> response) {
                        PayReq req = new PayReq();
                        req.appId = response.body().getAppid();
                        req.partnerId = response.body().getPartnerid();
                        req.prepayId = response.body().getPrepayid();
                        req.nonceStr = response.body().getNoncestr();
                        req.timeStamp = response.body().getTimestamp();
                        req.packageValue = response.body().getPackageX();
                        req.sign = response.body().getSign();
                        req.extData = response.body().getOrderCode();
                        wxApi = WXAPIFactory.createWXAPI(context, req.appId);
                        wxApi.registerApp(req.appId);
                        appId = req.appId;
                        //判断是否安装微信客户端
                        if (!CommonUtils.isAppInstalled(context, "com.tencent.mm")) {
                            ToastUtils.showOnUiThread(context, "请安装微信客户端或选择其他支付方式");
                            return;
                        }
                        //判断微信版本是否支持微信支付
                        if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                            ToastUtils.showOnUiThread(context, "请升级您的微信以便支持微信支付");
                            return;
                        }
                        // No popup is passed to this method, so after sending only lastOrderCode
                        // is updated.
                        wxApi.sendReq(req);
                        lastOrderCode=response.body().getOrderCode();
                    }

                });
    }
}
