package com.velbelio.mpos.connectionlayer;

import java.util.LinkedList;

/**
 * What the terminal tells of itself in its end-session message (0017): its configured terminal
 * ids, software, product and serial number (matricola), and a bitmap of capabilities.
 */
public class PosInfo {
    /**
     * Starts empty, not null; setting null makes the getter return null.
     */
    private LinkedList<TIDInfo> tidInfoList = new LinkedList<>();
    private String softwareRelease;
    private String productCode;
    private String productRelease;
    private String matricola;
    /**
     * A long holds up to 64 capability bits; it is 0 until set.
     */
    private long capabilitiesBitmap;

    /**
     * Returns the list itself, so changes by the caller show here.
     */
    public LinkedList<TIDInfo> getTidInfoList() { return tidInfoList; }
    public long getCapabilitiesBitmap() { return capabilitiesBitmap; }

    public void setTidInfoList(LinkedList<TIDInfo> tidInfoList) { this.tidInfoList = tidInfoList; }
    public void setSoftwareRelease(String softwareRelease) { this.softwareRelease = softwareRelease; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setProductRelease(String productRelease) { this.productRelease = productRelease; }
    public void setMatricola(String matricola) { this.matricola = matricola; }
    public void setCapabilitiesBitmap(long capabilitiesBitmap) { this.capabilitiesBitmap = capabilitiesBitmap; }
}
