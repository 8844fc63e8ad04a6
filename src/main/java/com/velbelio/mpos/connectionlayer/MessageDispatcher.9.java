package com.velbelio.mpos.connectionlayer;

import com.velbelio.mpos.common.Buffer;
import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;
import com.velbelio.mpos.paxplugin.PaxMessage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import util.LogStringBuilder;

public class MessageDispatcher implements PosPlugin {

    final class StringHolder {
        String transactionId;
    }

    private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");

    private int bufferedAmount;

    private PaxMessage operationResponseMessage;

    private RefundResult refundResult;
    private RebootResult rebootResult;
    private ReversalInfoResult reversalInfoResult;
    private SendFileToTerminalResult sendFileToTerminalResult;
    private PosWifiOpReqResult posWifiOpReqResult;

    private FileSendRequest fileSendRequest;

    private MyCustomObjectListener listener;

    private String securityToken;
    private String userID;

    private ReentrantLock endSessionLock;
    private Condition endSessionCondition;

    private boolean posSoftwareUpdatePaused;
    private boolean posSoftwareUpdatePausedByUser;

    private long posSoftwareUpdateRunning;
    private long storageOffset = 0;
    private long updateKitFileLength;
    private InputStream updateKitFileInputStream;

    int updatePercentage = 0;

    private Lock posSoftwareUpdateLock;
    private Condition posSoftwareUpdateCondition;

    private Lock posSoftwareUpdateBlockLock;

    PosSoftwareUpdateResultCode posSoftwareUpdateResultCode;

    int lastUpdateKitFileDataBlock;

    /**
     * Pauses the running Sw Update. This method will work *only* if a local
     * asynchronous Sw Update is currently running.
     *
     * @return 1 if the pause operation has been correctly performed; 0
     * if the pause operation cannot be performed
     */
    @Override
    public int pausePosSoftwareUpdate() {
        logger.logDebug("pausePosSoftwareUpdate()");
        logger.logDebug(LogStringBuilder.start("isPosSoftwareUpdateRunning()  -->  ")
                .append(isPosSoftwareUpdateRunning()).toString());
        // isPosSoftwareUpdateRunning() is masked with the bits from 31 upwards, so pause applies
        // only while the local async mode set by posSoftwareUpdate (-2147483648L, bit 31 and the
        // sign bits) is active; sync (1L) and remote values (bits 28 to 30) all mask to zero and
        // return 0.
        if ((isPosSoftwareUpdateRunning() & ~0x7fffffffL) == 0L) {
            logger.logDebug("pausePosSoftwareUpdate not applied");
            return 0;
        } else {
            posSoftwareUpdatePaused = true;
            posSoftwareUpdatePausedByUser = true;
            return 1;
        }
    }

    /**
     * Sends payment request to the POS.
     *
     * @param terminalId     unique string, as defined and stored on the POS, to identify the paired terminal
     * @param paymentAmount  the amount to be paid in minimum unit (e.g. cents)
     * @param idTrx          unique string to identify the transaction
     * @param payTechFilter  filter to select which payment method to be used with the POS terminal
     * @param addDataField47 String for additional data
     * @param addDataField48 String for additional data
     * @return result of the payment
     */
    @Override
    @Deprecated
    public PaymentResult payment(String terminalId, int paymentAmount, String idTrx, String payTechFilter,
                                 String addDataField47, String addDataField48) {
        PaymentInputData paymentInputData = new PaymentInputData();
        paymentInputData.setTerminalId(terminalId);
        paymentInputData.setPaymentAmount(paymentAmount);
        paymentInputData.setIdTrx(idTrx);
        paymentInputData.setPayTechFilter(payTechFilter);
        paymentInputData.setAddDataField47(addDataField47);
        paymentInputData.setAddDataField48(addDataField48);

        return payment(paymentInputData);
    }

    /**
     * Sends Sw Update request to POS and internally blocks until its response
     * (if any) arrives
     *
     * @param xmlPath  The full path of the update kit file
     * @param basePath The name of the update kit passed to the POS
     * @param options  Bitmask with Sw Update options
     * @param host     Information to contact the remote server in case of remote update
     *
     * @return PosSoftwareUpdateResult with the result code depending on the status of the software update:
     * <br> POS_SOFTWARE_UPDATE_RESULT_SKIPPED   --> another Sw Update is already running
     * <br> POS_SOFTWARE_UPDATE_RESULT_FAILED    --> SW update failed
     * <br> POS_SOFTWARE_UPDATE_RESULT_OP_NOT_EXECUTED_POS_BUSY --> an operation is in progress
     * <br> POS_SOFTWARE_UPDATE_RESULT_OP_NOT_ALLOWED --> the POS is disconnected or unauthorized
     */
    @Override
    public PosSoftwareUpdateResult posSoftwareUpdate(String xmlPath, String basePath, long options, TmsHost host) {

        logger.logInfo(">>>  posSoftwareUpdate( {" + xmlPath + "{, {" + basePath + "}, " + options + ", tmsHost )");

        // Reject the request if the POS is busy:
        //
        if (getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS) {
            logger.logInfo("POS_SOFTWARE_UPDATE_RESULT_OP_NOT_EXECUTED_POS_BUSY");
            return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_OP_NOT_EXECUTED_POS_BUSY);
        }

        else if ((getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_DISCONNECTED) || (getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_UNAUTHORIZED)) {
            logger.logInfo("POS_SOFTWARE_UPDATE_RESULT_OP_NOT_ALLOWED");
            return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_OP_NOT_ALLOWED);
        }

        else if (posSoftwareUpdateRunning != 0L) {
            logger.logInfo("POS_SOFTWARE_UPDATE_RESULT_SKIPPED");
            return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_SKIPPED);
        }

        // Prepare the operation:
        //
        else {

            logger.logInfo("updateOpt  ==  " + options);

            // Is it a local update?
            //
            if ((options & 0x70000000L) == 0L) {

                logger.logInfo("Local (Sync or Async) Sw Update");

                // Bits from 31 upwards select the asynchronous mode
                if ((options & ~0x7fffffffL) == 0L) {

                    logger.logInfo("Local Sync Sw Update");

                    // A nonzero posSoftwareUpdateRunning is what makes a second concurrent call
                    // return SKIPPED; the finally block resets it to 0 once the update ends.
                    posSoftwareUpdateRunning = 1L;
                    setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
                } else {
                    logger.logInfo("Local Async Sw Update");

                    // This value sets bit 31 and every higher bit of the long, so it survives the
                    // ~0x7fffffffL mask used by pausePosSoftwareUpdate; the sync and remote values
                    // never do.
                    posSoftwareUpdateRunning = -2147483648L;
                }

                // Retrieve descriptor length:
                //
                File updateKitFile = new File(xmlPath);
                // File.length() returns 0 for a missing file; the FileInputStream open below is
                // what turns a bad path into a FAILED result.
                updateKitFileLength = updateKitFile.length();
                logger.logInfo(LogStringBuilder.start("updateKitFileLength  ==  ").append(updateKitFileLength).toString());

                // Open update kit file:
                //
                try {

                    updateKitFileInputStream = new FileInputStream(xmlPath);

                    logger.logInfo("updateKitFileInputStream.available()  -->  " + updateKitFileInputStream.available());
                }
                catch (FileNotFoundException e) {

                    e.printStackTrace();
                    logger.logError(LogStringBuilder.start("posSoftwareUpdate: update kit file open erro: ")
                            .append(e.getMessage()).toString());

                    // posSoftwareUpdateRunning keeps its nonzero value on these early returns, so
                    // later update requests are answered SKIPPED until it is reset.
                    updateKitFileInputStream = null;
                    return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);

                }
                catch (IOException e) {

                    logger.logError(LogStringBuilder.start("FileInputStream.available()  -->  ").append(e.getMessage()).toString());
                    e.printStackTrace();

                    updateKitFileInputStream = null;
                    return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
                }
            }
            // This is a remote update:
            else {
                // The remote flags are tested from the highest bit down, so when several are set
                // only the highest one is recorded in posSoftwareUpdateRunning.
                if ((options & 0x40000000L) != 0L) {
                    posSoftwareUpdateRunning = 1073741824L;
                    setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
                }
                else if ((options & 0x20000000L) != 0L) {
                    posSoftwareUpdateRunning = 536870912L;
                    setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
                }
                else if ((options & 0x10000000L) != 0L) {
                    posSoftwareUpdateRunning = 268435456L;
                    setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
                }
            }

            // ======================================= //
            //         Send update kit request         //
            // ======================================= //

            posSoftwareUpdateLock.lock();

            // The result starts as FAILED and stays so unless a handler overwrites it before
            // signalling; block counter and percentage restart for this run.
            posSoftwareUpdateResultCode = PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED;
            lastUpdateKitFileDataBlock = 0;
            updatePercentage = 0;

            sendPrepareSoftwareUpdateRequestToPos(updateKitFileLength, basePath, options, host);

            logger.logInfo("<<< sendPrepareSoftwareUpdateRequestToPos(...)");

            try {
                // await() has no timeout: this thread blocks until the update is signalled as
                // finished or interrupted.
                posSoftwareUpdateCondition.await();
            }
            catch (InterruptedException e) {

                e.printStackTrace();
                return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);

            } finally {

                // Runs on both the normal and the interrupted path, so offset, percentage and the
                // running flag are always cleared and the lock always released.
                updatePercentage = 0;
                storageOffset = 0;
                posSoftwareUpdateRunning = 0L;
                posSoftwareUpdateLock.unlock();
            }

            logger.logInfo("<<< posSoftwareUpdate(...)");

            // ======================================= //
            //                Return result            //
            // ======================================= //

            return buildPosSoftwareUpdateResult(posSoftwareUpdateResultCode);

        } // end else { // Prepare the operation ...
    }

    /**
     * Returns a value representing the updating percentage of the POS software.
     *
     * @return int representing the percentage of the POS software update process
     */
    @Override
    public int posSoftwareUpdatePercentage() {

        logger.logDebug("posSoftwareUpdatePercentage()");

        return updatePercentage;
    }

    /**
     * Sends Wi-Fi operation request to POS.
     *
     * @param requestValue POS Wi-Fi request value
     * @param pconn        PosWifiAPconn struct containing connection information details to be
     *                     sent with the Wi-Fi operation request (if applicable)
     * @return result of the Wi-Fi operation
     */
    @Override
    public PosWifiOpReqResult posWifiOpReq(int requestValue, PosWifiAPconn pconn) {

        logger.logInfo("Access Method Log:  posWifiOpReq()");

        performOperation("posWifiOpReq", "8027", PosWifiOpReqTask.create(new PosWifiOpReqTask(this), requestValue, pconn),
                () -> {
                    // Retrieve result code from the message:
                    //
                    TransactionResultCode resultCode = remapPaxMposResult(operationResponseMessage.getIntegerFieldValue("result", 16));
                    posWifiOpReqResult = buildPosWifiOpReqResult(resultCode);

                    try {
                        // The 8027 result is already stored; the wait gives the end-session
                        // message up to 10 seconds before the lock is dropped, and the result is
                        // returned even on timeout.
                        endSessionCondition.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The end-session lock is released only if this thread holds it, so a path
                    // that never took it does not throw IllegalMonitorStateException.
                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                },
                () -> {
                    posWifiOpReqResult = buildNullPosWifiOpReqResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, requestValue);

                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                },
                () -> {
                    //notify to the client that the POS is busy
                    posWifiOpReqResult = buildNullPosWifiOpReqResult(TransactionResultCode.RESULT_POS_BUSY, requestValue);
                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                }, 300, false);
        return posWifiOpReqResult;
    }

    /**
     * Sends pre-authorization request to POS and internally blocks until
     * its response arrives (if any).
     *
     * @param terminalId     identifier of the paired terminal
     * @param amount         amount to be pre-authorized
     * @param idTrx          identifier of the transaction
     * @param opType         ignored, the operation type is always 0
     * @param preAuthCode    pre-authorization code
     * @param addDataField47 String for additional data
     * @param addDataField48 String for additional data
     * @return preAuthorizationResult with the result code depending on the
     * status of the pre-authorization operation
     */
    @Deprecated
    @Override
    public PreAuthorizationResult preAuthorization(String terminalId, int amount, String idTrx, int opType, String preAuthCode,
                                                   String addDataField47, String addDataField48) {

        PreAuthInputData pauthInputData = new PreAuthInputData();
        pauthInputData.setTerminalId(terminalId);
        pauthInputData.setAmount(amount);
        pauthInputData.setIdTrx(idTrx);
        pauthInputData.setPreAuthCode(preAuthCode);
        pauthInputData.setAddDataField47(addDataField47);
        pauthInputData.setAddDataField48(addDataField48);
        // The opType argument is ignored; 0 is always sent.
        pauthInputData.setOpType(0); //in this implementation cannot be different from 0

        return preAuthorization(new PreAuthInputDataCustom(pauthInputData));
    }

    /**
     * Reboot the POS
     * @param terminalId Identifier of coupled Pos (if any)
     */
    @Override
    public RebootResult reboot(String terminalId)
    {
        StringHolder sh = new StringHolder();
        // Reboot has no transaction of its own, so an empty ID is passed to the result builders.
        sh.transactionId = "";

        performOperation("Reboot", "801F", RebootTask.create(new RebootTask(this), terminalId), () -> {
            // Retrieve result code from the message:
            int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
            TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);

            logger.logInfo("received 801F message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);

            rebootResult = buildRebootSessionResult(resultCode, sh);

        }, () -> {
            rebootResult = buildNullRebootSessionResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, sh);
        }, () -> rebootResult = buildNullRebootSessionResult(TransactionResultCode.RESULT_POS_BUSY, sh), 300, false);

        logTransactionResult(rebootResult);

        return rebootResult;
    }
    /**
     * Sends a Refund request to the POS.
     *
     * @param terminalId    Unique identifier of linked POS
     * @param amount        Amount to be refunded
     * @param transactionId ID of the transaction to be refunded (eg. as
     *                      returned by a previous "payment" method invocation)
     * @return RefundResult data structure containing the results
     * of the refund operation
     */
    @Override
    public RefundResult refund(String terminalId, int amount, String transactionId)
    {
        StringHolder sh = new StringHolder();
        sh.transactionId = transactionId;
        // The amount is kept in a field as well as passed to the task, so later processing of this
        // refund can read it.
        bufferedAmount = amount;
        performOperation("refund", "8029", RefundTask.create(new RefundTask(this), terminalId, amount, transactionId),
                () -> {
                    // Retrieve result code from the message:
                    //
                    int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
                    logger.logInfo("received 8029 message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);

                    refundResult = buildRefundResult(resultCode, sh);

                    // Waiting for the end session message
                    try {
                        // Timeout only logs; the refund result built from the 8029 response is
                        // still returned.
                        if (!endSessionCondition.await(10, TimeUnit.SECONDS)) {
                            logger.logError("timeout waiting end session message 0017: closing connection");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        logger.logError(LogStringBuilder.start("error waiting for end session message 0017: ").append(e.getMessage()).toString());
                    }

                    if(endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }

                } ,
                () -> {
                    // No response in time: a communication-error result is returned, with the
                    // transaction ID the caller gave.
                    refundResult = buildNullRefundResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, sh);

                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                }, () -> {
                    //notify to the client that the POS is busy
                    refundResult = buildNullRefundResult(TransactionResultCode.RESULT_POS_BUSY, sh);
                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                }, 300, false);

        logTransactionResult(refundResult);

        return refundResult;
    }

    /**
     * Resume a previously paused Software (SW) Update request.
     *
     * @return 1 if the resume operation has been correctly performed; 0
     * if the resume operation cannot be performed (because there
     * was no Sw Update paused by the user)
     */
    @Override
    public int resumePosSoftwareUpdate() {

        logger.logDebug("resumePosSoftwareUpdate()");

        // Only a pause requested by the user can be resumed
        //
        if (!posSoftwareUpdatePausedByUser) {
            logger.logDebug("resumePosSoftwareUpdate not applied");
            return 0;
        }
        else {
            posSoftwareUpdatePaused = false;
            posSoftwareUpdatePausedByUser = false;

            logger.logInfo("posSoftwareUpdateBlockLock.lock()");
            // posSoftwareUpdateBlockLock is taken here and not released in this method.
            posSoftwareUpdateBlockLock.lock();

            sendNextUpdateKitFileDataBlock();

            return 1;
        }
    }

    @Override
    public ReversalInfoResult reversalInfoReq(String terminalId) {
        logger.logInfo("Access Method Log:  reversalInfoReq()");

        performOperation("reversalInfoReq", "801B", ReversalInfoReqTask.create(new ReversalInfoReqTask(this), terminalId),
                () -> {
                    // Retrieve result code from the message:
                    //
                    int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
                    logger.logInfo("received 801B message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);

                    reversalInfoResult = buildReversalInfoReqResult(resultCode);

                    // Waiting for the end session message to close the connection
                    try {
                        if (!endSessionCondition.await(10, TimeUnit.SECONDS)) {
                            logger.logError("timeout waiting end session message 0017: closing connection");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        logger.logError(LogStringBuilder.start("error waiting for end session message 0017: ").append(e.getMessage()).toString());
                    }

                    if(endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }

                },
                () -> {
                    reversalInfoResult = buildNullReversalInfoReqResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR);

                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                }, () -> {
                    //notify to the client that the POS is busy
                    reversalInfoResult = buildNullReversalInfoReqResult(TransactionResultCode.RESULT_POS_BUSY);
                    if (endSessionLock.isHeldByCurrentThread()) {
                        endSessionLock.unlock();
                    }
                }, 300, false);

        return reversalInfoResult;
    }

    /**
     * Sends a reverse request to the POS to reverse transaction connected to
     * transaction id passed as parameter
     *
     * @param terminalId    ignored
     * @param transactionId ID of the transaction which has to be reversalled
     * @return ReversalResult response from the POS
     */
    @Override
    @Deprecated
    public ReversalResult reversePayment(String terminalId, String transactionId) {
        // The terminalId argument is not used; a fixed first argument of 1 is passed instead.
        return reversePayment(1, transactionId, null, null, null);
    }

    /**
     * Send a file to the POS.
     *
     * @param fileReq FileSendRequest containing information
     * about the file to send to the POS
     *
     * @return A value included into SendFileToTerminalResult enum to represent the result of the operation
     */
    @Override
    public SendFileToTerminalResult sendFileToTerminal(FileSendRequest fileReq) {

        logger.logInfo("sendFileToTerminal(...)");

        // The request is kept in a field as well as given to the task.
        fileSendRequest = fileReq;

        performDownloadOperation("sendFileToTerminal", "8033", SendFileTask.create(new SendFileTask(this), fileReq),
                () -> {
                    logger.logInfo("responseReceivedBlock");

                    int paxResultCode = operationResponseMessage.getIntegerFieldValue("result", 16);
                    // The raw result field is parsed as hexadecimal and mapped by
                    // SendFileToTerminalResult, not by remapPaxMposResult as the other operations
                    // are.
                    sendFileToTerminalResult = SendFileToTerminalResult.remapMposResultCode(paxResultCode);
                    logger.logInfo("received 8033 message with paxMposResult=" + paxResultCode + " remapped into resultCode=" + sendFileToTerminalResult);
                },
                () -> {
                    logger.logInfo("timeoutBlock");
                    sendFileToTerminalResult = SendFileToTerminalResult.RESULT_POS_COMMUNICATION_ERROR;
                }, () -> {
                    logger.logInfo("failedLockBlock");
                    sendFileToTerminalResult = SendFileToTerminalResult.RESULT_POS_BUSY;
                }, 300);

        return sendFileToTerminalResult;
    }

    /***
     * Sends next update kit binary file data block to POS.
     */
    public void sendNextUpdateKitFileDataBlock() {

        logger.logInfo("sendNextUpdateKitFileDataBlock()");

        // While paused no block is sent, so the transfer stalls until resumePosSoftwareUpdate
        // clears the flag and sends the next block itself.
        if (posSoftwareUpdatePaused) {

            logger.logInfo("sendNextUpdateKitFileDataBlock():  posSoftwareUpdatePaused!");
            return;
        }

        try {
            // Each block is at most 9216 bytes; a short read marks the last block. A file whose
            // length is an exact multiple of 9216 ends with a read of -1, which sends nothing.
            byte[] dataChunk = new byte[9216];
            int readBytes = updateKitFileInputStream.read(dataChunk);

            // read() returns -1 at end of stream, which is also below 9216, so the stream is
            // closed and the last-block flag set without a data block being sent.
            if (readBytes < 9216) {
                lastUpdateKitFileDataBlock = 1;
                try {
                    updateKitFileInputStream.close();
                } catch (IOException e) {
                    logger.logError("sendNextUpdateKitFileDataBlock: error closing file input stream: " + e.getMessage());
                }

                updateKitFileInputStream = null;
            }
            logger.logInfo("read block of " + readBytes + " bytes from update kit file (lastUpdateKitFiledataBlock: " + lastUpdateKitFileDataBlock);

            if (readBytes > 0) {
                // Only the bytes actually read are copied, so the final block is not padded with
                // stale buffer contents.
                Buffer pos4040Buf = new Buffer(Arrays.copyOfRange(dataChunk, 0, readBytes));

                logger.logInfo("storageOffset  == " + storageOffset);

                // The offset sent is the position of this block in the file; it is advanced only
                // after sending. Example: after two full blocks the third is sent at offset 18432.
                sendDownloadFileDataRequestToPos(pos4040Buf, lastUpdateKitFileDataBlock, storageOffset);

                storageOffset += readBytes;

                // Example: 18432 sent of a 36864-byte kit gives 50. Multiplying before dividing
                // avoids truncating to 0; the clamp keeps the value in 0..100.
                updatePercentage = (int) (storageOffset * 100 / updateKitFileLength);
                if (updatePercentage < 0) updatePercentage = 0;
                if (updatePercentage > 100) updatePercentage = 100;
            }
        }
        catch (IOException e) {

            e.printStackTrace();
            logger.logError(LogStringBuilder.start("sendNextUpdateKitFileDataBlock: error reading file: ")
                    .append(e.getMessage()).toString());

        }
    }

    // Stores the listener in this class
    @Override
    public void setCustomObjectListener(MyCustomObjectListener listener) {
        logger.logDebug("setCustomObjectListener");
        this.listener = listener;
    }

    @Override
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
    public void setUserID(String userID) {
        this.userID = userID;
    }

}
