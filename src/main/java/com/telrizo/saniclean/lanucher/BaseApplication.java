/*
 * Runs once per process before any screen opens. onCreate stores this object in the static
 * instance that getInstance returns, then starts the logger and the two IM SDKs.
 * GoodDaoHelper.getInstance reads that field and throws while it is still null, so it must not be
 * called before onCreate has set it.
 */
package com.telrizo.saniclean.lanucher;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.orhanobut.logger.Logger;
import com.telrizo.saniclean.aliim.WjwConversationListOperation;
import com.telrizo.saniclean.aliim.WjwIMChattingPageOperateion;
import com.telrizo.saniclean.aliim.WjwIMChattingPageUI;
import com.telrizo.saniclean.aliim.WjwIMConversationListUI;
import com.telrizo.saniclean.aliim.WjwIMNotification;
import com.telrizo.saniclean.aliim.YWSDKGlobalConfig;
import com.telrizo.saniclean.ttim.TTIMConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * The application: initialises the SDKs the screens use.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK starts, so code reached during their setup can already get the
        // application.
        instance = this;
        Logger.init("saniclean");
        initAliIM();
        // Tencent IM is initialised with TTIMConfig.SDKAPPID and runs alongside Alibaba IM.
        TUIKit.init(this, TTIMConfig.SDKAPPID);
    }

    /** Alibaba IM, with the app's customisations of its screens. */
    private void initAliIM() {
        YWAPI.init(this, "YOUR_IM_APP_KEY");
        // Each binding hands one chat, conversation-list, notification or global-config hook of
        // the Alibaba IM SDK to one of the app's own classes.
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, WjwIMChattingPageUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, WjwIMChattingPageOperateion.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, WjwIMConversationListUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, WjwConversationListOperation.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, WjwIMNotification.class);
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfig.class);
    }
}
