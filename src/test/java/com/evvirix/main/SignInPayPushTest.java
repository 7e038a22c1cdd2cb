/*
 * Robolectric tests for sign-in with QQ and WeChat, payment with WeChat Pay and Alipay, and push
 * handling, all started from the JsBridge that MainActivity's content fragment exposes to its
 * WebView. A ConfigServer on the class's port serves the config and also answers the WeChat token
 * and profile requests; some tests replace it or add an extra HttpServer. Each test starts the
 * main screen through page(), calls a bridge method, builds by hand the activities that were
 * launched (found with startedOf), feeds them the result an SDK would return, and checks the URL
 * the WebView last loaded or the toast shown. Signed redirects are checked with the local md5
 * helper, and reset() clears static flags and any extra server after each test.
 */
package com.evvirix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zz.wzw.appcloud.R;
import com.zz.wzw.appcloud.alipay.AlipayActivity;
import com.zz.wzw.cloud180929544.wxapi.WXEntryActivity;
import com.zz.wzw.cloud180929544.wxapi.WXPayEntryActivity;
import com.zz.wzw.cloud180929544.wxapi.simcpux.PActivity;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import configserver.ConfigServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** QQ and WeChat sign-in, WeChat and Alipay pay, push messages, behind the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class SignInPayPushTest {
    /**
     * Every expected signature is an MD5 over fields with SECRET appended; HOST is the
     * ConfigServer's base URL.
     */
    static final String SECRET = "local-secret", HOST = "http://127.0.0.1:18765/";
    static ConfigServer weChatSignIn; // and the config stand-in, at wx_api_url
    HttpServer server;

    @BeforeClass
    public static void startStandIn() {
        weChatSignIn = ConfigServer.start(18765);
    }

    @AfterClass
    public static void stopStandIn() {
        weChatSignIn.stop();
    }

    @After
    public void reset() {
        // These flags are static and would otherwise carry one test's installed or paid state into
        // the next.
        WXAPIFactory.setWXAppInstalled(false);
        PayTask.setPaid(false);
        // Only tests that create an extra server set this field; the profile test stops its own
        // and nulls the field.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void qqLoginBroadcastsTheSignedRedirectAndThePageLoadsIt() throws Exception {
        MainContentFragment page = page(TestSupport.config());
        String url = qqLogin(page, HOST + "qq", "OID");
        String userinfo = Uri.parse(url).getQueryParameter("userinfo");
        assertEquals("OID", new JSONObject(userinfo).getString("openid"));
        // The signature covers openid, the raw userinfo JSON and the secret, while the query
        // carries userinfo URL-encoded.
        assertEquals(HOST + "qq?openid=OID&userinfo=" + Uri.encode(userinfo) + "&sign=" + md5("OID" + userinfo + SECRET), url);

        String scheme = RuntimeEnvironment.getApplication().getString(R.string.qq_scheme); // a session still valid: no new login
        // The app id is the text after "tencent" in the qq_scheme resource; the +7 skips those
        // seven letters.
        Tencent session = Tencent.createInstance(scheme.substring(scheme.indexOf("tencent") + 7), RuntimeEnvironment.getApplication());
        session.setAccessToken("AT", "600");
        session.setOpenId("KEPT");
        bridge(page).qqLogin(HOST + "qq");
        // With a valid session already present, the activity redirects with the kept openid KEPT
        // and no onActivityResult is needed.
        Robolectric.buildActivity(QQloginActivity.class, startedOf(QQloginActivity.class)).setup();
        TestSupport.waitFor(() -> loaded(page).startsWith(HOST + "qq?openid=KEPT&"));
        assertTrue(loaded(page).startsWith(HOST + "qq?openid=KEPT&"));

        // Each pair is the response passed back and the toast expected; null stands for the user
        // backing out, sent as RESULT_CANCELED with no data.
        String[][] failures = {{"{}", "返回为空，登录失败！"}, {"not json", "授权出错！"}, {null, "授权取消！"}};
        for (String[] f : failures) {
            QQloginActivity qq = Robolectric.buildActivity(QQloginActivity.class, new Intent().putExtra("qq_redirectUrl", url)).setup().get();
            // The request code matches the one qqLogin uses, and each failure must still finish
            // the activity, as toastOf asserts.
            qq.onActivityResult(11101, f[0] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, f[0] == null ? null : new Intent().putExtra("key_response", f[0]));
            assertEquals(f[1], toastOf(qq));
        }
    }

    @Test
    public void weChatLoginFollowsCodeTokenAndUserInfoToTheSignedRedirect() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        MainContentFragment page = page(TestSupport.config());
        // An auth type of "0" makes the app load the signed redirect directly; other values post
        // to the site instead, as the last test shows.
        WXEntryActivity wx = wxLogin(page, "0", HOST + "wx?a=1");
        TestSupport.waitFor(() -> loaded(page).contains("/wx?"));
        String openid = openidOf(loaded(page));
        assertEquals(28, openid.length());
        // An existing query gets the parameters appended with "&", and the WeChat signature covers
        // only openid and secret, unlike QQ's.
        assertEquals(HOST + "wx?a=1&openid=" + openid + "&sign=" + md5(openid + SECRET), loaded(page));
        assertTrue(wx.isFinishing());

        // Error codes -2 and -4 each finish the entry activity with a toast of their own.
        assertEquals("发送取消", toastOf(weChatAnswers(-2)));
        assertEquals("发送被拒绝", toastOf(weChatAnswers(-4)));
    }

    @Test
    public void weChatProfileThatIsNotJsonStopsTheSignInWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        List<String> asked = new CopyOnWriteArrayList<>();
        // Background-thread exceptions are collected instead of lost, and the previous handler is
        // restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The config server must release the port before the replacement HttpServer can bind it.
        weChatSignIn.stop(); // WeChat's server answers the token, then a busy page for the profile
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/sns/")) {
                asked.add(path);
            }
            // Only a path ending in /access_token gets JSON; every other path, the profile
            // included, gets an HTML body.
            byte[] body = (path.endsWith("/access_token") ? "{\"openid\":\"O\",\"access_token\":\"A\"}" : "<html>busy</html>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            WXAPIFactory.setWXAppInstalled(true);
            MainContentFragment page = page(TestSupport.config());
            wxLogin(page, "0", HOST + "wx");
            // Two /sns/ requests are expected: the token first, then the profile.
            TestSupport.waitFor(() -> asked.size() == 2);
            // The pause and the idle give the profile parsing time to fail and to post anything to
            // the main looper before the checks.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/sns/userinfo", asked.get(1));
            assertEquals("[]", crashes.toString());
            assertFalse(loaded(page).contains("/wx"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.stop(0);
            server = null;
            // The static server is restarted so later tests and stopStandIn find it running.
            weChatSignIn = ConfigServer.start(18765);
        }
    }

    @Test
    public void weChatPayGoesToWeChatAndOnlyCodeZeroLoadsTheReturnPage() throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        MainContentFragment page = page(TestSupport.config());
        bridge(page).SetWxPay("goods", "prepay-1", "0.01");
        // Building PActivity is what makes WXPayEntryActivity start, whose intent is then replayed
        // with different error codes.
        Robolectric.buildActivity(PActivity.class, startedOf(PActivity.class)).setup();
        Intent answer = startedOf(WXPayEntryActivity.class);
        // As launched, the entry intent yields the cancel toast; a copy with -1 yields the failure
        // toast, and neither changes the page.
        assertEquals("取消支付！", toastOf(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get()));
        assertEquals("支付失败！", toastOf(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).putExtra("wx_errcode", -1)).setup().get()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loaded(page).endsWith("wxpay=return"));
        // Only error code 0 makes the page load the return URL.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(answer).putExtra("wx_errcode", 0)).setup();
        TestSupport.waitFor(() -> loaded(page).endsWith("wxpay=return"));
        assertEquals(HOST + "index.html?wxpay=return", loaded(page));
    }

    @Test
    public void alipaySignsTheOrderAndOnlyAPaidAnswerLoadsTheReturnPage() throws Exception {
        // A fresh 1024-bit RSA key is placed in the profile, Base64 of its encoded form, so the
        // order can be signed.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        JSONObject reply = TestSupport.config();
        reply.getJSONObject("info").getJSONObject("profile").put("alipay_rsa_private",
                Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
        MainContentFragment page = page(reply);
        bridge(page).PullAlipay("goods", "order-1", "0.01");
        Intent order = startedOf(AlipayActivity.class);
        AlipayActivity unpaid = Robolectric.buildActivity(AlipayActivity.class, order).setup().get();
        // Left unpaid, the activity finishes on its own with the cancel toast.
        TestSupport.waitFor(unpaid::isFinishing);
        assertEquals("用户取消", toastOf(unpaid));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(HOST + "index.html?alipay=return", loaded(page));

        // With the paid flag set, the same order intent now leads to the return page.
        PayTask.setPaid(true);
        Robolectric.buildActivity(AlipayActivity.class, order).setup();
        TestSupport.waitFor(() -> loaded(page).endsWith("alipay=return"));
        assertEquals(HOST + "index.html?alipay=return", loaded(page));
    }

    @Test
    public void pushOpensTheMessageAndAnOrderMessageLoadsTheOrderPage() throws Exception {
        JSONObject reply = TestSupport.config();
        MainContentFragment page = page(reply);
        // The push library's context is the main activity, set up when the main screen started.
        assertSame(page.getActivity(), JPushInterface.getContext());
        // A navigation to a URL with bid and timestamp is replayed; the order push then reuses
        // those values, building index.html?bid=B&timestamp=T&uuid=<deviceId>&orderid=77.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, HOST + "phone/index.php?bid=B&timestamp=T");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"orderid\":\"77\"}");
        TestSupport.waitFor(() -> loaded(page).endsWith("orderid=77"));
        assertEquals(HOST + "index.html?bid=B&timestamp=T&uuid=" + page.deviceId + "&orderid=77", loaded(page));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + HOST + "msg.html\"}");
        AloneActivity splash = Robolectric.buildActivity(AloneActivity.class, startedOf(AloneActivity.class)).create().get();
        // The splash receives the config reply by hand, and four seconds of looper time let its
        // delayed steps start MessageActivity with the pushed URL.
        new ConfigResponseHandler(splash).onSuccess(reply.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, startedOf(MessageActivity.class)).setup().get();
        assertEquals(HOST + "msg.html", shadowOf((WebView) message.findViewById(R.id.msgWebView)).getLastLoadedUrl());
    }

    @Test
    public void signsAndRedirectUrlsWithAndWithoutQuery() throws Exception {
        MainContentFragment page = page(TestSupport.config());
        // A redirect that already has a query gets openid appended with "&".
        assertTrue(qqLogin(page, HOST + "qq?a=1", "Q").startsWith(HOST + "qq?a=1&openid=Q&userinfo="));
        WXAPIFactory.setWXAppInstalled(true);
        wxLogin(page, "0", HOST + "wx");
        TestSupport.waitFor(() -> loaded(page).contains("/wx?"));
        String openid = openidOf(loaded(page));
        assertEquals(HOST + "wx?openid=" + openid + "&sign=" + md5(openid + SECRET), loaded(page));

        // auth_type other than 0: POST openid, result, sign to the site; redirect on the reply "success" only.
        List<String> posts = new CopyOnWriteArrayList<>();
        // A one-element array lets the handler's reply be switched between calls.
        String[] answer = {"fail"};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18779), 0);
        server.createContext("/auth", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The header length is the String length, which equals the byte count only because
            // both replies are ASCII.
            exchange.sendResponseHeaders(200, answer[0].length());
            exchange.getResponseBody().write(answer[0].getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        String site = "http://127.0.0.1:18779/auth";
        WXEntryActivity refused = wxLogin(page, "1", site + "?b=2");
        TestSupport.waitFor(() -> posts.size() == 1);
        JSONObject post = new JSONObject(posts.get(0));
        String result = post.getString("result"); // the user info from WeChat's sign-in stand-in
        assertEquals(openid, post.getString("openid"));
        assertEquals(openid, new JSONObject(result).getString("openid"));
        // The posted sign covers openid, the result JSON and the secret, while the redirect after
        // "success" signs only openid and secret.
        assertEquals(md5(openid + result + SECRET), post.getString("sign"));
        for (int i = 0; i < 20; i++) { // the reply's turn on the main looper: no broadcast may follow
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refused.isFinishing() || loaded(page).contains("/auth"));

        answer[0] = "success";
        wxLogin(page, "1", site);
        TestSupport.waitFor(() -> loaded(page).contains("/auth"));
        // On "success", the signed parameters are appended to the site URL, which here has no
        // query of its own.
        assertEquals(site + "?openid=" + openid + "&sign=" + md5(openid + SECRET), loaded(page));
    }

    /** The settings in place, the main screen started: its content fragment. */
    static MainContentFragment page(JSONObject reply) {
        TestSupport.settingsInPlace(reply);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content fragment is looked up through the framework fragment manager in
        // content_frame.
        return (MainContentFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    static JsBridge bridge(MainContentFragment page) {
        // The bridge is read back from the WebView under the interface name "appcloud".
        return (JsBridge) shadowOf(page.webView).getJavascriptInterface("appcloud");
    }

    static String loaded(MainContentFragment page) {
        // String.valueOf turns "nothing loaded yet" into the text "null", so startsWith and
        // contains never meet a null.
        return String.valueOf(shadowOf(page.webView).getLastLoadedUrl());
    }

    /** The page asks for QQ login and the QQ app hands the login back; the URL the page then loads. */
    static String qqLogin(MainContentFragment page, String redirectUrl, String openid) throws Exception {
        bridge(page).qqLogin(redirectUrl);
        QQloginActivity qq = Robolectric.buildActivity(QQloginActivity.class, startedOf(QQloginActivity.class)).setup().get();
        String response = new JSONObject().put("openid", openid).put("access_token", "AT").put("expires_in", "600").toString();
        qq.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("key_response", response));
        // The expected prefix is the redirect followed by "&" when it already has a query and by
        // "?" when it does not.
        TestSupport.waitFor(() -> loaded(page).startsWith(redirectUrl + (redirectUrl.contains("?") ? "&" : "?")));
        assertTrue(qq.isFinishing());
        return loaded(page);
    }

    /** The page asks for WeChat login and WeChat answers with a code; token and user info come from the stand-in. */
    static WXEntryActivity wxLogin(MainContentFragment page, String authType, String redirectUrl) {
        bridge(page).wxLogin(authType, redirectUrl);
        return weChatAnswers(0);
    }

    static String openidOf(String redirect) {
        // The openid is read between "openid=" (seven characters) and "&sign=", so sign must come
        // after openid in the URL.
        return redirect.substring(redirect.indexOf("openid=") + 7, redirect.indexOf("&sign="));
    }

    static WXEntryActivity weChatAnswers(int errCode) {
        // wx_type 1 with code "CODE" is the login answer; the error code decides success or one of
        // the failure toasts.
        Intent resp = new Intent().putExtra("wx_type", 1).putExtra("wx_errcode", errCode).putExtra("wx_code", "CODE");
        return Robolectric.buildActivity(WXEntryActivity.class, resp).setup().get();
    }

    static void push(String action, String extra) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside the app, and idling delivers it to the receivers
        // before returning.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity of that class (others started before it are passed over). */
    static Intent startedOf(Class<?> type) {
        Intent next;
        // Each call takes an intent off the queue, so intents passed over are gone; when the queue
        // runs dry, the method fails with AssertionError.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    static String toastOf(Activity finished) {
        assertTrue(finished.isFinishing());
        // The latest toast is app-wide, so this is simply the last toast shown, checked only after
        // the activity is known to be finishing.
        return ShadowToast.getTextOfLatestToast();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, …) keeps the value positive, and %032x pads with leading zeros so the
        // result is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
