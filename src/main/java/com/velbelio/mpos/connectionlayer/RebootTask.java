/*
 * Wraps a dispatcher so that create returns a Runnable sending the reboot request with the given
 * bitmap.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the reboot request (001F).
 */
final class RebootTask {
    private final MessageDispatcher dispatcher;

    RebootTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Nothing is sent until run, and no end-session lock is taken.
     */
    static Runnable create(final RebootTask task, final String optypeBitmap) {
        return () -> {
            task.dispatcher.sendRebootRequestToPos(optypeBitmap);
        };
    }
}
