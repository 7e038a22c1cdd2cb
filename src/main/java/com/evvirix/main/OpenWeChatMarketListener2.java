package com.evvirix.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class OpenWeChatMarketListener2 implements DialogInterface.OnClickListener {
    final NewUrlActivity activity;

    OpenWeChatMarketListener2(NewUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.context, "您没有安装应用市场", Toast.LENGTH_LONG).show();
        }
    }
}
