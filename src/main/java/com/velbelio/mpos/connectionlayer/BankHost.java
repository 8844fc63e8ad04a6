package com.velbelio.mpos.connectionlayer;

/**
 * The bank host a parameter download (DLL) configures on a terminal slot (gtIndex from 0): its
 * group id, address and port, TLS certificate (-1 for none), transport protocol and connection
 * type.
 */
public class BankHost {
    private final String gtId;
    private final int gtIndex;
    private final String ipAddress;
    private final int tcpPort;
    private int tlsCertificateId = -1;
    private String personalizationId;
    private HostTransportProtocol transportProtocol;
    private HostConnectionType connectionType;
    private boolean ignoreConnectionParameters;

    public BankHost(String gtId, int gtIndex, String ipAddress, int tcpPort) {
        this.gtId = gtId;
        this.gtIndex = gtIndex;
        this.ipAddress = ipAddress;
        this.tcpPort = tcpPort;
    }

    public String getGtId() { return gtId; }
    public int getGtIndex() { return gtIndex; }
    public String getIpAddress() { return ipAddress; }
    public int getTcpPort() { return tcpPort; }
    public int getTlsCertificateId() { return tlsCertificateId; }
    public String getPersonalizationId() { return personalizationId; }
    public HostTransportProtocol getTransportProtocol() { return transportProtocol; }
    public HostConnectionType getConnectionType() { return connectionType; }
    public boolean isIgnoreConnectionParameters() { return ignoreConnectionParameters; }

    public void setTlsCertificateId(int tlsCertificateId) { this.tlsCertificateId = tlsCertificateId; }
    public void setPersonalizationId(String personalizationId) { this.personalizationId = personalizationId; }
    public void setTransportProtocol(HostTransportProtocol protocol) { this.transportProtocol = protocol; }
    public void setConnectionType(HostConnectionType connectionType) { this.connectionType = connectionType; }
    public void setIgnoreConnectionParameters(boolean ignore) { this.ignoreConnectionParameters = ignore; }
}
