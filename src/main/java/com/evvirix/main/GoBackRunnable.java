/*
 * Sends message 7 to the fragment's messageHandler, where WebViewMessageHandler performs the back
 * navigation; JsBridge.goBackUrl queues it.
 */
package com.evvirix.main;

import android.os.Message;

class GoBackRunnable implements Runnable {
    final JsBridge bridge;

    GoBackRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 7;
        bridge.fragment.messageHandler.sendMessage(message);
    }
}
