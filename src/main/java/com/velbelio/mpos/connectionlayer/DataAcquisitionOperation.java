/*
 * Defers a data acquisition request: create returns a Runnable that, only when run, hands the
 * captured request to the dispatcher's sendDataAcquisitionRequestToPos.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the data acquisition request (0021).
 */
final class DataAcquisitionOperation {
    private final MessageDispatcher dispatcher;

    DataAcquisitionOperation(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final DataAcquisitionOperation task, final DataAcquisitionRequest request) {
        return () -> {
            task.dispatcher.sendDataAcquisitionRequestToPos(request);
        };
    }
}
