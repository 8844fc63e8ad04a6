package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the Wi-Fi operation request (0027). It takes the end-session lock first:
 * the answer's handler waits on the end-session condition for the message 0017.
 */
final class PosWifiOpReqTask {
    private final MessageDispatcher dispatcher;

    PosWifiOpReqTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The arguments are captured now. The lock and the send happen only when the runnable is run.
     */
    static Runnable create(final PosWifiOpReqTask task, final int operation, final PosWifiAPconn posWifiAPconn) {
        return () -> {
            // The lock is taken before the send, so it is already held by the time the answer can
            // arrive.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendPosWifiOperationRequestToPos(operation, posWifiAPconn);
        };
    }
}
