/*
 * Sends message code 1 to the uiHandler of the activity held by the given LocationCallback.
 */
package com.evvirix.main;

import android.os.Message;

class SendLocationTask implements Runnable {

	final LocationCallback owner;

	SendLocationTask(LocationCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		owner.activity.uiHandler.sendMessage(msg);
	}
}
