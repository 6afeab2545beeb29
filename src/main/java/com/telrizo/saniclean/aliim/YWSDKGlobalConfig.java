/*
 * Global SDK switches, shared through one lazily built instance. Read status, input status,
 * auto-login, contact head compression and drafts are on; group @-features and the blacklist are
 * off. The profile refresh gap is fixed at 24 * 3600.
 */
package com.telrizo.saniclean.aliim;

import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig extends com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig {
    public YWSDKGlobalConfig(Pointcut mPointcut) {
        super(mPointcut);
    }
    //单例
    public static volatile com.telrizo.saniclean.aliim.YWSDKGlobalConfig mInstance = null;

    public static com.telrizo.saniclean.aliim.YWSDKGlobalConfig getInstance() {
        if (mInstance == null) {
            synchronized (com.telrizo.saniclean.aliim.YWSDKGlobalConfig.class) {
                if (mInstance == null) {
                    mInstance = new com.telrizo.saniclean.aliim.YWSDKGlobalConfig(null);
                }
            }
        }
        return mInstance;
    }
    @Override
    public long getReadyProfileReUpdateTimeGap() {
        // 24 * 3600 = 86400.
        return 24 * 3600;
    }
    @Override
    public boolean enableMsgReadStatus() {
        return true;
    }
    @Override
    public boolean enableTheTribeAtRelatedCharacteristic() {
        return false;
    }
    @Override
    public boolean enableInputStatus() {
        return true;
    }
    @Override
    public boolean enableAutoLogin() {
        return true;
    }
    @Override
    public boolean enableCompressContactHead() {
        return true;
    }
    @Override
    public boolean enableConversationDraft() {
        return true;
    }
    @Override
    public boolean enableBlackList() {
        return false;
    }
}
