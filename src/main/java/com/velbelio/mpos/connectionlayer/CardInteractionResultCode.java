/*
 * Result codes for card interactions, each carrying a numeric id, with getValue turning a received
 * integer back into a constant.
 */
package com.velbelio.mpos.connectionlayer;

public enum CardInteractionResultCode
{

  RESULT_CARD_EXCECUTION_SUCCESS(0),

  RESULT_CARD_ERROR_FORMAT(1),

  RESULT_CARD_PAYMENT_CARD_DETECTED(2),

  RESULT_POS_COMMUNICATION_ERROR(3),

  RESULT_POS_BUSY(4),

  RESULT_CARD_NOT_PRESENT(5),

  RESULT_CARD_SAM_NOT_ACTIVE(6),

  RESULT_CARD_ERROR(7);

  private int id;

  CardInteractionResultCode(int id)
  {
    this.id = id;
  }

  /**
   * Cases 0 to 6 map to their constants; any other value, including 7 and negatives, falls through
   * to RESULT_CARD_ERROR. The mapping uses literal cases, not the id field, so a new constant
   * needs its own case here.
   */
  public static final CardInteractionResultCode getValue(int code) {
    CardInteractionResultCode corrispondingResultCode = RESULT_CARD_ERROR;
    switch (code)
    {
      case 0:
        corrispondingResultCode = RESULT_CARD_EXCECUTION_SUCCESS;
        break;
      case 1:
        corrispondingResultCode = RESULT_CARD_ERROR_FORMAT;
        break;
      case 2:
        corrispondingResultCode = RESULT_CARD_PAYMENT_CARD_DETECTED;
        break;
      case 3:
        corrispondingResultCode = RESULT_POS_COMMUNICATION_ERROR;
        break;
      case 4:
        corrispondingResultCode = RESULT_POS_BUSY;
        break;
      case 5:
        corrispondingResultCode = RESULT_CARD_NOT_PRESENT;
        break;
      case 6:
        corrispondingResultCode = RESULT_CARD_SAM_NOT_ACTIVE;
        break;
    }
    return corrispondingResultCode;
  }
}
