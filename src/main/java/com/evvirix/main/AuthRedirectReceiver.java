/*
 * Receives a broadcast carrying redirectUrl and loads it in the fragment's WebView. It then drops
 * the auth_type and redirectUrl preferences that JsBridge.wxLogin saved before its request.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AuthRedirectReceiver extends BroadcastReceiver {
    final MainContentFragment fragment;

    AuthRedirectReceiver(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null for a broadcast with no extras, and this line would then throw.
        String redirectUrl = intent.getExtras().getString("redirectUrl");
        fragment.webView.loadUrl(redirectUrl);
        fragment.prefsEditor.remove("auth_type");
        fragment.prefsEditor.remove("redirectUrl");
        fragment.prefsEditor.apply();
    }
}
