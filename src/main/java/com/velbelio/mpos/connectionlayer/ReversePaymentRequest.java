package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the reversal request (0007). It takes the end-session lock first: the
 * answer's handler waits on the end-session condition for the message 0017.
 */
final class ReversePaymentRequest {
    private final MessageDispatcher dispatcher;

    ReversePaymentRequest(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * All five arguments are captured now and used only when the runnable runs.
     */
    static Runnable create(final ReversePaymentRequest task, final int reverseOpType, final String transactionId, final RetroactiveReversalInputData inputData, final String addDataField47, final String addDataField48) {
        return () -> {
            // The lock is taken before the send, so it is already held by the time the answer can
            // arrive.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendReverseRequestToPos(reverseOpType, transactionId, inputData, addDataField47, addDataField48);
        };
    }
}
