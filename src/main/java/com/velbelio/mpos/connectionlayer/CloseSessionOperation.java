package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the session closure request (0004). It takes the end-session lock first:
 * the answer's handler waits on the end-session condition for the message 0017.
 */
final class CloseSessionOperation {
    private final MessageDispatcher dispatcher;

    CloseSessionOperation(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final CloseSessionOperation task) {
        return () -> {
            // Taken before sending, so the lock is already held when the answer's handler waits
            // for 0017.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendCloseSessionRequestToPos("");
        };
    }
}
