package com.evvirix.main;

import android.content.DialogInterface;

/**
 * Cancel button of the download dialog: it closes the dialog and sets the updater's cancelled
 * flag, which DownloadThread checks after each chunk.
 */
class ProgressCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    ProgressCancelListener(AppUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.updater.cancelled = true;
    }
}
