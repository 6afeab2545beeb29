package com.telrizo.saniclean.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

public class AppUtil {

    /** SP key: false once the first run's intro has been completed. */
    public static final String FIRST_TIME = "FIRST_TIME";

    /** A device identifier for the ad log (the MAC address is not readable on current Android). */
    public static String getMac(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True until IntroActivity has finished once. */
    public static boolean isFirstTime(Context context) {
        return (Boolean) SPUtil.get(context, FIRST_TIME, true);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the dialer with the number. */
    public static void phoneCall(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace("tel://", "").replace("tel:", "")));
        activity.startActivity(intent);
    }
}
