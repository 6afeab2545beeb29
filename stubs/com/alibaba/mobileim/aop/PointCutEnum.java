/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop;

/** The customisation points, each with the aop.custom base class its bound class must extend. */
public enum PointCutEnum implements Pointcut {
    /** extends aop.custom.IMChattingPageUI */
    CHATTING_FRAGMENT_UI_POINTCUT,
    /** extends aop.custom.IMChattingPageOperateion */
    CHATTING_FRAGMENT_OPERATION_POINTCUT,
    /** extends aop.custom.IMConversationListUI */
    CONVERSATION_FRAGMENT_UI_POINTCUT,
    /** extends aop.custom.IMConversationListOperation */
    CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
    /** extends aop.custom.IMNotification */
    NOTIFICATION_POINTCUT,
    /** extends aop.custom.YWSDKGlobalConfig */
    YWSDK_GLOBAL_CONFIG_POINTCUT
}
