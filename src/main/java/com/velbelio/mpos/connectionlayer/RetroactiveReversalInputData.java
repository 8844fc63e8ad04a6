package com.velbelio.mpos.connectionlayer;

/**
 * Identifies, for a retroactive reversal, an operation the terminal no longer holds: its amount,
 * STAN, authorization code, date and time, the card (PAN or ABI) and the acquirer (aiic), or the
 * code of a pre-authorization. Null fields are not sent.
 */
public class RetroactiveReversalInputData {
    /**
     * The amount is kept as text, unlike the int amounts elsewhere. Nothing here parses it.
     */
    private final String op_amount;
    private final String op_stan;
    private final String op_authorization_code;
    private final String op_date;
    private final String op_time;
    private final String pan_abi;
    private final String aiic;
    private final String preauth_code;

    /**
     * Any argument may be null and nothing here checks them. Null ones are not sent, so pass only
     * the fields that identify the operation. The object cannot change once built.
     */
    public RetroactiveReversalInputData(String op_amount, String op_stan, String op_authorization_code,
                                        String op_date, String op_time, String pan_abi, String aiic,
                                        String preauth_code) {
        this.op_amount = op_amount;
        this.op_stan = op_stan;
        this.op_authorization_code = op_authorization_code;
        this.op_date = op_date;
        this.op_time = op_time;
        this.pan_abi = pan_abi;
        this.aiic = aiic;
        this.preauth_code = preauth_code;
    }

    public String getOp_amount() { return op_amount; }
    public String getOp_stan() { return op_stan; }
    public String getOp_authorization_code() { return op_authorization_code; }
    public String getOp_date() { return op_date; }
    public String getOp_time() { return op_time; }
    public String getPan_abi() { return pan_abi; }
    public String getAiic() { return aiic; }
    public String getPreauth_code() { return preauth_code; }
}
