/*
 * Scans a QR code from the camera preview. The camera opens in onResume, and the preview starts
 * once both the camera and the drawing surface exist. Each preview frame is decoded as a grayscale
 * image. When a frame holds no code, the one-shot preview callback is set again, so frames are
 * decoded one at a time until a code is found. The decoded text is then returned as the result
 * extra and the activity finishes. onPause stops and releases the camera, and the next onResume
 * reopens it.
 */
package com.zz.wzw.appcloud.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zz.wzw.appcloud.R;

import java.io.IOException;

/**
 * 扫码：逐帧解码相机预览（NV21），识别到二维码后以 "result" 返回；返回键 = RESULT_CANCELED
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Camera camera;
    SurfaceHolder holder;
    /**
     * True between surfaceCreated and surfaceDestroyed. The preview needs both this surface and an
     * open camera, so whichever of onResume and surfaceCreated runs second starts it.
     */
    boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_capture);
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
        // On Android 6 and above the camera needs a runtime grant, so it is requested while the
        // activity is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Continuous autofocus is set only where the camera supports it, so fixed-focus
            // cameras keep their default mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // A one-shot callback fires for a single frame and must be set again to receive the
            // next one.
            camera.setOneShotPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (RuntimeException e) {
            // 没有相机或尚未授权：授权后回到 onResume 再打开
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera for each frame, so the luminance source always matches
        // the buffer actually delivered.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // In the preview data the brightness plane comes first, so the whole frame is passed as
        // the crop and only brightness is read. The final false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，继续扫描下一帧
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
