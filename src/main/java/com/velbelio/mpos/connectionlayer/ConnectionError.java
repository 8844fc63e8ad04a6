package com.velbelio.mpos.connectionlayer;

/**
 * Why the last connection to the terminal failed, as PosConnectionError reports it.
 */
public class ConnectionError {
    /**
     * Null until setConnectionErrorCode runs; an unset error has no code.
     */
    private ConnectionErrorCode connectionErrorCode;

    public ConnectionErrorCode getConnectionErrorCode() { return connectionErrorCode; }

    public void setConnectionErrorCode(ConnectionErrorCode code) { this.connectionErrorCode = code; }
}
