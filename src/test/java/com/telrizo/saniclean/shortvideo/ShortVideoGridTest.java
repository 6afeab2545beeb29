package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The grid home: paged grid, a tap opens the feed at that video. */
public class ShortVideoGridTest extends ShortVideoTestBase {

    @Test
    public void gridPagesOnAndATapOpensTheFeedAtThatVideo() {
        ShortVideoHomeActivity home = Robolectric.buildActivity(ShortVideoHomeActivity.class).setup().get();
        settle();
        View tab = home.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.scrollToPosition(4);
        settle();
        pull(tab.findViewById(R.id.refreshLayout), false);
        settle();
        assertEquals("2", server.lastParams("app/apiv3/newProductVideo").get("page"));
        assertEquals(6, grid.getAdapter().getItemCount());

        home.findViewById(R.id.short_video_ll).performClick();
        assertTrue(home.findViewById(R.id.short_video_line).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.recommend_ll).performClick();
        grid.scrollToPosition(5);
        settle();
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        ShortVideoActivity feed = next(ShortVideoActivity.class);
        settle();
        assertEquals(5, pager(feed).getCurrentItem());
        assertEquals(page(feed, 5).findViewById(R.id.container), player(feed).getParent());
        // the grid's two pages are all there are: the feed adds none twice
        assertEquals(6, pager(feed).getAdapter().getCount());
        assertEquals("3", server.lastParams("app/apiv3/newProductVideo").get("page"));
    }
}
