/*
 * Robolectric tests of the factory, patent and material category screens and of the factory list,
 * each run against the seeded test server after signIn(). Every test opens a screen, then calls
 * request() for the endpoint that screen loads from. request() blocks until the server has
 * recorded that path's parameters and the UI has settled, so rows exist before they are tapped.
 * started() and page() take the next started intent off the application's queue, so each check
 * must follow the click that started it. Membership gates are switched by UserApi.setVipStatus
 * between two taps of the same row.
 */
package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.discover.MaterialActivity;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.factory.FactoryListActivity;
import com.telrizo.saniclean.patent.PatentClassifyActivity;
import com.telrizo.saniclean.product.ProductListActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class FactoryTest extends CatalogTestBase {

    @Test
    public void factoryCategoriesOpenTheFactoryList() {
        signIn();
        FactoryHomeActivity screen = open(FactoryHomeActivity.class);
        // The factory home asks protype with pid 2, whereas the patent screen below sends pid 1
        // and the material screen pid 4; each screen is told apart by that value alone.
        assertEquals("2", request("app/apiv3/protype").get("pid"));
        tap(screen.findViewById(R.id.lv_product_type), "配件厂家");
        Intent list = started(FactoryListActivity.class);
        // The category's id and name travel as string extras; 32 is the id the seed gives 配件厂家.
        assertEquals("32", list.getStringExtra("PRODUCT_TYPE_ID"));
        assertEquals("配件厂家", list.getStringExtra("PRODUCT_TYPE_VALUE"));
    }

    @Test
    public void patentCategoriesOpenPatentProducts() {
        signIn();
        PatentClassifyActivity screen = open(PatentClassifyActivity.class);
        Map<String, String> sent = request("app/apiv3/protype");
        assertEquals("1", sent.get("pid"));
        assertEquals("1", sent.get("type"));
        // Sending type 1 with pid 1 narrows the list: 五金配件 is absent here, though ProductFragment
        // shows it for pid 1 without type.
        assertNull(find(screen.findViewById(R.id.lv_product_type), "五金配件"));
        tap(screen.findViewById(R.id.lv_product_type), "花洒");
        Intent list = started(ProductListActivity.class);
        // PRODUCT_TJ_ID is an int extra, so the default 0 of getIntExtra tells a missing extra
        // apart from the expected 6.
        assertEquals(6, list.getIntExtra("PRODUCT_TJ_ID", 0));
        assertEquals("11", list.getStringExtra("PRODUCT_TYPE_ID"));
    }

    @Test
    public void materialCategoriesShareUnderTheirOwnTitle() {
        signIn();
        MaterialActivity screen = open(MaterialActivity.class);
        assertEquals("4", request("app/apiv3/protype").get("pid"));
        // Waiting for a row first ensures the categories are loaded, so the share text taken
        // afterwards already begins with the screen's own title line.
        waitFor(screen.findViewById(R.id.lv_product_type), "铜材");
        screen.findViewById(R.id.lt_right).performClick();
        assertTrue(shareTo(R.id.btn_share_wx).getStringExtra(Intent.EXTRA_TEXT).startsWith("机械材料分类\n"));
    }

    @Test
    public void factoryListChoosesACitySearchesAndStopsPagingWhenShort() {
        signIn();
        FactoryListActivity screen = open(FactoryListActivity.class, "PRODUCT_TYPE_ID", "31", "PRODUCT_TYPE_VALUE", "花洒厂家");
        // The PRODUCT_TYPE_ID extra is sent to shoplist as pm.
        assertEquals("31", request("app/apiv3/shoplist").get("pm"));
        GridView grid = screen.findViewById(R.id.gv_factory);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Category 31 holds two factories, fewer than a page, so load-more is off and loadMore
        // returns false without starting it.
        assertFalse(loadMore(screen.findViewById(R.id.refreshLayout)));

        screen.findViewById(R.id.tv_city).performClick();
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.lv_city);
        // Row 0 of the city dialog is 全部城市, the choice that sends no city at all.
        assertEquals("全部城市", ((TextView) cities.getAdapter().getView(0, null, cities).findViewById(R.id.tv_city)).getText().toString());
        // Position 2 is 佛山市; the next shoplist request carries cityid 1602, and no factory in the
        // seed matches, so the grid empties.
        cities.performItemClick(null, 2, 2);
        settle();
        assertEquals("佛山市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("1602", request("app/apiv3/shoplist").get("cityid"));
        waitUntil(() -> grid.getAdapter().getCount() == 0);

        screen.findViewById(R.id.tv_city).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        settle();
        enter(screen.findViewById(R.id.et_keyword), "卫浴");
        settle();
        Map<String, String> sent = request("app/apiv3/shoplist");
        assertEquals("卫浴", sent.get("k"));
        assertFalse(sent.containsKey("cityid"));
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        waitFor(grid, "示例卫浴有限公司");
    }

    @Test
    public void onlyMembersOpenAShop() {
        signIn();
        FactoryListActivity screen = open(FactoryListActivity.class, "PRODUCT_TYPE_ID", "31");
        GridView grid = screen.findViewById(R.id.gv_factory);
        tap(grid, "示例卫浴有限公司");
        // Without membership the tap shows a prompt and starts nothing; its agree button opens the
        // recharge page instead of the shop.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        prompt.findViewById(R.id.btn_agree).performClick();
        assertEquals("http://v2.portal.example/user/user/member_recharge", page());

        // With vip status 1 the same tap opens the shop, id 101, on the mall host over https with
        // the user's token appended.
        UserApi.setVipStatus(context, 1);
        tap(grid, "示例卫浴有限公司");
        assertTrue(page().startsWith("https://v2.mall.example/page/mall/shop_index?id=101&token="));
    }
}
