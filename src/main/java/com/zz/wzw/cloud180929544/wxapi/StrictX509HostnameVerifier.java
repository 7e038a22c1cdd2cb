/*
 * Exposes the Apache strict verifier through each X509HostnameVerifier overload. The overloads
 * check a TLS session, explicit CN and subject-alt name lists, an open socket, or a single
 * certificate.
 */
package com.zz.wzw.cloud180929544.wxapi;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Every overload defers to Apache's strict verifier (a wildcard matches one label only). A mismatch
 * returns false or raises SSLException.
 */
class StrictX509HostnameVerifier implements X509HostnameVerifier {
    final CompatSslSocketFactory factory;

    StrictX509HostnameVerifier(final CompatSslSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean verify(final String stringHost, final SSLSession sslSession) {
        return SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(stringHost, sslSession);
    }

    @Override
    public void verify(final String stringHost, final String[] stringArrayCN, final String[] stringArraySubjectAlt) throws SSLException {
        // Here the caller supplies the names instead of having them read from a certificate, so
        // these arrays alone decide whether the host matches.
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(stringHost, stringArrayCN, stringArraySubjectAlt);
    }

    @Override
    public void verify(final String stringHost, final SSLSocket sslSocket) throws IOException {
        // The socket form takes the peer certificate from the socket's session before matching.
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(stringHost, sslSocket);
    }

    @Override
    public void verify(final String stringHost, final X509Certificate x509Certificate) throws SSLException {
        // The certificate form reads the names straight from the given certificate, with no
        // session involved.
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(stringHost, x509Certificate);
    }
}
