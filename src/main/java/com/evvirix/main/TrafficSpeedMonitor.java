/*
 * Measures download speed once a second. start records a baseline, then a timer task calls
 * updateSpeed, which divides the kilobytes received since the last sample by the elapsed
 * milliseconds and posts the text in message 4 to the given handler. stop cancels the timer.
 */
package com.evvirix.main;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedMonitor {
	private Context context;
	private Handler handler;
	private long lastTimeMillis = 0;
	private long lastRxKb = 0;

	public TrafficSpeedMonitor(Context it,Handler mainHandler) {
		context = it;
		handler = mainHandler;
	}

	// Total received kilobytes, or 0 when per-uid statistics are unsupported
	private long currentRxKb() {
		int uid = context.getApplicationInfo().uid;
		return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
	}

	final void updateSpeed() {
		long currentRxKb = currentRxKb();
		long currentTimeMillis = System.currentTimeMillis();
		// Example: 3 KB over 2000 ms gives 3000/2000 = 1, and (3000 % 2000) * 10 / 2000 = 5,
		// posted as 1.5 kb/s. The tenths digit is truncated, not rounded.
		long speed = ((currentRxKb - lastRxKb) * 1000 / (currentTimeMillis - lastTimeMillis));
		long double_speed = ((currentRxKb - lastRxKb) * 1000 % (currentTimeMillis - lastTimeMillis)) * 10 / (currentTimeMillis - lastTimeMillis);
		lastTimeMillis = currentTimeMillis;
		lastRxKb = currentRxKb;
		Message msg = handler.obtainMessage();
		msg.what = 4;
		msg.obj = String.valueOf(speed)+"."+String.valueOf(double_speed)+" kb/s";
		handler.sendMessage(msg);
	}

	Timer timer = new Timer();
	TimerTask updateTask = new TrafficSpeedTask(this);

	public void start() {
		lastRxKb = currentRxKb();
		lastTimeMillis = System.currentTimeMillis();
		// A cancelled Timer cannot schedule again, so start can only be used before stop.
		timer.schedule(updateTask, 1000, 1000);
	}

	public void stop() {
		timer.cancel();
	}
}
