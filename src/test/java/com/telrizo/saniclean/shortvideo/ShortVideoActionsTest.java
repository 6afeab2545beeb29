/*
 * Checks what the controls on a feed page do, using pages found through the base class's page
 * helper and a tap helper that the feed test also uses. The like test double taps the love area
 * and presses the like button, checks that the count rises only once, and then reopens the feed to
 * show that the server kept both counts and both liked states. The other test walks through share,
 * phone and comment: each either starts an activity, shows a toast or opens a dialog, depending on
 * the video's data and the user's membership.
 */
package com.telrizo.saniclean.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaren.lib.view.LikeView;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What a video's page does: double tap and like button like once, share, phone, comment. */
public class ShortVideoActionsTest extends ShortVideoTestBase {

    /**
     * A tap is one DOWN and one UP at (100, 200) with the same event time, so two calls in a row
     * give two taps with no time between them.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    private static String hits(ShortVideoActivity feed, int position) {
        return ((TextView) page(feed, position).findViewById(R.id.tv_hits)).getText().toString();
    }

    private static LikeView like(ShortVideoActivity feed, int position) {
        return page(feed, position).findViewById(R.id.like_view);
    }

    @Test
    public void doubleTapAndLikeButtonLikeOnceAndTheServerKeepsTheCount() {
        ShortVideoActivity feed = openFeed(5);
        // A second passes before the first pair of taps, and again before the second pair at the
        // later pass call, so the pairs stay apart in time.
        pass(Duration.ofSeconds(1));
        ViewGroup love = page(feed, 0).findViewById(R.id.ll_love);
        tap(love);
        tap(love);
        // Even after the double tap, the love area still has exactly one child.
        assertEquals(1, love.getChildCount());
        assertTrue(like(feed, 0).isChecked());
        // Page 0 shows video 6 with 15 hits in the feed test, so a single counted like makes "16".
        assertEquals("16", hits(feed, 0));
        settle();
        // The like request names video 6, the newest one, which is shown on page 0.
        assertEquals("6", server.lastParams("app/apiv3/likeNewProductVideo").get("new_product_video_id"));
        // liked already: neither another double tap nor the button counts again
        pass(Duration.ofSeconds(1));
        tap(love);
        tap(love);
        // Pressing the button on a liked video keeps it checked and leaves the count at 16.
        like(feed, 0).performClick();
        assertTrue(like(feed, 0).isChecked());
        assertEquals("16", hits(feed, 0));
        // the button likes video 5 on the next page
        like(feed, 1).performClick();
        assertEquals("3", hits(feed, 1));
        settle();

        // A fresh feed reads the counts and liked states from the server again, so this shows that
        // the server stored both likes.
        feed.finish();
        ShortVideoActivity again = openFeed(5);
        assertEquals("16", hits(again, 0));
        assertTrue(like(again, 0).isChecked());
        assertEquals("3", hits(again, 1));
        assertTrue(like(again, 1).isChecked());
    }

    @Test
    public void shareOpensTheLinkPhoneCallsMembersOnlyCommentOpensTheComments() {
        ShortVideoActivity feed = openFeed(5);
        page(feed, 0).findViewById(R.id.lt_share).performClick();
        Intent web = shadowOf(feed).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        // Video 6 carries a product link, so sharing opens the web activity with that page's URL
        // under the "URL" extra.
        assertEquals("http://v2.portal.example/page/product/detail/id/106", web.getStringExtra("URL"));
        page(feed, 1).findViewById(R.id.lt_share).performClick();
        // Video 5 on page 1 has no product link, so sharing shows a toast instead of starting
        // anything.
        assertEquals("暂无此商品链接", ShadowToast.getTextOfLatestToast());

        View phone = page(feed, 0).findViewById(R.id.lt_phone);
        phone.performClick();
        // Before the user is a member, the phone button only shows a dialog and starts no
        // activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(feed).getNextStartedActivity());
        // With vip status 1, the same click starts a dial intent for the video's number.
        UserApi.setVipStatus(context, 1);
        phone.performClick();
        Intent dial = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        page(feed, 0).findViewById(R.id.lt_comment).performClick();
        ShortVideoCommentActivity comments = next(ShortVideoCommentActivity.class);
        // The comments screen receives the video's id as a string under KEY_ID.
        assertEquals("6", comments.getIntent().getStringExtra(ShortVideoCommentActivity.KEY_ID));
    }
}
