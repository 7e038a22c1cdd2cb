/*
 * Ignores the broadcast's contents and loads the return URL stored under the wxpay_return_url
 * preference into the activity's WebView.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayReturnReceiver2 extends BroadcastReceiver {
    final NewUrlActivity activity;
    
    WxPayReturnReceiver2(NewUrlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = activity.prefs.getString("wxpay_return_url", "");
        activity.webView.loadUrl(extra);
    }
}
