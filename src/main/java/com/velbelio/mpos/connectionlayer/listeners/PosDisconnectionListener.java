package com.velbelio.mpos.connectionlayer.listeners;

/**
 * Listener for a terminal disconnection; the connection layer only stores it.
 */
public interface PosDisconnectionListener {
}
