/*
 * Setter-filled payment result as a TransactionResult whose getOperationType always returns
 * OPERATION_TYPE_PAYMENT. Only amount, technologyType, acquirerName and currency have getters; the
 * other fields, the dccInfo group included, are written through setters and held here. Unset
 * fields keep Java defaults: 0 for ints, null for strings, arrays and enums.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Result of a payment (8005); refunds, reversals and pre-authorizations report the same card and
 * acquirer fields. Amounts are in cents.
 */
public class PaymentResult extends TransactionResult {
    /**
     * Cents, as in PaymentInputData: an amount of 1250 stands for 12.50.
     */
    private int amount;
    private int cashbackAmount;
    private int tipAmount;
    /**
     * Null until setCardType runs; CardTypeCode ties CARD_TYPE_PAGOBANCOMAT to bit 0x0800 of the
     * technology type.
     */
    private CardTypeCode cardType;
    private TechnologyTypeCode technologyType;
    private String acquirerId;
    private String acquirerName;
    private String merchantId;
    private String currency;
    private String approvalCode;
    private int numReceiptCopies;
    /**
     * The array setters store the caller's reference, so later changes to that array show through
     * here.
     */
    private byte[] addData;
    private byte[] addDataField62;
    private byte[] addDataField48;
    /**
     * The dccInfo group mixes ints (option, ISO code, card currency precision) with strings
     * (exchange rate, amount in card currency, markup), each stored as given.
     */
    private int dccInfo_TransactionOption;
    private int dccInfo_IsoCode;
    private String dccInfo_ExchangeRate;
    private String dccInfo_AmountInCardCurr;
    private int dccInfo_CardCurrPrecision;
    private String dccInfo_Markup;
    private String posMessage;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_PAYMENT; }

    public int getAmount() { return amount; }
    /**
     * Returns null if setTechnologyType was never called.
     */
    public TechnologyTypeCode getTechnologyType() { return technologyType; }
    public String getAcquirerName() { return acquirerName; }
    public String getCurrency() { return currency; }

    public void setAmount(int amount) { this.amount = amount; }
    public void setCashbackAmount(int cashbackAmount) { this.cashbackAmount = cashbackAmount; }
    public void setTipAmount(int tipAmount) { this.tipAmount = tipAmount; }
    public void setCardType(CardTypeCode cardType) { this.cardType = cardType; }
    public void setTechnologyType(TechnologyTypeCode technologyType) { this.technologyType = technologyType; }
    public void setAcquirerId(String acquirerId) { this.acquirerId = acquirerId; }
    public void setAcquirerName(String acquirerName) { this.acquirerName = acquirerName; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setApprovalCode(String approvalCode) { this.approvalCode = approvalCode; }
    public void setNumReceiptCopies(int numReceiptCopies) { this.numReceiptCopies = numReceiptCopies; }
    public void setAddData(byte[] addData) { this.addData = addData; }
    public void setAddDataField62(byte[] addDataField62) { this.addDataField62 = addDataField62; }
    public void setAddDataField48(byte[] addDataField48) { this.addDataField48 = addDataField48; }
    public void setDccInfo_TransactionOption(int option) { this.dccInfo_TransactionOption = option; }
    public void setDccInfo_IsoCode(int isoCode) { this.dccInfo_IsoCode = isoCode; }
    public void setDccInfo_ExchangeRate(String exchangeRate) { this.dccInfo_ExchangeRate = exchangeRate; }
    public void setDccInfo_AmountInCardCurr(String amount) { this.dccInfo_AmountInCardCurr = amount; }
    public void setDccInfo_CardCurrPrecision(int precision) { this.dccInfo_CardCurrPrecision = precision; }
    public void setDccInfo_Markup(String markup) { this.dccInfo_Markup = markup; }
    public void setPosMessage(String posMessage) { this.posMessage = posMessage; }
}
