package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the merchant menu was closed on the POS (8009).
 */
final class MerchantMenuSuccessHandler implements Runnable {
    @Override
    public void run() {
        // Each run builds its own logger; the handler holds no fields.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the merchant menu was closed on the POS (8009)");
    }
}
