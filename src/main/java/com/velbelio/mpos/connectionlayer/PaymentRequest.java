package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the payment request (0005). It takes the end-session lock first: the
 * answer's handler waits on the end-session condition for the message 0017.
 */
final class PaymentRequest {
    private final MessageDispatcher dispatcher;

    PaymentRequest(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final PaymentRequest task, final PaymentInputData paymentInputData) {
        return () -> {
            // Taken before sending, so the lock is already held when the answer's handler waits
            // for 0017.
            task.dispatcher.endSessionLockSingleLock();
            task.dispatcher.sendPaymentRequestToPos(paymentInputData);
        };
    }
}
