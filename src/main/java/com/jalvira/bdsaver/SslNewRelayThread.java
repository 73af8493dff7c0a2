package com.jalvira.bdsaver;

import util.helper;

/**
 * Relays tun traffic to the primary socket. The secondary socket takes part, for keep-alives and
 * final close, only when hasTcpSocket is set.
 */
class SslNewRelayThread extends Thread {
    final MyVpnService_One_Minute service;
    final SocketIo relay;

    SslNewRelayThread(MyVpnService_One_Minute service, SocketIo relay) {
        this.service = service;
        this.relay = relay;
    }

    @Override
    public void run() {
        if (helper.hasTcpSocket) {
            SocketIo.relayData(
                    service.tunnelInterface,
                    service.tunnelSocket,
                    Integer.parseInt(service.mtu),
                    service.relaySocket);
        } else {
            SocketIo.relayData(
                    service.tunnelInterface,
                    service.tunnelSocket,
                    Integer.parseInt(service.mtu),
                    null);
        }
        // Logged once relayData returns, however the relay ended.
        helper.log(helper.protect("016140083094094094") + "0");
    }
}
