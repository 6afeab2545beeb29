/*
 * Checks where the launcher sends the user, given what is stored in preferences and what the local
 * server answers. Each test first sets SPUtil state (the first-run flag, a token or a cached ad)
 * or the server's seed data. It then runs launch, which builds LanucherActivity and advances the
 * main looper by 4.6 seconds, and expects a given next activity through next. The cases cover
 * first-run consent and the intro, caching and tapping the ad, users with and without a phone,
 * signed-out users and a token the server rejects.
 */
package com.telrizo.saniclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;


import com.google.gson.JsonObject;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.lanucher.IntroActivity;
import com.telrizo.saniclean.lanucher.LanucherActivity;
import com.telrizo.saniclean.user.BindPhoneActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.AppUtil;
import com.telrizo.saniclean.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class StartFlowTest extends AppTestBase {

    /**
     * This is the Robolectric application, whose preferences the tests write before launch and
     * read afterwards.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void launch() {
        Robolectric.buildActivity(LanucherActivity.class).setup();
        // The 4.6 seconds of simulated time run every post the splash scheduled within that
        // window.
        pass(Duration.ofMillis(4600));
    }

    private void signedIn(String account) {
        // Clearing the first-run flag skips consent and the intro, and the token comes from a real
        // login so that the server accepts it.
        SPUtil.put(context, AppUtil.FIRST_TIME, false);
        UserApi.saveToken(context, logInOnServer(account, "123456"));
    }

    @Test
    public void firstRunAsksConsentThenShowsIntroThenLogin() {
        launch();
        IntroActivity intro = next(IntroActivity.class);
        // The consent dialog is expected to be showing on top of the intro screen as soon as that
        // screen is built.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();
        assertFalse(consent.isShowing());
        intro.findViewById(R.id.btn_start).performClick();
        next(LoginActivity.class);
        // Agreeing and then starting must clear the first-run flag, so a later launch skips the
        // intro.
        assertFalse(AppUtil.isFirstTime(context));
    }

    @Test
    public void refusingConsentLeavesTheApp() {
        launch();
        IntroActivity intro = next(IntroActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(intro.isFinishing());
        // Refusing must finish the intro and keep the flag set, so consent is asked again on the
        // next run.
        assertTrue(AppUtil.isFirstTime(context));
    }

    @Test
    public void adIsCachedForTheNextLaunch() {
        JsonObject seed = seed();
        // The seed's ad entry is changed before the restart so the server returns these values,
        // which launch must store under AD_PATH and AD_URL.
        seed.getAsJsonObject("ad").addProperty("ad_path", "file:///ads/spring.png");
        seed.getAsJsonObject("ad").addProperty("ad_url", "http://v2.mall.example/page/ad/spring");
        restartServer(seed);
        launch();
        assertEquals("file:///ads/spring.png", SPUtil.get(context, "AD_PATH", ""));
        assertEquals("http://v2.mall.example/page/ad/spring", SPUtil.get(context, "AD_URL", ""));
    }

    @Test
    public void tappingTheCachedAdOpensItAndNavigationWaitsForTheReturn() {
        SPUtil.put(context, "AD_PATH", "file:///ads/spring.png");
        SPUtil.put(context, "AD_URL", "http://v2.mall.example/page/ad/spring");
        // No time passes after setup, so the tap on the cached ad happens before the splash moves
        // on.
        ActivityController<LanucherActivity> splash = Robolectric.buildActivity(LanucherActivity.class).setup();
        splash.get().findViewById(R.id.img_ad).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://v2.mall.example/page/ad/spring", web.getStringExtra("URL"));
        // Six seconds pass while the ad page is in front, and no other activity may start during
        // that time.
        pass(Duration.ofSeconds(6));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Going through pause and resume, as when returning from the ad page, is what lets
        // navigation continue to the intro.
        splash.pause().resume();
        next(IntroActivity.class);
    }

    @Test
    public void userWithoutPhoneIsSentToBindIt() {
        // This seeded account has no phone number, so the launch must route it to
        // BindPhoneActivity.
        signedIn("nophone@example.com");
        launch();
        next(BindPhoneActivity.class);
    }

    @Test
    public void userWithPhoneReachesHome() {
        signedIn("13800000001");
        launch();
        next(HomeActivity.class);
    }

    @Test
    public void signedOutUserReachesLogin() {
        SPUtil.put(context, AppUtil.FIRST_TIME, false);
        launch();
        next(LoginActivity.class);
    }

    @Test
    public void rejectedTokenSignsTheUserOut() {
        SPUtil.put(context, AppUtil.FIRST_TIME, false);
        // This token is one the server does not accept.
        UserApi.saveToken(context, "expired");
        launch();
        next(LoginActivity.class);
        // The rejected token must be cleared from storage as the user is sent to log in.
        assertEquals("", UserApi.getToken(context));
        // One more second of looper time checks that nothing starts after the login screen.
        pass(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
