/*
 * Checks that PaxMessageBuilder frames and PaxMessageParser reads back the messages exchanged with
 * the terminal. One test compares a built frame byte for byte; the others round-trip a message
 * through builder and parser and compare every field by name. Coverage includes a set of message
 * types, per-acquirer sub-records, a value whose length needs two bytes, and a parser fed noise, a
 * corrupted frame and a frame split across two reads. roundTrip asserts that a whole frame is
 * present before parsing, so a frame the parser rejects fails there.
 */
package com.velbelio.mpos.paxplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbelio.mpos.common.Utility;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The frames of PaxMessageBuilder, and PaxMessageParser taking them back out of the bytes read,
 * for each kind of message the dispatcher routes.
 */
public class PaxMessageCodecTest {

    /**
     * Gives the ASCII hex of a name, so the expected frame can spell field names the way Utility
     * prints the frame.
     */
    private static String hex(String text) {
        return Utility.byteArrayToAsciiHex(text.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Takes name/value pairs; an odd number of arguments throws when fields[i + 1] is read.
     */
    private static PaxMessage message(String... fields) {
        PaxMessage message = new PaxMessage();
        for (int i = 0; i < fields.length; i += 2) {
            message.addStringFieldValue(fields[i], fields[i + 1]);
        }
        return message;
    }

    private static PaxMessage roundTrip(PaxMessage message) {
        PaxMessageParser parser = new PaxMessageParser();
        parser.addData(new PaxMessageBuilder().build(message));
        assertTrue(parser.isMessagePresent());
        return parser.parse();
    }

    @Test
    public void frameHoldsNamedAndTaggedFieldsWithLengthAndLrc() {
        byte[] frame = new PaxMessageBuilder().build(message("messageType", "6", "messageCounter", "1", "totalsType", "1"));
        // Named fields are expected in the order messageCounter, then messageType, followed by the
        // tagged totalsType, not in the order they were added.
        String expected = "02002C" + "E113C10E" + hex("messageCounter") + "C20131"
                + "E110C10B" + hex("messageType") + "C20136" + "9F861F0131" + "77";
        assertEquals(expected, Utility.byteArrayToAsciiHex(frame));
    }

    @Test
    public void everyRoutedKindComesBackWhole() {
        // 300 zero bytes print as 600 hex characters, a value longer than one length byte can
        // give.
        String block = Utility.byteArrayToAsciiHex(new byte[300]);
        PaxMessage[] kinds = {
                message("messageType", "6", "messageCounter", "0"),
                message("messageType", "A", "hostIpAddress", "127.000.000.001", "hostIpPort", "5000", "connectionTimeout", "5"),
                message("messageType", "B", "dataToSend", block),
                message("messageType", "C", "bytesToRead", "256"),
                message("messageType", "D"),
                message("messageType", "16"),
                message("messageType", "17", "GT0terminalID", "12345678", "GT0status", "30", "matricolaTerminale", "1850001234"),
                message("messageType", "31", "code", "1", "statusMessage", "PRESENTARE CARTA"),
                message("messageType", "8013", "result", "00000000"),
                message("messageType", "8014", "result", "00000001"),
                message("messageType", "8015", "result", "00000000"),
                message("messageType", "8020", "result", "00000000", "imgID", "7", "codeAction", "1"),
                message("messageType", "8033", "result", "00000018", "fileName", "logo.png", "fileData", block),
                message("messageType", "8005", "amount", "1250", "receiptNumRows", "1",
                        "receiptRow1Text", "IMPORTO EUR 12,50 \u20ac", "receiptRow1Attributes", "00000118"),
                message("messageType", "8004", "totalsResult", "0", "totalsRemote", "PAG 1 1250", "totalsLocal", ""),
        };
        // Every field of each message must come back with the same value and the field count must
        // not grow; the field name is the assertion message, so a failure shows which field broke.
        for (PaxMessage kind : kinds) {
            PaxMessage parsed = roundTrip(kind);
            assertEquals(kind.numberOfFields(), parsed.numberOfFields());
            for (int i = 0; i < kind.numberOfFields(); i++) {
                String name = kind.fieldNameByIndex(i);
                assertEquals(name, kind.getStringFieldValue(name), parsed.getStringFieldValue(name));
            }
        }
    }

    @Test
    public void totalsSubRecordsComeBackByAcquirer() {
        // Declares two acquirers, then adds one sub-record each for "0" and "1".
        PaxMessage totals = message("messageType", "8011", "acquirerNumber", "2");
        for (String acquirer : new String[] {"0", "1"}) {
            ArrayList<HashMap<String, String>> fields = new ArrayList<>();
            totals.addStringFieldValueInSubField(fields, "acquirerName", "ACQ " + acquirer);
            // Gives "0500" for acquirer 0 and "1500" for acquirer 1.
            totals.addStringFieldValueInSubField(fields, "payments", acquirer + "500");
            totals.addAcqStruct(fields, acquirer);
        }
        PaxMessage parsed = roundTrip(totals);
        assertEquals("ACQ 1", parsed.getNameFieldValueFromArray("1", "acquirerName"));
        // Acquirer 0's payments "0500", read in base 10, is 500.
        assertEquals(500, parsed.getIntegerFieldValueFromArray("0", "payments", 10));
    }

    @Test
    public void parserWaitsForSplitFramesAndSkipsNoiseAndBadFrames() {
        byte[] ack = new PaxMessageBuilder().build(message("messageType", "6", "messageCounter", "4"));
        byte[] status = new PaxMessageBuilder().build(message("messageType", "17", "messageCounter", "5"));
        byte[] corrupt = ack.clone();
        // Flipping bits in the final byte makes this copy of the ack fail its check, so the parser
        // must drop it.
        corrupt[corrupt.length - 1] ^= 0x55;
        PaxMessageParser parser = new PaxMessageParser();
        // Two bytes of noise ahead of any frame, which the parser has to skip.
        parser.addData(new byte[] {0x00, 0x7F});
        parser.addData(corrupt);
        // Only the first 10 bytes of the status frame arrive, so no message is present yet.
        parser.addData(Arrays.copyOf(status, 10));
        assertFalse(parser.isMessagePresent());
        parser.addData(Arrays.copyOfRange(status, 10, status.length));
        parser.addData(ack);
        // The status frame, completed by the second part, comes out first and the valid ack
        // second, so the noise and the corrupted copy yield nothing.
        assertEquals("17", parser.parse().getStringFieldValue("messageType"));
        assertEquals("6", parser.parse().getStringFieldValue("messageType"));
        assertFalse(parser.isMessagePresent());
    }

    @Test
    public void longValuesTakeTwoLengthBytes() {
        // 9216 bytes of 0xA5, a length one byte cannot hold; the binary value must come back
        // unchanged.
        byte[] data = new byte[9216];
        Arrays.fill(data, (byte) 0xA5);
        PaxMessage download = message("messageType", "14");
        download.addBinaryFieldValue("fileDataBlock", data);
        assertArrayEquals(data, roundTrip(download).getBinaryFieldValue("fileDataBlock").getDataBuffer());
    }
}
