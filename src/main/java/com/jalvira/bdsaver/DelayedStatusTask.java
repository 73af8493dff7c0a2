package com.jalvira.bdsaver;

/**
 * Runs on the main thread shortly after the tunnel came up, and shows the new status.
 */
class DelayedStatusTask implements Runnable {
    final StatusReceiver receiver;

    DelayedStatusTask(StatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.refreshBalance();
    }
}
