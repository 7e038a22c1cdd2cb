/*
 * Supplies JsonHttpClient's https scheme with one shared Apache socket factory whose TLS sockets
 * come from a private SSLContext. The instance is made lazily on the first getInstance call and
 * kept in a static field. Both createSocket overrides hand off to that context's socket factory.
 * On platforms older than Honeycomb, the layered one first copies the host name onto the socket's
 * address.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache socket factory that makes TLS sockets from its own SSLContext. Chains are checked by
 * NullIssuerTrustManager and host names by StrictX509HostnameVerifier.
 */
public class CompatSslSocketFactory extends SSLSocketFactory {
    private static CompatSslSocketFactory instance;
    private javax.net.ssl.SSLSocketFactory socketFactory;

    private CompatSslSocketFactory() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The parent constructor accepts a null trust store, but the sockets handed out come from
        // sslContext, so its trust manager is what checks server chains.
        super((KeyStore) null);
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new NullIssuerTrustManager(this)}, null);
        socketFactory = sslContext.getSocketFactory();
        setHostnameVerifier(new StrictX509HostnameVerifier(this));
    }

    public static SocketFactory getInstance() {
        if (instance == null) {
            try {
                instance = new CompatSslSocketFactory();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    // Older platforms need the host name set on the socket's address for SNI
    private void forceHostName(final Socket socket, final String stringHost) {
        try {
            final Field hostNameField = InetAddress.class.getDeclaredField("hostName");
            hostNameField.setAccessible(true);
            hostNameField.set(socket.getInetAddress(), stringHost);
        } catch (final Exception ignore) {
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return socketFactory.createSocket();
    }

    @Override
    public Socket createSocket(final Socket socket, final String stringHost, final int port, final boolean autoClose) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            forceHostName(socket, stringHost);
        }
        return socketFactory.createSocket(socket, stringHost, port, autoClose);
    }
}
