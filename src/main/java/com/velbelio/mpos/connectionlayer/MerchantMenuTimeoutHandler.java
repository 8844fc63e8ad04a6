package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the merchant menu request got no answer.
 */
final class MerchantMenuTimeoutHandler implements Runnable {
    @Override
    public void run() {
        // A fresh logger per run; nothing is kept between calls.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the merchant menu request got no answer");
    }
}
