package com.zz.wzw.cloud180929544.wxapi;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Defers to the browser-compatible rule, which lets a wildcard match more than one label.
 */
final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(final String host, final SSLSession sess) {
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sess);
    }

}
