package com.velbelio.mpos.common;

import java.util.Arrays;

/**
 * A growing byte buffer read through a block pointer: reads start at the pointer and move it on,
 * and deleteBefore drops what has been read.
 */
public class Buffer {
    private byte[] data;
    /**
     * Index of the next unread byte. setDataBlockPointer does not check it, and a value past
     * data.length makes the next read throw.
     */
    private int pointer;

    public Buffer() {
        this(new byte[0]);
    }

    public Buffer(byte[] data) {
        this.data = data;
    }

    public byte[] getDataBuffer() {
        return data;
    }

    public void setDataBlockPointer(int pointer) {
        this.pointer = pointer;
    }

    public byte[] readDataBlock() {
        return readDataBlock(data.length - pointer);
    }

    /**
     * Reads up to length bytes; fewer when fewer are left.
     */
    public byte[] readDataBlock(int length) {
        // For example, with 10 bytes, pointer 8 and length 4, this returns 2 bytes and the pointer
        // moves to 10.
        int end = Math.min(data.length, pointer + length);
        byte[] block = Arrays.copyOfRange(data, pointer, end);
        pointer = end;
        return block;
    }

    public void deleteBefore() {
        // The pointer returns to 0 because the first unread byte now starts the array.
        data = Arrays.copyOfRange(data, pointer, data.length);
        pointer = 0;
    }

    /**
     * Only the first length bytes of block are added. The pointer does not move, so unread data
     * stays unread.
     */
    public void appendDataBlock(byte[] block, int length) {
        byte[] joined = Arrays.copyOf(data, data.length + length);
        System.arraycopy(block, 0, joined, data.length, length);
        data = joined;
    }

    public void clear() {
        data = new byte[0];
        pointer = 0;
    }
}
