/* Stand-in for the UMeng share SDK (com.umeng.socialize), not served by any registry: only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares a web link. WeChat and QQ cannot be reached without their SDKs, so share() hands the
 * title, description and link as text, and the thumbnail as a stream, to Android's own share sheet (ACTION_SEND through
 * Intent.createChooser), titled with the platform the user picked. The listener hears onStart at
 * once; onResult when the user picks an app on the sheet; onCancel when the user comes back to
 * the activity without picking one; onError when nothing can be shared (no media given, or no app
 * on the device takes text).
 */
public class ShareAction {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    private static final long CANCEL_CHECK_DELAY = 500;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (web == null || (TextUtils.isEmpty(web.toUrl()) && TextUtils.isEmpty(web.getTitle()))) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("nothing to share: no link was given"));
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        appendLine(text, web.getTitle());
        appendLine(text, web.getDescription());
        appendLine(text, web.toUrl());

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Uri picture = web.getThumb() == null ? null : web.getThumb().toUri(activity);
        if (picture != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, picture);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (!TextUtils.isEmpty(web.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            send.putExtra(Intent.EXTRA_TITLE, web.getTitle());
        }
        String sheetTitle = platform != null ? "分享到" + platform.getLabel() : "分享";

        Tracker tracker = null;
        Intent chooser;
        if (listener != null && Build.VERSION.SDK_INT >= 23) {
            tracker = new Tracker(activity, platform, listener);
            chooser = Intent.createChooser(send, sheetTitle, tracker.start());
        } else {
            chooser = Intent.createChooser(send, sheetTitle);
        }
        try {
            activity.startActivity(chooser);
        } catch (RuntimeException e) {
            // ActivityNotFoundException, or the activity is gone
            if (tracker != null) {
                tracker.stop();
            }
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }

    private static void appendLine(StringBuilder text, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
    }

    /**
     * Follows one share sheet: the sheet reports a picked app through an IntentSender broadcast;
     * coming back to the activity with no such broadcast means the sheet was dismissed.
     */
    private static final class Tracker extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Context appContext;
        private final SHARE_MEDIA platform;
        private final UMShareListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PendingIntent pendingIntent;
        private boolean paused;
        private boolean finished;

        private final Runnable cancelCheck = new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    stop();
                    listener.onCancel(platform);
                }
            }
        };

        Tracker(Activity activity, SHARE_MEDIA platform, UMShareListener listener) {
            this.activity = activity;
            this.appContext = activity.getApplicationContext();
            this.platform = platform;
            this.listener = listener;
        }

        android.content.IntentSender start() {
            int id = SEQUENCE.incrementAndGet();
            String action = appContext.getPackageName() + ".umeng.share.CHOSEN." + id;
            ContextCompat.registerReceiver(appContext, this, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            Intent chosen = new Intent(action).setPackage(appContext.getPackageName());
            pendingIntent = PendingIntent.getBroadcast(appContext, id, chosen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            return pendingIntent.getIntentSender();
        }

        void stop() {
            if (finished) {
                return;
            }
            finished = true;
            handler.removeCallbacks(cancelCheck);
            try {
                appContext.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (pendingIntent != null) {
                pendingIntent.cancel();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!finished) {
                stop();
                listener.onResult(platform);
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
                handler.removeCallbacks(cancelCheck);
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                // the "picked" broadcast may arrive just after the activity returns
                handler.postDelayed(cancelCheck, CANCEL_CHECK_DELAY);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                stop();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
