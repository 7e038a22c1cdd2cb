package com.evvirix.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.ImageDecoder;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/** Shared steps of the tests: the settings in place behind the expiry check, and waiting for the main looper. */
final class TestSupport {
    private TestSupport() {
    }

    /** The config stand-in's data file with an expires_time a day ahead: a reply of the test's own. */
    static JSONObject config() throws Exception {
        JSONObject reply = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/configserver/config.json")), StandardCharsets.UTF_8));
        reply.getJSONObject("info").put("expires_time", String.valueOf(System.currentTimeMillis() / 1000L + 86400L));
        return reply;
    }

    /** Hands the reply to ConfigResponseHandler as the splash does, so the app stores its settings itself. */
    static AloneActivity settingsInPlace(JSONObject reply) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AloneActivity splash = Robolectric.buildActivity(AloneActivity.class).create().get();
        new ConfigResponseHandler(splash).onSuccess(reply.toString());
        return splash;
    }

    /** Runs the main looper until done holds (background threads post their results there), 5 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fills a Robolectric gap: API 35's ImageDecoder file entry, which MediaStore.insertImage(path) takes. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 35)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
        }
    }
}
