/*
 * Robolectric tests for NewUrlActivity, the web screen a link ending in #n opens through its
 * "newurl" extra. A loopback HttpServer on port 18777 answers every path with the bytes of
 * menu.png, so image saves and the signed and login links have a live host behind them. Each test
 * calls open(), which puts the settings in place, fixes the fake device id and runs the activity's
 * lifecycle. It then drives the page's JsBridge2 "appcloud" interface, key presses, broadcasts and
 * the chrome client. Results are read back as the web view's last loaded URL, where bridge
 * callbacks show up as "javascript:" calls that waitFor polls for.
 */
package com.evvirix.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zz.wzw.appcloud.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The second web screen, started as a page's #n link starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.FileImageDecoder.class)
public class NewUrlScreenTest {
    /**
     * SITE must match the port startSite binds. DEVICE is the id set on the shadow
     * TelephonyManager, and it is expected verbatim in the signed and login URLs.
     */
    static final String SITE = "http://127.0.0.1:18777", PAGE = SITE + "/page.html#n", DEVICE = "865000000000007";
    /**
     * SIGNED is PHONE with a bid and timestamp. The signing test expects it to be rewritten to
     * SIGNED + "&uuid=" + DEVICE and to be remembered for a later bare PHONE load.
     */
    static final String PHONE = SITE + "/phone/index.php", SIGNED = PHONE + "?bid=42&timestamp=1700000000";
    static HttpServer site;

    @BeforeClass
    public static void startSite() throws IOException {
        // The file is read once and served for every request, so the fixed length passed to
        // sendResponseHeaders always equals the body written.
        byte[] png = Files.readAllBytes(Paths.get("stubs/configserver/www/menu.png"));
        // Backlog 0 lets the system pick its default. The fixed port means startSite fails with an
        // IOException if another process already holds it.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 18777), 0);
        site.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            // Closing the exchange ends the response. Without it the client would wait for more of
            // the body.
            ex.close();
        });
        site.start();
    }

    @AfterClass
    public static void stopSite() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        site.stop(0);
    }

    /** The settings in place, then the screen started with the extra MainContentWebViewClient gives a #n link. */
    static ActivityController<NewUrlActivity> open(JSONObject reply, String link) {
        // The settings and device id are set before setup() drives creation, start and resume, so
        // anything the screen reads at that time already sees them.
        TestSupport.settingsInPlace(reply);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        Intent intent = new Intent(app, NewUrlActivity.class).putExtra("newurl", link);
        return Robolectric.buildActivity(NewUrlActivity.class, intent).setup();
    }

    static JsBridge2 bridge(NewUrlActivity a) {
        return (JsBridge2) shadowOf(a.webView).getJavascriptInterface("appcloud");
    }

    static String loaded(NewUrlActivity a) {
        // Every loadUrl counts, including the "javascript:" callback calls, so this is how
        // callbacks are observed.
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    static String called(NewUrlActivity a, String callback) throws InterruptedException {
        // The wait ends on the first load starting with the callback's name. The full URL is
        // returned so the test can compare its arguments exactly.
        TestSupport.waitFor(() -> loaded(a).startsWith("javascript:" + callback));
        return loaded(a);
    }

    static void history(NewUrlActivity a, int pages) { // can go back pages - 1 times
        for (int i = 0; i < pages; i++) {
            // Entries are named 0.html, 1.html and so on, only so that each push is a distinct
            // URL.
            shadowOf(a.webView).pushEntryToHistory(SITE + "/" + i + ".html");
        }
    }

    static void back(NewUrlActivity a) {
        // onKeyDown is called directly rather than dispatched, so its boolean return can be
        // asserted.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void idle() {
        // This runs the tasks queued on the main looper, such as broadcast deliveries and posted
        // UI work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkOpensTheScreenWhosePageUsesTheBridge() throws Exception {
        ActivityController<NewUrlActivity> screen = open(TestSupport.config(), PAGE);
        NewUrlActivity a = screen.get();
        assertEquals(PAGE, loaded(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleLay).getVisibility());

        // With both permissions granted up front, voiceRec and getGps go straight to work instead
        // of asking.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge(a).voiceRec("said");
        TestSupport.waitFor(() -> a.recognizerDialog.isShowing());
        a.recognizerDialog.getEditText().setText("你好");
        a.recognizerDialog.getOkButton().performClick();
        assertEquals("javascript:said('你好')", called(a, "said"));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        bridge(a).getGps("where");
        // The callback receives longitude first, then latitude, then an empty third argument:
        // 114.25, 30.5, ''.
        assertEquals("javascript:where('114.25','30.5','')", called(a, "where"));
        bridge(a).scan("code");
        // -1 is the value of Activity.RESULT_OK. The scan's text travels in the "result" extra.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1, new Intent().putExtra("result", "abc"));
        assertEquals("javascript:code('abc')", called(a, "code"));
        // The value is held in an array so the chooser callback lambda can assign to it.
        Uri[][] picked = {{}};
        for (Uri file : new Uri[] {null, Uri.parse("content://media/external/images/2")}) { // cancelled, then picked
            shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, uris -> picked[0] = uris, null);
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
                    file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, file == null ? null : new Intent().setData(file));
            // A cancelled chooser hands the callback null, and a picked file hands it a
            // one-element array.
            assertArrayEquals(file == null ? null : new Uri[] {file}, picked[0]);
        }

        shadowOf(a.webView).getWebChromeClient().onProgressChanged(a.webView, 100); // the load ends: its result tip shows, then goes
        // Advancing one second lets the delayed hiding of the result tip run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> "下拉刷新".equals(((TextView) a.findViewById(R.id.state_tv)).getText().toString()));
        // There are 21 events in total, at y = 10, 50, …, 810: a DOWN at 10, 19 MOVEs and an UP at
        // 810, which is an 800-pixel pull.
        for (int y = 10; y <= 810; y += 40) { // pull down
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 810 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, y, 0));
        }
        assertEquals(PAGE, loaded(a));
        screen.pause().resume(); // the receivers stay registered once
        for (String action : new String[] {"qrResult", "wxlogin", "qqlogin", "success", "alipaySuccess"}) {
            // Exactly one receiver per action, checked after a pause and resume, so registering
            // again on resume must not add duplicates.
            assertEquals(action, 1, shadowOf(a.getApplication()).getReceiversForIntent(new Intent(action)).size());
        }
        // The payment actions expect a URL on port 18765 whatever extra they carry, while the qq
        // and wx actions expect the URL from their named extra.
        String[][] returns = {{"alipaySuccess", "", "http://127.0.0.1:18765/index.html?alipay=return"},
            {"success", "", "http://127.0.0.1:18765/index.html?wxpay=return"},
            {"qqlogin", "qq_redirectUrl", SITE + "/qq"}, {"wxlogin", "redirectUrl", SITE + "/wx"}};
        for (String[] r : returns) { // action, extra, the URL its receiver loads
            a.sendBroadcast(new Intent(r[0]).putExtra(r[1], r[2]));
            idle();
            assertEquals(r[2], loaded(a));
        }
        a.sendBroadcast(new Intent("qrResult").putExtra("result", "xyz"));
        idle();
        // A scan result arriving by broadcast is shown as text in the message dialog rather than
        // loaded.
        assertEquals("xyz", ((TextView) a.messageDialog.findViewById(R.id.dialog_message)).getText().toString());
        a.messageDialog.findViewById(R.id.dialog_button).performClick();
        assertFalse(a.messageDialog.isShowing());

        // The hit test reports an image on SITE, so the long click offers to save it. The server
        // then supplies the bytes.
        shadowOf(a.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, SITE + "/pic7.png"));
        shadowOf(a.webView).getOnLongClickListener().onLongClick(a.webView);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
        // The saved row's display name is the last path segment of the image URL.
        assertEquals("pic7.png", shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));

        // The volume key is not consumed, so the system can still handle it.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // With no history pushed, a click on the title bar closes the screen.
        a.titleBarArea.performClick();
        assertTrue(a.isFinishing());
        bridge(a).getGps("late"); // the screen goes before the fix comes: the fix reaches no page
        screen.pause().stop().destroy();
        // Eight rounds of 50 ms sleeps plus idling give a late location fix about 400 ms in which
        // to arrive, if it were going to.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(loaded(a).startsWith("javascript:late"));
    }

    @Test
    public void backWalksHistoryButAPaymoneyPageCloses() throws Exception {
        NewUrlActivity a = open(TestSupport.config(), PAGE).get();
        // Three entries allow two steps back.
        history(a, 3);
        a.titleBarArea.performClick();
        back(a);
        // The title bar click and the first back key each step back once.
        assertEquals(2, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());

        JSONObject noTitle = TestSupport.config();
        // title_display "0" hides the title bar.
        noTitle.getJSONObject("info").put("title_display", "0");
        // A page under /paymoney/ is closed by back even though its history could step back once.
        NewUrlActivity pay = open(noTitle, SITE + "/paymoney/?love=1#n").get();
        assertEquals(View.GONE, pay.findViewById(R.id.titleLay).getVisibility());
        history(pay, 2);
        back(pay);
        assertEquals(0, shadowOf(pay.webView).getGoBackInvocations());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void signedLinksCarryTheDeviceIdAndLoginLinksOnlyWhenTheSiteIsListed() throws Exception {
        JSONObject listed = TestSupport.config();
        // The login rewrite only happens when the page's host matches this web_url in the first
        // urlList entry.
        listed.getJSONObject("info").getJSONArray("urlList").getJSONObject(0).put("web_url", "127.0.0.1");
        NewUrlActivity a = open(listed, PAGE).get();
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(a.webView, PHONE)); // no bid yet: the page itself loads
        // A PHONE link carrying bid is taken over and reloaded with &uuid=DEVICE appended.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, SIGNED));
        assertEquals(SIGNED + "&uuid=" + DEVICE, loaded(a));
        assertTrue(client.shouldOverrideUrlLoading(a.webView, SITE + "/login/"));
        // The login path becomes /login/<device id>/1/ followed by a wxref query.
        assertEquals(SITE + "/login/" + DEVICE + "/1/?wxref=mp.weixin.qq.com", loaded(a));

        NewUrlActivity phone = open(TestSupport.config(), PHONE).get(); // bid and timestamp stored above
        assertEquals(SIGNED + "&uuid=" + DEVICE, loaded(phone));
        // The default config does not list the host, so the login link loads as it is and the last
        // URL stays unchanged.
        assertFalse(shadowOf(phone.webView).getWebViewClient().shouldOverrideUrlLoading(phone.webView, SITE + "/login/"));
        assertEquals(SIGNED + "&uuid=" + DEVICE, loaded(phone));
    }

    @Test
    public void bridgeGoesHomeGoesBackSharesAndAsksForPermissions() throws Exception {
        NewUrlActivity a = open(TestSupport.config(), PAGE).get();
        bridge(a).goTop();
        idle();
        // goTop loads the home page on port 18765 and hides the title bar.
        assertEquals("http://127.0.0.1:18765/index.html", loaded(a));
        assertEquals(View.GONE, a.titleBarArea.getVisibility());
        // The history is only cleared after a delay, hence the 500 ms of idling before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(a.webView).wasClearHistoryCalled());

        bridge(a).appShare("T", "D", "http://u", "http://icon.png");
        Intent sheet = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Dhttp://u", sheet.getStringExtra(Intent.EXTRA_TEXT));
        bridge(a).SetWxPay("g", "1", "0.01");
        // Robolectric has no WeChat installed, so the pay call only offers a download prompt.
        assertEquals("您还没有安装微信客户端，现在去下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        bridge(a).voiceRec("said");
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a).getNextStartedActivity(); // the system's permission prompt
        // The request code is 100, and -1 is PackageManager.PERMISSION_DENIED. A refusal leads to
        // a dialog whose positive button opens the app's settings page and closes the screen.
        a.onRequestPermissionsResult(100, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());

        NewUrlActivity b = open(TestSupport.config(), PAGE).get();
        // Two entries mean goBackUrl steps back once, then closes the screen on the second call.
        history(b, 2);
        bridge(b).goBackUrl();
        idle();
        assertEquals(1, shadowOf(b.webView).getGoBackInvocations());
        assertFalse(b.isFinishing());
        bridge(b).goBackUrl();
        idle();
        assertTrue(b.isFinishing());
    }
}
