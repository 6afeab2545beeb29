/* Stand-in for the UMeng/agoo Huawei push channel (org.android.agoo.huawei), not served by any registry: only the members this app calls. */
package org.android.agoo.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push service's token broadcast (com.huawei.android.push.intent.REGISTRATION), which
 * carries the token as UTF-8 bytes in "device_token"; the token is handed to onToken with the
 * intent's extras. Subclasses override onToken to keep the token; this base has no server to
 * forward it to.
 */
public class HuaweiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        byte[] token = intent.getByteArrayExtra("device_token");
        if (token != null) {
            onToken(context, new String(token, StandardCharsets.UTF_8), intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
