package com.velbelio.mpos.connectionlayer;

/**
 * An access point the terminal sees: its name and signal strength.
 */
public class PosWifiAPdata {
    /**
     * Both fields stay null until their setters run.
     */
    private String essid;
    private String rssi;

    public String getEssid() { return essid; }
    public String getRssi() { return rssi; }

    public void setEssid(String essid) { this.essid = essid; }
    public void setRssi(String rssi) { this.rssi = rssi; }
}
