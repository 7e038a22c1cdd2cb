/*
 * Download callback for a saved image: it shows a completion toast and sends the saved file path
 * to the fragment's uiHandler as the message obj.
 */
package com.evvirix.main;

import android.os.Message;
import android.widget.Toast;

class SaveImageCallback implements DownloadCallback {
    final SaveImageConfirmListener parent;

    SaveImageCallback(SaveImageConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String imagePath) {
        Toast.makeText(parent.owner.fragment.context, "下载完成", Toast.LENGTH_LONG).show();
        // Message.obtain takes a message from the shared pool; what is left at its default of 0.
        Message message = Message.obtain();
        message.obj = imagePath;
        parent.owner.fragment.uiHandler.sendMessage(message);
    }
}
