/*
 * Robolectric tests that drive the X5 web screen and the QR scan screen by firing web view client
 * callbacks and clicks, then checking loaded URLs, shown views and started intents. Because the X5
 * core is absent on the host, top() digs the Android WebView out of the newest page container so
 * its ShadowWebView can replay page events. Link handling covers pushing and popping pages,
 * dialing, opening the publish screen and choosing the share picture. The scan test writes real QR
 * images with ZXing and hands them back as picker results.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.index.QRScanActivity;
import com.telrizo.saniclean.user.PublishActivity;
import com.telrizo.saniclean.user.UserApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

public class WebTest extends CatalogTestBase {

    /**
     * The starting product page (id 1001). The tests also expect it as the title after load and as
     * the url parameter of the share link.
     */
    private static final String PAGE = MALL + "shop_pro?id=1001";

    /** The Android web view the X5 view renders with (the X5 core is not installed on the host). */
    private static WebView top(X5WebActivity screen) {
        FrameLayout pages = screen.findViewById(R.id.flt_web);
        // Each page sits in its own container in flt_web, and the newest is the last child. After
        // a link pushes a second page this returns the new page's view, and after going back it
        // returns the first again.
        return (WebView) ((ViewGroup) pages.getChildAt(pages.getChildCount() - 1)).getChildAt(0);
    }

    private static ShadowWebView shadow(X5WebActivity screen) {
        return shadowOf(top(screen));
    }

    @Test
    public void webScreenLoadsStacksPagesShowsTitleAndProgressAndGoesBack() {
        signIn();
        X5WebActivity screen = open(X5WebActivity.class, "URL", PAGE);
        assertEquals(PAGE, shadow(screen).getLastLoadedUrl());
        // Progress 40 must show the bar and 100 must hide it. The two calls run in this order
        // against the same bar.
        shadow(screen).getWebChromeClient().onProgressChanged(top(screen), 40);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
        shadow(screen).getWebChromeClient().onProgressChanged(top(screen), 100);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        // Finishing the load sets the title to the URL and then loads a javascript: URL that sets
        // APP_DATA with the user's id. That is why the last loaded URL is checked right after.
        shadow(screen).getWebViewClient().onPageFinished(top(screen), PAGE);
        assertEquals(PAGE, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadow(screen).getLastLoadedUrl().startsWith("javascript:APP_DATA = {uId:"));

        String next = MALL + "shop_index?id=101";
        // A link inside the mall opens as a new stacked page, not in place, so the child count
        // goes from 1 to 2.
        shadow(screen).getWebViewClient().shouldOverrideUrlLoading(top(screen), next);
        FrameLayout pages = screen.findViewById(R.id.flt_web);
        assertEquals(2, pages.getChildCount());
        assertEquals(next, shadow(screen).getLastLoadedUrl());
        screen.findViewById(R.id.tv_back).performClick();
        assertEquals(1, pages.getChildCount());
        screen.findViewById(R.id.img_share).performClick();
        // The share comes after going back, so it carries the first page (PAGE), not next.
        assertTrue(shareTo(R.id.btn_share_qzone).getStringExtra(Intent.EXTRA_TEXT).endsWith("?url=" + PAGE));
        screen.findViewById(R.id.tv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOutsidePageIsNotGivenTheUsersToken() {
        signIn();
        X5WebActivity screen = open(X5WebActivity.class, "URL", PAGE);
        String outside = "http://outside.example/news";
        shadow(screen).getWebViewClient().shouldOverrideUrlLoading(top(screen), outside);
        shadow(screen).getWebViewClient().onPageFinished(top(screen), outside);
        // The outside host is loaded and finished like a mall page. The check is that no later
        // injected URL contains the signed-in user's token.
        assertFalse(shadow(screen).getLastLoadedUrl().contains(UserApi.getToken(context)));
    }

    @Test
    public void webLinksDialOpenPublishingAndSetTheSharePicture() {
        signIn();
        X5WebActivity screen = open(X5WebActivity.class, "URL", PAGE);
        shadow(screen).getWebViewClient().shouldOverrideUrlLoading(top(screen), "tel://4001234567");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());
        shadow(screen).getWebViewClient().shouldOverrideUrlLoading(top(screen), "wjw://make_add");
        assertEquals(1, started(PublishActivity.class).getIntExtra("TYPE", 0));
        shadow(screen).getWebViewClient().shouldOverrideUrlLoading(top(screen), "wjw://buy_add");
        Intent buy = started(PublishActivity.class);
        assertEquals(2, buy.getIntExtra("TYPE", 0));
        assertTrue(buy.getBooleanExtra("URL", false));

        shadow(screen).getWebViewClient().shouldOverrideUrlLoading(top(screen), "img://http://img.example/pro/1001.jpg");
        screen.findViewById(R.id.img_share).performClick();
        Intent shared = shareTo(R.id.btn_share_qzone);
        assertEquals(Uri.parse("http://img.example/pro/1001.jpg"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text is three lines: the page, a fixed caption, and the mall share link ending
        // in ?url= plus the page.
        assertEquals(PAGE + "\n来自示例商城的分享\nhttp://v2.mall.example/page?url=" + PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A PNG of a QR code holding text, or of no code when text is null. */
    private static String png(String text) throws Exception {
        // With null text the matrix is a blank 200×200 with no modules set, so the image is all
        // white and holds no code to decode.
        BitMatrix code = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // Set modules become black pixels and all others white. get(x, y) takes the column first,
        // matching setRGB.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        // The file is not deleted here, because its path must stay readable while the scan screen
        // decodes it.
        File file = File.createTempFile("scan", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** The scan screen takes a picture through the picker (the camera) and gets back the file. */
    private void takePicture(QRScanActivity scan, String path) {
        // The scan screen must already have started the picker. Its result is delivered as
        // RESULT_OK with a one-item path list under EXTRA_SELECT_IMAGES.
        Intent picker = started(ImagePickerActivity.class);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(path));
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, picked));
    }

    @Test
    public void scanOpensTheDecodedLinkOrAsksForOne() throws Exception {
        signIn();
        // A result passed in with surrounding spaces opens the trimmed link, and the scan screen
        // finishes.
        QRScanActivity decoded = open(QRScanActivity.class, QRScanActivity.SCAN_RESULT, " http://v2.mall.example/page/ad/qr ");
        assertEquals("http://v2.mall.example/page/ad/qr", page());
        assertTrue(decoded.isFinishing());

        QRScanActivity scanned = open(QRScanActivity.class);
        takePicture(scanned, png(P + "ad/scan"));
        assertEquals(P + "ad/scan", page());
        assertTrue(scanned.isFinishing());

        QRScanActivity typed = open(QRScanActivity.class);
        // A blank picture gives the empty-scan toast and starts nothing. Tapping open with an
        // empty field gives the same toast, and a typed link is then opened.
        takePicture(typed, png(null));
        assertEquals(typed.getString(R.string.act_qr_scan_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(typed).getNextStartedActivity());
        typed.findViewById(R.id.btn_open).performClick();
        assertEquals(typed.getString(R.string.act_qr_scan_empty), ShadowToast.getTextOfLatestToast());
        enter(typed.findViewById(R.id.et_qr_link), P + "help");
        assertEquals(P + "help", page());
    }
}
