/*
 * Notification hook that changes only the notification icon, using the app's launcher icon;
 * everything else comes from the SDK base class.
 */
package com.telrizo.saniclean.aliim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.telrizo.saniclean.R;

public class WjwIMNotification extends IMNotification {
    public WjwIMNotification(Pointcut mPointcut) {
        super(mPointcut);
    }

    //设置通知栏图标
    @Override
    public int getNotificationIconResID() {
        return R.mipmap.ic_launcher;
    }

}
