/*
 * Registers an account with a phone number or email, a verification code, a user name and a
 * password. getCode asks the server to send a code and shows a 60-second countdown in place of the
 * button until it ends or the server refuses. reg validates the fields and posts them, but only
 * once the terms box is checked. Both replies reach onSucceed, told apart by request id; a
 * successful registration reports the device MAC, saves the token and IM credentials, logs into IM
 * and opens the home screen.
 */
package com.telrizo.saniclean.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.UserBaseBean;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.utils.AppUtil;
import com.telrizo.saniclean.utils.CountdownView.CountdownView;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class RegActivity extends BaseHasTopActivity {
    private static final int REQUEST_LOGIN = 0;
    /**
     * Request ids that onSucceed switches on: REQUEST_CODE for the code request and REQUEST_REG
     * for registration.
     */
    private static final int REQUEST_CODE = 1;

    private EditText et_mail;
    private EditText et_code;
    private Button btn_get_code;
    private Button btn_reg;
    private EditText et_username;
    private EditText et_pwd;
    private EditText et_pwd1;

    private CheckBox cb_agree;
    private CountdownView countdown;
    private LinearLayout lt_countdown;
    private TextView tv_tips;
    private static final int REQUEST_REG = 10;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.topbar_reg);
        return R.layout.activity_reg;
    }

    @Override
    protected void initViews() {
        findView();
    }

    private void findView() {
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_code = (EditText) findViewById(R.id.et_code);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        tv_tips = (TextView) findViewById(R.id.tv_tips);


        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        lt_countdown = (LinearLayout) findViewById(R.id.lt_countdown);

        btn_get_code.setOnClickListener(onClickListener);
        btn_reg.setOnClickListener(onClickListener);
        tv_tips.setOnClickListener(onClickListener);

        countdown = (CountdownView) findViewById(R.id.countdown);
        // When the countdown runs out, the button comes back so another code can be requested.
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                btn_get_code.setVisibility(View.VISIBLE);
                lt_countdown.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared by three views and dispatched on view id: the tips text opens the terms page in a web
     * view, and registration runs only with the agree box checked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tips:
                    WebApi.toWeb(RegActivity.this, "http://v2.host.example/page/jingxiao/show/id/295.html");
                    break;
                case R.id.btn_get_code:
                    getCode();
                    break;
                case R.id.btn_reg:
                    if (cb_agree.isChecked()) {
                        reg();
                    } else
                        ToastUtil.show(RegActivity.this, R.string.hint_please_Terms_of_Service, 500);
                    break;
            }
        }
    };

    private void getCode() {
        // Unlike reg, this value is not trimmed before the empty check.
        String phone = et_mail.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile_Email);
        } else {
            // The countdown starts before the request is sent; onSucceed stops it if sending fails.
            showCountDownView();
            JSONObject jsonObject = new JSONObject();
            JSONUtil.putJson(jsonObject, "phone_mail", phone);
            setRequest(REQUEST_CODE, "app/user/get_code", jsonObject, this);
        }

    }

    private void reg() {
        // All five values are trimmed before the checks, so "abc " and "abc" count as matching
        // passwords.
        String phone = et_mail.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String name = et_username.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwd_confirm = et_pwd1.getText().toString().trim();

        // Checks run in field order and stop at the first failure, showing only that field's hint.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile_Email);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(this, R.string.hint_please_input_code);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, R.string.hint_please_input_username);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, R.string.hint_please_input_pwd);
        } else if (TextUtils.isEmpty(pwd_confirm)) {
            ToastUtil.showShort(this, R.string.hint_please_confirm_pwd);
        } else if (!pwd.equals(pwd_confirm)) {
            ToastUtil.showShort(this, R.string.hint_please_two_pwd_wrong);
        } else {
            JSONObject jsonObject = new JSONObject();
            // The phone-or-email value is sent under "phone" here, while the code request sends it
            // under "phone_mail".
            JSONUtil.putJson(jsonObject, "phone", phone);
            JSONUtil.putJson(jsonObject, "code", code);
            JSONUtil.putJson(jsonObject, "name", name);
            JSONUtil.putJson(jsonObject, "pwd", pwd);
            setRequest(REQUEST_REG, "app/user/reg", jsonObject, this);
        }
    }

    private void showCountDownView() {
        // 60000 ms, so the button stays hidden for 60 seconds unless onSucceed stops the countdown
        // earlier.
        countdown.start(60000);
        btn_get_code.setVisibility(View.GONE);
        lt_countdown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        // For REQUEST_CODE, only a parsed reply with s == 0 counts as a refusal; any other reply,
        // including one that fails to parse to a bean, shows the sent message. For REQUEST_REG, an
        // unparsed reply does nothing and s == 0 shows the server message.
        switch (what) {
            case REQUEST_CODE:
                Logger.json(result);
                UserBaseBean codeBean = new GSONUtil<UserBaseBean>().JsonStrToObject(result, UserBaseBean.class);
                if (codeBean != null && codeBean.s == 0) {
                    countdown.stop();
                    btn_get_code.setVisibility(View.VISIBLE);
                    lt_countdown.setVisibility(View.GONE);
                    ToastUtil.showShort(this, codeBean.msg);
                } else
                    ToastUtil.showLong(this, R.string.hint_code_send_success);
                break;
            case REQUEST_REG:
                UserBaseBean userBean = new GSONUtil<UserBaseBean>().JsonStrToObject(result, UserBaseBean.class);
                if (userBean != null) {
                    if (userBean.s == 0) {
                        ToastUtil.showShort(this, userBean.msg);
                    } else {
                        // The MAC report is sent before the token and IM credentials are saved and
                        // before moving to the home screen.
                        uploadMac();
                        ToastUtil.showShort(this, "注册成功！");
                        UserApi.saveToken(this, userBean.token);
                        UserApi.saveImUser(this, userBean.openim_user);
                        UserApi.saveImPwd(this, userBean.openim_pwd);
                        //启动阿里百川
                        IMHelper.getInstance().loginAliBaichuan(this);
                        ToActivity.startActivity(this, HomeActivity.class, true);
                    }
                }
                break;
        }
    }

    /**
     * Posts the MAC with type 1 and os 0 under request id 22; no case in onSucceed matches that
     * id, so its reply reaches only the base class.
     */
    private void uploadMac() {
        String mac = AppUtil.getMac(this);
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "type", 1);
        JSONUtil.putJson(jsonObject, "mac", mac);
        JSONUtil.putJson(jsonObject, "os", 0);
        setNoPopRequest(22, "home/index/douyin_ad_log", jsonObject, this);
    }
}
