/*
 * Posts a message with what = 2 to the activity's uiHandler, so this can run on any thread.
 */
package com.evvirix.main;

import android.os.Message;

class RecognizeTask implements Runnable {

	final NewUrlActivity activity;

	RecognizeTask(NewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		this.activity.uiHandler.sendMessage(msg);
	}
}
