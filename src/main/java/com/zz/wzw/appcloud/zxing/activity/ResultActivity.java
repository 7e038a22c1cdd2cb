/*
 * Opens the scanned link, taken from the result extra, in a JavaScript-enabled WebView.
 */
package com.zz.wzw.appcloud.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zz.wzw.appcloud.R;

/**
 * 扫码结果为链接时在此打开（extra "result"），刷新重新加载
 */
public class ResultActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_result);
        webView = (WebView) findViewById(R.id.result_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // 默认 WebViewClient 让链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("result"));
        findViewById(R.id.qrRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload acts on whatever page is currently shown, which may differ from the
                // scanned link once the user has navigated.
                webView.reload();
            }
        });
    }
}
