/*
 * Dialog click handler that ignores the button index, starts the intent returned by the fragment's
 * createAppSettingsIntent, and then calls finish on the fragment's activity.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmIntentListener implements android.content.DialogInterface.OnClickListener {

    final MainContentFragment fragment;

   ConfirmIntentListener(MainContentFragment mainContentFragment) {
        fragment = mainContentFragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = fragment.createAppSettingsIntent();
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
