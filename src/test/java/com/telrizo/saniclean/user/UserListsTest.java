package com.telrizo.saniclean.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.ttim.TChatActivity;
import com.telrizo.saniclean.ttim.TTIMConfig;
import com.telrizo.saniclean.user.collection.CollectionActivity;
import com.telrizo.saniclean.user.supplier.MySupplierActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

public class UserListsTest extends UserListTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A null urlPart skips the URL check, for targets such as the chat screen; the failure message
     * is the URL that was started.
     */
    private static void assertOpens(Intent started, Class<?> cls, String urlPart) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        if (urlPart != null) assertTrue(started.getStringExtra("URL"), started.getStringExtra("URL").contains(urlPart));
    }

    @Test
    public void favouritesLoadMoreOnAPullAndEveryRowOpensItsProduct() {
        JsonObject seed = seed();
        // Twenty-one copies with ids 3 to 23 and products 303 to 323 join the seed favourites, so
        // the first load stops at 20 rows and the pull brings 23.
        for (int id = 3; id <= 23; id++) {
            JsonObject c = seed.getAsJsonArray("collections").get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", id);
            c.addProperty("pro_id", 300 + id);
            c.addProperty("addtime", "2024-01-01 00:00:00");
            seed.getAsJsonArray("collections").add(c);
        }
        restartServer(seed);
        signIn("13800000001");
        CollectionActivity a = open(CollectionActivity.class);
        assertEquals("智能马桶盖", text(item(a, 20, 0), R.id.tv_product_title));
        assertEquals("原价：￥1599.00", text(item(a, 20, 0), R.id.tv_ori_cost));

        ((RecyclerView) a.findViewById(R.id.recycler_view)).scrollToPosition(19);
        // The list must be at its bottom, so the upward drag that follows counts as a pull to load
        // more rather than a scroll.
        waitUntil(() -> !a.findViewById(R.id.recycler_view).canScrollVertically(1));
        drag(a.findViewById(R.id.refreshLayout), -800);
        item(a, 23, 22).performClick();
        // The last row is expected to be product 303; the trailing & keeps id=303 from matching a
        // longer id such as 3030.
        assertOpens(started(a), X5WebActivity.class, "shop_pro?id=303&");
    }

    @Test
    public void browseHistoryListsNewestFirstAndOpensTheProductOrShowsEmpty() {
        signIn("13800000001");
        FootprintActivity a = open(FootprintActivity.class);
        View first = row(a, 2, 0);
        assertEquals("智能马桶盖", text(first, R.id.tv_title));
        first.performClick();
        assertOpens(started(a), X5WebActivity.class, "shop_pro?id=102&");

        // The second account has no history, so the empty view must show and the list must be
        // hidden.
        signIn("13800000002");
        FootprintActivity none = open(FootprintActivity.class);
        waitUntil(() -> none.findViewById(R.id.lt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void inquiriesAreTheUsersOwnOrForACompanyThoseItsShopReceived() {
        signIn("13800000001");
        ConsultListActivity mine = open(ConsultListActivity.class);
        assertEquals("批量采购200台有优惠吗？", text(row(mine, 1, 0), R.id.tv_content));

        signIn("13800000002");
        // With user type 2 the same screen must list the inquiries the company's shop received,
        // two of them, rather than the user's own one.
        UserApi.setUserType(RuntimeEnvironment.getApplication(), 2);
        ConsultListActivity shop = open(ConsultListActivity.class);
        assertEquals("李四", text(row(shop, 2, 0), R.id.tv_name));
        assertEquals("张三", text(row(shop, 2, 1), R.id.tv_name));
    }

    @Test
    public void visitorsOfTheShopAndTheChatButtonOpensAChatWithTheVisitor() {
        signIn("13800000002");
        VisitorActivity a = open(VisitorActivity.class);
        View first = row(a, 3, 0);
        assertEquals("张三", text(first, R.id.tv_name));
        assertEquals("智能马桶盖", text(first, R.id.tv_check));
        assertEquals("李四", text(row(a, 3, 2), R.id.tv_name));
        // The chat button must start TChatActivity with a ChatInfo whose id is the visitor's user
        // id and whose name is the visitor's.
        row(a, 3, 0).findViewById(R.id.tv_chat).performClick();
        Intent chat = started(a);
        assertOpens(chat, TChatActivity.class, null);
        ChatInfo info = (ChatInfo) chat.getSerializableExtra(TTIMConfig.CHAT_INFO);
        assertEquals("1", info.getId());
        assertEquals("张三", info.getChatName());
    }

    @Test
    public void suppliersListTheShopAndARowOpensIt() {
        signIn("13800000001");
        MySupplierActivity a = open(MySupplierActivity.class);
        View first = item(a, 1, 0);
        assertEquals("示例清洁用品有限公司", text(first, R.id.tv_title));
        first.performClick();
        assertOpens(started(a), X5WebActivity.class, "shop_index?id=3&");
    }

    @Test
    public void aSupplierRowShowsOnlyItsOwnProductPictures() throws Exception {
        File png = tmp.newFile("pro.png");
        // The picture file holds the seed's cover.png bytes decoded from base64, so the image
        // loader gets a real image.
        Files.write(png.toPath(), Base64.getDecoder().decode(seed().getAsJsonObject("files").get("files/seed/cover.png").getAsString()));
        JsonObject seed = seed();
        JsonArray suppliers = seed.getAsJsonArray("suppliers");
        // The seed's first supplier is taken out and used as the template, so the list holds only
        // the twelve copies.
        JsonObject first = suppliers.remove(0).getAsJsonObject();
        // listed newest first: six suppliers with three pictures, then six with one
        for (int id = 1; id <= 12; id++) {
            JsonObject s = first.deepCopy();
            s.addProperty("id", id);
            JsonArray pics = new JsonArray();
            // Ids above 6 get three pictures and the rest one; listed newest first, rows 0 to 5
            // are the three-picture ones.
            for (int n = id > 6 ? 3 : 1; n > 0; n--) pics.add("file://" + png.getPath());
            s.add("pics", pics);
            suppliers.add(s);
        }
        restartServer(seed);
        signIn("13800000001");
        MySupplierActivity a = open(MySupplierActivity.class);
        ImageView third = item(a, 12, 0).findViewById(R.id.img_product_3);
        // Each poll moves the clock 20 ms so the image load can finish, until row 0's third slot
        // has its picture.
        waitUntil(() -> {
            pass(Duration.ofMillis(20));
            return third.getDrawable() != null;
        });
        // Rows 1 to 5 are only scrolled past, while rows 6 to 11 have one picture each, so their
        // third slot must hold no drawable rather than one from a three-picture row.
        for (int i = 1; i < 12; i++) {
            ImageView slot = item(a, 12, i).findViewById(R.id.img_product_3);
            if (i >= 6) assertNull(slot.getDrawable());
        }
    }

    @Test
    public void smartTestReportsTheScrollOffset() {
        SmartTestActivity a = open(SmartTestActivity.class);
        ViewGroup sv = a.findViewById(R.id.sv);
        // Dragging up 400 px scrolls the view; the screen must then have logged that offset, which
        // the test finds in ShadowLog.
        drag(sv, -400);
        waitUntil(() -> sv.getScrollY() > 0);
        String y = String.valueOf(sv.getScrollY());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(y)));
    }
}
