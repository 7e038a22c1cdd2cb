/*
 * Loads the "url" field of the typeJson extra into a WebView with JavaScript enabled, with a back
 * button that finishes. The WebView client and chrome client receive this activity, and
 * LoadingDialog.create runs before loading.
 */
package com.evvirix.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息页：显示消息 typeJson 中的网址
 */
public class MessageActivity extends Activity {
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        titleView = (TextView) findViewById(R.id.msgTitle);
        findViewById(R.id.msgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 推送消息的 typeJson 中的 url
        String url = "";
        try {
            // Malformed JSON or a missing url key prints the stack trace and leaves url empty, and
            // the empty string is then loaded.
            url = new JSONObject(getIntent().getStringExtra("typeJson")).getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebView webView = (WebView) findViewById(R.id.msgWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MessageWebViewClient(this));
        webView.setWebChromeClient(new MessageWebChromeClient(this));
        LoadingDialog.create(this);
        webView.loadUrl(url);
    }
}
