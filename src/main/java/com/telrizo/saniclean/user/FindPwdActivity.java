/*
 * Resets a forgotten password by phone or email. getCode starts a 60-second countdown and then
 * sends the entry to get_code as phone_mail. resetPwd checks the fields and sends phone, code and
 * new password to rpwd. On success it saves the returned token and closes. Both buttons share one
 * listener that dispatches by view id.
 */
package com.telrizo.saniclean.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.UserBaseBean;
import com.telrizo.saniclean.utils.CountdownView.CountdownView;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * 找回密码
 * 信息：用户使用手机号或邮箱都可以操作
 */
public class FindPwdActivity extends BaseHasTopActivity {
    /**
     * The request ids route each reply to its case in onSucceed.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_RESET = 10;

    private EditText et_phone, et_code, et_pwd, et_pwd1;
    private Button btn_get_code, btn_reg;
    private LinearLayout lt_countdown;
    private CountdownView countdown;
    @Override
    protected int layoutId() {
        setTopBar(true, R.string.topbar_find_pwd);
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initViews() {
        findView();
    }
    private void findView() {
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd1 = findViewById(R.id.et_pwd1);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_reg = findViewById(R.id.btn_reg);
        lt_countdown = findViewById(R.id.lt_countdown);

        btn_get_code.setOnClickListener(onClickListener);
        btn_reg.setOnClickListener(onClickListener);

        countdown = (CountdownView) findViewById(R.id.countdown);
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                btn_get_code.setVisibility(View.VISIBLE);
                lt_countdown.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // All four fields are trimmed, and the checks run in order, so only the first problem is
        // shown. For example, an empty code with an empty password shows just the code hint.
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwd_confirm = et_pwd1.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile_Email);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(this, R.string.hint_please_input_code);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, R.string.hint_please_input_new_pwd);
        } else if (TextUtils.isEmpty(pwd_confirm)) {
            ToastUtil.showShort(this, R.string.hint_please_confirm_pwd);
        } else if (!pwd.equals(pwd_confirm)) {
            ToastUtil.showShort(this, R.string.hint_please_two_pwd_wrong);
        } else {
            JSONObject o = new JSONObject();
            // The entry may be an email, but here it is still sent under the key phone.
            JSONUtil.putJson(o, "phone", phone);
            JSONUtil.putJson(o, "code", code);
            JSONUtil.putJson(o, "pwd", pwd);
            setRequest(REQUEST_RESET, "app/user/rpwd", o, this);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Unlike resetPwd, this uses the text untrimmed.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile_Email);
        } else {
            // The countdown starts before the request; onSucceed stops it if sending fails.
            showCountDownView();

            JSONObject o = new JSONObject();
            JSONUtil.putJson(o, "phone_mail", phone);
            setRequest(REQUEST_CODE, "app/user/get_code", o, this);
        }
    }

    private void showCountDownView() {
        // Hides the button for 60000 ms; the end listener in findView brings it back.
        countdown.start(60 * 1000);
        btn_get_code.setVisibility(View.GONE);
        lt_countdown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        switch (what){
            case REQUEST_CODE:
                Logger.json(result);
                UserBaseBean codeBean = new GSONUtil<UserBaseBean>().JsonStrToObject(result, UserBaseBean.class);
                // s equal to 0 restores the button for a retry and shows the server's message. Any
                // other reply, including one that does not parse, shows the sent hint.
                if (codeBean != null && codeBean.s == 0) {
                    countdown.stop();
                    btn_get_code.setVisibility(View.VISIBLE);
                    lt_countdown.setVisibility(View.GONE);
                    ToastUtil.showShort(this, codeBean.msg);
                } else {
                    ToastUtil.showLong(this, R.string.hint_code_send_success);
                }
                break;
            case REQUEST_RESET:
                Logger.json(result);
                UserBaseBean bean = new GSONUtil<UserBaseBean>()
                        .JsonStrToObject(result, UserBaseBean.class);
                // An unparsed reply is ignored; s equal to 0 keeps the screen open with the
                // server's message.
                if (bean != null){
                    if(bean.s == 0){
                        ToastUtil.showShort(this, bean.msg);
                    }else{
                        UserApi.saveToken(this, bean.token);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Dispatches by view id: the get-code button asks for a code and the submit button resets the
     * password.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_get_code: getCode(); break;
                case R.id.btn_reg: resetPwd() ; break;
            }
        }
    };
}
