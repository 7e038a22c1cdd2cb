/*
 * Consumes every key event sent to a dialog, including back, so a non-cancelable dialog can only
 * be closed with its buttons.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyListener implements DialogInterface.OnKeyListener {
    
    final ActivityChromeClient outer;
    
    IgnoreKeyListener(ActivityChromeClient ref) {
        this.outer = ref;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
