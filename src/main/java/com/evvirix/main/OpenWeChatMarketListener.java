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

    OpenWeChatMarketListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.a(intent);
        } catch (Exception e) {
            Toast.makeText(fragment.context, "您没有安装应用市场", Toast.LENGTH_LONG).show();
        }
    }
}
