/*
 * Holds the access point settings sent to a terminal. SSID and password are always set, while the
 * static addressing fields and the 0x4000 option are set only by the seven-argument constructor.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * The access point a terminal is asked to join: with DHCP, or, with the 0x4000 option, with the
 * static addresses given.
 */
public class PosWifiAPconn {
    private final String wifiSSID;
    private final String wifiPwd;
    /**
     * 0 after the two-argument constructor and 0x4000 after the seven-argument one. When it is 0,
     * every static address field is null.
     */
    private int wifiConnOpt;
    private String wifiStaticIp;
    private String wifiGtw;
    private String wifiGtwBkp;
    private String wifiSubnetMask;
    private String wifiPrimaryDNS;

    public PosWifiAPconn(String wifiSSID, String wifiPwd) {
        this.wifiSSID = wifiSSID;
        this.wifiPwd = wifiPwd;
    }

    public PosWifiAPconn(String wifiSSID, String wifiPwd, String staticIp, String gateway,
                         String gatewayBackup, String subnetMask, String primaryDns) {
        // Delegating first assigns the final SSID and password, which Java requires be set exactly
        // once.
        this(wifiSSID, wifiPwd);
        wifiConnOpt = 0x4000;
        wifiStaticIp = staticIp;
        wifiGtw = gateway;
        wifiGtwBkp = gatewayBackup;
        wifiSubnetMask = subnetMask;
        wifiPrimaryDNS = primaryDns;
    }

    public String getWifiSSID() { return wifiSSID; }
    public String getWifiPwd() { return wifiPwd; }
    public int getWifiConnOpt() { return wifiConnOpt; }
    public String getWifiStaticIp() { return wifiStaticIp; }
    public String getWifiGtw() { return wifiGtw; }
    public String getWifiGtwBkp() { return wifiGtwBkp; }
    public String getWifiSubnetMask() { return wifiSubnetMask; }
    public String getWifiPrimaryDNS() { return wifiPrimaryDNS; }
}
