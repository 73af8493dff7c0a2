package com.jalvira.bdsaver;

import util.helper;

/**
 * The plain socket is passed to relayData only when hasTcpSocket is set; otherwise null goes in
 * its place.
 */
class HaSslRelayThread extends Thread {
    final SASTA_COPY_OF_HA service;
    final TunnelProtocol relay;

    HaSslRelayThread(SASTA_COPY_OF_HA sASTA_COPY_OF_HA, TunnelProtocol protocol) {
        this.service = sASTA_COPY_OF_HA;
        this.relay = protocol;
    }

    @Override
    public void run() {
        if (helper.hasTcpSocket) {
            TunnelProtocol.relayData(
                    service.tunFd,
                    service.tlsSocket,
                    Integer.parseInt(service.tag),
                    service.plainSocket);
        } else {
            TunnelProtocol.relayData(
                    service.tunFd,
                    service.tlsSocket,
                    Integer.parseInt(service.tag),
                    null);
        }
        // Logged once relayData returns, however the relay ended.
        helper.writeEncryptedLog(helper.protect("016140083094094094") + "0");
    }
}
