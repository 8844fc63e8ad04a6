package com.velbelio.mpos.connectionlayer;

/**
 * Outcome of a terminal operation; remapPaxMposResult turns the terminal's result codes into these.
 */
public enum TransactionResultCode {
    /**
     * remapPaxMposResult maps onto these names, so renaming or removing one has to be matched
     * there.
     */
    RESULT_TRANSACTION_PERFORMED,
    RESULT_TRANSACTION_DENIED,
    RESULT_POS_ERROR,
    RESULT_POS_BUSY,
    RESULT_POS_COMMUNICATION_ERROR,
    RESULT_ABORTED_BY_USER,
    RESULT_CLOSURE_ERROR,
    RESULT_BANK_HOST_COMMUNICATION_ERROR,
    RESULT_HOST_ABORT_AAAA,
    RESULT_HOST_ABORT_BBBB,
    RESULT_HOST_ABORT_CCCC,
    RESULT_MPOS_LOG_FULL
}
