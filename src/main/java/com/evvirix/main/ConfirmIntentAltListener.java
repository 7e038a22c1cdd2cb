/*
 * Dialog button handler that, whatever button index arrives, starts the intent built by the
 * fragment's createAppSettingsIntent and then finishes the fragment's hosting activity.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmIntentAltListener implements android.content.DialogInterface.OnClickListener {

    final MainContentFragment fragment;

   ConfirmIntentAltListener(MainContentFragment mainContentFragment) {
        fragment = mainContentFragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = fragment.createAppSettingsIntent();
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
