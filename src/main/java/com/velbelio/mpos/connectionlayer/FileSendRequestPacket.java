package com.velbelio.mpos.connectionlayer;

/**
 * One packet of a file sent to the terminal: where it starts in the file, its bytes, and whether
 * it is the last.
 */
public class FileSendRequestPacket {
    /**
     * Position of data[0] in the file, e.g. 2048 for a packet holding bytes from 2048 on.
     */
    private int offset;
    private byte[] data;
    private boolean last;

    public int getOffset() { return offset; }
    /**
     * The array itself is returned and stored, not a copy.
     */
    public byte[] getData() { return data; }
    public boolean isLast() { return last; }

    public void setOffset(int offset) { this.offset = offset; }
    public void setData(byte[] data) { this.data = data; }
    public void setLast(boolean last) { this.last = last; }
}
