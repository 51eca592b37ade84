/*
 * Receives WeChat's answer to a payment. onCreate, or onNewIntent when the screen is reused, hands
 * the intent to a WeChat API built with the app's WeChat id, which calls back onReq or onResp on
 * this handler, and the screen then finishes whatever the answer was. Only a pay response with
 * ERR_OK sends the success broadcast; any other response, and every incoming request, is dropped.
 */
package cn.lansabex.huozhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.lansabex.huozhu.util.OrderStrings;

/**
 * WeChat's answer to a payment: a paid one is told to the pay screens ("cn.lansabex.wxpay.success"),
 * then this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, OrderStrings.wxAppId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent handed in, not the one the
        // screen was first created with.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(new Intent("cn.lansabex.wxpay.success"));
        }
    }
}
