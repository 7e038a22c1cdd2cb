package com.evvirix.main;

import android.view.View;

/**
 * Click handler that reports the click to the holder as the negative button (-2).
 */
class ButtonDismissListener implements android.view.View.OnClickListener {

    final DialogBuilder holder; 

   ButtonDismissListener(DialogBuilder dialogbuilder) {
        holder = dialogbuilder;
    }

    public void onClick(View view) {
        holder.negativeListener.onClick(holder.dialog, -2);
    }
}
