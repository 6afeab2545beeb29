/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.contact.YWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.chat.YWChattingActivity;

import java.util.HashMap;
import java.util.Map;

/** One IM user's kit: login, in-memory P2P conversations, and the chat screen. */
public class YWIMKit {
    private final String mUserId;
    private final String mAppKey;
    private final YWIMCore mCore = new YWIMCore();
    private final YWLoginService mLoginService = new YWLoginService(this);
    private final YWContactService mContactService = new YWContactService();
    private final Map<String, YWConversation> mConversations = new HashMap<String, YWConversation>();
    private boolean mEnableNotification;
    private int mShortcutBadge;
    private ViewGroup mTopContainer;

    YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public YWIMCore getIMCore() {
        return mCore;
    }

    public YWLoginService getLoginService() {
        return mLoginService;
    }

    public YWContactService getContactService() {
        return mContactService;
    }

    /** Intent for the chat screen with the given user (activity YWChattingActivity). */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return YWChattingActivity.newIntent(YWChannel.getApplication(), mUserId, mAppKey, userId, appKey);
    }

    /** The P2P conversation with a user, created on first use and kept for the life of the process. */
    public synchronized YWConversation getP2PConversation(String userId, String appKey) {
        String key = appKey + "\n" + userId;
        YWConversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new YWConversation(userId, appKey);
            mConversations.put(key, conversation);
        }
        return conversation;
    }

    /** Every message in this process is sent by the kit's own user, so none is ever unread. */
    public int getUnreadCount() {
        return 0;
    }

    /** Kept only: no messages arrive from others, so there is nothing to notify about. */
    public void setEnableNotification(boolean enable) {
        mEnableNotification = enable;
    }

    /** Kept only: stock Android has no launcher badge API. */
    public void setShortcutBadger(int count) {
        mShortcutBadge = count;
    }

    /** Shows a view in the top area of the open chat screen (no-op when none is open). */
    public void showCustomView(View view) {
        ViewGroup container = mTopContainer;
        if (container == null || view == null) {
            return;
        }
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public void hideCustomView() {
        ViewGroup container = mTopContainer;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /** Called by the chat screen: its top area (null to detach). */
    public void setChattingTopContainer(ViewGroup container) {
        mTopContainer = container;
    }
}
