package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the cashier menu request got no answer.
 */
final class CashierMenuTimeoutHandler implements Runnable {
    @Override
    public void run() {
        // A fresh logger per run; nothing is kept between calls.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the cashier menu request got no answer");
    }
}
