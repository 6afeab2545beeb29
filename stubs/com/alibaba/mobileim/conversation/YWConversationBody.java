/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.conversation;

/** Base of conversation bodies (see YWP2PConversationBody). */
public class YWConversationBody {
}
