/*
 * Sends code 4 to NewUrlActivity's uiHandler, the same code SendScanResultRunnable sends to the
 * fragment's handler.
 */
package com.evvirix.main;

import android.os.Message;

class SendScanResultTask implements Runnable {
	final NewUrlActivity activity;
	SendScanResultTask(NewUrlActivity it)
	{
		activity = it;
	}
	@Override
	public void run() {
		Message msg = new Message();
        msg.what = 4;
        activity.uiHandler.sendMessage(msg);
	}
}
