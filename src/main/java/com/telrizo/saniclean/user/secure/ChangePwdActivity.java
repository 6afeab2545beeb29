/*
 * Lets the user change the password. On each press of the commit button the three fields are read
 * and checked in turn, and a request with the old and new passwords is sent only if every check
 * passes. The reply is parsed as a BaseBean: s == 1 shows a success toast and anything else shows
 * the returned msg. The views come from ChangePwdActivity_ViewBinding, and btn_commit must already
 * be bound when initViews attaches the listener.
 */
package com.telrizo.saniclean.user.secure;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseHasTopActivity {

    @BindView(R.id.et_pwd_old)
    EditText et_pwd_old;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_pwd1)
    EditText et_pwd1;

    @BindView(R.id.btn_commit)
    Button btn_commit;

    private String pwdOld;
    private String pwd;
    private String pwd1;


    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_mine_change_pwd);
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initViews() {
        btn_commit.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three values are read again on every press, so the checks always see the current
            // field contents.
            pwdOld = et_pwd_old.getText().toString();
            pwd = et_pwd.getText().toString();
            pwd1 = et_pwd1.getText().toString();

            if (emptyCheck()) {
                if (isSamePwd()) {
                    changePwd();
                }
            }
        }
    };

    /**
     * 空
     */
    private boolean emptyCheck() {
        // Stops at the first empty field, so with both the old and new password empty only the
        // old-password hint is shown.
        if (TextUtils.isEmpty(pwdOld)) {
            ToastUtil.show(this, R.string.hint_please_input_pwd_old, 500);
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, R.string.hint_please_input_new_pwd, 500);
            return false;
        } else if (TextUtils.isEmpty(pwd1)) {
            ToastUtil.show(this, R.string.hint_please_confirm_pwd, 500);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 两次密码相等
     */
    private boolean isSamePwd() {
        // The comparison is exact and case-sensitive with no trimming, so "abc" and "abc " count
        // as different.
        if (pwd.equals(pwd1)) {
            return true;
        } else {
            ToastUtil.show(this, R.string.hint_please_two_pwd_wrong, 500);
            return false;
        }
    }

    /**
     * 修改密码
     */
    private void changePwd() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "old_pwd", pwdOld);
        // The confirmation value is used only by isSamePwd and is not sent.
        JSONUtil.putJson(jsonObject, "new_pwd", pwd);

        setRequestLogin(0, "/app/apiv3/change_pwd", jsonObject, this);
    }

    @Override
    public void onSucceed(int requestCode, String result) {
        super.onSucceed(requestCode, result);
        GSONUtil<BaseBean> gsonUtil = new GSONUtil<>();
        BaseBean baseBean = gsonUtil.JsonStrToObject(result, BaseBean.class);

        if (baseBean.s == 1) {
            ToastUtil.show(this, R.string.hint_pwd_change_success, 500);
        } else {
            ToastUtil.show(this, baseBean.msg, 500);
        }
    }
}
