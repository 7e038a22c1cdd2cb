/*
 * Routes the WebView's browser-chrome events into the activity. Geolocation requests and
 * JavaScript alerts become native dialogs. Load progress drives the activity's progress bar and
 * ends the pull-to-refresh state. File-chooser requests go to the activity's image chooser. It
 * keeps no state of its own and reads and writes the shared activity's fields directly.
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

class ActivityChromeClient extends WebChromeClient {
    
	final NewUrlActivity activity;
	
	ActivityChromeClient(NewUrlActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        // The user answers through GeoAllowListener or GeoDenyListener; because the dialog is
        // cancelable, dismissing it without a button invokes neither, so the callback is left
        // unanswered.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("位置信息");
        builder.setMessage(origin + "允许获取您的地理位置信息吗？")
                .setCancelable(true)
                .setPositiveButton("允许", new GeoAllowListener(this, callback, origin))
                .setNegativeButton("不允许", new GeoDenyListener(this, callback, origin));
        AlertDialog alert = builder.create();
        alert.show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
    
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton("确定", null);
        // Swallowing every key, together with setCancelable(false), means only the button can
        // close this alert.
        builder.setOnKeyListener(new IgnoreKeyListener(this));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The result is confirmed as soon as the dialog is shown, so the page's script carries on
        // without waiting for the tap.
        result.confirm();
        return true;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At exactly 100 the bar hides and showRefreshResult(0) ends any pull-to-refresh in
        // progress; every other value shows the bar and updates it.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            activity.refreshLayout.showRefreshResult(0);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
        // The callback is parked on the activity so the chosen file can be delivered later;
        // returning true tells WebView the app will invoke it.
        activity.filePathCallbackLollipop = filePathCallback;
        activity.openImageChooser(activity.fileChooserRequestCode);
        return true;
    }
}
