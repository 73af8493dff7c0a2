package com.jalvira.bdsaver;

import util.helper;

/**
 * The plain socket is passed to relayData only when hasTcpSocket is set; otherwise null goes in
 * its place.
 */
class HaSslRelayThread extends Thread {
    final MyVpnService_new_SSL_HA service;
    final SessionProtocol relay;

    HaSslRelayThread(MyVpnService_new_SSL_HA service, SessionProtocol relay) {
        this.service = service;
        this.relay = relay;
    }

    @Override
    public void run() {
        if (helper.hasTcpSocket) {
            SessionProtocol.relayData(
                    service.tunnelDescriptor,
                    service.sslSocket,
                    Integer.parseInt(service.mtu),
                    service.plainSocket);
        } else {
            SessionProtocol.relayData(
                    service.tunnelDescriptor,
                    service.sslSocket,
                    Integer.parseInt(service.mtu),
                    null);
        }
        // Logged once relayData returns, however the relay ended.
        helper.log(helper.protect("016140083094094094") + "0");
    }
}
