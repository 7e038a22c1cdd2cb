/*
 * Confirm-button handler of the save-image dialog. It downloads the image at the address the hit
 * test reported and passes a SaveImageCallback, which reaches the fragment through owner.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.webkit.WebView;

class SaveImageConfirmListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener owner;
    final WebView.HitTestResult result;

    SaveImageConfirmListener(ImageLongClickListener owner, WebView.HitTestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageDownloader.downloadImage(result.getExtra(), new SaveImageCallback(this));
    }
}
