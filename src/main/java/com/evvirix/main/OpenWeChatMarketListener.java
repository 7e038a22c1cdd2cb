/*
 * Dialog button handler that opens WeChat's page in an app market. It can be started from either
 * the fragment or a NewUrlActivity.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 在应用市场中打开微信详情页的点击监听器
 */
class OpenWeChatMarketListener implements DialogInterface.OnClickListener {
    final MainContentFragment fragment;
    /**
     * Only one of fragment and activity is set, depending on the constructor, and onClick uses
     * whichever is non-null.
     */
    final NewUrlActivity activity;

    OpenWeChatMarketListener(MainContentFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    OpenWeChatMarketListener(NewUrlActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the market open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (fragment != null) {
                fragment.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(fragment != null ? fragment.context : activity.context, "您没有安装应用市场", Toast.LENGTH_LONG).show();
        }
    }
}
