/*
 * Timer task that, each time it runs on the Timer's thread, posts an empty message to the handler,
 * which handles it on its own looper thread.
 */
package com.evvirix.main;

import android.os.Handler;

import java.util.TimerTask;

class PullTimerTask extends TimerTask {

	final AutoScroller owner;

	private Handler handler;

	public PullTimerTask(AutoScroller owner, Handler handler) {
		super();
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.obtainMessage().sendToTarget();
	}

}
