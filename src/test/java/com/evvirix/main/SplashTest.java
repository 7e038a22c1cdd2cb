/*
 * Drives the AloneActivity splash under Robolectric with config replies built from
 * TestSupport.config(), handing them straight to ConfigResponseHandler.onSuccess instead of a
 * network call. A local HttpServer serves the start picture named in each reply and counts
 * requests in fetches, so a test can tell a fresh download from a stored copy. The tests read back
 * what the app wrote into the SharedPreferences file named by Myapplication.appSuffix and into
 * static fields of Myapplication, which setup and teardown clear because statics outlive each
 * test. Main-looper time moves only at idleFor and waitFor calls, so countdown ticks and delayed
 * moves happen at chosen points.
 */
package com.evvirix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.sun.net.httpserver.HttpServer;
import com.zz.wzw.appcloud.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash stores the settings, shows the start picture, counts down and skips on. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Started once for the class; the app_start_pic that reply() writes points every test at its
     * /start.png context.
     */
    static HttpServer pictures;
    /**
     * Requests to /start.png since the last resetCount; atomic because the server's own thread
     * increments it while the test thread reads it.
     */
    static final AtomicInteger fetches = new AtomicInteger();

    @BeforeClass
    public static void servePicture() throws Exception {
        // Read relative to the working directory, so the tests must run from the folder holding
        // stubs/; every request gets these same bytes.
        byte[] png = Files.readAllBytes(Paths.get("stubs/configserver/www/start.png"));
        // Port 18773 must match the URL in reply(); backlog 0 leaves the queue length to the
        // system default.
        pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 18773), 0);
        pictures.createContext("/start.png", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        pictures.start();
    }

    @AfterClass
    public static void stopPictures() {
        // Delay 0 closes at once without waiting for open exchanges.
        pictures.stop(0);
    }

    @Before
    public void resetCount() {
        // Each test counts from zero, so a check such as fetches == 1 means one download in this
        // test alone.
        fetches.set(0);
        Myapplication.menuItems = null;
    }

    @After
    public void resetStatics() {
        // Robolectric gives each test a fresh application but leaves static fields alone, so these
        // are cleared for the next test; the last test expects menuItems to stay null.
        Myapplication.menuItems = null;
        Myapplication.pullDownEnabled = false;
    }

    /**
     * A reply with expiry a day ahead whose picture is this class's server and whose
     * startPicModifyTime is the given value, which the splash stores as imageName and compares
     * before downloading again.
     */
    static JSONObject reply(String modifyTime) throws Exception {
        JSONObject reply = TestSupport.config();
        reply.getJSONObject("info").put("app_start_pic", "http://127.0.0.1:18773/start.png").put("startPicModifyTime", modifyTime);
        return reply;
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the app's settings file that onSuccess writes into.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Myapplication.appSuffix, 0);
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock forward and runs every task that falls due, which is how
        // the countdown's one-second ticks are stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The whole first launch: dialog and permission request, every setting stored, the downloaded
     * picture shown, then the countdown and MainActivity.
     */
    @Test
    public void launcherStoresTheSettingsShowsThePictureCountsDownAndSkipsToMain() throws Exception {
        JSONObject reply = reply("5");
        JSONObject info = reply.getJSONObject("info");
        // Keys whose real values the splash needs; every other string in info and profile becomes
        // key + "-value", so a stored value shows which key it came from (key k is stored as
        // "k-value").
        List<String> parsed = Arrays.asList("expires_time", "app_start_pic", "startPicModifyTime", "app_url", "pullrefresh_flag", "app_side_display");
        for (JSONObject part : new JSONObject[]{info, info.getJSONObject("profile")}) {
            for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                String key = it.next();
                if (part.get(key) instanceof String && !parsed.contains(key)) {
                    part.put(key, key + "-value");
                }
            }
        }
        info.put("urlList", new JSONArray("[{\"web_url\":\"example.org\"},{\"web_url\":\"127.0.0.1\"}]"));
        // Sets select_menu on the fifth side-menu entry, checked later as MenuItem.selectedIcon.
        info.getJSONArray("app_side_menu").getJSONObject(4).put("select_menu", "selected.png");

        // setup() runs create, start and resume, so the first dialog is already up; its msgbtn
        // leads to the permission request.
        AloneActivity splash = Robolectric.buildActivity(AloneActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.msgbtn).performClick();
        assertFalse(dialog.isShowing());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Both permissions go in one request with code 100, joined into one string so a single
        // assertion checks order and code.
        assertEquals(Manifest.permission.READ_PHONE_STATE + " " + Manifest.permission.WRITE_EXTERNAL_STORAGE + " 100",
                String.join(" ", asked) + " " + shadowOf(splash).getLastRequestedPermission().requestCode);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Both denied: the dialog shows again instead of the splash going on.
        splash.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(dialog.isShowing());
        splash.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        new ConfigResponseHandler(splash).onSuccess(reply.toString());

        SharedPreferences prefs = prefs();
        for (JSONObject part : new JSONObject[]{info, info.getJSONObject("profile")}) {
            for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                String key = it.next();
                // Only these three keys are stored under another name; every other key keeps its
                // own.
                String stored = key.equals("app_bottom_type") ? "app_bottom_icon" : key.equals("umeng_count_permission") ? "umeng_permission"
                        : key.equals("pullrefresh_flag") ? "canPullDown" : key;
                // The first three entries of parsed are not checked by this loop; app_url,
                // pullrefresh_flag and app_side_display keep real values and are still expected
                // stored as sent.
                if (part.get(key) instanceof String && !parsed.subList(0, 3).contains(key)) {
                    assertEquals(key, part.getString(key), prefs.getString(stored, null));
                }
            }
        }
        assertEquals("true", prefs.getString("torf", null));
        // imageName holds the startPicModifyTime of the picture now stored, here 5.
        assertEquals("5", prefs.getString("imageName", null));
        assertTrue(Myapplication.pullDownEnabled);
        assertEquals(5, Myapplication.menuItems.size());
        MenuItem last = Myapplication.menuItems.get(4);
        // Four fields joined; the trailing space shows the last item's url is empty, and its icon
        // keeps the port-18765 address config.json gives it.
        assertEquals("http://127.0.0.1:18765/menu.png 关于 selected.png ", last.iconUrl + " " + last.name + " " + last.selectedIcon + " " + last.url);

        // The picture is downloaded on another thread and posted to the main looper; waitFor idles
        // the looper until it shows.
        TestSupport.waitFor(() -> splash.aloneImg.getDrawable() != null);
        // The ImageView shows the very bitmap kept in startPic, as wide as start.png (108 pixels).
        assertSame(splash.startPic, ((BitmapDrawable) splash.aloneImg.getDrawable()).getBitmap());
        assertEquals(108, splash.startPic.getWidth());
        assertEquals(1, fetches.get());

        String shown = splash.countdownText.getText().toString();
        // The digit depends on how long setup and the download took, so 3) or 2) is accepted; the
        // next check only needs it to drop by one.
        assertTrue(shown, shown.matches("[23]\\)"));
        idleFor(1000);
        // One second later, e.g. 3) becomes 2).
        assertEquals((char) (shown.charAt(0) - 1) + ")", splash.countdownText.getText().toString());
        splash.countdownText.performClick();
        // A click while the countdown still runs starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Three seconds in all have passed, so by the next click MainActivity has been started and
        // the splash is finishing.
        idleFor(2000);
        splash.countdownText.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startPictureIsFetchedAgainOnlyWhenItsModifyTimeChanged() throws Exception {
        AloneActivity first = TestSupport.settingsInPlace(reply("7"));
        TestSupport.waitFor(() -> first.aloneImg.getDrawable() != null);
        assertEquals(1, fetches.get());
        // Here torf is false, unlike the launch through the permission dialog in the first test.
        assertEquals("false", prefs().getString("torf", null));

        AloneActivity same = TestSupport.settingsInPlace(reply("7"));
        TestSupport.waitFor(() -> same.aloneImg.getDrawable() != null);
        // No new request, yet a 108-pixel-wide picture shows, so it comes from what the first
        // splash stored.
        assertEquals(108, ((BitmapDrawable) same.aloneImg.getDrawable()).getBitmap().getWidth());
        assertEquals(1, fetches.get());

        AloneActivity changed = TestSupport.settingsInPlace(reply("8"));
        TestSupport.waitFor(() -> changed.aloneImg.getDrawable() != null);
        assertEquals(2, fetches.get());
        assertEquals("8", prefs().getString("imageName", null));
    }

    @Test
    public void openedPushMessageSkipsOnTimeoutToMessageActivityAndDropsTypelogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String typeJson = "{\"url\":\"http://127.0.0.1:18773/message.html\"}";
        // Opening a push notification stores its extra JSON under typelogin and starts an
        // activity; that intent then launches the splash.
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, typeJson));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(typeJson, prefs().getString("typelogin", null));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AloneActivity splash = Robolectric.buildActivity(AloneActivity.class, start).create().get();
        new ConfigResponseHandler(splash).onSuccess(reply("1").toString());
        // Four seconds covers the countdown, after which the splash moves on by itself, without a
        // click.
        idleFor(4000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(typeJson, next.getStringExtra("typeJson"));
        assertFalse(prefs().contains("typelogin"));
    }

    @Test
    public void expiredReplyErrorCodeAndUnreachableServerStayOnTheSplash() throws Exception {
        JSONObject expired = reply("1");
        // Seconds since the epoch, one minute in the past.
        expired.getJSONObject("info").put("expires_time", String.valueOf(System.currentTimeMillis() / 1000L - 60L));
        AloneActivity splash = TestSupport.settingsInPlace(expired);
        // The toast comes from onSuccess itself, before any looper time passes.
        assertEquals("应用已过期", ShadowToast.getTextOfLatestToast());

        // A reply carrying errorCode 3 shows its msg as the toast.
        new ConfigResponseHandler(splash).onSuccess(reply("1").put("errorCode", "3").put("msg", "应用不存在").toString());
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());

        // Binding port 0 and closing again gives a loopback port nobody listens on, so the post
        // fails with a refused connection.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        boolean[] failed = {false};
        // The subclass keeps the handler's own failure handling and only records that it ran.
        new HttpHelper().postForm("http://127.0.0.1:" + closed.getLocalPort() + "/config", "sign", new ConfigResponseHandler(splash) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                failed[0] = true;
            }
        });
        TestSupport.waitFor(() -> failed[0]);
        // waitFor gives up silently after 5 s, so this assertion is what fails the test if
        // onFailure never came.
        assertTrue(failed[0]);

        // Five seconds is longer than the countdown, so any delayed move or download would have
        // happened by now.
        idleFor(5000);
        assertFalse(prefs().contains("app_url"));
        assertNull(Myapplication.menuItems);
        assertEquals(0, fetches.get());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
