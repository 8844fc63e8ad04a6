package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the totals reset request (0035). It takes the end-session lock first: the
 * answer's handler waits on the end-session condition for the message 0017.
 */
final class TotalResetRequest {
    private final MessageDispatcher dispatcher;

    TotalResetRequest(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final TotalResetRequest task, final String transactionId) {
        return () -> {
            // The lock is taken before the send, so it is already held by the time the answer can
            // arrive.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendTotalResetRequestToPos(transactionId);
        };
    }
}
