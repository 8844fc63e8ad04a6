package com.velbelio.mpos.common;

/**
 * IPv4 addresses as the terminal writes them, with fixed-width octets ("192.168.001.010").
 */
public final class IpUtility {

    /**
     * Writes each octet in plain decimal: "192.168.001.010" gives "192.168.1.10". Text that is not
     * a dotted-decimal address, such as a host name, is returned as it is.
     */
    public static String decimalizeIpAddress(String address) {
        String[] octets = address.trim().split("\\.");
        if (octets.length != 4) {
            return address;
        }
        StringBuilder decimal = new StringBuilder();
        for (String octet : octets) {
            try {
                // parseInt drops the padding zeros, so "001" gives 1. There is no range check, so
                // "300" passes as 300.
                decimal.append(decimal.length() > 0 ? "." : "").append(Integer.parseInt(octet));
            } catch (NumberFormatException e) {
                return address;
            }
        }
        return decimal.toString();
    }
}
