/*
 * Sends message code 6 to the messageHandler reached through the given JsBridge's fragment field.
 */
package com.evvirix.main;

import android.os.Message;

class SendDeviceIdRunnable implements Runnable{
	final JsBridge owner;
	SendDeviceIdRunnable(JsBridge it)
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
