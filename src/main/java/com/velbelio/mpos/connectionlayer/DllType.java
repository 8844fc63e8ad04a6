/*
 * Download types, each holding a two-character hex string that getValue returns unchanged.
 */
package com.velbelio.mpos.connectionlayer;

public enum DllType {
  FIRST ("01"),
  MANUAL ("02"),
  CA_KEYS ("03"),
  TECH_PARAMS ("04"),
  ACQ_PARAMS ("05"),
  DELETE_TID ("FE"),
  TOTAL_RESET ("FF");
  
  private String type;
  
  DllType(String type) {
    this.type = type;
  }
  
  public String getValue() { return this.type; }
}
