package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the authentication got no answer (8001).
 */
final class OperationFailureRunnable implements Runnable {
    @Override
    public void run() {
        // Each run builds its own logger; no state is kept between runs.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the authentication got no answer (8001)");
    }
}
