/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.conversation;

/** A chat message: a sub type and a body. */
public class YWMessage {
    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_CUSTOM = 66;

    private final int mSubType;
    private final YWMessageBody mBody;

    public YWMessage(int subType, YWMessageBody body) {
        mSubType = subType;
        mBody = body;
    }

    public int getSubType() {
        return mSubType;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public String getContent() {
        return mBody.getContent();
    }
}
