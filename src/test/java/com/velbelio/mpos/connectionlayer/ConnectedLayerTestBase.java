package com.velbelio.mpos.connectionlayer;

import org.junit.After;
import org.junit.Before;

import standin.PaxTerminal;

/**
 * Starts a terminal stand-in and connects the layer to it over TCP/IP before each test; shuts
 * both down after it.
 */
public abstract class ConnectedLayerTestBase {
    protected PaxTerminal terminal;
    protected PosTestActivity activity;
    protected ConnectionLayer layer;

    @Before
    public void connect() throws Exception {
        terminal = PaxTerminal.start(0);
        activity = PosTestActivity.connectTo(terminal);
        layer = ConnectionLayer.getInstance();
    }

    /**
     * Runs even after a failed test, so each test starts with the layer shut down and the terminal
     * stopped.
     */
    @After
    public void disconnect() {
        layer.shutdown();
        terminal.stop();
    }
}
