/*
 * Tests the grid home screen: its first fragment's list loads five videos per page, and load more
 * adds the next page. Tapping a cell opens the feed at that position with the pages the grid
 * already holds. The feed then continues from the grid's page count without adding any video
 * twice, and the grid picks up pages the feed loaded. A failed load more ends, and the same page
 * is requested again on the next pull.
 */
package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.ShortVideoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The grid home: paged grid, a tap opens the feed at that video. */
public class ShortVideoGridTest extends ShortVideoTestBase {

    @Test
    public void gridPagesOnAndATapOpensTheFeedAtThatVideo() {
        ShortVideoHomeActivity home = Robolectric.buildActivity(ShortVideoHomeActivity.class).setup().get();
        settle();
        // The grid is read from the first fragment's view, which is the recommend tab.
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.scrollToPosition(4);
        settle();
        // An upward drag from the last row is load more, and it adds page 2's single video: 5 + 1
        // = 6.
        pull(tab.findViewById(R.id.refreshLayout), false);
        settle();
        assertEquals("2", server.lastParams("app/apiv3/newProductVideo").get("page"));
        assertEquals(6, grid.getAdapter().getItemCount());

        home.findViewById(R.id.short_video_ll).performClick();
        // Switching tabs shows the my-videos underline, and recommend is chosen again before
        // tapping, so the tap lands on the recommend grid.
        assertTrue(home.findViewById(R.id.short_video_line).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.recommend_ll).performClick();
        grid.scrollToPosition(5);
        settle();
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        ShortVideoActivity feed = next(ShortVideoActivity.class);
        settle();
        // The feed opens at the tapped position, and the player sits in that page.
        assertEquals(5, pager(feed).getCurrentItem());
        assertEquals(page(feed, 5).findViewById(R.id.container), player(feed).getParent());
        // the grid's two pages are all there are: the feed adds none twice
        assertEquals(6, pager(feed).getAdapter().getCount());
        // The feed was handed pages 1 and 2, so its next request is page 3, and the count stays at
        // 6.
        assertEquals("3", server.lastParams("app/apiv3/newProductVideo").get("page"));
    }

    @Test
    public void pagesTheFeedLoadsShowInTheGridWhichPagesOnAfterThem() {
        // Sixteen rows fill pages 1 to 3 with five each, plus one row on page 4.
        JsonObject seed = restartWithRows("short_videos", 16);
        ShortVideoHomeActivity home = Robolectric.buildActivity(ShortVideoHomeActivity.class).setup().get();
        settle();
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        grid.scrollToPosition(4);
        settle();
        pull(tab.findViewById(R.id.refreshLayout), false);
        settle();
        grid.scrollToPosition(9);
        settle();
        // Page 2 was loaded first, so position 9, the tenth video, exists in the grid when it is
        // tapped.
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        ShortVideoActivity feed = next(ShortVideoActivity.class);
        settle();
        select(feed, 10);
        select(feed, 11);
        // Paging on in the feed loads page 4, then asks for page 5, which is empty.
        assertEquals("5", server.lastParams("app/apiv3/newProductVideo").get("page"));
        feed.finish();

        // The adapter's videos field is read by reflection, and a set of its ids catches
        // duplicates: 16 distinct ids in a 16-entry list.
        List<ShortVideoBean.ShortVideo> shown = ReflectionHelpers.getField(grid.getAdapter(), "videos");
        Set<String> ids = new HashSet<>();
        for (ShortVideoBean.ShortVideo v : shown) ids.add(v.getId());
        assertEquals(16, ids.size());
        assertEquals(16, shown.size());
        // the grid followed the feed, and a tap hands the feed the last page loaded: it adds none twice
        grid.findViewHolderForAdapterPosition(11).itemView.performClick();
        ShortVideoActivity again = next(ShortVideoActivity.class);
        settle();
        // The second feed gets all 16 videos from the grid and adds none.
        assertEquals(16, pager(again).getAdapter().getCount());
        again.finish();
        // the grid's next load-more asks for page 5 (a fresh server sees only that request)
        restartServer(seed);
        grid.scrollToPosition(15);
        settle();
        pull(tab.findViewById(R.id.refreshLayout), false);
        settle();
        // The grid's next page follows the pages the feed loaded, so it asks for page 5.
        assertEquals("5", server.lastParams("app/apiv3/newProductVideo").get("page"));
    }

    @Test
    public void aLoadMoreThatFailsEndsAndItsPageIsAskedForAgain() {
        ShortVideoHomeActivity home = Robolectric.buildActivity(ShortVideoHomeActivity.class).setup().get();
        settle();
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        View refresh = tab.findViewById(R.id.refreshLayout);
        ((RecyclerView) tab.findViewById(R.id.recyclerView)).scrollToPosition(4);
        settle();
        // With the server stopped, the load more request fails.
        server.stop();
        pull(refresh, false);
        // The test waits until the refresh layout's state field is back to 0 before pulling again.
        waitUntil(() -> (Integer) ReflectionHelpers.getField(refresh, "state") == 0);
        restartServer(seed());
        pull(refresh, false);
        settle();
        // Page 2 is asked for again, so the failed load did not move the page counter forward.
        assertEquals("2", server.lastParams("app/apiv3/newProductVideo").get("page"));
    }
}
