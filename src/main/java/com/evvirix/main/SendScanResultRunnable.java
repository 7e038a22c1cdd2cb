/*
 * Sends message code 4 to the fragment's messageHandler, so that handler's thread does the work
 * instead of the caller's thread.
 */
package com.evvirix.main;

import android.os.Message;

class SendScanResultRunnable implements Runnable {
    final MainContentFragment fragment;

    SendScanResultRunnable(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 调用H5的回调函数，返回扫描结果
        Message message = new Message();
        message.what = 4;
        fragment.messageHandler.sendMessage(message);
    }
}
