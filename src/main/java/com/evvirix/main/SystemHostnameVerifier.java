/*
 * A HostnameVerifier that returns whatever the platform's default HttpsURLConnection verifier
 * decides for the given host name and session.
 */
package com.evvirix.main;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SystemHostnameVerifier
    implements HostnameVerifier
{

    final HttpHelper owner;

    SystemHostnameVerifier(HttpHelper httphelper)
    {
        super();
        owner = httphelper;
    }

    public boolean verify(String hostname, SSLSession sslsession)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslsession);
    }
}
