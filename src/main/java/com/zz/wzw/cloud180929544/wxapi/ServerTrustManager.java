/*
 * Gives HttpsURLConnection process-wide defaults: a strict host name verifier and a TLS context
 * whose only trust manager is an instance of this class. That instance defers every server chain
 * to the platform's default X509 trust manager. defaultTrustManager also supplies that manager to
 * NullIssuerTrustManager.
 */
package com.zz.wzw.cloud180929544.wxapi;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ServerTrustManager implements X509TrustManager {
    private static final X509Certificate[] acceptedIssuers = new X509Certificate[]{};
    private static TrustManager[] trustManagers;

    public static void installHttpsDefaults() {
        HttpsURLConnection.setDefaultHostnameVerifier(new
                StrictHostnameVerifier());
        // The trust manager array is made once and reused, but a new SSLContext is built on every
        // call. So each JsonHttpClient request replaces the default socket factory again.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new ServerTrustManager()};
        }
        SSLContext sslcontext = null;
        try {
            sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return acceptedIssuers;
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    // The platform's trust manager, backed by the system's trusted CAs
    static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's list is used. The factory is built again
            // on each call, so nothing is cached.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps the checked type to the CertificateException that checkServerTrusted
            // declares. The final throw covers a factory that offers no X509 manager.
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

}
