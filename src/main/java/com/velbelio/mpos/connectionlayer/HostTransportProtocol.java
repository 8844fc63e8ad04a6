package com.velbelio.mpos.connectionlayer;

/**
 * Transport protocol towards a bank host, sent in a DLL request as parametriRete.
 */
public enum HostTransportProtocol {
    /**
     * BankHost keeps whichever is given; null is not rejected there.
     */
    HOST_TRANSPORT_PROTOCOL_IP_HEADER,
    HOST_TRANSPORT_PROTOCOL_NONE
}
