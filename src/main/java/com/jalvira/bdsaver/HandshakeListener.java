package com.jalvira.bdsaver;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

import util.helper;

/**
 * Logs each finished TLS handshake of the tunnel's socket.
 */
class HandshakeListener implements HandshakeCompletedListener {
    final MyVpnService_new_SSL_HA service;

    HandshakeListener(MyVpnService_new_SSL_HA service) {
        this.service = service;
    }

    @Override
    public void handshakeCompleted(HandshakeCompletedEvent event) {
        helper.log("TLS handshake with " + helper.currentServer + ": " + event.getCipherSuite());
    }
}
