/*
 * Tests of the product screens: the sortable, filterable list, the grid with a filter drawer, the
 * titled list that shares a patent link, and the all-categories screen. list() opens the list and
 * waits for its first prolist request; after() clicks a control and returns the parameters of the
 * request it causes; choose() does the same through a filter pop-up. Several tests seed 13 extra
 * products in category 11 so paging can be followed page by page, and others stop the server to
 * check that refreshing ends and that a failed page is asked for again.
 */
package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.factory.FactoryListActivity;
import com.telrizo.saniclean.product.ProductFragment;
import com.telrizo.saniclean.product.ProductListActivity;
import com.telrizo.saniclean.product.ProductsActivity;
import com.telrizo.saniclean.product.ProductsListActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class ProductTest extends CatalogTestBase {
    /**
     * Signs in, opens the list with the given category id and title, and waits until its first
     * prolist request has been handled.
     */
    private ProductListActivity list(String pm, String title) {
        signIn();
        ProductListActivity screen = open(ProductListActivity.class, "PRODUCT_TYPE_ID", pm, "PRODUCT_TYPE_VALUE", title);
        request("app/apiv3/prolist");
        return screen;
    }

    /**
     * request() returns as soon as the path has any recorded parameters, which after the first
     * load is at once; settle() first lets the click's own request through so its parameters are
     * the ones returned.
     */
    private Map<String, String> after(View button) {
        button.performClick();
        settle();
        return request("app/apiv3/prolist");
    }

    /** Picks option (or clears it when chosen) in the selector's pop-up and confirms. */
    private Map<String, String> choose(View selector, String option) {
        selector.performClick();
        settle();
        // The pop-up is the application's latest PopupWindow; its content view holds both the
        // options and the confirm button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop, option);
        return after(pop.findViewById(R.id.btn_confirm));
    }

    @Test
    public void productListPagesSortsAndOpensAProduct() {
        // The 13 extra products and the seed's own category 11 products make 15 in all: a full
        // first page of 12, then 3 more on page 2.
        restartServer(withProducts(13, 11));
        ProductListActivity screen = list("11", "花洒");
        assertEquals("花洒", ((TextView) screen.findViewById(R.id.menu_top_title)).getText().toString());
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        Map<String, String> sent = server.lastParams("app/apiv3/prolist");
        // Joining the values into one list checks page 1, pm 11, order desc and ordertype zh in a
        // single assert.
        assertEquals("[1, 11, desc, zh]", "" + List.of(sent.get("p"), sent.get("pm"), sent.get("order"), sent.get("ordertype")));
        // The adapter holds two rows besides the 12 products of a full first page.
        assertEquals(2 + 12, recycler.getAdapter().getItemCount());
        waitFor(recycler, "Item 13");

        assertTrue(loadMore(screen.findViewById(R.id.refreshLayout)));
        assertEquals("2", request("app/apiv3/prolist").get("p"));
        // Page 2 adds the remaining 3 products, so the count becomes 2 plus 15.
        waitUntil(() -> recycler.getAdapter().getItemCount() == 2 + 15);

        // The hot sort goes back to page 1 with ordertype rd; tapping it again keeps rd and flips
        // order to asc.
        sent = after(screen.findViewById(R.id.lt_orderby_hot));
        assertEquals("[1, desc, rd]", "" + List.of(sent.get("p"), sent.get("order"), sent.get("ordertype")));
        waitFor(recycler, "增压手持花洒");
        sent = after(screen.findViewById(R.id.lt_orderby_hot));
        assertEquals("asc", sent.get("order"));
        // Item 1 was seeded with id 5001, which its mall page address must carry.
        tap(recycler, "Item 1");
        assertTrue(page().startsWith("https://v2.mall.example/page/mall/shop_pro?id=5001&token="));
    }

    @Test
    public void patentFiltersAndCityAreSentAsChosenAndTheListShares() {
        ProductListActivity screen = list("1", "卫浴成品");
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        waitFor(recycler, "弹跳下水器");

        // The patent control toggles: the first click sends tjid 6 and turns the label text_red,
        // and the second drops tjid from the request.
        assertEquals("6", after(screen.findViewById(R.id.tv_select_patent)).get("tjid"));
        waitUntil(() -> find(recycler, "弹跳下水器") == null);
        waitFor(recycler, "不锈钢角阀");
        TextView patent = screen.findViewById(R.id.tv_select_patent);
        assertEquals(screen.getColor(R.color.text_red), patent.getCurrentTextColor());
        assertFalse(after(patent).containsKey("tjid"));

        // The chosen option is sent as cz; the list then changes from 不锈钢角阀 to 恒温淋浴花洒.
        assertEquals("铜", choose(screen.findViewById(R.id.lt_orderby_cz), "铜").get("cz"));
        waitUntil(() -> find(recycler, "不锈钢角阀") == null);
        waitFor(recycler, "恒温淋浴花洒");
        // 佛山市 is sent as cityid 1602, and the list shows 弹跳下水器 again.
        assertEquals("1602", choose(screen.findViewById(R.id.lt_orderby_city), "佛山市").get("cityid"));
        waitUntil(() -> find(recycler, "恒温淋浴花洒") == null);
        waitFor(recycler, "弹跳下水器");
        // the pop-up opens on the current choice; tapping it again clears the filter
        Map<String, String> sent = choose(screen.findViewById(R.id.lt_orderby_cz), "铜");
        // Tapping the current option clears only that filter; the city chosen earlier is still
        // sent.
        assertNull(sent.get("cz"));
        assertEquals("1602", sent.get("cityid"));

        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        settle();
        // After scrolling to the last row, the scroll-to-top button must bring position 0 back as
        // the first visible row.
        screen.findViewById(R.id.img_scroll_to_top).performClick();
        settle();
        assertEquals(0, ((VirtualLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());

        screen.findViewById(R.id.lt_right).performClick();
        Intent shared = shareTo(R.id.btn_share_qq);
        // The shared text is the title, a fixed line and the category link ending in pm 1; the
        // attached stream is the launcher icon's resource address.
        assertEquals("卫浴成品\n来自卫洁网的分享\nhttp://shop.example/mall/typec/index/pm/1", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.telrizo.saniclean/" + R.mipmap.ic_launcher), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Runs the drawer's slide as frames would (the host draws no frames). */
    private void slide(DrawerLayout drawer) {
        // Twenty steps of 50 ms give the drawer one simulated second; computeScroll advances its
        // slide by one frame each step.
        for (int i = 0; i < 20; i++) {
            pass(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void productsScreenFiltersFromItsDrawerShowsItsBannerAndOpensAProduct() {
        signIn();
        ProductsActivity screen = open(ProductsActivity.class, "PRODUCT_TYPE_ID", "1", "PRODUCT_TYPE_VALUE", "卫浴成品");
        assertEquals("1", request("app/apiv3/prolist").get("pm"));
        GridView grid = screen.findViewById(R.id.gv_product);
        // Category 1 holds five products in the seed, and its banner is shown.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lt_banner_content).getVisibility());

        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.lt_selector).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        // Filters picked in the drawer grids are sent together only on confirm, which also closes
        // the drawer.
        tap(screen.findViewById(R.id.gv_filter_cz), "铜");
        tap(screen.findViewById(R.id.gv_filter_city), "佛山市");
        screen.findViewById(R.id.btn_confirm).performClick();
        slide(drawer);
        Map<String, String> sent = request("app/apiv3/prolist");
        assertEquals("铜", sent.get("cz"));
        assertEquals("1602", sent.get("cityid"));
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        waitUntil(() -> grid.getAdapter().getCount() == 1);

        enter(screen.findViewById(R.id.et_keyword), "xs");
        settle();
        // The keyword is sent as k while the filters stay on, and the remaining product still
        // opens its mall page.
        assertEquals("xs", request("app/apiv3/prolist").get("k"));
        tap(grid, "弹跳下水器");
        assertTrue(page().contains("shop_pro?id=1005&"));
    }

    @Test
    public void pagingStopsWhenAPageIsShort() {
        restartServer(withProducts(13, 11));
        signIn();
        ProductsActivity screen = open(ProductsActivity.class, "PRODUCT_TYPE_ID", "11");
        request("app/apiv3/prolist");
        GridView grid = screen.findViewById(R.id.gv_product);
        // The grid shows the 12 products of a full first page; page 2 brings 3 more, 15 in all,
        // and being short it turns load-more off.
        assertEquals(12, grid.getAdapter().getCount());
        View refresh = screen.findViewById(R.id.refreshLayout);
        assertTrue(loadMore(refresh));
        assertEquals("2", request("app/apiv3/prolist").get("p"));
        assertEquals(15, grid.getAdapter().getCount());
        assertFalse(loadMore(refresh));
    }

    @Test
    public void productsListShowsItsTitleAndSharesThePatentLink() {
        signIn();
        // The intent is built by hand because PRODUCT_TJ_ID is an int extra and open() only puts
        // strings.
        Intent intent = new Intent(context, ProductsListActivity.class)
                .putExtra("PRODUCT_TYPE_ID", "11").putExtra("PRODUCT_TYPE_VALUE", "花洒").putExtra("PRODUCT_TJ_ID", 6);
        ProductsListActivity screen = Robolectric.buildActivity(ProductsListActivity.class, intent).setup().get();
        waitFor(screen.getWindow().getDecorView(), "花洒");
        screen.findViewById(R.id.lt_right).performClick();
        // The shared link adds the patent id as a tjid query after pm 11.
        assertTrue(shareTo(R.id.btn_share_wxGroup).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://shop.example/mall/typec/index/pm/11?tjid=6"));
    }

    @Test
    public void allCategoriesSwitchOnTheLeftAndOpenAProductList() {
        signIn();
        // ProductFragment is opened as an activity, and its left list starts on the pid 1
        // categories.
        ProductFragment screen = open(ProductFragment.class);
        assertEquals("1", request("app/apiv3/protype").get("pid"));
        View right = screen.findViewById(R.id.lv_product_type);
        waitFor(right, "五金配件");
        // Choosing 厨房用品 on the left reloads the right list, whose 龙头 row opens category 22.
        tap(screen.findViewById(R.id.lv_classify_fist), "厨房用品");
        waitFor(right, "水槽");
        tap(right, "龙头");
        Intent list = started(ProductListActivity.class);
        assertEquals("22", list.getStringExtra("PRODUCT_TYPE_ID"));
        assertEquals("龙头", list.getStringExtra("PRODUCT_TYPE_VALUE"));
    }

    @Test
    public void bannersOpenTheAdTheyShowAfterAReload() {
        signIn();
        // Both screens stay open together; lists[i] is the endpoint screens[i] loads from.
        Activity[] screens = {open(ProductsActivity.class, "PRODUCT_TYPE_ID", "1"), open(FactoryListActivity.class, "PRODUCT_TYPE_ID", "11")};
        String[] lists = {"app/apiv3/prolist", "app/apiv3/shoplist"};
        for (String list : lists) request(list);
        JsonObject seed = seed();
        // Only the first category's ad is removed from the new seed.
        seed.getAsJsonArray("categories").get(0).getAsJsonObject().remove("ad");
        restartServer(seed);
        signIn();
        for (int i = 0; i < 2; i++) {
            // Entering an empty keyword makes each screen reload its list from the restarted
            // server before its banner is clicked.
            enter(screens[i].findViewById(R.id.et_keyword), "");
            request(lists[i]);
            ((ViewGroup) ((ViewGroup) screens[i].findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
            // After that reload each banner's first page must open P plus ad/bath.
            assertEquals(P + "ad/bath", page());
        }
    }

    @Test
    public void listsStopRefreshingWhenTheRequestFails() {
        signIn();
        // The server is stopped before any screen opens, so each first load fails and its refresh
        // state must fall back to 0.
        server.stop();
        for (Activity screen : new Activity[]{open(ProductsActivity.class, "PRODUCT_TYPE_ID", "1"),
                open(ProductListActivity.class, "PRODUCT_TYPE_ID", "1"), open(FactoryListActivity.class, "PRODUCT_TYPE_ID", "31")}) {
            settle();
            waitUntil(() -> !refreshing(screen.findViewById(R.id.refreshLayout)));
        }
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        restartServer(withProducts(13, 11));
        ProductListActivity screen = list("11", "花洒");
        View refresh = screen.findViewById(R.id.refreshLayout);
        server.stop();
        // Page 2 fails while the server is down, which must end the load-more rather than leave it
        // running.
        assertTrue(loadMore(refresh));
        waitUntil(() -> !refreshing(refresh));
        restartServer(withProducts(13, 11));
        signIn();
        assertTrue(loadMore(refresh));
        // After the restart the next load-more must ask for page 2 again, not skip ahead to page
        // 3.
        assertEquals("2", request("app/apiv3/prolist").get("p"));
    }
}
