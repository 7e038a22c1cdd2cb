/*
 * Completes a save-image download: it shows a completion toast and hands the saved file path to
 * the activity's messageHandler as the message object. It reaches the activity through the confirm
 * listener and then the long-click listener.
 */
package com.evvirix.main;

import android.os.Message;
import android.widget.Toast;

class ImageDownloadCallback implements DownloadCallback {

    final SaveImageConfirmListener2 outer;

    ImageDownloadCallback(SaveImageConfirmListener2 ref) {
        this.outer = ref;
    }

    @Override
    public void onSuccess(String filePath) {
        Toast.makeText(
                outer.outer.activity.context,
                "下载完成", Toast.LENGTH_LONG).show();
        Message msg = Message.obtain();
        msg.obj = filePath;
        outer.outer.activity.messageHandler.sendMessage(msg);
    }
}
