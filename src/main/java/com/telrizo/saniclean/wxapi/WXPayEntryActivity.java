/*
 * The WeChat API object, created with WxPay's app id, parses each incoming intent and calls back
 * onReq or onResp; every path ends with finish(). onNewIntent repeats the handling when the
 * activity is already running.
 */
package com.telrizo.saniclean.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrizo.saniclean.order.pay.wxpay.WxPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen (by its fixed name, <package>.wxapi.WXPayEntryActivity) to deliver the
 * payment result; it passes the result to WxPay and closes. It shows nothing.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPay.getAppId());
        // false means the intent carried nothing WeChat could handle, so the blank screen is
        // closed at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the newest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses reach WxPay, with WeChat's code and message unchanged; other
        // response types just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPay.onPayResult(resp.errCode, resp.errStr);
        }
        finish();
    }
}
