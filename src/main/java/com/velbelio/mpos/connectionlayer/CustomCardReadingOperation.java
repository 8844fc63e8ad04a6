/*
 * Defers a custom card reading request: create returns a Runnable that passes the captured
 * arguments to the dispatcher's sendCustomCardReadingRequestToPos.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the custom card reading request (001E).
 */
final class CustomCardReadingOperation {
    private final MessageDispatcher dispatcher;

    CustomCardReadingOperation(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Only captures its seventeen arguments; sending happens when the Runnable runs, in the order
     * the dispatcher takes: track, five id/num/pos triples, then transactionId.
     */
    static Runnable create(final CustomCardReadingOperation task, final int track, final String id1, final int num1, final int pos1,
                           final String id2, final int num2, final int pos2,
                           final String id3, final int num3, final int pos3,
                           final String id4, final int num4, final int pos4,
                           final String id5, final int num5, final int pos5,
                           final String transactionId) {
        return () -> {
            task.dispatcher.sendCustomCardReadingRequestToPos(track, id1, num1, pos1, id2, num2, pos2,
                id3, num3, pos3, id4, num4, pos4, id5, num5, pos5, transactionId);
        };
    }
}
