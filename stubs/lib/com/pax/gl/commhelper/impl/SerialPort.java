/*
 * A path that cannot be opened as a read-write file is retried as a non-blocking Unix-domain
 * socket, and whichever one opened then carries each send and receive. The line parameters passed
 * to the factory never reach this class.
 */
package com.pax.gl.commhelper.impl;

import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.exception.CommException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

/**
 * Replacement for the PAX SDK's serial port: a device file read and written as it is, or, when the
 * path is a Unix-domain socket, that socket.
 */
final class SerialPort implements ICommSerialPort {
    private final String port;
    private RandomAccessFile device;
    private FileInputStream deviceInput;
    private FileOutputStream deviceOutput;
    private SocketChannel socket;

    SerialPort(String port) {
        this.port = port;
    }

    @Override
    public void connect() throws CommException {
        try {
            device = new RandomAccessFile(port, "rw");
            deviceInput = new FileInputStream(device.getFD());
            deviceOutput = new FileOutputStream(device.getFD());
        } catch (IOException notAFile) {
            try {
                socket = SocketChannel.open(UnixDomainSocketAddress.of(port));
                socket.configureBlocking(false);
            } catch (IOException | RuntimeException e) {
                throw new CommException("cannot open " + port + ": " + notAFile.getMessage());
            }
        }
    }

    @Override
    public void disconnect() throws CommException {
        try {
            if (socket != null) {
                socket.close();
            } else if (device != null) {
                device.close();
            }
        } catch (IOException e) {
            throw new CommException(e.getMessage());
        }
    }

    @Override
    public void send(byte[] data) throws CommException {
        try {
            if (socket != null) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                while (buffer.hasRemaining()) {
                    socket.write(buffer);
                }
            } else {
                deviceOutput.write(data);
            }
        } catch (IOException | NullPointerException e) {
            throw new CommException("send on " + port + ": " + e.getMessage());
        }
    }

    @Override
    public byte[] recvNonBlocking() throws CommException {
        byte[] data = new byte[4096];
        int count;
        try {
            if (socket != null) {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                count = socket.read(buffer);
            } else {
                count = deviceInput.available() > 0 ? deviceInput.read(data) : 0;
            }
        } catch (IOException | NullPointerException e) {
            throw new CommException("receive on " + port + ": " + e.getMessage());
        }
        if (count < 0) {
            throw new CommException(port + " closed");
        }
        return Arrays.copyOf(data, count);
    }

    @Override
    public void setRecvTimeout(int timeoutMs) {
        // only a blocking receive would wait
    }
}
