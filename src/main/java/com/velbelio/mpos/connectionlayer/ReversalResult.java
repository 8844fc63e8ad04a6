package com.velbelio.mpos.connectionlayer;

/**
 * Result of a reversal (8007); the amount is the one reversed.
 */
public class ReversalResult extends PaymentResult {

    /**
     * The type is fixed, so listeners can branch on the kind of operation.
     */
    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_REVERSAL; }
}
