/*
 * Gives the Sonic SDK three services: WebView response objects, a network check and one background
 * thread for its tasks. That thread is created on the first task post and reused for every later
 * post.
 */
package com.zz.wzw.appcloud.sonic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebResourceResponse;

import com.evvirix.main.NetworkHelper;
import com.tencent.sonic.sdk.SonicRuntime;

import java.io.InputStream;
import java.util.Map;

/**
 * Sonic运行时：提供WebResourceResponse、网络状态和后台线程
 */
public class SonicRuntimeImpl extends SonicRuntime {
    private Handler taskHandler;

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        // The headers argument is not passed on; only the MIME type, encoding and body reach the
        // response.
        return new WebResourceResponse(mimeType, encoding, data);
    }

    @Override
    public boolean isNetworkValid() {
        // Uses the context held by the SonicRuntime base class.
        return NetworkHelper.isNetworkAvailable(context);
    }

    @Override
    public synchronized void postTaskToThread(Runnable task, long delayMillis) {
        if (taskHandler == null) {
            // synchronized stops two concurrent first calls from each starting a thread.
            HandlerThread thread = new HandlerThread("SonicThread");
            thread.start();
            taskHandler = new Handler(thread.getLooper());
        }
        taskHandler.postDelayed(task, delayMillis);
    }
}
