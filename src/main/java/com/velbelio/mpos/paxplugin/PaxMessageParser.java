package com.velbelio.mpos.paxplugin;

import com.velbelio.mpos.common.Buffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the bytes read from the link and takes the frames PaxMessageBuilder describes out of
 * them. Bytes before a frame's STX, and a frame whose LRC does not match, are skipped; a frame
 * cut short waits for the rest.
 */
public class PaxMessageParser {
    /**
     * This inverts PaxMessageBuilder.TAGS. If two names share a tag, only one of them survives
     * here.
     */
    private static final Map<String, String> FIELD_NAMES = new HashMap<>();

    static {
        for (Map.Entry<String, String> tag : PaxMessageBuilder.TAGS.entrySet()) {
            FIELD_NAMES.put(tag.getValue(), tag.getKey());
        }
    }

    private final Buffer buffer = new Buffer();

    /**
     * The whole array is appended, so frames may arrive split or several at once.
     */
    public void addData(byte[] data) {
        buffer.appendDataBlock(data, data.length);
    }

    /**
     * True when a whole frame with a matching LRC starts the buffer.
     */
    public boolean isMessagePresent() {
        // Each pass either returns or drops at least one byte, so the loop ends once the buffer
        // runs short.
        while (true) {
            byte[] bytes = buffer.getDataBuffer();
            int start = 0;
            while (start < bytes.length && bytes[start] != PaxMessageBuilder.STX) {
                start++;
            }
            // Drops everything before the first STX, or the whole buffer when there is no STX.
            skip(start);
            bytes = buffer.getDataBuffer();
            // Fewer than 3 bytes means the STX and both length bytes are not all here yet.
            if (bytes.length < 3) {
                return false;
            }
            int length = ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
            // The 4 extra bytes are STX, two length bytes and the LRC; a length of 10 needs 14
            // bytes. A shorter buffer waits for more data.
            if (bytes.length < length + 4) {
                return false;
            }
            // On a mismatch only the STX is dropped, so a real frame starting inside the rejected
            // bytes can still be found.
            if (PaxMessageBuilder.lrc(bytes, 3, length) == (bytes[length + 3] & 0xFF)) {
                return true;
            }
            skip(1);
        }
    }

    /**
     * Takes the first frame out of the buffer; null when there is none.
     */
    public PaxMessage parse() {
        if (!isMessagePresent()) {
            return null;
        }
        // At this point isMessagePresent has left the frame's STX at the start of the buffer.
        buffer.setDataBlockPointer(0);
        byte[] frame = buffer.readDataBlock(((buffer.getDataBuffer()[1] & 0xFF) << 8 | (buffer.getDataBuffer()[2] & 0xFF)) + 4);
        buffer.deleteBefore();
        PaxMessage message = new PaxMessage();
        // A one-element array serves as a cursor that readTag and readValue advance.
        int[] at = {3};
        // Stops before the last byte, which is the LRC.
        while (at[0] < frame.length - 1) {
            String tag = readTag(frame, at);
            byte[] value = readValue(frame, at);
            if (tag.equals(PaxMessageBuilder.NAMED_FIELD)) {
                String[] field = readNamedField(value);
                message.addStringFieldValue(field[0], field[1]);
            } else if (tag.equals(PaxMessageBuilder.RECORD_LIST)) {
                int[] in = {0};
                // The first element of an E2 is taken as the list name; its tag is not checked.
                readTag(value, in);
                String listName = text(readValue(value, in));
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                // Every later element is read as a named field, and all of them land in one list.
                while (in[0] < value.length) {
                    readTag(value, in);
                    String[] field = readNamedField(readValue(value, in));
                    message.addStringFieldValueInSubField(list, field[0], field[1]);
                }
                message.addAcqStruct(list, listName);
            } else if (FIELD_NAMES.containsKey(tag)) {
                message.addStringFieldValue(FIELD_NAMES.get(tag), text(value));
            }
        }
        return message;
    }

    private void skip(int count) {
        buffer.setDataBlockPointer(count);
        buffer.deleteBefore();
    }

    /** A BER tag: a first byte whose low five bits are all set is followed by bytes up to one below 0x80. */
    private static String readTag(byte[] data, int[] at) {
        int start = at[0];
        // A first byte whose low five bits are 1F, such as 9F, starts a multi-byte tag. 9F 02 is
        // two bytes long and 9F 81 01 is three.
        if ((data[at[0]++] & 0x1F) == 0x1F) {
            // The byte with bit 0x80 clear ends the tag and is consumed as well.
            while ((data[at[0]++] & 0x80) != 0) {
                // subsequent tag bytes
            }
        }
        byte[] tag = new byte[at[0] - start];
        System.arraycopy(data, start, tag, 0, tag.length);
        return PaxMessageBuilder.hex(tag);
    }

    private static byte[] readValue(byte[] data, int[] at) {
        int length = data[at[0]++] & 0xFF;
        // Above 0x80, the low seven bits count the length bytes that follow: 81 C8 gives 200, and
        // 82 01 2C gives 300.
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            while (count-- > 0) {
                length = (length << 8) | (data[at[0]++] & 0xFF);
            }
        }
        byte[] value = new byte[length];
        // A length that runs past the end of the array makes arraycopy throw.
        System.arraycopy(data, at[0], value, 0, length);
        at[0] += length;
        return value;
    }

    /**
     * Expects the name element, then the value element; their tags are skipped without being
     * checked.
     */
    private static String[] readNamedField(byte[] field) {
        int[] in = {0};
        readTag(field, in);
        String name = text(readValue(field, in));
        readTag(field, in);
        return new String[] {name, text(readValue(field, in))};
    }

    private static String text(byte[] value) {
        return new String(value, StandardCharsets.UTF_8);
    }
}
