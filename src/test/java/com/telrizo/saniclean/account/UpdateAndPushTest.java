/*
 * Checks the update path from the home screen to the package installer, the push-token receivers
 * with the hand-off to the launcher, and the spinner around a manual version check. confirmUpdate
 * seeds the server with a newer version and a 4096-byte file, signs in, opens home and confirms
 * the dialog that appears. The first test then runs the download service by hand from the intent
 * the app started. The second pre-places a file whose size matches the stored size, so no service
 * starts. Either way, installerOpens waits for the package-view intent.
 */
package com.telrizo.saniclean.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.lanucher.LanucherActivity;
import com.telrizo.saniclean.lanucher.MipushActivity;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.UpdateVersion.DownAPKByNotification;
import com.telrizo.saniclean.utils.UpdateVersion.UpdateVersionDownload;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

/** The update check the home screen makes, and push. */
public class UpdateAndPushTest extends AccountTestBase {

    /**
     * The path the update is expected at under the configured update folder. Tests delete it or
     * pre-fill it to choose between a fresh download and reusing an earlier one.
     */
    private final File apk = new File(CONFIG.UpdatePath + "1.0.1wjw.apk");

    /** Home with version 1.0.1 on the server: the update dialog, confirmed. */
    private void confirmUpdate() {
        JsonObject seed = seed();
        // The download path is relative; the first test checks that the app prefixes it with the
        // server's address. The file body is 4096 zero bytes, base64-encoded for the seed.
        seed.getAsJsonObject("version").addProperty("last_version", "1.0.1");
        seed.getAsJsonObject("version").addProperty("down_url", "files/update/saniclean-1.0.1.apk");
        seed.getAsJsonObject("files").addProperty("files/update/saniclean-1.0.1.apk", Base64.getEncoder().encodeToString(new byte[4096]));
        restartServer(seed);
        signIn("13800000001");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The dialog appears only after the update check answers, so the test polls until it is
        // both present and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0.1", text(dialog.getWindow().getDecorView(), R.id.tv_version));
        dialog.findViewById(R.id.custom_button).performClick();
    }

    private void installerOpens() {
        // A one-slot array lets the lambda keep the intent it polled for, so the assertions can
        // read it afterwards.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        // Removing any earlier file forces the download path instead of reuse.
        apk.delete();
        confirmUpdate();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://127.0.0.1:" + server.port() + "/files/update/saniclean-1.0.1.apk", service.getStringExtra("APK_URL"));
        // The test environment does not run started services on its own, so the service is built
        // from the intent the app started and given one start command.
        Robolectric.buildService(DownAPKByNotification.class, service).create().startCommand(0, 1);
        installerOpens();
        // The saved file must be exactly the 4096 bytes the server served.
        assertEquals(4096, apk.length());
    }

    @Test
    public void anEarlierFinishedDownloadIsInstalledWithoutDownloadingAgain() throws Exception {
        // A 100-byte file plus a stored size of 100 must count as a finished download; that no
        // service is started shows the app skipped downloading.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[100]);
        SPUtil.put(context, CONFIG.APK_SIZE, 100L);
        confirmUpdate();
        installerOpens();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pushTokensAreStoredAndANotificationTapGoesThroughTheLauncher() {
        // the vendors' token broadcasts reach the receivers the manifest declares
        context.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(context.getPackageName())
                .putExtra("device_token", "hw-1".getBytes(StandardCharsets.UTF_8)));
        // The receivers run on the looper, so the stored token is polled. Both vendors' tokens use
        // the same key, and the later broadcast must overwrite the first.
        waitUntil(() -> "hw-1".equals(SPUtil.get(context, "HMS_TOKEN", "")));
        context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName()).putExtra("token", "mi-2"));
        waitUntil(() -> "mi-2".equals(SPUtil.get(context, "HMS_TOKEN", "")));
        // Opening the notification-tap screen must finish it at once and route to the launcher
        // screen.
        MipushActivity push = Robolectric.buildActivity(MipushActivity.class).setup().get();
        assertTrue(push.isFinishing());
        assertEquals(LanucherActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCheckWithItsSpinnerClosesTheSpinnerWhenAnswered() {
        signIn("13800000001");
        // A bare activity is enough as a host. The spinner must be showing while the request is
        // out, and must close only after the update endpoint has been called and answered.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateVersionDownload.CkeckVersion(screen, true);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        waitUntil(() -> server.lastParams("app/apiv3/android_update") != null);
        waitUntil(() -> !spinner.isShowing());
    }
}
