package com.evvirix.main;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {

    final MainContentFragment fragment;

   ExitClickListener(MainContentFragment mainContentFragment) {
        fragment = mainContentFragment;
    }

    /**
     * Ignores which button was pressed and calls finish() on fragment.getActivity().
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.getActivity().finish();
    }
}
