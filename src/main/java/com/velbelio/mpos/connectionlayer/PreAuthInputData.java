/*
 * Mutable holder of a pre-authorization request's fields that only has setters.
 * PreAuthInputDataCustom copies the fields in its constructor and exposes them through getters.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * What a pre-authorization request (0028) carries; opType 0 new, 1 integrative, 2 closure, which
 * names by preAuthCode the pre-authorization it acts on.
 */
public class PreAuthInputData {
    /**
     * Protected so PreAuthInputDataCustom can copy them, since no getters exist here.
     */
    protected String terminalId;
    /**
     * Stays 0 when unset.
     */
    protected int amount;
    protected String idTrx;
    protected String preAuthCode;
    protected String addDataField47;
    protected String addDataField48;
    /**
     * Defaults to 0, so an unset opType means a new pre-authorization.
     */
    protected int opType;

    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setIdTrx(String idTrx) { this.idTrx = idTrx; }
    public void setPreAuthCode(String preAuthCode) { this.preAuthCode = preAuthCode; }
    public void setAddDataField47(String addDataField47) { this.addDataField47 = addDataField47; }
    public void setAddDataField48(String addDataField48) { this.addDataField48 = addDataField48; }
    public void setOpType(int opType) { this.opType = opType; }
}
