/*
 * Splash screen that posts a signed config request and then counts down to the next screen.
 * onCreate may show a permission dialog, stores the appid and sends the request through HttpHelper
 * with a ConfigResponseHandler bound to this activity. handleExpired, onConfigLoaded and
 * loadStartPic are entry points for other classes, and handler messages 2 and 3 put startPic on
 * screen. The automatic jump is scheduled by onConfigLoaded only when no permission dialog is
 * pending; otherwise onRequestPermissionsResult schedules it after a grant. Both paths run
 * jumpRunnable, which behaves like a tap on the countdown text.
 */
package com.evvirix.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.wzw.appcloud.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 启动页：请求配置，显示启动图，倒计时后进入首页（从推送打开时进入消息页）
 */
public class AloneActivity extends Activity {
    Bitmap startPic;
    String startPicUrl;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView countdownText;
    boolean canSkip, fromMessage;
    String typeJson;
    Dialog permissionDialog;
    ImageView aloneImg;

    /** 倒计时结束后的跳转，与点击跳过相同 */
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            // Passing countdownText as the clicked view sends the timed jump down the same path as
            // a manual tap.
            new SkipClickListener(AloneActivity.this).onClick(countdownText);
        }
    };

    /** 2 = 启动图已更新（缓存它），3 = 启动图未变；两者都显示 startPic */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 2 writes the bitmap as PNG at quality 100 to startPicFile, so a later
            // loadStartPic reads the cache instead of downloading. The write is skipped when
            // startPic is null.
            if (msg.what == 2 && startPic != null) {
                try (FileOutputStream out = new FileOutputStream(startPicFile())) {
                    startPic.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 2 || msg.what == 3) {
                // Both codes set the bitmap even when it is null, which leaves the image view
                // empty.
                aloneImg.setImageBitmap(startPic);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alone);
        aloneImg = (ImageView) findViewById(R.id.aloneImg);
        countdownText = (TextView) findViewById(R.id.aloneText);
        prefs = getSharedPreferences(Myapplication.appSuffix, MODE_PRIVATE);
        editor = prefs.edit();
        // 推送打开时 PushReceiver 带上 typeJson，SkipClickListener 据此进入消息页
        typeJson = getIntent().getStringExtra("typeJson");
        // A null extra means a normal launch, not one from a notification.
        fromMessage = typeJson != null;

        // On Android 6.0 and later the dialog appears if either the phone-state or the storage
        // permission is missing. Its non-null field later holds back the automatic jump.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionDialog = new Dialog(this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.msgdialog);
            permissionDialog.findViewById(R.id.msgbtn).setOnClickListener(new PermissionClickListener(this));
            permissionDialog.show();
        }

        String appid = getString(R.string.getPackageName);
        editor.putString("appid", appid);
        editor.apply();
        // The time is in whole seconds, for example 1234567890123 ms becomes "1234567890".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String url = getString(R.string.config_url) + "?appid=" + appid + "&time=" + time;
        // The signature is the MD5 of appid followed by the same time string sent in the query.
        new HttpHelper().postForm(url, Md5Util.md5(appid + time), new ConfigResponseHandler(this));
    }

    /** 应用已过期：只提示，不再继续 */
    void handleExpired() {
        countdownText.setText("应用已过期");
        Toast.makeText(this, "应用已过期", Toast.LENGTH_LONG).show();
    }

    /** 配置已保存：开始倒计时，之后跳转 */
    void onConfigLoaded() {
        // The timer runs 3000 ms with 1000 ms ticks, and the jump is delayed 3500 ms, so it fires
        // 500 ms after the countdown would end.
        new SkipCountDownTimer(this, 3000, 1000).start();
        countdownText.setOnClickListener(new SkipClickListener(this));
        // While the dialog is up nothing is scheduled here, though a tap on the countdown text can
        // still skip.
        if (permissionDialog == null) {
            handler.postDelayed(jumpRunnable, 3500);
        }
    }

    /** 权限申请结果（PermissionClickListener，请求码100）：电话权限允许后才跳转，否则再次提示 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides, and an empty array counts as denied and shows the dialog
        // again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionDialog = null;
            handler.postDelayed(jumpRunnable, 3500);
        } else {
            permissionDialog.show();
        }
    }

    private File startPicFile() {
        // The name ends with the imageName preference ("0" when unset), so imageName "12" gives
        // startpic12 in the cache directory. A new name therefore misses the old file and forces a
        // download.
        return new File(getCacheDir(), "startpic" + prefs.getString("imageName", "0"));
    }

    /** 后台线程调用：启动图未变且已缓存时读缓存，否则下载 */
    Bitmap loadStartPic(String url) {
        File cache = startPicFile();
        try {
            InputStream in;
            // Only the file's existence decides, so a cache hit never touches the network.
            if (cache.exists()) {
                in = new FileInputStream(cache);
            } else {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                in = conn.getInputStream();
            }
            try {
                // decodeStream yields null for undecodable data, and an I/O failure also returns
                // null, so callers get null for either failure. The finally block closes whichever
                // stream was opened.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing jumpRunnable stops a pending jump from starting the next screen after this one
        // is destroyed. Dismissing the dialog avoids leaking its window.
        handler.removeCallbacks(jumpRunnable);
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }
}
