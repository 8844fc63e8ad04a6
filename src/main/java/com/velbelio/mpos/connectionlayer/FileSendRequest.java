/*
 * Reads a file in fixed-size packets for sending. The constructor opens the file and takes its
 * size from available(). The caller then repeats prepareNextPacket and getNextPacket until the
 * packet reports last, and calls release to close the stream. A failed open leaves the stream null
 * and fileSize 0, so prepareNextPacket yields a null packet and isLastPacket is true at once.
 */
package com.velbelio.mpos.connectionlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileSendRequest
{
  /**
   * Default chunk size; setPacketSize changes the size used by later reads.
   */
  private static final int PACKET_SIZE = 7680;

  private int packetSize;

  private String fileName;

  private FileType fileType;

  private int fileOffset;

  private int fileSize;

  private String fileOwner;

  private boolean fastMode;

  private FileInputStream fileInputStream;

  private PaxLogger paxLogger;

  private FileSendRequestPacket nextPacket;

  public FileSendRequest(File file, FileType fileType, String fileOwner)
  {
    paxLogger = new PaxLogger("FileSendRequest");
    paxLogger.logInfo("FileSendRequest()");
    packetSize = PACKET_SIZE;
    fileName = file.getName();
    this.fileType = fileType;
    this.fileOwner = fileOwner;
    fileOffset = 0;
    fastMode = false;
    fileInputStream = null;
    nextPacket = null;

    // Open the file
    try
    {
      // On failure the constructor returns early, so fileSize keeps its default of 0.
      fileInputStream = new FileInputStream(file);
    }
    catch (IOException e)
    {
      fileInputStream = null;
      paxLogger.logError("new FileInputStream() ->" + e.getMessage());
      return;
    }

    // Obtain the file total size
    try
    {
      // On a freshly opened stream, available() gives the bytes left to read, which is taken as
      // the total size.
      fileSize = fileInputStream.available();
    }
    catch (IOException e)
    {
      fileInputStream = null;
      paxLogger.logError("FileInputStream.available() ->" + e.getMessage());
    }
    return;
  }

  public FileInputStream getFileInputStream()
  {
    paxLogger.logInfo("getFileInputStream()");
    return fileInputStream;
  }

  public String getFileName()
  {
    paxLogger.logInfo("getFileName()");
    return fileName;
  }

  public String getFileOwner()
  {
    paxLogger.logInfo("getFileOwner()");
    return fileOwner;
  }

  public int getFileSize()
  {
    paxLogger.logInfo("getFileSize()");
    return fileSize;
  }

  public FileType getFileType()
  {
    paxLogger.logInfo("getFileType()");
    return fileType;
  }

  public FileSendRequestPacket getNextPacket()
  {
    paxLogger.logInfo("getNextPacket()");
    return nextPacket;
  }

  public boolean isFastMode()
  {
    paxLogger.logInfo("isFastMode()");
    return fastMode;
  }

  /**
   * Uses >= so an empty file, or a request whose open failed, counts as finished before any packet
   * is read.
   */
  public boolean isLastPacket()
  {
    boolean isLast = false;
    paxLogger.logInfo("isLastPacket()");
    if (fileOffset >= fileSize)
    {
      paxLogger.logInfo("last packet");
      isLast = true;
    }
    return isLast;
  }

  /**
   * Reads up to packetSize bytes at the current offset into a new packet and advances the offset.
   * For example, a 20000-byte file with 7680-byte packets gives packets at offsets 0, 7680 and
   * 15360. The third holds 4640 bytes, brings the offset to 20000 and is flagged last.
   */
  public void prepareNextPacket()
  {
    int nBytes = 0;
    paxLogger.logInfo("prepareNextPacket()");
    // Prepare FileSendRequestPacket object
    FileSendRequestPacket p = new FileSendRequestPacket();
    // Check if FileInputStream is opened
    if (fileInputStream == null)
    {
      nextPacket = null;
      return;
    }
    byte[] data = new byte[packetSize];
    // Read the next packet
    try
    {
      // Records the offset before the read, so it is where this packet's data begins.
      p.setOffset(fileOffset);
      nBytes = fileInputStream.read(data);
      paxLogger.logInfo("FileInputStream.read() -> " + nBytes + " bytes");
      // End of stream or a zero-byte read gives null data and leaves the offset where it was.
      if (nBytes <= 0)
      {
        paxLogger.logError("FileInputStream.read() -> no data");
        nBytes = 0;
        data = null;
      }
      else if (nBytes < packetSize)
      {
        // Trims the buffer so a short final read carries only the bytes actually read.
        data = Arrays.copyOfRange(data, 0, nBytes);
      }
      fileOffset += nBytes;
    }
    catch (IOException e)
    {
      // After a read error the offset stays put, so the packet has null data and is flagged last
      // only if the offset already equalled the size.
      data = null;
      paxLogger.logError("FileInputStream.read() -> " + e.getMessage());
    }
    // Set packet data
    p.setData(data);
    // Set packet is end of file
    p.setLast(fileOffset == fileSize);
    // Save the packet
    nextPacket = p;
    return;
  }

  /**
   * Closes the stream but leaves the reference set; close errors are only logged.
   */
  public void release()
  {
    paxLogger.logInfo("release()");
    if (fileInputStream != null)
    {
      try
      {
        fileInputStream.close();
      }
      catch (IOException e)
      {
        paxLogger.logError("FileInputStream.close() ->" + e.getMessage());
      }
    }
  }

  public void setFastMode(boolean fastMode)
  {
    paxLogger.logInfo("setFastMode(" + fastMode + ")");
    this.fastMode = fastMode;
  }

  public void setPacketSize(int packetSize)
  {
    paxLogger.logInfo("setPacketSize(" + packetSize + ")");
    this.packetSize = packetSize;
  }

}
