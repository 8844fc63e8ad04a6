package com.velbelio.mpos.connectionlayer;

/**
 * Percentage of a software update kit sent to the terminal so far.
 */
public class PosSoftwareUpdateProgressValue extends GenericEventResult {
    /**
     * This is a percentage and reads 0 until set. Nothing here keeps it within 0 to 100.
     */
    private int value;

    public int getValue() { return value; }

    public void setValue(int value) { this.value = value; }
}
