/*
 * Steers navigation and loading for the activity's WebView. URL overriding rewrites or redirects
 * certain http, https and tel URLs, moving bid and timestamp values between the URL and shared
 * preferences. Page start and finish record member ids, the current URL and the page title into
 * preferences. Resource requests are served through the activity's sonic session when one exists,
 * and load errors swap in the activity's error page.
 */
package com.evvirix.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ActivityWebViewClient extends WebViewClient {

    final NewUrlActivity activity;

    ActivityWebViewClient(NewUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Other schemes skip every branch and get the default handling. Branches are tested in
        // order, so a tel: URL reaches its own branch only when no earlier one matches.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("tel:")) {
            if (url.equals(activity.assetPageUrl)) {
                view.loadUrl(activity.newUrl);
                return true;
            } else if (url.contains("/login/") && activity.signedLinkEnabled.equals("true")) {
                // Keeps the URL up to and including "/login/" (its index plus 7 characters), then
                // appends the device id and a fixed suffix. For example, a URL ending in
                // /a/login/x keeps everything through /a/login/.
                view.loadUrl(url.substring(0, url.indexOf("/login/") + 7) + activity.deviceId + "/1/?wxref=mp.weixin.qq.com");
                return true;
            } else if (url.endsWith("/phone/index.php")) {
                String bid = activity.prefs.getString("bid", "");
                String timestamp = activity.prefs.getString("timestamp", "");
                // If either stored value is empty, this branch falls through to the default
                // loading and, unlike the final else, does not record the URL.
                if (!bid.equals("") && !timestamp.equals("")) {
                    view.loadUrl(url + "?bid=" + bid + "&timestamp=" + timestamp + "&uuid=" + activity.deviceId);
                    return true;
                }
            } else if (url.contains("/phone/index.php") && url.contains("bid=")
                    && url.contains("timestamp=") && !url.contains("uuid=")) {
                // This assumes bid is the first query parameter and timestamp the last. For
                // index.php?bid=12&timestamp=345, bid is the text between the first '=' and the
                // first '&' (12), and timestamp is everything after the last '=' (345).
                String bid = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                String timestamp = url.substring(url.lastIndexOf("=") + 1, url.length());
                activity.prefsEditor.putString("bid", bid);
                activity.prefsEditor.putString("timestamp", timestamp);
                activity.prefsEditor.apply();
                // The reloaded URL now contains uuid, so this branch cannot match it again.
                view.loadUrl(url + "&uuid=" + activity.deviceId);
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } else {
                // Ordinary links are recorded as the current URL and the share URL, then loaded by
                // the default handling.
                activity.newUrl = url;
                activity.prefsEditor.putString("shareUrl", activity.newUrl);
                activity.prefsEditor.apply();
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null without a session lets WebView fetch the resource itself.
        if (activity.sonicSession != null) {
            return (WebResourceResponse) activity.sonicSession.getSessionClient().requestResource(url);
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.e("newurl", url);
        // Skipping the asset and error pages keeps newUrl on a real page, which pull-to-refresh
        // reloads.
        if (!url.equals(activity.assetPageUrl) && !url.equals(activity.wrongPageUrl)) {
            activity.newUrl = url;
        }
        activity.titleText.setText(view.getTitle());
        activity.prefsEditor.putString("shareTitle", view.getTitle());
        activity.prefsEditor.apply();
        if (activity.sonicSession != null) {
            activity.sonicSession.getSessionClient().pageFinish(url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The dialog is only a warning; the load goes on.
        if (!NetworkHelper.isNetworkAvailable(activity.context)) {
            NetworkHelper.showNoNetworkDialog(activity.context);
        }
        if (activity.signedLinkEnabled.equals("true")
                && Pattern.compile(".*/member/[0-9]+/[0-9]{10}/.*").matcher(url).matches()) {
            Pattern pattern = Pattern.compile("[0-9]+/[0-9]{10}");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String str = matcher.group();
                String userid = str.substring(0, str.indexOf("/")).toString();
                String time = str.substring(str.indexOf("/") + 1).toString();
                activity.prefsEditor.putString("userid", userid);
                activity.prefsEditor.putString("time", time);
                activity.prefsEditor.apply();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failing page is stopped and cleared before the error page loads; onPageFinished will
        // not store the error page as newUrl.
        activity.webView.stopLoading();
        activity.webView.clearView();
        activity.webView.loadUrl(activity.wrongPageUrl);
    }
}
