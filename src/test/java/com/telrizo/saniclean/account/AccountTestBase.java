package com.telrizo.saniclean.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.user.UserApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Helpers for the account screens' tests. */
abstract class AccountTestBase extends AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    protected void signIn(String account) {
        UserApi.saveToken(context, logInOnServer(account, "123456"));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing this text (a button without an id). */
    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) return v;
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Runs the action, waits for the toast it leads to and returns its text. */
    protected String toastAfter(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code for a number the server refuses: its reason shows and the button is back. */
    protected void refusedCode(Activity a, int field, String reason) {
        type(a, field, "1380000");
        assertEquals(reason, toastAfter(() -> a.findViewById(R.id.btn_get_code).performClick()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_get_code).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lt_countdown).getVisibility());
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
