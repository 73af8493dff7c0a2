package com.jalvira.bdsaver;

import util.helper;

/**
 * Relays tun traffic to the primary socket. The secondary socket takes part, for keep-alives and
 * final close, only when hasTcpSocket is set.
 */
class SslNewRelayThread extends Thread {
    final MyVpnService_SSL_less_new service;
    final SocketIo relay;

    SslNewRelayThread(MyVpnService_SSL_less_new myVpnService_SSL_less_new, SocketIo socketIo) {
        this.service = myVpnService_SSL_less_new;
        this.relay = socketIo;
    }

    @Override
    public void run() {
        if (helper.hasTcpSocket) {
            SocketIo.relayData(
                    service.tunInterface,
                    service.primarySocket,
                    Integer.parseInt(service.serverPort),
                    service.secondarySocket);
        } else {
            SocketIo.relayData(
                    service.tunInterface,
                    service.primarySocket,
                    Integer.parseInt(service.serverPort),
                    null);
        }
        // Logged once relayData returns, however the relay ended.
        helper.writeEncryptedLog(helper.protect("016140083094094094") + "0");
    }
}
