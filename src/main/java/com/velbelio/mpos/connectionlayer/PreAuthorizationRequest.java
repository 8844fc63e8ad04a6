/*
 * Wraps a dispatcher so that create can return a Runnable that sends the pre-authorization request
 * when run.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the pre-authorization request (0028).
 */
final class PreAuthorizationRequest {
    private final MessageDispatcher dispatcher;

    PreAuthorizationRequest(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Nothing is sent until the Runnable runs, and no end-session lock is taken first.
     */
    static Runnable create(final PreAuthorizationRequest task, final PreAuthInputDataCustom inputData) {
        return () -> {
            task.dispatcher.sendPreAuthorizationRequestToPos(inputData);
        };
    }
}
