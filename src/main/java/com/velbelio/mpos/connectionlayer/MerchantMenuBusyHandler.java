package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the merchant menu request found the POS busy.
 */
final class MerchantMenuBusyHandler implements Runnable {
    @Override
    public void run() {
        // A new logger is made on every run; the handler keeps no state.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the merchant menu request found the POS busy");
    }
}
