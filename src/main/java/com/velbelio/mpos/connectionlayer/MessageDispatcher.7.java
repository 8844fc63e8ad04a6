package com.velbelio.mpos.connectionlayer;
import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.PaxMessageBuilder;
import com.velbelio.mpos.paxplugin.PaxMessageParser;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import outline.LogStringBuilder;

public class MessageDispatcher implements PosPlugin {
	private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");

	private String userID;
	private String securityToken;
	private ICommDevice myStream = null;

	private Lock openLock;
	private Condition openCondition;

	private Lock requestAcknowledgedLock;
	private Condition requestAcknowledgedCondition;

	private Lock operationCompletedLock;
	private Condition operationCompletedCondition;

	private boolean bluetoothConnectionDroppedDuringOperation;
	private ConnectionErrorCode connectionLayerError;

	private PaxMessageBuilder paxMessageBuilder;
	private String[] bufferedTerminalIds;
	private String bufferedPosId;
	private String bufferedPosSoftwareVersion;
	private int messageCounter;
	private int lastReceivedMessageCounter;

	private PosInfo posInfo;
	private PosStatusCode bufferedPosStatusCode;
	private ReentrantLock bufferedPosStatusCodeLock = new ReentrantLock();
	private PosStatusCode[] bufferedGtStatusCodes;
	private ServiceOperationReceipt serviceOperationReceipt;
	private Lock bufferedGtStatusCodeLock;


	private int bufferedAmount;

	private boolean operationInProgress;
	private PaxMessage operationResponseMessage;



	private DllResult dllResult;
	ImgShowResultCode imageShowResultCode;
	private ImgShowOnPosResult imgShowOnPosResult;
	PosSoftwareUpdateResultCode posSoftwareUpdateResultCode;
	boolean serviceOperationInProgress;
	private PaxMessageParser paxMessageParser;

	private Condition endSessionCondition;
	private ReentrantLock endSessionLock;

	private boolean serviceOperationReceiptPresent;
	private Condition imageShowCondition;
	private Lock posSoftwareUpdateLock;
	private Condition posSoftwareUpdateCondition;

	private Lock posSoftwareUpdateBlockLock;
	private Condition posSoftwareUpdateBlockCondition;
	private long posSoftwareUpdateRunning;
	private StatusMessageResult statusMessageResult;
	private TransactionResult lastTransactionResult;
	private MyCustomObjectListener listener;
	private long[] bufferedTIDAbilitationCodes = {0L, 0L, 0L, 0L, 0L};
	private Lock bufferedTIDAbilitationCodeLock;
	private boolean asyncPosSoftwareUpdateSupported;
	private boolean posSoftwareUpdatePaused;
	private boolean posSoftwareUpdatePausedByUser;
	private String posSerialNumber;

	// Carries the transaction id handed to the result builders.
	final
		class StringHolder {
		String transactionId;
	}

	@BluetoothConnectionDropped
	@WlanConnectionDropped
	@UsbConnectionDropped
	public void onBluetoothConnectionDropped() {
		logger.logInfo("onBluetoothConnectionDropped enter");
		setBufferedPosStatusCode(PosStatusCode.POS_STATUS_DISCONNECTED, null);
		// operationCompletedLock is held for the whole method because Condition.signal needs the
		// owning lock, and the dropped flag must be visible to the waiter once it wakes.
		operationCompletedLock.lock();
		bluetoothConnectionDroppedDuringOperation = true;
		// Any set bit from bit 31 upward marks the running update as one that can be paused and
		// resumed. A value of zero, meaning no update is running, takes the failed branch, which
		// endPosSoftwareUpdate ignores.
		if ((isPosSoftwareUpdateRunning()  & 0xFFFFFFFF80000000L) != 0L) {
			if(!isPosSoftwareUpdatePaused()) {
				logger.logInfo("Async posSoftwareUpdate process PAUSED caused by Bluetooth connection dropped");
				// The paused flag is set before the block lock is released, so a second drop while
				// already paused does not unlock it again.
				posSoftwareUpdatePaused = true;
				logger.logInfo("posSoftwareUpdateBlockLock.unlock()");
				posSoftwareUpdateBlockLock.unlock();
			}
		} else {
			logger.logInfo("posSoftwareUpdate process FAILED caused by Bluetooth connection dropped");
			endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
		}
		// If signal throws because the lock is not held, the exception is logged and the unlock
		// below still runs.
		try{
			operationCompletedCondition.signal();
		}
		catch (IllegalMonitorStateException exc){
			exc.printStackTrace();
			logger.logError(LogStringBuilder.start("error IllegalMonitorStateException: ")
					.append(exc.getMessage())
					.toString());
		}
		operationCompletedLock.unlock();
		logger.logInfo("onBluetoothConnectionDropped exit");
	}

	@Override
	public PosInfo getPosInfo() {
		return posInfo;
	}

	@Override
	public ServiceOperationReceipt getServiceOperationReceipt() {
		logger.logInfo("getServiceOperationReceipt");
		// The receipt can be read once. The flag is cleared on read, so later calls return null
		// until a new receipt is stored.
		if (serviceOperationReceiptPresent) {
			serviceOperationReceiptPresent = false;
			logger.logDebug("serviceOperationReceiptPresent = false");
			return serviceOperationReceipt;
		} else {
			logger.logInfo("serviceOperationReceiptPresent == false");
			return null;
		}
	}

	@Override
	public boolean isServiceOperationReceiptPresent() {
		return this.serviceOperationReceiptPresent;
	}

	@Override
	public DllResult dll(String pos, BankHost bankHost, String amount, String transactionRef, DllType dllType) {
		final StringHolder sh = new StringHolder();
		// The result builders read the amount string through the transaction id holder.
		sh.transactionId = amount;
		// The POS id becomes terminal slot 0, which getTerminalId returns.
		bufferedTerminalIds[0] = pos;
		performOperation("dll", "8003",
				DllRequestFactory.create(new DllRequestFactory(this), pos, bankHost, amount, transactionRef, dllType),
				new Runnable() {
					@Override
					public final void run() {
						int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
						TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
						logger.logInfo("received 8003 message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);
						dllResult = buildDllResult(resultCode, sh);
						try {
							// Awaiting endSessionCondition needs endSessionLock held by this
							// thread. After the 10 second timeout the result already built is kept
							// and the method goes on.
							if (!endSessionCondition.await(10L,
									TimeUnit.SECONDS)) {
								logger.logError("timeout waiting end session message 0017: closing connection");
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							logger.logError(LogStringBuilder.start("error waiting for end session message 0017: ")
									.append(e.getMessage())
									.toString());
						}
						serviceOperationInProgress = false;
						// The unlock is guarded because this callback may run without holding
						// endSessionLock, and unlocking an unheld ReentrantLock throws.
						if (endSessionLock.isHeldByCurrentThread()) {
							endSessionLock.unlock();
						}
					}
				},
				new Runnable() {
					@Override
					public final void run() {
						dllResult = buildNullDllResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, sh);
						serviceOperationInProgress = false;
						if (endSessionLock.isHeldByCurrentThread()) {
							endSessionLock.unlock();
						}
					}
				},
				new Runnable() {
					@Override
					public final void run() {
						dllResult = buildNullDllResult(TransactionResultCode.RESULT_POS_BUSY, sh);
						serviceOperationInProgress = false;
					}
				},
				300,
				false);

		logTransactionResult(this.dllResult);
		return dllResult;
	}

	@Override
	public TransactionResult getLastTransactionResult() {
		// Cleared first so a timeout, busy answer or unmatched message type returns null instead
		// of an earlier result.
		lastTransactionResult = null;
		performOperation("lastTransaction", "*",
				new Runnable() {
					@Override
					public final void run() {
						sendGetLastResultRequestToPos();
					}
				},
				new Runnable() {
					@Override
					public final void run() {
						int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
						TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
						String messageType = operationResponseMessage.getStringFieldValue("messageType");
						final StringHolder sh = new StringHolder();
						// Only these five response types produce a result; any other type leaves
						// the result null.
						if (messageType.equals("8005")) {
							lastTransactionResult = buildPaymentResult(resultCode, sh);
						} else if (messageType.equals("8028")) {
							lastTransactionResult = buildPreAuthorizationResult(resultCode, sh);
						} else if (messageType.equals("8029")) {
							lastTransactionResult = buildRefundResult(resultCode, sh);
						} else if (messageType.equals("8007")) {
							lastTransactionResult = buildReversalResult(resultCode, sh);
						} else if (messageType.equals("8003")) {
							lastTransactionResult = buildDllResult(resultCode, sh);
						}
					}
				},
				new ResponseTimeoutHandler(),
				new BusyHandler(),
				5,
				false);

		// Nothing is logged when no result was built.
		if (lastTransactionResult != null){
			logTransactionResult(this.lastTransactionResult);
		}
		return lastTransactionResult;
	}

	public void endPosSoftwareUpdate(PosSoftwareUpdateResultCode resultCode) {
		logger.logInfo(LogStringBuilder.start("Access Method Log:  endPosSoftwareUpdate( ")
				.append(resultCode.name())
				.append(" )")
				.toString());
		posSoftwareUpdateLock.lock();
		logger.logInfo(LogStringBuilder.start("posSoftwareUpdateRunning  ==  ")
				.append(posSoftwareUpdateRunning)
				.toString());
		// A zero running value means no update is active. Repeated calls then change nothing and
		// send no second signal.
		if (posSoftwareUpdateRunning != 0) {
			// All pause state is reset together so the next update starts unpaused.
			posSoftwareUpdateRunning = 0;
			posSoftwareUpdatePaused = false;
			posSoftwareUpdatePausedByUser = false;
			posSoftwareUpdateResultCode = resultCode;
			logger.logInfo(LogStringBuilder.start("posSoftwareUpdateResultCode  ==  ")
					.append(posSoftwareUpdateResultCode)
					.toString());
			try{
				// Signalling while posSoftwareUpdateLock is held wakes one thread waiting on
				// posSoftwareUpdateCondition.
				posSoftwareUpdateCondition.signal();
			}
			catch (IllegalMonitorStateException exc){
				exc.printStackTrace();
				logger.logError(LogStringBuilder.start("error IllegalMonitorStateException: ")
						.append(exc.getMessage())
						.toString());
			}
		}
		posSoftwareUpdateLock.unlock();
	}

	@Override
	public ConnectionErrorCode getConnectionErrorCode() {
		ConnectionErrorCode connectionLayerErrorRet;
		logger.logInfo("getConnectionErrorCode");
		// An error reported by the stream wins, unless it is SUCCESS. In that case the layer's own
		// error is returned.
		if (myStream != null && myStream.getConnectionErrorCode() != null) {
			connectionLayerErrorRet = myStream.getConnectionErrorCode();
			logger.logInfo(LogStringBuilder.start("myStream.getConnectionErrorCode() == ")
					.append(connectionLayerErrorRet.name())
					.toString());
			if (connectionLayerErrorRet.equals(ConnectionErrorCode.SUCCESS)) {
				connectionLayerErrorRet = connectionLayerError;
			}
		} else {
			logger.logInfo("(myStream.getConnectionErrorCode() == null)");
			// With no stream error available, every case other than an authentication failure is
			// reported as service not found.
			if (connectionLayerError.equals(ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED)) {
				connectionLayerErrorRet = connectionLayerError;
			} else {
				connectionLayerErrorRet = ConnectionErrorCode.CONNECTION_ERROR_SERVICE_NOT_FOUND;
			}
		}
		logger.logInfo(LogStringBuilder.start("connectionLayerErrorRet == ")
				.append(connectionLayerErrorRet.name())
				.toString());
		return connectionLayerErrorRet;
	}

	@Override
	public String getPosId() {
		return this.bufferedPosId;
	}

	@Override
	public String getPosSoftwareVersion() {
		return this.bufferedPosSoftwareVersion;
	}

	@Override
	public PosStatus getPosStatus() {
		PosStatus res = new PosStatus();
		res.setPosStatusCode(getBufferedPosStatusCode());
		return res;
	}

	@Override
	public void init() {
		logger.logInfo("init");
		messageCounter = 0;
		// Starts at -1 so that a first received counter of 0 is still distinct from the initial
		// value.
		lastReceivedMessageCounter = -1;
		paxMessageBuilder = new PaxMessageBuilder();
		paxMessageParser = new PaxMessageParser();
		endSessionLock = new ReentrantLock();
		endSessionCondition = endSessionLock.newCondition();
		// Starts disconnected, and all five terminal slots start as needing configuration.
		bufferedPosStatusCode = PosStatusCode.POS_STATUS_DISCONNECTED;
		bufferedGtStatusCodes = new PosStatusCode[] {
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE};

		// Replaces the lock created at field initialisation, so threads holding the old lock are
		// not synchronised with later users.
		bufferedPosStatusCodeLock = new ReentrantLock();
		bufferedGtStatusCodeLock = new ReentrantLock();
		bufferedTIDAbilitationCodeLock = new ReentrantLock();

		openLock = new ReentrantLock();
		openCondition = openLock.newCondition();
		operationCompletedLock = new ReentrantLock();
		operationCompletedCondition = operationCompletedLock.newCondition();
		requestAcknowledgedLock = new ReentrantLock();
		requestAcknowledgedCondition = requestAcknowledgedLock.newCondition();
		bluetoothConnectionDroppedDuringOperation = false;
		// Five empty slots, matching the five abilitation codes and the loop in getTIDsInfo.
		bufferedTerminalIds = new String[] {"", "", "", "", ""};
		bufferedPosId = "";
		bufferedPosSoftwareVersion = "";
		posInfo = new PosInfo();
		bufferedAmount = 0;
		operationInProgress = false;
		serviceOperationReceipt = null;
		serviceOperationReceiptPresent = false;
		posSoftwareUpdateLock = new ReentrantLock();
		posSoftwareUpdateCondition = posSoftwareUpdateLock.newCondition();
		posSoftwareUpdateBlockLock = new ReentrantLock();
		// This condition belongs to posSoftwareUpdateLock, so waiting on it requires that lock,
		// not posSoftwareUpdateBlockLock.
		posSoftwareUpdateBlockCondition = posSoftwareUpdateLock.newCondition();
		posSoftwareUpdateRunning = 0;

		userID = "";
		securityToken = "";

		// SUCCESS here lets getConnectionErrorCode fall back to the stream's error.
		connectionLayerError = ConnectionErrorCode.SUCCESS;
		statusMessageResult = new StatusMessageResult();
		listener = null;
		asyncPosSoftwareUpdateSupported = false;
		posSoftwareUpdatePaused = false;
		posSoftwareUpdatePausedByUser = false;
	}

	@Override
	public long isPosSoftwareUpdateRunning() {
		logger.logDebug("isPosSoftwareUpdateRunning()");
		return posSoftwareUpdateRunning;
	}

	@Override
	public boolean isAsyncPosSoftwareUpdateSupported() {
		logger.logDebug("isAsyncPosSoftwareUpdateSupported()");
		return asyncPosSoftwareUpdateSupported;
	}

	@Override
	public boolean isPosSoftwareUpdatePaused() {
		logger.logDebug("isPosSoftwareUpdatePaused()");
		return posSoftwareUpdatePaused;
	}

	public void endPosImgShow(ImgShowResultCode resultCode) {
		// Image show completion shares posSoftwareUpdateLock with the software update signalling.
		posSoftwareUpdateLock.lock();
		imageShowResultCode = resultCode;
		try{
			imageShowCondition.signal();
		}
		catch (IllegalMonitorStateException exc){
			exc.printStackTrace();
			logger.logError(LogStringBuilder.start("error IllegalMonitorStateException: ")
					.append(exc.getMessage())
					.toString());
		}
		posSoftwareUpdateLock.unlock();
	}

	@Override
	public ImgShowOnPosResult imgShowOnPos(byte[] imageFile, int userTime, int left, int top) {
		final StringHolder sh = new StringHolder();
		// Image show has no transaction id, so builders receive an empty string.
		sh.transactionId = "";
		performOperation("ImgShowOnPosResult", "8020",
				ImgShowRequestFactory.create(new ImgShowRequestFactory(this), imageFile, userTime, left, top),
				new Runnable() {
					@Override
					public final void run() {
						int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
						TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
						logger.logInfo("received 8020 message with paxMposResult=" + paxMposResult + " remapped into resultCode=" + resultCode);
						imgShowOnPosResult = buildImgShowOnPosSessionResult(resultCode, sh);
					}
				},
				new Runnable() {
					@Override
					public final void run() {
						imgShowOnPosResult = buildNullImgShowOnPosSessionResult(TransactionResultCode.RESULT_POS_COMMUNICATION_ERROR, sh);
					}
				},
				new Runnable() {
					@Override
					public final void run() {
						imgShowOnPosResult = buildNullImgShowOnPosSessionResult(TransactionResultCode.RESULT_POS_BUSY, sh);
					}
				},
				300,
				false);

		logTransactionResult(this.imgShowOnPosResult);
		return imgShowOnPosResult;
	}

	@Override
	public String getPosSerialNumber() {
		return posSerialNumber;
	}

	@Override
	public long getTIDAbilitation(int index) {
		// The index must be 0 to 4. Any other value throws ArrayIndexOutOfBoundsException.
		return this.bufferedTIDAbilitationCodes[index];
	}

	@Override
	public String getTerminalId() {
		return bufferedTerminalIds[0];
	}

	@Override
	public LinkedList<TIDInfo> getTIDsInfo() {
		logger.logDebug(">>> getTIDsInfo()");
		LinkedList<TIDInfo> tidsList = new LinkedList<>();
		// Always returns five entries, one per slot, and each keeps its original index.
		for(int i = 0; i < 5; i++){
			TIDInfo tidInfo = new TIDInfo();
			tidInfo.setTID(getTerminalId(i));
			// A lock error while reading a status leaves that entry without a status but still
			// adds it to the list.
			try {
				tidInfo.setStatus(getBufferedGtStatusCode(i));
			}
			catch (IllegalMonitorStateException exc) {
				exc.printStackTrace();
				logger.logError("IllegalMonitorStateException in getBufferedGtStatusCode(" + i + "): "+ exc.getMessage());
			}
			tidInfo.setOriginalIndex(i);
			try {
				tidInfo.setTidAbilitation(getBufferedTIDAbilitationCode(i));
			}
			catch (IllegalMonitorStateException exc) {
				exc.printStackTrace();
				logger.logError("IllegalMonitorStateException in getBufferedTIDAbilitationCode(" + i + "): "+ exc.getMessage());
			}
			tidsList.add(tidInfo);
		}
		return tidsList;
	}
}
