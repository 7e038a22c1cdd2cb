// Stand-in for Tencent VasSonic: one page session. It fetches its URL ahead of the WebView and
// serves those bytes once, to the WebView's first request for that URL (later ones load normally).
package com.tencent.sonic.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SonicSession {
    private final SonicRuntime runtime;
    private final String url;
    private SonicSessionClient client;
    private byte[] page;
    private HashMap<String, String> headers;
    private boolean requested;
    private boolean destroyed;

    /**
     * The config is not kept, so supportLocalServer changes nothing here; the real session uses it
     * to switch local-server mode.
     */
    SonicSession(SonicRuntime runtime, String url, SonicSessionConfig config) {
        this.runtime = runtime;
        this.url = url;
    }

    void start() {
        if (!runtime.isNetworkValid()) {
            return;
        }
        runtime.postTaskToThread(new Runnable() {
            @Override
            public void run() {
                prefetch();
            }
        }, 0);
    }

    /**
     * Fetches directly over HttpURLConnection with no disk cache, so each session downloads the
     * page anew; the real session keeps a local cache and can reuse or update it.
     */
    private void prefetch() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            HashMap<String, String> head = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    head.put(e.getKey(), e.getValue().get(0));
                }
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            synchronized (this) {
                headers = head;
                page = out.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public synchronized boolean bindClient(SonicSessionClient sessionClient) {
        if (client != null || destroyed) {
            return false;
        }
        client = sessionClient;
        sessionClient.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public synchronized void destroy() {
        destroyed = true;
        page = null;
    }

    void onClientReady() {
        if (!destroyed) {
            client.loadUrl(url, null);
        }
    }

    /** The prefetched page for the first request of the session URL, else null. */
    Object onRequestResource(String requestUrl) {
        byte[] data;
        HashMap<String, String> head;
        synchronized (this) {
            if (destroyed || requested || !url.equals(requestUrl)) {
                return null;
            }
            requested = true;
            data = page;
            head = headers;
            page = null;
        }
        if (data == null) {
            return null;
        }
        return runtime.createWebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(data), head);
    }

    synchronized void onPageFinished(String finishedUrl) {
        if (url.equals(finishedUrl)) {
            requested = true;
            page = null;
        }
    }
}
