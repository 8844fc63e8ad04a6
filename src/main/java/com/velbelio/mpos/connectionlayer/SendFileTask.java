package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the next packet of a file (0033).
 */
final class SendFileTask {
    private final MessageDispatcher dispatcher;

    SendFileTask(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final SendFileTask task, final FileSendRequest fileSendRequest) {
        return () -> {
            // Each run sends one packet and takes no end-session lock.
            task.dispatcher.sendSendFileToTerminalRequestToPos(fileSendRequest);
        };
    }
}
