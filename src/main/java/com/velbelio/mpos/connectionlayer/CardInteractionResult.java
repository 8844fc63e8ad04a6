/*
 * Setter-filled holder of a card interaction answer, with track lengths and data, card types, ATR
 * and the cancelled command; only resultCode and iccCardType have getters, the rest is written and
 * held here.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Result of a card interaction command (8022): whether a card is present and what was read from it.
 */
public class CardInteractionResult extends GenericEventResult {
    private String cardInteractionCommand;
    private CardInteractionResultCode resultCode;
    /**
     * Java defaults apply until the setters run: false here, 0 for the lengths, the null char for
     * both card types and null for every string.
     */
    private boolean cardPresent;
    private int track1Lenght;
    private String track1Data;
    private int track2Lenght;
    private String track2Data;
    private int track3Lenght;
    private String track3Data;
    private char iccCardType;
    private char clessCardType;
    private int atrLength;
    private String atr;
    private String cancelledCommand;
    private String response;
    private String responseLegacy;

    /**
     * Null until setResultCode runs, so callers must handle a missing code.
     */
    public CardInteractionResultCode getResultCode() { return resultCode; }
    public char getIccCardType() { return iccCardType; }

    public void setCardInteractionCommand(String command) { this.cardInteractionCommand = command; }
    public void setResultCode(CardInteractionResultCode resultCode) { this.resultCode = resultCode; }
    public void setCardPresent(boolean cardPresent) { this.cardPresent = cardPresent; }
    public void setTrack1Lenght(int length) { this.track1Lenght = length; }
    public void setTrack1Data(String data) { this.track1Data = data; }
    public void setTrack2Lenght(int length) { this.track2Lenght = length; }
    public void setTrack2Data(String data) { this.track2Data = data; }
    public void setTrack3Lenght(int length) { this.track3Lenght = length; }
    public void setTrack3Data(String data) { this.track3Data = data; }
    public void setIccCardType(char iccCardType) { this.iccCardType = iccCardType; }
    public void setClessCardType(char clessCardType) { this.clessCardType = clessCardType; }
    public void setAtrLength(int atrLength) { this.atrLength = atrLength; }
    public void setAtr(String atr) { this.atr = atr; }
    public void setCancelledCommand(String cancelledCommand) { this.cancelledCommand = cancelledCommand; }
    public void setResponse(String response) { this.response = response; }
    public void setResponseLegacy(String responseLegacy) { this.responseLegacy = responseLegacy; }
}
