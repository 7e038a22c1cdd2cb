/*
 * Receives a broadcast whose result extra holds the scanned text and shows that text in the
 * fragment's result dialog under the scan-result title.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultReceiver extends BroadcastReceiver {
    final MainContentFragment fragment;

    ScanResultReceiver(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String resultString = intent.getExtras().getString("result");
        fragment.showResultDialog("扫描结果", resultString);
    }
}
