/*
 * Handles a message that carries a file path. It copies the image into the system media store,
 * asks the media scanner to index the file, then shows a success toast.
 */
package com.evvirix.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileNotFoundException;

class ImageSaveHandler extends Handler {
	final NewUrlActivity activity;

	ImageSaveHandler(NewUrlActivity it) {
		activity = it;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String path = (String) msg.obj;
		String[] pathParts = path.split("/");

		// The last path segment becomes the gallery title; for example, /sdcard/dl/photo.jpg gives
		// photo.jpg.
		String fileName = pathParts[pathParts.length - 1];
		try {
			MediaStore.Images.Media.insertImage(activity.context.getContentResolver(), path, fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file skips both the scan broadcast and the toast.
			return;
		}
		activity.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
		Toast.makeText(activity.context, "图片保存图库成功", Toast.LENGTH_LONG).show();
	}
}
