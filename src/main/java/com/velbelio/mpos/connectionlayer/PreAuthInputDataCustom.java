package com.velbelio.mpos.connectionlayer;

/**
 * A pre-authorization request with the optional fields the terminal also takes: the card's last
 * four PAN digits, the acquirer (aiic), a service id and a payment technology filter. A null
 * currency is sent as 978 (euro).
 */
public class PreAuthInputDataCustom extends PreAuthInputData {
    private String pan;
    private String aiic;
    private String serviceId;
    private String paymentTechFilter;
    private String currency;

    /**
     * Every field is copied one by one. Setting a value on data afterwards does not change this
     * object. The extra fields start null.
     */
    public PreAuthInputDataCustom(PreAuthInputData data) {
        terminalId = data.terminalId;
        amount = data.amount;
        idTrx = data.idTrx;
        preAuthCode = data.preAuthCode;
        addDataField47 = data.addDataField47;
        addDataField48 = data.addDataField48;
        opType = data.opType;
    }

    public String getTerminalId() { return terminalId; }
    public int getAmount() { return amount; }
    public String getIdTrx() { return idTrx; }
    public String getPreAuthCode() { return preAuthCode; }
    public String getAddDataField47() { return addDataField47; }
    public String getAddDataField48() { return addDataField48; }
    public int getOpType() { return opType; }
    public String getPan() { return pan; }
    public String getAiic() { return aiic; }
    public String getServiceId() { return serviceId; }
    public String getPaymentTechFilter() { return paymentTechFilter; }
    public String getCurrency() { return currency; }

    public void setPan(String pan) { this.pan = pan; }
    public void setAiic(String aiic) { this.aiic = aiic; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public void setPaymentTechFilter(String paymentTechFilter) { this.paymentTechFilter = paymentTechFilter; }
}
