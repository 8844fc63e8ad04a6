/*
 * Reversal-information result tagged OPERATION_TYPE_REVERSAL_INFO, adding the amount of the
 * transaction a reversal would undo.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * The transaction a reversal would undo (801B).
 */
public class ReversalInfoResult extends TransactionResult {
    /**
     * Stays 0 until setAmount.
     */
    private int amount;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_REVERSAL_INFO; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }
}
