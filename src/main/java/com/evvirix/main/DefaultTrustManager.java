/*
 * X.509 trust manager that delegates client and server chain checks to the platform's default
 * trust manager, looked up once per instance. Each check is logged first. When no default manager
 * was found, both checks throw CertificateException and getAcceptedIssuers returns an empty array,
 * so a failed lookup rejects every chain rather than accepting it.
 */
package com.evvirix.main;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class DefaultTrustManager implements X509TrustManager {

    // 系统默认的证书校验
    private final X509TrustManager defaultManager = findDefaultManager();

    private static X509TrustManager findDefaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Null is returned when the factory throws or offers no X509TrustManager, and the check
        // methods then reject every chain.
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Log.i("DefaultTrustManager", "checkClientTrusted");
        if (defaultManager == null) {
            throw new CertificateException("No default trust manager");
        }
        defaultManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Log.i("DefaultTrustManager", "checkServerTrusted");
        if (defaultManager == null) {
            throw new CertificateException("No default trust manager");
        }
        defaultManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (defaultManager == null) {
            return new X509Certificate[0];
        }
        return defaultManager.getAcceptedIssuers();
    }
}
