/*
 * Downloads the update APK from updater.downloadUrl into the "download" folder of external storage
 * and names the file after the "appid" preference. Each read updates AppUpdater's size and percent
 * fields and posts message 1. The end of the stream posts message 2, which leads to installApk.
 * Whatever the outcome, the progress dialog is then dismissed and the speed monitor stopped, so
 * prefs, handler, progressDialog and speedMonitor must all be set before the thread starts.
 */
package com.evvirix.main;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载线程
 */
class DownloadThread extends Thread {
    final AppUpdater updater;

    DownloadThread(AppUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void run() {
        try {
            // Without mounted external storage nothing is downloaded and the thread goes straight
            // to dismissing the dialog.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String directory = Environment.getExternalStorageDirectory() + "/";
                updater.downloadDir = (directory + "download");
                URL url = new URL(updater.downloadUrl);
                HttpURLConnection connection = null;
                // Sets the process-wide HTTPS socket factory before this connection is opened, so
                // the connection uses it.
                updater.installDefaultTrust();

                if (url.getProtocol().toLowerCase().equals("https")) {
                    connection = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection) connection).setHostnameVerifier(updater.defaultHostnameVerifier);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                connection.connect();
                int downloadLength = connection.getContentLength();
                double fileSize = (double) connection.getContentLength();

                InputStream inputStream = connection.getInputStream();
                File downloadFile = new File(updater.downloadDir);
                // Bytes become megabytes by dividing by 1048576 (1024 × 1024), rounded half-up to
                // two places; e.g. 5,767,168 bytes gives 5.50.
                BigDecimal bigDecimal = new BigDecimal((fileSize / 1048576.0D));
                updater.totalMb = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                if (!downloadFile.exists()) {
                    // mkdir creates only the last folder; if it fails, opening the output stream
                    // throws IOException and the copy is skipped.
                    downloadFile.mkdir();
                }

                File assetFile = new File(updater.downloadDir, updater.prefs.getString("appid", "0"));
                FileOutputStream outputStream = new FileOutputStream(assetFile);
                byte[] buffer = new byte[1024];
                int downloadedSize = 0;

                while (true) {
                    int n = inputStream.read(buffer);
                    downloadedSize += Math.max(n, 0); // read gives -1 at the end
                    BigDecimal processBigDecimal = new BigDecimal(downloadedSize / 1048576.0D);
                    updater.downloadedMb = processBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Truncated whole percent; e.g. 512 of 2048 bytes gives 25.
                    updater.progress = (int) ((float) downloadedSize / downloadLength * 100.0F);
                    // Progress is posted before the end check, so the dialog also shows the final
                    // totals after the last read.
                    updater.handler.sendEmptyMessage(1);

                    // read(byte[]) returns -1 only at the end of the stream, and only this path
                    // posts message 2 to start installation.
                    if (n <= 0) {
                        updater.handler.sendEmptyMessage(2);
                        break;
                    }

                    outputStream.write(buffer, 0, n);
                    // Checked after writing, so one more 1024-byte chunk is saved. A cancelled
                    // download leaves a partial file and posts no install message.
                    if (updater.cancelled) {
                        break;
                    }
                }

                outputStream.close();
                inputStream.close();
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        // Reached after success, cancellation or a caught error; speedMonitor is created in
        // VersionCheckThread.
        updater.progressDialog.dismiss();
        updater.speedMonitor.stop();
    }
}
