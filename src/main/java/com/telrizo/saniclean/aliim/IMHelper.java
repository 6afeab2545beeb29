/*
 * Keeps one shared holder for the IM kit of the current user and wraps login and chat opening
 * around it. initIMKit builds the kit for a stored user id, and loginAliBaichuan then logs that
 * kit in with the stored password. YWIMLogin is the lighter path: it logs the kit in again with no
 * credentials when a stored user exists but the session is not active. msgTo chains that check
 * with opening a chat screen. The kit field is shared state, so any method that calls
 * getIMKit().getLoginService() needs a kit set earlier by initIMKit or setIMKit.
 */
package com.telrizo.saniclean.aliim;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.telrizo.saniclean.user.UserApi;
import com.orhanobut.logger.Logger;

public class IMHelper {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same kit field.
     */
    private static IMHelper sInstance = new IMHelper();

    /**
     * Null until initIMKit gets a non-empty id or setIMKit is called; afterwards it holds the most
     * recently built kit.
     */
    private YWIMKit mIMKit;

    public static IMHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void YWIMLogin(Context context){
        // The kit of the stored IM user is made on first use (as after a restart). The login with
        // null params runs only when an IM user is stored and the kit is not logged in yet.
        if (!TextUtils.isEmpty(UserApi.getImUser(context))&&!UserApi.getYWIMKit(context).getIMCore().getLoginState().equals(YWLoginState.success)){
            getIMKit().getLoginService().login(null, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    //自动登录成功
                }
                @Override
                public void onProgress(int arg0) {}

                @Override
                public void onError(int arg0, String arg1) {
                    //自动登录失败
                }
            });
        }
    }
    public void setIMKit(YWIMKit mIMKit) {
        this.mIMKit = mIMKit;
    }

    /**
     * 初始化IM实例
     */
    public void initIMKit(String userId,String appkey) {
        // An empty or null id leaves the field unchanged, so whichever kit was set before (or
        // null) stays in place.
        if (!TextUtils.isEmpty(userId)){
            mIMKit = YWAPI.getIMKitInstance(userId, appkey);
        }
    }

    /**
     * Login is asynchronous: this returns right after starting it, and the empty callbacks mean
     * the caller is never told whether it succeeded.
     */
    public void loginAliBaichuan(Context context) {


        String user_name = UserApi.getImUser(context);
        String user_password = UserApi.getImPwd(context);
        // Must run before the next line, which logs in through the kit this call builds for
        // user_name.
        IMHelper.getInstance().initIMKit(user_name,"YOUR_IM_APP_KEY");
        IMHelper.getInstance().getIMKit().getLoginService().login(YWLoginParam.createLoginParam(user_name,
                user_password), new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                //登录成功
            }
            @Override
            public void onProgress(int arg0) {

            }
            @Override
            public void onError(int arg0, String arg1) {
            }
        });
    }

    /**
     * Does not wait for the login started by YWIMLogin; the chat screen for the contact id is
     * opened right away through the kit from UserApi.
     */
    public static void msgTo(Activity activity, String who) {
        getInstance().YWIMLogin(activity);
        activity.startActivity(UserApi.getYWIMKit(activity).getChattingActivityIntent(who, "YOUR_IM_APP_KEY"));
        Logger.e(who);
    }
}
