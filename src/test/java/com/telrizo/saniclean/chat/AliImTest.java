/*
 * Robolectric tests for the Alibaba IM chat screen as the app customises it: opening a chat
 * through IMHelper.msgTo, the one-off link banner, shop and product cards, and translation on long
 * press. The chat kit's views are reached by walking the window's decor view, either by class or
 * by exact label text, so the helpers return null or throw when a label is missing. Message rows
 * are rebuilt from the list adapter by index, so they reflect the stored messages rather than what
 * is on screen. Every test logs in first, either through the log-in screen or, for the IM log-in
 * case, with a saved token and IM account.
 */
package com.telrizo.saniclean.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.kit.chat.YWChattingActivity;
import com.alibaba.mobileim.login.YWLoginState;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Alibaba IM: the customised chat screen, its cards, and translation by long press. */
public class AliImTest extends ChatTestBase {

    private YWChattingActivity open(HomeActivity home, String who) {
        IMHelper.msgTo(home, who);
        YWChattingActivity chat = next(YWChattingActivity.class);
        // Opening the chat posts work to the main looper, so the looper is idled before any
        // message list or banner is read.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static View root(YWChattingActivity chat) {
        return chat.getWindow().getDecorView();
    }

    /** The drawn message rows, oldest first. */
    private static View row(YWChattingActivity chat, int i) {
        ListView list = first(root(chat), ListView.class);
        // Passing a null convertView builds a fresh row for position i, where 0 is the oldest
        // message.
        return list.getAdapter().getView(i, null, list);
    }

    private static void send(YWChattingActivity chat, String text) {
        first(root(chat), EditText.class).setText(text);
        // The send button is found by its exact label. If the label is absent, find returns null
        // and the click throws.
        find(root(chat), "发送").performClick();
    }

    private static void action(YWChattingActivity chat, String label) {
        // The "+" opens the action panel. The label's parent is clicked because the TextView sits
        // inside the tappable item.
        find(root(chat), "+").performClick();
        ((View) find(root(chat), label).getParent()).performClick();
    }

    private String tapAndFollow(View card) {
        card.performClick();
        // Returns the URL extra of the web screen the card starts, so callers compare page
        // addresses directly.
        return next(X5WebActivity.class).getIntent().getStringExtra("URL");
    }

    private void pick(int i) {
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The product dialog fills its list asynchronously, so the adapter is awaited before row i
        // is built. Position and id are both passed as i.
        waitUntil(() -> lv.getAdapter() != null);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theChatShowsItsTitleAndTheOneOffLinkBannerAndSendsTypedText() {
        HomeActivity home = logIn("13800000001");
        Intent page = new Intent(app, X5WebActivity.class).putExtra("URL", "http://v2.mall.example/page/mall/shop_index?id=3");
        Robolectric.buildActivity(X5WebActivity.class, page).setup().get()
                .setShareCurrentInfo("http://v2.mall.example/page/mall/shop_index?id=3", "示例店铺", "http://img.example/shop.png");
        YWChattingActivity chat = open(home, "wjw3");
        assertEquals("wjw3", ((TextView) root(chat).findViewById(R.id.menu_top_title)).getText().toString());
        View banner = (View) find(root(chat), "示例店铺 ").getParent();
        banner.findViewById(R.id.btn_send).performClick();
        // Sending from the banner posts a link card at row 0 and removes the banner's send button.
        assertNull(root(chat).findViewById(R.id.btn_send));
        View link = row(chat, 0);
        assertEquals("示例店铺 ", title(link));
        send(chat, "您好");
        assertEquals("您好", ((TextView) row(chat, 1)).getText().toString());
        assertEquals("http://v2.mall.example/page/mall/shop_index?id=3", tapAndFollow(link));
        chat.finish();
        // After finishing and reopening, the banner stays gone and the typed message is still row
        // 1, so the banner is offered once per share.
        YWChattingActivity again = open(home, "wjw3");
        assertNull(root(again).findViewById(R.id.btn_send));
        assertEquals("您好", ((TextView) row(again, 1)).getText().toString());
    }

    @Test
    public void aCompanySendsItsShopAndAProductOfItsOwnAndTheCardsOpenTheirPages() {
        HomeActivity home = logIn("13800000002");
        YWChattingActivity chat = open(home, "wjw1");
        action(chat, "发送店铺");
        action(chat, "发送产品");
        pick(0);
        // For a company account the product list is requested with that company's shopid, 3.
        assertEquals("3", server.lastParams("app/apiv3/prolist").get("shopid"));
        assertEquals("示例清洁用品有限公司", title(row(chat, 0)));
        assertEquals("五层瓦楞纸箱", title(row(chat, 1)));
        // These cards open https page URLs with the user's token appended as &token=.
        assertEquals("https://v2.mall.example/page/mall/shop_index?id=3&token=" + UserApi.getToken(app), tapAndFollow(row(chat, 0)));
        assertEquals("https://v2.mall.example/page/mall/shop_pro?id=1008&token=" + UserApi.getToken(app), tapAndFollow(row(chat, 1)));
    }

    @Test
    public void aPersonalUserSharesAProductFromTheBrowseHistoryOnly() {
        HomeActivity home = logIn("13800000001");
        YWChattingActivity chat = open(home, "wjw5");
        // A personal account's action panel has no shop action, and its product pick comes from
        // browse history.
        assertNull(find(root(chat), "发送店铺"));
        action(chat, "发送产品");
        pick(0);
        assertEquals("智能马桶盖", title(row(chat, 0)));
    }

    @Test
    public void aLongPressShowsTheMessageAndItsTranslation() {
        HomeActivity home = logIn("13800000001");
        YWChattingActivity chat = open(home, "wjw2");
        send(chat, "这款产品有现货吗？");
        row(chat, 0).performLongClick();
        // The long-press dialog shows the source text at once and fills tv_result later, so the
        // result is awaited.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("这款产品有现货吗？", ((TextView) dialog.findViewById(R.id.tv_source)).getText().toString());
        TextView result = dialog.findViewById(R.id.tv_result);
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("Is this product in stock?", result.getText().toString());
    }

    @Test
    public void aTranslationTheServiceRefusesShowsThatItFailed() {
        JsonObject seed = seed();
        // The seeded translation secret is changed and the server restarted. The translation URL
        // is then rebuilt from CONFIG.BASE_URL as it stands after the restart, and the refused
        // request shows the failure text.
        seed.getAsJsonObject("translate_account").addProperty("secret", "another");
        restartServer(seed);
        pointTranslationAtStandIn();
        HomeActivity home = logIn("13800000001");
        YWChattingActivity chat = open(home, "wjw4");
        send(chat, "您好");
        row(chat, 0).performLongClick();
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.tv_result);
        waitUntil(() -> result.getText().length() > 0);
        assertEquals("翻译失败", result.getText().toString());
    }

    @Test
    public void openingAChatInANewRunLogsTheStoredImAccountIn() {
        // A token from a server log-in plus an IM account that no kit in this run has used.
        // Clearing the kit forces opening a chat to build a new kit and log the stored account in,
        // awaited until the state is success.
        UserApi.saveToken(app, logInOnServer("13800000001", "123456"));
        // an IM account no kit of this test run has used yet, as in a new process
        UserApi.saveImUser(app, "wjw1-restarted");
        UserApi.saveImPwd(app, "a1b2c3d4e5f6");
        IMHelper.getInstance().setIMKit(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        open(home, "wjw3");
        waitUntil(() -> IMHelper.getInstance().getIMKit().getIMCore().getLoginState() == YWLoginState.success);
    }
}
