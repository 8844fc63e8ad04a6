/*
 * File types with the numeric code returned by getValue. The numeric codes do not follow
 * declaration order, so ordinal() and getValue() differ: IDLE_LOGO has ordinal 4 but value 0x02.
 */
package com.velbelio.mpos.connectionlayer;

public enum FileType
{
  OS_OTA (0x00),
  APK (0x01),
  MEDIA_FILE (0x10),
  MEDIA_PACKAGE (0x11),
  IDLE_LOGO (0x02);

  private int idx;

  FileType(int idx){
    this.idx = idx;
  }

  public int getValue() { return this.idx; }
}
