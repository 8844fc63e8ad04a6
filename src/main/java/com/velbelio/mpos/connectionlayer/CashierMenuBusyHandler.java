package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the cashier menu request found the POS busy.
 */
final class CashierMenuBusyHandler implements Runnable {
    @Override
    public void run() {
        // A new logger is made on every run; the handler keeps no state.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the cashier menu request found the POS busy");
    }
}
