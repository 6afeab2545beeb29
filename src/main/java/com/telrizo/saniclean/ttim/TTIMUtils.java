/*
 * Opens TChatActivity for a one-to-one conversation, packing the peer ID and display name into a
 * ChatInfo sent under CHAT_INFO.
 */
package com.telrizo.saniclean.ttim;

import android.content.Context;
import android.content.Intent;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class TTIMUtils {

    public static void startConversation(Context cxt, String id, String name) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(id);
        chatInfo.setChatName(name);

        Intent intent = new Intent(cxt, TChatActivity.class);
        intent.putExtra(TTIMConfig.CHAT_INFO, chatInfo);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }
}
