/*
 * Defers a card interaction request: create returns a Runnable that, only when run, hands the
 * captured request to the dispatcher's sendCardRequestRequestToPos.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the card interaction request (0022).
 */
final class CardInteractionOperation {
    private final MessageDispatcher dispatcher;

    CardInteractionOperation(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final CardInteractionOperation task, final CardInteractionRequest request) {
        return () -> {
            task.dispatcher.sendCardRequestRequestToPos(request);
        };
    }
}
