/*
 * Customises the chat page's behaviour. The "+" bar gets shop and product items depending on
 * whether the user is a company user, and picking one sends a custom message. That message's
 * content is JSON with customizeMessageType, id, title and logo. Incoming messages are sorted into
 * view types by parsing that same JSON in getCustomViewType. getCustomView then turns types 2 to 4
 * into a tappable card that opens a shop page, a product page or a web page. Long-press opens a
 * translation dialog, and opening an invisible conversation sends a greeting text.
 */
package com.telrizo.saniclean.aliim;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.factory.FactoryApi;
import com.telrizo.saniclean.product.ProductApi;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.dialog.ProductShareDialog;
import com.telrizo.saniclean.views.dialog.TranslationDialog;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WjwIMChattingPageOperateion extends IMChattingPageOperateion{
    /**
     * Item ids set in getReplybarItems and matched again in onReplyBarItemClick: 1 and 2 for
     * company users, 3 for everyone else.
     */
    private final int REPLY_SHOP_ITEM_ID = 1;
    private final int REPLY_PRODUCT_ITEM_ID = 2;
    private final int CUSTOMER_REPLY_PRODUCT_ITEM_ID = 3;
    private final int typeCount = 5;
    private final int type_0 = 0;
    private final int type_1 = 1;
    private final int type_2 = 2;
    private final int type_3 = 3;
    private final int type_4 = 4;

    private static YWConversation mConversation;
    public WjwIMChattingPageOperateion(Pointcut mPointcut) {
        super(mPointcut);
    }

    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage ywMessage) {
        // Builds a translation dialog from the pressed message's content and returns true without
        // calling the base method.
        new TranslationDialog(fragment.getContext(),ywMessage.getContent());
        return true;
    }

    @Override
    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        //url: 网页链接地址；
        //message:YWMessage消息对象；
        //conversation: 会话信息
        //返回: 不为空时，表示自定义网页链接在聊天界面里展示的View； 如果该方法体里返回null表示由云旺SDK处理网页链接；
        Logger.e(url);
        Logger.e("Content: "+message.getContent()+"");

        // Only an exact match of this one address gets the custom link card, including scheme and
        // trailing slash. Its title is cleared. Every other url gets null.
        if (url.equals("https://www.baidu.com/")){
            LinearLayout llShare = (LinearLayout) View.inflate(fragment.getContext(), R.layout.view_chat_url, null);
            TextView tvTitle = llShare.findViewById(R.id.tv_title);
            tvTitle.setText("");
            return llShare;
        }
        return null;
    }
    /**
     * 获取“+”按钮中的item
     * @param fragment
     * @param conversation
     * @return
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        // Starts empty, so group conversations get no extra items at all.
        List<ReplyBarItem> itemList = new ArrayList<ReplyBarItem>();

        // 仅单聊时添加发送店铺/产品按钮
        if (conversation.getConversationType() == YWConversationType.P2P) {
            // Company users get two items (shop id 1, product id 2). Other users get one product
            // item with id 3, which carries the same icon and label but is handled differently on
            // click.
            if (UserApi.isCompanyUser(fragment.getContext())){
                ReplyBarItem shopItem =new ReplyBarItem();
                shopItem.setItemId(REPLY_SHOP_ITEM_ID);
                shopItem.setItemImageRes(R.drawable.ic_im_send_shop);
                shopItem.setItemLabel("发送店铺");
                itemList.add(shopItem);

                ReplyBarItem productItem =new ReplyBarItem();
                productItem.setItemId(REPLY_PRODUCT_ITEM_ID);
                productItem.setItemImageRes(R.drawable.ic_im_send_product);
                productItem.setItemLabel("发送产品");
                itemList.add(productItem);
            }else {
                ReplyBarItem productItem =new ReplyBarItem();
                productItem.setItemId(CUSTOMER_REPLY_PRODUCT_ITEM_ID);
                productItem.setItemImageRes(R.drawable.ic_im_send_product);
                productItem.setItemLabel("发送产品");
                itemList.add(productItem);
            }

        }
        // 返回定制的ReplyBarItem对象
        return itemList;
    }


    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation conversation) {
        //点击“+”号后输入区域后出现展开功能栏
        if (replyBarItem.getItemId() == REPLY_SHOP_ITEM_ID) {
            // The company name, user id and shop logo fill the title, id and logo fields.
            // getCustomView reads those fields back for view type 2, and a tap opens the shop page
            // with this id.
            sendCustomMsg(CustomMessageType.SHOP,UserApi.getUserCompany(fragment.getContext()), UserApi.getUserID(fragment.getContext()),UserApi.getShopLogo(fragment.getContext()), conversation);
        }else if (replyBarItem.getItemId() == REPLY_PRODUCT_ITEM_ID) {
            // The picker gets the user's own id and true. The chosen product's title, id and
            // picture are sent as a PRODUCT message, shown as view type 3.
            new ProductShareDialog(fragment.getActivity(), R.style.normal_theme_dialog, UserApi.getUserID(fragment.getContext()), true,new ProductShareDialog.OnProductSelectListener() {
                @Override
                public void onSelect(ProductBean.ProductData data) {
                    Logger.e(data.title);
                    sendCustomMsg(CustomMessageType.PRODUCT, data.title, data.id, data.pic, conversation);
                }
            }).show();
        }else if (replyBarItem.getItemId() == CUSTOMER_REPLY_PRODUCT_ITEM_ID) {
            // Same flow as above, but the picker gets 0 and false instead of the user's id and
            // true.
            new ProductShareDialog(fragment.getActivity(), R.style.normal_theme_dialog, 0, false, new ProductShareDialog.OnProductSelectListener() {
                @Override
                public void onSelect(ProductBean.ProductData data) {
                    Logger.e(data.title);
                    sendCustomMsg(CustomMessageType.PRODUCT, data.title, data.id, data.pic, conversation);
                }
            }).show();
        }
    }

    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> replyBarItems) {
        ReplyBarItem item;
        for (int i = 0;i<replyBarItems.size();i++) {
           item = replyBarItems.get(i);
        }
        // The result comes entirely from the base implementation, which receives the list
        // unchanged.
        return super.getCustomReplyBarItemList(fragment, conversation, replyBarItems);
    }

    /**
     * 消息类型
     */
    public class CustomMessageType {
        // 会话开始自定义消息类型
        public static final String GREETING = "Greeting";
        // 已读回执消息
        public static final String READ_STATUS = "PrivateImageRecvRead";
        /**
         * getCustomViewType maps SHOP to view type 2, PRODUCT to 3, URL to 4 and GREETING to 1;
         * URL messages are sent from the chat page UI class.
         */
        public static final String SHOP = "sendShop";
        public static final String PRODUCT = "PRODUCT";
        public static final String URL = "URL";
    }

    /**
     * Builds content such as {"customizeMessageType":"PRODUCT","id":12,"title":"Mop","logo":"..."}
     * and sends it in the given conversation. It is static, so it holds no page state.
     */
    public static void sendCustomMsg(String type, String title,int id,String logo ,YWConversation conversation) {

        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        // 消息内容，以customizeMessageType区分消息类型
        JSONObject jsonObject = new JSONObject();
        try {
            // These keys are literals and the values are an int and strings, so the catch does not
            // fire. A null title or logo makes put drop that key instead.
            jsonObject.put("customizeMessageType", type);
            jsonObject.put("id",id);
            jsonObject.put("title",title);
            jsonObject.put("logo",logo);
        } catch (JSONException e) {
        }
        messageBody.setContent(jsonObject.toString());
        // Only SHOP and PRODUCT get a summary text; any other type is sent without one.
        if (type.equals(CustomMessageType.SHOP)) {
            messageBody.setSummary("[店铺分享]");
        }else if (type.equals(CustomMessageType.PRODUCT)){
            messageBody.setSummary("[产品分享]");
        }
        // 创建一条自定义消息对象
        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        // 再将消息发送到对方
        long time = 120;
        conversation.getMessageSender().sendMessage(message, time, null);
    }

    @Override
    public int getCustomViewType(YWMessage message) {
        // Subtype 8 and any subtype other than 66 or 17 go to the base method. For 66 or 17, the
        // JSON content is parsed. For example, content with "customizeMessageType":"sendShop"
        // returns 2.
        if (message.getSubType() == 8){
            return super.getCustomViewType(message);
        }else  if (message.getSubType() == 66 || message.getSubType() == 17){
            String customizeMessageType = "";
            try {
                String msgBody = message.getMessageBody().getContent();
                JSONObject jsonObject = new JSONObject(msgBody);
                customizeMessageType = jsonObject.getString("customizeMessageType");
            } catch (Exception e) {
            }
            // Content that is not JSON, lacks the key or holds an unknown type leaves this path
            // and reaches the base call at the end.
            if (!TextUtils.isEmpty(customizeMessageType)) {
                if (customizeMessageType.equals(CustomMessageType.GREETING)) {
                    return 1;
                } else if (customizeMessageType.equals(CustomMessageType.SHOP)) {
                    return 2;
                }else if (customizeMessageType.equals(CustomMessageType.PRODUCT)){
                    return 3;
                }else if (customizeMessageType.equals(CustomMessageType.URL)){
                    return 4;
                }
            }
        }else {
            return super.getCustomViewType(message);
        }

        return super.getCustomViewType(message);
    }

    /**
     * Must stay one above the highest type returned by getCustomViewType; adding a type 5 means
     * raising typeCount to 6.
     */
    @Override
    public int getCustomViewTypeCount() {
        // 自定义消息的ViewType取值为0~4
        return typeCount;
    }

    /**
     * Caches the title and image views of view_chat_url on the view's tag. Types 2, 3 and 4 all
     * inflate that layout, so a recycled view from any of them can be reused.
     */
    public class ViewHolderShopItem {
        TextView tv_title;
        ImageView img;
    }

    @Override
    public View getCustomView(Fragment fragment, YWMessage ywMessage,  View convertView, int viewType, YWContactHeadLoadHelper contactHeadLoadHelper) {
          // Parsing stops at the first missing key, and it and later fields keep their defaults.
          // For example, JSON without "id" keeps title, leaves id 0 and leaves logo "".
          if (viewType == 2 || viewType == 3){
          String jsonMsg = ywMessage.getMessageBody().getContent();
          String title  = "";
          int id = 0;
          String logo = "";
          try {
              JSONObject jsonObject = new JSONObject(jsonMsg);
                   title =  jsonObject.getString("title");
                   id = jsonObject.getInt("id");
                    logo = jsonObject.getString("logo");
          } catch (JSONException e) {
              e.printStackTrace();
          }

          //要用到的变量
          ViewHolderShopItem holder;
          View view = convertView;

          if (convertView == null){
              view = View.inflate(fragment.getActivity(), R.layout.view_chat_url,null);
              holder = new ViewHolderShopItem();
              holder.tv_title = view.findViewById(R.id.tv_title);
              holder.img = view.findViewById(R.id.img_url);
              view.setTag(holder);
          }else {
              // Relies on convertView having been built by this method, since only those views
              // carry a ViewHolderShopItem tag.
              holder = (ViewHolderShopItem) view.getTag();
          }
              holder.tv_title.setText(title);
              if (!TextUtils.isEmpty(logo))
              Glide.with(fragment.getContext()).load(logo).into(holder.img);
              // id is reassigned inside the try, so the listener needs this effectively-final
              // copy.
              int finalId = id;
              view.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // viewType 2 opens the shop page and 3 the product page, both with the id
                      // read from the message.
                      if (viewType == 2){
                          FactoryApi.toShopInfo(fragment.getContext(), finalId);
                      }else {
                          ProductApi.toProductInfo(fragment.getContext(), finalId);
                      }
                  }
              });
          return view;
        }else if (viewType == 4){
            String jsonMsg = ywMessage.getMessageBody().getContent();
            String title  = "";
            String url = "";
            String logo = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                title =  jsonObject.getString("title");
                url = jsonObject.getString("url");
                logo = jsonObject.getString("logo");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //要用到的变量
            ViewHolderShopItem holder;
            View view = convertView;

            if (convertView == null){
                view = View.inflate(fragment.getActivity(), R.layout.view_chat_url,null);
                holder = new ViewHolderShopItem();
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.img = view.findViewById(R.id.img_url);
                view.setTag(holder);
            }else {
                holder = (ViewHolderShopItem) view.getTag();
            }
            holder.tv_title.setText(title);
            if (!TextUtils.isEmpty(logo))
            Glide.with(fragment.getContext()).load(logo).into(holder.img);
            String finalUrl = url;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored unless the url has an http or https scheme.
                    if (isWebUrl(finalUrl)) {
                        ToActivity.startWebActivity(fragment.getContext(), finalUrl);
                    }
                }
            });
            return view;
        }
        return super.getCustomView(fragment, ywMessage, convertView, viewType, contactHeadLoadHelper);
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 打开聊天界面时回调，返回要发送给对方的消息，返回null则不发送。
     */
    @Override
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment,
                                                     YWConversation conversation, boolean isInvisibleConversation) {
        // Only invisible conversations get the greeting text; for any other conversation null is
        // returned and nothing is sent.
        if (isInvisibleConversation) {
            // 发送会话开始语
            return YWMessageChannel.createTextMessage("您好");
        }
        return null;
    }

    @Override
    public void onSendMessageOffline(Fragment fragment, YWConversation conversation,YWMessage message) {
        // Logs the contact's id and leaves offline handling to the base method.
        String contactUserId = ((YWP2PConversationBody)conversation.getConversationBody()).getContact().getUserId();
        Logger.e(contactUserId);
        super.onSendMessageOffline(fragment,conversation,message);
    }

    @Override
    public boolean onSendButtonClick(Fragment fragment, YWConversation ywConversation, String text) {
        // false: the SDK sends the typed text; this override sends nothing itself.
        return false;
    }
}
