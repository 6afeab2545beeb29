/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.conversation;

/** Body of a custom message: app-defined content (JSON here) plus a summary. */
public class YWCustomMessageBody extends YWMessageBody {
}
