/*
 * Mutable holder of a payment request's inputs; cashbackAmount, tipAmount and currency have
 * getters but no setters, so they keep their defaults of 0, 0 and null.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * What a payment request (0005) carries. Amounts are in cents; a null currency is sent as 978
 * (euro), and cashback and tip are zero.
 */
public class PaymentInputData {
    private String terminalId;
    /**
     * Whole cents in an int: 1250 stands for 12.50, and the largest value is 2147483647 cents.
     */
    private int paymentAmount;
    private String idTrx;
    private String payTechFilter;
    private String addDataField47;
    private String addDataField48;
    private int cashbackAmount;
    private int tipAmount;
    /**
     * Always null here since no setter exists; the class doc says a null currency goes out as 978.
     */
    private String currency;

    public String getTerminalId() { return terminalId; }
    public int getPaymentAmount() { return paymentAmount; }
    public String getIdTrx() { return idTrx; }
    public String getPayTechFilter() { return payTechFilter; }
    public String getAddDataField47() { return addDataField47; }
    public String getAddDataField48() { return addDataField48; }
    public int getCashbackAmount() { return cashbackAmount; }
    public int getTipAmount() { return tipAmount; }
    public String getCurrency() { return currency; }

    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public void setPaymentAmount(int paymentAmount) { this.paymentAmount = paymentAmount; }
    public void setIdTrx(String idTrx) { this.idTrx = idTrx; }
    public void setPayTechFilter(String payTechFilter) { this.payTechFilter = payTechFilter; }
    public void setAddDataField47(String addDataField47) { this.addDataField47 = addDataField47; }
    public void setAddDataField48(String addDataField48) { this.addDataField48 = addDataField48; }
}
