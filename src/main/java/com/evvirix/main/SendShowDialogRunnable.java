/*
 * Sends message 2, which WebViewMessageHandler answers by showing the fragment's recognizerDialog.
 */
package com.evvirix.main;

import android.os.Message;

class SendShowDialogRunnable implements Runnable {
    final MainContentFragment fragment;

    SendShowDialogRunnable(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 通知显示语音识别对话框
        Message message = new Message();
        message.what = 2;
        fragment.messageHandler.sendMessage(message);
    }
}
