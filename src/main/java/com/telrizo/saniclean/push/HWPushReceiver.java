/*
 * Receives the push token issued through the Huawei channel, lets the parent receiver handle it
 * first, logs it at error level and hands it to UserApi.setHMSToken.
 */
package com.telrizo.saniclean.push;

import android.content.Context;
import android.os.Bundle;

import com.telrizo.saniclean.user.UserApi;
import com.orhanobut.logger.Logger;

import org.android.agoo.huawei.HuaweiPushReceiver;

public class HWPushReceiver extends HuaweiPushReceiver {

    @Override
    public void onToken(final Context context, String token, final Bundle extras) {
        super.onToken(context, token, extras);
        Logger.e("-----------------------------------" + token);
        UserApi.setHMSToken(context, token);
    }
}
