/*
 * Clears the fragment WebView's back history; WebViewMessageHandler posts it with a delay after
 * loading the home page.
 */
package com.evvirix.main;

class ClearHistoryRunnable implements Runnable {
    final WebViewMessageHandler handler;

    ClearHistoryRunnable(WebViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.fragment.webView.clearHistory();
    }
}
