/*
 * Keeps the signed-in user's session in SharedPreferences through SPUtil, one key per value, and
 * answers log-in and membership questions from it. Being logged in only means a non-empty token is
 * stored. The string setters store "" for null, so a cleared value and the getters' "" default
 * look the same. checkLogin looks at any server reply and, on status -1 while logged in, calls
 * logOut. logOut clears each of these values except the HMS token and restarts at LoginActivity.
 * getYWIMKit sets up the IM kit in IMHelper from the stored IM user on first use.
 */
package com.telrizo.saniclean.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.views.dialog.WarmTipsCommonDailog;

import org.json.JSONObject;

/**
 * The signed-in user's data kept in SharedPreferences, and the log-in checks.
 */
public class UserApi {

    /** Reply status of a request whose token the server no longer accepts. */
    public static final int STATUS_TOKEN_INVALID = -1;

    /**
     * These strings are the stored key names; renaming one loses the value already saved under the
     * old name.
     */
    private static final String USER_TOKEN = "USER_TOKEN";
    private static final String IM_USER = "IM_USER";
    private static final String IM_PWD = "IM_PWD";
    private static final String USER_ID = "USER_ID";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String SHOP_LOGO = "SHOP_LOGO";
    private static final String VIP_STATUS = "VIP_STATUS";
    private static final String VIP_TIME = "VIP_TIME";
    private static final String HMS_TOKEN = "HMS_TOKEN";

    public static String getToken(Context context) {
        // "" is passed as the default, so isLogin reads a missing token as logged out.
        return (String) SPUtil.get(context, USER_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        SPUtil.put(context, USER_TOKEN, token == null ? "" : token);
    }

    public static boolean isLogin(Context context) {
        // Only checks that a token is present; a token the server has rejected is cleared through
        // checkLogin.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * Runs on every reply: one that says the token is no longer valid signs the user out.
     */
    public static void checkLogin(Context context, String response) {
        // {"s":-1,"msg":"…"} while a token is stored shows msg and logs out. A missing "s" reads
        // as 0 and does nothing, and a non-JSON reply is swallowed.
        try {
            JSONObject o = new JSONObject(response);
            // The isLogin test means that once the token is cleared, further -1 replies do not
            // toast or open LoginActivity again.
            if (o.optInt("s", 0) == STATUS_TOKEN_INVALID && isLogin(context)) {
                ToastUtil.showShort(context, o.optString("msg"));
                logOut(context);
            }
        } catch (Exception e) {
            // not a JSON reply
        }
    }

    /** Forgets the user and opens LoginActivity on a fresh task. */
    public static void logOut(Context context) {
        saveToken(context, "");
        saveImUser(context, "");
        saveImPwd(context, "");
        // Numbers are reset to 0 and strings to "", the same defaults the getters pass.
        SPUtil.put(context, USER_ID, 0);
        SPUtil.put(context, USER_TYPE, 0);
        SPUtil.put(context, COMPANY_NAME, "");
        SPUtil.put(context, SHOP_LOGO, "");
        setVipStatus(context, 0);
        setVipTime(context, "");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows a non-activity context. With CLEAR_TASK it removes the existing task's
        // activities, so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void logoutDialog(final Activity activity) {
        // Only the confirm button signs out; cancel just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.hint_logout_confirm)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logOut(activity);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    public static String getImUser(Context context) {
        return (String) SPUtil.get(context, IM_USER, "");
    }

    public static void saveImUser(Context context, String user) {
        SPUtil.put(context, IM_USER, user == null ? "" : user);
    }

    public static String getImPwd(Context context) {
        return (String) SPUtil.get(context, IM_PWD, "");
    }

    public static void saveImPwd(Context context, String pwd) {
        SPUtil.put(context, IM_PWD, pwd == null ? "" : pwd);
    }

    /** The IM kit of the signed-in IM account, made on first use. */
    public static YWIMKit getYWIMKit(Context context) {
        // The kit is set up only when IMHelper has none. A kit that already exists is returned
        // even if the stored IM user has changed since.
        if (IMHelper.getInstance().getIMKit() == null) {
            IMHelper.getInstance().initIMKit(getImUser(context), "YOUR_IM_APP_KEY");
        }
        return IMHelper.getInstance().getIMKit();
    }

    public static int getUserID(Context context) {
        // 0 is passed as the default when no id is stored.
        return (Integer) SPUtil.get(context, USER_ID, 0);
    }

    public static void saveUserID(Context context, int id) {
        SPUtil.put(context, USER_ID, id);
    }

    public static void setUserType(Context context, int type) {
        SPUtil.put(context, USER_TYPE, type);
    }

    /** user_type 1 is a personal user; any other known type is a company. */
    public static boolean isCompanyUser(Context context) {
        // Type 0 (absent, or reset by logOut) gives false, 1 gives false, and 2 gives true.
        int type = (Integer) SPUtil.get(context, USER_TYPE, 0);
        return type != 0 && type != 1;
    }

    public static void saveCompanyName(Context context, String name) {
        SPUtil.put(context, COMPANY_NAME, name == null ? "" : name);
    }

    public static String getUserCompany(Context context) {
        return (String) SPUtil.get(context, COMPANY_NAME, "");
    }

    public static void saveShopLogo(Context context, String logo) {
        SPUtil.put(context, SHOP_LOGO, logo == null ? "" : logo);
    }

    public static String getShopLogo(Context context) {
        return (String) SPUtil.get(context, SHOP_LOGO, "");
    }

    public static void setVipStatus(Context context, int status) {
        SPUtil.put(context, VIP_STATUS, status);
    }

    /** 0 when the user is not a member. */
    public static int getVipStatus(Context context) {
        return (Integer) SPUtil.get(context, VIP_STATUS, 0);
    }

    public static boolean isVip(Context context) {
        // Any non-zero status counts, e.g. 2 is a member just as 1 is.
        return getVipStatus(context) != 0;
    }

    public static void setVipTime(Context context, String time) {
        SPUtil.put(context, VIP_TIME, time == null ? "" : time);
    }

    /**
     * A member passes; anyone else is offered the membership page and the check fails.
     */
    public static boolean vipCheck(final Context context) {
        // Returns false right after showing the dialog, without waiting for a choice. Confirm
        // opens the membership page through WebApi; cancel does nothing.
        if (getVipStatus(context) == 0) {
            new WarmTipsCommonDailog(context, "成为会员", "再考虑一下", new WarmTipsCommonDailog.OnClick() {
                @Override
                public void onComfirm() {
                    WebApi.toWeb(context, "http://v2.portal.example/user/user/member_recharge");
                }

                @Override
                public void onCancel() {

                }
            });
            return false;
        }
        return true;
    }

    public static void setHMSToken(Context context, String token) {
        // Unlike the other string setters, null is passed through unchanged, and logOut leaves
        // this value in place.
        SPUtil.put(context, HMS_TOKEN, token);
    }
}
