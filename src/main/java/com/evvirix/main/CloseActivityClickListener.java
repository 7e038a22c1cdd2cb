/*
 * Dialog button handler that closes the owning NewUrlActivity for any button, since the which
 * argument is ignored.
 */
package com.evvirix.main;

import android.content.DialogInterface;

class CloseActivityClickListener implements DialogInterface.OnClickListener {
	final NewUrlActivity activity;
	CloseActivityClickListener(NewUrlActivity it)
	{
		activity = it;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
