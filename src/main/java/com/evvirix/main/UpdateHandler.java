/*
 * Does AppUpdater's UI work on the handler's thread in response to codes posted by worker threads.
 * Code 1 refreshes the progress dialog from the updater's fields, 2 installs the downloaded APK, 3
 * shows the update prompt, and 4 stores text from msg.obj. Unknown codes are ignored.
 */
package com.evvirix.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 更新过程中处理消息的Handler
 *
 */
class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Needs the views assigned in showProgressDialog; before that they are null.
                this.updater.progressBar.setProgress(this.updater.progress);
                this.updater.percentText.setText(this.updater.progress + "%");
                this.updater.downloadedText.setText(this.updater.downloadedMb + "");
                this.updater.progressLabel.setVisibility(View.VISIBLE);
                this.updater.totalSizeText.setText(this.updater.totalMb + "");
                this.updater.messageText.setText(this.updater.statusText);
                break;
            case 2:
                this.updater.installApk();
                break;
            case 3:
                this.updater.showUpdatePrompt();
                break;
            case 4:
                // msg.obj must be non-null; its text appears on the next code 1 refresh.
                this.updater.statusText = msg.obj.toString();
                break;
        }
    }
}
