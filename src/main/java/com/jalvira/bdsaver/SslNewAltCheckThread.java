package com.jalvira.bdsaver;

import app.common.text.log.LogSink;

import util.helper;

/**
 * Same check as SslNewCheckThread, but over the secondary socket. Only an empty end-of-stream
 * frame can match.
 */
class SslNewAltCheckThread extends Thread {
    final MyVpnService_One_Minute service;
    final SocketIo relay;

    SslNewAltCheckThread(MyVpnService_One_Minute service, SocketIo relay) {
        this.service = service;
        this.relay = relay;
    }

    @Override
    public void run() {
        // A non-numeric mtu throws here and ends the thread before anything is logged.
        String response = SocketIo.receiveData(
                service.tunnelInterface,
                service.relaySocket,
                Integer.parseInt(service.mtu));
        String expectedResponse = helper.protect("058186231231228231175182193199186182185206212193196188188186185190195212192190184192186185212196202201");
        if (response.equalsIgnoreCase(expectedResponse)) {
            service.statusMessage = helper.protect("084244279271271269268200273278200238282279277200233278279284272269282200245279266273276269200226200257279285200265282269200275273267275269268200279285284");
            service.phase = 1;
        }
        LogSink.logPrefixed("016140082094094094", new StringBuilder(), response);
    }
}
