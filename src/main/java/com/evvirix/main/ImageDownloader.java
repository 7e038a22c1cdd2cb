/*
 * Makes sure a folder named by Myapplication.appSuffix exists at the root of external storage,
 * then starts a DownloadTask that saves the image into it and reports the saved path to the
 * callback.
 */
package com.evvirix.main;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ImageDownloader {
	
	public static void downloadImage(String url, DownloadCallback callback) {
		String savePath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(savePath + File.separator + Myapplication.appSuffix);
		if (!file.exists()) {
			file.mkdir();
		}
		startDownload(file.getPath(), url, callback);
	}

	private static void startDownload(String savePath, String url, DownloadCallback callback) {
		Log.e("下载图片的url", url);
		new DownloadTask(url, savePath, callback).execute(new Void[0]);
	}

}
