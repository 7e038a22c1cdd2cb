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

        super();

        fragment = mainContentFragment;

    }

    /**
     * message.obj must be a String file path. Its last segment becomes the image title.
     */
    public void handleMessage(Message message) {

        super.handleMessage(message);

        String imagepath = (String) message.obj;

        String filename = null;
        String[] temp = imagepath.split("/");
        filename = temp[temp.length - 1];

        try {
            MediaStore.Images.Media.insertImage(fragment.context.getContentResolver(), imagepath, filename, null);

        } catch (FileNotFoundException filenotfoundexception) {

            filenotfoundexception.printStackTrace();
            return;

        }

        fragment.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse((new StringBuilder("file://")).append(imagepath).toString())));

        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(fragment.context, "图片保存图库成功", 1).show();

    }

}
