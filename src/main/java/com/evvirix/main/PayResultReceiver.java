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

        String inputparams;

        String fullurl;

        String orderid = intent.getStringExtra("orderid");

        // Missing or empty orderid means nothing to report.
        if (orderid == null || orderid.equals("")) {

            return;

        }

        // Query is app_url + "?bid=..&timestamp=..&uuid=..&orderid=..", with stored values
        // appended as they are.
        inputparams = (new StringBuilder("?bid=")).append(fragment.prefs.getString("bid", "")).append("&timestamp=").append(fragment.prefs.getString("timestamp", "")).append("&uuid=").append(fragment.deviceId).append("&orderid=").append(orderid).toString();

        fullurl = (new StringBuilder(String.valueOf(fragment.prefs.getString("app_url", "")))).append(inputparams).toString();

        fragment.webView.loadUrl(fullurl);

        // After the page load starts, the same URL goes to the fragment's handler through
        // PayMessageRunnable.
        BackgroundExecutor.execute(new PayMessageRunnable(this, fullurl));

    }

}
