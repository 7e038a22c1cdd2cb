/*
 * Receives the broadcast carrying qq_redirectUrl, the same extra key that JsBridge.qqLogin passes
 * to the QQ login screen, and loads that URL in the fragment's WebView.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QqRedirectReceiver extends BroadcastReceiver {
    final MainContentFragment fragment;

    QqRedirectReceiver(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String redirectUrl = intent.getExtras().getString("qq_redirectUrl");
        fragment.webView.loadUrl(redirectUrl);
    }
}
