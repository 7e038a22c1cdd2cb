/*
 * Dispatches numbered messages on the handler's thread. Most of them call the page's JavaScript
 * function named by callbackName with values the activity has gathered; others show the recognizer
 * dialog, reload the home URL, or go back.
 */
package com.evvirix.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class JsMessageHandler extends Handler {
	final NewUrlActivity activity;

	JsMessageHandler(NewUrlActivity it) {
		activity = it;
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(Object value) {
		String text = String.valueOf(value);
		// Backslashes are doubled first so that those added for quotes and line breaks are not
		// doubled again; for example, it's becomes it\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The arguments are passed in longitude, latitude, address order.
			activity.webView.loadUrl("javascript:"
					+ activity.callbackName + "('" + escapeJs(activity.longitude)
					+ "','" + escapeJs(activity.latitude) + "','"
					+ escapeJs(activity.address) + "')");
			break;
		case 2:
			activity.recognizerDialog.show();
			break;
		case 3:
			activity.webView.loadUrl("javascript:"
					+ activity.callbackName + "('" + escapeJs(activity.voiceResult)
					+ "')");
			break;
		case 4:
			activity.webView.loadUrl("javascript:"
					+ activity.callbackName + "('" + escapeJs(activity.scanCodeResultText)
					+ "')");
			break;
		case 5:
			activity.titleBarArea.setVisibility(View.GONE);
			activity.webView.loadUrl(activity.prefs.getString("app_url", ""));
			// ClearHistoryTask runs 500 ms later, after the home URL load has begun.
			activity.webView.postDelayed(new ClearHistoryTask(this), 500);
			break;
		case 6:
			activity.webView.loadUrl("javascript:"
					+ activity.callbackName + "('" + escapeJs(activity.deviceId)
					+ "')");
			break;
		case 7:
			// The WebView steps back through history, and the activity finishes only when none is
			// left.
			if (activity.webView.canGoBack()) {
				activity.webView.goBack();
			} else {
				activity.finish();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
