/* Stand-in for the UMeng/agoo Huawei push channel (org.android.agoo.huawei), not served by any registry: only the members this app calls. */
package org.android.agoo.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.os.Bundle;

/**
 * Receives push broadcasts; one that carries a "token" string extra is handed to onToken with the
 * intent's extras. Subclasses override onToken to keep the token; this base has no server to
 * forward it to.
 */
public class HuaweiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String token = intent.getStringExtra("token");
        if (token != null) {
            onToken(context, token, intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
