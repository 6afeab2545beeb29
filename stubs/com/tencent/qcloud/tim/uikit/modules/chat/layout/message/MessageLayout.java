/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat: one row per message, own messages on the right. Text messages are
 * drawn as bubbles; custom messages are handed to the app's draw listener.
 */
public class MessageLayout extends ScrollView {
    private final LinearLayout container;
    private final List<MessageInfo> shown = new ArrayList<>();
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtil.dp(context, 8);
        container.setPadding(0, pad, 0, pad);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Custom messages already shown are drawn again through the new listener. */
    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        this.onCustomMessageDrawListener = listener;
        List<MessageInfo> all = new ArrayList<>(shown);
        shown.clear();
        container.removeAllViews();
        showMessages(all);
    }

    /**
     * Shows the given messages, oldest first. When they continue the ones already shown only the
     * new ones are added, otherwise the list is rebuilt.
     */
    public void showMessages(List<MessageInfo> messages) {
        boolean continues = messages.size() >= shown.size();
        for (int i = 0; continues && i < shown.size(); i++) {
            continues = messages.get(i) == shown.get(i);
        }
        if (!continues) {
            shown.clear();
            container.removeAllViews();
        }
        for (int i = shown.size(); i < messages.size(); i++) {
            MessageInfo info = messages.get(i);
            shown.add(info);
            container.addView(buildRow(info));
        }
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, Math.max(0, container.getHeight() - getHeight()));
            }
        });
    }

    private View buildRow(MessageInfo info) {
        Context c = getContext();
        int pad = ScreenUtil.dp(c, 10);
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        View bubble;
        if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {
            CustomMessageGroup group = new CustomMessageGroup(c);
            if (onCustomMessageDrawListener != null) {
                onCustomMessageDrawListener.onDraw(group, info);
            } else {
                group.addMessageContentView(textBubble(info.getExtra(), info.isSelf()));
            }
            bubble = group;
        } else {
            bubble = textBubble(info.getExtra(), info.isSelf());
        }
        row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView textBubble(String text, boolean self) {
        Context c = getContext();
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextSize(15);
        t.setTextColor(Color.BLACK);
        t.setMaxWidth(ScreenUtil.dp(c, 240));
        int pad = ScreenUtil.dp(c, 10);
        t.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(ScreenUtil.dp(c, 6));
        bg.setColor(self ? Color.rgb(0xA8, 0xE0, 0x7A) : Color.WHITE);
        t.setBackground(bg);
        return t;
    }

    /** Bubble of one custom message; the draw listener adds its view here. */
    private static final class CustomMessageGroup extends FrameLayout implements ICustomMessageViewGroup {
        CustomMessageGroup(Context context) {
            super(context);
        }

        @Override
        public void addMessageContentView(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                addView(view);
            }
        }
    }
}
