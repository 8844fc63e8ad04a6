/*
 * TransactionResult whose getOperationType always returns OPERATION_TYPE_DLL; getAquirerList
 * returns the very list object given to the setter, not a copy.
 */
package com.velbelio.mpos.connectionlayer;

import java.util.ArrayList;

/**
 * Result of a parameter download (8003): the acquirers the bank host configured.
 */
public class DllResult extends TransactionResult {
    /**
     * Null until setAquirerList runs, so callers must check before iterating.
     */
    private ArrayList<AcquirerInfo> aquirerList;
    private int functionCode;
    private String resultMessage;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_DLL; }

    public ArrayList<AcquirerInfo> getAquirerList() { return aquirerList; }

    public void setAquirerList(ArrayList<AcquirerInfo> aquirerList) { this.aquirerList = aquirerList; }
    public void setFunctionCode(int functionCode) { this.functionCode = functionCode; }
    public void setResultMessage(String resultMessage) { this.resultMessage = resultMessage; }
}
