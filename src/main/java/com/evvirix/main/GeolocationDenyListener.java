/*
 * Negative-button handler for the location prompt. It refuses the origin geolocation access and,
 * because retain is true, the WebView keeps that refusal for later requests.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationDenyListener implements DialogInterface.OnClickListener {
	final MainContentChromeClient owner;
	final GeolocationPermissions.Callback callback;
	final String url;

	GeolocationDenyListener(MainContentChromeClient it, GeolocationPermissions.Callback cb, String uri) {
		owner = it;
		callback = cb;
		url = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.invoke(url, false, true);
	}
}
