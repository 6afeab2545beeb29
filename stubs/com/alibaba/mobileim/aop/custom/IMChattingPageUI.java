/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/** Chat screen look (PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT). Defaults keep the stand-in's own look. */
public class IMChattingPageUI {
    protected final Pointcut mPointcut;

    public IMChattingPageUI(Pointcut pointcut) {
        mPointcut = pointcut;
    }

    /** Title bar view; null keeps the default title (the other user's id). */
    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    /** Called once the chat screen's views exist. */
    public void onInitFinished(IMChattingBizService service) {
    }
}
