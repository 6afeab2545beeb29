/* Stand-in for Tencent IMSDK V2 (com.tencent.imsdk.v2), not served by any registry: only the members this app uses. */
package com.tencent.imsdk.v2;

/** Conversation kinds, used as ChatInfo types. */
public class V2TIMConversation {
    /** One-to-one chat. */
    public static final int V2TIM_C2C = 1;
    /** Group chat. */
    public static final int V2TIM_GROUP = 2;
}
