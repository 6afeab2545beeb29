/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.base;

/** Result of TUIKit.login. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
