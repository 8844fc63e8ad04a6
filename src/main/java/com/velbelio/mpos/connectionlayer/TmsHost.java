package com.velbelio.mpos.connectionlayer;

/**
 * The terminal management server a remote software update is fetched from: address, port,
 * connection options (0x4000 TLS, 0x8000 TCP) and TLS certificate.
 */
public class TmsHost {
    private final String tmsIpAddress;
    private final int tmsIpPort;
    private final int tmsConnOpt;
    private final int tmsTlsCert;

    /**
     * The values are stored unchecked. tmsConnOpt takes the option bits listed above, for example
     * 0x4000 for TLS.
     */
    public TmsHost(String tmsIpAddress, int tmsIpPort, int tmsConnOpt, int tmsTlsCert) {
        this.tmsIpAddress = tmsIpAddress;
        this.tmsIpPort = tmsIpPort;
        this.tmsConnOpt = tmsConnOpt;
        this.tmsTlsCert = tmsTlsCert;
    }

    public String getTmsIpAddress() { return tmsIpAddress; }
    public int getTmsIpPort() { return tmsIpPort; }
    public int getTmsConnOpt() { return tmsConnOpt; }
    public int getTmsTlsCert() { return tmsTlsCert; }
}
