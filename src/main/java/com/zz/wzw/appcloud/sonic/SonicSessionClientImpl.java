/*
 * Lets a Sonic session load URLs by forwarding them to a WebView. The WebView must be bound before
 * loadUrl is called, and the extra data is ignored.
 */
package com.zz.wzw.appcloud.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Sonic会话客户端：把加载请求交给绑定的WebView
 */
public class SonicSessionClientImpl extends SonicSessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }
}
