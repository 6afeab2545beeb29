/*
 * Tests phone binding and password change against the local ApiServer. bindScreen signs in as the
 * account without a phone, types a number, requests a code and waits until the server has recorded
 * one; tests read that code through server.lastCode. changePwdScreen opens the change-password
 * screen from the account-security screen and fills in the old, new and repeated passwords.
 * Outcomes are checked through toasts, through the next started activity, and through
 * logInOnServer, which throws AssertionError when the server refuses the credentials.
 */
package com.telrizo.saniclean.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.BindPhoneActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.user.secure.AccountSecureActivity;
import com.telrizo.saniclean.user.secure.ChangePwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Bind a phone to the account, change the password. */
public class SecurityTest extends AccountTestBase {

    private BindPhoneActivity bindScreen() {
        signIn("nophone@example.com");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.et_phone, "13900000007");
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code arrives asynchronously; once the server holds it, the request has gone through
        // and the countdown is running.
        waitUntil(() -> server.lastCode("13900000007") != null);
        return bind;
    }

    @Test
    public void bindPhoneWithTheSmsCodeOpensHomeAndTheAccountLogsInByPhone() {
        BindPhoneActivity bind = bindScreen();
        View getCode = bind.findViewById(R.id.btn_get_code);
        assertEquals(View.GONE, getCode.getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.lt_countdown).getVisibility());
        // After 59 s the button is still hidden and after 61 s in total it is back, so the
        // countdown ends between 59 and 61 seconds.
        pass(Duration.ofSeconds(59));
        assertEquals(View.GONE, getCode.getVisibility());
        pass(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.lt_countdown).getVisibility());
        type(bind, R.id.et_code, server.lastCode("13900000007"));
        withText(bind.getWindow().getDecorView(), "绑定").performClick();
        next(HomeActivity.class);
        assertTrue(bind.isFinishing());
        // After binding, the IM user for this account must be stored locally.
        assertEquals("wjw2", UserApi.getImUser(context));
        // This succeeds only if the server now accepts the bound phone as the login account.
        logInOnServer("13900000007", "123456");
    }

    @Test
    public void aWrongCodeIsRefusedAndLogOutSignsOut() {
        BindPhoneActivity bind = bindScreen();
        type(bind, R.id.et_code, "x");
        assertEquals("验证码错误或已过期", toastAfter(() -> withText(bind.getWindow().getDecorView(), "绑定").performClick()));
        // A refused code must not open any screen.
        assertNull(nextStarted());
        withText(bind.getWindow().getDecorView(), "退出登录").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", UserApi.getToken(context));
    }

    @Test
    public void aRefusedCodeRequestSaysWhyAndTheButtonIsBack() {
        signIn("nophone@example.com");
        // refusedCode types "1380000", which has only seven digits, and expects this reason and
        // the button to come back.
        refusedCode(Robolectric.buildActivity(BindPhoneActivity.class).setup().get(), R.id.et_phone, "请输入正确的手机号");
    }

    private ChangePwdActivity changePwdScreen(String old, String pwd1) {
        signIn("13800000001");
        AccountSecureActivity secure = Robolectric.buildActivity(AccountSecureActivity.class).setup().get();
        ((View) withText(secure.getWindow().getDecorView(), "修改密码").getParent()).performClick();
        ChangePwdActivity change = next(ChangePwdActivity.class);
        type(change, R.id.et_pwd_old, old);
        type(change, R.id.et_pwd, "abcdef");
        type(change, R.id.et_pwd1, pwd1);
        return change;
    }

    @Test
    public void changedPasswordIsTheOneLogInTakes() {
        ChangePwdActivity change = changePwdScreen("123456", "abcdef");
        assertEquals("密码修改成功", toastAfter(() -> change.findViewById(R.id.btn_commit).performClick()));
        // After a successful change the screen stays open.
        assertFalse(change.isFinishing());
        logInOnServer("13800000001", "abcdef");
    }

    @Test
    public void changeNeedsTheSamePasswordTwiceAndTheOldOne() {
        // Both the confirmation and the old password are wrong; the mismatch is reported first,
        // and only once the confirmation is fixed is the old password refused.
        ChangePwdActivity change = changePwdScreen("12345", "abcdeg");
        assertEquals("两次输入的密码不一致", toastAfter(() -> change.findViewById(R.id.btn_commit).performClick()));
        type(change, R.id.et_pwd1, "abcdef");
        assertEquals("原密码错误", toastAfter(() -> change.findViewById(R.id.btn_commit).performClick()));
        // The original password must still log in, so neither attempt changed it.
        logInOnServer("13800000001", "123456");
    }
}
