/*
 * Shows the shared LoadingDialog while a page loads in MessageActivity and dismisses it when the
 * page finishes.
 */
package com.evvirix.main;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MessageWebViewClient extends WebViewClient{
	final MessageActivity activity;
	MessageWebViewClient(MessageActivity it)
	{
		activity = it;
	}
	@Override
	public void onPageFinished(WebView view, String url)
	{
		LoadingDialog.dismiss();
		super.onPageFinished(view, url);
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		LoadingDialog.show();
	}
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    // Cancelling makes the WebView abort any page that has a certificate error.
	    handler.cancel();
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Every link loads in this same WebView, and returning true marks it handled.
		view.loadUrl(url);
		return true;
	}
}
