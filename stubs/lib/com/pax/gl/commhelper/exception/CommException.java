package com.pax.gl.commhelper.exception;

/**
 * Replacement for the PAX SDK: a link that cannot be opened, written or read.
 */
public class CommException extends Exception {
    public CommException(String message) {
        super(message);
    }
}
