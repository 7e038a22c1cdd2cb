package com.zz.wzw.cloud180929544.wxapi;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Defers to the strict rule: a wildcard matches one label only, as the platform's own verifier does.
 */
final class StrictHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(final String host, final SSLSession sess) {
        return SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, sess);
    }

}
