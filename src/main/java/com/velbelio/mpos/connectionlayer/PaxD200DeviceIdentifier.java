package com.velbelio.mpos.connectionlayer;

import android.content.Context;

/**
 * A PAX D200 terminal and the link to it: Bluetooth (by MAC address, or by the name prefix
 * "MPAY" when no address is set), PAX USB, PAX serial port (device name, /dev/ttyPos1 by
 * default) or TCP/IP (address and port). Bluetooth is the default link.
 */
public class PaxD200DeviceIdentifier extends DeviceIdentifier {
    private final Context context;
    /**
     * Bluetooth unless setCommDeviceType or setIpAddress changes it.
     */
    private CommDeviceType commDeviceType = CommDeviceType.BLUETOOTH;
    private String macAddress;
    private String deviceName;
    private String ipAddress;
    /**
     * 0 until setIpAddress runs; no range is checked.
     */
    private int ipPort;

    public PaxD200DeviceIdentifier(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public DeviceType getDeviceType() { return DeviceType.DEVICE_TYPE_PAX_D200; }
    public CommDeviceType getCommDeviceType() { return commDeviceType; }
    public String getMacAddress() { return macAddress; }
    public String getDeviceName() { return deviceName; }
    public String getIpAddress() { return ipAddress; }
    public int getIpPort() { return ipPort; }

    /**
     * Changing the type here keeps any old address, name and port; only setIpAddress sets type and
     * address together.
     */
    public void setCommDeviceType(CommDeviceType commDeviceType) { this.commDeviceType = commDeviceType; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }

    /**
     * Selects the TCP/IP link to the terminal at that address and port.
     */
    public void setIpAddress(String ipAddress, int ipPort) {
        // The link type is set with the address, so a later setCommDeviceType can still replace
        // it.
        this.commDeviceType = CommDeviceType.TCPIP;
        this.ipAddress = ipAddress;
        this.ipPort = ipPort;
    }
}
