/*
 * Opens and closes a plain TCP socket to a fixed address and port for StreamServer, which reads
 * and writes through the streams set here. Every outcome of openConnection records a
 * ConnectionErrorCode that getConnectionErrorCode returns. closeConnection must follow a call to
 * openConnection, since it closes the socket created there.
 */
package com.velbelio.mpos.connectionlayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * TCP/IP link to a terminal on the network. A drop is reported to the recipient, unlike the
 * Wlan link the terminal opens towards its bank host.
 */
public class TcpCom extends StreamServer implements ICommDevice {
    /**
     * Ten seconds. A slower connect throws an IOException, which yields CONNECTION_ERROR_FAILED.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final Logger logger = new Logger("ConnectionLayer: TCP");
    private final String ipAddress;
    private final int port;
    private Socket socket;
    /**
     * Null until openConnection first runs.
     */
    private ConnectionErrorCode connectionErrorCode;

    public TcpCom(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }

    @Override
    public ConnectionErrorCode getConnectionErrorCode() {
        return connectionErrorCode;
    }

    @Override
    protected void initializeAnnotations() {
        // This link reports data and drops under the Wlan annotation types.
        dataReceivedAnnotationType = WlanDataReceived.class;
        connectionDroppedAnnotationType = WlanConnectionDropped.class;
    }

    @Override
    protected boolean openConnection() {
        try {
            logger.logInfo("connecting to " + ipAddress + ":" + port);
            // A fresh unconnected socket is made each time, so connect can take the timeout.
            socket = new Socket();
            socket.connect(new InetSocketAddress(ipAddress, port), CONNECT_TIMEOUT_MS);
            // The streams are assigned only after connect succeeds.
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (UnknownHostException e) {
            logger.logError("unknown host " + ipAddress);
            connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_DEVICE_NOT_FOUND;
            return false;
        } catch (IOException e) {
            logger.logError("TCP open connection error: " + e.getMessage());
            connectionErrorCode = ConnectionErrorCode.CONNECTION_ERROR_FAILED;
            return false;
        }
        connectionErrorCode = ConnectionErrorCode.SUCCESS;
        return true;
    }

    @Override
    protected void closeConnection() {
        try {
            // Closing the socket also closes both of its streams.
            socket.close();
        } catch (IOException e) {
            logger.logError("close error: " + e.getMessage());
        }
    }
}
