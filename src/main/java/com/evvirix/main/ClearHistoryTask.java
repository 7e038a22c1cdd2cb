/*
 * Runnable that clears the back/forward history of the activity's WebView, reaching the WebView
 * through the message handler.
 */
package com.evvirix.main;

class ClearHistoryTask implements Runnable {

	final JsMessageHandler holder;

	ClearHistoryTask(JsMessageHandler handler) {
		this.holder = handler;
	}

	@Override
	public void run() {
		this.holder.activity.webView.clearHistory();
	}
}
