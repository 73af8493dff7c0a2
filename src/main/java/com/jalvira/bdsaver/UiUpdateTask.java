package com.jalvira.bdsaver;

import util.helper;

/**
 * Shows the tunnel monitor's counters: the 5-second ticks since the last DNS check and the
 * seconds since the start control was last touched.
 */
class UiUpdateTask implements Runnable {
    final TunnelMonitorThread monitor;

    UiUpdateTask(TunnelMonitorThread monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        helper.mainActivity.uptime.setText("Up " + monitor.vpnService.tickCount * 5 + " s, idle " + monitor.vpnService.lastActivity + " s");
    }
}
