/*
 * Loads the URL from the redirectUrl extra into the activity's WebView, then removes the auth_type
 * and redirectUrl preferences, so the stored redirect is used only once.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RedirectReceiver extends BroadcastReceiver {

    final NewUrlActivity activity;

    RedirectReceiver(NewUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String redirectUrl = intent.getExtras().getString("redirectUrl");
        activity.webView.loadUrl(redirectUrl);
        activity.prefsEditor.remove("auth_type");
        activity.prefsEditor.remove("redirectUrl");
        activity.prefsEditor.apply();
    }
}
