package com.velbelio.mpos.connectionlayer.listeners;

import com.velbelio.mpos.connectionlayer.StatusMessageResult;

/**
 * Hears the StatusMessageEvent when no activity is bound.
 */
public interface OnStatusMessageEventListener {
    /**
     * Same signature as MyCustomObjectListener, so one method can serve both interfaces.
     */
    void onMessageReceived(StatusMessageResult statusMessageResult);
}
