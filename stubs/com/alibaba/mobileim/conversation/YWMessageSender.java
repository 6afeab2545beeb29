/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Sends into the conversation itself: the message is kept there (on the main thread), then callback.onSuccess(message). */
public class YWMessageSender {
    private final YWConversation mConversation;

    YWMessageSender(YWConversation conversation) {
        mConversation = conversation;
    }

    /** timeoutSeconds is not used: delivery is local and immediate. */
    public void sendMessage(final YWMessage message, long timeoutSeconds, final IWxCallback callback) {
        if (message == null) {
            throw new IllegalArgumentException("message is null");
        }
        Runnable send = new Runnable() {
            @Override
            public void run() {
                mConversation.addMessage(message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            new Handler(Looper.getMainLooper()).post(send);
        }
    }
}
