/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** A message as the views see it: the underlying V2TIMMessage plus its kind, sender, time and summary. */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 128;

    private final V2TIMMessage timMessage;
    private final int msgType;
    private final String extra;
    private String fromUser;
    private boolean self;
    private long msgTime;

    MessageInfo(V2TIMMessage timMessage, int msgType, String extra) {
        this.timMessage = timMessage;
        this.msgType = msgType;
        this.extra = extra;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getId() {
        return timMessage.getMsgID();
    }

    public int getMsgType() {
        return msgType;
    }

    /** Text of a text message, or the list summary of a custom one. */
    public String getExtra() {
        return extra;
    }

    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    /** Send time in milliseconds, 0 until sent. */
    public long getMsgTime() {
        return msgTime;
    }

    void markSent(String fromUser, long timeMillis) {
        this.fromUser = fromUser;
        this.self = true;
        this.msgTime = timeMillis;
        timMessage.setSender(fromUser);
        timMessage.setTimestamp(timeMillis / 1000);
    }
}
