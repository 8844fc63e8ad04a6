package com.pax.gl.commhelper;

import com.pax.gl.commhelper.exception.CommException;

/**
 * Replacement for the PAX SDK (not served by any registry): a byte link to a PAX terminal, with
 * only the members the connection layer calls.
 */
public interface IComm {
    enum EConnectStatus { DISCONNECTED, CONNECTED }

    void connect() throws CommException;

    void disconnect() throws CommException;

    void send(byte[] data) throws CommException;

    /**
     * The bytes received since the last call, at once; empty when none.
     */
    byte[] recvNonBlocking() throws CommException;

    /**
     * Timeout of a blocking receive; recvNonBlocking does not wait.
     */
    void setRecvTimeout(int timeoutMs);
}
