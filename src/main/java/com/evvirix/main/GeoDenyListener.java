/*
 * Negative-button handler of the geolocation prompt: it refuses location access to the stored
 * origin, and the third argument asks WebView to keep the refusal beyond the current page as well.
 */
package com.evvirix.main;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoDenyListener implements DialogInterface.OnClickListener {
    final ActivityChromeClient outer;
    final GeolocationPermissions.Callback callback;
    final String origin;
    
    GeoDenyListener(ActivityChromeClient ref, GeolocationPermissions.Callback callback, String origin) {
        this.outer = ref;
        this.callback = callback;
        this.origin = origin;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 拒绝地理位置信息返回到webview
        callback.invoke(origin, false, true);
    }
}
