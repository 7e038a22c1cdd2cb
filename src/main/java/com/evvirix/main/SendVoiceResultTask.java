/*
 * Sends code 3 to the uiHandler of the activity held by the SpeechDialogListener, moving the
 * follow-up onto that handler's thread.
 */
package com.evvirix.main;

import android.os.Message;

class SendVoiceResultTask implements Runnable {

	final SpeechDialogListener owner;

	SendVoiceResultTask(SpeechDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 3;
		owner.activity.uiHandler.sendMessage(msg);
	}
}
