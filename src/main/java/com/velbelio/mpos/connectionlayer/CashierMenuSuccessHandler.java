package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the cashier menu was closed on the POS (8009).
 */
final class CashierMenuSuccessHandler implements Runnable {
    @Override
    public void run() {
        // Each run builds its own logger; the handler holds no fields between runs.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the cashier menu was closed on the POS (8009)");
    }
}
