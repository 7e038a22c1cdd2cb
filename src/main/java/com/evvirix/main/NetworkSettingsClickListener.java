/*
 * Dismisses NetworkHelper's static dialog, then opens the wireless settings screen through
 * NetworkHelper's static context.
 */
package com.evvirix.main;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 无网络对话框：关闭对话框并打开网络设置
 */
class NetworkSettingsClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        NetworkHelper.dialog.dismiss();
        NetworkHelper.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
