package com.evvirix.main;

import android.os.Message;

/**
 * Posts message 2 to the AloneActivity's handler once StartPicDownloadTask has loaded a changed
 * start picture; it is run through BackgroundExecutor.
 */
class DownloadDoneRunnable implements Runnable {
    final StartPicDownloadTask task;

    DownloadDoneRunnable(StartPicDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Message messageStart = new Message();
        messageStart.what = 2;
        this.task.activity.handler.sendMessage(messageStart);
    }
}
