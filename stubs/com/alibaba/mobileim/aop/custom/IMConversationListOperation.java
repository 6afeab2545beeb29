/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Conversation list behaviour (PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT); no hooks used by the app. */
public class IMConversationListOperation {
    protected final Pointcut mPointcut;

    public IMConversationListOperation(Pointcut pointcut) {
        mPointcut = pointcut;
    }
}
