package com.evvirix.main;

import android.os.Handler;
import android.os.Looper;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends HTTP requests through OkHttp and reports their outcome to a ResultCallback. Each request
 * calls onStart on the caller's thread before being queued; OkHttp then calls ResponseCallback or
 * SignedResponseCallback on its own thread, and those pass the body or error text to notifySuccess
 * or notifyFailure. Those methods post a runnable to the main-looper handler, so onSuccess and
 * onFailure run on the UI thread. A null callback is accepted and receives no notifications.
 */
public class HttpHelper {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHelper() {
        initClient();
    }

    private void initClient() {
        // postJson and postForm both issue their calls through this instance.
        client = new OkHttpClient();
        X509TrustManager xtm = new SystemTrustManager(this);
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{xtm}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HostnameVerifier hnv = new SystemHostnameVerifier(this);
        client.newBuilder().connectTimeout(60000L, TimeUnit.SECONDS).readTimeout(60000L, TimeUnit.SECONDS).writeTimeout(60000L, TimeUnit.SECONDS).build();
    }

    /*
     * 当发起HTTP调用时，调用此方法
     */
    public void notifyStart(ResultCallback cb) {
        if (cb != null) {
            cb.onStart();
        }
    }

    /*
     * 当收到服务器端成功消息后，调用此方法
     */
    public void notifySuccess(ResultCallback cb, String msg) {
        if (cb != null) {
            mainHandler.post(new SuccessRunnable(this, cb, msg));
        }
    }

    public void postJson(String url, String json, ResultCallback cb) {
        // The JSON string is sent as given with the utf-8 JSON content type; nothing checks that
        // it parses.
        RequestBody requestBody = RequestBody.create(JSON_TYPE, json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        // onStart runs synchronously before enqueue, so it precedes the success or failure
        // notification.
        notifyStart(cb);
        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(this, cb));
    }

    /*
     * 当请求失败时，调用此方法
     */
    public void notifyFailure(ResultCallback cb, String msg) {
        if (cb != null) {
            mainHandler.post(new FailureRunnable(this, cb, msg));
        }
    }

    /**
     * 发起请求，附带名为sign的签名
     */
    public void postForm(String url, String sign, ResultCallback cb) {
        // No method is set, so OkHttp builds a GET request whose only addition is the sign header.
        Request request = new Request.Builder().url(url).header("sign", sign).build();
        notifyStart(cb);
        Call call = client.newCall(request);
        call.enqueue(new SignedResponseCallback(this, cb));
    }

}
