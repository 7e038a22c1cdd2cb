/*
 * Robolectric tests for the main web screen, run against a local HTTP server on port 18774. The
 * server returns a PNG for paths ending in .png and otherwise a small HTML page that contains the
 * path. Each test stores settings pointed at that server, builds MainActivity, and drives the
 * WebView client and chrome callbacks, touch events and back presses directly. It then checks
 * loaded URLs, view visibility, dialogs, preferences, toasts and started intents. The Sonic engine
 * singleton is cleared before each test and two Myapplication statics after it, so tests cannot
 * see each other's state.
 */
package com.evvirix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.sonic.sdk.SonicEngine;
import com.zz.wzw.appcloud.R;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The main web screen (MainActivity + MainContentFragment), settings in place behind the expiry check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.FileImageDecoder.class)
public class MainScreenTest {
    static final String SITE = "http://127.0.0.1:18774";
    static HttpServer server;
    /**
     * Bytes of a bundled drawable. The server returns them for every .png path, and the image test
     * compares the saved file against them.
     */
    static byte[] png;
    MainActivity activity;
    MainContentFragment main;
    WebView web;
    WebViewClient client;
    String[] tabUrls;

    @BeforeClass
    public static void startServer() throws Exception {
        png = Files.readAllBytes(Paths.get("src/main/res/drawable/main_list.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18774), 0);
        // One handler serves every path, and the HTML body contains the path, so a test can tell
        // which page was fetched.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            boolean image = path.endsWith(".png");
            byte[] body = image ? png : ("<html><title>t</title>" + path + "</html>").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/html");
            // The body length is known up front, so a fixed-length response is sent and closing
            // the exchange completes it.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void freshEngine() {
        // SonicEngine keeps its instance in a static field. Nulling it means each test starts
        // without an engine left over from an earlier test.
        ReflectionHelpers.setStaticField(SonicEngine.class, "instance", null);
    }

    @After
    public void resetStatics() {
        // These statics outlive the activity, so they are reset to stop one test's menu or
        // pull-down setting from leaking into the next.
        Myapplication.pullDownEnabled = false;
        Myapplication.menuItems = null;
    }

    /** The stand-in's settings (pointed at this test's server) handed to the splash, then MainActivity. */
    void start(JSONObject reply) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("8600");
        // The default config uses port 18765; replacing that host text points every URL in the
        // config at this class's server.
        TestSupport.settingsInPlace(new JSONObject(reply.toString().replace("127.0.0.1:18765", "127.0.0.1:18774")));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        main = (MainContentFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        web = main.webView;
        client = shadowOf(web).getWebViewClient();
        // The tab URLs come from a resource array indexed from 0, while tabs are numbered from 1.
        tabUrls = activity.getResources().getStringArray(R.array.bottomUrl);
    }

    String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    String text(int id, View root) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheSiteWithTitleTabsAndDrawer() throws Exception {
        start(TestSupport.config());
        String home = SITE + "/index.html";
        assertEquals(home, lastUrl());
        // The session has prefetched the page once its page field is set. Only the first intercept
        // for the home URL is served from that prefetch; the second returns null, so the WebView
        // fetches normally.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(main.sonicSession, "page") != null);
        WebResourceResponse first = client.shouldInterceptRequest(web, home);
        assertTrue(new String(first.getData().readAllBytes(), "UTF-8").contains("/index.html"));
        assertNull(client.shouldInterceptRequest(web, home));

        // onPageFinished shows the title bar with the page title, and shows the five-tab bar with
        // its texts and icons.
        client.onPageFinished(web, home);
        assertEquals(View.VISIBLE, shown(R.id.titleLay));
        assertEquals(web.getTitle(), text(R.id.mainTitle, main.getView()));
        assertEquals(View.VISIBLE, shown(R.id.btmLay5));
        assertEquals(View.VISIBLE, shown(R.id.btmImg3));
        assertEquals("发现", text(R.id.btmTx3, main.getView()));
        // Tapping tab 2 loads tabUrls[1] and highlights that tab.
        activity.findViewById(R.id.btmLay2).performClick();
        assertEquals(tabUrls[1], lastUrl());
        assertTab(2);

        // The drawer list starts hidden; opening it shifts the content frame left by 260 pixels.
        assertEquals(View.GONE, shown(R.id.list_fragment));
        activity.findViewById(R.id.mainDraw).performClick();
        assertEquals(View.VISIBLE, shown(R.id.list_fragment));
        assertEquals(260, activity.findViewById(R.id.content_frame).getScrollX());
    }

    /** Tab n highlighted (icon and colour), every other tab normal. */
    void assertTab(int n) {
        // Icons are named btmimg_ plus a letter from a to e for tabs 1 to 5, then _t when selected
        // or _f otherwise. Passing n as 0 selects no tab, so every tab must look normal.
        for (int i = 1; i <= 5; i++) {
            ImageView icon = activity.findViewById(res("btmImg" + i, "id"));
            int drawable = res("btmimg_" + "abcde".charAt(i - 1) + (i == n ? "_t" : "_f"), "drawable");
            assertEquals("tab " + i, drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
            int colour = activity.getColor(i == n ? R.color.btmTextcolor_selected : R.color.btmTextcolor);
            assertEquals("tab " + i, colour, ((TextView) activity.findViewById(res("btmTx" + i, "id"))).getCurrentTextColor());
        }
    }

    /**
     * Looks a resource up by name. A missing name yields 0, so the assertion fails with the tab
     * number in its message.
     */
    int res(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @Test
    public void pageUrlHighlightsItsTabAndSettingsHideBars() throws Exception {
        JSONObject reply = TestSupport.config();
        // Setting title_display and app_side_display to 0 hides the title bar and the drawer
        // button.
        reply.getJSONObject("info").put("title_display", "0").put("app_side_display", "0");
        start(reply);
        // A tab URL with a query added still highlights its tab, here tab 4 for tabUrls[3].
        client.onPageFinished(web, tabUrls[3] + "?id=3");
        assertTab(4);
        // A page outside the tab list clears every highlight.
        client.onPageFinished(web, SITE + "/other.html");
        assertTab(0);
        assertEquals(View.GONE, shown(R.id.titleLay));
        assertEquals(View.GONE, shown(R.id.mainDraw));
    }

    @Test
    public void signedLinkWhenTheSiteIsListed() throws Exception {
        JSONObject reply = TestSupport.config();
        reply.getJSONObject("info").put("app_url", SITE + "/shop/index.html");
        reply.getJSONObject("info").getJSONArray("urlList").getJSONObject(0).put("web_url", "127.0.0.1");
        start(reply);
        // The expected hash is the MD5 of the string below, formatted as 32 lowercase hex digits
        // with leading zeros kept.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("000000000008600local-secret".getBytes("UTF-8"))));
        // Because the site is listed, the app_url path gains the device id and two more fields,
        // then the hash, then ?love.
        assertEquals(SITE + "/shop/8600/0/0000000000/" + md5 + "/?love", lastUrl());

        // On a member URL, onPageStarted stores the two path segments after member as userid and
        // time.
        client.onPageStarted(web, SITE + "/member/42/1700000000/home", null);
        assertEquals("42", main.prefs.getString("userid", ""));
        assertEquals("1700000000", main.prefs.getString("time", ""));
        // A login link is overridden and replaced with a login path that carries the device id and
        // a wxref query.
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/login/index"));
        assertEquals(SITE + "/login/8600/1/?wxref=mp.weixin.qq.com", lastUrl());
    }

    @Test
    public void linkRules() throws Exception {
        start(TestSupport.config());
        String home = lastUrl();
        // This ordinary page link is overridden and passed to NewUrlActivity in the newurl extra.
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/item.html#n"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SITE + "/item.html#n", next.getStringExtra("newurl"));
        assertEquals(home, lastUrl()); // the main page stays

        // A tel link is overridden and started as an intent that carries the URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(activity).getNextStartedActivity().getData());

        assertFalse(client.shouldOverrideUrlLoading(web, SITE + "/phone/index.php")); // no bid yet: the page itself loads
        // Once a URL brings a bid and timestamp, they are kept and added with uuid to later
        // phone/index.php links, including one under a subfolder.
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/phone/index.php?bid=7&timestamp=99"));
        assertEquals(SITE + "/phone/index.php?bid=7&timestamp=99&uuid=8600", lastUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/x/phone/index.php"));
        assertEquals(SITE + "/x/phone/index.php?bid=7&timestamp=99&uuid=8600", lastUrl());

        // A plain page loads in place and becomes the URL used for sharing.
        assertFalse(client.shouldOverrideUrlLoading(web, SITE + "/b.html"));
        assertEquals(SITE + "/b.html", main.shareUrl);
    }

    @Test
    public void backWalksHistoryErrorPageAndNoNetworkDialog() throws Exception {
        start(TestSupport.config());
        ShadowWebView history = shadowOf(web);
        // Two history entries let back step from b to a without leaving the screen.
        history.pushEntryToHistory(SITE + "/a.html");
        history.pushEntryToHistory(SITE + "/b.html");
        activity.onBackPressed();
        assertEquals(SITE + "/a.html", web.getUrl());
        assertFalse(activity.isFinishing());
        // When back would land on a login page, the activity finishes instead.
        history.pushEntryToHistory(SITE + "/login/in.html");
        history.pushEntryToHistory(SITE + "/c.html");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With no active network, the load error shows the bundled error page, and starting that
        // page raises the no-network dialog.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onPageStarted(web, SITE + "/c.html", null);
        client.onReceivedError(web, -2, "fail", SITE + "/c.html");
        assertEquals("file:///android_asset/wrong.html", lastUrl());
        client.onPageStarted(web, lastUrl(), null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有可用的网络，现在去设置网络？", text(R.id.dialog_message, dialog.getWindow().getDecorView()));
        // The dialog's button dismisses every shown dialog and opens the wireless settings.
        dialog.findViewById(R.id.dialog_button).performClick();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void pullPastTheHeaderReloadsAndShowsTheResult() throws Exception {
        start(TestSupport.config());
        PullToRefreshLayout pull = main.refreshLayout;
        TextView state = pull.findViewById(R.id.state_tv);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks(); // the reload ends as on a device
        pageLoaded(SITE + "/b.html");
        // A 400 pixel pull reloads the current page and shows the success text; after a second the
        // layout springs back to the idle text.
        drag(pull, 400);
        assertEquals(SITE + "/b.html", lastUrl());
        TestSupport.waitFor(() -> "刷新成功".equals(state.getText().toString()));
        assertEquals("刷新成功", text(R.id.state_tv, pull));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> pull.pullDownY == 0);
        assertEquals("下拉刷新", text(R.id.state_tv, pull));

        // A 40 pixel pull is too short: the layout springs back with no reload, so the last loaded
        // URL is still b.html.
        pageLoaded(SITE + "/c.html");
        drag(pull, 40);
        TestSupport.waitFor(() -> pull.pullDownY == 0);
        assertEquals(SITE + "/b.html", lastUrl());

        // Once canPullDown is 0 and a scroll change is reported, a long drag leaves pullDownY at
        // 0.
        main.prefsEditor.putString("canPullDown", "0").apply();
        ((ScrollWebView) web).scrollListener.onScrollChanged(0, 0, 0, 0);
        drag(pull, 400);
        assertEquals(0f, pull.pullDownY, 0f);
    }

    /** A plain page load ends: its result tip shows for a second, then goes. */
    void pageLoaded(String url) throws Exception {
        client.onPageFinished(web, url);
        // Progress 100 is reported as well as page finished, because the result tip follows both.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> "下拉刷新".equals(text(R.id.state_tv, main.refreshLayout)));
    }

    /** A finger pulls down by dy and lets go. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            // Down at y 10, then a move to 10 plus dy, then up at the same point; x stays at 100
            // throughout.
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 100, 10 + step[1] * dy, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void longPressSavesTheImageAndPageDialogs() throws Exception {
        start(TestSupport.config());
        // Port 1 on localhost refuses the download, so the save fails. The loop below idles the
        // looper several times to let the failure settle before checking that no toast appeared.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://127.0.0.1:1/img/gone.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        press(AlertDialog.BUTTON_POSITIVE);
        for (int i = 0; i < 8; i++) { // the download fails: nothing is said to be saved
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, SITE + "/img/pic.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        press(AlertDialog.BUTTON_POSITIVE);
        // The served image is written to the app's folder in external storage and inserted into
        // the media store under its file name.
        TestSupport.waitFor(() -> "图片保存图库成功".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), Myapplication.appSuffix + "/pic.png");
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
        assertEquals("pic.png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The chrome client handles the alert itself and shows it in its own dialog, with a fixed
        // title and the page's message.
        assertTrue(chrome.onJsAlert(web, SITE, "hello", new JsResult(r -> { })));
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("云应用 hello", alert.getTitle() + " " + alert.getMessage());

        // A geolocation prompt grants the origin when the positive button is pressed and refuses
        // it on the negative button.
        Object[] geo = new Object[2];
        chrome.onGeolocationPermissionsShowPrompt(SITE, (origin, allow, retain) -> { geo[0] = origin; geo[1] = allow; });
        press(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new Object[] {SITE, true}, geo);
        chrome.onGeolocationPermissionsShowPrompt(SITE, (origin, allow, retain) -> geo[1] = allow);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(false, geo[1]);

        // A cancelled chooser passes null to the callback, while a picked image arrives as a
        // one-element array.
        Uri[][] picked = {{}};
        chrome.onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
        chrome.onShowFileChooser(web, uris -> picked[0] = uris, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri pic = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pic));
        assertArrayEquals(new Uri[] {pic}, picked[0]);
    }
}
