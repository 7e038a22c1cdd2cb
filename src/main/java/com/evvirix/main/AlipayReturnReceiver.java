/*
 * Responds to any broadcast it receives by reading the URL saved under alipay_return_url in the
 * fragment's preferences and loading it into the fragment's web view; the intent is not read.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlipayReturnReceiver extends BroadcastReceiver {

    final MainContentFragment fragment;

    AlipayReturnReceiver(MainContentFragment mainContentFragment) {

        super();

        fragment = mainContentFragment;

    }

    public void onReceive(Context context, Intent intent) {

        String url = fragment.prefs.getString("alipay_return_url", "");

        fragment.webView.loadUrl(url);

    }

}
