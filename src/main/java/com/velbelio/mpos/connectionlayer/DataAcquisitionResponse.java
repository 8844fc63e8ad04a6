/*
 * Setter-filled data acquisition answer; data and result can be read back, while actionValue and
 * dataFormat are only set.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * What the customer entered on the terminal (8021), and in which format.
 */
public class DataAcquisitionResponse extends GenericEventResult {
    private String data;
    private int actionValue;
    /**
     * Stays 0 until setResult runs.
     */
    private int result;
    private DataAcquisitionFormatCode dataFormat;

    public String getData() { return data; }
    public int getResult() { return result; }

    public void setData(String data) { this.data = data; }
    public void setActionValue(int actionValue) { this.actionValue = actionValue; }
    public void setResult(int result) { this.result = result; }
    public void setDataFormat(DataAcquisitionFormatCode dataFormat) { this.dataFormat = dataFormat; }
}
