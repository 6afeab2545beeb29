/*
 * Customises the chat page's look. The title bar shows the other party's name and a back button,
 * and building it refreshes the launcher badge with the unread count. When the chat opens after a
 * web-page share, the stored page is shown as a preview card. Tapping send on that card posts it
 * as a URL custom message, which WjwIMChattingPageOperateion renders as view type 4. The share
 * flag is cleared as soon as it is read, so the card appears for only one chat opening.
 */
package com.telrizo.saniclean.aliim;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.SPUtil;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class WjwIMChattingPageUI extends IMChattingPageUI {
    public WjwIMChattingPageUI(Pointcut mPointcut) {
        super(mPointcut);
    }

    @Override
    public View getCustomTitleView(final Fragment fragment,Context context, LayoutInflater layoutInflater, YWConversation conversation) {

        View view = layoutInflater.inflate(R.layout.menu_top_bar, null);
        TextView tv_title = view.findViewById(R.id.menu_top_title);
        //会话类型
        YWP2PConversationBody conversationBody;
        String show_name = "";
        //仅单聊（P2P）显示对方名称
        if (conversation.getConversationType() == YWConversationType.P2P) {
            //从会话中获取会话主体
            conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            //优先使用联系人昵称，否则查询联系人资料
            if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
                show_name = conversationBody.getContact().getShowName();
            }else {
                // Falls back to the contact service of IMHelper's kit, so that kit must already be
                // initialised.
                IYWContact iywContact = IMHelper.getInstance().getIMKit().getContactService().getContactProfileInfo(conversationBody.getContact().getUserId(),conversationBody.getContact().getAppKey());
                if(iywContact != null && !TextUtils.isEmpty(iywContact.getShowName())) {
                    show_name = iywContact.getShowName();
                }
            }
            // Name sources in order: contact show name, profile show name, user id. Group chats
            // keep the empty title.
            if (TextUtils.isEmpty(show_name)){
                //没有昵称时显示用户ID
                show_name = conversationBody.getContact().getUserId();
            }
        }
        tv_title.setText(show_name);
        tv_title.setVisibility(View.VISIBLE);

        final ImageButton img_back = view.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });

        // Each time the title bar is built, the badge is set to the kit's current unread total.
        YWIMKit ywimKit = IMHelper.getInstance().getIMKit();
        ywimKit.setShortcutBadger(ywimKit.getUnreadCount());
        return view;
    }

    @Override
    public void onInitFinished(final IMChattingBizService service) {
        super.onInitFinished(service);
        final Context context = service.getFragment().getContext();
        // The flag, title, url and picture are stored elsewhere before the chat opens; missing
        // entries read as false and empty strings.
        boolean isSHARE_FROM_URL = (Boolean) SPUtil.get(context,"SHARE_FROM_URL",false);

        final YWIMKit ywimKit = service.getIMKit();
        if (isSHARE_FROM_URL){
            // Cleared before anything else, so reopening any chat does not show the same card
            // again, even if the user never tapped send.
            SPUtil.put(context,"SHARE_FROM_URL",false);
            final String title = (String) SPUtil.get(context,"SHARE_CURRENT_TITLE","");
            final String url = (String) SPUtil.get(context,"SHARE_CURRENT_URL","");
            final String pic = (String) SPUtil.get(context,"SHARE_CURRENT_PIC","");

            View view = View.inflate(service.getFragment().getActivity(), R.layout.view_chat_topview_url,null);
            ImageView img = view.findViewById(R.id.img_url);
            TextView tv_title = view.findViewById(R.id.tv_title);
            Button btn_send = view.findViewById(R.id.btn_send);
            tv_title.setText(title);
            Glide.with(context).load(pic).into(img);

            service.getIMKit().showCustomView(view);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is hidden first, then the page goes out as a URL message in this
                    // page's conversation.
                    ywimKit.hideCustomView();
                    sendUrlCustomMsg(url,title,pic,service.getConversation());
                }
            });
        }else {
            // With no pending share, any custom view left from an earlier chat is hidden.
            service.getIMKit().hideCustomView();
        }
    }
    // 发送网址分享消息
    private void sendUrlCustomMsg(String url, String title, String logo, YWConversation conversation){
        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        // 消息内容，以customizeMessageType区分消息类型
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customizeMessageType", "URL");
            jsonObject.put("url",url);
            jsonObject.put("title",title);
            jsonObject.put("logo",logo);
        } catch (JSONException e) {
        }
        messageBody.setContent(jsonObject.toString());
        messageBody.setSummary("[网址分享]");
        // 创建一条自定义消息对象
        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        // 再将消息发送到对方
        long time = 120;
        conversation.getMessageSender().sendMessage(message, time, null);
    }

}
