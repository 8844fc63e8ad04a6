package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the parameter download request (0003). It takes the end-session lock first:
 * the answer's handler waits on the end-session condition for the message 0017.
 */
final class DllRequestFactory {
    private final MessageDispatcher dispatcher;

    DllRequestFactory(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * All arguments are captured and sent only when the Runnable runs.
     */
    static Runnable create(final DllRequestFactory task, final String terminalId, final BankHost bankHost, final String optypeBitMap, final String flagsTid, final DllType dllType) {
        return () -> {
            // Taken before sending, so the lock is already held when the answer's handler waits
            // for 0017.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendPrimoDllRequestToPos(terminalId, bankHost, optypeBitMap, flagsTid, dllType);
        };
    }
}
