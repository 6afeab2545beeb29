/*
 * Tests the account settings screen, the Mine tab of HomeActivity and the buyer name card, each
 * against the local ApiServer after signing in. Avatar tests answer the image-picker request with
 * a temporary file, then check the toast and the parameters the server recorded for change_info.
 * The Mine tab tests click each row and compare the started intents, including the status and
 * title each order row passes to OrderListActivity. The name card test fills the area, date and
 * team-size pickers and checks what buyer_card received. server.lastParams returns the last
 * request the server saw for a path, so each check follows the action that sent it.
 */
package com.telrizo.saniclean.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.order.OrderListActivity;
import com.telrizo.saniclean.shortvideo.ShortVideoHomeActivity;
import com.telrizo.saniclean.user.ConsultListActivity;
import com.telrizo.saniclean.user.FootprintActivity;
import com.telrizo.saniclean.user.MakeListActivity;
import com.telrizo.saniclean.user.AccountSetActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.RequireListActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.user.VisitorActivity;
import com.telrizo.saniclean.user.adr.MyAdrActivity;
import com.telrizo.saniclean.user.card.UserNameCardActivity;
import com.telrizo.saniclean.user.collection.CollectionActivity;
import com.telrizo.saniclean.user.secure.AccountSecureActivity;
import com.telrizo.saniclean.user.supplier.MySupplierActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Account settings (avatar), the Mine tab, the buyer name card. */
public class ProfileTest extends AccountTestBase {

    /** Taps the avatar, answers the picker with a new picture and returns the toast that follows. */
    private String pick(AccountSetActivity set) throws Exception {
        // Tapping the avatar must start ImagePickerActivity for a result; the pending request is
        // kept so the answer can be delivered to it.
        set.findViewById(R.id.img_userhead).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // Three bytes are enough, because the test only checks that the same bytes are served back
        // under the saved key.
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picker's answer is a "selectItems" string list holding the chosen file path.
        Intent picked = new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(photo.getPath())));
        // The result is delivered to the activity, and toastAfter waits for the toast that reports
        // how the upload and save ended.
        return toastAfter(() -> shadowOf(set).receiveResult(pick, Activity.RESULT_OK, picked));
    }

    /** Picks a new avatar and returns the head_pic then saved. */
    private String pickAvatar(AccountSetActivity set) throws Exception {
        assertEquals("修改成功", pick(set));
        // head_pic is the value sent to change_info, the key under which the picture was uploaded.
        return server.lastParams("app/apiv3/change_info").get("head_pic");
    }

    @Test
    public void pickedPictureIsUploadedAndSavedAsTheAvatar() throws Exception {
        signIn("13800000001");
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        // Waiting for the name shows the profile has loaded before the avatar is changed.
        waitUntil(() -> "张三".equals(text(set.getWindow().getDecorView(), R.id.tv_name)));
        String first = pickAvatar(set);
        // The key must be "img/", eight digits, a slash, word characters and ".png"; for example
        // "img/12345678/abc.png" matches.
        assertTrue(first, first.matches("img/\\d{8}/\\w+\\.png"));
        // The server must serve back exactly the three uploaded bytes under that key.
        assertArrayEquals(new byte[]{1, 2, 3}, served(first));
        // A second pick must yield a different key, so a new picture never reuses the old name.
        assertNotEquals(first, pickAvatar(set));
    }

    @Test
    public void anAvatarWhoseUploadFailsIsNotSaved() throws Exception {
        signIn("13800000001");
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        // The upload zone is moved to port 1 on localhost after the screen is built, so the upload
        // fails while the other requests still reach the server.
        CONFIG.UPLOAD_CONFIG = new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:1"})).build();
        assertEquals("图片上传失败，请重试", pick(set));
        // null means change_info was never called after the failed upload.
        assertNull(server.lastParams("app/apiv3/change_info"));
    }

    private View minePage(String account) {
        signIn(account);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        // The Mine tab is found as the fragment tagged "page5", and its view is the root for every
        // lookup in the test.
        return home.getSupportFragmentManager().findFragmentByTag("page5").getView();
    }

    private void opens(View row, Class<?> screen) {
        row.performClick();
        // nextStarted consumes the intent, so each check sees only the activity started by this
        // click.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() {
        View page = minePage("13800000001");
        waitUntil(() -> "张三".equals(text(page, R.id.tv_username)));
        assertEquals("个人用户", text(page, R.id.tv_user_type));
        // For a personal user the shop row stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.lt_my_shop).getVisibility());
        opens(page.findViewById(R.id.lt_my_visit), VisitorActivity.class);
        opens(page.findViewById(R.id.lt_about_us), X5WebActivity.class);
        opens(page.findViewById(R.id.lt_require), RequireListActivity.class);
        opens(page.findViewById(R.id.lt_safety), AccountSecureActivity.class);
        // Each pair is a row id and the status extra it must pass, for example 8 for the
        // wait-comment row and -1 for all orders; -2 is the default read below, so a missing extra
        // never matches.
        int[][] orders = {{R.id.lt_wait_pay, 0}, {R.id.lt_wait_send, 1}, {R.id.lt_wait_take, 2},
                {R.id.lt_wait_comment, 8}, {R.id.lt_refund, 3}, {R.id.lt_my_order, -1}};
        String[] titles = {"待付款", "待发货", "待收货", "待评价", "退款/售后", "我的订单"};
        for (int i = 0; i < orders.length; i++) {
            page.findViewById(orders[i][0]).performClick();
            Intent list = nextStarted();
            assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
            // Status and title are compared as one string, for example "0 待付款" for the first row,
            // so a failure shows both at once.
            assertEquals(orders[i][1] + " " + titles[i], list.getIntExtra("status", -2) + " " + list.getStringExtra("statusStr"));
        }
        opens(page.findViewById(R.id.img_userhead), AccountSetActivity.class);
        opens(page.findViewById(R.id.lt_collection), CollectionActivity.class);
        opens(page.findViewById(R.id.lt_footprint), FootprintActivity.class);
        opens(page.findViewById(R.id.lt_consult), ConsultListActivity.class);
        opens(page.findViewById(R.id.lt_supplier), MySupplierActivity.class);
        opens(page.findViewById(R.id.lt_make), MakeListActivity.class);
        opens(page.findViewById(R.id.lt_adr), MyAdrActivity.class);
        opens(page.findViewById(R.id.lt_name_card), UserNameCardActivity.class);
        opens(page.findViewById(R.id.lt_short_video), ShortVideoHomeActivity.class);
        page.findViewById(R.id.lt_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> UserApi.getToken(context).isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void companyUserSeesItsShopAndOrderCounters() {
        JsonObject seed = seed();
        JsonArray orders = new JsonArray();
        // There are four orders: the first three belong to shop 3 with statuses 1, 1 and 4, and
        // the last belongs to shop 1 with status 0.
        int[] statuses = {1, 1, 4, 0};
        for (int i = 0; i < statuses.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("shop_id", i < 3 ? 3 : 1);
            o.addProperty("status", statuses[i]);
            orders.add(o);
        }
        seed.add("orders", orders);
        restartServer(seed);
        // This seeded account is a company user. The counters expect 2, 1 and 0, so the status-0
        // order of shop 1 is not counted for it.
        View page = minePage("13800000002");
        waitUntil(() -> "示例清洁用品有限公司".equals(text(page, R.id.tv_username)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lt_my_shop).getVisibility());
        assertEquals("2", text(page, R.id.tv_wait_send_count));
        assertEquals("1", text(page, R.id.tv_refund_count));
        assertEquals("0", text(page, R.id.tv_wait_pay_count));
        opens(page.findViewById(R.id.lt_my_shop), X5WebActivity.class);
    }

    /** Picks the row with this text from the list in the dialog. */
    private void choose(Dialog dialog, String name) {
        // A one-millisecond pass runs the posted work that fills the dialog's list before the row
        // is searched for.
        pass(Duration.ofMillis(1));
        View row = withText(dialog.getWindow().getDecorView(), name);
        // The row must be a direct child of a ListView; performItemClick fires the list's item
        // listener with the row's position and id, as a real tap would.
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Commits the card and returns the fields sent (without the request's time and signature). */
    private Map<String, String> commitCard(UserNameCardActivity card) {
        assertEquals("提交成功", toastAfter(() -> card.findViewById(R.id.btn_commit).performClick()));
        Map<String, String> sent = server.lastParams("app/apiv3/buyer_card");
        // timestamp and sign differ from one request to the next, so they are removed to let two
        // commits be compared.
        sent.keySet().removeAll(Arrays.asList("timestamp", "sign"));
        return sent;
    }

    @Test
    public void nameCardIsSavedWithAreaDateAndTeamSizeAndCachedForTheNextVisit() {
        signIn("13800000001");
        UserNameCardActivity card = Robolectric.buildActivity(UserNameCardActivity.class).setup().get();
        type(card, R.id.et_name, "张三");
        type(card, R.id.et_adress_value, "天河路1号");
        card.findViewById(R.id.rlt_adr).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        // Each choice is made in the same dialog, picking the province, then the city, then the
        // district.
        choose(area, "广东省");
        choose(area, "广州市");
        choose(area, "天河区");
        assertEquals("广东省 广州市 天河区", text(card.getWindow().getDecorView(), R.id.tv_adr_value));
        card.findViewById(R.id.rlt_year).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June, and the field expects "2026-6-30"
        // with no zero padding.
        date.updateDate(2026, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "2026-6-30".equals(text(card.getWindow().getDecorView(), R.id.tv_year_value)));
        card.findViewById(R.id.rlt_member).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The test waits until the team-size menu shows all five options and then picks the
        // second.
        waitUntil(() -> menu.getChildCount() == 5);
        menu.getChildAt(1).performClick();
        assertEquals("10-50人", text(card.getWindow().getDecorView(), R.id.et_member_value));
        Map<String, String> sent = commitCard(card);
        assertEquals("2026-6-30", sent.get("deadline"));
        assertEquals("10-50人", sent.get("team_size"));
        // Of the chosen area, only the district name is checked among the sent fields.
        assertEquals("天河区", sent.get("district_name"));

        // A fresh screen must come up with the saved values, so committing it again sends exactly
        // the same fields.
        UserNameCardActivity again = Robolectric.buildActivity(UserNameCardActivity.class).setup().get();
        assertEquals("2026-6-30", text(again.getWindow().getDecorView(), R.id.tv_year_value));
        assertEquals(sent, commitCard(again));
    }
}
