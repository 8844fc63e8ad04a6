package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the refund request (0029). It takes the end-session lock first: the
 * answer's handler waits on the end-session condition for the message 0017.
 */
final class RefundTask {
    private final MessageDispatcher dispatcher;

    RefundTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final RefundTask task, final String terminalId, final int amount, final String transactionId) {
        return () -> {
            // The lock is taken before the send, so it is already held by the time the answer can
            // arrive.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendRefundRequestToPos(terminalId, amount, transactionId);
        };
    }
}
