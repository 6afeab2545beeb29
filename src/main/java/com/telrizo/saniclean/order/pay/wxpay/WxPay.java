package com.telrizo.saniclean.order.pay.wxpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telrizo.saniclean.order.pay.bean.PayBean;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat Pay payment from the prepay data the server returned (PayBean) and reports the
 * result to the listener. WeChat answers to wxapi.WXPayEntryActivity, which hands the result to
 * {@link #onPayResult(int, String)}; only errCode 0 (ERR_OK) counts as paid. The listener is always
 * called on the main thread (the web page's JS bridge calls from its own thread).
 */
public class WxPay {

    public interface OnWxPayListener {
        void onSuccess();

        void onFailed(String msg);
    }

    /** The listener of the payment WeChat is handling now, until its result arrives. */
    private static OnWxPayListener pendingListener;
    private static String appId;

    public WxPay(Activity activity, PayBean payBean, OnWxPayListener listener) {
        if (payBean == null || TextUtils.isEmpty(payBean.appid) || TextUtils.isEmpty(payBean.prepayid)) {
            String msg = payBean != null && !TextUtils.isEmpty(payBean.msg) ? payBean.msg : "获取支付信息失败，请稍后再试";
            report(listener, false, msg);
            return;
        }
        PayReq req = new PayReq();
        req.appId = payBean.appid;
        req.partnerId = payBean.partnerid;
        req.prepayId = payBean.prepayid;
        req.nonceStr = payBean.noncestr;
        req.timeStamp = payBean.timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = payBean.sign;
        synchronized (WxPay.class) {
            appId = payBean.appid;
            pendingListener = listener;
        }
        String error;
        try {
            error = send(activity, req);
        } catch (RuntimeException e) {
            Logger.e("wxpay send failed: " + e);
            error = "无法打开微信支付";
        }
        if (error != null) {
            synchronized (WxPay.class) {
                if (pendingListener == listener) {
                    pendingListener = null;
                }
            }
            report(listener, false, error);
        }
    }

    /** The app id of the last payment started, for WXPayEntryActivity. */
    public static synchronized String getAppId() {
        return appId;
    }

    /**
     * The payment result from WeChat (BaseResp.errCode / errStr): 0 is paid, -2 cancelled by the
     * user, anything else failed. Called by WXPayEntryActivity.
     */
    public static void onPayResult(int errCode, String errStr) {
        OnWxPayListener listener;
        synchronized (WxPay.class) {
            listener = pendingListener;
            pendingListener = null;
        }
        Logger.e("wxpay result " + errCode + " " + errStr);
        if (listener == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            report(listener, true, null);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            report(listener, false, "支付已取消");
        } else {
            report(listener, false, TextUtils.isEmpty(errStr) ? "支付失败" : "支付失败：" + errStr);
        }
    }

    private static void report(final OnWxPayListener listener, final boolean success, final String msg) {
        if (listener == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(msg);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Hands the request to WeChat; null when WeChat took it, else the reason it could not. */
    private static String send(Activity activity, PayReq req) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            return "未安装微信，无法使用微信支付";
        }
        if (!api.sendReq(req)) {
            return "无法打开微信支付，请检查微信版本";
        }
        return null;
    }
}
