// Stand-in for Tencent VasSonic: the WebView side of a session (the app subclasses it).
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    /** The WebView is ready: the session's URL is loaded through loadUrl. */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    public Object requestResource(String url) {
        return session == null ? null : session.onRequestResource(url);
    }

    public void pageFinish(String url) {
        if (session != null) {
            session.onPageFinished(url);
        }
    }
}
