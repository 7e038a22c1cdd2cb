/*
 * Key listener for dialogs that consumes every key event by returning true, so keys such as Back
 * never reach the dialog.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyBlockListener implements DialogInterface.OnKeyListener {
	final MainContentChromeClient owner;

	DialogKeyBlockListener(MainContentChromeClient it) {
		owner = it;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
