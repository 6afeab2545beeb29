/*
 * Signs a user in with account and password, then decides where they go. login checks both fields
 * and posts them. onSucceed then handles two replies in order. A successful login reply stores the
 * token, IM credentials and membership data through UserApi, starts the IM login and sends a phone
 * check with the new token. The phone-check reply opens BindPhoneActivity or HomeActivity. One
 * click listener also opens registration and password recovery.
 */
package com.telrizo.saniclean.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.bean.UserBaseBean;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 登录：手机号或邮箱加密码
 */
public class LoginActivity extends BaseHasTopActivity {

    /**
     * Request codes let onSucceed tell which reply it is parsing. REQUEST_CHECK_PHONE is sent only
     * from a successful REQUEST_LOGIN.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_CHECK_PHONE = 2;

    private EditText et_account, et_pwd;

    @Override
    protected int layoutId() {
        setTopBar(false, R.string.topbar_login);
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        et_account = findViewById(R.id.et_account);
        et_pwd = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(onClickListener);
        findViewById(R.id.tv_reg).setOnClickListener(onClickListener);
        findViewById(R.id.tv_find_pwd).setOnClickListener(onClickListener);
    }

    private void login() {
        String account = et_account.getText().toString().trim();
        // Both fields are trimmed, so spaces around the password are not sent, and a field of only
        // spaces counts as empty.
        String pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile_Email);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, R.string.hint_please_input_pwd);
        } else {
            JSONObject o = new JSONObject();
            JSONUtil.putJson(o, "account", account);
            JSONUtil.putJson(o, "pwd", pwd);
            // The reply comes back to this activity's onSucceed with what == REQUEST_LOGIN.
            setRequest(REQUEST_LOGIN, "app/user/login", o, this);
        }
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        switch (what) {
            case REQUEST_LOGIN:
                UserBaseBean bean = new GSONUtil<UserBaseBean>().JsonStrToObject(result, UserBaseBean.class);
                // A reply that cannot be parsed ends quietly, with no toast and no navigation.
                if (bean == null) {
                    break;
                }
                // Any status other than 1 shows the server's message and keeps the user on this
                // screen.
                if (bean.s != 1) {
                    ToastUtil.showShort(this, bean.msg);
                } else {
                    // The token is stored before the phone check, so UserApi.isLogin is true when
                    // that second reply arrives.
                    UserApi.saveToken(this, bean.token);
                    UserApi.saveImUser(this, bean.openim_user);
                    UserApi.saveImPwd(this, bean.openim_pwd);
                    UserApi.setVipTime(this, bean.member_exptime);
                    UserApi.setVipStatus(this, bean.is_vip);
                    IMHelper.getInstance().loginAliBaichuan(this);
                    JSONObject o = new JSONObject();
                    JSONUtil.putJson(o, "token", bean.token);
                    // The new token is sent explicitly in the body of the phone check.
                    setNoPopRequest(REQUEST_CHECK_PHONE, "/app/apiv3/checkUserPhone", o, this);
                }
                break;
            case REQUEST_CHECK_PHONE:
                BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(result, BaseBean.class);
                // Status 0 opens BindPhoneActivity. Any other status, or an unparsable reply,
                // opens HomeActivity, but only while a token is stored; otherwise nothing happens.
                if (baseBean != null && baseBean.s == 0) {
                    ToActivity.startActivity(this, BindPhoneActivity.class, true);
                } else if (UserApi.isLogin(this)) {
                    ToActivity.startActivity(this, HomeActivity.class, true);
                }
                break;
        }
    }

    /**
     * One listener for all three clickable views, which switches on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    login();
                    break;
                case R.id.tv_reg:
                    ToActivity.startActivity(LoginActivity.this, RegActivity.class, false);
                    break;
                case R.id.tv_find_pwd:
                    ToActivity.startActivity(LoginActivity.this, FindPwdActivity.class, false);
                    break;
            }
        }
    };
}
