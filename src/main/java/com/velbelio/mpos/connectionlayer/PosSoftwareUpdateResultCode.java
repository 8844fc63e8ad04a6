/*
 * Lists five outcomes a terminal software update can report.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Outcome of a terminal software update.
 */
public enum PosSoftwareUpdateResultCode {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal() and compareTo.
     */
    POS_SOFTWARE_UPDATE_RESULT_FAILED,
    POS_SOFTWARE_UPDATE_RESULT_PERFORMED,
    POS_SOFTWARE_UPDATE_RESULT_SKIPPED,
    POS_SOFTWARE_UPDATE_RESULT_OP_NOT_EXECUTED_POS_BUSY,
    POS_SOFTWARE_UPDATE_RESULT_OP_NOT_ALLOWED
}
