package com.velbelio.mpos.connectionlayer;

import android.os.Looper;
import android.text.TextUtils;
import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.paxplugin.PaxMessage;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageDispatcher implements PosPlugin
{
	private boolean asyncPosSoftwareUpdateSupported;
	public boolean bluetoothConnectionCompleted, bluetoothConnectionResult;
	private String bufferedPosId;
	private String bufferedPosSoftwareVersion;
	private String[] bufferedTerminalIds;
	PaxD200DeviceIdentifier deviceIdentifier;
	private Condition endSessionCondition;
	private ReentrantLock endSessionLock;
	private FileSendRequest fileSendRequest;
	private PaxMessage messageToSend;
	private Condition openCondition;
	private Lock openLock;
	private Condition operationCompletedCondition;
	private Lock operationCompletedLock;
	private boolean operationInProgress;
	private PaxMessage operationResponseMessage;
	private PosInfo posInfo;
	private PaxMessage receivedMessage;
	private String securityToken;
	private String userID;
	private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");
	private ICommDevice myStream = null;
	private long[] bufferedTIDAbilitationCodes = {0L, 0L, 0L, 0L, 0L};
	/**
	 * Overload that fills in false for the trailing flag of the full performOperation variant.
	 */
	private void performOperation(String operationName, String responseMessageType,
								  Runnable sendMessageToPosRunnable,
								  Runnable onAckReceivedRunnable, Runnable onNoAckReceivedRunnable,
								  Runnable onResponseReceivedRunnable, int responseTimeoutSeconds,
								  boolean checkPosConnected )
	{
		logger.logDebug("Access Method Log:  performOperation ( ... )");
		performOperation(operationName, responseMessageType,
						sendMessageToPosRunnable,
						onAckReceivedRunnable, onNoAckReceivedRunnable,
						onResponseReceivedRunnable, responseTimeoutSeconds,
						checkPosConnected, false);
	}
	/**
	 * Opens the channel on a dedicated thread that owns a Looper, waits for the connect result,
	 * then authenticates and waits for the end-session message 0017. Returns true unless the
	 * buffered status ends up DISCONNECTED or UNAUTHORIZED.
	 */
	private boolean open()
	{
		boolean succeeded = false;
		// Both flags are reset before the thread starts so that a result left over from an earlier
		// open() cannot satisfy the wait below.
		bluetoothConnectionResult = false; // risultato del tentativo di connessione bluetooth
		bluetoothConnectionCompleted = false;
		// lancia il thread che istanzia il Looper e apre il canale di comunicazione
		new Thread()
		{
			public void run()
			{
				logger.logInfo("starting dispatcher task");
				// The Looper has to exist before myStream.open() runs, because the stream is
				// opened from this thread and handed this dispatcher.
				Looper.prepare(); // call once to ensure a Looper exists
				// With no stream the result stays false, so the thread signals the waiter and ends
				// without looping.
				if (myStream != null)
					bluetoothConnectionResult = myStream.open(MessageDispatcher.this);
				if (bluetoothConnectionResult)
					logger.logInfo(deviceIdentifier.getCommDeviceType() + " connection established");
				else
					logger.logError(deviceIdentifier.getCommDeviceType() + " connection failed -> " + bluetoothConnectionResult);
				openLock.lock();
				{
					// The flag is set under openLock before signalling. A signal sent before the
					// caller reaches await() would be lost, and the flag lets the caller skip the
					// wait.
					bluetoothConnectionCompleted = true;
					try
					{
						openCondition.signal();
					}
					catch (IllegalMonitorStateException e)
					{
						e.printStackTrace();
						logger.logError("error IllegalMonitorStateException: " + e.getMessage());
					}
				}
				// The lock must be released before Looper.loop(), which never returns while the
				// connection is live, or the caller could not wake up.
				openLock.unlock();
				// La connessione ha avuto successo: lancia il loop
				if (bluetoothConnectionResult)
				{
					logger.logInfo("starting run loop for dispatcher task");
					Looper.loop(); // blocca il thread
				}
				else
					logger.logInfo("bluetooth connection failed: run loop for dispatcher task not started");
				logger.logInfo("ending dispatcher task");
			}
		}.start();
		// aspetta il completamento dell'operazione di connessione bluetooth
		openLock.lock();
		{
			// Checked under the same lock that guards the flag, so this thread either sees
			// completion or is waiting before the signal is sent.
			if (!bluetoothConnectionCompleted)
				try
				{
					logger.logInfo("waiting for bluetooth connection...");
					// There is no timeout here, so the caller blocks until the connection thread
					// reports back.
					openCondition.await();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					logger.logError("bluetooth connection thread terminated: " + e.getMessage());
				}
		}
		openLock.unlock();
		// After an interrupt the result is still false unless the thread already set it, so the
		// code below takes the failure path.
		logger.logInfo("bluetooth connection completed: result=" + bluetoothConnectionResult);
		// effettuata la connessione, si attende lo stato del POS
		if (bluetoothConnectionResult)
		{
			// Taken before authentication so the 0017 handler cannot signal endSessionCondition
			// before this thread is waiting on it.
			endSessionLockSingleLock(); // richiesto per sincronizzare l'attesa e la ricezione del messaggio 0017
			{
				// inizia l'autenticazione verso il POS
				if (authentication())
				{
					logger.logInfo("authentication succeeded: wait for end session message");
					try
					{
						// aspetta il messaggio 0017 per un numero massimo di 10 secondi
						if (!endSessionCondition.await(10, TimeUnit.SECONDS))
						{
							logger.logError("timeout waiting end session message 0017: closing connection");
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						logger.logError("error waiting for end session message 0017: " + e.getMessage());
					}
				}
				else
				{
					logger.logError("authentication failed: doesn't wait for end session message");
					setBufferedPosStatusCode(PosStatusCode.POS_STATUS_UNAUTHORIZED, null);
				}
			}
			endSessionLock.unlock();
		}
		// se non sono rilevati errori di autenticazione o di connessione, restituisce sempre true
		if (getBufferedPosStatusCode() != PosStatusCode.POS_STATUS_DISCONNECTED &&
			getBufferedPosStatusCode() != PosStatusCode.POS_STATUS_UNAUTHORIZED)
			succeeded = true;
		return succeeded;
	}
	/**
	 * Parses records laid out as name, separator, posId, separator, abi, terminator, where
	 * separator and terminator each take two characters. Name and abi are hex text turned into
	 * bytes and read as UTF-8; posId is copied as it stands. Null or empty input gives an empty
	 * list.
	 */
	private ArrayList<AcquirerInfo> parseAcquirerListField(String acqLstValue)
	{
		ArrayList<AcquirerInfo> acqList = new ArrayList<>();
		if (acqLstValue != null && acqLstValue.length() > 0)
		{
			int indexStart=0, indexSep, indexEnd;
			final String sepStr = "3B";
			final String endStr = "0A";
			byte[] acqByteArray;
			// Example: with the first separator at index 4, the name comes from characters 0 to 3
			// and the next field starts at 6.
			while (indexStart < acqLstValue.length())
			{
				indexSep = acqLstValue.indexOf(sepStr, indexStart);
				acqByteArray = Utility.asciiToHexArray(acqLstValue.substring(indexStart, indexSep).getBytes());
				String acquirerName = null, acquirerPosId = null, acquirerAbi = null;
				try
				{
					acquirerName = new String(acqByteArray, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				// Steps past the two characters of the separator.
				indexStart = indexSep + 2; // length del separatore
				indexSep = acqLstValue.indexOf(sepStr, indexStart);
				acquirerPosId = acqLstValue.substring(indexStart, indexSep);
				indexStart = indexSep + 2; // length del separatore
				indexEnd = acqLstValue.indexOf(endStr, indexStart);
				// On the last record the terminator may be missing, so abi is limited to what
				// follows and is clamped to the string length.
				if (indexEnd < 0) // se non trovato endStr cerca in 1 solo carattere
				{
					indexEnd = indexStart + 1;
					if (indexEnd > acqLstValue.length())
						indexEnd = acqLstValue.length()-1;
				}
				acqByteArray = Utility.asciiToHexArray(acqLstValue.substring(indexStart, indexEnd).getBytes());
				try
				{
					acquirerAbi = new String(acqByteArray, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				acqList.add(new AcquirerInfo(acquirerPosId, acquirerName, acquirerAbi));
				// Steps past the two-character terminator to the next record.
				indexStart = indexEnd + 2;
			}
		}
		return acqList;
	}
	/**
	 * Sends a file packet by packet, holding operationCompletedLock for the whole transfer. The
	 * await below releases the lock so the response handler can signal. When the POS is
	 * disconnected or busy, onResponseReceivedRunnable runs at once and nothing is sent.
	 */
	private void performDownloadOperation( String operationName, String responseMessageType,
								 Runnable sendMessageToPosRunnable,
								 Runnable onAckReceivedRunnable, Runnable onNoAckReceivedRunnable,
								 Runnable onResponseReceivedRunnable, int responseTimeoutSeconds )
	{
		logger.logInfo( "performDownloadOperation(...)" );
		if( getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_DISCONNECTED )
		{
			logger.logError( "Pos not connected starting " + operationName + " operation" );
			onResponseReceivedRunnable.run();
		}
		else
			if( getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS )
			{
				logger.logError( "cannot perform " + operationName + " while another operation is in progress" );
				onResponseReceivedRunnable.run();
			}
			else
			{
				operationCompletedLock.lock();
				{
					boolean response = true;
					operationInProgress = true;
					// Per-packet wait: 50 ms in fast mode, 3000 ms otherwise. Only the last packet
					// waits responseTimeoutSeconds, for example 30 s gives 30000 ms.
					int responseTimeout = 50;   // ms
					if( ! fileSendRequest.isFastMode() )
						responseTimeout = 3000; // ms
					// The loop repeats while response is false, which means send the next packet.
					// Setting response to true always comes with a break.
					do
					{
						fileSendRequest.prepareNextPacket();
						if( sendMessageAndWaitForAcknowledge(operationName, sendMessageToPosRunnable) )
						{
							if(fileSendRequest.isLastPacket())
							{
								logger.logInfo("All file data sent, wait for response");
								responseTimeout = responseTimeoutSeconds * 1000;
							}
							try
							{
								response = operationCompletedCondition.await(responseTimeout, TimeUnit.MILLISECONDS);
							}
							catch(InterruptedException e)
							{
								logger.logInfo("operationCompletedCondition.await() interrupted -> " + e.getMessage());
								response = false;
							}
							if(response)
							{
								logger.logInfo("A msg is received (to be checked if it is the correct response msg)");
								String sResponseMessageType = operationResponseMessage.getStringFieldValue("messageType");
								int responseCode = operationResponseMessage.getIntegerFieldValue("result", 10);
								// In fast mode any matching response ends the transfer, even one
								// that arrives before the last packet.
								if(sResponseMessageType.equals(responseMessageType))
								{
									if(fileSendRequest.isFastMode())
									{
										if(fileSendRequest.isLastPacket())
										{
											logger.logInfo("Received message " + responseMessageType + " after sending complete file");
											response = true;
										}
										else
										{
											logger.logError("Received message " + responseMessageType + " before sending complete file");
											response = true;
										}
										onAckReceivedRunnable.run();
										break;
									}
									else
									if(fileSendRequest.isLastPacket())
									{
										logger.logInfo("Received last " + responseMessageType + " message, end of the download");
										response = true;
										onAckReceivedRunnable.run();
										break;
									}
									else
									if( responseCode != 0x00)  // messsaggio corretto con errore response
									{
										logger.logInfo("Received " + responseMessageType + " error reported by terminal");
										response = true;
										onAckReceivedRunnable.run();
										break;
									}
									else
										response = false; // esito 0: invia il pacchetto successivo
								}
								else
								{
									logger.logInfo("Received unexpected message " + sResponseMessageType + " wait again");
									response = false;
								}
							}
							else // response == false
							{
								logger.logInfo("no response received");
								// In fast mode silence is expected between packets, so the next
								// packet goes out. In normal mode silence aborts.
								if(fileSendRequest.isFastMode())
									response = false;
								else
								{
									logger.logError("Not received " + responseMessageType + " response to send file message, stop download");
									response = true;
									onNoAckReceivedRunnable.run();
									break;
								}
							}
						}
						else
						{
							logger.logError("Not received ACK to send file data, do not wait for " + responseMessageType);
							response = true;
							onNoAckReceivedRunnable.run();
							break;
						}
					} while(!response); // do-while
					// Reset before unlocking so the flag is clear by the time other threads can
					// take the lock.
					operationInProgress = false;
				}
				operationCompletedLock.unlock();
			}
	}
	/**
	 * Rebuilds the buffered state of the 5 GT slots and the POS details from the last received
	 * message.
	 */
	private void refreshStatusFromEndSessionMessage()
	{
		String terminalId, terminalStatus;
		int iTerminalStatus;
		logger.logInfo("refreshStatusFromEndSessionMessage()");
		PosStatusCode posStatusCode = PosStatusCode.POS_STATUS_TO_CONFIGURE;
		// Slot statuses are read in hex: below 0x12 TO_CONFIGURE, 0x12 to 0x2F TO_RECOVER, 0x30
		// and above OPERATIVE.
		int[] temp = new int[]{0, 0, 0, 0, 0};
		LinkedList<TIDInfo> tidInfoList = new LinkedList<>();
		for( int index = 0; index < 5; index ++)
		{
			terminalId = "GT" + index + "terminalID";
			bufferedTerminalIds[index] = receivedMessage.getStringFieldValue( terminalId );
			terminalStatus = "GT" + index + "status";
			iTerminalStatus = receivedMessage.getIntegerFieldValue( terminalStatus, 16 );
			//
			String tidAbilitationTag = "GT" + index + "TIDAbilitation";
			long tidAbilitation = receivedMessage.getLongFieldValue(tidAbilitationTag, 16);
			setBufferedTIDAbilitationCode(index, tidAbilitation);
			temp[index] = iTerminalStatus;
			logger.logInfo("  GT" + String.format("%d", index) + ": TID " + bufferedTerminalIds[index] + " status: 0x" + String.format("%X", iTerminalStatus) +
			" TidAbilitation: 0x" + String.format("%X", bufferedTIDAbilitationCodes[index]) );
			if( temp[index] < 0x12 )
				setBufferedGtStatusCode(index, PosStatusCode.POS_STATUS_TO_CONFIGURE, null);
			else
				if( temp[index] < 0x30 )
				setBufferedGtStatusCode(index, PosStatusCode.POS_STATUS_TO_RECOVER, null);
			else
			{
				// Once any slot is operative, the POS status stays OPERATIVE for the rest of the
				// loop. It is also stored in every TIDInfo built after that point, so a later
				// slot's entry can show OPERATIVE even when that slot is not.
				posStatusCode = PosStatusCode.POS_STATUS_OPERATIVE;
				setBufferedGtStatusCode(index, PosStatusCode.POS_STATUS_OPERATIVE, null);
			}
			String grabTransferCurrency = "GT" + index + "currency";
			String grabTransferCountryCode = "GT" + index + "countryCode";
			// Only slots with a non-empty TID go into tidInfoList. originalIndex keeps the slot
			// number.
			if ( bufferedTerminalIds[index] != null)
			{
				if ( !bufferedTerminalIds[index].isEmpty() )
				{
					TIDInfo info = new TIDInfo();
					info.setTID( bufferedTerminalIds[index] );
					info.setStatus( posStatusCode );
					info.setOriginalIndex( index );
					info.setTidAbilitation( bufferedTIDAbilitationCodes[index] );
					String currencyCode = receivedMessage.getStringFieldValue( grabTransferCurrency );
					logger.logInfo( "receivedMessage.getStringFieldValue(GT" + index + "currency)  -->  " + currencyCode );
					info.setCurrencyCode( currencyCode );
					String countryCode = receivedMessage.getStringFieldValue( grabTransferCountryCode );
					logger.logInfo( "receivedMessage.getStringFieldValue(GT" + index + "countryCode)  -->  " + countryCode );
					info.setCountryCode( countryCode );
					tidInfoList.add( info );
				}
				else
					logger.logInfo( "bufferedTerminalIds[" + index + "].isEmpty()  -->  true" );
			}
			else
				logger.logInfo( "bufferedTerminalIds[" + index + "]" + "  == null" );
		}
		logger.logInfo( "tidInfoList.size()  -->  " + tidInfoList.size() );
		posInfo.setTidInfoList( tidInfoList );
		setBufferedPosStatusCode(posStatusCode, null);
		logger.logInfo("status refreshed: bufferedPosStatusCode=" + getBufferedPosStatusCode());
		bufferedPosId = buildPosIdFrom(receivedMessage);
		bufferedPosSoftwareVersion = receivedMessage.getStringFieldValue("softwareVersion");
		posInfo.setSoftwareRelease( bufferedPosSoftwareVersion );
		// evidenze POS
		posInfo.setProductCode( receivedMessage.getStringFieldValue( "productCode" ) );
		posInfo.setProductRelease( receivedMessage.getStringFieldValue( "productRelease" ) );
		posInfo.setMatricola( receivedMessage.getStringFieldValue( TlvTags.MATRICOLA_TAG.getFieldName() ) );
		//
		final String CAPABILITIES_BITMAP = "capabilitiesBitmap";
		String sCapabilitiesBitmap = receivedMessage.getStringFieldValue( CAPABILITIES_BITMAP );
		if( TextUtils.isEmpty( sCapabilitiesBitmap ) )
		{
			if( sCapabilitiesBitmap == null )
				logger.logInfo( "receivedMessage.getStringFieldValue(\"capabilitiesBitmap\")  -->  null" );
			else
				if( sCapabilitiesBitmap.isEmpty() )
					logger.logInfo( "sCapabilitiesBitmap.isEmpty()  -->  true" );
			else
				logger.logError( "sCapabilitiesBitmap.length()  -->  " + sCapabilitiesBitmap.length() );
			asyncPosSoftwareUpdateSupported = false;
		}
		else
		{// try to parse capabilities
			logger.logDebug( "receivedMessage.getStringFieldValue(\"capabilitiesBitmap\")  -->  " + sCapabilitiesBitmap );
			// Read as hex into a long. Text that is not hex throws NumberFormatException.
			posInfo.setCapabilitiesBitmap( Long.parseLong( sCapabilitiesBitmap, 16 ) );
			logger.logDebug( "posInfo.getCapabilitiesBitmap()  ==  " + posInfo.getCapabilitiesBitmap() );
			// un qualsiasi bit dal 31 in su abilita l'aggiornamento software asincrono
			if( ( posInfo.getCapabilitiesBitmap() & ~Integer.MAX_VALUE ) != 0 )
				asyncPosSoftwareUpdateSupported = true;
			else
				asyncPosSoftwareUpdateSupported = false;
			logger.logInfo( "asyncPosSoftwareUpdateSupported  ==  " + asyncPosSoftwareUpdateSupported );
		}
	}
	/**
	 * Only the listed codes get their own result. Every other code, including negative ones, maps
	 * to RESULT_TRANSACTION_DENIED.
	 */
	private TransactionResultCode  remapPaxMposResult(int paxMpos)
	{
		TransactionResultCode transResult;
		switch(paxMpos) {
			case 0:
				transResult = TransactionResultCode.RESULT_TRANSACTION_PERFORMED;
				break;
			case 2:
				transResult = TransactionResultCode.RESULT_ABORTED_BY_USER;
				break;
			case 8:
				transResult = TransactionResultCode.RESULT_CLOSURE_ERROR;
				break;
			case 12:
			case 13:
				transResult = TransactionResultCode.RESULT_BANK_HOST_COMMUNICATION_ERROR;
				break;
			case 14:
				transResult = TransactionResultCode.RESULT_HOST_ABORT_AAAA;
				break;
			case 15:
				transResult = TransactionResultCode.RESULT_HOST_ABORT_BBBB;
				break;
			case 16:
				transResult = TransactionResultCode.RESULT_HOST_ABORT_CCCC;
				break;
			case 17:
				transResult = TransactionResultCode.RESULT_MPOS_LOG_FULL;
				break;
			default:
				transResult = TransactionResultCode.RESULT_TRANSACTION_DENIED;
		}
		return transResult;
	}
	private CardInteractionResultCode remapPaxMposCardInteractionResult(int paxMpos)
	{
		CardInteractionResultCode
			cardInteractionResult = CardInteractionResultCode.getValue(paxMpos);
		return cardInteractionResult;
	}
	private DataAcquisitionResultCode remapPaxMposDataAcquisitionResult(int paxMpos)
	{
		DataAcquisitionResultCode
			dataAcquisitionResult = DataAcquisitionResultCode.getValue(paxMpos);
		return dataAcquisitionResult;
	}
	private String replaceCurrencySignWithEuro(String stringThatMightContainCurrencySign)
	{
		// Replaces U+FFFD, the Unicode replacement character, with the euro sign U+20AC.
		return stringThatMightContainCurrencySign.replace("\ufffd", "\u20ac");
	}
	private void sendAckToPos()
	{
		messageToSend = new PaxMessage();
		// Each send builds a fresh messageToSend, so fields from the previous message are never
		// carried over.
		addHeaderDataToMessageToSend( 6 );
		sendMessageToPos();
	}
	private void sendAuthenticationRequestToPos()
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 1 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "token", securityToken );
		sendMessageToPos();
	}
	private void sendCancelTransactionRequestToPos( )
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 48 );
		messageToSend.addStringFieldValue("userId", userID);
		sendMessageToPos();
	}
	final void sendCardRequestRequestToPos(CardInteractionRequest mCardInteractionRequest)
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 34 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "commandCode", mCardInteractionRequest.cardInteractionCommand);
		messageToSend.addStringFieldValue( "apduCommand", mCardInteractionRequest.apduCommands);
		messageToSend.addIntegerFieldValue( "huntingTime", mCardInteractionRequest.huntingTime, 10 );
		messageToSend.addIntegerFieldValue( "magOptions", mCardInteractionRequest.magOptions, 10 );
		// iccOption and ctlsOption are written in hex; the other numeric fields are written in
		// decimal.
		messageToSend.addIntegerFieldValue( "iccOption", mCardInteractionRequest.iccOption, 0x10 );
		messageToSend.addIntegerFieldValue( "ctlsOption", mCardInteractionRequest.ctlsOption, 0x10 );
		messageToSend.addIntegerFieldValue( "samSlot", mCardInteractionRequest.samSlot, 10 );
		// For ATBP the powerOff flag goes out under the field name lastCommand.
		if( "ATBP".equals( mCardInteractionRequest.cardInteractionCommand ) )
			messageToSend.addIntegerFieldValue( "lastCommand", (mCardInteractionRequest.powerOff ? 1 : 0), 10 );
		else
			messageToSend.addIntegerFieldValue( "powerOff", (mCardInteractionRequest.powerOff ? 1 : 0), 10 );
		sendMessageToPos();
	}
	final void sendCloseSessionRequestToPos( String FusionConstellationRepairClosureTransactionId)
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 4 );
		messageToSend.addStringFieldValue( "userId", userID );
		// Always uses the TID of slot 0.
		messageToSend.addStringFieldValue( "terminalId", bufferedTerminalIds[0] );
		messageToSend.addStringFieldValue( "transactionId", FusionConstellationRepairClosureTransactionId);
		sendMessageToPos();
	}
	private void sendConnectionResultToPos(int result)
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 32778 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "result", formatResultString( result ) );
		sendMessageToPos();
	}
}
