package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.index.IndexSubFragment;
import com.telrizo.saniclean.shortvideo.adapter.ShortVideoAdapter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.views.VerticalViewPager;
import com.telrizo.saniclean.views.videoplayer.player.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** The feed player: entries, pages, the player moving with the page, paging, tabs, the membership prompt. */
public class ShortVideoFeedTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void playableVideos() {
        // every URL plays for 10 s on the stand-in player's platform MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Opens the feed from the discover tab as the signed-in user 13800000001 and waits for its pages. */
    static ShortVideoActivity openFeed(AppTestBase test, int pages) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showPage(1);
        home.findViewById(R.id.lt_video).performClick();
        ShortVideoActivity feed = next(test, ShortVideoActivity.class);
        VerticalViewPager vvp = feed.findViewById(R.id.vvp);
        waitFor(test, () -> vvp.getAdapter() != null && vvp.getAdapter().getCount() == pages);
        return feed;
    }

    static VerticalViewPager pager(ShortVideoActivity feed) {
        return feed.findViewById(R.id.vvp);
    }

    /** The attached page showing position. */
    static View page(ShortVideoActivity feed, int position) {
        VerticalViewPager vvp = pager(feed);
        for (int i = 0; i < vvp.getChildCount(); i++) {
            if (((ShortVideoAdapter.ViewHolder) vvp.getChildAt(i).getTag()).mPosition == position) return vvp.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    static VideoView<?> player(ShortVideoActivity feed) {
        return ReflectionHelpers.getField(feed, "mVideoView");
    }

    /** Swipes to position and lets the replies it asks for arrive. */
    private void select(ShortVideoActivity feed, int position) {
        pager(feed).setCurrentItem(position);
        settle(this);
    }

    /** Runs the main looper for a while, so that the replies of requests sent have been handled. */
    static void settle(AppTestBase test) {
        long end = System.currentTimeMillis() + 300;
        waitFor(test, () -> System.currentTimeMillis() > end);
    }

    @Test
    public void discoverAndHomeRowOpenTheFeedWhichPlaysTheCurrentPage() {
        UserApi.saveToken(context, logInOnServer("13800000001", "123456"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, IndexSubFragment.newInstance(1)).commitNow();
        pass(Duration.ofMillis(100));
        host.findViewById(R.id.tv_video).performClick();
        assertEquals(ShortVideoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ShortVideoActivity feed = openFeed(this, 5);
        Map<String, String> asked = server.lastParams("app/apiv3/newProductVideo");
        assertEquals("1", asked.get("page"));
        assertFalse(asked.containsKey("isLikeSort"));
        pass(Duration.ofMillis(100));
        // newest first: video 6 plays in page 0, its texts on the page
        View first = page(feed, 0);
        assertEquals("龙头出水对比", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("15", ((TextView) first.findViewById(R.id.tv_hits)).getText().toString());
        assertEquals(first.findViewById(R.id.container), player(feed).getParent());
        assertTrue(player(feed).isPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.iv_thumb).getVisibility());

        // the next page: the one player moves there
        pager(feed).setCurrentItem(1);
        pass(Duration.ofMillis(100));
        assertEquals(page(feed, 1).findViewById(R.id.container), player(feed).getParent());
        assertTrue(player(feed).isPlaying());

        feed.findViewById(R.id.btn_upload).performClick();
        next(PublicShortVideoActivity.class);
    }

    @Test
    public void eachNewPageAsksOnceForTheNextPageUntilTheServerHasNoMore() {
        UserApi.saveToken(context, logInOnServer("13800000001", "123456"));
        ShortVideoActivity feed = openFeed(this, 5);
        // two swipes before page 2 arrives ask for it once
        pager(feed).setCurrentItem(1);
        select(feed, 2);
        assertEquals("2", server.lastParams("app/apiv3/newProductVideo").get("page"));
        assertEquals(6, pager(feed).getAdapter().getCount());
        select(feed, 3);
        assertEquals("3", server.lastParams("app/apiv3/newProductVideo").get("page"));
        // page 3 was empty (s:0): no more requests (a fresh server sees none)
        restartServer(seed());
        select(feed, 4);
        assertNull(server.lastParams("app/apiv3/newProductVideo"));
    }

    @Test
    public void tabsReloadFromPageOneWithOnePlayingVideo() {
        UserApi.saveToken(context, logInOnServer("13800000001", "123456"));
        ShortVideoActivity feed = openFeed(this, 5);
        select(feed, 1);
        select(feed, 2);
        VideoView<?> before = player(feed);
        assertTrue(before.isPlaying());

        feed.findViewById(R.id.short_video_ll).performClick();
        settle(this);
        assertEquals(1, pager(feed).getAdapter().getCount());
        Map<String, String> mine = server.lastParams("app/apiv3/myNewProductVideo");
        assertEquals("1", mine.get("page"));
        assertEquals("0", mine.get("isLikeSort"));
        pass(Duration.ofMillis(100));
        assertEquals("浴室柜新品开箱", ((TextView) page(feed, 0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(player(feed).isPlaying());
        assertFalse(before.isPlaying());

        feed.findViewById(R.id.recommend_ll).performClick();
        settle(this);
        assertEquals(5, pager(feed).getAdapter().getCount());
        assertEquals("1", server.lastParams("app/apiv3/newProductVideo").get("page"));
        // the reloaded tab pages on
        select(feed, 1);
        assertEquals(6, pager(feed).getAdapter().getCount());
    }

    @Test
    public void theTenthVideoPausesAndAsksANonMemberToJoin() {
        JsonObject seed = seed();
        JsonArray videos = seed.getAsJsonArray("short_videos");
        for (int id = 7; id <= 12; id++) {
            JsonObject v = videos.get(0).getAsJsonObject().deepCopy();
            v.addProperty("id", id);
            videos.add(v);
        }
        restartServer(seed);
        UserApi.saveToken(context, logInOnServer("13800000001", "123456"));
        ShortVideoActivity feed = openFeed(this, 5);
        for (int i = 1; i <= 8; i++) select(feed, i);
        assertEquals(12, pager(feed).getAdapter().getCount());
        assertNull(ShadowDialog.getLatestDialog());
        pager(feed).setCurrentItem(9);
        pass(Duration.ofMillis(100));
        assertFalse(player(feed).isPlaying());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_agree).performClick();
        X5WebActivity web = next(X5WebActivity.class);
        assertEquals("http://member.example/user/user/member_recharge", web.getIntent().getStringExtra("URL"));
    }

    static <T extends android.app.Activity> T next(AppTestBase test, Class<T> cls) {
        return ReflectionHelpers.callInstanceMethod(AppTestBase.class, test, "next",
                ReflectionHelpers.ClassParameter.from(Class.class, cls));
    }

    static void waitFor(AppTestBase test, java.util.function.BooleanSupplier condition) {
        ReflectionHelpers.callInstanceMethod(AppTestBase.class, test, "waitUntil",
                ReflectionHelpers.ClassParameter.from(java.util.function.BooleanSupplier.class, condition));
    }
}
