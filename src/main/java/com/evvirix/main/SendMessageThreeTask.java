package com.evvirix.main;

import android.os.Message;

class SendMessageThreeTask implements Runnable {

	final SpeechDialogListener owner;

	SendMessageThreeTask(SpeechDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 3;
		owner.activity.uiHandler.sendMessage(msg);
	}
}
