/*
 * Responds to any broadcast it receives by loading the URL saved under wxpay_return_url in the
 * fragment's preferences into its web view; the intent itself is never read.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxPayReturnReceiver extends BroadcastReceiver {

    final MainContentFragment fragment;

    WxPayReturnReceiver(MainContentFragment mainContentFragment) {

        super();

        fragment = mainContentFragment;

    }

    public void onReceive(Context context, Intent intent) {

        String url = fragment.prefs.getString("wxpay_return_url", "");

        fragment.webView.loadUrl(url);

    }

}
