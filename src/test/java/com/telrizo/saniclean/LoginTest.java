/*
 * Drives the login screen through its real widgets against the local ApiServer that the base class
 * starts for each test. logIn fills the account and password fields and clicks the login button.
 * One test expects a correct password to open HomeActivity and leave a stored token. The other
 * expects a wrong password to show the server's message as a toast, start no activity and leave
 * the stored token empty.
 */
package com.telrizo.saniclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;


import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private LoginActivity logIn(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        // The click only sends the request, and its reply arrives later, so callers wait with next
        // or waitUntil before checking.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordSignsInAndOpensHome() {
        logIn("13800000001", "123456");
        next(HomeActivity.class);
        assertFalse(UserApi.getToken(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = logIn("13800000001", "wrong");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", UserApi.getToken(login));
    }
}
