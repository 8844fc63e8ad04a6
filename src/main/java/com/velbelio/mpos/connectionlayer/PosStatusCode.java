package com.velbelio.mpos.connectionlayer;

/**
 * Availability of the PAX terminal, as the dispatcher buffers it from the end-session message (0017).
 */
public enum PosStatusCode {
    /**
     * Every availability the dispatcher buffers from 0017 has to map to one of these six
     * constants.
     */
    POS_STATUS_DISCONNECTED,
    POS_STATUS_UNAUTHORIZED,
    POS_STATUS_OPERATION_IN_PROGRESS,
    POS_STATUS_OPERATIVE,
    POS_STATUS_TO_CONFIGURE,
    POS_STATUS_TO_RECOVER
}
