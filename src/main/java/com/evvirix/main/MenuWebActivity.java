/*
 * Loads the address from the menuUrl extra into a WebView with JavaScript enabled, using the
 * message layout. The back listener, WebView client and chrome client each receive this activity,
 * and titleView is package-visible for them. LoadingDialog.create runs before loading starts.
 */
package com.evvirix.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

/**
 * 侧边菜单项打开的网页
 */
public class MenuWebActivity extends Activity {
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        titleView = (TextView) findViewById(R.id.msgTitle);
        findViewById(R.id.msgBack).setOnClickListener(new MenuWebBackListener(this));
        WebView webView = (WebView) findViewById(R.id.msgWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MenuWebViewClient(this));
        webView.setWebChromeClient(new MenuWebChromeClient(this));
        LoadingDialog.create(this);
        webView.loadUrl(getIntent().getStringExtra("menuUrl"));
    }
}
