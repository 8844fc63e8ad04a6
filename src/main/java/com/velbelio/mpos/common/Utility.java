package com.velbelio.mpos.common;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between numbers, bytes and their ASCII hexadecimal text (two upper-case digits a
 * byte).
 */
public final class Utility {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * "0A1B" gives {0x0A, 0x1B}; an odd count of digits is read as if led by a 0.
     */
    public static byte[] buildByteArrayFromAsciiHexValue(String hex) {
        if (hex.length() % 2 != 0) {
            // For example, "ABC" becomes "0ABC", which gives {0x0A, 0xBC}.
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Values above 0x7F wrap to negative bytes, so "FF" gives -1. A non-hex digit throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] asciiToHexArray(byte[] asciiHex) {
        return buildByteArrayFromAsciiHexValue(new String(asciiHex, StandardCharsets.US_ASCII));
    }

    public static String byteArrayToAsciiHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(byteToHighNibble(b)).append(byteToLowNibble(b));
        }
        return hex.toString();
    }

    /**
     * The text whose bytes the hexadecimal digits give: "3132" gives "12".
     */
    public static String hexToAscii(String hex) {
        // ISO-8859-1 maps each byte 0-255 to one char, so no byte is replaced.
        return new String(buildByteArrayFromAsciiHexValue(hex), StandardCharsets.ISO_8859_1);
    }

    public static char byteToHighNibble(byte b) {
        // The mask undoes sign extension. For (byte) 0xF0, b >> 4 is -1, and masking gives 0x0F,
        // which is 'F'.
        return HEX[(b >> 4) & 0x0F];
    }

    public static char byteToLowNibble(byte b) {
        return HEX[b & 0x0F];
    }

    /**
     * The value written in that radix, upper-case: (32773, 16) gives "8005".
     */
    public static String buildNumericStringValueFromIntegerValue(int value, int radix) {
        // A negative value keeps its minus sign, so (-10, 16) gives "-A".
        return Integer.toString(value, radix).toUpperCase();
    }

    public static String buildNumericStringValueFromLongValue(long value, int radix) {
        return Long.toString(value, radix).toUpperCase();
    }

    /**
     * The value big-endian in size bytes: (0x9F861F, 3) gives {0x9F, 0x86, 0x1F}.
     */
    public static byte[] buildByteArrayFromNumericValue(int value, int size) {
        byte[] bytes = new byte[size];
        // The shift is unsigned, and higher bytes that don't fit are dropped, so (0x1234, 1) gives
        // {0x34}. With size over 4 the leading bytes are 0, even for a negative value.
        for (int i = size - 1; i >= 0; i--, value >>>= 8) {
            bytes[i] = (byte) value;
        }
        return bytes;
    }
}
