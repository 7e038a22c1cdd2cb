/*
 * Adds a saved image, whose path arrives as message.obj, to the device gallery: it inserts the
 * file into MediaStore under its file name, asks the media scanner to scan it, and shows a toast.
 * If the file is not found, it returns before the broadcast and the toast.
 */
package com.evvirix.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileNotFoundException;

class SaveImageHandler extends Handler {

    final MainContentFragment fragment;

    SaveImageHandler(MainContentFragment mainContentFragment) {

        // The no-argument Handler binds to the constructing thread's looper, so messages are
        // handled there.
        super();

        fragment = mainContentFragment;

    }

    public void handleMessage(Message message) {

        super.handleMessage(message);

        String imagepath = (String) message.obj;

        String[] temp = imagepath.split("/");
        String filename = temp[temp.length - 1];

        try {
            MediaStore.Images.Media.insertImage(fragment.context.getContentResolver(), imagepath, filename, null);

        } catch (FileNotFoundException filenotfoundexception) {

            filenotfoundexception.printStackTrace();
            return;

        }

        fragment.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + imagepath)));

        Toast.makeText(fragment.context, "图片保存图库成功", Toast.LENGTH_LONG).show();

    }

}
