/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop.custom;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen behaviour (PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT). The stand-in chat
 * screen calls getCustomReplyBarItemList, getReplybarItems, onReplyBarItemClick,
 * getCustomViewTypeCount, getCustomViewType, getCustomView, onMessageLongClick and
 * onSendButtonClick; the other hooks exist for overriding only.
 */
public class IMChattingPageOperateion {
    protected final Pointcut mPointcut;

    public IMChattingPageOperateion(Pointcut pointcut) {
        mPointcut = pointcut;
    }

    /** true when the long click was handled. */
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    /** Items added to the "+" panel. */
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return new ArrayList<ReplyBarItem>();
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
    }

    /** Lets the built-in "+" items be changed (the stand-in has none); returns the list to show. */
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> items) {
        return items;
    }

    /** A custom view type in [0, getCustomViewTypeCount()), or -1 for the default drawing. */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }

    /** View for a message of a custom view type; null falls back to the default drawing. */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType, YWContactHeadLoadHelper helper) {
        return null;
    }

    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isInvisibleConversation) {
        return null;
    }

    public void onSendMessageOffline(Fragment fragment, YWConversation conversation, YWMessage message) {
    }

    /** true when the app has handled the typed text itself; false lets the chat screen send it as a text message. */
    public boolean onSendButtonClick(Fragment fragment, YWConversation conversation, String text) {
        return false;
    }
}
