/*
 * Pre-authorization result that adds to the payment fields the pre-authorization code, the
 * operation type, a service id and additional text.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Result of a pre-authorization (8028): optype 0 new, 1 integrative, 2 closure.
 */
public class PreAuthorizationResult extends PaymentResult {
    private String addDataText;
    private String preauth_code;
    private String serviceId;
    private int optype;

    /**
     * Fixed to OPERATION_TYPE_PREAUTH, so callers can tell this result apart through the base
     * type.
     */
    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_PREAUTH; }

    public String getPreauth_code() { return preauth_code; }
    public int getOptype() { return optype; }

    /**
     * Stores into addDataText despite the setter's shorter name.
     */
    public void setAddData(String addData) { this.addDataText = addData; }
    public void setPreauth_code(String preauth_code) { this.preauth_code = preauth_code; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public void setOptype(int optype) { this.optype = optype; }
}
