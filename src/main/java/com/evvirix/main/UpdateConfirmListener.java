/*
 * Confirm button of the update prompt: it dismisses the prompt and calls showProgressDialog, which
 * builds the progress dialog and starts the download thread.
 */
package com.evvirix.main;

import android.content.DialogInterface;

/**
 * 确认更新按钮监听
 *
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateConfirmListener(AppUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.updater.showProgressDialog();
    }
}
