/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process replacement for the IM service: every sent message is kept here, keyed by
 * conversation id (the ChatInfo id), for the life of the process. Views listen for changes.
 */
public class MessageStore {

    public interface Listener {
        void onConversationChanged(String conversationId);
    }

    private static final class Conversation {
        String title;
        int type;
        final List<MessageInfo> messages = new ArrayList<>();
    }

    private static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<>();
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * Stores msg as sent by the logged-in user in the given conversation. A message already stored
     * (a retry) is not added twice. A non-empty title replaces the conversation's title.
     */
    public static void addMessage(String conversationId, String title, int type, MessageInfo msg) {
        if (conversationId == null || msg == null) {
            return;
        }
        synchronized (CONVERSATIONS) {
            Conversation c = CONVERSATIONS.get(conversationId);
            if (c == null) {
                c = new Conversation();
                c.title = conversationId;
                CONVERSATIONS.put(conversationId, c);
            }
            if (title != null && !title.isEmpty()) {
                c.title = title;
            }
            c.type = type;
            if (c.messages.contains(msg)) {
                return;
            }
            String user = TUIKit.getLoginUser();
            msg.markSent(user == null ? "" : user, System.currentTimeMillis());
            c.messages.add(msg);
        }
        notifyChanged(conversationId);
    }

    /** The messages of one conversation, oldest first. */
    public static List<MessageInfo> getMessages(String conversationId) {
        synchronized (CONVERSATIONS) {
            Conversation c = conversationId == null ? null : CONVERSATIONS.get(conversationId);
            return c == null ? new ArrayList<MessageInfo>() : new ArrayList<>(c.messages);
        }
    }

    /** All conversations that have messages, the most recently active first. */
    public static List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = new ArrayList<>();
        synchronized (CONVERSATIONS) {
            for (Map.Entry<String, Conversation> e : CONVERSATIONS.entrySet()) {
                Conversation c = e.getValue();
                if (c.messages.isEmpty()) {
                    continue;
                }
                MessageInfo last = c.messages.get(c.messages.size() - 1);
                ConversationInfo info = new ConversationInfo();
                info.setId(e.getKey());
                info.setTitle(c.title);
                info.setType(c.type);
                info.setLastMessage(last);
                info.setLastMessageTime(last.getMsgTime());
                list.add(info);
            }
        }
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        return list;
    }

    public static void addListener(Listener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    private static void notifyChanged(final String conversationId) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (Listener l : LISTENERS) {
                    l.onConversationChanged(conversationId);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
