/*
 * Negative-button handler for the save-image dialog; it does nothing, and the dialog's own button
 * handling closes it.
 */
package com.evvirix.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener owner;

    CancelDialogListener(ImageLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
