/*
 * Runs the WebView actions that other classes request by message code. Codes 1, 3, 4 and 6 call
 * the page function named in fragment.callbackName with a stored value. Code 2 shows the speech
 * dialog, 5 returns to the home page, 7 goes back and 8 loads a URL from msg.obj.
 */
package com.evvirix.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class WebViewMessageHandler extends Handler {
    final MainContentFragment fragment;

    WebViewMessageHandler(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    // 转义后再拼入JS单引号字符串，避免内容中的引号等字符破坏或注入脚本
    private static String escapeJs(String value) {
        // valueOf turns null into the text null; backslashes are escaped first so that the later
        // escapes are not doubled, e.g. it's becomes it\'s.
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Location result: longitude, latitude and address go to the page as three string
                // arguments.
                fragment.webView.loadUrl("javascript:" + fragment.callbackName + "('" + escapeJs(fragment.longitude) + "','" + escapeJs(fragment.latitude) + "','" + escapeJs(fragment.address) + "')");
                break;
            case 2:
                // 语音识别显示对话框
                fragment.recognizerDialog.show();
                break;
            case 3:
                // 语音识别结果回传
                fragment.webView.loadUrl("javascript:" + fragment.callbackName + "('" + escapeJs(fragment.voiceResult) + "')");
                break;
            case 4:
                // 二维码扫描结果回传
                fragment.webView.loadUrl("javascript:" + fragment.callbackName + "('" + escapeJs(fragment.scanResultText) + "')");
                break;
            case 5:
                // 隐藏标题栏，加载首页并清空访问历史
                fragment.titleBarArea.setVisibility(View.GONE);
                fragment.webView.loadUrl(fragment.appUrl);
                // The 500 ms delay lets the home page load start before the history is cleared.
                fragment.webView.postDelayed(new ClearHistoryRunnable(this), 500);
                break;
            case 6:
                // 调用H5的回调函数，返回设备唯一识别码
                fragment.webView.loadUrl("javascript:" + fragment.callbackName + "('" + escapeJs(fragment.deviceId) + "')");
                break;
            case 7:
                // For a URL containing the map host, it steps back twice without checking
                // canGoBack.
                if (fragment.shareUrl.contains("map.baidu.com")) {
                    fragment.webView.goBack();
                    fragment.webView.goBack();
                } else {
                    // webview可以后退则后退
                    if (fragment.webView.canGoBack()) {
                        fragment.webView.goBack();
                    }
                }
                break;
            case 8:
                // msg.obj must be a String; the URL is shown in a toast and logged before it
                // loads.
                String nowurl = (String) msg.obj;
                Toast.makeText(fragment.context, nowurl, Toast.LENGTH_LONG).show();
                Log.e("nowurl", nowurl);
                fragment.webView.loadUrl(nowurl);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
