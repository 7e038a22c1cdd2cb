/*
 * Loads the URL from the qq_redirectUrl extra into the activity's WebView; UserInfoListener
 * broadcasts that extra with the action qqlogin once user info arrives.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QqRedirectReceiver2 extends BroadcastReceiver {
    final NewUrlActivity activity;
    
    QqRedirectReceiver2(NewUrlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String redirectUrl = intent.getExtras().getString("qq_redirectUrl");
        activity.webView.loadUrl(redirectUrl);
    }
}
