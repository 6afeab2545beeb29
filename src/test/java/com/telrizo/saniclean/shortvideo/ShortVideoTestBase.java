package com.telrizo.saniclean.shortvideo;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrizo.saniclean.AppTestBase;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.config.CONFIG;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.shortvideo.adapter.ShortVideoAdapter;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.views.VerticalViewPager;
import com.telrizo.saniclean.views.videoplayer.player.VideoView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The short video screens' tests: signed in as 13800000001, every video URL playable for 10 s. */
abstract class ShortVideoTestBase extends AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithPlayableVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        UserApi.saveToken(context, logInOnServer("13800000001", "123456"));
    }

    /** Restarts the stand-in with the first row of the seed's table copied up to n rows (ids 1..n); returns that seed. */
    protected JsonObject restartWithRows(String table, int n) {
        JsonObject seed = seed();
        JsonArray rows = seed.getAsJsonArray(table);
        for (int id = rows.size() + 1; id <= n; id++) {
            JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
            row.addProperty("id", id);
            rows.add(row);
        }
        restartServer(seed);
        signedInWithPlayableVideos();
        return seed;
    }

    /** Opens the feed from the discover tab and waits for its first pages. */
    protected ShortVideoActivity openFeed(int pages) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showPage(1);
        home.findViewById(R.id.lt_video).performClick();
        ShortVideoActivity feed = next(ShortVideoActivity.class);
        waitUntil(() -> pager(feed).getAdapter() != null && pager(feed).getAdapter().getCount() == pages);
        settle();
        return feed;
    }

    protected static VerticalViewPager pager(ShortVideoActivity feed) {
        return feed.findViewById(R.id.vvp);
    }

    /** The attached page showing position. */
    protected static View page(ShortVideoActivity feed, int position) {
        VerticalViewPager vvp = pager(feed);
        for (int i = 0; i < vvp.getChildCount(); i++) {
            if (((ShortVideoAdapter.ViewHolder) vvp.getChildAt(i).getTag()).mPosition == position) return vvp.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    protected static VideoView<?> player(Object screen) {
        return ReflectionHelpers.getField(screen, "mVideoView");
    }

    /** Swipes to position and lets the replies it asks for arrive. */
    protected void select(ShortVideoActivity feed, int position) {
        pager(feed).setCurrentItem(position);
        settle();
    }

    /** Runs the main looper for a while, so that the replies of the requests sent have been handled. */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Drags a finger down (pull to refresh) or up (load more) across the view. */
    protected static void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, from = v.getHeight() * (down ? 0.1f : 0.9f), to = v.getHeight() * (down ? 0.9f : 0.1f);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, from + (down ? 30 : -30), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** A GET on the backend stand-in, with the signed-in user's token. */
    protected JsonObject get(String pathAndQuery) {
        try (InputStream in = new URL(CONFIG.BASE_URL + pathAndQuery + "&token=" + UserApi.getToken(context)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
