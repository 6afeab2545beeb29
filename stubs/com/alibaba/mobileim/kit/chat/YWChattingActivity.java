/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen (declare in the manifest). Its fragment builds the views in code and calls the
 * bound IMChattingPageUI / IMChattingPageOperateion: title view, onInitFinished (top custom view),
 * "+" panel items, custom message views, long click, send button.
 */
public class YWChattingActivity extends FragmentActivity {
    static final String EXTRA_USER_ID = "ywim.userId";
    static final String EXTRA_APP_KEY = "ywim.appKey";
    static final String EXTRA_TARGET_ID = "ywim.targetId";
    static final String EXTRA_TARGET_APP_KEY = "ywim.targetAppKey";

    public static Intent newIntent(Context context, String userId, String appKey, String targetId, String targetAppKey) {
        Intent intent = new Intent(context, YWChattingActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TARGET_APP_KEY, targetAppKey);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChattingFragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public static class ChattingFragment extends Fragment {
        private YWIMKit mKit;
        private YWConversation mConversation;
        private IMChattingPageUI mUI;
        private IMChattingPageOperateion mOperation;
        private final YWContactHeadLoadHelper mHeadHelper = new YWContactHeadLoadHelper();
        private final List<YWMessage> mShown = new ArrayList<YWMessage>();
        private final MessageAdapter mAdapter = new MessageAdapter();
        private ListView mListView;
        private FrameLayout mTopContainer;
        private final Runnable mOnMessage = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = requireArguments();
            mKit = YWAPI.getIMKitInstance(args.getString(EXTRA_USER_ID), args.getString(EXTRA_APP_KEY));
            mConversation = mKit.getP2PConversation(args.getString(EXTRA_TARGET_ID), args.getString(EXTRA_TARGET_APP_KEY));
            mUI = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
            mOperation = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context context = requireContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            View title = mUI.getCustomTitleView(this, context, inflater, mConversation);
            if (title == null) {
                TextView text = new TextView(context);
                text.setText(requireArguments().getString(EXTRA_TARGET_ID));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                text.setGravity(Gravity.CENTER);
                text.setPadding(dp(12), dp(12), dp(12), dp(12));
                title = text;
            }
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mTopContainer = new FrameLayout(context);
            mTopContainer.setVisibility(View.GONE);
            root.addView(mTopContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mListView = new ListView(context);
            mListView.setDivider(null);
            mListView.setAdapter(mAdapter);
            root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            final LinearLayout plusPanel = new LinearLayout(context);
            plusPanel.setOrientation(LinearLayout.HORIZONTAL);
            plusPanel.setVisibility(View.GONE);
            List<ReplyBarItem> items = mOperation.getCustomReplyBarItemList(this, mConversation, new ArrayList<ReplyBarItem>());
            List<ReplyBarItem> all = items != null ? new ArrayList<ReplyBarItem>(items) : new ArrayList<ReplyBarItem>();
            List<ReplyBarItem> added = mOperation.getReplybarItems(this, mConversation);
            if (added != null) {
                all.addAll(added);
            }
            for (final ReplyBarItem item : all) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(dp(8), dp(8), dp(8), dp(8));
                if (item.getItemImageRes() != 0) {
                    ImageView icon = new ImageView(context);
                    icon.setImageResource(item.getItemImageRes());
                    cell.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
                }
                TextView label = new TextView(context);
                label.setText(item.getItemLabel());
                cell.addView(label);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plusPanel.setVisibility(View.GONE);
                        mOperation.onReplyBarItemClick(ChattingFragment.this, item, mConversation);
                    }
                });
                plusPanel.addView(cell);
            }

            LinearLayout inputBar = new LinearLayout(context);
            inputBar.setOrientation(LinearLayout.HORIZONTAL);
            inputBar.setGravity(Gravity.CENTER_VERTICAL);
            Button plus = new Button(context);
            plus.setText("+");
            plus.setVisibility(all.isEmpty() ? View.GONE : View.VISIBLE);
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plusPanel.setVisibility(plusPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            inputBar.addView(plus);
            final EditText input = new EditText(context);
            inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = input.getText().toString();
                    if (TextUtils.isEmpty(text.trim())) {
                        return;
                    }
                    if (!mOperation.onSendButtonClick(ChattingFragment.this, mConversation, text)) {
                        mConversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120, null);
                        input.setText("");
                    }
                }
            });
            inputBar.addView(send);
            root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(plusPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mConversation.addMessageListener(mOnMessage);
            mKit.setChattingTopContainer(mTopContainer);
            refresh();
            mUI.onInitFinished(new IMChattingBizService(this, mKit, mConversation));
        }

        @Override
        public void onDestroyView() {
            mConversation.removeMessageListener(mOnMessage);
            mKit.setChattingTopContainer(null);
            super.onDestroyView();
        }

        private void refresh() {
            mShown.clear();
            mShown.addAll(mConversation.getMessages());
            mAdapter.notifyDataSetChanged();
            if (mListView != null && !mShown.isEmpty()) {
                mListView.setSelection(mShown.size() - 1);
            }
        }

        private int dp(int value) {
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        /** The custom view type of a message, or -1 when it is drawn by default. */
        private int customType(YWMessage message) {
            int type = mOperation.getCustomViewType(message);
            return type >= 0 && type < mOperation.getCustomViewTypeCount() ? type : -1;
        }

        /** Default drawing of a message: its text, or a custom message's summary. */
        private static class DefaultRow extends TextView {
            DefaultRow(Context context) {
                super(context);
            }
        }

        private class MessageAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return mShown.size();
            }

            @Override
            public Object getItem(int position) {
                return mShown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 1 + Math.max(0, mOperation.getCustomViewTypeCount());
            }

            @Override
            public int getItemViewType(int position) {
                return customType(mShown.get(position)) + 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final YWMessage message = mShown.get(position);
                int type = customType(message);
                View view = null;
                if (type >= 0) {
                    View reuse = convertView instanceof DefaultRow ? null : convertView;
                    view = mOperation.getCustomView(ChattingFragment.this, message, reuse, type, mHeadHelper);
                }
                if (view == null) {
                    DefaultRow row = convertView instanceof DefaultRow ? (DefaultRow) convertView : new DefaultRow(parent.getContext());
                    row.setGravity(Gravity.END);
                    row.setPadding(dp(12), dp(8), dp(12), dp(8));
                    YWMessageBody body = message.getMessageBody();
                    boolean text = message.getSubType() == YWMessage.SUB_TYPE_TEXT || TextUtils.isEmpty(body.getSummary());
                    row.setText(text ? body.getContent() : body.getSummary());
                    view = row;
                }
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOperation.onMessageLongClick(ChattingFragment.this, message);
                    }
                });
                return view;
            }
        }
    }
}
