package com.telrizo.saniclean.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.product.ProductFragment;
import com.telrizo.saniclean.product.ProductListActivity;
import com.telrizo.saniclean.product.ProductsActivity;
import com.telrizo.saniclean.product.ProductsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

public class ProductScreensTest extends CatalogTestBase {

    /** Runs the drawer's slide as frames would (the host draws no frames). */
    private void slide(DrawerLayout drawer) {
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
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lt_banner_content).getVisibility());

        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.lt_selector).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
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
        assertEquals("xs", request("app/apiv3/prolist").get("k"));
        tap(grid, "弹跳下水器");
        assertTrue(started(X5WebActivity.class).getStringExtra("URL").contains("shop_pro?id=1005&"));
    }

    @Test
    public void pagingStopsWhenAPageIsShort() {
        restartServer(withProducts(13, 11));
        signIn();
        ProductsActivity screen = open(ProductsActivity.class, "PRODUCT_TYPE_ID", "11");
        request("app/apiv3/prolist");
        GridView grid = screen.findViewById(R.id.gv_product);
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
        Intent intent = new Intent(context, ProductsListActivity.class)
                .putExtra("PRODUCT_TYPE_ID", "11").putExtra("PRODUCT_TYPE_VALUE", "花洒").putExtra("PRODUCT_TJ_ID", 6);
        ProductsListActivity screen = Robolectric.buildActivity(ProductsListActivity.class, intent).setup().get();
        waitFor(screen.getWindow().getDecorView(), "花洒");
        screen.findViewById(R.id.lt_right).performClick();
        assertTrue(shareTo(R.id.btn_share_wxGroup).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://shop.example/mall/typec/index/pm/11?tjid=6"));
    }

    @Test
    public void allCategoriesSwitchOnTheLeftAndOpenAProductList() {
        signIn();
        ProductFragment screen = open(ProductFragment.class);
        assertEquals("1", request("app/apiv3/protype").get("pid"));
        View right = screen.findViewById(R.id.lv_product_type);
        waitFor(right, "五金配件");
        tap(screen.findViewById(R.id.lv_classify_fist), "厨房用品");
        waitFor(right, "水槽");
        tap(right, "龙头");
        Intent list = started(ProductListActivity.class);
        assertEquals("22", list.getStringExtra("PRODUCT_TYPE_ID"));
        assertEquals("龙头", list.getStringExtra("PRODUCT_TYPE_VALUE"));
    }
}
