/*
 * Tag identifiers stored as numbers, with getArray encoding each into the shortest big-endian byte
 * array of 1 to 4 bytes that holds it.
 */
package com.velbelio.mpos.connectionlayer;

import java.util.Arrays;

public enum MposTag
{
  FILE_NAME_TAG (0x9F868010L),
  FILE_TYPE_TAG (0x9F868011L),
  FILE_OWNER_TAG (0x9F868012L),
  FILE_CRC32_TAG (0x9f868014L),
  FILE_FAST_MODE_TAG (0x9f868014L),
  FILE_SIZE_TAG (0x9f8632),
  FILE_DATA_TAG (0x9f8633),
  FILE_LAST_PACKET_TAG (0x9F8634),
  FILE_DATA_OFFSET(0x9f863f);
  
  private long value;

  MposTag(long value)
  {
    this.value = value;
  }
  
  /**
   * Fills the array from the last index backwards, taking the low byte and shifting right each
   * time. Higher bytes that do not fit in intLen are dropped.
   */
  private static byte[] unsignedToByteArray(long value, int intLen)
  {
    final byte[] b = new byte[intLen];
    Arrays.fill(b, (byte) 0);
    for (int i = intLen - 1; i >= 0; i--) 
    {
      b[i] = (byte) (value & 0xFF);
      value >>= 8;
    }
    return b;
  }

  /**
   * Picks the byte count from the value's size: 0x9F8632 is below 0x1000000 and becomes 9F 86 32,
   * while 0x9F868010 needs four bytes, 9F 86 80 10.
   */
  public byte[] getArray()
  {
    int bytes = 0;
    if (value < 0x100)
      bytes = 1;
    else if (value < 0x10000)
      bytes = 2;
    else if (value < 0x1000000)
      bytes = 3;
    else
      bytes = 4;
    return unsignedToByteArray(value, bytes);
  }
}
