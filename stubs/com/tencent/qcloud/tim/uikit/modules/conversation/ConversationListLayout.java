/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageStore;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List of the stored conversations, most recent first: title, time and last message summary. It
 * reloads itself whenever a message is stored. Tapping a row calls the item click listener.
 */
public class ConversationListLayout extends ScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    private final LinearLayout container;
    private OnItemClickListener onItemClickListener;

    private final MessageStore.Listener storeListener = new MessageStore.Listener() {
        @Override
        public void onConversationChanged(String conversationId) {
            loadConversations();
        }
    };

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Rebuilds the rows from the message store. */
    public void loadConversations() {
        // In this stub, every row is thrown away and built again from the in-process MessageStore
        // on each call, and this call comes on attach and on every stored message. TUIKit's own
        // list instead is a RecyclerView whose adapter is fed the conversations from the IM
        // service.
        container.removeAllViews();
        List<ConversationInfo> list = MessageStore.getConversations();
        Context c = getContext();
        if (list.isEmpty()) {
            TextView empty = new TextView(c);
            empty.setText("暂无会话");
            empty.setTextColor(Color.GRAY);
            empty.setGravity(Gravity.CENTER);
            int pad = ScreenUtil.dp(c, 32);
            empty.setPadding(pad, pad, pad, pad);
            container.addView(empty, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            container.addView(buildRow(i, list.get(i)));
        }
    }

    private View buildRow(final int position, final ConversationInfo info) {
        Context c = getContext();
        int padH = ScreenUtil.dp(c, 16);
        int padV = ScreenUtil.dp(c, 12);
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padH, padV, padH, padV);
        row.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(c);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(c);
        title.setText(info.getTitle());
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView time = new TextView(c);
        time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getLastMessageTime())));
        time.setTextSize(12);
        time.setTextColor(Color.GRAY);
        top.addView(time);
        row.addView(top);

        TextView summary = new TextView(c);
        MessageInfo last = info.getLastMessage();
        summary.setText(last == null ? "" : last.getExtra());
        summary.setTextSize(14);
        summary.setTextColor(Color.GRAY);
        summary.setSingleLine(true);
        summary.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(summary);

        row.setClickable(true);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, info);
                }
            }
        });

        LinearLayout wrapper = new LinearLayout(c);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(row);
        View divider = new View(c);
        divider.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        wrapper.addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        return wrapper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageStore.addListener(storeListener);
        loadConversations();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageStore.removeListener(storeListener);
        super.onDetachedFromWindow();
    }
}
