/*
 * Dialog button handler that only dismisses the dialog it belongs to; the fragment reference is
 * kept but not used.
 */
package com.evvirix.main;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框的点击监听器
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final MainContentFragment fragment;

    DismissClickListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
