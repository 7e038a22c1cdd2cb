/*
 * Robolectric tests that open MainActivity with stored settings, take the WebView's appcloud
 * JavaScript interface and call it as page script would. Each test checks the effects: javascript:
 * callbacks loaded into the WebView, started intents, dialogs, preferences and the push alias. The
 * helpers build the screen, poll for a loaded URL and read the fragment's result dialog. Device id
 * 860001 is set on the telephony shadow before setup, so URLs and callbacks that carry the id are
 * predictable.
 */
package com.evvirix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zz.wzw.appcloud.R;
import com.zz.wzw.appcloud.alipay.AlipayActivity;
import com.zz.wzw.cloud180929544.wxapi.simcpux.PActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The main page's bridge `appcloud`, called as the page calls it, behind the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Home page of the test config. The notify URLs the payment tests expect use the same host and
     * port.
     */
    static final String HOME = "http://127.0.0.1:18765/index.html";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MainContentFragment fragment;
    ShadowWebView web;

    @After
    public void reset() {
        // The WeChat-installed flag is static on the factory, so it is cleared after each test so
        // that no later test sees WeChat as installed.
        WXAPIFactory.setWXAppInstalled(false);
    }

    /**
     * Grants the requested runtime permissions, then stores the default settings, then builds the
     * screen.
     */
    private JsBridge open(String... grants) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grants);
        TestSupport.settingsInPlace(TestSupport.config());
        return main();
    }

    /**
     * The device id is set on the activity's TelephonyManager before setup runs the lifecycle. The
     * returned bridge is the object the WebView registered under the name appcloud.
     */
    private JsBridge main() {
        controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
        activity = controller.setup().get();
        fragment = (MainContentFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        web = shadowOf((WebView) fragment.webView);
        return (JsBridge) web.getJavascriptInterface("appcloud");
    }

    /**
     * Polls until the WebView's last loaded URL equals url, then asserts it, so a mismatch reports
     * both values.
     */
    private void loads(String url) throws InterruptedException {
        TestSupport.waitFor(() -> url.equals(web.getLastLoadedUrl()));
        assertEquals(url, web.getLastLoadedUrl());
    }

    /**
     * Removes and returns the next started intent, or null when none is left, so each call
     * consumes one start.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Also fails when the started component is not the expected class.
     */
    private Intent started(Class<?> target) {
        Intent intent = started();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the message view of the fragment's latest result dialog.
     */
    private String dialogText() {
        return ((TextView) fragment.resultDialog.getWindow().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Presses a button on the latest dialog, then runs pending main-looper work so that the
     * button's effects land before the next assertion.
     */
    private static void click(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the four order extras with | in the order orderId, goodsName, Price, notify_url, so a
     * single equality checks all of them.
     */
    private static String order(Intent i) {
        return String.join("|", i.getStringExtra("orderId"), i.getStringExtra("goodsName"), i.getStringExtra("Price"), i.getStringExtra("notify_url"));
    }

    /**
     * The recognizer dialog appears asynchronously, so the test waits for it. The text confirmed
     * with OK must come back as the argument of the named callback.
     */
    @Test
    public void voiceInputComesBackToThePageCallback() throws Exception {
        open(Manifest.permission.RECORD_AUDIO).voiceRec("onVoice");
        RecognizerDialog dialog = fragment.recognizerDialog;
        TestSupport.waitFor(dialog::isShowing);
        dialog.getEditText().setText("你好");
        dialog.getOkButton().performClick();
        loads("javascript:onVoice('你好')");
    }

    @Test
    public void everyGatedMethodOnlyShowsNotOpenedWhenItsSettingIsOff() throws Exception {
        JSONObject reply = TestSupport.config();
        // Each feature is switched off by setting its name plus _permission to 0 in the profile.
        for (String name : new String[] {"alipay", "wxpay", "qqlogin", "wxlogin", "yscan", "share", "voice", "gps"}) {
            reply.getJSONObject("info").getJSONObject("profile").put(name + "_permission", "0");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestSupport.settingsInPlace(reply);
        JsBridge b = main();
        // The calls follow the same order as the feature names above, one per gated bridge method.
        Runnable[] calls = {() -> b.PullAlipay("g", "o1", "1"), () -> b.SetWxPay("g", "o1", "1"), () -> b.qqLogin("http://127.0.0.1/q"),
            () -> b.wxLogin("t", "http://127.0.0.1/w"), () -> b.scan("cb"), () -> b.appShare("t", "c", "http://127.0.0.1/u", "i"),
            () -> b.voiceRec("cb"), () -> b.getGps("cb")};
        for (Runnable call : calls) {
            // assertNotSame proves that each call opened a new dialog instead of leaving the
            // previous call's dialog showing.
            AlertDialog before = fragment.resultDialog;
            call.run();
            assertNotSame(before, fragment.resultDialog);
            assertEquals("您还没有开通此功能，请先开通后再次使用", dialogText());
        }
        // Idling first lets any posted work run, so a late start, callback name or stored
        // auth_type would show up in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started());
        assertEquals("", fragment.callbackName);
        assertFalse(fragment.prefs.contains("auth_type"));
    }

    @Test
    public void deniedVoicePermissionOffersTheSettingsOnOkAndLeavesOnCancel() throws Exception {
        JsBridge b = open();
        fragment.onRequestPermissionsResult(100, new String[0], new int[0]); // an interrupted request counts as denied
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the first denial, the negative button finishes the activity without starting
        // anything.
        denyVoice(b);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started());
        assertTrue(activity.isFinishing());
        // The same activity is denied a second time; this time the positive button opens this
        // app's details page in system settings.
        denyVoice(b);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + activity.getPackageName(),
                settings.getAction() + " " + settings.getDataString());
    }

    /**
     * Robolectric delivers the permission request as a started intent. Answering that intent with
     * a denied result stands for the user refusing microphone access.
     */
    private void denyVoice(JsBridge b) {
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        b.voiceRec("onVoice");
        Intent request = started();
        assertArrayEquals(audio, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(activity).receiveResult(request, -1, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, audio)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void getGpsReportsThePlatformLocationAndSurvivesAFailedFix() throws Exception {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JsBridge b = open(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The callback receives longitude first, then latitude, then an empty third argument.
        b.getGps("onGps");
        loads("javascript:onGps('116.4','39.9','')");

        // With no last known fix, the call must still reach the callback and end with an empty
        // third argument.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        b.getGps("onNoFix");
        TestSupport.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:onNoFix("));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith(",'')"));
    }

    @Test
    public void deviceIdGoTopAndPushAlias() throws Exception {
        JsBridge b = open();
        b.getUuid("onId");
        loads("javascript:onId('860001')");
        // goTop loads the home page and hides the title bar. History is cleared only after a
        // delay, so the looper is advanced 600 ms before that check.
        b.goTop();
        loads(HOME);
        assertFalse(fragment.titleBarArea.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(web.wasClearHistoryCalled());
        // registerJiguang sets the push alias. clearSession then removes bid and timestamp from
        // the preferences and resets the alias to empty.
        b.registerJiguang("u7");
        assertEquals("u7", JPushInterface.getAlias());
        fragment.prefsEditor.putString("bid", "b1").putString("timestamp", "t1").apply();
        b.clearSession();
        assertFalse(fragment.prefs.contains("bid") || fragment.prefs.contains("timestamp"));
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void wxLoginPayAndShareHandOnTheirArguments() throws Exception {
        JsBridge b = open();
        // wxLogin stores its type and redirect URL first. With WeChat not installed, a dialog then
        // offers WeChat's market page.
        b.wxLogin("login", "http://127.0.0.1/wx");
        assertEquals("login http://127.0.0.1/wx", fragment.prefs.getString("auth_type", null) + " " + fragment.prefs.getString("redirectUrl", null));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.tencent.mm", started().getDataString());

        // PullAlipay starts AlipayActivity with the order extras and an alipay_notify URL on the
        // site's host.
        b.PullAlipay("goods", "o1", "9.9");
        assertEquals("o1|goods|9.9|http://127.0.0.1:18765/alipay_notify", order(started(AlipayActivity.class)));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // With WeChat not installed, SetWxPay shows a new dialog and starts nothing.
        b.SetWxPay("goods", "o2", "1.5");
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(started());

        // appShare starts a chooser that wraps a share intent. Its text is the content followed
        // directly by the link, with no separator between them.
        b.appShare("T", "desc", "http://127.0.0.1/l", "http://127.0.0.1/i.png");
        Intent sheet = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T|deschttp://127.0.0.1/l", sheet.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + sheet.getStringExtra(Intent.EXTRA_TEXT));

        // With WeChat marked as installed, a fresh screen is built, and SetWxPay starts PActivity
        // with the order extras and a wxpay_notify URL.
        WXAPIFactory.setWXAppInstalled(true);
        main().SetWxPay("goods", "o2", "1.5");
        assertEquals("o2|goods|1.5|http://127.0.0.1:18765/wxpay_notify", order(started(PActivity.class)));
    }

    @Test
    public void broadcastsMakeThePageLoadWhatTheirReceiverReads() throws Exception {
        open();
        Context app = RuntimeEnvironment.getApplication();
        controller.pause().resume(); // the receivers stay registered once
        // The receiver count is checked per action, and the action is named in the failure
        // message.
        for (String action : new String[] {"qrResult", "wxlogin", "qqlogin", "success", "alipaySuccess", "jiguangorder"}) {
            assertEquals(action, 1, shadowOf((Application) app).getReceiversForIntent(new Intent(action)).size());
        }
        // Seeding bid, timestamp and auth_type lets the test see wxlogin clear auth_type and
        // jiguangorder put bid and timestamp into the home URL.
        fragment.prefsEditor.putString("bid", "b1").putString("timestamp", "t1").putString("auth_type", "login").apply();
        app.sendBroadcast(new Intent("wxlogin").putExtra("redirectUrl", "http://127.0.0.1/wx"));
        loads("http://127.0.0.1/wx");
        assertFalse(fragment.prefs.contains("auth_type"));
        app.sendBroadcast(new Intent("qqlogin").putExtra("qq_redirectUrl", "http://127.0.0.1/qq"));
        loads("http://127.0.0.1/qq");
        app.sendBroadcast(new Intent("success"));
        // The WeChat pay result arrives as success and reloads home with wxpay=return;
        // alipaySuccess does the same with alipay=return.
        loads(HOME + "?wxpay=return");
        app.sendBroadcast(new Intent("alipaySuccess"));
        loads(HOME + "?alipay=return");
        app.sendBroadcast(new Intent("jiguangorder").putExtra("orderid", "9"));
        // The URL carries the stored bid and timestamp, then the device id, then the broadcast's
        // orderid, in that order.
        loads(HOME + "?bid=b1&timestamp=t1&uuid=860001&orderid=9");
        app.sendBroadcast(new Intent("qrResult").putExtra("result", "R"));
        // qrResult puts its text into the result dialog once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("R", dialogText());
    }

    @Test
    public void voicePartsAreJoinedInOrderAndEscapedForTheCallback() throws Exception {
        open(Manifest.permission.RECORD_AUDIO).voiceRec("onVoice");
        // The listener is fed results directly, without the dialog, and each result is numbered by
        // sn.
        SpeechRecognizerListener listener = new SpeechRecognizerListener(fragment);
        // Only the first candidate w of each ws entry counts, so x is dropped. An entry with no cw
        // adds nothing.
        listener.onResult(new RecognizerResult("{'sn':1,'ws':[{'cw':[{'w':'今天'},{'w':'x'}]},{'cw':[{'w':'天气'}]}]}"), false);
        listener.onResult(new RecognizerResult("{'sn':2,'ws':[{'cw':[{'w':'好'}]},{'no':1}]}"), false);
        // The last part is marked final by true and carries a quote, a backslash and a newline.
        // Each of these must be escaped so the callback argument stays a valid JavaScript string.
        listener.onResult(new RecognizerResult("{'sn':3,'ws':[{'cw':[{'w':\"it's a\\\\b\\nc\"}]}]}"), true);
        // The quote becomes backslash-quote, the backslash is doubled, and the newline becomes
        // backslash-n.
        loads("javascript:onVoice('今天天气好it\\'s a\\\\b\\nc')");
    }
}
