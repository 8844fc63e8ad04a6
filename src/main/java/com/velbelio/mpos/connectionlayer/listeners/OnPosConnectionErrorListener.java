package com.velbelio.mpos.connectionlayer.listeners;

import com.velbelio.mpos.connectionlayer.ConnectionError;

/**
 * Hears why a connection to the terminal failed.
 */
public interface OnPosConnectionErrorListener {
    /**
     * Receives the ConnectionError that describes this failed connection.
     */
    void onPosConnectionError(ConnectionError connectionError);
}
