/*
 * Sends a message with what set to 8 and the payment URL as obj to the fragment's messageHandler,
 * which handles it on that handler's own thread.
 */
package com.evvirix.main;

import android.os.Message;

class PayMessageRunnable implements Runnable {

    final PayResultReceiver owner; 
    final String url;

   PayMessageRunnable(PayResultReceiver payresultreceiver, String fullurl) {
        owner = payresultreceiver;
        url = fullurl;
    }

    public void run() {
        Message message = new Message();
        message.what = 8;
        message.obj = url;
        owner.fragment.messageHandler.sendMessage(message);
    }
}
