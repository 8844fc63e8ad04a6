/*
 * Lists the Wi-Fi operation request codes and maps an integer code back to its constant, falling
 * back to the undefined request for any code it does not know.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * It represents PosWifiOpReqCode enumeration.
 */
public enum PosWifiOpReqCode {
    POS_WIFI_UNDEF_OP_REQ(0x00),
    POS_WIFI_SCAN_OP_REQ(0x01),
    POS_WIFI_CONN_OP_REQ(0x02),
    POS_WIFI_DISCONN_OP_REQ(0x03),
    POS_WIFI_STATUS_OP_REQ(0x04),
    ;

    /**
     * Numeric code that the constant was declared with.
     */
    private int id;

    private PosWifiOpReqCode(int id) {
        this.id = id;
    }

    /**
     * Get PosWifiOpReqCode value.
     */
    static public final PosWifiOpReqCode getValue(int id) {
        // Codes 1 to 4 map to their constants. 0 and any other value, for example 7 or -1, give
        // POS_WIFI_UNDEF_OP_REQ.
        switch(id) {
        case 0x01: return PosWifiOpReqCode.POS_WIFI_SCAN_OP_REQ;
        case 0x02: return PosWifiOpReqCode.POS_WIFI_CONN_OP_REQ;
        case 0x03: return PosWifiOpReqCode.POS_WIFI_DISCONN_OP_REQ;
        case 0x04: return PosWifiOpReqCode.POS_WIFI_STATUS_OP_REQ;
        default: return PosWifiOpReqCode.POS_WIFI_UNDEF_OP_REQ;
        }
    }

}
