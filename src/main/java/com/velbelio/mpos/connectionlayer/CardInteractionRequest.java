/*
 * Mutable holder for a card interaction command and its parameters. Separate setters fill the
 * subset each kind of request needs: detection, APDU command, SAM open or SAM command. Fields are
 * package-private and read by code in this package.
 */
package com.velbelio.mpos.connectionlayer;

public class CardInteractionRequest
{
  int ctlsOption;

  int huntingTime;

  int iccOption;

  int magOptions;

  boolean powerOff;

  int samSlot;

  /**
   * Defaults to "" so it is never null unless a setter passes null.
   */
  String apduCommands = "";

  String cardInteractionCommand;

  public CardInteractionRequest(String cardInteractionCommand)
  {
    this.cardInteractionCommand = cardInteractionCommand;
  }

  public void setCommandParameters(boolean powerOff, String apduCommands)
  {
    this.powerOff = powerOff;
    this.apduCommands = apduCommands;
  }

  public void setDetectionParameters(int huntingTime,
                                     int magOptions,
                                     int iccOption,
                                     int ctlsOption)
  {
    this.huntingTime = huntingTime;
    this.magOptions = magOptions;
    this.iccOption = iccOption;
    this.ctlsOption = ctlsOption;
  }

  public void setOpenSamParameters(int samSlot)
  {
    this.samSlot = samSlot;
  }

  public void setSamCommandParameters(int samSlot, boolean powerOff, String apduCommands)
  {
    this.samSlot = samSlot;
    this.powerOff = powerOff;
    this.apduCommands = apduCommands;
  }

  /**
   * Unlike the one-argument overload, this also sets powerOff; the one-argument form leaves
   * powerOff at its previous value.
   */
  public void setOpenSamParameters(int samSlot, boolean powerOff)
  {
    this.samSlot = samSlot;
    this.powerOff = powerOff;
  }
}
