package com.velbelio.mpos.paxplugin;

/**
 * Lays out a receipt row from its text and its four attribute bytes. Bytes 0 and 1 carry the print
 * flags, which the row keeps apart; byte 2 aligns the text (0 left, 1 centre, 2 right) in the row
 * width byte 3 gives (0: the text as it is).
 */
public class ReceiptFormatter {

    /**
     * attributes must hold at least four bytes. With width 10, "ABC" and centring, pad is 7 and
     * three spaces go before the text.
     */
    public String format(String text, byte[] attributes) {
        // Control characters and outer spaces are removed before measuring, so padding counts only
        // the visible text.
        String row = text.replaceAll("\\p{Cntrl}", "").trim();
        int pad = Math.max(0, (attributes[3] & 0xFF) - row.length());
        // Only leading spaces are added; nothing is padded after the text.
        int left = attributes[2] == 1 ? pad / 2 : attributes[2] == 2 ? pad : 0;
        StringBuilder laidOut = new StringBuilder();
        for (int i = 0; i < left; i++) {
            laidOut.append(' ');
        }
        return laidOut.append(row).toString();
    }
}
