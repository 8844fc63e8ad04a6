package com.velbelio.mpos.connectionlayer;

import com.velbelio.mpos.paxplugin.PaxMessage;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageDispatcher implements PosPlugin {
    private int bufferedAmount;
    private String[] bufferedTerminalIds;
    private PaxMessage receivedMessage;
    boolean serviceOperationInProgress;
    private Condition operationCompletedCondition;
    private Lock operationCompletedLock;
    private Condition endSessionCondition;
    private ReentrantLock endSessionLock;
    private PaxMessage operationResponseMessage;
    private TotalResetResult totalResetResult;
    private ReversalResult reversalResult;
    private PaymentResult paymentResult;
    private TotalsResult totalsResult;
    private PreAuthorizationResult preAuthorizationResult;
    private Lock posSoftwareUpdateBlockLock;
    private Condition posSoftwareUpdateBlockCondition;
    private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");
    private Wlan wlan = new Wlan();
    private ConnectionErrorCode connectionLayerError;
    private boolean posSoftwareUpdatePaused;
    private boolean posSoftwareUpdatePausedByUser;
    private boolean bluetoothConnectionDroppedDuringOperation;
    private boolean operationInProgress;

    @Override
    public void setWlan(Wlan wlan)
    {
        this.wlan = wlan;
    }

    @Override
    public void showPosCashierMenu()
    {
        // Menu requests wait for an 8009 message with a 300 second timeout. performOperation does
        // not end a menu wait on timeout.
        performOperation(
            "showPosCashierMenu",
            "8009",
            new Runnable() {
                @Override
                public final void run()
                {
                    // Only the menu selector string differs between the four menu requests.
                    MessageDispatcher.this.sendStartMenuRequestToPos("2");
                }
            },
            new CashierMenuSuccessHandler(),
            new CashierMenuTimeoutHandler(),
            new CashierMenuBusyHandler(),
            300,
            false
        );
    }
    @Override
    public void showPosMenu()
    {
        performOperation(
                "showPosMenu",
                "8009",
                () -> sendStartMenuRequestToPos("1"),
                new PosMenuSuccessHandler(),
                new PosMenuTimeoutHandler(),
                new PosMenuBusyHandler(),
                300,
                false
        );
    }
    @Override
    public void showPosMerchantMenu()
    {
        performOperation(
                "showPosMerchantMenu",
                "8009",
                () -> sendStartMenuRequestToPos("3"),
                new MerchantMenuSuccessHandler(),
                new MerchantMenuTimeoutHandler(),
                new MerchantMenuBusyHandler(),
                300,
                false
        );
    }
    @Override
    public void showPosServiceMenu()
    {
        performOperation(
                "showPosServiceMenu",
                "8009",
                new Runnable() {
                    @Override
                    public final void run()
                    {
                        MessageDispatcher.this.sendStartMenuRequestToPos("4");
                    }
                },
                new ServiceMenuSuccessHandler(),
                new ServiceMenuTimeoutHandler(),
                new ServiceMenuBusyHandler(),
                300,
                false
        );
    }
    @Override
    public TotalResetResult totalReset(String transactionId)
    {
        // The holder is final so the anonymous handlers can capture it. It carries the transaction
        // id into the result builders.
        final StringHolder holder = new StringHolder();
        holder.transactionId = transactionId;
        performOperation(
            "totalReset",
            "8035",
            TotalResetRequest.create(new TotalResetRequest(this), transactionId),
            new Runnable()
            {
                @Override
                public final void run()
                {
                    // The "result" field is read with a second argument of 16 and then remapped
                    // into a TransactionResultCode. The log shows both the raw and the remapped
                    // value.
                    int integerFieldValue = MessageDispatcher.this.operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode paxMposResult = remapPaxMposResult(integerFieldValue);
                    MessageDispatcher.this.logger.logInfo("received 8035 message with paxMposResult=" + integerFieldValue + " remapped into resultCode=" + paxMposResult);
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.totalResetResult = buildTotalResetResult(paxMposResult, holder);
                    try
                    {
                        // Condition.await requires endSessionLock to be held by this thread, or it
                        // throws IllegalMonitorStateException. The result is already stored, so a
                        // missed 0017 within 10 seconds is only logged.
                        if (!MessageDispatcher.this.endSessionCondition.await(10L, TimeUnit.SECONDS))
                            MessageDispatcher.this.logger.logError("timeout waiting end session message 0017: closing connection");
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                        MessageDispatcher.this.logger.logError(
                                "error waiting for end session message 0017: " + e1.getMessage());
                    }
                    // Cleared on every handler path, so the service flag never outlives the
                    // operation.
                    MessageDispatcher.this.serviceOperationInProgress = false;
                    // The guard avoids IllegalMonitorStateException when this thread does not own
                    // endSessionLock.
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    // A timeout, a lost acknowledge or a Bluetooth drop all come here as a
                    // communication error.
                    dispatcher.totalResetResult = buildNullTotalResetResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, holder);
                    MessageDispatcher.this.serviceOperationInProgress = false;
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    // Unlike the other handlers here, the busy path does not release
                    // endSessionLock.
                    dispatcher.totalResetResult = buildNullTotalResetResult(TransactionResultCode.RESULT_POS_BUSY, holder);
                    MessageDispatcher.this.serviceOperationInProgress = false;
                }
            },
            300,
            false
        );
        logTransactionResult(totalResetResult);
        return totalResetResult;
    }
    @Override
    public TotalsResult totals(int startIndex)
    {
        final StringHolder holder = new StringHolder();
        // Totals is not tied to a transaction, so no caller id is carried.
        holder.transactionId = "";
        performOperation(
            "Totals",
            "8011",
            TotalsRequest.create(new TotalsRequest(this), startIndex),
            new Runnable()
            {
                @Override
                public final void run()
                {
                    int integerFieldValue = MessageDispatcher.this.operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode paxMposResult = remapPaxMposResult(integerFieldValue);
                    MessageDispatcher.this.logger.logInfo("received 8011 message with paxMposResult=" + integerFieldValue +
                            " remapped into resultCode=" + paxMposResult);
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.totalsResult = buildTotalsSessionResult(paxMposResult, holder);
                    try
                    {
                        if (!MessageDispatcher.this.endSessionCondition.await(10L, TimeUnit.SECONDS))
                            MessageDispatcher.this.logger.logError("timeout waiting end session message 0017: closing connection");
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                        MessageDispatcher.this.logger.logError(
                                "error waiting for end session message 0017: " + e1.getMessage());
                    }
                    MessageDispatcher.this.serviceOperationInProgress = false;
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.totalsResult = buildNullTotalsSessionResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, holder);
                    MessageDispatcher.this.serviceOperationInProgress = false;
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.totalsResult = buildNullTotalsSessionResult(TransactionResultCode.RESULT_POS_BUSY, holder);
                    MessageDispatcher.this.serviceOperationInProgress = false;
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            300,
            false
        );
        logTransactionResult(totalsResult);
        return totalsResult;
    }

    /**
     * Dumps every field of receivedMessage as name=value lines, in field-index order. Fields are
     * read by name, so a repeated name shows its looked-up value each time.
     */
    private void logReceivedMessageFields()
    {
        String ret = "";
        for (int i = 0; i < receivedMessage.numberOfFields(); i++)
        {
            String fName = receivedMessage.fieldNameByIndex(i);
            ret += fName + "=" + receivedMessage.getStringFieldValue(fName) + "\n";
        }
        logger.logDebug("received message fields:\n" + ret);
    }

    @Override
    public String getTerminalId(int encIndex)
    {
        // No bounds check. An encIndex outside bufferedTerminalIds throws
        // ArrayIndexOutOfBoundsException.
        return this.bufferedTerminalIds[encIndex];
    }

    @Override
    public ReversalResult reversePayment(
        int encIndex,
        String idReversal,
        RetroactiveReversalInputData inputData,
        String originalRetRefNum,
        String originalAuthCode
    )
    {
        final StringHolder holder = new StringHolder();
        holder.transactionId = idReversal;
        performOperation(
            "reverse",
            "8007",
            ReversePaymentRequest.create(new ReversePaymentRequest(this), encIndex, idReversal, inputData, originalRetRefNum, originalAuthCode),
            new Runnable()
            {
                @Override
                public final void run()
                {
                    // The same decode-and-wait sequence as totalReset. The reversal handlers,
                    // however, never touch serviceOperationInProgress.
                    int integerFieldValue = MessageDispatcher.this.operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode paxMposResult = remapPaxMposResult(integerFieldValue);
                    MessageDispatcher.this.logger.logInfo("received 8007 message with paxMposResult=" + integerFieldValue + " remapped into resultCode=" + paxMposResult);
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.reversalResult = buildReversalResult(paxMposResult, holder);
                    try
                    {
                        if (!MessageDispatcher.this.endSessionCondition.await(10L, TimeUnit.SECONDS))
                            MessageDispatcher.this.logger.logError("timeout waiting end session message 0017: closing connection");
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                        MessageDispatcher.this.logger.logError("error waiting for end session message 0017: " + e1.getMessage());
                    }
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.reversalResult = buildNullReversalResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, holder);
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    // A busy reversal still returns a result object rather than null, carrying
                    // idReversal and RESULT_POS_BUSY.
                    dispatcher.reversalResult = buildNullReversalResult(TransactionResultCode.RESULT_POS_BUSY, holder);
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            300,
            false
        );
        logTransactionResult(reversalResult);
        return reversalResult;
    }

    private void logReceipt(Receipt receipt)
    {
        String ret = "";
        // Receipt rows are numbered from 1 to getNumReceiptRows inclusive.
        for (int r = 1; r <= receipt.getNumReceiptRows(); r++)
        {
            ReceiptRow row = receipt.getReceiptRowByRowNumber(r);
            ret += "[";
            // The attribute bits map to letters: 1 is D, 2 is C, 4 is S. For example, an attribute
            // of 5 logs as "[DS] <text>".
            if ((row.getAttribute() & 1) != 0)
                ret += "D";
            if ((row.getAttribute() & 2) != 0)
                ret += "C";
            if ((row.getAttribute() & 0x4) != 0)
                ret += "S";
            ret += "] <" + row.getText() + ">\n";
        }
        logger.logDebug("receipt:\n" + ret);
    }

    /**
     * Runs one request/response exchange with the POS and calls exactly one of onResponse,
     * onTimeout or onBusy before returning. The caller reads its result from the field that the
     * handler it passed has set.
     */
    private void performOperation(
            String operationName,
            String expectedMessageType,
            Runnable sendRequest,
            Runnable onResponse,
            Runnable onTimeout,
            Runnable onBusy,
            int timeoutSeconds,
            boolean ackRequired,
            boolean skipStatusCheck)
    {
        logger.logDebug("Access Method Log:  performOperation ( " + operationName + ", ... )");

        // Cleared on every call so that a drop flagged during an earlier operation cannot end this
        // one.
        bluetoothConnectionDroppedDuringOperation = false;

        // With skipStatusCheck set, the busy, disconnected and software-update checks are all
        // bypassed, and the buffered status is not set to in-progress.
        if (!skipStatusCheck) {
            // DISCONNECTED and UNAUTHORIZED are rejected here, except for "authentication", which
            // must be able to run before the POS is authorized.
            if (getBufferedPosStatusCode() != PosStatusCode.POS_STATUS_DISCONNECTED
                    && getBufferedPosStatusCode() != PosStatusCode.POS_STATUS_UNAUTHORIZED) {
                // A second operation while one is in progress is answered through onBusy and never
                // reaches the lock below.
                if (getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS) {
                    logger.logError("performOperation (" + operationName +
                            ") not allowed because POS_STATUS_OPERATION_IN_PROGRESS");
                    onBusy.run();
                    logger.logDebug("failedLockBlock.run()");
                    return;
                }

                // Only the top bit of the returned value is tested. The pause flag stops a second
                // operation from blocking again while the update is already paused.
                if ((isPosSoftwareUpdateRunning() & 0x80000000) != 0 && !posSoftwareUpdatePaused) {
                    logger.logInfo("Currently running Async SwUpd process will be paused automatically!");
                    posSoftwareUpdatePaused = true;
                    // If the user has already paused the update, there is nothing to wait for.
                    // Otherwise this thread blocks, with no timeout, until
                    // posSoftwareUpdateBlockCondition is signalled.
                    if (!posSoftwareUpdatePausedByUser) {
                        logger.logInfo("posSoftwareUpdateBlockLock.lock()");
                        posSoftwareUpdateBlockLock.lock();
                        try {
                            logger.logInfo("posSoftwareUpdateBlockCondition.await() pre");
                            posSoftwareUpdateBlockCondition.await();
                            logger.logInfo("posSoftwareUpdateBlockCondition.await() post");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IllegalMonitorStateException e) {
                            e.printStackTrace();
                        } finally {
                            logger.logInfo("posSoftwareUpdateBlockLock.unlock()");
                            // The unlock sits in finally, so the lock is released even when the
                            // await throws.
                            posSoftwareUpdateBlockLock.unlock();
                        }
                    }
                }
                // Marked in-progress only after the update pause, so a concurrent call sees the
                // busy state for the whole exchange.
                setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
            } else if (!operationName.equals("authentication")) {
                logger.logError("performOperation (" + operationName + ") not allowed because " +
                        "(POS_STATUS_DISCONNECTED || POS_STATUS_UNAUTHORIZED)");
                onBusy.run();
                return;
            }
        }
        // Held for the whole exchange. operationCompletedCondition.await releases it while waiting
        // and takes it back before returning. The receiving side must take this lock to store
        // operationResponseMessage and signal.
        operationCompletedLock.lock();
        operationInProgress = true;
        logger.logInfo("sending " + operationName + " request message waiting for acknowledge");
        // If the request is not acknowledged, no response is awaited and onTimeout reports the
        // failure.
        if (sendMessageAndWaitForAcknowledge(operationName, sendRequest)) {
            // Loops until the expected type arrives, the wait times out (except for 8009), or the
            // Bluetooth link drops. A message of another type just starts a new wait.
            while (true) {
                logger.logDebug("waiting for " + expectedMessageType + " message...");
                boolean timeoutOccurred;
                try {
                    // await returns false when timeoutSeconds pass without a signal. An interrupt
                    // is handled the same as a timeout.
                    timeoutOccurred = !operationCompletedCondition.await(timeoutSeconds, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    logger.logError("error waiting " + expectedMessageType + " message...");
                    timeoutOccurred = true;
                }

                if (timeoutOccurred) {
                    logger.logError("timeout waiting message " + expectedMessageType);
                    if (operationName.equals("authentication"))
                        connectionLayerError = ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED;
                    // menu requests (8009) keep waiting after a timeout
                    if (!expectedMessageType.equals("8009")) {
                        onTimeout.run();
                        operationInProgress = false;
                        break;
                    }
                }
                // Checked after every wakeup, so a drop signalled on the condition ends the wait
                // through onTimeout even for 8009.
                if (bluetoothConnectionDroppedDuringOperation) {
                    logger.logError("bluetooth connection dropped while waiting message " + expectedMessageType);
                    onTimeout.run();
                    operationInProgress = false;
                    if (operationName.equals("authentication"))
                        connectionLayerError = ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED;
                    break;
                }
                String messageType = operationResponseMessage.getStringFieldValue("messageType");
                // An expected type of "*" accepts any message type.
                if (messageType.equals(expectedMessageType) || expectedMessageType.equals("*")) {
                    logger.logInfo("received message " + messageType + " as expected");
                    onResponse.run();
                    operationInProgress = false;
                    break;
                }
                logger.logError("received " + messageType + " message instead of " + expectedMessageType);
                if (operationName.equals("authentication"))
                    connectionLayerError = ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED;
            }
        } else {
            logger.logError("message not confirmed; doesn't wait for message: " + expectedMessageType);
            if (operationName.equals("authentication"))
                connectionLayerError = ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED;
            onTimeout.run();
            operationInProgress = false;
        }
        // Released on every path that reached the lock. The early busy returns above never
        // acquired it.
        operationCompletedLock.unlock();
    }
    private void buildNullCardInteractionResult(CardInteractionResult result, CardInteractionResultCode cardInteractionResultCode )
    {
        logger.logInfo(">>> buildNullCardInteractionResult(...)");
        new TransactionDate();
    }

    @Override
    public PaymentResult payment(PaymentInputData paymentData)
    {
        final StringHolder holder = new StringHolder();
        holder.transactionId = paymentData.getIdTrx();
        // The amount is buffered before the request is sent, so it is available while the exchange
        // runs.
        bufferedAmount = paymentData.getPaymentAmount();
        performOperation(
            "pay",
            "8005",
            PaymentRequest.create(new PaymentRequest(this), paymentData),
            new Runnable()
            {
                @Override
                public final void run()
                {
                    int integerFieldValue = MessageDispatcher.this.operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode paxMposResult = remapPaxMposResult(integerFieldValue);
                    MessageDispatcher.this.logger.logInfo("received 8005 message with paxMposResult=" + integerFieldValue + " remapped into resultCode=" + paxMposResult);
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.paymentResult = buildPaymentResult(paxMposResult, holder);
                    try
                    {
                        // The payment outcome is stored before waiting for 0017, so a missing end
                        // session message does not change the returned result.
                        if (!MessageDispatcher.this.endSessionCondition.await(10L, TimeUnit.SECONDS))
                            MessageDispatcher.this.logger.logError("timeout waiting end session message 0017: closing connection");
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                        MessageDispatcher.this.logger.logError("error waiting for end session message 0017: " + e1.getMessage());
                    }
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher.this.logger.logError("timeoutBlock");
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.paymentResult = buildNullPaymentResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, holder);
                    // The timeout and busy paths only unlock when this thread is the owner,
                    // because they can run without the response handler having taken the lock.
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            new Runnable()
            {
                @Override
                public final void run()
                {
                    MessageDispatcher.this.logger.logError("failedLockBlock");
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.paymentResult = buildNullPaymentResult(TransactionResultCode.RESULT_POS_BUSY, holder);
                    if (MessageDispatcher.this.endSessionLock.isHeldByCurrentThread())
                        MessageDispatcher.this.endSessionLock.unlock();
                }
            },
            300,
            false
        );
        logTransactionResult(paymentResult);
        return paymentResult;
    }

    @Override
    public PreAuthorizationResult preAuthorization(PreAuthInputDataCustom inputData) {
        final StringHolder holder = new StringHolder();
        holder.transactionId = inputData.getIdTrx();
        // Buffered before sending, as for payment.
        bufferedAmount = inputData.getAmount();
        performOperation(
                "PreAuthorization",
                "8028",
                PreAuthorizationRequest.create(new PreAuthorizationRequest(this), inputData),
                new Runnable() {
                    @Override
                    public final void run() {
                        // Unlike payment, pre-authorization does not wait for the 0017 end session
                        // message and does not touch endSessionLock on any path.
                        int integerFieldValue = MessageDispatcher.this.operationResponseMessage.getIntegerFieldValue("result", 16);
                        TransactionResultCode paxMposResult = remapPaxMposResult(integerFieldValue);
                        MessageDispatcher.this.logger.logInfo("received 8028 message with paxMposResult=" + integerFieldValue + " remapped into resultCode=" + paxMposResult);
                        MessageDispatcher dispatcher = MessageDispatcher.this;
                        dispatcher.preAuthorizationResult = buildPreAuthorizationResult(paxMposResult, holder);
                    }
                },
                new Runnable() {
                    @Override
                    public final void run() {
                        MessageDispatcher dispatcher = MessageDispatcher.this;
                        dispatcher.preAuthorizationResult = buildNullPreAuthorizationResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, holder);
                    }
                },
                new Runnable() {
                    @Override
                    public final void run() {
                        MessageDispatcher dispatcher = MessageDispatcher.this;
                        dispatcher.preAuthorizationResult = buildNullPreAuthorizationResult(TransactionResultCode.RESULT_POS_BUSY, holder);
                    }
                },
                300,
                false);
        // The returned field is the one set by whichever handler performOperation ran.
        logTransactionResult(preAuthorizationResult);
        return preAuthorizationResult;
    }

    /**
     * A mutable holder lets the anonymous handlers share the transaction id.
     */
    final class StringHolder
    {
        String transactionId;
    }

}
