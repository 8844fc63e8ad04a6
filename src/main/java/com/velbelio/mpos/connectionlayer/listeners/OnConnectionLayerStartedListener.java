package com.velbelio.mpos.connectionlayer.listeners;

/**
 * Hears that the connection layer is started.
 */
public interface OnConnectionLayerStartedListener {
    /**
     * Takes no arguments, so the event carries nothing beyond its arrival.
     */
    void onConnectionLayerStarted();
}
