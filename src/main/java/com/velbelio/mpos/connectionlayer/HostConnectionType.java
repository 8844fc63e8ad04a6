package com.velbelio.mpos.connectionlayer;

/**
 * Connection type towards a bank host; a host with none set is reached over plain TCP.
 */
public enum HostConnectionType {
    /**
     * The only value; BankHost leaves connectionType null for plain TCP.
     */
    HOST_CONNECTION_TYPE_SSL
}
