/*
 * Binds a phone number to the logged-in account. Asking for an SMS code hides the button behind a
 * 60-second countdown. The button returns when the countdown ends or when the server reports s
 * equal to 0. Submitting sends the phone, the code and the saved token to bindUserPhone. On
 * success, the returned token, IM account, IM password and VIP fields are stored, IM login and
 * notifications start, and HomeActivity opens. The view fields are filled by
 * BindPhoneActivity_ViewBinding.
 */
package com.telrizo.saniclean.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.base.BaseActivity;
import com.telrizo.saniclean.bean.UserBaseBean;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.utils.CountdownView.CountdownView;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {
    /**
     * The two request ids decide which case of onSucceed handles a reply.
     */
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_BIND = 11;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.lt_countdown)
    LinearLayout lt_countdown;

    @BindView(R.id.countdown)
    CountdownView countdown;

    @BindView(R.id.btn_get_code)
    Button btn_get_code;

    @Override
    protected int layoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        findView();
    }

    /**
     * Called through the layout's android:onClick, as are actionLogout and bindPhone.
     */
    public void actionGetCode(View view) {
        getCode();
    }
    public void actionLogout(View view) {
        UserApi.logOut(this);
    }
    private void findView() {
        // When the minute runs out, the get-code button comes back and the countdown row is
        // hidden.
        countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                btn_get_code.setVisibility(View.VISIBLE);
                lt_countdown.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Unlike bindPhone, this uses the text untrimmed.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile);
        } else {
            // The countdown starts before the request is sent; onSucceed stops it if sending fails.
            showCountDownView();
            JSONObject o = new JSONObject();
            JSONUtil.putJson(o, "phone", phone);
            setRequest(REQUEST_CODE, "app/user/sms", o, this);
        }
    }

    private void showCountDownView() {
        // 60 * 1000 is 60000 ms, one minute before another code can be asked for.
        countdown.start(60 * 1000);
        btn_get_code.setVisibility(View.GONE);
        lt_countdown.setVisibility(View.VISIBLE);
    }

    public void bindPhone(View view) {
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_mobile);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(this, R.string.hint_please_input_code);
        } else {
            JSONObject o = new JSONObject();
            JSONUtil.putJson(o, "token", UserApi.getToken(this));
            JSONUtil.putJson(o, "phone", phone);
            JSONUtil.putJson(o, "code", code);
            setRequestLogin(REQUEST_BIND,"/app/apiv3/bindUserPhone", o,
                    this);
        }
    }

    /**
     * Hold the trimmed values from the most recent bindPhone call.
     */
    private String code, phone;

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        switch (what){
            case REQUEST_CODE:
                UserBaseBean codeBean = new GSONUtil<UserBaseBean>().JsonStrToObject(result, UserBaseBean.class);
                // s equal to 0 means the code was not sent, so the countdown is stopped and the
                // button restored for an immediate retry. Any other reply leaves the countdown
                // running.
                if (codeBean != null && codeBean.s == 0) {
                    countdown.stop();
                    btn_get_code.setVisibility(View.VISIBLE);
                    lt_countdown.setVisibility(View.GONE);
                    ToastUtil.showShort(this, codeBean.msg);
                }
                break;
            case REQUEST_BIND:
                UserBaseBean bean = new GSONUtil<UserBaseBean>()
                        .JsonStrToObject(result, UserBaseBean.class);
                // s equal to 0 shows the server's message and stays on this screen.
                if(bean.s == 0){
                    ToastUtil.showShort(this, bean.msg);
                }else{
                    // The session values are stored before the IM login that follows.
                    UserApi.saveToken(this, bean.token);
                    UserApi.saveImUser(this, bean.openim_user);
                    UserApi.saveImPwd(this, bean.openim_pwd);
                    UserApi.setVipTime(this, bean.member_exptime);
                    UserApi.setVipStatus(this, bean.is_vip);
                    // 登录百川IM
                    IMHelper.getInstance().loginAliBaichuan(this);
                    //开启后台推送服务
                    IMHelper.getInstance().getIMKit().setEnableNotification(true);
                    ToActivity.startActivity(this, HomeActivity.class, true);
                }
                break;
        }
    }
}
