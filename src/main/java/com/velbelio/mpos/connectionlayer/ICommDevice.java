package com.velbelio.mpos.connectionlayer;

/**
 * A link to the terminal (Bluetooth, USB, serial port, TCP). open hands the link the object whose
 * annotated methods hear of received data and drops; read returns the bytes received so far.
 */
public interface ICommDevice {
    boolean open(Object recipient);

    void close();

    void send(byte[] data);

    byte[] read();

    /**
     * The code behind the last failed link, as ConnectionError carries it.
     */
    ConnectionErrorCode getConnectionErrorCode();
}
