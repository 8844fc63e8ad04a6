/*
 * Base result holding the fields every terminal operation reports, each filled through its own
 * setter. Subclasses override getOperationType to name their kind.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Fields every terminal operation reports: who ran it, its outcome, when, and its receipt.
 * Dates are YYYYMMDD and times HHMMSS.
 */
public class TransactionResult extends GenericEventResult {
    private String posId;
    private String terminalId;
    private String transactionId;
    /**
     * Null until set, like every reference field here.
     */
    private TransactionResultCode transactionResult;
    private String transactionDate;
    private String transactionTime;
    private String stan;
    /**
     * Null when no receipt came with the result; isReceiptPresent tests exactly this.
     */
    private Receipt receipt;
    /**
     * Stays 0 unless set, as does panSeqNumber.
     */
    private int idOnline;
    private String pan;
    private int panSeqNumber;
    private String emvApplicationId;
    private String actionCode;

    /**
     * The kind of operation; null for a result of no operation.
     */
    public OperationType getOperationType() { return null; }

    public String getPosId() { return posId; }
    public String getTerminalId() { return terminalId; }
    public String getTransactionId() { return transactionId; }
    public TransactionResultCode getTransactionResult() { return transactionResult; }
    public String getTransactionDate() { return transactionDate; }
    public String getTransactionTime() { return transactionTime; }
    public String getStan() { return stan; }
    public Receipt getReceipt() { return receipt; }
    /**
     * Lets callers check for a receipt before calling getReceipt, which can return null.
     */
    public boolean isReceiptPresent() { return receipt != null; }
    public int getIdOnline() { return idOnline; }
    public String getPan() { return pan; }
    public int getPanSeqNumber() { return panSeqNumber; }
    public String getEmvApplicationId() { return emvApplicationId; }
    public String getActionCode() { return actionCode; }

    public void setPosId(String posId) { this.posId = posId; }
    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public void setTransactionResult(TransactionResultCode transactionResult) { this.transactionResult = transactionResult; }
    public void setTransactionDate(String transactionDate) { this.transactionDate = transactionDate; }
    public void setTransactionTime(String transactionTime) { this.transactionTime = transactionTime; }
    public void setStan(String stan) { this.stan = stan; }
    public void setReceipt(Receipt receipt) { this.receipt = receipt; }
    public void setIdOnline(int idOnline) { this.idOnline = idOnline; }
    public void setPan(String pan) { this.pan = pan; }
    public void setPanSeqNumber(int panSeqNumber) { this.panSeqNumber = panSeqNumber; }
    public void setEmvApplicationId(String emvApplicationId) { this.emvApplicationId = emvApplicationId; }
    public void setActionCode(String actionCode) { this.actionCode = actionCode; }
}
