/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/** A P2P conversation holding its messages in memory; changed only on the main thread. */
public class YWConversation {
    private final YWP2PConversationBody mBody;
    private final YWMessageSender mSender = new YWMessageSender(this);
    private final List<YWMessage> mMessages = new ArrayList<YWMessage>();
    private final List<Runnable> mListeners = new ArrayList<Runnable>();

    public YWConversation(String userId, String appKey) {
        mBody = new YWP2PConversationBody(userId, appKey);
    }

    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWConversationBody getConversationBody() {
        return mBody;
    }

    public YWMessageSender getMessageSender() {
        return mSender;
    }

    /** A copy of the messages, oldest first. */
    public List<YWMessage> getMessages() {
        return new ArrayList<YWMessage>(mMessages);
    }

    /** The listener runs (on the main thread) after each added message. */
    public void addMessageListener(Runnable listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(Runnable listener) {
        mListeners.remove(listener);
    }

    void addMessage(YWMessage message) {
        mMessages.add(message);
        for (Runnable listener : new ArrayList<Runnable>(mListeners)) {
            listener.run();
        }
    }
}
