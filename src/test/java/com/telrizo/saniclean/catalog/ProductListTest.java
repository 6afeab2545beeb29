package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.product.ProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class ProductListTest extends CatalogTestBase {

    private ProductListActivity list(String pm, String title) {
        signIn();
        ProductListActivity screen = open(ProductListActivity.class, "PRODUCT_TYPE_ID", pm, "PRODUCT_TYPE_VALUE", title);
        request("app/apiv3/prolist");
        return screen;
    }

    private Map<String, String> after(View button) {
        button.performClick();
        settle();
        return request("app/apiv3/prolist");
    }

    /** Picks option (or clears it when chosen) in the open filter pop-up and confirms. */
    private Map<String, String> choose(View selector, String option) {
        selector.performClick();
        settle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop, option);
        return after(pop.findViewById(R.id.btn_confirm));
    }

    @Test
    public void productListPagesSortsAndOpensAProduct() {
        JsonObject seed = withProducts(13, 11);
        JsonArray products = seed.getAsJsonArray("products");
        for (int i = 0; i < 13; i++) products.get(products.size() - 13 + i).getAsJsonObject().addProperty("browse", i);
        restartServer(seed);
        ProductListActivity screen = list("11", "花洒");
        assertEquals("花洒", ((TextView) screen.findViewById(R.id.menu_top_title)).getText().toString());
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        Map<String, String> sent = server.lastParams("app/apiv3/prolist");
        assertEquals("1", sent.get("p"));
        assertEquals("11", sent.get("pm"));
        assertEquals("desc", sent.get("order"));
        assertEquals("zh", sent.get("ordertype"));
        assertEquals(2 + 12, recycler.getAdapter().getItemCount());
        waitFor(recycler, "Item 13");

        assertTrue(loadMore(screen.findViewById(R.id.refreshLayout)));
        assertEquals("2", request("app/apiv3/prolist").get("p"));
        waitUntil(() -> recycler.getAdapter().getItemCount() == 2 + 15);

        sent = after(screen.findViewById(R.id.lt_orderby_hot));
        assertEquals("rd", sent.get("ordertype"));
        assertEquals("desc", sent.get("order"));
        assertEquals("1", sent.get("p"));
        waitFor(recycler, "增压手持花洒");
        sent = after(screen.findViewById(R.id.lt_orderby_hot));
        assertEquals("asc", sent.get("order"));
        tap(recycler, "Item 1");
        assertTrue(started(X5WebActivity.class).getStringExtra("URL").startsWith("http://v2.mall.example/page/mall/shop_pro?id=5001&token="));
    }

    @Test
    public void patentFiltersAndCityAreSentAsChosenAndTheListShares() {
        ProductListActivity screen = list("1", "卫浴成品");
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        waitFor(recycler, "弹跳下水器");

        assertEquals("6", after(screen.findViewById(R.id.tv_select_patent)).get("tjid"));
        waitUntil(() -> find(recycler, "弹跳下水器") == null);
        waitFor(recycler, "不锈钢角阀");
        TextView patent = screen.findViewById(R.id.tv_select_patent);
        assertEquals(screen.getResources().getColor(R.color.text_red), patent.getCurrentTextColor());
        assertFalse(after(patent).containsKey("tjid"));

        assertEquals("铜", choose(screen.findViewById(R.id.lt_orderby_cz), "铜").get("cz"));
        waitUntil(() -> find(recycler, "不锈钢角阀") == null);
        waitFor(recycler, "恒温淋浴花洒");
        assertEquals("1602", choose(screen.findViewById(R.id.lt_orderby_city), "佛山市").get("cityid"));
        waitUntil(() -> find(recycler, "恒温淋浴花洒") == null);
        waitFor(recycler, "弹跳下水器");
        // the pop-up opens on the current choice; tapping it again clears the filter
        Map<String, String> sent = choose(screen.findViewById(R.id.lt_orderby_cz), "铜");
        assertNull(sent.get("cz"));
        assertEquals("1602", sent.get("cityid"));

        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        settle();
        screen.findViewById(R.id.img_scroll_to_top).performClick();
        settle();
        assertEquals(0, ((VirtualLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());

        screen.findViewById(R.id.lt_right).performClick();
        Intent shared = shareTo(R.id.btn_share_qq);
        assertEquals("卫浴成品\n来自卫洁网的分享\nhttp://shop.example/mall/typec/index/pm/1", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("android.resource://com.telrizo.saniclean/" + R.mipmap.ic_launcher), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
