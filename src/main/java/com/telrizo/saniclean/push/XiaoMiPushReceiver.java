/*
 * Reads the "token" string extra from any broadcast it receives and stores it through
 * UserApi.setHMSToken, passing null on when the extra is absent.
 */
package com.telrizo.saniclean.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrizo.saniclean.user.UserApi;

/**
 * 小米的消息接收入口
 */
public class XiaoMiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("token");
        UserApi.setHMSToken(context, token);
    }
}
