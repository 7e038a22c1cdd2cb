package com.evvirix.main;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click handler that reports the click to the holder as the negative button.
 */
class ButtonDismissListener implements android.view.View.OnClickListener {

    final DialogBuilder holder; 

   ButtonDismissListener(DialogBuilder dialogbuilder) {
        holder = dialogbuilder;
    }

    public void onClick(View view) {
        holder.negativeListener.onClick(holder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
