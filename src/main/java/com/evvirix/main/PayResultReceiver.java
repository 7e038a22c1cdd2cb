/*
 * On a broadcast carrying a non-empty orderid extra, builds the app URL from stored query values,
 * loads it into the fragment's web view, and forwards the same URL to messageHandler through a
 * PayMessageRunnable run on a background executor.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {

    final MainContentFragment fragment;

    PayResultReceiver(MainContentFragment mainContentFragment) {

        super();

        fragment = mainContentFragment;

    }

    public void onReceive(Context context, Intent intent) {



        String orderid = intent.getStringExtra("orderid");

        // A missing or empty orderid ends the broadcast with no effect.
        if (orderid == null || orderid.equals("")) {

            return;

        }

        // Query is app_url + "?bid=..&timestamp=..&uuid=..&orderid=..", with stored values
        // appended as they are.
        String inputparams = "?bid=" + fragment.prefs.getString("bid", "") + "&timestamp=" + fragment.prefs.getString("timestamp", "") + "&uuid=" + fragment.deviceId + "&orderid=" + orderid;

        // With app_url base, bid 7, timestamp 100, device id d1 and orderid 42, this yields
        // base?bid=7&timestamp=100&uuid=d1&orderid=42.
        String fullurl = fragment.prefs.getString("app_url", "") + inputparams;

        fragment.webView.loadUrl(fullurl);

        BackgroundExecutor.execute(new PayMessageRunnable(this, fullurl));

    }

}
