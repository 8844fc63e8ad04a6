package com.pax.gl.commhelper.impl;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.pax.gl.commhelper.ICommSerialPort;
import com.pax.gl.commhelper.ICommUsbHost;

/**
 * Replacement for the PAX SDK's factory of links to a PAX terminal: a serial port, or the USB host
 * port through Android's UsbManager.
 */
public class PaxGLComm {
    private final Context context;

    private PaxGLComm(Context context) {
        this.context = context;
    }

    public static PaxGLComm getInstance(Context context) {
        return new PaxGLComm(context);
    }

    /**
     * A serial port: a device file such as /dev/ttyPos1, or a serial line exposed as a Unix-domain
     * socket, as virtual machines expose them. The parameters ("115200,8,n,1") are the line
     * settings; the device keeps those it has, which plain Java cannot change.
     */
    public ICommSerialPort createSerialPort(String port, String parameters) {
        return new SerialPort(port);
    }

    public ICommUsbHost createUsbHost() {
        return new UsbHost((UsbManager) context.getSystemService(Context.USB_SERVICE));
    }
}
