/*
 * Click handler that finishes MenuWebActivity directly, without stepping back through WebView
 * history.
 */
package com.evvirix.main;

import android.view.View;

class MenuWebBackListener implements View.OnClickListener{
	final MenuWebActivity activity;
	MenuWebBackListener(MenuWebActivity it)
	{
		activity = it;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
