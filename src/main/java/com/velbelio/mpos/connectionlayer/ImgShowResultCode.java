package com.velbelio.mpos.connectionlayer;

/**
 * Outcome of the image download that follows an image show request with code action 0.
 */
public enum ImgShowResultCode {
    /**
     * Failed comes first, so its ordinal() is 0 and performed's is 1.
     */
    POS_IMG_SHOW__RESULT_FAILED,
    POS_IMG_SHOW_RESULT_PERFORMED
}
