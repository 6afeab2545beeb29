package com.telrizo.saniclean.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Log-in through the app, view lookup, and the chat's translation pointed at the backend stand-in. */
abstract class ChatTestBase extends AppTestBase {

    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void pointTranslationAtStandIn() {
        CONFIG.TRANSLATE_URL = CONFIG.BASE_URL + "api/trans/vip/translate";
    }

    /** Logs in on the log-in screen, then lets the Mine tab store the user's type, id and company. */
    protected HomeActivity logIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        HomeActivity home = next(HomeActivity.class);
        home.showPage(5);
        waitUntil(() -> UserApi.getUserID(app) != 0);
        return home;
    }

    /** The first view under root showing exactly this text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first view under root of this class, or null. */
    protected static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
    }
}
