/*
 * Robolectric tests for the app's self-update flow. A local HttpServer serves a 128 KB byte
 * pattern in two halves and holds the second half behind the secondHalf latch, so a test can watch
 * the progress dialog sit at exactly 50% before it releases the rest. Before each test the latch
 * is rebuilt, settings announcing api_no 2 and version 2.0 with a download URL on that server are
 * put in place, and external storage is marked mounted. Each test drives AppUpdater, either
 * through MainActivity or by running VersionCheckThread on the test thread, and checks the
 * dialogs, the saved file and the installer intent.
 */
package com.evvirix.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zz.wzw.appcloud.R;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Self-update: version check, prompt, download with progress and speed, install intent. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    /**
     * 131072 bytes, so each half is 65536 bytes; the progress assertions below are derived from
     * these two sizes.
     */
    static final byte[] APK = new byte[128 * 1024]; // 0.125 MB, served in two halves
    static HttpServer server;
    static CountDownLatch secondHalf;
    Activity splash;

    @BeforeClass
    public static void startServer() throws Exception {
        for (int i = 0; i < APK.length; i++) {
            // A repeating non-zero pattern, so a shifted, doubled or truncated chunk fails the
            // byte-for-byte comparisons.
            APK[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18778), 0);
        server.createContext("/app.apk", exchange -> {
            // The full Content-Length is declared before any body is sent, so the client can show
            // the total and a percentage while only the first half has arrived.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK, 0, APK.length / 2);
                // Flushing pushes the first half to the client before the handler blocks on the
                // latch.
                out.flush();
                // If the latch is never counted down, the wait times out after 10 s and the second
                // half is written anyway, because the return value is ignored.
                secondHalf.await(10, TimeUnit.SECONDS);
                out.write(APK, APK.length / 2, APK.length / 2);
            } catch (Exception e) {
                // the client went away (cancelled download)
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void newerVersionOnOfferAndStorageMounted() throws Exception {
        // The latch is static and a previous test may have counted it down, so every test needs a
        // fresh one.
        secondHalf = new CountDownLatch(1);
        JSONObject reply = TestSupport.config();
        reply.getJSONObject("info").put("api_no", "2").put("app_version", "2.0")
                .put("app_download", "http://127.0.0.1:18778/app.apk");
        splash = TestSupport.settingsInPlace(reply);
        // The tests read the download back from the external storage directory, so storage must
        // report mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void mainScreenOffersTheUpdateDownloadsItAndStartsTheInstaller() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The version check replies off the main thread, so the prompt appears some time after
        // setup.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本", text(prompt, R.id.title));
        assertEquals("该应用有新版本，是否升级？", text(prompt, R.id.message));
        assertEquals("2.0", text(prompt, R.id.versionName));

        prompt.findViewById(R.id.positiveButton).performClick();
        assertFalse(prompt.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("正在更新", text(progress, R.id.title));
        // The server is parked on the latch, so the label stays at 50% until the countDown below.
        TestSupport.waitFor(() -> text(progress, R.id.downloadPrecent).equals("50%"));
        assertEquals("50%", text(progress, R.id.downloadPrecent));
        // 65536 bytes is 0.0625 MB, shown as 0.06, and the whole 131072 bytes is 0.125 MB, shown
        // as 0.13: megabytes to two decimals.
        assertEquals("0.06", text(progress, R.id.downloadSize));
        assertEquals("0.13", text(progress, R.id.downloadTotal));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.downloadm).getVisibility());

        secondHalf.countDown();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local, so the started intent is captured in a one-element
        // array.
        TestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.zz.wzw.appcloud.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + app.getString(R.string.getPackageName));
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        // Reading through the content resolver proves that the FileProvider URI in the intent
        // resolves to the same bytes that were written to disk.
        assertArrayEquals(APK, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        TestSupport.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void promptOnlyForAnApiNoAboveTheVersionCodeAndLaterHidesIt() throws Exception {
        // Storing api_no 1 here gives no dialog and storing 2 below gives one, so the stored value
        // is what the check compares.
        splash.getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE).edit().putString("api_no", "1").commit();
        AppUpdater same = new AppUpdater(splash);
        // run() is called directly rather than start(), so the check completes synchronously
        // before the looper is idled.
        new VersionCheckThread(same).run();
        same.speedMonitor.stop();
        // Idling the main looper runs whatever the check posted, such as showing the prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        splash.getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE).edit().putString("api_no", "2").commit();
        AppUpdater newer = new AppUpdater(splash);
        new VersionCheckThread(newer).run();
        newer.speedMonitor.stop();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("稍后更新", text(prompt, R.id.negativeButton));
        prompt.findViewById(R.id.negativeButton).performClick();
        assertFalse(prompt.isShowing());
        // Choosing later only dismisses the prompt and creates no further dialog.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void progressShowsTheSpeedWithItsTenthsAndCancelStopsTheDownload() throws Exception {
        AppUpdater updater = new AppUpdater(splash);
        new VersionCheckThread(updater).run();
        updater.speedMonitor.stop();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> text(progress, R.id.downloadPrecent).equals("50%"));

        // the monitor's tick: 1 KB in 2.6 s = 0.38 kb/s, shown to its tenths (the slip gave "0.1000")
        // (Robolectric reports 0 bytes received, so the last tick's count is set to -1 KB)
        TrafficSpeedMonitor monitor = updater.speedMonitor;
        set(monitor, "lastRxKb", -1L);
        set(monitor, "lastTimeMillis", System.currentTimeMillis() - 2600);
        // One tick run by hand: the current count 0 minus -1 gives 1 KB over 2.6 s, which is
        // 0.3846; the expected "0.3" rather than "0.4" shows the tenths are cut off, not rounded.
        monitor.updateTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.3 kb/s", updater.statusText);

        // On the progress dialog the positive button cancels the download.
        progress.findViewById(R.id.positiveButton).performClick();
        assertFalse(progress.isShowing());
        // Releasing the latch lets the server thread end; with the client gone, its write fails
        // and the handler's catch absorbs it.
        secondHalf.countDown();
        // Waiting until no DownloadThread is alive makes the file length checked below final.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DownloadThread));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.3 kb/s", text(progress, R.id.downloadsped));
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + splash.getString(R.string.getPackageName));
        assertTrue(apk.length() < APK.length);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not at its superclasses, and
     * setLong needs a primitive long field.
     */
    static void set(Object target, String field, long value) throws Exception {
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setLong(target, value);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
