package com.evvirix.main;

import android.os.Message;

class JsCallTask4 implements Runnable {
	final NewUrlActivity activity;
	JsCallTask4(NewUrlActivity it)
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
