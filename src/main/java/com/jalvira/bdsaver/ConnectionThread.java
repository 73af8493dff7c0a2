package com.jalvira.bdsaver;

import util.helper;

/**
 * Runs the connector's connect call on its own thread and writes a log line when connect returns.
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
        // before connect runs, and no log line is written.
        this.connector.relayData( service.tunnelInterface, service.tunnelSocket, Integer.parseInt(service.mtu),null);

        String logMessage = util.helper.protect("016140083094094094") + "0";
        util.helper.log(logMessage);
    }
}
