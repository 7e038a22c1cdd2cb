/*
 * When the broadcast arrives, the activity's WebView loads the return URL saved in preferences
 * under the key alipay_return_url.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlipayReturnReceiver2 extends BroadcastReceiver {
	final NewUrlActivity activity;
	AlipayReturnReceiver2(NewUrlActivity  it)
	{
		activity = it;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String returnUrl = activity.prefs.getString("alipay_return_url", "");
		activity.webView.loadUrl(returnUrl);
	}
}
