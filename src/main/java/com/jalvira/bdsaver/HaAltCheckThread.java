package com.jalvira.bdsaver;

import app.common.text.log.LogSink;

import util.helper;

/**
 * Same check as HaCheckThread, but over the plain socket. On a match, status becomes 1 and a
 * status message is stored.
 */
class HaAltCheckThread extends Thread {
    final MyVpnService_new_SSL_HA service;
    final SessionProtocol relay;

    HaAltCheckThread(MyVpnService_new_SSL_HA service, SessionProtocol relay) {
        this.service = service;
        this.relay = relay;
    }

    @Override
    public void run() {
        // A non-numeric mtu throws here and ends the thread before logging.
        String response = SessionProtocol.receiveFrames(
                service.tunnelDescriptor,
                service.plainSocket,
                Integer.parseInt(service.mtu));
        String expectedResponse = helper.protect("058186231231228231175182193199186182185206212193196188188186185190195212192190184192186185212196202201");
        if (response.equalsIgnoreCase(expectedResponse)) {
            service.lastError = helper.protect("084244279271271269268200273278200238282279277200233278279284272269282200245279266273276269200226200257279285200265282269200275273267275269268200279285284");
            service.status = 1;
        }
        LogSink.logPrefixed("016140082094094094", new StringBuilder(), response);
    }
}
