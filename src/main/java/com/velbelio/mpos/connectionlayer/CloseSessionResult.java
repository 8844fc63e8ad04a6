/*
 * Session closure answer as a TransactionResult whose getOperationType always returns
 * OPERATION_TYPE_CLOSESESSION; totals strings stay null until set.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Result of a session closure (8004): closeSessionResult 0 gives remote totals, 1 local ones.
 */
public class CloseSessionResult extends TransactionResult {
    private String remoteTotals;
    private String localTotals;
    /**
     * Starts at 0 before setCloseSessionResult runs, the same value the class doc ties to remote
     * totals.
     */
    private int closeSessionResult;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_CLOSESESSION; }

    public String getRemoteTotals() { return remoteTotals; }
    public String getLocalTotals() { return localTotals; }
    public int getCloseSessionResult() { return closeSessionResult; }

    public void setRemoteTotals(String remoteTotals) { this.remoteTotals = remoteTotals; }
    public void setLocalTotals(String localTotals) { this.localTotals = localTotals; }
    public void setCloseSessionResult(int closeSessionResult) { this.closeSessionResult = closeSessionResult; }
}
