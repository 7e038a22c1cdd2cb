/*
 * Dialog button handler that starts the intent built by createAppSettingsIntent, then finishes
 * NewUrlActivity so it is not resumed afterwards.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.content.Intent;

class OpenIntentClickListener implements DialogInterface.OnClickListener {
	final NewUrlActivity activity;
	OpenIntentClickListener(NewUrlActivity it)
	{
		activity = it;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = activity.createAppSettingsIntent();
		activity.startActivity(intent);
		activity.finish();
	}
}
