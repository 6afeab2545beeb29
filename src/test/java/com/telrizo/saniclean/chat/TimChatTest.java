package com.telrizo.saniclean.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.ttim.TChatActivity;
import com.telrizo.saniclean.ttim.TTIMUtils;
import com.telrizo.saniclean.user.UserApi;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Tencent IM: the conversations tab and the chat with its shop and product cards. */
public class TimChatTest extends ChatTestBase {

    /**
     * Text goes straight into the chat layout's input field, then the button labelled with the
     * send text is clicked.
     */
    private static void send(TChatActivity chat, String text) {
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getInputText().setText(text);
        find(layout, "发送").performClick();
    }

    /** Opens the "+" panel and taps the action with this title. */
    private static void action(TChatActivity chat, String title) {
        View layout = chat.findViewById(R.id.chat_layout);
        find(layout, "+").performClick();
        ((View) find(layout, title).getParent()).performClick();
    }

    /** Taps the card showing this text and returns the page it opens. */
    private String tapCard(TChatActivity chat, String text) {
        // The card is searched only in the message list, so the same text in the input or the
        // panel does not match.
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        ((View) find(layout.getMessageLayout(), text).getParent()).performClick();
        return next(X5WebActivity.class).getIntent().getStringExtra("URL");
    }

    /** Picks row i of the product dialog once its list has arrived. */
    private void pick(int i) {
        // The product dialog's list arrives asynchronously, so the adapter is awaited before row i
        // is built and clicked with i as both position and id.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        waitUntil(() -> lv.getAdapter() != null);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    @Test
    public void conversationsTabListsChatsWithTheirLastMessageAndARowOpensTheChat() {
        HomeActivity home = logIn("13800000001");
        // Sending a message here gives the conversation its last message. Page 4 of home is the
        // conversations tab, found by the fragment tag "page4".
        TTIMUtils.startConversation(home, "21", "经销商王");
        send(next(TChatActivity.class), "明天能发货吗？");
        home.showPage(4);
        View tab = home.getSupportFragmentManager().findFragmentByTag("page4").getView();
        // The name label sits two levels below the tappable row, and the row is expected to also
        // show the last message.
        View row = (View) find(tab, "经销商王").getParent().getParent();
        assertNotNull(find(row, "明天能发货吗？"));
        row.performClick();
        TChatActivity chat = next(TChatActivity.class);
        assertNotNull(find(((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout(), "明天能发货吗？"));
    }

    @Test
    public void theWebPagesSendMessageLinkOpensAChatThatSendsTypedText() {
        UserApi.saveToken(app, logInOnServer("13800000001", "123456"));
        Intent open = new Intent(app, X5WebActivity.class).putExtra("URL", "http://v2.mall.example/page/mall/shop_index?id=3");
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, open).setup().get();
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) ((FrameLayout) web.findViewById(R.id.flt_web)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) page.getView();
        // uid=3 opens a chat, and sending there must show the message and clear the input to an
        // empty string.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "wjw://send_msg?uid=3");
        TChatActivity chat = next(TChatActivity.class);
        send(chat, "这款产品有现货吗？");
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        assertNotNull(find(layout.getMessageLayout(), "这款产品有现货吗？"));
        assertEquals("", layout.getInputLayout().getInputText().getText().toString());
    }

    @Test
    public void aCompanySendsItsShopCardAndAProductOfItsOwnAndTheirTapsOpenTheirPages() {
        logIn("13800000002");
        TTIMUtils.startConversation(app, "1", "张三");
        TChatActivity chat = next(TChatActivity.class);
        action(chat, "发送店铺");
        // The company's own shop card opens the shop page with id 3, with no token appended.
        assertEquals("http://v2.mall.example/page/mall/shop_index?id=3", tapCard(chat, "示例清洁用品有限公司"));
        action(chat, "发送产品");
        // Index 1 of the company's product list is id 1002, requested with shopid 3.
        pick(1);
        assertEquals("3", server.lastParams("app/apiv3/prolist").get("shopid"));
        assertEquals("http://v2.mall.example/page/mall/shop_pro?id=1002", tapCard(chat, "增压手持花洒"));
    }

    @Test
    public void aPersonalUserSendsAProductFromTheBrowseHistoryAndHasNoShopAction() {
        logIn("13800000001");
        TTIMUtils.startConversation(app, "3", "示例清洁用品有限公司");
        TChatActivity chat = next(TChatActivity.class);
        assertNull(find(chat.findViewById(R.id.chat_layout), "发送店铺"));
        action(chat, "发送产品");
        pick(0);
        // A personal user has no shop action. Their product comes from browse history, so row 0
        // opens id 102.
        assertEquals("http://v2.mall.example/page/mall/shop_pro?id=102", tapCard(chat, "智能马桶盖"));
    }
}
