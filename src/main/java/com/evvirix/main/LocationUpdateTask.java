/*
 * Background task that sends message 1 to the fragment's messageHandler, which then handles it on
 * that handler's own thread.
 */
package com.evvirix.main;

import android.os.Message;

class LocationUpdateTask implements Runnable {
	final LocationReceiver owner;

	LocationUpdateTask(LocationReceiver it) {
		owner = it;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		owner.fragment.messageHandler.sendMessage(msg);
	}
}
