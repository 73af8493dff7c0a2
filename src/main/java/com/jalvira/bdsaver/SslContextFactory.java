package com.jalvira.bdsaver;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the socket factory that openHttpsSocket installs on HttpsURLConnection: the default
 * context's sockets, handed out through TunnelSslSocketFactory so the service can take the socket
 * that a connection opened.
 */
class SslContextFactory {
    static SSLSocketFactory socketFactory;

    static void createSocketFactoryAndInstall() throws Exception {
        socketFactory = new TunnelSslSocketFactory(SSLContext.getDefault().getSocketFactory());
    }
}
