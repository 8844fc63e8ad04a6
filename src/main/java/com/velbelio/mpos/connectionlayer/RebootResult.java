package com.velbelio.mpos.connectionlayer;

/**
 * Result of a reboot request (801F): result 0 performed, 1 not, -1 no answer.
 */
public class RebootResult extends TransactionResult {
    /**
     * This stays 0, which means performed, until setResult runs.
     */
    private int result;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_REBOOT; }

    public int getResult() { return result; }

    public void setResult(int result) { this.result = result; }
}
