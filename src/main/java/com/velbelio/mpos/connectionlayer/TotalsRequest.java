package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the totals request (0011) of that type (1 local, 2 daily, 3 host). It takes
 * the end-session lock first: the answer's handler waits on the end-session condition for the
 * message 0017.
 */
final class TotalsRequest {
    private final MessageDispatcher dispatcher;

    TotalsRequest(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * totalsType is passed on unchecked; only 1, 2 and 3 are listed.
     */
    static Runnable create(final TotalsRequest task, final int totalsType) {
        return () -> {
            // The lock is taken before the send, so it is already held by the time the answer can
            // arrive.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendTotalsRequestToPos("", totalsType);
        };
    }
}
