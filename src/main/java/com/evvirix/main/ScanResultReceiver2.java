/*
 * Shows the text from the broadcast's result extra in a message dialog titled 扫描结果 (scan result).
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultReceiver2 extends BroadcastReceiver {
    final NewUrlActivity activity;
    
    ScanResultReceiver2(NewUrlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getExtras().getString("result");
        activity.showMessageDialog("扫描结果", result);
    }
}
