/*
 * Covers the full-screen short video feed: how it is reached, which page it requests, how one
 * VideoView moves between pages and plays there, and when it pages on. openFeed waits until the
 * first server page of five videos has filled the pager, and select swipes to a position and
 * settles. The tests cover the two entry points, a single tap that pauses, paging that stops after
 * an empty reply, tab switches that reload from page 1, and the membership prompt on the tenth
 * video.
 */
package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.index.IndexSubFragment;
import com.telrizo.saniclean.views.videoplayer.player.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/** The feed player: entries, pages, the player moving with the page, paging, tabs, the membership prompt. */
public class ShortVideoFeedTest extends ShortVideoTestBase {

    @Test
    public void discoverAndHomeRowOpenTheFeedWhichPlaysTheCurrentPage() {
        // The home sub-fragment with argument 1 is added to a bare FragmentActivity, so its video
        // entry can be clicked without the full home screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, IndexSubFragment.newInstance(1)).commitNow();
        pass(Duration.ofMillis(100));
        host.findViewById(R.id.tv_video).performClick();
        // The start is looked up on the application's shadow rather than the host's.
        assertEquals(ShortVideoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ShortVideoActivity feed = openFeed(5);
        Map<String, String> asked = server.lastParams("app/apiv3/newProductVideo");
        assertEquals("1", asked.get("page"));
        // The recommend tab's request carries no isLikeSort parameter at all.
        assertFalse(asked.containsKey("isLikeSort"));
        pass(Duration.ofMillis(100));
        // newest first: video 6 plays in page 0, its texts on the page
        View first = page(feed, 0);
        assertEquals("龙头出水对比", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("15", ((TextView) first.findViewById(R.id.tv_hits)).getText().toString());
        // The single player is attached to page 0's container, and that page's thumbnail is hidden
        // while it plays.
        assertEquals(first.findViewById(R.id.container), player(feed).getParent());
        assertTrue(player(feed).isPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.iv_thumb).getVisibility());

        // the next page: the one player moves there
        pager(feed).setCurrentItem(1);
        pass(Duration.ofMillis(100));
        assertEquals(page(feed, 1).findViewById(R.id.container), player(feed).getParent());
        assertTrue(player(feed).isPlaying());
        // a single tap pauses
        pass(Duration.ofSeconds(1));
        // After a one-second gap, a lone tap on the love area is checked only 400 ms later, and by
        // then it has paused playback and shown the play button.
        ShortVideoActionsTest.tap(page(feed, 1).findViewById(R.id.ll_love));
        pass(Duration.ofMillis(400));
        assertFalse(player(feed).isPlaying());
        assertEquals(View.VISIBLE, page(feed, 1).findViewById(R.id.play_btn).getVisibility());

        feed.findViewById(R.id.btn_upload).performClick();
        next(PublicShortVideoActivity.class);
    }

    @Test
    public void eachNewPageAsksOnceForTheNextPageUntilTheServerHasNoMore() {
        ShortVideoActivity feed = openFeed(5);
        // two swipes before page 2 arrives ask for it once
        pager(feed).setCurrentItem(1);
        select(feed, 2);
        assertEquals("2", server.lastParams("app/apiv3/newProductVideo").get("page"));
        assertEquals(6, pager(feed).getAdapter().getCount());
        select(feed, 3);
        // Page 3 comes back empty.
        assertEquals("3", server.lastParams("app/apiv3/newProductVideo").get("page"));
        // page 3 was empty (s:0): no more requests (a fresh server sees none)
        restartServer(seed());
        select(feed, 4);
        assertNull(server.lastParams("app/apiv3/newProductVideo"));
    }

    @Test
    public void tabsReloadFromPageOneWithOnePlayingVideo() {
        ShortVideoActivity feed = openFeed(5);
        select(feed, 1);
        select(feed, 2);
        // The player instance is kept so it can be checked after the tab switch.
        VideoView<?> before = player(feed);
        assertTrue(before.isPlaying());

        feed.findViewById(R.id.short_video_ll).performClick();
        settle();
        // The "my videos" tab clears the pager and refills it with the user's single video from
        // page 1, with isLikeSort "0".
        assertEquals(1, pager(feed).getAdapter().getCount());
        Map<String, String> mine = server.lastParams("app/apiv3/myNewProductVideo");
        assertEquals("1", mine.get("page"));
        assertEquals("0", mine.get("isLikeSort"));
        pass(Duration.ofMillis(100));
        assertEquals("浴室柜新品开箱", ((TextView) page(feed, 0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(player(feed).isPlaying());
        // player reads the field again, so this compares the new instance with the old one, which
        // has stopped.
        assertFalse(before.isPlaying());

        feed.findViewById(R.id.recommend_ll).performClick();
        settle();
        // Going back to recommend reloads page 1, so the count falls back to 5, and paging on
        // loads page 2 again, giving 6.
        assertEquals(5, pager(feed).getAdapter().getCount());
        assertEquals("1", server.lastParams("app/apiv3/newProductVideo").get("page"));
        // the reloaded tab pages on
        select(feed, 1);
        assertEquals(6, pager(feed).getAdapter().getCount());
    }

    @Test
    public void theTenthVideoPausesAndAsksANonMemberToJoin() {
        // Twelve videos are enough to go past the tenth, at position 9.
        restartWithRows("short_videos", 12);
        ShortVideoActivity feed = openFeed(5);
        // Selecting 1 to 8 loads pages 2 and 3, giving 5 + 5 + 2 = 12, and no prompt has appeared
        // yet.
        for (int i = 1; i <= 8; i++) select(feed, i);
        assertEquals(12, pager(feed).getAdapter().getCount());
        assertNull(ShadowDialog.getLatestDialog());
        pager(feed).setCurrentItem(9);
        pass(Duration.ofMillis(100));
        // On reaching position 9, the player is paused and the prompt is shown.
        assertFalse(player(feed).isPlaying());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_agree).performClick();
        X5WebActivity web = next(X5WebActivity.class);
        // Agreeing opens the membership recharge page in the web activity.
        assertEquals("http://member.example/user/user/member_recharge", web.getIntent().getStringExtra("URL"));
    }
}
