/*
 * Confirm-button handler of the save-image dialog: it downloads the image whose URL the long-press
 * hit test returned in getExtra, and ImageDownloadCallback reports completion.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.webkit.WebView;

class SaveImageConfirmListener2 implements DialogInterface.OnClickListener {
    final ImageLongClickListener2 outer;
    final WebView.HitTestResult result;

    SaveImageConfirmListener2(ImageLongClickListener2 ref, WebView.HitTestResult result) {
        this.outer = ref;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageDownloader.downloadImage(result.getExtra(),
                new ImageDownloadCallback(this));
    }
}
