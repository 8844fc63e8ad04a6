/*
 * Refund result tagged OPERATION_TYPE_REFUND, keeping extra text beside the inherited payment
 * fields.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Result of a refund (8029).
 */
public class RefundResult extends PaymentResult {
    private String addDataText;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_REFUND; }

    public void setAddData(String addData) { this.addDataText = addData; }
}
