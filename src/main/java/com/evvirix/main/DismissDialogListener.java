/*
 * Click handler that dismisses the activity's messageDialog, which must already exist when the
 * click arrives.
 */
package com.evvirix.main;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final NewUrlActivity activity;
	DismissDialogListener(NewUrlActivity it)
	{
		activity = it;
	}
	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
	}
}
