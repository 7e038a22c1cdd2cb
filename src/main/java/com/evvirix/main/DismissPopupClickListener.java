/*
 * View click handler that dismisses the fragment's resultDialog, which must already exist when
 * this fires.
 */
package com.evvirix.main;

import android.view.View;

/**
 * 点击“取消”按钮关闭加载对话框的点击监听器
 */

class DismissPopupClickListener implements View.OnClickListener {
    final MainContentFragment fragment;

    DismissPopupClickListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭加载中的对话框
        fragment.resultDialog.dismiss();
    }
}
