/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * Entry point: remembers the application context, the app id and the logged-in user. There is no
 * IM service behind it, so login only checks its arguments and records the user id as the sender
 * of the messages sent from now on.
 */
public class TUIKit {
    private static Context appContext;
    private static int sdkAppId;
    private static String loginUser;

    public static synchronized void init(Context context, int sdkAppID) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sdkAppId = sdkAppID;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        String error = null;
        synchronized (TUIKit.class) {
            if (appContext == null) {
                error = "TUIKit.init was not called";
            } else if (userId == null || userId.trim().isEmpty()) {
                error = "userId is empty";
            } else if (userSig == null || userSig.isEmpty()) {
                error = "userSig is empty";
            } else {
                loginUser = userId;
            }
        }
        if (callBack == null) {
            return;
        }
        if (error == null) {
            callBack.onSuccess(null);
        } else {
            callBack.onError("TUIKit", -1, error);
        }
    }

    public static synchronized void logout() {
        loginUser = null;
    }

    /** The logged-in user id, or null before login. */
    public static synchronized String getLoginUser() {
        return loginUser;
    }

    public static synchronized int getSdkAppId() {
        return sdkAppId;
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /** Used by the views so toasts work even when init was never called. */
    public static synchronized void ensureAppContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
