/*
 * Handles long presses on the WebView. When the hit target is an image, it asks the user whether
 * to save it and hands the hit result to SaveImageConfirmListener for the download.
 */
package com.evvirix.main;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView图片长按监听器实现
 */
class ImageLongClickListener implements View.OnLongClickListener {
    final MainContentFragment fragment;

    ImageLongClickListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        final WebView.HitTestResult hitTestResult = fragment.webView.getHitTestResult();
        // Both plain images and images inside links qualify; any other target shows nothing.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setTitle("提示");
            builder.setMessage("保存图片到本地");
            builder.setPositiveButton("确认", new SaveImageConfirmListener(this, hitTestResult));
            builder.setNegativeButton("取消", new CancelDialogListener(this));
            builder.create().show();
        }
        // Returning true marks the long press as consumed even when no dialog appears.
        return true;
    }
}
