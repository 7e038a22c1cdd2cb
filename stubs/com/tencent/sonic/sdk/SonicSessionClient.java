// Stand-in for Tencent VasSonic: the WebView side of a session (the app subclasses it).
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {
    SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType,
            String encoding, String historyUrl, HashMap<String, String> headers);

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
