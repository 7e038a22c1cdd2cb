/*
 * Copies each page title the WebView reports into MessageActivity's titleView, so the header
 * matches the loaded page.
 */
package com.evvirix.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MessageWebChromeClient extends WebChromeClient {
	final MessageActivity activity;

	MessageWebChromeClient(MessageActivity it) {
		activity = it;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.titleView.setText(title);
	}
}
