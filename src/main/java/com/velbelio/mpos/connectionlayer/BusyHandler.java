package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the last-result request found the POS busy.
 */
final class BusyHandler implements Runnable {
    @Override
    public void run() {
        // A new logger is made on every run; the handler itself keeps no state.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the last-result request found the POS busy");
    }
}
