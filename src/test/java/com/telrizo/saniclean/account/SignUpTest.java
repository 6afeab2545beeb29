/*
 * Drives registration and password reset through the real screens, starting each flow from a
 * freshly built log-in screen and checking the results against the test's server. fillReg and
 * fillReset do the shared steps: open the screen from its log-in link, request a code, read back
 * the code the server recorded for that account, and type the form. Each test then varies one
 * input and checks the toast, the locally stored token, and whether the server accepts the
 * credentials afterwards.
 */
package com.telrizo.saniclean.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.FindPwdActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.RegActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register and reset password, both reached from the log-in screen. */
public class SignUpTest extends AccountTestBase {

    /**
     * Each call builds a new log-in screen through its whole lifecycle up to resumed, so the
     * sign-up and reset links are tapped on a live screen.
     */
    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Stops just before the register button so each caller can set the terms box and choose which
     * check fails first. The code typed is the one the server last recorded for this account, so
     * it only matches because the code request above reached the server first. pwd1 fills the
     * confirmation field: anything other than "654321" sets up the mismatch case.
     */
    private RegActivity fillReg(String account, String pwd1) {
        login().findViewById(R.id.tv_reg).performClick();
        RegActivity reg = next(RegActivity.class);
        type(reg, R.id.et_mail, account);
        // The code request must succeed with its toast and show the countdown row before the code
        // can be read back.
        assertEquals("验证码已发送", toastAfter(() -> reg.findViewById(R.id.btn_get_code).performClick()));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.lt_countdown).getVisibility());
        type(reg, R.id.et_code, server.lastCode(account));
        type(reg, R.id.et_username, "赵六");
        type(reg, R.id.et_pwd, "654321");
        type(reg, R.id.et_pwd1, pwd1);
        return reg;
    }

    @Test
    public void registerWithTheSentCodeSignsInAndOpensHome() {
        RegActivity reg = fillReg("new@example.com", "654321");
        // The terms link must start the web screen; the box is ticked only after that.
        reg.findViewById(R.id.tv_tips).performClick();
        assertEquals(X5WebActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        reg.findViewById(R.id.btn_reg).performClick();
        next(HomeActivity.class);
        assertTrue(reg.isFinishing());
        // A successful registration leaves a non-empty token and an IM user stored locally, and
        // the new account must then log in on the server with the registered password.
        assertFalse(UserApi.getToken(context).isEmpty());
        assertEquals("wjw4", UserApi.getImUser(context));
        logInOnServer("new@example.com", "654321");
        // Registering is expected to leave exactly one ad-log entry under "1" on the server.
        assertEquals(1, server.adLogCount("1"));
    }

    @Test
    public void registerNeedsTheTermsTheSamePasswordTwiceAndTheRightCode() {
        // The confirmation "654320" differs from "654321" in its last digit. With the box unticked
        // the terms toast must come first, even though the passwords also differ, so this order of
        // assertions follows the order the screen validates in.
        RegActivity reg = fillReg("13900000009", "654320");
        assertEquals("请先阅读并同意服务条款", toastAfter(() -> reg.findViewById(R.id.btn_reg).performClick()));
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        assertEquals("两次输入的密码不一致", toastAfter(() -> reg.findViewById(R.id.btn_reg).performClick()));
        type(reg, R.id.et_pwd1, "654321");
        // Prefixing "x" keeps the real code but makes the whole entry wrong; after all three
        // failures no screen is started and the stored token stays empty.
        type(reg, R.id.et_code, "x" + server.lastCode("13900000009"));
        assertEquals("验证码错误或已过期", toastAfter(() -> reg.findViewById(R.id.btn_reg).performClick()));
        assertNull(nextStarted());
        assertEquals("", UserApi.getToken(context));
    }

    @Test
    public void aRefusedCodeRequestSaysWhyAndTheButtonIsBack() {
        // The registration and reset screens must give the same refusal text, each checked against
        // its own account field.
        refusedCode(Robolectric.buildActivity(RegActivity.class).setup().get(), R.id.et_mail, "请输入正确的手机号或邮箱");
        refusedCode(Robolectric.buildActivity(FindPwdActivity.class).setup().get(), R.id.et_phone, "请输入正确的手机号或邮箱");
    }

    /**
     * code is prepended to the server's real code: "" leaves it valid, while any other prefix,
     * such as "9", makes it wrong. The account is the seeded user whose old password "123456" the
     * failing test later logs in with.
     */
    private FindPwdActivity fillReset(String code, String pwd1) {
        login().findViewById(R.id.tv_find_pwd).performClick();
        FindPwdActivity find = next(FindPwdActivity.class);
        type(find, R.id.et_phone, "13800000001");
        assertEquals("验证码已发送", toastAfter(() -> find.findViewById(R.id.btn_get_code).performClick()));
        type(find, R.id.et_code, code + server.lastCode("13800000001"));
        type(find, R.id.et_pwd, "abcdef");
        type(find, R.id.et_pwd1, pwd1);
        return find;
    }

    @Test
    public void resetPasswordSignsInAndTheNewPasswordLogsIn() {
        FindPwdActivity find = fillReset("", "abcdef");
        find.findViewById(R.id.btn_reg).performClick();
        // The reset finishes its screen only after the server answers, so the test waits for
        // finishing before it checks the token.
        waitUntil(find::isFinishing);
        assertFalse(UserApi.getToken(context).isEmpty());
        logInOnServer("13800000001", "abcdef");
    }

    @Test
    public void resetNeedsTheSamePasswordTwiceAndTheRightCode() {
        // "abcdeg" differs from "abcdef" in its last letter, and the "9" prefix spoils the code.
        // The mismatch toast must come first; once the passwords agree, the bad code must still
        // keep the screen open.
        FindPwdActivity find = fillReset("9", "abcdeg");
        assertEquals("两次输入的密码不一致", toastAfter(() -> find.findViewById(R.id.btn_reg).performClick()));
        type(find, R.id.et_pwd1, "abcdef");
        assertEquals("验证码错误或已过期", toastAfter(() -> find.findViewById(R.id.btn_reg).performClick()));
        assertFalse(find.isFinishing());
        // The old password must still log in, which shows the failed reset changed nothing on the
        // server.
        logInOnServer("13800000001", "123456");
    }
}
