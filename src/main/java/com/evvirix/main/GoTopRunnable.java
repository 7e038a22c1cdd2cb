/*
 * Sends message 5 to messageHandler, which hides the title bar, loads the home URL and then clears
 * history; JsBridge.goTop queues it.
 */
package com.evvirix.main;

import android.os.Message;

class GoTopRunnable implements Runnable {
    final JsBridge bridge;

    GoTopRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 5;
        bridge.fragment.messageHandler.sendMessage(message);
    }
}
