/*
 * Starts the save-image flow on a WebView long press. When the pressed element is an image, or an
 * image inside a link, it asks for confirmation. Confirming downloads the image via
 * SaveImageConfirmListener2; cancelling does nothing.
 */
package com.evvirix.main;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

class ImageLongClickListener2 implements View.OnLongClickListener {
    final NewUrlActivity activity;
    
    ImageLongClickListener2(NewUrlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = activity.webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("提示");
            builder.setMessage("保存图片到本地");
            builder.setPositiveButton("确认",
                    new SaveImageConfirmListener2(this, result));
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.create().show();
        }
        // Returning true for every press consumes it, so the default long-press handling never
        // runs, even away from images.
        return true;
    }
}
