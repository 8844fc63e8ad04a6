/*
 * Devices are listed from UsbManager. connect opens the device set by setUsbDevice, force-claims
 * the given interface (or the one at interfaceIndex) and keeps the last bulk IN and OUT endpoints
 * it finds. Receiving polls with a 1 ms bulk transfer and fails once the device leaves the
 * attached list, while cancelRecv and the receive timeout do nothing.
 */
package com.pax.gl.commhelper.impl;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Replacement for the PAX SDK's USB host link: the bulk IN and OUT endpoints of the device's
 * interface, through Android's UsbManager. A PAX device is one whose manufacturer name starts with
 * "PAX".
 */
final class UsbHost implements ICommUsbHost {
    private static final int SEND_TIMEOUT_MS = 3000;

    private final UsbManager usbManager;
    private UsbDevice device;
    private UsbInterface usbInterface;
    private int interfaceIndex;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpointIn;
    private UsbEndpoint endpointOut;

    UsbHost(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    @Override
    public ArrayList<IUsbDeviceInfo> getPeerDevice() {
        ArrayList<IUsbDeviceInfo> devices = new ArrayList<>();
        for (final UsbDevice attached : usbManager.getDeviceList().values()) {
            devices.add(new IUsbDeviceInfo() {
                @Override
                public UsbDevice getDevice() {
                    return attached;
                }

                @Override
                public boolean isPaxDevice() {
                    String manufacturer = attached.getManufacturerName();
                    return manufacturer != null && manufacturer.toUpperCase().startsWith("PAX");
                }
            });
        }
        return devices;
    }

    @Override
    public void setUsbDevice(UsbDevice device, UsbInterface usbInterface, int interfaceIndex) {
        this.device = device;
        this.usbInterface = usbInterface;
        this.interfaceIndex = interfaceIndex;
    }

    @Override
    public void connect() throws CommException {
        connection = usbManager.openDevice(device);
        if (connection == null) {
            throw new CommException("cannot open " + device.getDeviceName());
        }
        UsbInterface claimed = usbInterface != null ? usbInterface : device.getInterface(interfaceIndex);
        if (!connection.claimInterface(claimed, true)) {
            throw new CommException("cannot claim the interface of " + device.getDeviceName());
        }
        for (int i = 0; i < claimed.getEndpointCount(); i++) {
            UsbEndpoint endpoint = claimed.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    endpointIn = endpoint;
                } else {
                    endpointOut = endpoint;
                }
            }
        }
        if (endpointIn == null || endpointOut == null) {
            throw new CommException(device.getDeviceName() + " has no bulk endpoints");
        }
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Override
    public void send(byte[] data) throws CommException {
        if (connection == null || connection.bulkTransfer(endpointOut, data, data.length, SEND_TIMEOUT_MS) < 0) {
            throw new CommException("send to " + device.getDeviceName() + " failed");
        }
    }

    /**
     * Takes what the device has ready; a device no longer attached ends the link.
     */
    @Override
    public byte[] recvNonBlocking() throws CommException {
        if (connection == null || !usbManager.getDeviceList().containsValue(device)) {
            throw new CommException(device.getDeviceName() + " detached");
        }
        byte[] data = new byte[endpointIn.getMaxPacketSize()];
        int count = connection.bulkTransfer(endpointIn, data, data.length, 1);
        return count > 0 ? Arrays.copyOf(data, count) : new byte[0];
    }

    @Override
    public void setRecvTimeout(int timeoutMs) {
        // only a blocking receive would wait
    }

    @Override
    public void cancelRecv() {
    }

    @Override
    public EConnectStatus getConnectStatus() {
        return connection != null ? EConnectStatus.CONNECTED : EConnectStatus.DISCONNECTED;
    }
}
