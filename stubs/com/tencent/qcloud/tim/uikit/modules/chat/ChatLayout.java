/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageStore;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Chat screen body built in code: title bar, message list and input bar. Sent messages are kept in
 * MessageStore under the ChatInfo id and shown in the list.
 */
public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;

    private final MessageStore.Listener storeListener = new MessageStore.Listener() {
        @Override
        public void onConversationChanged(String conversationId) {
            if (chatInfo != null && conversationId.equals(chatInfo.getId())) {
                messageLayout.showMessages(MessageStore.getMessages(conversationId));
            }
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TUIKit.ensureAppContext(context);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        messageLayout.setBackgroundColor(Color.rgb(0xED, 0xED, 0xED));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
    }

    /** Shows the default title bar (back on the left, icon on the right) and the stored messages. */
    public void initDefault() {
        titleBar.getLeftGroup().setVisibility(View.VISIBLE);
        titleBar.getRightGroup().setVisibility(View.VISIBLE);
        titleBar.getRightIcon().setVisibility(View.VISIBLE);
        reload();
    }

    /** Chooses the conversation: the title shows its name (or id) and the list its stored messages. */
    public void setChatInfo(ChatInfo info) {
        this.chatInfo = info;
        String title = "";
        if (info != null) {
            title = info.getChatName() != null && !info.getChatName().isEmpty() ? info.getChatName() : info.getId();
        }
        titleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        reload();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /** Keeps msg in this conversation and shows it; retry=true does not store the same message twice. */
    public void sendMessage(MessageInfo msg, boolean retry) {
        if (msg == null) {
            return;
        }
        if (chatInfo == null || chatInfo.getId() == null || chatInfo.getId().isEmpty()) {
            ToastUtil.toastShortMessage("发送失败：没有会话");
            return;
        }
        MessageStore.addMessage(chatInfo.getId(), chatInfo.getChatName(), chatInfo.getType(), msg);
        reload();
    }

    private void reload() {
        String id = chatInfo == null ? null : chatInfo.getId();
        messageLayout.showMessages(MessageStore.getMessages(id));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageStore.addListener(storeListener);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageStore.removeListener(storeListener);
        super.onDetachedFromWindow();
    }
}
