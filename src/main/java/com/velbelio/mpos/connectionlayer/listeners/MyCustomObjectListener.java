package com.velbelio.mpos.connectionlayer.listeners;

import com.velbelio.mpos.connectionlayer.StatusMessageResult;

/**
 * Hears the status messages (0031) the terminal shows during an operation.
 */
public interface MyCustomObjectListener {
    /**
     * Same signature as OnStatusMessageEventListener, so one class can implement both with a
     * single method.
     */
    void onMessageReceived(StatusMessageResult statusMessageResult);
}
