package com.velbelio.mpos.paxplugin;

import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.connectionlayer.MposTag;
import com.velbelio.mpos.connectionlayer.TlvTags;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Turns a PaxMessage into the frame sent on the link:
 * <pre>
 *   STX (02) | length of the data, 2 bytes big-endian | data | LRC (XOR of length and data)
 * </pre>
 * The data are BER-TLV elements (tags of 1 to 4 bytes, definite lengths), one a field, in field
 * name order. A field that TlvTags or MposTag names goes under its tag; any other goes in a
 * named-field element E1 holding its name (C1) and value (C2). Each named list of sub-records
 * (the per-acquirer totals "0", "1", ...) goes in an element E2 holding its name (C1) and one E1
 * a sub-field. Values are the field's text in UTF-8: numbers in the radix the field is written in,
 * binary data in ASCII hexadecimal.
 */
public class PaxMessageBuilder {
    /**
     * The parser resyncs on this byte, so every frame must begin with it.
     */
    static final byte STX = 0x02;
    /**
     * E1 and E2 have bit 0x20 set, which makes them BER constructed tags that hold further
     * elements. C1 and C2 are primitive.
     */
    static final String NAMED_FIELD = "E1";
    static final String RECORD_LIST = "E2";
    static final String NAME = "C1";
    static final String VALUE = "C2";

    /** Field name to tag (hexadecimal), for the fields TlvTags and MposTag name. */
    static final Map<String, String> TAGS = new HashMap<>();

    static {
        // If a name is put twice, its last tag wins, so the file entries below override a TlvTags
        // field of the same name.
        for (TlvTags tag : TlvTags.values()) {
            TAGS.put(tag.getFieldName(), hex(tag.getTagArray()));
        }
        TAGS.put("fileName", hex(MposTag.FILE_NAME_TAG.getArray()));
        TAGS.put("fileType", hex(MposTag.FILE_TYPE_TAG.getArray()));
        TAGS.put("fileOwner", hex(MposTag.FILE_OWNER_TAG.getArray()));
        TAGS.put("fastMode", hex(MposTag.FILE_FAST_MODE_TAG.getArray()));
        TAGS.put("fileSize", hex(MposTag.FILE_SIZE_TAG.getArray()));
        TAGS.put("fileData", hex(MposTag.FILE_DATA_TAG.getArray()));
        TAGS.put("lastPacket", hex(MposTag.FILE_LAST_PACKET_TAG.getArray()));
        TAGS.put("fileOffset", hex(MposTag.FILE_DATA_OFFSET.getArray()));
    }

    public byte[] build(PaxMessage message) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Sorting the names makes one message always give the same bytes, whatever the map's
        // order.
        for (String name : new TreeSet<>(message.fieldsMap.keySet())) {
            String value = message.fieldsMap.get(name);
            // A null value is left out, so the receiver has no such field rather than an empty
            // one.
            if (value == null) {
                continue;
            }
            if (TAGS.containsKey(name)) {
                writeTlv(data, TAGS.get(name), utf8(value));
            } else {
                writeNamedField(data, name, value);
            }
        }
        // Lists follow all the plain fields, one E2 per list, sorted by list name.
        for (String listName : new TreeSet<>(message.paxMessageAcquirerStructList.keySet())) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            writeTlv(list, NAME, utf8(listName));
            // All records of a list go into the same E2 one after another, with no marker between
            // them.
            for (HashMap<String, String> subField : message.paxMessageAcquirerStructList.get(listName)) {
                // HashMap order: sub-fields within a record come out in no fixed order, unlike the
                // sorted top-level fields.
                for (Map.Entry<String, String> entry : subField.entrySet()) {
                    writeNamedField(list, entry.getKey(), entry.getValue());
                }
            }
            writeTlv(data, RECORD_LIST, list.toByteArray());
        }
        byte[] body = data.toByteArray();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        // write(int) keeps the low 8 bits, so a 300-byte body gives 01 2C. A body over 65535 bytes
        // does not fit in two bytes.
        frame.write(body.length >> 8);
        frame.write(body.length);
        frame.write(body, 0, body.length);
        // The LRC covers the two length bytes and the body, not STX.
        frame.write(lrc(body, 0, body.length));
        return frame.toByteArray();
    }

    /** XOR of the two length bytes and the data. */
    static int lrc(byte[] data, int offset, int length) {
        // For a length of 300 this starts as 01 XOR 2C = 2D.
        int lrc = (length >> 8) ^ (length & 0xFF);
        for (int i = offset; i < offset + length; i++) {
            // Bytes sign-extend here; the final mask removes the extra high bits.
            lrc ^= data[i];
        }
        return lrc & 0xFF;
    }

    static String hex(byte[] bytes) {
        return Utility.byteArrayToAsciiHex(bytes);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Name comes before value, because the parser reads the first element as the name and the
     * second as the value.
     */
    private static void writeNamedField(ByteArrayOutputStream out, String name, String value) {
        ByteArrayOutputStream field = new ByteArrayOutputStream();
        writeTlv(field, NAME, utf8(name));
        writeTlv(field, VALUE, utf8(value));
        writeTlv(out, NAMED_FIELD, field.toByteArray());
    }

    /** Writes tag, BER length (one byte below 128, else 81 or 82 and the length) and value. */
    private static void writeTlv(ByteArrayOutputStream out, String tag, byte[] value) {
        byte[] tagBytes = Utility.buildByteArrayFromAsciiHexValue(tag);
        out.write(tagBytes, 0, tagBytes.length);
        // A length of 100 gives 64, 200 gives 81 C8, and 300 gives 82 01 2C. Above 65535 only the
        // low two bytes are kept.
        if (value.length > 0xFF) {
            out.write(0x82);
            out.write(value.length >> 8);
        } else if (value.length > 0x7F) {
            out.write(0x81);
        }
        // Written in every case; write(int) keeps only the low byte.
        out.write(value.length);
        out.write(value, 0, value.length);
    }
}
