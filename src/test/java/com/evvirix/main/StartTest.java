/*
 * Runs the app's launcher activity, found from the package's launch intent rather than named,
 * against ConfigServer on port 18765, and expects that reply to count as expired. The toast and
 * the countdown text must both show the expired notice, and no activity may start even after ten
 * seconds. writeScreen then lays the window out at 480 by 800, draws it into
 * target/start/screen.png, and lists the visible texts of the window, of showing dialogs and the
 * latest toast in screen.txt.
 */
package com.evvirix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start as the launcher runs it, against the config stand-in; also writes what the screen shows under target/start/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws text and pictures into screen.png
public class StartTest {
    static ConfigServer server;

    @BeforeClass
    public static void startServer() {
        server = ConfigServer.start(18765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherAsksTheConfigServerAndEndsOnTheExpiredNotice() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast fails if the manifest's launcher is not AloneActivity.
        AloneActivity activity = (AloneActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The config request runs off the main thread; waitFor idles the looper until its toast is
        // posted.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("应用已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("应用已过期", activity.countdownText.getText().toString());
        // Both the legacy scheduler and the main looper move ten seconds, so a delayed skip would
        // have started an activity under either looper mode.
        Robolectric.getForegroundThreadScheduler().advanceBy(10000, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertNull(shadowOf(activity).getNextStartedActivity());
        writeScreen(activity.getWindow().getDecorView(), new File("target/start"));
    }

    /** The screen's texts and a PNG of it. */
    static void writeScreen(View root, File dir) throws Exception {
        dir.mkdirs();
        // The decor view has no real display behind it, so it is measured and laid out at a fixed
        // 480 by 800 before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // Quality 100 is ignored for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            printTexts(root, texts);
            // Dialogs draw in their own windows outside root, so each one still showing is walked
            // separately.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    printTexts(dialog.getWindow().getDecorView(), texts);
                }
            }
            // Prints null when no toast was shown.
            texts.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void printTexts(View view, PrintWriter out) {
        // isShown is false if this view or any ancestor is not visible, so hidden and empty texts
        // are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        // Depth first, parent before children, so lines follow the view tree's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
