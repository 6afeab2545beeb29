/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

/**
 * Input bar of a chat: a text field, a "+" button that opens the panel of added actions and a send
 * button that sends the typed text as a text message through the message handler.
 */
public class InputLayout extends LinearLayout {

    /** Receives the messages built by this input bar (set by ChatLayout). */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private EditText inputText;
    private Button moreButton;
    private Button sendButton;
    private HorizontalScrollView moreScroll;
    private LinearLayout morePanel;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        super(context);
        build();
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    /**
     * Unlike TUIKit's InputLayout, which inflates its layout from resources and also offers voice
     * input, emoji and built-in photo, camera, video and file actions, this stub builds only a
     * text field, a "+" button and a send button. Its "more" panel holds just the actions added
     * through addAction.
     */
    private void build() {
        Context c = getContext();
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF6, 0xF6, 0xF6));
        int pad = ScreenUtil.dp(c, 6);

        LinearLayout bar = new LinearLayout(c);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        inputText = new EditText(c);
        inputText.setMaxLines(4);
        bar.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        moreButton = new Button(c);
        moreButton.setText("+");
        bar.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton = new Button(c);
        sendButton.setText("发送");
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        moreScroll = new HorizontalScrollView(c);
        morePanel = new LinearLayout(c);
        morePanel.setOrientation(HORIZONTAL);
        morePanel.setPadding(pad, pad, pad, pad);
        moreScroll.addView(morePanel);
        moreScroll.setVisibility(GONE);
        addView(moreScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                if (text.trim().isEmpty() || messageHandler == null) {
                    return;
                }
                messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                inputText.setText("");
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreScroll.setVisibility(moreScroll.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Adds an action to the "more" panel: icon and title from the unit's resource ids. */
    public void addAction(final InputMoreActionUnit action) {
        Context c = getContext();
        LinearLayout item = new LinearLayout(c);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ScreenUtil.dp(c, 10);
        item.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(c);
        if (action.getIconResId() != 0) {
            icon.setImageResource(action.getIconResId());
        }
        int size = ScreenUtil.dp(c, 48);
        item.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(c);
        if (action.getTitleId() != 0) {
            title.setText(action.getTitleId());
        }
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setClickable(true);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreScroll.setVisibility(GONE);
                if (action.getOnClickListener() != null) {
                    action.getOnClickListener().onClick(v);
                }
            }
        });
        morePanel.addView(item);
    }
}
