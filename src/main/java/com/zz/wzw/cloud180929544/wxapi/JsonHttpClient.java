/*
 * Fetches a URL with one GET and returns the reply as a JSON object, for the token and profile
 * threads. Each call first sets the HttpsURLConnection defaults. It then builds a fresh Apache
 * client and connection manager whose https scheme uses the shared CompatSslSocketFactory.
 */
package com.zz.wzw.cloud180929544.wxapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpClient {
    public static JSONObject fetchJson(String url) throws IOException {
        JSONObject output = null;
        ServerTrustManager.installHttpsDefaults();
        HttpParams HTTPPARAMS = new BasicHttpParams();
        // 30000 ms gives 30 seconds both to connect and to wait for data on the socket.
        HttpConnectionParams.setConnectionTimeout(HTTPPARAMS, 30000);
        HttpConnectionParams.setSoTimeout(HTTPPARAMS, 30000);
        HttpConnectionParams.setTcpNoDelay(HTTPPARAMS, true);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(),
                80));
        schemeRegistry.register(new Scheme("https", CompatSslSocketFactory.getInstance(), 443));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(HTTPPARAMS, schemeRegistry);

        HttpClient client = new DefaultHttpClient(cm, HTTPPARAMS);
        HttpGet getRequest = new HttpGet(url);
        HttpResponse getResponse = client.execute(getRequest);

        final HttpEntity responseEntity = getResponse.getEntity();
        BufferedReader in = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
        String line = "";
        // Each line is parsed on its own, and output keeps the last line that parsed. A line that
        // is not JSON is printed and skipped. So a JSON body spread over several lines, or a reply
        // with no JSON line at all, returns null.
        while ((line = in.readLine()) != null) {
            try {
                output = new JSONObject(line);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return output;
    }
}
