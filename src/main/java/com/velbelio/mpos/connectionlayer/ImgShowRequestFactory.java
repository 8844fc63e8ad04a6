/*
 * Defers an image show request: create returns a Runnable that, when run, passes the captured
 * image bytes, time, image type and code action to the dispatcher.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Builds the sender of the image show request (0020).
 */
final class ImgShowRequestFactory {
    private final MessageDispatcher dispatcher;

    ImgShowRequestFactory(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    static Runnable create(final ImgShowRequestFactory task, final byte[] image, final int time, final int imgType, final int codeAction) {
        return () -> {
            task.dispatcher.sendImgShowOnPosRequestToPos(image, time, imgType, codeAction);
        };
    }
}
