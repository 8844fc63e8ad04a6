package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the POS menu was closed on the POS (8009).
 */
final class PosMenuSuccessHandler implements Runnable {
    @Override
    public void run() {
        // This only logs. The tag is the dispatcher's, so the line appears among the dispatcher's
        // own log lines.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the POS menu was closed on the POS (8009)");
    }
}
