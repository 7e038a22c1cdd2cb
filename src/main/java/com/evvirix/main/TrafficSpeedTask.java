/*
 * Timer task that takes one speed sample by calling the monitor's updateSpeed on the timer thread.
 */
package com.evvirix.main;

import java.util.TimerTask;

class TrafficSpeedTask extends TimerTask {
	final TrafficSpeedMonitor owner;

	TrafficSpeedTask(TrafficSpeedMonitor it) {
		owner = it;
	}

	@Override
	public void run() {
		owner.updateSpeed();
	}
}
