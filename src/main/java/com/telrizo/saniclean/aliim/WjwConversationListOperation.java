/*
 * Conversation-list operation hook that overrides nothing, so every behaviour comes from the SDK
 * base class.
 */
package com.telrizo.saniclean.aliim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

public class WjwConversationListOperation extends IMConversationListOperation {

    public WjwConversationListOperation(Pointcut mPointcut) {
        super(mPointcut);
    }
}
