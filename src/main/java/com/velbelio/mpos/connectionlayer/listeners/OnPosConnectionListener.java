package com.velbelio.mpos.connectionlayer.listeners;

/**
 * Hears that the terminal is connected.
 */
public interface OnPosConnectionListener {
    /**
     * Carries no details; only the fact of the connection is reported.
     */
    void onPosConnected();
}
