package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the authentication could not start.
 */
final class OperationAbortRunnable implements Runnable {
    @Override
    public void run() {
        // A new logger is made on every run; the handler keeps no state.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the authentication could not start");
    }
}
