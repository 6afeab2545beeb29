/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/** Body of a single chat: the other user. Their show name is unknown (empty). */
public class YWP2PConversationBody extends YWConversationBody {
    private final IYWContact mContact;

    public YWP2PConversationBody(final String userId, final String appKey) {
        mContact = new IYWContact() {
            @Override
            public String getShowName() {
                return "";
            }

            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }
        };
    }

    public IYWContact getContact() {
        return mContact;
    }
}
