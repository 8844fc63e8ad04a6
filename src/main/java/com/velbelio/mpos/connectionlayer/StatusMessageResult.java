package com.velbelio.mpos.connectionlayer;

/**
 * A status message the terminal shows during an operation (0031), such as a request to present
 * the card.
 */
public class StatusMessageResult extends GenericEventResult {
    /**
     * The code reads 0 and the description null until their setters run.
     */
    private int code;
    private String description;

    public int getCode() { return code; }
    public String getDescription() { return description; }

    public void setCode(int code) { this.code = code; }
    public void setDescription(String description) { this.description = description; }
}
