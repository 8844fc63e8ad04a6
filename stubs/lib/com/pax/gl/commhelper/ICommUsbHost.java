package com.pax.gl.commhelper;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import java.util.ArrayList;

/**
 * Replacement for the PAX SDK: a link to a terminal attached to this device's USB host port.
 */
public interface ICommUsbHost extends IComm {

    interface IUsbDeviceInfo {
        UsbDevice getDevice();

        boolean isPaxDevice();
    }

    /**
     * The devices attached to the USB host port.
     */
    ArrayList<IUsbDeviceInfo> getPeerDevice();

    /**
     * The device connect opens, and its interface: the one given, or else the one at that index.
     */
    void setUsbDevice(UsbDevice device, UsbInterface usbInterface, int interfaceIndex);

    /**
     * Ends a receive in progress; recvNonBlocking never waits, so there is none to end.
     */
    void cancelRecv();

    EConnectStatus getConnectStatus();
}
