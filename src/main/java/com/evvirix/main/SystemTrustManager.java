/*
 * An X509TrustManager that passes client and server certificate checks to the platform's default
 * trust manager, which is built from the system trust store. A failed lookup or a failed check
 * surfaces as a CertificateException, which rejects the chain.
 */
package com.evvirix.main;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager
    implements X509TrustManager
{

    final HttpHelper owner;

    SystemTrustManager(HttpHelper httphelper)
    {
        super();
        owner = httphelper;
    }

    // Looks up the platform's default X509 trust manager
    private static X509TrustManager platformTrustManager() throws CertificateException
    {
        try
        {
            // A new factory is built on every check, so nothing is cached between handshakes.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the default system trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager) manager;
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    public void checkClientTrusted(X509Certificate chain[], String authType) throws CertificateException
    {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate chain[], String authType) throws CertificateException
    {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        // The accepted issuer list is reported as empty; the two check methods do not consult it.
        return new X509Certificate[0];
    }
}
