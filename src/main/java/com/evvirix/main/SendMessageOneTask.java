package com.evvirix.main;

import android.os.Message;

class SendMessageOneTask implements Runnable {

	final LocationCallback owner;

	SendMessageOneTask(LocationCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		owner.activity.uiHandler.sendMessage(msg);
	}
}
