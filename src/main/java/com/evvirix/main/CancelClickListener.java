/*
 * Negative-button handler of the save-image dialog; it does nothing, so the dialog simply closes.
 */
package com.evvirix.main;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener2 outer;
    
    CancelClickListener(ImageLongClickListener2 ref) {
        this.outer = ref;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
