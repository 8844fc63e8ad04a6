package com.velbelio.mpos.connectionlayer;
import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.PaxMessageParser;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Routes messages from the POS connection to handlers. It wakes threads waiting on the
 * acknowledge, end-session, operation-completed and update-block conditions, and tracks the state
 * of a software update in progress.
 */
public class MessageDispatcher implements PosPlugin
{
	boolean serviceOperationInProgress=false;
	private PaxMessageParser paxMessageParser;
	private MyCustomObjectListener listener;
	private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");
	private Lock operationCompletedLock;
	private Condition operationCompletedCondition;
	private PaxMessage operationResponseMessage;
	private PaxMessage receivedMessage;
	private boolean bImgShowOnPos=false;
	private int iCodeAction=1;
	private long swUpdateOptions=0L;

	private boolean operationInProgress;
	private StatusMessageResult statusMessageResult;

	private boolean serviceOperationReceiptPresent;
	private ServiceOperationReceipt serviceOperationReceipt;

	int lastUpdateKitFileDataBlock;

	private int lastReceivedMessageCounter;

	private long posSoftwareUpdateRunning;
	private boolean posSoftwareUpdatePaused;
	private boolean posSoftwareUpdatePausedByUser;

	private Lock requestAcknowledgedLock;
	private Condition requestAcknowledgedCondition;


	private ReentrantLock endSessionLock;
	private Condition endSessionCondition;

	private Lock posSoftwareUpdateBlockLock;
	private Condition posSoftwareUpdateBlockCondition;


	private ICommDevice myStream = null;

	@UsbDataReceived
	@WlanDataReceived
	@BluetoothDataReceived
	public void onDataReceived()
	{
	    logger.logInfo("onDataReceived enter");

		if(myStream==null)
			return ;
		byte[] packet;

		// The loop keeps reading until read returns an empty array. The inner loop then takes
		// every complete message out of the parser, so one packet can hold several messages, or
		// part of one.
		while((packet=myStream.read()).length>0)
		{
			logByteArray(packet, "onDataReceived");
			this.paxMessageParser.addData(packet);

			while(this.paxMessageParser.isMessagePresent())
			{
				logger.logInfo("detected message: start parsing");
				receivedMessage=this.paxMessageParser.parse();
				this.logReceivedMessageFields();

				logger.logDebug("lastReceivedMessageCounter  ==" + lastReceivedMessageCounter);
				logger.logDebug("receivedMessage.getIntegerFieldValue(\"messageCounter\", 16)  -->" + receivedMessage.getIntegerFieldValue("messageCounter", 16));
				// Only the counter of the message just before is kept, so a repeat is dropped only
				// when it comes straight after the first copy. A dropped message is skipped before
				// the ack is sent, so the POS gets no second ack for it. The counter is read as
				// base 16.
				if(lastReceivedMessageCounter != receivedMessage.getIntegerFieldValue("messageCounter", 16))
				{
					lastReceivedMessageCounter = receivedMessage.getIntegerFieldValue("messageCounter", 16);
				}
				else{
					logger.logWarning( "lastReceivedMessageCounter == receivedMessage.getIntegerFieldValue(\"messageCounter\", 16)");
					logger.logWarning( "rilevato messaggio duplicato: scartato");
					continue;
				}

				String messageType=receivedMessage.getStringFieldValue("messageType");

				logger.logDebug("received message: messageType=" + messageType);

				// Ack not for Ack message
				if((!messageType.equals("6")) && (!messageType.equals("F")))
					sendAckToPos();

				// Ack
				if(messageType.equals("6")) {
					logger.logDebug("waiting for requestAcknowledgedLock in onDataReceived");
					requestAcknowledgedLock.lock();
					try {
						requestAcknowledgedCondition.signal();
					} catch (IllegalMonitorStateException ex) {
						ex.printStackTrace();
						logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
					}
					requestAcknowledgedLock.unlock();
					logger.logDebug("released requestAcknowledgedLock in onDataReceived");
				}
				// connectionRequest
				else if(messageType.equals("A"))
				{
					if (manageConnectionRequest())
						logger.logInfo("DataReceived: after connection");
				}
				else if(messageType.equals("C"))
				{
					manageReceiveDataRequest();
				}
				else if(messageType.equals("B"))
				{
					manageSendDataRequest();
				}
				else if(messageType.equals("D"))
				{
					manageDisconnectRequest();
					logger.logInfo("DataReceived: after disconnection");
				}
				// end session (0017)
				else if(messageType.equals("17"))
				{
					// This pairs with the endSessionLock.unlock below. The POS status is refreshed
					// before signalling, so the woken thread sees the new status.
					endSessionLockSingleLock();
					logger.logInfo("received end session message");
					refreshStatusFromEndSessionMessage();
					try {
						endSessionCondition.signal();
					}catch(IllegalMonitorStateException ex){
						ex.printStackTrace();
						logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
					}
					logger.logInfo("endSessionLock.unlock()");
					endSessionLock.unlock();

					logger.logInfo("getPosStatus().getPosStatusCode()  -->  " + getPosStatus().getPosStatusCode().name());
					// Auto-resume of a paused update is tried only in these three POS states.
					if(getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_OPERATIVE ||
							getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_TO_CONFIGURE ||
							getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_TO_RECOVER )
					{
						logger.logInfo("posSoftwareUpdateRunning  ==  " + posSoftwareUpdateRunning);
						logger.logInfo("posSoftwareUpdatePaused  ==  " + posSoftwareUpdatePaused);
						logger.logInfo("posSoftwareUpdatePausedByUser  ==  " + posSoftwareUpdatePausedByUser);
						// running state is read from the bits from bit 31 upward
						if((posSoftwareUpdateRunning & ~0x7fffffffL) != 0L  &&  posSoftwareUpdatePaused  && !posSoftwareUpdatePausedByUser) {
							logger.logInfo("Async posSoftwareUpdate proces resumed automatically after 0017");
							posSoftwareUpdatePaused = false;
							logger.logInfo("posSoftwareUpdateBlockLock.lock()");
							// This lock stays held after this call returns. It is released by the
							// unlock in the 8014 or 8015 handler, so every lock taken before
							// sendNextUpdateKitFileDataBlock must be matched by one of those
							// replies.
							posSoftwareUpdateBlockLock.lock();
							sendNextUpdateKitFileDataBlock();
						}
					}
				}
				// automatic operation (0016)
				else if(messageType.equals("16"))
				{
					logger.logInfo("received automatic operation message");
					startAutomaticOperation();
				}
				// 8013: Prepare Software Update message
				else if(messageType.equals("8013"))
				{
					logger.logInfo("8013");
					int iResult = receivedMessage.getIntegerFieldValue("result", 16);
					if(iResult == 0) {
						// positive result
						logger.logInfo("swUpdateOptions  ==  "+swUpdateOptions);
						bImgShowOnPos = false;

						// The mask covers bits 28 to 30, where any one of them means the download
						// is done elsewhere. They are checked from the highest down, so 0x60000000
						// logs the 0x40000000 case. Either way, 0015 is sent at once and no blocks
						// are sent.
						if ((swUpdateOptions & 0x70000000L)!=0L) {
							if((swUpdateOptions & 0x40000000L)!=0L)
								logger.logInfo("received positive prepare software update result: allow PDM to perform install procedure on Q20");
							else if((swUpdateOptions & 0x20000000L)!=0L)
								logger.logInfo("received positive prepare software update result: allow to perform Remote Sw Update procedure by TMS via CL-connection");
							else if((swUpdateOptions & 0x10000000L)!=0L)
								logger.logInfo("received positive prepare software update result: allow to perform Remote Sw Update procedure by TMS via POS-wifi-connection");

							logger.logInfo("case in which the download phase is not performed by CL, and therefore 0015 msg is sent immediately (after 8013)");
							sendStartSoftwareUpdateRequestToPos();
						}
						else {
							logger.logInfo("received positive prepare software update result: starting download of the update kit file");

							// start download
							if(!posSoftwareUpdatePaused) {
								logger.logInfo("posSoftwareUpdateBlockLock.lock()");
								posSoftwareUpdateBlockLock.lock();
								sendNextUpdateKitFileDataBlock();
							}
							else
								logger.logInfo("posSoftwareUpdate process in pause");
						}
					}
					else
					{
						// negative result
						logger.logError("received negative prepare software update result  -->  " + iResult);
						// A failed prepare ends the update right away, and
						// posSoftwareUpdateBlockLock is not touched.
						endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
					}
				}
				else if(messageType.equals("8014"))
				{
					int iResult = receivedMessage.getIntegerFieldValue("result", 16);

					// Whatever the result, the finally block unlocks posSoftwareUpdateBlockLock.
					// This assumes the lock was taken before the block that this 8014 answers was
					// sent.
					try {
					// resume sending update file data blocks
					if(posSoftwareUpdatePaused && !posSoftwareUpdatePausedByUser) {
						logger.logInfo("posSoftwareUpdateBlockCondition.signal() pre");
						try {
							posSoftwareUpdateBlockCondition.signal();
						} catch (IllegalMonitorStateException ex) {
							ex.printStackTrace();
							logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
						}
						logger.logInfo("posSoftwareUpdateBlockCondition.signal() post");
					}
					else
						logger.logInfo("posSoftwareUpdate process not in pause status");
					}catch(IllegalMonitorStateException ex){
						ex.printStackTrace();
					}
					finally {
						logger.logInfo("posSoftwareUpdateBlockLock.unlock()");
						// Unlocking runs before the next block is sent. That is why the positive
						// branch below must lock again before calling
						// sendNextUpdateKitFileDataBlock.
						posSoftwareUpdateBlockLock.unlock();
					}

					if(iResult == 0)
	            	{
						// positive result

	                	if(lastUpdateKitFileDataBlock == 0) {
							logger.logInfo("received positive download update file data block result: sending next one");

							if(!posSoftwareUpdatePaused) {
								logger.logInfo("posSoftwareUpdateBlockLock.lock()");
								posSoftwareUpdateBlockLock.lock();
								sendNextUpdateKitFileDataBlock();
							}
							else
								logger.logInfo("posSoftwareUpdate process in pause");
	                	}
						else
	                	{
							logger.logInfo("received positive download update file data block result: starting software update on pos");
							// When the transfer belongs to an image show, no start-update request
							// is sent to the POS.
							if(!bImgShowOnPos)
								sendStartSoftwareUpdateRequestToPos();
	                	}
	            	}
					else
	            	{
						// negative result
						logger.logError("received negative download update file data block result: " + iResult);
						if(bImgShowOnPos)
							endPosImgShow(ImgShowResultCode.POS_IMG_SHOW__RESULT_FAILED);
						else
							endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
	            	}
				}
				else if(messageType.equals("8015"))
				{
					logger.logInfo("(messageType.equals(\"8015\"))");

					int iResult = receivedMessage.getIntegerFieldValue("result", 16);
					logger.logInfo("8015 Result  -->  " + iResult);
					if(iResult == 0)
	            	{
						logger.logInfo("received positive pos software update result: sending notification");

						if(bImgShowOnPos)
							endPosImgShow(ImgShowResultCode.POS_IMG_SHOW_RESULT_PERFORMED);
						else
							endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_PERFORMED);

	            	}
					else
	            	{
						logger.logError("received negative pos software update result: " + iResult + ": sending notification");
						if(bImgShowOnPos)
							endPosImgShow(ImgShowResultCode.POS_IMG_SHOW__RESULT_FAILED);
						else
							endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
	            	}
					logger.logInfo("posSoftwareUpdateBlockLock.unlock()");
					// This unlock runs for both a positive and a negative result. It balances the
					// lock taken before the last block was sent.
					posSoftwareUpdateBlockLock.unlock();
				}

				else if(messageType.equals("8020"))
				{
					OperationType operationType=OperationType.OPERATION_TYPE_DLL;

                    operationCompletedLock.lock();
					// The response is stored while operationCompletedLock is held, so the waiting
					// thread reads it only after it is signalled.
					operationResponseMessage=new PaxMessage(this.receivedMessage);;
					serviceOperationReceiptPresent=false;

					int iResult = receivedMessage.getIntegerFieldValue("result", 16);
					if (iResult == 0) {
						// positive result
						logger.logInfo("received positive prepare software update result: starting download of the update kit file");
						// A new download starts only when iCodeAction is 0, which marks the
						// transfer as an image show. Unlike the 8013 path, no
						// posSoftwareUpdateBlockLock is taken before
						// sendNextUpdateKitFileDataBlock here.
						if(iCodeAction == 0) {
							bImgShowOnPos = true;

							if(!posSoftwareUpdatePaused) {
								// start download
								sendNextUpdateKitFileDataBlock();
							}
							else
								logger.logInfo("posSoftwareUpdate process in pause");
						}
					} else {
						logger.logError("received negative prepare software update result: " + iResult);
						endPosImgShow(ImgShowResultCode.POS_IMG_SHOW__RESULT_FAILED);
					}
					try{
						operationCompletedCondition.signal();
					}catch(IllegalMonitorStateException exception){
						exception.printStackTrace();
						logger.logError("error IllegalMonitorStateException: "+exception.getMessage());
					}
					operationCompletedLock.unlock();
				}
				// status
				else if(messageType.equals("31"))
				{
					logger.logDebug("messageType received:  0031");
					this.statusMessageResult=buildStatusMessageResult();
					if(listener!=null)
					{
						logger.logDebug("(listener != null)");
						listener.onMessageReceived(statusMessageResult);
					}
					else
					{
						logger.logDebug("(listener == null)");
					}
				}
				else if(messageType.equals("8033"))
				{
                    operationCompletedLock.lock();
                    operationResponseMessage=new PaxMessage(this.receivedMessage);

					try{
						operationCompletedCondition.signal();
					}catch(IllegalMonitorStateException exception){
						exception.printStackTrace();
						logger.logError("error IllegalMonitorStateException: "+exception.getMessage());
					}
					operationCompletedLock.unlock();
				}
				// asynchronous messages
				else
				{
					// Any type not matched above comes here. The response is always stored under
					// operationCompletedLock, whether or not a waiter is signalled below.
					logger.logDebug("waiting for operationCompletedLock in onDataReceived");
                    operationCompletedLock.lock();
					logger.logDebug("acquired operationCompletedLock in onDataReceived");
                    operationResponseMessage=new PaxMessage(this.receivedMessage);
					logger.logDebug("operationInProgress  ==  " + operationInProgress);
					logger.logDebug("operationResponseMessage.getIntegerFieldValue(\"receiptNumRows\", 10)  -->  " + operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10));
					boolean bReceiptRecordable = true;
					// The receipt is still built but not kept while a service operation is in
					// progress, or for types 8005, 8007, 8028 and 8029.
					if(serviceOperationInProgress || messageType.equals("8005") || messageType.equals("8007") || messageType.equals("8028") || messageType.equals("8029"))
						bReceiptRecordable = false;

					// Here receiptNumRows is read as base 10, while the message counter is read as
					// base 16. This branch stores a receipt but never signals
					// operationCompletedCondition.
					if( !operationInProgress && operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10)>0 )
					{
						logger.logInfo("detected asynchronous_1 " + messageType + " message with receipt: build serviceOperationReceipt");
						Receipt receipt;
						OperationType operationType = OperationType.OPERATION_TYPE_DLL;

						if(messageType.equals("8003") )
							operationType=OperationType.OPERATION_TYPE_DLL;
						else if(messageType.equals("8004") )
							operationType=OperationType.OPERATION_TYPE_CLOSESESSION;
						else if(messageType.equals("8005") )
							operationType=OperationType.OPERATION_TYPE_PAYMENT;
						else if(messageType.equals("8022") )
							operationType=OperationType.OPERATION_TYPE_CARDINTERACTION;
						else if(messageType.equals("8021") )
							operationType=OperationType.OPERATION_TYPE_DATA_ACQUISITION;
						else if(messageType.equals("8007") )
							operationType=OperationType.OPERATION_TYPE_REVERSAL;
						else if(messageType.equals("8011") )
							operationType=OperationType.OPERATION_TYPE_TOTALS;
						else if(messageType.equals("8012") )
							operationType=OperationType.OPERATION_TYPE_LOG_UPLOAD;
						else if(messageType.equals("8018") )
							operationType=OperationType.OPERATION_TYPE_NOTIFICATION_ERROR;
						else if(messageType.equals("8019") )
							operationType=OperationType.OPERATION_TYPE_OFFLINE_OPERATIONS;
						else if(messageType.equals("801A") )
							operationType=OperationType.OPERATION_TYPE_CHIP_DATA;
						else if(messageType.equals("8028") )
							operationType=OperationType.OPERATION_TYPE_PREAUTH;
						else if(messageType.equals("8029") )
							operationType=OperationType.OPERATION_TYPE_REFUND;
						else if(messageType.equals("8009") )
							operationType=OperationType.OPERATION_TYPE_SHOW_MENU;
						else if(messageType.equals("8035") )
							operationType=OperationType.OPERATION_TYPE_TOTAL_RESET;

						boolean bRawCardDataUsed=false;
						receipt=buildReceipt(bRawCardDataUsed);

						if(bReceiptRecordable) {
							this.serviceOperationReceipt = new ServiceOperationReceipt(receipt, operationType);
							logger.logDebug("serviceOperationReceipt.getNumReceiptRows()  -->  " + serviceOperationReceipt.getNumReceiptRows());
							if (this.serviceOperationReceipt.getNumReceiptRows() > 0) {
								this.serviceOperationReceiptPresent = true;
								logger.logDebug("serviceOperationReceiptPresent = true");
							} else {
								logger.logDebug("serviceOperationReceipt.getNumReceiptRows() <= 0");
							}
						}
					}
					else if( !operationInProgress && messageType.equals("801E") )
					{
						Receipt receipt;
						boolean bRawCardDataUsed=false;
						receipt=buildReceipt(bRawCardDataUsed);
						this.serviceOperationReceipt = new ServiceOperationReceipt(receipt, OperationType.OPERATION_TYPE_CUSTOM_CARD_READING);
						this.serviceOperationReceiptPresent=false;
					}
					else if( !operationInProgress && messageType.equals("801F") ) {
						Receipt receipt;
						boolean bRawCardDataUsed=false;
						receipt=buildReceipt(bRawCardDataUsed);
						this.serviceOperationReceipt = new ServiceOperationReceipt(receipt, OperationType.OPERATION_TYPE_REBOOT);
						this.serviceOperationReceiptPresent=false;
					}
					else if(messageType.equals("8027")){
						OperationType operationType=OperationType.OPERATION_TYPE_DLL;
						try {
							operationCompletedCondition.signal();
						} catch (IllegalMonitorStateException ex) {
							ex.printStackTrace();
							logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
						}
					}
					else if(messageType.equals("801B")){
						OperationType operationType=OperationType.OPERATION_TYPE_DLL;
						try {
							operationCompletedCondition.signal();
						} catch (IllegalMonitorStateException ex) {
							ex.printStackTrace();
							logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
						}
					}
					else
					{
						logger.logInfo("detected asynchronous_2 " + messageType + " message with receipt: build serviceOperationReceipt");
						Receipt receipt;
						// When no type below matches, the operation type stays
						// OPERATION_TYPE_AUTHENTICATION.
						OperationType operationType = OperationType.OPERATION_TYPE_AUTHENTICATION;

						if(messageType.equals("8003") )
							operationType=OperationType.OPERATION_TYPE_DLL;
						else if(messageType.equals("8004") )
							operationType=OperationType.OPERATION_TYPE_CLOSESESSION;
						else if(messageType.equals("8005") )
							operationType=OperationType.OPERATION_TYPE_PAYMENT;
						else if(messageType.equals("8022") )
							operationType=OperationType.OPERATION_TYPE_CARDINTERACTION;
						else if(messageType.equals("8021") )
							operationType=OperationType.OPERATION_TYPE_DATA_ACQUISITION;
						else if(messageType.equals("8007") )
							operationType=OperationType.OPERATION_TYPE_REVERSAL;
						else if(messageType.equals("8011") )
							operationType=OperationType.OPERATION_TYPE_TOTALS;
						else if(messageType.equals("8012") )
							operationType=OperationType.OPERATION_TYPE_LOG_UPLOAD;
						else if(messageType.equals("8018") )
							operationType=OperationType.OPERATION_TYPE_NOTIFICATION_ERROR;
						else if(messageType.equals("8019") )
							operationType=OperationType.OPERATION_TYPE_OFFLINE_OPERATIONS;
						else if(messageType.equals("801A") )
							operationType=OperationType.OPERATION_TYPE_CHIP_DATA;
						else if(messageType.equals("8028") )
							operationType=OperationType.OPERATION_TYPE_PREAUTH;
						else if(messageType.equals("8029") )
							operationType=OperationType.OPERATION_TYPE_REFUND;
						else if(messageType.equals("8009") )
							operationType=OperationType.OPERATION_TYPE_SHOW_MENU;
						else if(messageType.equals("8035") )
							operationType=OperationType.OPERATION_TYPE_TOTAL_RESET;

						boolean bRawCardDataUsed=false;
						receipt=buildReceipt(bRawCardDataUsed);

						if(bReceiptRecordable) {
							this.serviceOperationReceipt = new ServiceOperationReceipt(receipt, operationType);
							logger.logDebug("serviceOperationReceipt.getNumReceiptRows()  -->  " + serviceOperationReceipt.getNumReceiptRows());
							if (this.serviceOperationReceipt.getNumReceiptRows() > 0) {
								this.serviceOperationReceiptPresent = true;
								logger.logDebug("serviceOperationReceiptPresent = true");
							} else {
								logger.logDebug("serviceOperationReceipt.getNumReceiptRows() <= 0");
							}
						}
						// Only the types in this list wake the waiting operation. Any other type
						// that reaches this branch only updates the stored response and receipt.
						if(messageType.equals("8003") ||
							messageType.equals("800E") ||
							messageType.equals("8001") ||
							messageType.equals("8004") ||
							messageType.equals("8005") ||
							messageType.equals("8007") ||
							messageType.equals("8009") ||
							messageType.equals("8028") ||
							messageType.equals("8029") ||
							messageType.equals("801E") ||
							messageType.equals("8011") ||
							messageType.equals("801F") ||
							messageType.equals("8020") ||
							messageType.equals("8021") ||
							messageType.equals("8022") ||
							messageType.equals("8035") )
						{
							try {
								operationCompletedCondition.signal();
							} catch (IllegalMonitorStateException ex) {
								ex.printStackTrace();
								logger.logError("error IllegalMonitorStateException: " + ex.getMessage());
							}
						}
					}
					// The lock is released before the pause below, so a waiting thread can read
					// the response during the 200 ms.
					operationCompletedLock.unlock();
					logger.logDebug("released operationCompletedLock in onDataReceived");
					// Once a receipt has been kept, the next message is read only after a 200 ms
					// pause. If the sleep is interrupted, it is only logged and parsing goes on.
					if(serviceOperationReceiptPresent)
                    {
						try {
							logger.logDebug("Thread.sleep(200) - pre");
							Thread.sleep(200);
							logger.logDebug("Thread.sleep(200) - post");
						} catch (IllegalArgumentException | InterruptedException ex) {
							ex.printStackTrace();
							logger.logError("error IllegalArgumentException|InterruptedException: " + ex.getMessage());
						}
                    }
				}
			}

		}

	    logger.logInfo("onDataReceived exit");
	}
	
		
}
