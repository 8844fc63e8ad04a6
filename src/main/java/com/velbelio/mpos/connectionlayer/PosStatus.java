package com.velbelio.mpos.connectionlayer;

/**
 * Status of the terminal, as PosStatusChanged reports it.
 */
public class PosStatus extends GenericEventResult {
    /**
     * This is null until set, so a reader must allow for no status.
     */
    private PosStatusCode posStatusCode;

    public PosStatusCode getPosStatusCode() { return posStatusCode; }

    public void setPosStatusCode(PosStatusCode posStatusCode) { this.posStatusCode = posStatusCode; }
}
