package com.jalvira.bdsaver;

import util.helper;

/**
 * Runs relayData on its own thread and writes a log line when relayData returns.
 */
class ConnectionThread extends Thread {

    final MyVpnService_One_Minute service;
    final SocketIo connector;

    ConnectionThread(MyVpnService_One_Minute service, SocketIo connector) {
        this.service = service;
        this.connector = connector;
    }

    @Override
    public void run() {
        // service.mtu must parse as an int. Otherwise NumberFormatException ends this thread
        // before relayData runs, and no log line is written.
        SocketIo.relayData( service.tunnelInterface, service.tunnelSocket, Integer.parseInt(service.mtu),null);

        helper.log(helper.protect("016140083094094094") + "0");
    }
}
