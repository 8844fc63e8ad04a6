package com.velbelio.mpos.connectionlayer;

/**
 * Result of a custom card reading (801E): the track read and its data.
 */
public class CustomCardReadingResult extends TransactionResult {
    private int resultTrackToRead;
    /**
     * Null until setTrackData runs.
     */
    private String trackData;

    /**
     * Fixed by the class: always this type, whatever the track data holds.
     */
    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_CUSTOM_CARD_READING; }

    public String getTrackData() { return trackData; }

    public void setResultTrackToRead(int resultTrackToRead) { this.resultTrackToRead = resultTrackToRead; }
    public void setTrackData(String trackData) { this.trackData = trackData; }
}
