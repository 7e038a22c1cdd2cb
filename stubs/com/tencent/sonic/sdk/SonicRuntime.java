// Stand-in for Tencent VasSonic: the platform hooks the app supplies (SonicRuntimeImpl).
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

/**
 * Declares only three hooks; the real runtime also requires cookie and logging hooks.
 */
public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data,
            Map<String, String> headers);

    public abstract boolean isNetworkValid();

    public abstract void postTaskToThread(Runnable task, long delayMillis);
}
