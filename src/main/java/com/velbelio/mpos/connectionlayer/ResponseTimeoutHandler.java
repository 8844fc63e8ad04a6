package com.velbelio.mpos.connectionlayer;

/**
 * Logs that the last-result request got no answer.
 */
final class ResponseTimeoutHandler implements Runnable {
    @Override
    public void run() {
        // This only logs. The tag is the dispatcher's, so the line appears among the dispatcher's
        // own log lines.
        new Logger("ConnectionLayer:MessageDispatcher").logInfo("the last-result request got no answer");
    }
}
