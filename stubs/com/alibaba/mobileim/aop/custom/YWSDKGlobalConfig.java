/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Global switches (PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT); the stand-in has none of these features, so none is read. */
public class YWSDKGlobalConfig {
    protected final Pointcut mPointcut;

    public YWSDKGlobalConfig(Pointcut pointcut) {
        mPointcut = pointcut;
    }

    /** Seconds between profile refreshes. */
    public long getReadyProfileReUpdateTimeGap() {
        return 24 * 3600;
    }

    public boolean enableMsgReadStatus() {
        return false;
    }

    public boolean enableTheTribeAtRelatedCharacteristic() {
        return true;
    }

    public boolean enableInputStatus() {
        return false;
    }

    public boolean enableAutoLogin() {
        return true;
    }

    public boolean enableCompressContactHead() {
        return false;
    }

    public boolean enableConversationDraft() {
        return false;
    }

    public boolean enableBlackList() {
        return false;
    }
}
