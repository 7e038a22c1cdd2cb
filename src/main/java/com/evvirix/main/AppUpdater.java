/*
 * Runs an in-app update. checkUpdate starts a VersionCheckThread, which copies the stored version
 * number and download URL into this object's fields. If the stored number is higher than the
 * installed versionCode, that thread posts message 3 to the UpdateHandler, which shows the prompt.
 * Confirming the prompt opens the progress dialog and starts a DownloadThread. That thread writes
 * progress fields here and posts messages 1 and 2, so the handler refreshes the dialog on its own
 * thread and finally calls installApk. The fields are shared by worker threads and the handler,
 * and prefs, downloadUrl and speedMonitor are set only once the version check has run.
 */
package com.evvirix.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

import java.io.File;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * APP更新程序段
 *
 */
public class AppUpdater {
    Context context;
    TrafficSpeedMonitor speedMonitor;
    ProgressBar progressBar;
    String downloadDir;
    TextView progressLabel;
    TextView messageText;
    TextView downloadedText;
    TextView percentText;
    TextView totalSizeText;
    Dialog progressDialog;
    /**
     * Set by ProgressCancelListener and polled by DownloadThread after each written chunk to end
     * the copy loop.
     */
    boolean cancelled = false;
    /**
     * Sizes in megabytes, rounded to two decimals by DownloadThread and shown in the dialog each
     * time message 1 arrives.
     */
    double totalMb = 0.0D;
    double downloadedMb = 0.0D;
    /**
     * Replaced by message 4 and copied into messageText on the next progress refresh.
     */
    String statusText = "";
    HttpHelper downloadHelper = new HttpHelper();
    /**
     * Parsed from the "api_no" preference; an update is offered only when it is strictly greater
     * than localVersionCode, e.g. 12 against 11, but not 11 against 11.
     */
    int apiNo = 0;
    int localVersionCode = 0;
    /**
     * Whole percent, computed by DownloadThread as bytes read times 100 divided by content length.
     */
    int progress;
    String downloadUrl = "";
    String versionName = "";
    private DialogBuilder dialogBuilder;
    Handler handler;
    /**
     * Assigned in VersionCheckThread; DownloadThread and installApk read "appid" from it, so both
     * depend on the check having run first.
     */
    SharedPreferences prefs;//系统偏好读取
    //是否已提示过升级
    static Boolean updatePrompted = false;

    /**
     * 构造器
     */
    public AppUpdater(Context context) {
        // Handler's no-argument constructor binds to the calling thread's Looper, so the updater
        // must be built on a thread that has one (normally the main thread) for UpdateHandler's
        // view updates to run there.
        this.handler = new UpdateHandler(this);
        this.context = context;
    }

    /**
     * 获取版本号
     */
    final int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so any stored version number above 0 will then
        // count as newer.
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // The check runs on a worker thread and reports back only by posting message 3 to the
        // handler.
        new VersionCheckThread(this).start();
    }

    /**
     * 提示更新
     */
    final void showUpdatePrompt() {
        updatePrompted = true;
        DialogBuilder updatePromptBuilder = new DialogBuilder(this.context);
        updatePromptBuilder.setMessage("该应用有新版本，是否升级？");
        updatePromptBuilder.setContent(versionName + "");
        updatePromptBuilder.setTitle(R.string.soft_update_title);
        // Confirming dismisses the prompt and calls showProgressDialog; the negative button only
        // dismisses it, so a later check can prompt again.
        updatePromptBuilder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this));
        updatePromptBuilder.setNegativeButton(R.string.soft_update_later, new CancelUpdateListener(this));
        updatePromptBuilder.create().show();
    }

    /**
     * 显示正在更新提示框
     */
    @SuppressLint("InflateParams")
    final void showProgressDialog() {
        this.dialogBuilder = new DialogBuilder(this.context);
        this.dialogBuilder.setTitle(R.string.soft_updating);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.softupdate_progress, null);
        // These are the views UpdateHandler writes on every message 1; they must all be assigned
        // before the download thread posts progress, which is why startDownload is called last.
        this.progressBar = ((ProgressBar) contentView.findViewById(R.id.update_progress));
        this.percentText = ((TextView) contentView.findViewById(R.id.downloadPrecent));
        this.downloadedText = ((TextView) contentView.findViewById(R.id.downloadSize));
        this.progressLabel = ((TextView) contentView.findViewById(R.id.downloadm));
        this.totalSizeText = ((TextView) contentView.findViewById(R.id.downloadTotal));
        this.messageText = ((TextView) contentView.findViewById(R.id.downloadsped));
        this.dialogBuilder.setCustomView(contentView);
        // This button dismisses the dialog and sets cancelled, so the copy loop stops after its
        // current chunk and never sends message 2.
        this.dialogBuilder.setPositiveButton(R.string.soft_update_cancel, new ProgressCancelListener(this));
        this.progressDialog = this.dialogBuilder.create();
        this.progressDialog.show();
        startDownload();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        new DownloadThread(this).start();
    }

    final static HostnameVerifier defaultHostnameVerifier = new DefaultHostnameVerifier();

    /**
     * Replaces the process-wide default SSL socket factory for HttpsURLConnection with a TLS
     * context built on DefaultTrustManager, affecting every later HTTPS connection in the process;
     * on error the exception is printed and the previous default stays.
     */
    static void installDefaultTrust() {
        TrustManager[] trustManagers = {new DefaultTrustManager()};
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载完成后安装
     */
    @SuppressLint("NewApi")
    final void installApk() {
        // The file name comes from the "appid" preference, the same name DownloadThread writes to;
        // if the file is absent, nothing happens.
        File fullFilePath = new File(this.downloadDir, prefs.getString("appid", "0"));
        if (fullFilePath.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, "com.zz.wzw.appcloud.fileprovider", fullFilePath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(fullFilePath);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            this.context.startActivity(intent);
        }
    }
}
