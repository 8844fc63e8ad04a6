package com.velbelio.mpos.connectionlayer;

/**
 * The bank host a parameter download (DLL) configures on a terminal slot (gtIndex from 0): its
 * group id, address and port, TLS certificate (-1 for none), transport protocol and connection
 * type (null for plain TCP). It sets no personalization and keeps the connection parameters.
 */
public class BankHost {
    private final String gtId;
    private final int gtIndex;
    private final String ipAddress;
    private final int tcpPort;
    private final int tlsCertificateId;
    private final HostTransportProtocol transportProtocol;
    /**
     * Null means plain TCP; HOST_CONNECTION_TYPE_SSL is the only other value.
     */
    private final HostConnectionType connectionType;

    /**
     * Takes every value as given; no range check is made on gtIndex, tcpPort or tlsCertificateId.
     */
    public BankHost(String gtId, int gtIndex, String ipAddress, int tcpPort, int tlsCertificateId,
                    HostTransportProtocol transportProtocol, HostConnectionType connectionType) {
        this.gtId = gtId;
        this.gtIndex = gtIndex;
        this.ipAddress = ipAddress;
        this.tcpPort = tcpPort;
        this.tlsCertificateId = tlsCertificateId;
        this.transportProtocol = transportProtocol;
        this.connectionType = connectionType;
    }

    public String getGtId() { return gtId; }
    public int getGtIndex() { return gtIndex; }
    public String getIpAddress() { return ipAddress; }
    public int getTcpPort() { return tcpPort; }
    public int getTlsCertificateId() { return tlsCertificateId; }
    /**
     * Always null: a host from a parameter download carries no personalization id.
     */
    public String getPersonalizationId() { return null; }
    public HostTransportProtocol getTransportProtocol() { return transportProtocol; }
    public HostConnectionType getConnectionType() { return connectionType; }
    /**
     * Always false: the connection parameters held here are never marked to be ignored.
     */
    public boolean isIgnoreConnectionParameters() { return false; }
}
