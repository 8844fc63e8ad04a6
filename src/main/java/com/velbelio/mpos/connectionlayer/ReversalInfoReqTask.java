package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the reversal information request (001B). It takes the end-session lock
 * first: the answer's handler waits on the end-session condition for the message 0017.
 */
final class ReversalInfoReqTask {
    private final MessageDispatcher dispatcher;

    ReversalInfoReqTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final ReversalInfoReqTask task, final String terminalId) {
        return () -> {
            // The lock is taken before the send, so it is already held by the time the answer can
            // arrive.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendReversalInfoRequestToPos(terminalId);
        };
    }
}
