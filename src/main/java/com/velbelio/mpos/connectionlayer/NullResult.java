package com.velbelio.mpos.connectionlayer;

/**
 * The last transaction result before any operation has run.
 */
public class NullResult extends TransactionResult {
}
