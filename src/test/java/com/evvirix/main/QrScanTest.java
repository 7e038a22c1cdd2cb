/*
 * Robolectric tests of QR scanning, from each caller through CaptureActivity and back. A caller is
 * MainActivity's page bridge, its menu, or NewUrlActivity's JsBridge2. The caller starts
 * CaptureActivity for a result, and the test builds it from that intent, fires surfaceCreated on
 * its fake preview holder, then feeds a synthetic NV21 frame to the preview callback the activity
 * armed on the camera. The result intent goes back through receiveResult, and the tests check how
 * each caller routes it by request code and scanType: a JavaScript callback, ResultActivity for a
 * link, or a message dialog for other text. Setup grants the camera permission and shapes the
 * shadow camera before every test.
 */
package com.evvirix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zz.wzw.appcloud.R;
import com.zz.wzw.appcloud.zxing.activity.CaptureActivity;
import com.zz.wzw.appcloud.zxing.activity.ResultActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** QR scan: CaptureActivity decodes camera frames; each caller routes the result by its request code. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    /**
     * A frame is W * H * 3 / 2 = 115200 bytes: 76800 of Y followed by 38400 of interleaved VU.
     */
    static final int W = 320, H = 240;
    // fixed texts: ZXing's reader misses a few perfect codes (a camera would retry)
    static final String URL = "http://127.0.0.1:18765/index.html?qr=QrScanTest";
    static final String TEXT = "QrScanTest: scanned text, no link";

    @Before
    public void settingsAndCamera() throws Exception {
        TestSupport.settingsInPlace(TestSupport.config());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera device = Camera.open(); // the back camera: W x H NV21 preview, auto focus
        // The preview size is set to match W and H, so the frames built by frame() have the size
        // CaptureActivity expects.
        device.getParameters().setPreviewSize(W, H);
        shadowOf(device.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        device.release();
    }

    /** An NV21 frame whose Y plane is a QR code of content (none when null), UV 128. */
    static byte[] frame(String content) throws Exception {
        byte[] nv21 = new byte[W * H * 3 / 2];
        // 128 is neutral chroma, so the VU half stays grey while the Y half is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        // Encoding at exactly W x H makes matrix coordinates line up one-to-one with Y pixels.
        BitMatrix code = content == null ? null : new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, W, H);
        // The Y plane is row-major: index i maps to x = i % W and y = i / W. For example, i = 321
        // is pixel (1, 1).
        for (int i = 0; i < W * H; i++) {
            // Dark modules become luminance 0 and light ones 255. With no code, the whole plane is
            // white.
            nv21[i] = code != null && code.get(i % W, i / W) ? 0 : (byte) 255;
        }
        return nv21;
    }

    /** CaptureActivity as the caller starts it, its preview surface created as the window system does. */
    static CaptureActivity capture(Intent started) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // No window system creates the surface here, so each registered callback is told directly.
        // That is what lets the activity start its preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    /** The device hands a preview frame to the armed one-shot callback, which that frame uses up. */
    static void deliver(CaptureActivity capture, byte[] frame) {
        // The activity's private "camera" field and the shadow's "previewCallback" field are read
        // by reflection, since neither is exposed.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.PreviewCallback armed = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
        // The callback is cleared before the frame is delivered. If the frame is rejected and the
        // activity arms a new callback inside onPreviewFrame, that new one survives for the next
        // delivery.
        camera.setOneShotPreviewCallback(null);
        // With nothing armed, the frame is simply dropped.
        if (armed != null) {
            armed.onPreviewFrame(frame, camera);
        }
    }

    /** Takes the caller's scan request, shows CaptureActivity a frame holding content, hands its result back. */
    static void scanInto(Activity caller, int requestCode, String scanType, String content) throws Exception {
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity. Taking it here keeps later
        // getNextStartedActivity checks from seeing it.
        shadowOf(caller).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        assertEquals(scanType, started.intent.getStringExtra("scanType"));
        CaptureActivity capture = capture(started.intent);
        deliver(capture, frame(content));
        // Only an OK result is passed back, and idling afterwards lets the caller's posted
        // handling run.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity is ResultActivity: it loads URL in result_web and reloads on qrRefresh. */
    static void assertResultPage(Activity caller) {
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), opened.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, opened).setup().get();
        WebView web = result.findViewById(R.id.result_web);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        result.findViewById(R.id.qrRefresh).performClick();
        // One reload per click on qrRefresh.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    static WebView page(MainActivity main) {
        // The page's web view belongs to the fragment held in content_frame.
        return ((MainContentFragment) main.getFragmentManager().findFragmentById(R.id.content_frame)).webView;
    }

    static int scanItem() {
        int item = 0;
        // The scan entry is found by its selectedIcon text rather than a fixed position, so menu
        // order does not matter.
        while (!Myapplication.menuItems.get(item).selectedIcon.equals("扫一扫")) {
            item++;
        }
        return item;
    }

    @Test
    public void pageScanDecodesTheFrameAndHandsTheTextToItsCallback() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = page(main);
        ((JsBridge) shadowOf(web).getJavascriptInterface("appcloud")).scan("onScan");
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        CaptureActivity capture = capture(started.intent);
        // surfaceCreated started the preview, which shows the camera was opened and configured.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(capture, "camera")).isPreviewing());
        deliver(capture, frame(null));
        // A blank frame yields no code, so the activity re-arms and stays open.
        assertFalse(capture.isFinishing()); // no code: scanning goes on
        deliver(capture, frame(TEXT));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The decoded text comes back in the "result" extra.
        assertEquals(TEXT, shadowOf(capture).getResultIntent().getStringExtra("result"));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        String call = "javascript:onScan('" + TEXT + "')";
        TestSupport.waitFor(() -> call.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(call, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mainPageAndMenuOpenUrlsInResultActivityAndShowOtherTextInADialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsBridge bridge = (JsBridge) shadowOf(page(main)).getJavascriptInterface("appcloud");
        bridge.vScan();
        // The page's vScan uses request code 1 and scanType "vs". A link result opens
        // ResultActivity.
        scanInto(main, 1, "vs", URL);
        assertResultPage(main);
        bridge.vScan();
        scanInto(main, 1, "vs", TEXT);
        // Text that is not a link starts nothing and is shown in a dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(TEXT, dialogMessage());

        ListView menu = main.findViewById(R.id.menu_list);
        menu.performItemClick(null, scanItem(), 0);
        // The menu entry shares request code 1 but marks itself with scanType "menuvs". Link and
        // text results are routed the same way as with vScan.
        scanInto(main, 1, "menuvs", URL);
        assertResultPage(main);
        menu.performItemClick(null, scanItem(), 0);
        scanInto(main, 1, "menuvs", TEXT);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(TEXT, dialogMessage());
    }

    @Test
    public void secondWebScreenRoutesScanAndVScanResults() throws Exception {
        NewUrlActivity screen = Robolectric.buildActivity(NewUrlActivity.class,
                new Intent().putExtra("newurl", "http://127.0.0.1:18765/index.html#n")).setup().get();
        JsBridge2 bridge = (JsBridge2) shadowOf(screen.webView).getJavascriptInterface("appcloud");
        bridge.scan("onScan");
        // On this screen scan uses request code 2 and scanType "s", and the text goes to the named
        // callback.
        scanInto(screen, 2, "s", TEXT);
        String call = "javascript:onScan('" + TEXT + "')";
        TestSupport.waitFor(() -> call.equals(shadowOf(screen.webView).getLastLoadedUrl()));
        assertEquals(call, shadowOf(screen.webView).getLastLoadedUrl());

        bridge.vScan();
        scanInto(screen, 1, "vs", URL);
        assertResultPage(screen);
        bridge.vScan();
        scanInto(screen, 1, "vs", TEXT);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(TEXT, dialogMessage());
    }

    @Test
    public void backCancelsWithNoResultAndTheCallersStayQuiet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = page(main);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("appcloud");
        ListView menu = main.findViewById(R.id.menu_list);
        // The page scan, vScan and menu scan are each cancelled in turn, and all three must react
        // the same way.
        for (Runnable ask : new Runnable[] {() -> bridge.scan("onScan"), bridge::vScan,
                () -> menu.performItemClick(null, scanItem(), 0)}) {
            ask.run();
            IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).getNextStartedActivity();
            CaptureActivity capture = capture(started.intent);
            capture.onBackPressed();
            // Back leaves the result as RESULT_CANCELED with no data intent.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
            assertNull(shadowOf(capture).getResultIntent());
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
            // String.valueOf turns a null last URL into "null", so the check also holds when
            // nothing was loaded.
            assertFalse(String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onScan"));
        }
    }
}
