package com.jalvira.bdsaver;

import app.common.text.log.LogSink;

import util.helper;

/**
 * Waits on receiveFrames over the TLS socket. On a match with the protected string, it records a
 * status message and sets status to 1.
 */
class HaCheckThread extends Thread {
    final MyVpnService_new_SSL_HA service;
    final SessionProtocol relay;

    HaCheckThread(MyVpnService_new_SSL_HA service, SessionProtocol relay) {
        this.service = service;
        this.relay = relay;
    }

    @Override
    public void run() {
        // A non-numeric mtu throws here and ends the thread before logging.
        String response = SessionProtocol.receiveFrames(
                service.tunnelDescriptor,
                service.sslSocket,
                Integer.parseInt(service.mtu));
        String expectedResponse = helper.protect("058186231231228231175182193199186182185206212193196188188186185190195212192190184192186185212196202201");
        if (response.equalsIgnoreCase(expectedResponse)) {
            service.lastError = helper.protect("084244279271271269268200273278200238282279277200233278279284272269282200245279266273276269200226200257279285200265282269200275273267275269268200279285284");
            service.status = 1;
        }
        LogSink.logPrefixed("016140082094094094", new StringBuilder(), response);
    }
}
