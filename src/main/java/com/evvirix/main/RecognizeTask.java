package com.evvirix.main;

import android.os.Message;

class RecognizeTask implements Runnable {

	final NewUrlActivity lastUrl;

	RecognizeTask(NewUrlActivity activity) {
		this.lastUrl = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 2;
		this.lastUrl.uiHandler.sendMessage(msg);
	}
}
