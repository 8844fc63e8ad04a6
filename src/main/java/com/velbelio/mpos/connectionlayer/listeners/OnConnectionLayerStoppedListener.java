package com.velbelio.mpos.connectionlayer.listeners;

/**
 * Hears that the connection layer is stopped.
 */
public interface OnConnectionLayerStoppedListener {
    /**
     * No arguments: only the fact that the layer stopped is reported.
     */
    void onConnectionLayerStopped();
}
