/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;

/**
 * Local login: there is no IM server, so a non-empty user id (the param's, or the kit's own when
 * the param is null, as for auto-login) logs in; an empty one fails. The password is not checked.
 * The state changes at once; the callback runs later on the main thread.
 */
public class YWLoginService {
    private final YWIMKit mKit;

    YWLoginService(YWIMKit kit) {
        mKit = kit;
    }

    public void login(YWLoginParam param, final IWxCallback callback) {
        String userId = param != null ? param.getUserId() : mKit.getUserId();
        final boolean ok = !TextUtils.isEmpty(userId);
        mKit.getIMCore().setLoginState(ok ? YWLoginState.success : YWLoginState.fail);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "empty IM user id");
                }
            }
        });
    }
}
