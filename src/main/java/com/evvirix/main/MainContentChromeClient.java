/*
 * Chrome client for the main content WebView. It turns geolocation requests and JavaScript alerts
 * into native dialogs, drives the fragment's progress bar and refresh indicator from load
 * progress, and hands file-chooser requests to the fragment's image picker.
 */
package com.evvirix.main;

import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zz.wzw.appcloud.R;

class MainContentChromeClient extends WebChromeClient {
	final MainContentFragment fragment;

	MainContentChromeClient(MainContentFragment it) {
		super();
		fragment = it;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
		builder.setTitle("位置信息");
		// The two buttons answer the callback, and the prompt text puts the requesting origin in
		// front of the question.
		builder.setMessage(origin + "允许获取您的地理位置信息吗？").setCancelable(true)
				.setPositiveButton("允许", new GeolocationAllowListener(this, callback, origin));
		builder.setNegativeButton("不允许", new GeolocationDenyListener(this, callback, origin));
		AlertDialog alert = builder.create();
		alert.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);

	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(fragment.getString(R.string.app_name)).setMessage(message).setPositiveButton("确定", null);
		builder.setOnKeyListener(new DialogKeyBlockListener(this));
		builder.setCancelable(false);
		builder.create().show();
		// The alert is confirmed at once, so the page's script continues without waiting for the
		// native dialog to close.
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden and refreshLayout shows refresh result 0; any lower value shows
		// the bar at that percentage.
		if (newProgress == 100) {
			fragment.progressBar.setVisibility(View.GONE);
			fragment.refreshLayout.showRefreshResult(0);
		} else {
			fragment.progressBar.setVisibility(View.VISIBLE);
			fragment.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
		// Returning true means the app must answer filePathCallback. The callback is stored on the
		// fragment, and the picker opens with fileChooserRequest.
		fragment.filePathCallback = filePathCallback;
		fragment.openImagePicker(fragment.fileChooserRequest);
		return true;
	}
}
