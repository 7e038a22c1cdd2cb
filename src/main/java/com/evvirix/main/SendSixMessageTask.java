package com.evvirix.main;

import android.os.Message;

class SendSixMessageTask implements Runnable{
	final JsBridge owner;
	SendSixMessageTask(JsBridge it)
	{
		owner = it;
	}
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 6;
		owner.fragment.messageHandler.sendMessage(msg);
	}

}
