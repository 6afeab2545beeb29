package com.telrizo.saniclean.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telrizo.saniclean.R;

/**
 * Opens the phone's dialer with a number filled in (the user still presses call, so no call
 * permission is needed).
 */
public class PhoneHelper {

    /** Dials a seller's or dealer's number; with none, says so. */
    public static void callSeller(Activity activity, String phone) {
        dial(activity, phone);
    }

    /** Dials the customer service number (string resource phone_service_number). */
    public static void callService(Activity activity) {
        dial(activity, activity.getString(R.string.phone_service_number));
    }

    private static void dial(Activity activity, String phone) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            ToastUtil.showShort(activity, activity.getString(R.string.phone_none));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(activity, activity.getString(R.string.phone_no_dialer));
        }
    }
}
