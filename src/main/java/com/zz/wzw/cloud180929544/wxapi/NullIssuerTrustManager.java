/*
 * Trust manager used by CompatSslSocketFactory's context. Server chains go to the platform's
 * default trust manager, fetched afresh through ServerTrustManager.defaultTrustManager on every
 * check. A failing chain surfaces as the CertificateException that manager throws.
 */
package com.zz.wzw.cloud180929544.wxapi;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class NullIssuerTrustManager implements X509TrustManager {
    final CompatSslSocketFactory factory;

    public NullIssuerTrustManager(final CompatSslSocketFactory factory) {
        this.factory = factory;
    }

    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
    }

    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        ServerTrustManager.defaultTrustManager().checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
