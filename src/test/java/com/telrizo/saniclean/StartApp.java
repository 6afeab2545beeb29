/*
 * Walks the app from the launcher activity without asserting anything, and records each screen it
 * reaches. It first points CONFIG's backend, translation, upload and image settings at a local
 * ApiServer. It then builds LanucherActivity, repeatedly advances the main looper clock and polls
 * the application for the next started activity, building each one and handing it to show. show
 * prints the indented view tree that describe builds and renders the decor view into a numbered
 * PNG. The shared counter screens both numbers the files and ends the walk.
 */
package com.telrizo.saniclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.lanucher.LanucherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * The start command (mvn -Pstart test): starts the backend stand-in, launches the launcher
 * activity under Robolectric, lets the splash countdown run and, for each screen that comes up,
 * prints the activity with its view tree and writes a PNG to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    /**
     * This is a relative path, so the screenshots land under the target folder of the working
     * directory.
     */
    private final File out = new File("target/screens");
    /**
     * Counts the screens shown so far; it is incremented before each file is named, so the first
     * PNG is numbered 1, and the walk stops once it reaches 10.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Every URL below is built from server.port(), so the settings follow whatever port the
        // server is actually listening on.
        ApiServer server = ApiServer.start(0);
        CONFIG.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        CONFIG.TRANSLATE_URL = CONFIG.BASE_URL + "api/trans/vip/translate";
        CONFIG.UPLOAD_CONFIG = new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:" + server.port()})).build();
        CONFIG.IMAGE_URL = CONFIG.BASE_URL;
        out.mkdirs();
        try {
            Activity activity = Robolectric.buildActivity(LanucherActivity.class).setup().get();
            show(activity);
            Application app = RuntimeEnvironment.getApplication();
            // The loop is bounded at 100 steps of 100 ms of looper time (about 10 s) or 10
            // screenshots, whichever comes first, so a screen that never navigates cannot hang the
            // run.
            for (int step = 0; step < 100 && screens < 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A real sleep gives background request threads time to deliver their replies
                // before the next poll.
                Thread.sleep(20);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // asSubclass throws ClassCastException if the started component is not an
                    // Activity.
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(cls, next).setup().get();
                    // Another half second of looper time lets work posted by the new screen run
                    // before the screen is captured.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    show(activity);
                }
            }
        } finally {
            // Placing this in finally stops the server even when a screen fails to build or
            // render.
            server.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        describe(root, "", tree);
        System.out.println("=== " + activity.getClass().getName() + "\n" + tree);
        // This size matches the w360dp-h640dp-mdpi qualifiers, where 1 dp is 1 px.
        int width = 360, height = 640;
        // The decor view is measured and laid out by hand at exactly this size, because a view
        // that was never laid out has zero size and draws nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The pre-increment numbers the files from 1 upward, for example "1-LanucherActivity.png".
        File png = new File(out, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream fos = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== screenshot " + png.getPath());
    }

    private void describe(View view, String indent, StringBuilder sb) {
        // Both INVISIBLE and GONE views are skipped, and their whole subtree is skipped with them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id with no resource entry; such views simply
                // get no "#name".
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                // an id without a name
            }
        }
        // Only non-empty text is quoted, so an empty TextView prints just its class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each nesting level adds two spaces of indent.
                describe(group.getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
