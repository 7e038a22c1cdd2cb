package com.evvirix.main;

import android.content.DialogInterface;

/**
 * Handles the update prompt's negative button by only closing the dialog, so no download starts.
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    CancelUpdateListener(AppUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
