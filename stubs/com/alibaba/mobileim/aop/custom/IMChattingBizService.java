/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop.custom;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;

/** What the chat screen hands to IMChattingPageUI.onInitFinished. */
public class IMChattingBizService {
    private final Fragment mFragment;
    private final YWIMKit mKit;
    private final YWConversation mConversation;

    public IMChattingBizService(Fragment fragment, YWIMKit kit, YWConversation conversation) {
        mFragment = fragment;
        mKit = kit;
        mConversation = conversation;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public YWIMKit getIMKit() {
        return mKit;
    }

    public YWConversation getConversation() {
        return mConversation;
    }
}
