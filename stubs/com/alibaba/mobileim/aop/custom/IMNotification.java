/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Notification look (PointCutEnum.NOTIFICATION_POINTCUT); unused, as no messages arrive from others. */
public class IMNotification {
    protected final Pointcut mPointcut;

    public IMNotification(Pointcut pointcut) {
        mPointcut = pointcut;
    }

    /** Small icon resource id; 0 means the default. */
    public int getNotificationIconResID() {
        return 0;
    }
}
