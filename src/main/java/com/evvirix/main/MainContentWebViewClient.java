/*
 * Keeps the fragment's share state and UI in step with navigation in the main WebView. When a page
 * starts, it checks connectivity and, if signed links are on, stores the user id and time from
 * member URLs. When a page finishes, it updates the title, the title bar, the tab highlight and
 * the share URL. Link handling opens #n links in NewUrlActivity, adds the device id and stored
 * bid/timestamp to login and phone/index.php links, dials tel: links, and records other URLs for
 * sharing. Resource requests go to sonicSession when one exists.
 */
package com.evvirix.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MainContentWebViewClient extends WebViewClient {
	final MainContentFragment fragment;

	MainContentWebViewClient(MainContentFragment it) {
		super();
		fragment = it;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The hfx and error pages are never recorded, so shareUrl keeps the last content page.
		if (!url.equals(fragment.hfxPageUrl) && !url.equals(fragment.errorPageUrl)) {
			fragment.shareUrl = url;
		}
		fragment.titleText.setText(view.getTitle());
		fragment.prefsEditor.putString("shareTitle", view.getTitle());
		fragment.prefsEditor.apply();
		// The title bar is shown only when there is history to go back to.
		if (fragment.webView.canGoBack()) {
			fragment.titleBarArea.setVisibility(View.VISIBLE);
		} else {
			fragment.titleBarArea.setVisibility(View.GONE);
		}
		if (fragment.bottomBarEnabled.equals("1")) {
			fragment.highlightTab(url);
		}
		if (fragment.sonicSession != null) {
			fragment.sonicSession.getSessionClient().pageFinish(url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!NetworkHelper.isNetworkAvailable(fragment.context)) {
			NetworkHelper.showNoNetworkDialog(fragment.context);
		}
		if (fragment.signedLinkEnabled.equals("true")) {
			String regex = ".*/member/[0-9]+/[0-9]{10}/.*";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(url);
			if (matcher.matches()) {
				// Extract "<userid>/<time>" from the member link
				Pattern pattern2 = Pattern.compile("[0-9]+/[0-9]{10}");
				Matcher matcher2 = pattern2.matcher(url);
				if (matcher2.find()) {
					// For that example, the first match is 42/1234567890, stored as userid 42 and
					// time 1234567890.
					String matchStr = matcher2.group();
					String id = matchStr.substring(0, matchStr.indexOf("/")).toString();
					String time = matchStr.substring(matchStr.indexOf("/") + 1).toString();
					fragment.prefsEditor.putString("userid", id);
					fragment.prefsEditor.putString("time", time);
					fragment.prefsEditor.apply();
				}
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		fragment.webView.stopLoading();
		fragment.webView.clearView();
		fragment.webView.loadUrl(fragment.errorPageUrl);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// The request-based callback forwards to the string overload, so both callback forms use
		// the same lookup.
		return shouldInterceptRequest(view, request.getUrl().toString());
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (fragment.sonicSession != null) {
			return (WebResourceResponse) fragment.sonicSession.getSessionClient().requestResource(url);
		}
		// Returning null lets the WebView fetch the resource itself.
		return null;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("nowurl", url);
		// URLs ending in #n open in a separate NewUrlActivity and are not loaded in this WebView.
		if (url.endsWith("#n")) {
			Intent NewUrl = new Intent(fragment.getActivity(), NewUrlActivity.class);
			NewUrl.putExtra("newurl", url);
			fragment.startActivity(NewUrl);
			return true;
		}
		else if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("tel:")) {
			// The hfx page is never shown; the WebView loads the last recorded share URL instead.
			if (url.equals(fragment.hfxPageUrl)) {
				view.loadUrl(fragment.shareUrl);
				return true;
			} else if (url.contains("/login/") && fragment.signedLinkEnabled.equals("true")) {
				int indexOfLogin = url.indexOf("/login/");
				view.loadUrl(url.substring(0, indexOfLogin + 7) + fragment.deviceId + "/1/?wxref=mp.weixin.qq.com");
				return true;
			} else if (url.endsWith("/phone/index.php")) {
				String bid = fragment.prefs.getString("bid", "");
				String timestamp = fragment.prefs.getString("timestamp", "");
				// If either stored value is empty, the link falls through to default handling and
				// loads unchanged.
				if (!bid.equals("") && !timestamp.equals("")) {
					view.loadUrl(url + "?bid=" + bid + "&timestamp=" + timestamp + "&uuid=" + fragment.deviceId);
					return true;
				}
			} else if (url.contains("/phone/index.php") && url.contains("bid=") && url.contains("timestamp=") && !url.contains("uuid=")) {
				// This assumes bid is the first parameter and timestamp the last. For
				// index.php?bid=7&timestamp=99, the first = and & give 7, and the last = gives 99.
				String bid = url.substring(url.indexOf("=") + 1, url.indexOf("&")).toString();
				String timestamp = url.substring(url.lastIndexOf("=") + 1, url.length()).toString();
				fragment.prefsEditor.putString("bid", bid);
				fragment.prefsEditor.putString("timestamp", timestamp);
				fragment.prefsEditor.apply();
				// Once uuid is added, the reloaded URL no longer matches this branch, so it is not
				// rewritten again.
				view.loadUrl(url + "&uuid=" + fragment.deviceId);
				return true;
			} else if (url.startsWith("tel:")) {
				// The tel: URI goes to whichever app handles ACTION_VIEW for it, not to the
				// WebView.
				Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				fragment.startActivity(dial);
				return true;
			}

			else {
				// Any other http, https or tel URL is stored as the share URL in memory and in
				// preferences, then loads normally.
				fragment.shareUrl = url;
				fragment.prefsEditor.putString("shareUrl", fragment.shareUrl);
				fragment.prefsEditor.apply();
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
