package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.user.UserApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** Helpers of the catalogue tests: a signed-in user, taps, gestures and what they start. */
public abstract class CatalogTestBase extends AppTestBase {

    static final String P = "http://v2.portal.example/page/", MALL = "http://v2.mall.example/page/mall/";
    protected final Context context = RuntimeEnvironment.getApplication();

    protected void signIn() {
        UserApi.saveToken(context, logInOnServer("13800000001", "123456"));
    }

    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets replies arrive, layouts run and short timers fire. */
    protected void settle() {
        for (int i = 0; i < 15; i++) {
            pass(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The parameters of the last request to path, once answered and handled. */
    protected Map<String, String> request(String path) {
        waitUntil(() -> server.lastParams(path) != null);
        settle();
        return server.lastParams(path);
    }

    /** The first TextView under root showing exactly text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    protected TextView waitFor(View root, String text) {
        waitUntil(() -> {
            pass(Duration.ofMillis(10));
            return find(root, text) != null;
        });
        return find(root, text);
    }

    /** Taps the row or cell showing text. */
    protected void tap(View root, String text) {
        View v = waitFor(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The next activity started, checked by class. */
    protected Intent started(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page the web screen was just started on. */
    protected String page() {
        return started(X5WebActivity.class).getStringExtra("URL");
    }

    protected Intent click(View root, int id, Class<?> cls) {
        root.findViewById(id).performClick();
        return started(cls);
    }

    /** The page the view id opens on the web screen. */
    protected String web(View root, int id) {
        root.findViewById(id).performClick();
        return page();
    }

    protected void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    protected void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Drags the refresh layout down from its top and lets go. */
    protected void pullDown(View layout) {
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 700; y += 80) layout.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, x, 700, 0));
    }

    /** True while the refresh layout refreshes or loads more. */
    protected static boolean refreshing(View layout) {
        return (Integer) ReflectionHelpers.getField(layout, "state") != 0;
    }

    /** False when load-more is off; else starts it as reaching the end of the list would. */
    protected boolean loadMore(View layout) {
        if (!(Boolean) ReflectionHelpers.getField(layout, "enableLoadmore")) return false;
        ReflectionHelpers.callInstanceMethod(layout, "startLoadmore");
        return true;
    }

    /** Picks a platform on the open share sheet; returns what it hands to Android's share sheet. */
    protected Intent shareTo(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Seed data with n more products "Item 1".. in category pm (ids from 5001, views 0..). */
    protected JsonObject withProducts(int n, int pm) {
        JsonObject seed = seed();
        JsonArray products = seed.getAsJsonArray("products");
        for (int i = 0; i < n; i++) {
            JsonObject p = products.get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 5001 + i);
            p.addProperty("title", "Item " + (i + 1));
            p.addProperty("pm", pm);
            p.addProperty("browse", i);
            products.add(p);
        }
        return seed;
    }
}
