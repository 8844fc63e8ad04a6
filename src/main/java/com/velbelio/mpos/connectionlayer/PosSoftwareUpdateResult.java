/*
 * Carries a software update's outcome as one PosSoftwareUpdateResultCode value on top of the
 * generic event fields.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Outcome of a terminal software update.
 */
public class PosSoftwareUpdateResult extends GenericEventResult {
    /**
     * Null until setResult is called.
     */
    private PosSoftwareUpdateResultCode result;

    public PosSoftwareUpdateResultCode getResult() { return result; }

    public void setResult(PosSoftwareUpdateResultCode result) { this.result = result; }
}
