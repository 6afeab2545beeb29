/*
 * A started service that downloads one apk at a time with NoHttp into CONFIG.UpdatePath, then
 * launches the installer. onStartCommand checks the URL and the shared CONFIG.IS_DOWNLOAD_NOTI
 * flag, download sets the flag and queues the request, and the callbacks update one notification
 * before end clears the flag and stops the service. The expected size, saved in preferences under
 * CONFIG.APK_SIZE, is compared with the file length to decide whether a file is kept. onDestroy
 * stops the queue and clears a flag still set.
 */
package com.telrizo.saniclean.utils.UpdateVersion;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

/**
 * Downloads the new apk in the background (extras "APK_URL" and "APK_VERSION"), showing the
 * progress in a notification, and opens the installer when the file is complete.
 * CONFIG.IS_DOWNLOAD_NOTI is true while a download runs, and the loading listener is told when
 * it starts and ends.
 */
public class DownAPKByNotification extends Service {
    private static final String CHANNEL_ID = "app_update";
    /**
     * Progress and result notifications share this id, so each update replaces the one before.
     */
    private static final int NOTIFY_ID = 0x0A9C;

    /**
     * Told true when a download starts and false when it ends, whatever the outcome.
     */
    public interface onLoadingListener {
        void setIsLoaging(boolean isLoading);
    }

    /**
     * Static, so it can be set before the service starts; it holds the registered listener until
     * replaced.
     */
    private static onLoadingListener loadingListener;

    public static void setLoadingListener(onLoadingListener listener) {
        loadingListener = listener;
    }

    private DownloadQueue downloadQueue;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives no binder; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing APK_URL stops the service, unless a download is marked running.
        String url = intent == null ? null : intent.getStringExtra("APK_URL");
        String version = intent == null ? null : intent.getStringExtra("APK_VERSION");
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // One download at a time: a second start while downloading is ignored.
        if (CONFIG.IS_DOWNLOAD_NOTI) {
            return START_NOT_STICKY;
        }
        // The file name is the version text with a fixed suffix, or the bare suffix when no
        // version is given.
        download(url, (version == null ? "" : version) + "wjw.apk");
        return START_NOT_STICKY;
    }

    private void download(String url, final String fileName) {
        // The flag is set before the request is queued, so a second start arriving meanwhile is
        // ignored.
        setLoading(true);
        showProgress(0);
        NoHttp.initialize(this, new NoHttp.Config().setConnectTimeout(30 * 1000));
        if (downloadQueue == null) {
            // A one-thread queue, created on the first download and released in onDestroy.
            downloadQueue = NoHttp.newDownloadQueue(1);
        }
        DownloadRequest request = NoHttp.createDownloadRequest(url, CONFIG.UpdatePath, fileName, false, true);
        downloadQueue.add(0, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                Logger.e("apk download failed: " + exception);
                File file = new File(CONFIG.UpdatePath + fileName);
                // A partial file shorter than the saved size is deleted; with no size saved the
                // default 0 deletes nothing.
                if (file.exists() && file.length() < (long) SPUtil.get(DownAPKByNotification.this, CONFIG.APK_SIZE, (long) 0)) {
                    file.delete();
                }
                showText(getString(R.string.update_download_failed), null);
                ToastUtil.showShort(DownAPKByNotification.this, R.string.update_download_failed);
                end();
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                // The server's total length, when known, becomes the expected size for the
                // completeness checks.
                if (allCount > 0) {
                    SPUtil.put(DownAPKByNotification.this, CONFIG.APK_SIZE, allCount);
                }
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                // Each progress tick saves fileCount again, so a size exists even when onStart
                // reported none.
                if (fileCount > 0) {
                    SPUtil.put(DownAPKByNotification.this, CONFIG.APK_SIZE, fileCount);
                }
                showProgress(progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                File file = new File(filePath);
                long apkSize = (long) SPUtil.get(DownAPKByNotification.this, CONFIG.APK_SIZE, (long) 0);
                // Complete means at least the saved size: with 5,000,000 saved, a 4,200,000-byte
                // file is deleted and reported as failed.
                if (file.exists() && file.length() >= apkSize) {
                    // A tap on the done notification opens the installer, which is also launched
                    // right away.
                    showText(getString(R.string.update_download_done), getInstallIntent(DownAPKByNotification.this, file));
                    APKopenFile(DownAPKByNotification.this, file);
                } else {
                    file.delete();
                    showText(getString(R.string.update_download_failed), null);
                }
                end();
            }

            @Override
            public void onCancel(int what) {
                if (notificationManager != null) {
                    notificationManager.cancel(NOTIFY_ID);
                }
                end();
            }
        });
    }

    /**
     * Called by the error, finish and cancel callbacks: clears the flag, tells the listener, then
     * stops the service, which leads to onDestroy.
     */
    private void end() {
        setLoading(false);
        stopSelf();
    }

    private void stopIfIdle() {
        // A start without a URL must not stop a download that is running.
        if (!CONFIG.IS_DOWNLOAD_NOTI) {
            stopSelf();
        }
    }

    private static void setLoading(boolean loading) {
        CONFIG.IS_DOWNLOAD_NOTI = loading;
        if (loadingListener != null) {
            loadingListener.setIsLoaging(loading);
        }
    }

    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8; low importance shows progress without sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
        }
        return notificationManager;
    }

    private void showProgress(int progress) {
        // The builder is reused, so later calls only change the bar and text, and setOnlyAlertOnce
        // keeps updates quiet.
        if (builder == null) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.update_downloading))
                    .setOnlyAlertOnce(true)
                    .setOngoing(true);
        }
        // Progress is out of 100, e.g. 42 gives a bar at 42 and the text "42%".
        builder.setProgress(100, progress, false)
                .setContentText(progress + "%");
        getManager().notify(NOTIFY_ID, builder.build());
    }

    /**
     * Replaces the progress with a plain message; a tap starts the given intent, if any.
     */
    private void showText(String text, Intent tapIntent) {
        NotificationCompat.Builder done = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        if (tapIntent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23, and newer Android versions demand a
                // mutability flag on PendingIntents.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            done.setContentIntent(PendingIntent.getActivity(this, 0, tapIntent, flags));
        }
        getManager().notify(NOTIFY_ID, done.build());
    }

    @Override
    public void onDestroy() {
        if (downloadQueue != null) {
            // Cancels a running download and ends the queue's threads.
            downloadQueue.stop();
            downloadQueue = null;
        }
        // If the service stops mid-download, clearing the flag keeps later starts from being
        // ignored.
        if (CONFIG.IS_DOWNLOAD_NOTI) {
            setLoading(false);
        }
        super.onDestroy();
    }

    /**
     * Opens the system installer for the apk file.
     */
    public static void APKopenFile(Context context, File file) {
        try {
            context.startActivity(getInstallIntent(context, file));
        } catch (Exception e) {
            Logger.e("cannot open installer: " + e);
        }
    }

    private static Intent getInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the service and other non-activity contexts start this
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        try {
            // Android 7+ refuses file:// links to other apps; the FileProvider (authority
            // <package>.fileprovider) gives a content:// link instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
