package com.velbelio.mpos.connectionlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The local date and time of its creation, in the forms a result carries: YYYYMMDD and HHMMSS.
 */
public class TransactionDate {
    /**
     * The time is taken once, at creation, so the date and time getters always describe the same
     * instant.
     */
    private final Date date = new Date();

    public String getMessageDate() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    public String getMessageTime() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(date);
    }
}
