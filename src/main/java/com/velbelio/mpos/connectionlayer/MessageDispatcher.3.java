package com.velbelio.mpos.connectionlayer;

import com.velbelio.mpos.common.Buffer;
import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.paxplugin.PaxMessage;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageDispatcher implements PosPlugin {

    final class StringHolder {
        String transactionId;
    }

    private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");

    private ReentrantLock endSessionLock;

    private Wlan wlan = new Wlan();

	private PaxMessage operationResponseMessage;
    private PaxMessage receivedMessage;

    private PosStatusCode bufferedPosStatusCode;
    private ReentrantLock bufferedPosStatusCodeLock = new ReentrantLock();

    private PosStatusCode[] bufferedGtStatusCodes;
    private Lock bufferedGtStatusCodeLock;

    private String[] bufferedTerminalIds;
    private Lock bufferedTIDAbilitationCodeLock;
    private long[] bufferedTIDAbilitationCodes = new long[] { 0L, 0L, 0L, 0L, 0L };

    private ReversalInfoResult buildReversalInfoReqResult(
            final TransactionResultCode transactionResultCode) {

		logger.logInfo("Access Method Log:  buildReversalInfoReqResult(TransactionResultCode transactionResultCode)");

		ReversalInfoResult reversalInfoResult = new ReversalInfoResult();
		reversalInfoResult.setTransactionResult(transactionResultCode);

		// The response message is read into a local once, so all fields in this result come from
		// the same message.
		PaxMessage omsg = operationResponseMessage;

		reversalInfoResult.setTerminalId(omsg
				.getStringFieldValue("terminalId"));
		reversalInfoResult.setTransactionDate(omsg
				.getStringFieldValue("transactionDate"));
		reversalInfoResult.setTransactionTime(omsg
				.getStringFieldValue("transactionTime"));
		// The amount is parsed as base 10, while technologyType elsewhere is parsed as base 16.
		reversalInfoResult.setAmount(omsg.getIntegerFieldValue(
				"amount", 10));
		reversalInfoResult.setEmvApplicationId(omsg
				.getStringFieldValue("aid"));
		reversalInfoResult.setStan(omsg.getStringFieldValue("stan"));

		return reversalInfoResult;
	}

    private ReversalResult buildReversalResult(
            final TransactionResultCode transactionResultCode,
            final StringHolder outStringHolder) {


        final ReversalResult reversalResult = new ReversalResult();
		buildTransactionResult(reversalResult, transactionResultCode,
				outStringHolder);
		// The transaction code passed in is only a starting value. A performed reversal is turned
		// into denied unless the terminal reports paymentResult 1.
		if (reversalResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			final int paymentResult = operationResponseMessage
					.getIntegerFieldValue("paymentResult", 10);
			if (paymentResult != 1) {
				// risposta ma operazione non eseguita
                reversalResult.setTransactionResult(TransactionResultCode.RESULT_TRANSACTION_DENIED);
			}
		}
        reversalResult.setAmount(operationResponseMessage.getIntegerFieldValue(
                "amount", 10));
        // The technology type is parsed as hexadecimal, so the flag masks below apply to the hex
        // value.
        final int technologyTypeInt = operationResponseMessage
                .getIntegerFieldValue("technologyType", 16);
		// Bit 0x800 alone picks the card type and is checked apart from the technology bits, so
		// one value can give both a card type and a technology.
		if ((technologyTypeInt & 0x800) != 0) {
			// 0x800 PAGOBancomat
            reversalResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		} else {
			// credit
            reversalResult.setCardType(CardTypeCode.CARD_TYPE_CREDIT);
		}
		// The technology bits are tested from 0x8000 down to 0x2000 and the first set bit wins.
		// For example 0xC000 gives magnetic stripe, not contact chip.
		if ((technologyTypeInt & 0x8000) != 0) {
			// 0x8000 magnetic stripe
            reversalResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_MAGNETIC_STRIPE);
		} else if ((technologyTypeInt & 0x4000) != 0) {
			// 0x4000 contact
            reversalResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		} else if ((technologyTypeInt & 0x2000) != 0) {
			// 0x2000 contactless
            reversalResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACTLESS_CHIP);
		} else {
            // None of the three technology bits is set, so the technology type is left null and
            // callers have to accept a null value.
            reversalResult.setTechnologyType(null);
		}
        reversalResult.setAcquirerId(operationResponseMessage
				.getStringFieldValue("acquirerId"));
        reversalResult.setAcquirerName(operationResponseMessage
				.getStringFieldValue("acquirerName"));
        reversalResult.setMerchantId(operationResponseMessage
				.getStringFieldValue("merchantId"));
        reversalResult.setApprovalCode(operationResponseMessage
				.getStringFieldValue("approvalCode"));
        reversalResult.setNumReceiptCopies(operationResponseMessage
				.getIntegerFieldValue("numReceiptCopies",
						10));

        // Reversal and totals results call buildReceiptFor with true, while total reset calls it
        // with false.
        buildReceiptFor(reversalResult, true);

        return reversalResult;

    }

    private String buildStanFrom(final PaxMessage message) {

        String stan = message.getStringFieldValue("stan");
        // An empty stan is replaced by six zeros, so the result always has a stan string.
        if (stan.isEmpty()) {
            stan = "000000";
        }

        return stan;
    }

    private StatusMessageResult buildStatusMessageResult() {

        logger.logDebug("Access Method Log: buildStatusMessageResult()");

        final StatusMessageResult statusMessageResult = new StatusMessageResult();

        statusMessageResult.setCode(receivedMessage.getIntegerFieldValue("code", 10));
        statusMessageResult.setDescription(receivedMessage.getStringFieldValue("statusMessage"));

        logger.logDebug("Status Message Result code  ==  " + statusMessageResult.getCode());
        logger.logDebug("Status Message Result description  ==  " + statusMessageResult.getDescription());
        
        return statusMessageResult;
    }

    private String buildTerminalIdFrom(final PaxMessage message) {

        String terminalId = message.getStringFieldValue("terminalId");
        if (terminalId.isEmpty()) {
            // When the response has an empty terminalId, the first buffered terminal id is used
            // instead.
            terminalId = bufferedTerminalIds[0];
        }

        return terminalId;
    }
    
	private TotalResetResult buildTotalResetResult(
			final TransactionResultCode transactionResultCode,
			final StringHolder outStringHolder) {

		TotalResetResult totalResetResult = new TotalResetResult();
		buildTransactionResult(totalResetResult, transactionResultCode,
				outStringHolder);
		// The result is 0 only for a performed transaction. Every other result code maps to 1.
		if (totalResetResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			totalResetResult.setResult(0);
		} else {
			totalResetResult.setResult(1);
		}

		buildReceiptFor(totalResetResult, false);

		return totalResetResult;
	}

	private TotalsResult buildTotalsSessionResult(
			final TransactionResultCode transactionResultCode,
			final StringHolder outStringHolder) {

		TotalsResult totalsResult = new TotalsResult();
		buildTransactionResult(totalsResult, transactionResultCode,
				outStringHolder);
		// The totals fields are filled only for a performed transaction. Otherwise just the common
		// fields and the receipt are set.
		if (totalsResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			totalsResult.setRemoteTotals(operationResponseMessage
					.getStringFieldValue(TlvTags.TOTALS_REMOTE_TAG
							.getFieldName()));
			totalsResult.setLocalTotals(operationResponseMessage
					.getStringFieldValue(TlvTags.TOTALS_LOCAL_TAG
							.getFieldName()));
			totalsResult.setOptype(operationResponseMessage
                    .getIntegerFieldValue(TlvTags.TOTALS_TYPE_TAG.getFieldName(), 10));
			totalsResult.setTotalsResult(operationResponseMessage
					.getIntegerFieldValue(
							TlvTags.TOTALS_RESULT_TAG.getFieldName(),
                            10));
			// With optype 3 and totalsResult 0 the local totals are replaced by the remote totals,
			// so both fields end up with the same value.
			if (totalsResult.getOptype() == 3 &&
                    totalsResult.getTotalsResult() == 0) {

				totalsResult.setLocalTotals(totalsResult.getRemoteTotals());

            }
            final int acquirerNumber = operationResponseMessage.getIntegerFieldValue(
                    "acquirerNumber", 10);
            totalsResult.setAcquirerNumber(acquirerNumber);
			totalsResult
					.setGlobalTotalSignAcquirers(operationResponseMessage
							.getIntegerFieldValue(
									"globalTotalSig",
									10));
			totalsResult.setGlobalTotalAcquirers(operationResponseMessage
					.getIntegerFieldValue("globalTotal",
							10));
			totalsResult.setGlobalSignToNotify(operationResponseMessage
					.getIntegerFieldValue(
							"globalTotalNotifySig",
							10));
			totalsResult.setGlobalToNotify(operationResponseMessage
					.getIntegerFieldValue("globalTotalNotify",
							10));


            // The acquirer count read from the message sets how many array entries are read,
            // starting at index "0". A count of 0 or less adds no entries.
            for (int i = 0; i < acquirerNumber; i++) {
				// A new acquirer struct has to be started before the per-acquirer setters run, and
				// it is added to the list only after all of them have been called.
				totalsResult.initAcquirerStruct();
                totalsResult
                        .setAcquirerIDInStruct(operationResponseMessage
                                .getNameFieldValueFromArray(String.valueOf(i), "acquirerID"));
				totalsResult
						.setAcquirerNameInStruct(operationResponseMessage
                                .getNameFieldValueFromArray(String.valueOf(i),
                                        "acquirerName"));

				totalsResult
						.setCashBackCreditInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"cashBackCreditPayment",
										10));
				totalsResult
						.setcashBackCreditNumberInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"cashBackCreditPaymentNumber",
										10));
				totalsResult
						.setTipCreditInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"tipCreditPayment", 10));
				totalsResult
						.setTipCreditNumberInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"tipCreditPaymentNumber",
										10));
				totalsResult
						.setPaymentInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i), "payments",
										10));
				totalsResult.setPaymentNumberInStruct(operationResponseMessage
                        .getIntegerFieldValueFromArray(String.valueOf(i), "paymentsNumber",
                                10));
				totalsResult
						.setReversalInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i), "reversal",
										10));
				totalsResult
						.setReversalNumberInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"reversalNumber", 10));
				totalsResult
						.setRefundInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"refundCredit", 10));
				totalsResult
						.setRefundNumberInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"refundCreditNumber", 10));
				totalsResult
						.setToNotifyInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"ToNotifyPayment", 10));
				totalsResult
						.setToNotifyNumberInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"ToNotifyPaymentNumber",
										10));
				totalsResult
						.setTotalAcquirerInStruct(operationResponseMessage
                                        .getIntegerFieldValueFromArray(
                                                String.valueOf(i),
										"TotAcquirerAmount", 10));
				totalsResult
						.setTotalSignAcquirerInStruct(operationResponseMessage
                                .getIntegerFieldValueFromArray(String.valueOf(i), "TotAcquirerAmountSign",
                                        10));
				// This call adds the struct that the setters above filled to the list of
				// acquirers.
				totalsResult.addAcquirerStructInList();
            }
        }

		buildReceiptFor(totalsResult, true);

        return totalsResult;
	}

	private String buildTransactionIdFrom(final PaxMessage message,
			final StringHolder outStringHolder) {

		String transactionId = message
				.getStringFieldValue("transactionId");
        // When the response has an empty transactionId, the value from the caller's holder is used
        // instead, and that value may itself be null.
        if (transactionId.isEmpty()) {
			transactionId = outStringHolder.transactionId;
        }

        return transactionId;
	}

    private void buildTransactionResult(
            final TransactionResult transactionResult,
            final TransactionResultCode transactionResultCode, final
    StringHolder outStringHolder) {

        logger.logInfo(">>> buildTransactionResult(...)");

        transactionResult.setPosId(buildPosIdFrom(operationResponseMessage));
        logger.logInfo("result.getPosId()  -->  " + transactionResult.getPosId());

		transactionResult
				.setTerminalId(buildTerminalIdFrom(operationResponseMessage));
        logger.logInfo("result.getTerminalId()  -->  " + transactionResult.getTerminalId());

        transactionResult.setTransactionId(buildTransactionIdFrom(operationResponseMessage, outStringHolder));
        logger.logInfo("result.getTransactionId()  -->  " + transactionResult.getTransactionId());

		// The result code set here can still be changed by the caller after this method returns,
		// as the reversal and totals builders do.
		transactionResult.setTransactionResult(transactionResultCode);
        logger.logInfo("result.getTransactionResult()  -->  " + transactionResult.getTransactionResult());

        buildDateTimeForTransactionResult(transactionResult);
        transactionResult.setStan(buildStanFrom(operationResponseMessage));
        logger.logInfo("result.getStan()  -->  " + transactionResult.getStan());

		transactionResult.setIdOnline(operationResponseMessage
				.getIntegerFieldValue("idOnline", 10));
        logger.logInfo("result.getIdOnline()  -->  " + transactionResult.getIdOnline());

		transactionResult.setPan(operationResponseMessage
				.getStringFieldValue("pan"));
        logger.logInfo("result.getPan()  -->  " + transactionResult.getPan());

		transactionResult.setPanSeqNumber(operationResponseMessage
				.getIntegerFieldValue("panSeqNumber",
						10));
        logger.logInfo("result.getPanSeqNumber()  -->  " + transactionResult.getPanSeqNumber());

		transactionResult.setEmvApplicationId(operationResponseMessage
				.getStringFieldValue("aid"));
        logger.logInfo("result.getEmvApplicationId()  -->  " + transactionResult.getEmvApplicationId());

		final String responseActionCode = operationResponseMessage
				.getStringFieldValue("actionCode");

        // This log prints the result's action code before it has been set in the lines below, not
        // the value just read from the response.
        logger.logInfo("operationResponseMessage.getStringFieldValue(\"actionCode\")  -->  actionCode  ==  " +
                transactionResult.getActionCode());

		// A bare "0" action code is widened to the three-digit "000". Any other value, including
		// an empty one, is passed on unchanged.
		if (responseActionCode.equals("0")) {
			transactionResult.setActionCode("000");
		} else {
			transactionResult.setActionCode(responseActionCode);
		}

        logger.logInfo("result.getActionCode()  -->  " + transactionResult.getActionCode());
    }
    
    private boolean checkPosStatusCondition(final PosStatusCode[] c) {
        
        boolean valid = true;
        
        // A null list of conditions accepts any buffered status. A non-null list, even an empty
        // one, needs an identity match with the buffered status code.
        if (c != null) {
            valid = false;
            for (int i = 0; i < c.length; i++) {
                if (c[i] == bufferedPosStatusCode) {
                    valid = true;
                    break;
                }
            }
        }

        return valid;
    }

    final void endSessionLockSingleLock() {

        // The lock is taken only when this thread does not already hold it, so repeated calls
        // leave the hold count at 1 and a single unlock releases it.
        if (endSessionLock.getHoldCount() > 0) {
            logger.logInfo("do not lock already locked endSessionLock");
        } else {
            endSessionLock.lock();
        }
    }

    private String formatResultString(final int resultInteger) {
        // The value is printed as eight uppercase hex digits. For example 12 becomes "0000000C"
        // and -1 becomes "FFFFFFFF".
        return String.format("%08X", resultInteger);
    }

	private PosStatusCode getBufferedGtStatusCode(final int terminalIndex) {

		// The lock is not released if the index is out of range and the array access throws, so
		// the index has to be within the array length.
		this.bufferedGtStatusCodeLock.lock();
		final PosStatusCode posStatusCode = this.bufferedGtStatusCodes[terminalIndex];
		this.bufferedGtStatusCodeLock.unlock();

        return posStatusCode;
    }
    
    private PosStatusCode getBufferedPosStatusCode() {

        // Both the lock and the unlock are guarded. If the lock is null the field is read without
        // locking, and the unlock is skipped unless this thread holds the lock.
        if (this.bufferedPosStatusCodeLock != null) {
            this.bufferedPosStatusCodeLock.lock();
        }

        final PosStatusCode clone = this.bufferedPosStatusCode;

        // The isHeldByCurrentThread check keeps the unlock from throwing
        // IllegalMonitorStateException when this thread does not own the lock.
        if ((this.bufferedPosStatusCodeLock != null) && (this.bufferedPosStatusCodeLock.isHeldByCurrentThread())) {
            this.bufferedPosStatusCodeLock.unlock();
        }

        return clone;
    }

    private long getBufferedTIDAbilitationCode(final int terminalIndex) {

        // The index has to be between 0 and 4 because the array has five entries. An out-of-range
        // index throws while the lock is still held.
        this.bufferedTIDAbilitationCodeLock.lock();
        final long tidAbilitationCode = this.bufferedTIDAbilitationCodes[terminalIndex];
        this.bufferedTIDAbilitationCodeLock.unlock();

        return tidAbilitationCode;
    }

	private void logByteArray(final byte[] buffer, final String s) {

		final StringBuffer consoleBuffer = new StringBuffer();
		consoleBuffer.append(s + ": byteArrayLength: " + buffer.length);

		for (int i = 0; i < buffer.length; i++) {
			// A line break is written before every sixteenth byte, so the dump shows 16 bytes per
			// line after the header.
			if (((i % 16) == 0)) {
				consoleBuffer.append('\n');
			}

			// Each byte is printed as its high nibble followed by its low nibble, with no
			// separators between bytes.
			consoleBuffer.append(Utility.byteToHighNibble(buffer[i]));
			consoleBuffer.append(Utility.byteToLowNibble(buffer[i]));
		}

		logger.logDebug(consoleBuffer.toString());
    }

    private void logTransactionResult(TransactionResult transactionResult) {

        String str = "operationType: " + transactionResult.getOperationType() + "\n";

        str += "posId: " + transactionResult.getPosId() + "\n";

        str += "terminalId: " + transactionResult.getTerminalId() + "\n";

        str += "transactionId: " + transactionResult.getTransactionId() + "\n";

        str += "transactionResult: " + transactionResult.getTransactionResult() + "\n";

        str += "stan: " + transactionResult.getStan() + "\n";

        str += "transactionDate: " + transactionResult.getTransactionDate() + "\n";

        str += "transactionTime: " + transactionResult.getTransactionTime() + "\n";

        if ((transactionResult.getOperationType() != OperationType.OPERATION_TYPE_PAYMENT) &&
                (transactionResult.getOperationType() != OperationType.OPERATION_TYPE_REVERSAL)) {
            transactionResult.getOperationType();
        }

        logger.logDebug("transactionResult:\n" + str);

        if (transactionResult.isReceiptPresent()) {
            logReceipt(transactionResult.getReceipt());
        } else {
            logger.logDebug("receipt not present");
        }

    }

    private boolean manageConnectionRequest() {

        boolean connectionResult;

        final String ipAddress = receivedMessage.getStringFieldValue("hostIpAddress");
        final int tcpPort = receivedMessage.getIntegerFieldValue("hostIpPort", 10);
        final int timeoutSecs = receivedMessage.getIntegerFieldValue("connectionTimeout", 10);
        logger.logInfo("manageConnectionRequest: ipAddress=" + ipAddress +
            " tcpPort=" + tcpPort);

        // Any state other than disconnected is closed first, so a new connection request always
        // starts from a fresh close.
        if (wlan.getStreamServerStatus() != StreamServer.StreamServerStatus.STREAM_SERVER_DISCONNECTED) {
            logger.logWarning("manageConnectionRequest: wlan already connected: disconnecting...");
            wlan.close();
        }

        // This is checked again after the close, because close may leave the server in a state
        // that is still connected.
        if (wlan.getStreamServerStatus() != StreamServer.StreamServerStatus.STREAM_SERVER_CONNECTED) {

            // An empty address or a port of 0 fails the request without trying to open a
            // connection.
            if (!ipAddress.isEmpty() && (tcpPort != 0)) {
                wlan.setIpAddress(ipAddress);
                wlan.setTcpPort(tcpPort);
                // A timeout of 0 or less keeps the timeout already set on the wlan. A positive
                // value in seconds is converted to milliseconds, so 30 gives 30000.
                if (timeoutSecs > 0) {
                    wlan.setConnectionTimeout(1000 * timeoutSecs);
                }
                logger.logInfo("manageConnectionRequest: connecting to ip: " + wlan.getIpAddress() +
                    " port: " + wlan.getTcpPort() + " timeout: " + timeoutSecs + " sec.");
                // The dispatcher passes itself to open as the PosPlugin.
                connectionResult = wlan.open(this);
            } else {
                logger.logError("connection parameters invalid");
                connectionResult = false;
            }

            if (connectionResult) {
                logger.logInfo("manageConnectionRequest: comunicazione wlan attiva");
                sendConnectionResultToPos(0);
            } else {
                logger.logError("manageConnectionRequest: errore apertura comunicazione wlan");
                // Result code 12 is sent for both failure cases, including when the parameters are
                // invalid.
                sendConnectionResultToPos(12);
            }

        } else {
            logger.logError("manageConnectionRequest: wlan: unable to connect: streamServerStatus=" +
                    wlan.getStreamServerStatus());
            sendConnectionResultToPos(12);
            connectionResult = false;
        }

        return connectionResult;
    }

    private void manageDisconnectRequest() {

        logger.logInfo("manageDisconnectRequest: disconnection request");

        wlan.close();
        // Success (0) is reported to the POS whatever close did.
        sendDisconnectResultToPos(0);
    }

    private void manageReceiveDataRequest() {

        final int bytesToRead = receivedMessage.getIntegerFieldValue("bytesToRead", 10);
        logger.logInfo("manageReceiveDataRequest: " + bytesToRead + " bytes to read");

        // The reply carries the bytes the wlan returned, which can be fewer than the number
        // requested. The reported result is always 0.
        final byte[] dataBuffer = wlan.read(bytesToRead);
        logger.logInfo("manageReceiveDataRequest: " + dataBuffer.length + " bytes read");

        sendReceiveDataResultToPos(0, dataBuffer);

    }

    private void manageSendDataRequest() {

        Buffer buffer;

        buffer = receivedMessage.getBinaryFieldValue("dataToSend");
        logger.logInfo("manageSendDataRequest: " + buffer.getDataBuffer().length + " bytes to send");

        // The reported result is always 0, whatever send did.
        wlan.send(buffer.getDataBuffer());

        sendSendDataResultToPos(0);
    }
}
