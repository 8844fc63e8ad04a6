/*
 * TransactionResult whose getOperationType always returns OPERATION_TYPE_IMG_SHOW_ON_POS, holding
 * setter-filled result, image id and code action; codeAction has no getter.
 */
package com.velbelio.mpos.connectionlayer;

/**
 * Result of an image show request (8020): result 0 performed, 1 not, -1 no answer.
 */
public class ImgShowOnPosResult extends TransactionResult {
    /**
     * Starts at 0 before setResult, the value the class doc reads as performed.
     */
    private int result;
    private int imgID;
    private int codeAction;

    @Override
    public OperationType getOperationType() { return OperationType.OPERATION_TYPE_IMG_SHOW_ON_POS; }

    public int getResult() { return result; }
    public int getImgID() { return imgID; }

    public void setResult(int result) { this.result = result; }
    public void setImgID(int imgID) { this.imgID = imgID; }
    public void setCodeAction(int codeAction) { this.codeAction = codeAction; }
}
