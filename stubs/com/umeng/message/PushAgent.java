/* Stand-in for the UMeng push SDK (com.umeng.message), whose served build fails the JVM bytecode verifier: only the members this app calls. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the push service. This stand-in talks to no push server: onAppStart has nothing
 * to report, and register can never obtain a device token, so its callback always gets
 * onFailure (asynchronously, on the main thread, as a real registration would answer).
 */
public class PushAgent {
    /** Error code given to IUmengRegisterCallback.onFailure. */
    public static final String ERROR_UNAVAILABLE = "-1";

    private static PushAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Called by every activity on start; there is no push server to tell, so it does nothing. */
    public void onAppStart() {
    }

    /** Registration cannot succeed here: the callback is told so. */
    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_UNAVAILABLE,
                        "UMeng push is not available in this build (stand-in PushAgent): no device token can be obtained");
            }
        });
    }
}
