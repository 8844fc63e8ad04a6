package com.velbelio.mpos.connectionlayer;

/**
 * Card circuit of a transaction (technologyType bit 0x0800 marks PagoBANCOMAT).
 */
public enum CardTypeCode {
    /**
     * Adding circuits before these shifts their ordinal() values.
     */
    CARD_TYPE_PAGOBANCOMAT,
    CARD_TYPE_CREDIT
}
