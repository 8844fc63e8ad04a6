package com.velbelio.mpos.connectionlayer;

import android.content.Context;
import com.velbelio.mpos.paxplugin.PaxMessage;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageDispatcher implements PosPlugin {
	private ICommDevice myStream = null;
	private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");
	PaxD200DeviceIdentifier deviceIdentifier;

	private String userID;
	private PaxMessage messageToSend;
	private PaxMessage operationResponseMessage;

	private ConnectionErrorCode connectionLayerError;

	// -----------------------------------------------------------

	// buffered status codes of the POS peripherals
	private PosStatusCode[] bufferedGtStatusCodes;
	private Lock bufferedGtStatusCodeLock;

	// buffered global status of the POS
	private PosStatusCode bufferedPosStatusCode;
	private ReentrantLock bufferedPosStatusCodeLock = new ReentrantLock();

	private String[] bufferedTerminalIds;
	private Lock bufferedTIDAbilitationCodeLock;
	private long[] bufferedTIDAbilitationCodes = {
			0L, 0L, 0L, 0L, 0L
	};
	private Context context;

	private boolean posSoftwareUpdatePaused;
	private CardInteractionResult cardInteractionResult;
	private CustomCardReadingResult customCardReadingResult;
	private CloseSessionResult closeSessionResult;
	private DataAcquisitionResponse dataAcquisitionResponse;
	
	private ReentrantLock endSessionLock;
	private Condition endSessionCondition;

	// -----------------------------------------------------------

	final class StringHolder {
		String transactionId;
	}
	// -----------------------------------------------------------

	boolean serviceOperationInProgress;

	
	// =================================================================================================================
	// SEND methods to POS
	// =================================================================================================================

	final void sendReverseRequestToPos(int reverseOpType, String reverseTransactionId, RetroactiveReversalInputData retroactiveReversalInputData, String addDataField47, String addDataField48) {
		logger.logDebug("sendReverseRequestToPos (" + reverseOpType + ", {" + reverseTransactionId + "}, retroactiveReversalInputData)");

		logger.logDebug("reverseOpOptions  " );

		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(7);
		if(userID!=null){
		messageToSend.addStringFieldValue("userId", userID);
		}
		// bufferedTerminalIds must already be allocated with at least one entry, because index 0
		// is read even for logging.
		logger.logDebug("bufferedTerminalIds[0]  == " +bufferedTerminalIds[0] );
		if (bufferedTerminalIds[0] != null) {
			messageToSend.addStringFieldValue("terminalId", bufferedTerminalIds[0]);
		}
		if (reverseTransactionId != null) {
			messageToSend.addStringFieldValue("transactionId", reverseTransactionId);
		}



		logger.logDebug("sendReverseRequestToPos  == " +reverseOpType );
		// Type 2 is a retroactive reversal, and retroactiveReversalInputData must be non-null
		// here. A null preauth code sends reversalType 1. A non-empty code sends reversalType 2
		// plus the code. An empty code sends no reversalType at all.
		if(reverseOpType == 2) {

			if (retroactiveReversalInputData.getPreauth_code() != null) {

				if (retroactiveReversalInputData.getPreauth_code().isEmpty() == false) {
					messageToSend.addIntegerFieldValue("reversalType", 2, 10);
					messageToSend.addStringFieldValue("retroactive_reversal_preauth_code", retroactiveReversalInputData.getPreauth_code());
				}
			}
			else
			{

				messageToSend.addIntegerFieldValue("reversalType", 1, 10);
			}

			// Each retroactive field is added only when non-null, so the message carries just the
			// fields the caller supplied.
			if(retroactiveReversalInputData.getPan_abi() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_pan_abi", retroactiveReversalInputData.getPan_abi());
			}

			if(retroactiveReversalInputData.getAiic() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_aiic", retroactiveReversalInputData.getAiic() );
			}

			if(retroactiveReversalInputData.getOp_amount() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_amount", retroactiveReversalInputData.getOp_amount());
			}

			if(retroactiveReversalInputData.getOp_stan() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_stan", retroactiveReversalInputData.getOp_stan());
			}

			if(retroactiveReversalInputData.getOp_authorization_code() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_aut", retroactiveReversalInputData.getOp_authorization_code());
			}

			if(retroactiveReversalInputData.getOp_date() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_date", retroactiveReversalInputData.getOp_date());
			}

			if(retroactiveReversalInputData.getOp_time() != null) {
				messageToSend.addStringFieldValue("retroactive_reversal_time", retroactiveReversalInputData.getOp_time());
			}
		}

		// Types 3 and 4 differ only in tag9F8656_data, which is 0 for type 3 and 1 for type 4.
		// Other types add neither.
		if(reverseOpType == 3) {
			messageToSend.addIntegerFieldValue("tag9F8656_data", 0, 10);
		}

		if(reverseOpType == 4) {
			messageToSend.addIntegerFieldValue("tag9F8656_data", 1, 10);
		}

		// Additional data fields 47 and 48 are sent only when non-null and non-empty.
		if (addDataField47 != null && addDataField47.isEmpty() == false) {
			messageToSend.addStringFieldValue("retroactive_addDataField47", addDataField47);
		}

		if (addDataField48 != null && addDataField48.isEmpty() == false) {
			messageToSend.addStringFieldValue("retroactive_addDataField48", addDataField48);
		}

		sendMessageToPos();
	}
	// -----------------------------------------------------------

	private void sendSendDataResultToPos(int sendDataResult) {
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(32779);
		messageToSend.addStringFieldValue("result", formatResultString(sendDataResult));
		sendMessageToPos();
	}
	// -----------------------------------------------------------

	final void sendSendFileToTerminalRequestToPos(FileSendRequest fileSendRequest) {
		logger.logInfo("sendSendFileToTerminalRequestToPos(...)");

		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(51);
		messageToSend.addStringFieldValue("userId", userID);
		messageToSend.addStringFieldValue("fileName", fileSendRequest.getFileName());
		// fileType is encoded in base 16, while the size, offset and flags use base 10.
		messageToSend.addIntegerFieldValue("fileType", fileSendRequest.getFileType().getValue(), 16);
		messageToSend.addIntegerFieldValue("fileSize", fileSendRequest.getFileSize(), 10);
		if (fileSendRequest.getFileOwner() != null && fileSendRequest.getFileOwner().length() > 0) {
			messageToSend.addStringFieldValue("fileOwner", fileSendRequest.getFileOwner());
		}
		messageToSend.addIntegerFieldValue("fastMode", fileSendRequest.isFastMode() ? 1 : 0, 10);
		FileSendRequestPacket nextPacket = fileSendRequest.getNextPacket();
		// If no packet is left, the header fields are built into messageToSend but never sent. The
		// pending message is still replaced.
		if (nextPacket == null) {
			// no packet left: nothing is sent
			return;
		}

		// Offset, data and the last-packet flag all come from the same packet, so they stay
		// consistent with each other.
		messageToSend.addIntegerFieldValue("fileOffset", nextPacket.getOffset(), 10);
		messageToSend.addBinaryFieldValue("fileData", nextPacket.getData());
		messageToSend.addIntegerFieldValue("lastPacket", nextPacket.isLast() ? 1 : 0, 10);

		sendMessageToPos();
	}
	// -----------------------------------------------------------

	private void sendStartMenuRequestToPos(String menuID) {
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(9);
		messageToSend.addStringFieldValue("userId", userID);
		messageToSend.addStringFieldValue("menuIdentifier", menuID);
		sendMessageToPos();
	}


	private void sendStartSoftwareUpdateRequestToPos() {
		logger.logDebug("Access Method Log: sendStartSoftwareUpdateRequestToPos()");

		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(21);
		messageToSend.addStringFieldValue("userId", userID);
		sendMessageToPos();
	}
	// -----------------------------------------------------------

	final void sendTotalResetRequestToPos(String operationID) {
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(53);
		messageToSend.addStringFieldValue("userId", userID);
		messageToSend.addStringFieldValue("transactionId", operationID );
		sendMessageToPos();
	}
	// -----------------------------------------------------------

	final void sendTotalsRequestToPos(String operationID, int typ) {

		messageToSend  = new PaxMessage();
		addHeaderDataToMessageToSend(17);
		// Unlike the reversal request, the terminal id here is sent even when it is null.
		messageToSend.addStringFieldValue("terminalId", bufferedTerminalIds[0]);
		messageToSend.addStringFieldValue("userId", userID );
		messageToSend.addIntegerFieldValue("optype", typ, 10);
		sendMessageToPos();
	}
	// -----------------------------------------------------------

	private boolean setBufferedGtStatusCode(int index, PosStatusCode posStatusCode, PosStatusCode[] validPosStatusCodes) {
		boolean retValue = false;
		bufferedGtStatusCodeLock.lock();
		// The index is not range checked, so callers must pass a valid slot of
		// bufferedGtStatusCodes.
		if (checkPosStatusCondition(validPosStatusCodes)) {
			bufferedGtStatusCodes[index] = posStatusCode;
			retValue = true;
		}
		bufferedGtStatusCodeLock.unlock();
		return retValue;
	}

	private boolean setBufferedPosStatusCode(PosStatusCode posStatusCode, PosStatusCode[] validPosStatusCodes) {
		logger.logInfo(">>>  setBufferedPosStatusCode ( ... )" );
		boolean retValue = false;

		if (bufferedPosStatusCodeLock != null) {
			bufferedPosStatusCodeLock.lock();
		}
		// The new status is stored only if checkPosStatusCondition accepts the current state
		// against validPosStatusCodes. The return value reports whether the write happened.
		if (checkPosStatusCondition(validPosStatusCodes)) {
			this.bufferedPosStatusCode = posStatusCode;
			retValue = true;
		}

		// The unlock is guarded so the method never unlocks a lock it did not acquire, including
		// the case where the lock is null.
		if ((bufferedPosStatusCodeLock != null) && (bufferedPosStatusCodeLock.isHeldByCurrentThread())) {
			bufferedPosStatusCodeLock.unlock();
		}
		return retValue;
	}

	private boolean setBufferedTIDAbilitationCode(int index, long bitmap) {
		boolean retValue = true;
		bufferedTIDAbilitationCodeLock.lock();
		// The index must be 0 to 4, since the array has five slots. This setter always reports
		// success.
		bufferedTIDAbilitationCodes[index] = bitmap;
		bufferedTIDAbilitationCodeLock.unlock();
		return retValue;
	}

	private void startAutomaticOperation() {
		// The switch to "operation in progress" happens only from POS_STATUS_OPERATIVE. The reply
		// is sent whether or not it succeeded.
		boolean statusChanged = setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, new PosStatusCode[]{PosStatusCode.POS_STATUS_OPERATIVE});
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend(32790);
		messageToSend.addStringFieldValue("userId", userID);
		// result 0 when the operative POS was switched to "operation in progress", 1 otherwise
		messageToSend.addStringFieldValue("result", formatResultString(statusChanged ? 0 : 1));
		sendMessageToPos();
	}
	// -----------------------------------------------------------

	@Override
	public void cancelTransaction() {
		sendCancelTransactionRequestToPos();
	}

	@Override
	public CardInteractionResult cardInteraction(final CardInteractionRequest cardInteractionRequest) 
	{
		Runnable successLockBlock = new Runnable() {
				@Override
				public void run() 
				{
					int paxMposResult = operationResponseMessage.getIntegerFieldValue("resultCode", 10);
					CardInteractionResultCode resultCode = remapPaxMposCardInteractionResult(paxMposResult);
					logger.logInfo("received NEW CODE message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);
					cardInteractionResult = buildCardInteractionResult(resultCode);
				}
			};
		Runnable failedLockBlock = new Runnable() {
				@Override
				public void run() {
					cardInteractionResult = buildNullCardInteractionResult(CardInteractionResultCode.RESULT_POS_COMMUNICATION_ERROR);
				}
			};
		Runnable disconnectedLockBlock = new Runnable() {
				@Override
				public void run() {
					cardInteractionResult = buildNullCardInteractionResult(CardInteractionResultCode.RESULT_POS_BUSY);
				}
			};

		// The three blocks cover the success, failure and disconnection outcomes. The returned
		// value is whatever the block that ran assigned to cardInteractionResult.
		performOperation("cardInteraction", "8022", CardInteractionOperation.create(new CardInteractionOperation(this), cardInteractionRequest), successLockBlock, failedLockBlock, disconnectedLockBlock, 300, false, true);

		// cardInteractionResult is an instance field, so this returns the value written by the
		// outcome block of this call.
		return cardInteractionResult;
	}
	// -----------------------------------------------------------

	public void close() {
		if (myStream != null) {
			myStream.close();
		}
	}
	// -----------------------------------------------------------

	@Override
	public CloseSessionResult closeSession() {
		final StringHolder transactionIdHolder = new StringHolder();
		// The holder starts as an empty string rather than null before any result is built from
		// it.
		transactionIdHolder.transactionId = "";

		this.performOperation("pay", "8004", CloseSessionOperation.create(new CloseSessionOperation(this)), new Runnable() {
				@Override
				public void run() {
					// The close-session result is read in base 16 from "result". The card
					// interaction reads "resultCode" in base 10.
					int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
					TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
					closeSessionResult = buildCloseSessionResult(resultCode, transactionIdHolder);
					try {
						// Condition.await needs endSessionLock to be held by this thread,
						// otherwise it throws. The wait ends after at most 10 seconds even if
						// nothing signals, and the result built above is kept in either case.
						endSessionCondition.await(10, TimeUnit.SECONDS);
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Every one of the three outcomes clears serviceOperationInProgress and
					// releases endSessionLock. Any new outcome block must do the same.
					serviceOperationInProgress = false;
					// The unlock is guarded because the lock may not be held when this block runs.
					// Calling unlock without holding it would throw.
					if (endSessionLock.isHeldByCurrentThread()) {
						endSessionLock.unlock();
					}
				}
			}, new Runnable() {
				@Override
				public void run() {
					closeSessionResult = buildNullCloseSessionResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, transactionIdHolder);
					serviceOperationInProgress = false;
					if (endSessionLock.isHeldByCurrentThread()) {
						endSessionLock.unlock();
					}
				}
			}, new Runnable() {
				@Override
				public void run() {
					logger.logInfo("failedLockBlock - run() start");
					closeSessionResult = buildNullCloseSessionResult(TransactionResultCode.RESULT_POS_BUSY, transactionIdHolder);
					serviceOperationInProgress = false;
					if (endSessionLock.isHeldByCurrentThread()) {
						endSessionLock.unlock();
					}
				}
			}, 300, false);
		// The result is logged after performOperation returns, so one of the outcome blocks must
		// already have set closeSessionResult.
		logTransactionResult(closeSessionResult);
		return closeSessionResult;
	}
	// -----------------------------------------------------------

	@Override
	public boolean connectPos(DeviceIdentifier deviceId) {
		logger.logInfo("connectPos");
		this.connectionLayerError = ConnectionErrorCode.SUCCESS;

		boolean retValue = false;
		// The cast throws ClassCastException if any other DeviceIdentifier type is passed.
		deviceIdentifier = (PaxD200DeviceIdentifier) deviceId;
		switch (deviceIdentifier.getCommDeviceType()) {
case BLUETOOTH:  
				myStream = new Bluetooth(this.context);
				// Without a MAC address the Bluetooth device is looked up by name instead.
				if(deviceIdentifier.getMacAddress()==null)
				((Bluetooth)myStream).setDeviceName("MPAY");
				else
				((Bluetooth)myStream).setDeviceAddress(deviceIdentifier.getMacAddress());
				break;
			case USB:  
				myStream = new UsbCom(this.context);
				break;
			case SERIAL:  
				myStream = new SerialCom(this.context, deviceIdentifier.getDeviceName());
				break;
			case TCPIP:  
				myStream = new TcpCom(deviceIdentifier.getIpAddress(), deviceIdentifier.getIpPort());
				break;
			// An unknown device type leaves myStream as it was, so a later open uses the previous
			// stream, or null if there was none.
			default:
				break;
		}

		logger.logInfo("getBufferedPosStatusCode()  -->  "+this.getBufferedPosStatusCode());
		// A new connection is opened only from the disconnected or unauthorized states. In any
		// other state the stream is replaced but not opened, and false is returned.
		if (getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_DISCONNECTED || getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_UNAUTHORIZED) {
			retValue = this.open();
			logger.logInfo("connectPos result == " + retValue);
			// On a failed open the freshly created stream is closed so it is not left half-open.
			if (!retValue) {
				close();
			}
		} else {
			logger.logInfo("FORCED connectPos return false: because status is already connected: PosStatusCode != POS_STATUS_DISCONNECTED, POS_STATUS_UNAUTHORIZED");
		}

		return retValue;
	}
	// -----------------------------------------------------------

	@Override
	public  CustomCardReadingResult customCardReading( int timeout,          String selStatement,
														int initialLPCDelay,  int gainIndex,
														String cardType,    	int waitTimeOpt1,
														int preGuardTimeOpt1, String optOptions,
														int waitTimeOpt2,     int preGuardTimeOpt2,
														String optTxrxAtrInitInfoType,
														int waitTimeOpt3,     int preGuardTimeOpt3,
														String optCpldDriverType,
														int dataLen,         int retriesNum,
														String initiator_and_target_data)
	{
		final StringHolder transactionIdHolder = new StringHolder();
		performOperation( "Custom Card Reading", "801E",
					 	CustomCardReadingOperation.create(
					 	new CustomCardReadingOperation(this), timeout,  selStatement,
														initialLPCDelay,  gainIndex,
														cardType,   	waitTimeOpt1,
														preGuardTimeOpt1, optOptions,
														waitTimeOpt2,     preGuardTimeOpt2,
														optTxrxAtrInitInfoType,
														waitTimeOpt3,     preGuardTimeOpt3,
														optCpldDriverType,
														dataLen,         retriesNum,
														initiator_and_target_data
					 	),

		new Runnable() 
		{
			@Override
			public void run() {
				int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
				TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
				logger.logInfo("received 8030 message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);

				customCardReadingResult = buildCustomCardReadingResult(resultCode, transactionIdHolder);
			}

		}, 
		new Runnable() {
			@Override
			public void run() {
				customCardReadingResult = buildNullCustomCardReadingResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, transactionIdHolder);
			}

		}, 
		new Runnable() {
			@Override
			public void run() {
				customCardReadingResult = buildNullCustomCardReadingResult(TransactionResultCode.RESULT_POS_BUSY, transactionIdHolder);
			}

		}, 300, false);

		logTransactionResult(customCardReadingResult);
		return customCardReadingResult;
	}


	@Override
	public DataAcquisitionResponse dataAcquisition(final DataAcquisitionRequest dataAcquisitionRequest) {

		performOperation("dataAcquisition", "8021", DataAcquisitionOperation.create(new DataAcquisitionOperation(this), dataAcquisitionRequest), new Runnable() {
				@Override
				public void run() {
					int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
					DataAcquisitionResultCode resultCode = remapPaxMposDataAcquisitionResult(paxMposResult);
					logger.logInfo("received NEW CODE message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);
					dataAcquisitionResponse = buildDataAcquisitionResponse(resultCode);
				}
			}, new Runnable() {
				@Override
				public void run() {
					// In dataAcquisition a failed operation is reported as a timeout and a
					// disconnection as a hardware error. Other operations map these outcomes to
					// communication error and busy.
					dataAcquisitionResponse = buildNullDataAcquisitionResponse(DataAcquisitionResultCode.RESULT_TIMEOUT);
				}
			}, new Runnable() {
				@Override
				public void run() {
					dataAcquisitionResponse = buildNullDataAcquisitionResponse(DataAcquisitionResultCode.RESULT_HARDWARE_ERROR);
				}
			}, 300, false);
		return dataAcquisitionResponse;
	}
	@Override
	public void disconnectPos() {
		logger.logInfo("disconnectPos");
		// The mask keeps only bits 31 to 63 of the returned long, so the update is marked paused
		// only when one of those high bits is set. Lower bits alone leave posSoftwareUpdatePaused
		// unchanged.
		if ((isPosSoftwareUpdateRunning() & ~0x7fffffffL) != 0L) {
			posSoftwareUpdatePaused = true;
		}
		// The status is written before the stream is closed. A null list of valid previous states
		// is passed here, so the result depends on how checkPosStatusCondition treats null.
		setBufferedPosStatusCode(PosStatusCode.POS_STATUS_DISCONNECTED, null);
		close();
	}
	// -----------------------------------------------------------
}
