package com.velbelio.mpos.connectionlayer;

/**
 * Link to the terminal: Bluetooth, PAX USB, PAX serial port or TCP/IP.
 */
public enum CommDeviceType {
    /**
     * PaxD200DeviceIdentifier starts on BLUETOOTH; setIpAddress switches it to TCPIP.
     */
    BLUETOOTH,
    USB,
    SERIAL,
    TCPIP
}
