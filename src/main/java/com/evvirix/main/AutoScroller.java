/*
 * Drives a repeating tick for pull-to-refresh movement. schedule replaces any running task with
 * one that fires at once and then every period milliseconds, and each tick posts a message to the
 * given handler; cancelTask stops the ticks.
 */
package com.evvirix.main;

import android.os.Handler;

import java.util.Timer;

class AutoScroller {
	final PullToRefreshLayout layout;
	private Handler handler;

	public AutoScroller(PullToRefreshLayout layout, Handler handler) {
		this.layout = layout;
		this.handler = handler;
		timer = new Timer();
	}

	public void cancelTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void schedule(long period) {
		if (task != null)
			task.cancel();
		task = new PullTimerTask(this, handler);
		timer.schedule(task, 0, period);
	}

	private Timer timer;
	private PullTimerTask task;
}
