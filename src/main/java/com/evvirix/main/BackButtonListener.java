package com.evvirix.main;

import android.view.View;

class BackButtonListener implements View.OnClickListener{
	final NewUrlActivity activity;
	BackButtonListener (NewUrlActivity it)
	{
		activity = it;
	}
	@Override
	public void onClick(View v) {
		// Pay-money pages close the activity at once. Other pages step back through WebView
		// history, and the activity closes only when no history is left.
		if (activity.newUrl.contains("/paymoney/?love")) {
			activity.finish();
		} else {
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			} else {
				activity.finish(); 
			}
		}
	}
}
