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

public class HttpHelper {

    /**
     * Media type used for every postJson body.
     */
    public static final a.ak JSON_TYPE = a.ak.a("application/json; charset=utf-8");
    private a.al client;
    /**
     * Success and failure callbacks are posted here, so they run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHelper() {
        initClient();
    }

    private void initClient() {
        client = new a.al();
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
        client.x().a(60000L, TimeUnit.SECONDS).c(60000L, TimeUnit.SECONDS).b(60000L, TimeUnit.SECONDS).a();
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
        a.aw requestBody = a.aw.a(JSON_TYPE, json);
        a.at request = new a.av().a(url).a(requestBody).a();
        // onStart fires before the call is enqueued, so it always precedes success or failure.
        notifyStart(cb);
        a.h call = client.a(request);
        call.a(new ResponseCallback(this, cb));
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
        a.at request = new a.av().a(url).b("sign", sign).a();
        notifyStart(cb);
        a.h call = client.a(request);
        call.a(new SignedResponseCallback(this, cb));
    }

}
