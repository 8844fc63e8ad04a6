package com.velbelio.mpos.connectionlayer;

/**
 * Result of a totals reset (8035): result 0 performed, 1 not, -1 no answer.
 */
public class TotalResetResult extends TransactionResult {
    /**
     * This stays 0, which means performed, until setResult runs.
     */
    private int result;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_TOTAL_RESET; }

    public int getResult() { return result; }

    public void setResult(int result) { this.result = result; }
}
