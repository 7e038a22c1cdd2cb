/*
 * Posts message 3 to the AloneActivity's handler once StartPicCacheTask has loaded the start
 * picture; it is handed to BackgroundExecutor to run.
 */
package com.evvirix.main;

import android.os.Message;

class CacheDoneRunnable implements Runnable {
    final StartPicCacheTask task;

    CacheDoneRunnable(StartPicCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 3;
        this.task.activity.handler.sendMessage(message);
    }
}
