package com.telrizo.saniclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.utils.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Runs the app under Robolectric against a fresh backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        pointAtServer();
        // the client keeps the first Context it was given: each test starts a new one
        ReflectionHelpers.setStaticField(HttpRequest.class, "httpRequest", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stand-in's seed data (stubs/server/data.json), to change before restartServer. */
    protected JsonObject seed() {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the stand-in again with other seed data. */
    protected void restartServer(JsonObject seed) {
        server.stop();
        server = ApiServer.start(0, seed);
        pointAtServer();
    }

    /** Points the backend, upload and picture settings at the stand-in. */
    private void pointAtServer() {
        CONFIG.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        CONFIG.UPLOAD_CONFIG = new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:" + server.port()})).build();
        CONFIG.IMAGE_URL = CONFIG.BASE_URL;
    }

    /** Logs in on the backend directly and returns the session token. */
    protected String logInOnServer(String account, String pwd) {
        try {
            java.net.URL url = new java.net.URL(CONFIG.BASE_URL + "app/user/login?account="
                    + java.net.URLEncoder.encode(account, "UTF-8") + "&pwd=" + pwd);
            try (java.io.InputStream in = url.openStream()) {
                String reply = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                return new org.json.JSONObject(reply).getString("token");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes the stand-in serves under this key (an uploaded picture). */
    protected byte[] served(String key) {
        try (java.io.InputStream in = new java.net.URL(CONFIG.BASE_URL + key).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the main looper (timers, countdowns). */
    protected void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Waits for the next started activity, checks its class and brings it up. */
    protected <T extends Activity> T next(Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }
}
