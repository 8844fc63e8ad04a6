/*
 * Connects the app to a POS terminal and turns each request into a blocking call. A public
 * operation builds a protocol message, and performOperation sends it, retries until the POS acks
 * it, then waits on operationCompletedCondition for the expected response type. Meanwhile
 * onDataReceived, on the connection's thread, parses incoming bytes, drops repeated counters, acks
 * every message and routes it by type: acks, 0017 end-session status refreshes, Wi-Fi relay
 * requests, software update and image block steps, status notifications and operation responses.
 * The response is stored in operationResponseMessage, and the caller's callback builds a typed
 * result from it. init must run first, since it creates the locks, parser and builder that
 * connectPos, authentication and every operation rely on.
 */
package com.velbelio.mpos.connectionlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.velbelio.mpos.common.Buffer;
import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.PaxMessageBuilder;
import com.velbelio.mpos.paxplugin.PaxMessageParser;
import com.velbelio.mpos.paxplugin.ReceiptFormatter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import util.LogStringBuilder;

// Dispatches messages to the POS terminal and turns its responses into result objects.
/**
 * Turns a terminal response message into typed result objects for payment, pre-authorization,
 * refund, reboot, Wi-Fi and software-update operations. Every builder reads from
 * operationResponseMessage, so that field must hold the response before any builder is called.
 * <p>
 * Builds protocol messages for the POS and sends them over the current device. Every sender
 * replaces the shared messageToSend, adds the header first and the fields after it, then calls
 * sendMessageToPos. The instance is not guarded by a lock, so two sends running at the same time
 * can overwrite each other's message.
 * <p>
 * Routes messages from the POS connection to handlers. It wakes threads waiting on the
 * acknowledge, end-session, operation-completed and update-block conditions, and tracks the state
 * of a software update in progress.
 */
public class MessageDispatcher implements PosPlugin {
    private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");

    private Context context;
    /**
     * Written by the dispatcher thread started in open() with the result of myStream.open, and
     * read by the calling thread once openCondition has woken it or bluetoothConnectionCompleted
     * was already true. It stays false when no stream was created.
     */
    public boolean bluetoothConnectionResult;
    /**
     * Message under construction by whichever send method ran last. Each sender replaces it with a
     * new PaxMessage, adds the header through addHeaderDataToMessageToSend and then its own
     * fields, and sendMessageToPos serializes it. The acks that onDataReceived sends also replace
     * it.
     */
    private PaxMessage messageToSend;
    /**
     * Last message decoded by onDataReceived. The end-session refresh, the status-message builder
     * and the Wi-Fi relay handlers read it directly. Operation responses are instead stored into
     * operationResponseMessage as a new PaxMessage built from it, under operationCompletedLock.
     */
    private PaxMessage receivedMessage;
    /**
     * Per-message counter written into every header and post-incremented there. The first message
     * after init carries 0, the next 1, and so on. It is written with radix 16.
     */
    private int messageCounter;
    /**
     * Counter of the last accepted incoming message; init sets it to -1 so the first message
     * passes. onDataReceived drops a message only when its counter equals this value, so only
     * back-to-back repeats are discarded.
     */
    private int lastReceivedMessageCounter;
    /**
     * Sent as userId in most requests and, together with securityToken, in the authentication
     * request. init resets both to empty strings, so setUserID and setSecurityToken must be called
     * after init and before connectPos.
     */
    private String userID;
    private String securityToken;

    // Connessione al POS
    private ICommDevice myStream = null;
    /**
     * Relay for the TCP traffic the POS asks for with messages A, B, C and D. It can be replaced
     * through setWlan.
     */
    private Wlan wlan = new Wlan();
    /**
     * Response that the waiting caller and every build method read. onDataReceived assigns it
     * while holding operationCompletedLock and then signals operationCompletedCondition. A builder
     * called from an onResponse callback therefore sees the message that woke performOperation.
     */
    private PaxMessage operationResponseMessage;
    /**
     * The caller holds this lock for the whole of performOperation or performDownloadOperation.
     * Awaiting operationCompletedCondition releases it, and that is the only window in which
     * onDataReceived can store a response and signal. The connection-drop callback also takes it
     * to signal the same condition.
     */
    private Lock operationCompletedLock;
    private Condition operationCompletedCondition;
    /**
     * True while a caller is inside the wait loop of performOperation or performDownloadOperation.
     * onDataReceived reads it to tell an unsolicited receipt, which becomes a service-operation
     * receipt, from a response a caller is waiting for.
     */
    private boolean operationInProgress;
    /**
     * Hand-off from the dispatcher thread to open(). The thread sets bluetoothConnectionCompleted
     * and signals under this lock, and open() checks the flag under the same lock before awaiting,
     * so a signal sent before the wait starts is not lost.
     */
    private Lock openLock;
    private Condition openCondition;
    // Per gestire il PosStatusCode
    private ReentrantLock bufferedPosStatusCodeLock = new ReentrantLock();
    /**
     * Overall POS state, read and written only through getBufferedPosStatusCode and
     * setBufferedPosStatusCode under bufferedPosStatusCodeLock. init starts it at
     * POS_STATUS_DISCONNECTED. The 0017 refresh, performOperation, startAutomaticOperation,
     * posSoftwareUpdate, disconnectPos, the drop callback and a failed authentication change it.
     */
    private PosStatusCode bufferedPosStatusCode;
    /**
     * Status of each of the five terminal slots, indexed 0 to 4. It is set from the GTn status
     * fields of the end-session message and guarded by bufferedGtStatusCodeLock.
     */
    private PosStatusCode[] bufferedGtStatusCodes;
    private Lock bufferedGtStatusCodeLock;
    /**
     * Five abilitation bitmaps, one per terminal slot, refreshed from the GTnTIDAbilitation fields
     * of each end-session message through setBufferedTIDAbilitationCode.
     */
    private long[] bufferedTIDAbilitationCodes = new long[] {0, 0, 0, 0, 0};
    private Lock bufferedTIDAbilitationCodeLock;
    /**
     * Terminal ids of the five slots, taken from the end-session message. Slot 0 is the default:
     * it fills the terminalId of close-session, totals and reverse requests, of every placeholder
     * result, and of any result whose response has an empty terminalId. dll overwrites it with its
     * pos argument.
     */
    private String[] bufferedTerminalIds;
    /**
     * Set from the end-session message as the text MPAY- followed by the POS serial number, and
     * copied into every placeholder result.
     */
    private String bufferedPosId;
    private String bufferedPosSoftwareVersion;
    private String posSerialNumber;
    /**
     * True when the end-session capabilities bitmap has any bit from 31 upward set. False when the
     * bitmap is empty or absent.
     */
    private boolean asyncPosSoftwareUpdateSupported;
    // Per gestire il PosWifiOpReqResult
    private PosWifiOpReqResult posWifiOpReqResult;
    // Per gestire l'aggiornamento del software del POS asincrono
    private long posSoftwareUpdateRunning;
    /**
     * When true, sendNextUpdateKitFileDataBlock returns without reading or sending. It is set by a
     * user pause, by performOperation pausing an asynchronous update, by disconnectPos and by a
     * connection drop. It is cleared by resumePosSoftwareUpdate, by the automatic resume after
     * 0017, and by endPosSoftwareUpdate.
     */
    private boolean posSoftwareUpdatePaused;
    /**
     * Tells a user pause from an automatic one. resumePosSoftwareUpdate acts only when it is true,
     * while the 0017 resume and the 8014 signal act only when it is false.
     */
    private boolean posSoftwareUpdatePausedByUser;
    /**
     * Taken before an update or image block is sent and released by the 8014 handler when the POS
     * answers it. It is taken again around the start-update request until the 8015 answer releases
     * it. performOperation also takes it before pausing an asynchronous update.
     */
    private Lock posSoftwareUpdateBlockLock;
    private Condition posSoftwareUpdateBlockCondition;
    /**
     * Outcome handed from endPosSoftwareUpdate to the waiting posSoftwareUpdate. It is set to
     * FAILED before each prepare request, so a wait that ends without an explicit result reports
     * failure.
     */
    PosSoftwareUpdateResultCode posSoftwareUpdateResultCode;
    // Runs work on the thread that handles the POS messages
    private Handler dispatcherThreadHandler;


    /**
     * The parser buffers bytes across reads, so a message split over several packets is decoded
     * once all its bytes have arrived. The builder turns messageToSend into the raw bytes sent to
     * the POS. init creates both.
     */
    private PaxMessageParser paxMessageParser;
    private PaxMessageBuilder paxMessageBuilder;

    // Output listener
    private MyCustomObjectListener listener;

    // Oggetto per memorizzare le informazioni del POS
    private PosInfo posInfo;

    // Oggetto per memorizzare le informazioni sull'ultima transazione effettuata dall'ultima sessione
    private TransactionResult lastTransactionResult;

    // Per gestire un payment
    private int bufferedAmount;
    /**
     * Like the other result fields below, written by one of the callbacks passed to
     * performOperation on the calling thread. The public method returns it once performOperation
     * has come back.
     */
    private PaymentResult paymentResult;

    // Per gestire un preauthorization
    private PreAuthorizationResult preAuthorizationResult;

    // Per gestire un refund
    private RefundResult refundResult;

    // Per gestire uno storno
    private ReversalResult reversalResult;

    // Per gestire le info di uno storno
    private ReversalInfoResult reversalInfoResult;

    // Per gestire un reboot
    private RebootResult rebootResult;

    // Per gestire una imgShowOnPos
    private ImgShowOnPosResult imgShowOnPosResult;

    // Per gestire un customCardreadingResult
    private CustomCardReadingResult customCardReadingResult;

    // Per gestire un cardInteractionResult
    private CardInteractionResult cardInteractionResult;

    // Per gestire una dataAcquisitionResponse
    private DataAcquisitionResponse dataAcquisitionResponse;

    // Per gestire un closeSession
    private CloseSessionResult closeSessionResult;

    // Per gestire un resetTotals
    private TotalResetResult totalResetResult;

    // Per gestire un getTotals
    private TotalsResult totalsResult;

    // Per gestire un messaggio di stato
    private StatusMessageResult statusMessageResult;

    // Per gestire uno sendFileToTerminal
    private FileSendRequest fileSendRequest;
    private SendFileToTerminalResult sendFileToTerminalResult;

    // Per gestire l'operationResponse al request di autenticazione
    private Lock requestAcknowledgedLock;
    /**
     * Signalled by onDataReceived for every message of type 6. sendMessageAndWaitForAcknowledge
     * awaits it after each send.
     */
    private Condition requestAcknowledgedCondition;
    /**
     * Set only by the response callback of authentication(). It stays false on timeout, on a busy
     * POS or on a dropped connection.
     */
    private boolean authenticationCompleted;

    /**
     * Pairs a waiting caller with the end-session message 0017. A thread that awaits
     * endSessionCondition must hold this lock. When 0017 arrives, the dispatcher thread takes the
     * lock through endSessionLockSingleLock, which blocks until the waiter's await releases it. It
     * then refreshes the status, signals and unlocks.
     */
    private ReentrantLock endSessionLock;
    private Condition endSessionCondition;
    // Per gestire le chiamate a DLL
    private DllResult dllResult;

    // Per gestire le service operation
    boolean serviceOperationInProgress;
    /**
     * Last receipt that arrived outside a caller's request. getServiceOperationReceipt hands it
     * out once and clears serviceOperationReceiptPresent, so a second call returns null until
     * another receipt arrives.
     */
    private ServiceOperationReceipt serviceOperationReceipt;
    private boolean serviceOperationReceiptPresent;

    // Per gestire un ImgShowOnPos
    private boolean bImgShowOnPos = false;
    /**
     * Action code of the last image request; it is 1 until sendImgShowOnPosRequestToPos stores the
     * caller's value. Only 0 makes a positive 8020 start the block transfer of the image.
     */
    private int iCodeAction = 1;
    private Condition imageShowCondition;
    /**
     * posSoftwareUpdate waits on posSoftwareUpdateCondition under this lock, and
     * endPosSoftwareUpdate signals it under the same lock.
     */
    private Lock posSoftwareUpdateLock;
    private Condition posSoftwareUpdateCondition;
    ImgShowResultCode imageShowResultCode;
    // Per gestire un bluetooth connection
    public boolean bluetoothConnectionCompleted;
    /**
     * Cleared at the start of every performOperation. onBluetoothConnectionDropped sets it before
     * signalling operationCompletedCondition, so the woken caller runs its timeout callback
     * instead of reading a stale response.
     */
    private boolean bluetoothConnectionDroppedDuringOperation;
    /**
     * Last connection-layer error. It is SUCCESS after init and after connectPos starts. It
     * becomes CONNECTION_ERROR_AUTHENTICATION_FAILED when the authentication request gets no ack,
     * times out, meets a dropped link or receives a different message type. getConnectionErrorCode
     * combines it with the stream's own code.
     */
    private ConnectionErrorCode connectionLayerError;

    // Per gestire un update kit
    private InputStream updateKitFileInputStream;
    private long updateKitFileLength;
    /**
     * Offset in bytes of the next block. Each sent block advances it by its length, and
     * posSoftwareUpdate resets it to 0 when it ends.
     */
    private long storageOffset = 0;
    private long swUpdateOptions = 0;
    /**
     * Progress from 0 to 100, computed as storageOffset * 100 / updateKitFileLength after each
     * block and read by posSoftwareUpdatePercentage.
     */
    int updatePercentage = 0;
    /**
     * 0 while more blocks follow. It becomes 1 once the block that reaches the end of the data has
     * been read, and is sent to the POS as lastFileDataBlockFlag.
     */
    int lastUpdateKitFileDataBlock;

    ArrayList<PaxMessage> operationResponseAcquirerStructList;
    /**
     * Set by connectPos from its argument, whose runtime type must be PaxD200DeviceIdentifier;
     * otherwise the cast throws ClassCastException.
     */
    PaxD200DeviceIdentifier deviceIdentifier;


    /**
     * Carries a transaction id into the callbacks of an operation. buildTransactionIdFrom uses it
     * when the response has an empty transactionId, and the placeholder builders copy it
     * unchanged.
     */
    final class StringHolder {
        String transactionId;
    }

    /**
     * Adds the four header fields every outgoing message starts with. It must run right after
     * messageToSend is replaced and before any other field is added. messageType and
     * messageCounter are written with radix 16, and the counter advances on every call, resends
     * included.
     */
    private void addHeaderDataToMessageToSend(int messageType) {
        // Header
        messageToSend.addIntegerFieldValue("messageType", messageType, 16);
        messageToSend.addIntegerFieldValue("messageCounter", messageCounter++, 16);
        messageToSend.addStringFieldValue("mobileDeviceId", "00000000000000000000000000000000");
        messageToSend.addStringFieldValue("dongleSerialNumber", "00000000");
    }

    // Costruttore
    public MessageDispatcher(Context applicationContext) {
        // Only stores the context for the device classes built in connectPos. init must still be
        // called to create the locks, parser and builder before any other method is used.
        context = applicationContext;
    }

    /**
     * authentication
     *
     * Performs the authentication procedure on the POS
     *
     */
    private boolean authentication() {
        // Sends the authentication request and waits up to 5 seconds for the 8001 answer through
        // the eight-argument performOperation. Because the operation is named authentication,
        // performOperation lets it run while the status is DISCONNECTED or UNAUTHORIZED. On a
        // missing ack, a timeout or a dropped link, connectionLayerError becomes
        // CONNECTION_ERROR_AUTHENTICATION_FAILED and false is returned.
        Runnable sendRequest = new Runnable() {
            @Override
            public void run() {
                sendAuthenticationRequestToPos();
            }
        };

        // Passed in the position that the eight-argument overload forwards as the response
        // callback, so it runs only once a message of type 8001 has arrived.
        Runnable markCompleted = new Runnable() {
            @Override
            public void run() {
                authenticationCompleted = true;
            }
        };

        Runnable failure = new OperationFailureRunnable();
        Runnable abort = new OperationAbortRunnable();

        // Reset before each attempt, so a true left over from an earlier connection cannot be
        // returned when this attempt fails.
        authenticationCompleted = false;
        performOperation("authentication",
                "8001",
                sendRequest,
                markCompleted,
                failure,
                abort,
                5,
                true
        );

        // Return result
        return authenticationCompleted;
    }

    /**
     * Reads the numeric fields of the 8022 response with radix 10 and copies the string fields as
     * they are. cardPresent becomes true only when its value is exactly 1.
     */
    private CardInteractionResult buildCardInteractionResult(CardInteractionResultCode code) {
        CardInteractionResult cardInteractionResult = new CardInteractionResult();

        // parsed from POS response
        cardInteractionResult.setCardInteractionCommand(operationResponseMessage.getStringFieldValue("commandCode"));
        cardInteractionResult.setResultCode(CardInteractionResultCode.getValue(operationResponseMessage.getIntegerFieldValue("resultCode", 10)));
        cardInteractionResult.setCardPresent((operationResponseMessage.getIntegerFieldValue("cardPresent", 10)) == 1);
        cardInteractionResult.setTrack1Lenght(operationResponseMessage.getIntegerFieldValue("track1Lenght", 10));
        cardInteractionResult.setTrack1Data(operationResponseMessage.getStringFieldValue("track1Data"));
        cardInteractionResult.setTrack2Lenght(operationResponseMessage.getIntegerFieldValue("track2Lenght", 10));
        cardInteractionResult.setTrack2Data(operationResponseMessage.getStringFieldValue("track2Data"));
        cardInteractionResult.setTrack3Lenght(operationResponseMessage.getIntegerFieldValue("track3Lenght", 10));
        cardInteractionResult.setTrack3Data(operationResponseMessage.getStringFieldValue("track3Data"));


        // The card-type fields are single characters: the first character of the field is used,
        // and '0' stands in when the field is empty.
        if (operationResponseMessage.getStringFieldValue("iccCardType").length() > 0)
            cardInteractionResult.setIccCardType(operationResponseMessage.getStringFieldValue("iccCardType").charAt(0));
        else    // campo vuoto
            cardInteractionResult.setIccCardType('0');

        if (operationResponseMessage.getStringFieldValue("clessCardType").length() > 0)
            cardInteractionResult.setClessCardType(operationResponseMessage.getStringFieldValue("clessCardType").charAt(0));
        else    // campo vuoto
            cardInteractionResult.setClessCardType('0');

        cardInteractionResult.setAtrLength(operationResponseMessage.getIntegerFieldValue("atrLength", 10));
        cardInteractionResult.setAtr(operationResponseMessage.getStringFieldValue("atr"));

        cardInteractionResult.setCancelledCommand(operationResponseMessage.getStringFieldValue("cancelledCommand"));
        cardInteractionResult.setResponse(operationResponseMessage.getStringFieldValue("response"));
        cardInteractionResult.setResponseLegacy(operationResponseMessage.getStringFieldValue("responseLegacy"));


        // Return result
        return cardInteractionResult;
    }

    /**
     * Fills the common fields from the 8004 response, then the totals. Remote totals are read only
     * when the result is RESULT_TRANSACTION_PERFORMED. When the totals result is 0 the remote
     * totals are copied into the local ones, and when it is 1 the local totals field is read. Any
     * other value leaves the local totals unset.
     */
    private CloseSessionResult buildCloseSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        CloseSessionResult closeSessionResult = new CloseSessionResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(closeSessionResult, transactionResultCode, transactionDataHolder);

        // parsed from POS response
        if (closeSessionResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
            closeSessionResult.setRemoteTotals(operationResponseMessage.getStringFieldValue(TlvTags.TOTALS_REMOTE_TAG.getFieldName()));
        }

        closeSessionResult.setCloseSessionResult(operationResponseMessage.getIntegerFieldValue(TlvTags.TOTALS_RESULT_TAG.getFieldName(), 10));    // 0: totali remoti, 1 : totali locali

        if (closeSessionResult.getCloseSessionResult() == 0)
            closeSessionResult.setLocalTotals(closeSessionResult.getRemoteTotals());
        else if (closeSessionResult.getCloseSessionResult() == 1)
            closeSessionResult.setLocalTotals(operationResponseMessage.getStringFieldValue(TlvTags.TOTALS_LOCAL_TAG.getFieldName()));

        // Applico il Receipt
        buildReceiptFor(closeSessionResult, true);

        // Return result
        return closeSessionResult;
    }

    /**
     * A performed custom card reading is downgraded to RESULT_TRANSACTION_DENIED unless
     * paymentResult is 1. The track selection and track data are read whatever the result.
     */
    private CustomCardReadingResult buildCustomCardReadingResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        CustomCardReadingResult customCardReadingResult = new CustomCardReadingResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(customCardReadingResult, transactionResultCode, transactionDataHolder);

        // parsed from POS response
        if (customCardReadingResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
            if (operationResponseMessage.getIntegerFieldValue("paymentResult", 10) != 1)
                customCardReadingResult.setTransactionResult(TransactionResultCode.RESULT_TRANSACTION_DENIED);
        }
        customCardReadingResult.setResultTrackToRead(operationResponseMessage.getIntegerFieldValue("resultTrackToRead", 10));
        customCardReadingResult.setTrackData(operationResponseMessage.getStringFieldValue("trackData"));


        // Applico il Receipt
        buildReceiptFor(customCardReadingResult, true);

        // Return result
        return customCardReadingResult;
    }

    /**
     * actionValue is read with radix 16, matching how sendDataAcquisitionRequestToPos writes it;
     * result and dataFormat are read with radix 10.
     */
    private DataAcquisitionResponse buildDataAcquisitionResponse(DataAcquisitionResultCode dataAcquisitionResultCode) {
        DataAcquisitionResponse dataAcquisitionResponse = new DataAcquisitionResponse();
        // Build dataAcquisitionResponse
        dataAcquisitionResponse.setData(operationResponseMessage.getStringFieldValue("data"));
        dataAcquisitionResponse.setActionValue(operationResponseMessage.getIntegerFieldValue("actionValue", 16));
        dataAcquisitionResponse.setResult(operationResponseMessage.getIntegerFieldValue("result", 10));
        dataAcquisitionResponse.setDataFormat(DataAcquisitionFormatCode.getValue(operationResponseMessage.getIntegerFieldValue("dataFormat", 10)));
        // Return result
        return dataAcquisitionResponse;
    }

    /**
     * Uses the POS date and time when both are non-empty and neither is 000000; the six-character
     * date is extended by prefixing 20. If either is missing or zero, both come from the current
     * local date and time, so the result never mixes POS and local values.
     */
    private void buildDateTimeForTransactionResult(TransactionResult transactionResult)
    {
        logger.logInfo(">>> buildDateTimeForTransactionResult(...)");

        String pospreDate = operationResponseMessage.getStringFieldValue("transactionDate");
        String posTime = operationResponseMessage.getStringFieldValue("transactionTime");

        if ((pospreDate.length() > 0) && (posTime.length() > 0) &&
                (!pospreDate.equals("000000")) && (!posTime.equals("000000"))) {
            // Compongo la date anteponendo il secolo
            transactionResult.setTransactionDate("20" + pospreDate);
            transactionResult.setTransactionTime(posTime);
        } else {
            logger.logInfo("date and time not present: insert local time in TransactionResult");

            // Data e ora locali correnti
            TransactionDate currentDate = new TransactionDate();
            transactionResult.setTransactionDate(currentDate.getMessageDate());
            transactionResult.setTransactionTime(currentDate.getMessageTime());
        }

        logger.logInfo("result.getTransactionDate()  -->  " + transactionResult.getTransactionDate());
        logger.logInfo("result.getTransactionTime()  -->  " + transactionResult.getTransactionTime());
    }

    /**
     * Builds the 8003 result from the common fields, the result message, the acquirer list, the
     * function code read with radix 16, and a receipt not meant for print. For OPERATION_TYPE_DLL
     * results whose STAN is 000000, the STAN is then looked for in the receipt rows.
     */
    private DllResult buildDllResult(TransactionResultCode dllResultCode, StringHolder transactionDataHolder)
    {
        logger.logInfo(">>> buildDllResult(...)");

        DllResult dllResult = new DllResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(dllResult, dllResultCode, transactionDataHolder);


        // parsed from POS response
        dllResult.setResultMessage(operationResponseMessage.getStringFieldValue("resultMsg"));
        // The list is stored only when parsing produced at least one acquirer; an empty list
        // leaves the result's acquirer list as DllResult creates it.
        ArrayList<AcquirerInfo> acquirerList = parseAcquirerListField(operationResponseMessage.getStringFieldValue("acquirerList"));
        if (acquirerList != null)
        {
            // Check the acquirerList
            if (acquirerList.size() > 0)
            {
                dllResult.setAquirerList(acquirerList);
            }
            else
                logger.logInfo("(acquirerList.size() <= 0)");
        }
        else
            logger.logInfo("(acquirerList == null)");

        dllResult.setFunctionCode(operationResponseMessage.getIntegerFieldValue("funcCode", 16));


        // Applico il Receipt
        buildReceiptFor(dllResult, false);

        // Se lo STAN non e' valorizzato, lo cerco nelle righe dello scontrino
        if (dllResult.getOperationType() == OperationType.OPERATION_TYPE_DLL) {

            // Lettura lista receipt
            if (dllResult.getStan().equals("000000")) {
                String formStan = null;
                int riga = 0;

                if (dllResult.getReceipt() != null) {

                    Receipt x = dllResult.getReceipt();
                    riga = 1;
                    boolean foundit = false;

                    // The scan starts at row number 1 and ends at the first row whose text
                    // contains "STAN", the last row included. The row counter advances only on
                    // rows that do not match, so a match exits through foundit.
                    while ((riga <= x.getNumReceiptRows()) && (!foundit)) {
                        ReceiptRow recRow = x.getReceiptRowByRowNumber(riga);

                        // Explore the row and find the correct STAN value.
                        if (recRow.getText().contains("STAN")) {
                            foundit = true;
                            String transactionString;
                            {
                                // Takes the six characters that follow 'STAN '. For a row 'TERM 12
                                // STAN 004521 OK', transactionString starts at 'STAN 004521 OK',
                                // and characters 5 to 10 give 004521.
                                int index = recRow.getText().indexOf("STAN ");
                                transactionString = recRow.getText().substring(index);
                                // Il valore segue "STAN " all'inizio di transactionString
                                int valueIndex = 5;
                                formStan = transactionString.substring(valueIndex, valueIndex + 6);
                            }

                        } else {
                            riga++;
                        } // endif

                    } // while

                    if (formStan != null) {

                        try {
                            // A value that does not parse as a number is ignored, so the STAN
                            // stays 000000.
                            Long.parseLong(formStan); // Do not store the value but just to verify if its a valid number
                            dllResult.setStan(formStan);

                        } catch (NumberFormatException NFE) {
                            // Valid reading but no valid number.
                        } // end try/catch

                    } // endif
                } // endif
            } // endif
        } // endif



        // Return result
        return dllResult;
    }

    /**
     * Result is 0 when the image was shown, with imgID read with radix 8 and codeAction with radix
     * 2, and 1 otherwise. The placeholder variant uses -1, so a missing answer can be told from a
     * POS answer.
     */
    private ImgShowOnPosResult buildImgShowOnPosSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        ImgShowOnPosResult imgShowOnPosResult = new ImgShowOnPosResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(imgShowOnPosResult, transactionResultCode, transactionDataHolder);

        if (imgShowOnPosResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
            imgShowOnPosResult.setResult(0);
            // parsed from POS response
            imgShowOnPosResult.setImgID(operationResponseMessage.getIntegerFieldValue("imgID", 8));
            imgShowOnPosResult.setCodeAction(operationResponseMessage.getIntegerFieldValue("codeAction", 2));
        } else {
            imgShowOnPosResult.setResult(1);
        }

        // Return result
        return imgShowOnPosResult;
    }

    private CardInteractionResult buildNullCardInteractionResult(CardInteractionResultCode transactionResultCode) {
        logger.logInfo(">>> buildNullCardInteractionResult(...)");



        // Create cardInteractionResult object
        CardInteractionResult cardInteractionResult = new CardInteractionResult();
        buildNullCardInteractionResult(cardInteractionResult, transactionResultCode);

        // Return result
        return cardInteractionResult;
    }

    /**
     * Placeholder result used on timeout or a busy POS: common fields from
     * buildNullTransactionResult and empty remote totals.
     */
    private CloseSessionResult buildNullCloseSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty CloseSessionResult object
        CloseSessionResult closeSessionResult = new CloseSessionResult();

        // Fill data fields
        buildNullTransactionResult(closeSessionResult, transactionResultCode, transactionDataHolder);

        closeSessionResult.setRemoteTotals("");

        // Return result
        return closeSessionResult;
    }

    /**
     * Placeholder with track selection 1 and empty track data.
     */
    private CustomCardReadingResult buildNullCustomCardReadingResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty CustomCardReadingResult object
        CustomCardReadingResult customCardReadingResult = new CustomCardReadingResult();

        // Fill data fields
        buildNullTransactionResult(customCardReadingResult, transactionResultCode, transactionDataHolder);

        customCardReadingResult.setResultTrackToRead(1);
        customCardReadingResult.setTrackData("");

        // Return result
        return customCardReadingResult;
    }

    private DataAcquisitionResponse buildNullDataAcquisitionResponse(DataAcquisitionResultCode resultCode) {
        logger.logInfo(">>> buildNullDataAcquisitionResponse(...)");

        DataAcquisitionResponse dataAcquisitionResponse = new DataAcquisitionResponse();
        buildNullDataAcquisitionResult(dataAcquisitionResponse, resultCode);

        // Return result
        return dataAcquisitionResponse;
    }

    private void buildNullDataAcquisitionResult(DataAcquisitionResponse dataAcquisitionResponse, DataAcquisitionResultCode resultCode)
    {
        logger.logInfo(">>> buildNullDataAcquisitionResult(...)");

        TransactionDate currentDate = new TransactionDate();
    }

    /**
     * Placeholder with an empty result message, a null acquirer list and function code 0.
     */
    private DllResult buildNullDllResult(TransactionResultCode dllResultCode, StringHolder transactionDataHolder) {
        logger.logInfo(">>> buildNullDllResult(...)");

        // Create an empty DllResult object
        DllResult dllResult = new DllResult();

        // Fill data fields
        buildNullTransactionResult(dllResult, dllResultCode, transactionDataHolder);

        dllResult.setResultMessage("");
        dllResult.setAquirerList(null);
        dllResult.setFunctionCode(0);

        // Return result
        return dllResult;
    }

    /**
     * Result -1 marks that no POS answer was received, against 0 or 1 from a real answer.
     */
    private ImgShowOnPosResult buildNullImgShowOnPosSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty ImgShowOnPosResult object
        ImgShowOnPosResult imgShowOnPosResult = new ImgShowOnPosResult();

        // Fill data fields
        buildNullTransactionResult(imgShowOnPosResult, transactionResultCode, transactionDataHolder);

        imgShowOnPosResult.setImgID(0);
        imgShowOnPosResult.setResult(-1);

        // Return result
        return imgShowOnPosResult;
    }

    /**
     * Placeholder for a payment that got no answer. The amount echoes bufferedAmount, which
     * payment stores from the request; card, technology, acquirer, approval and merchant fields
     * take fixed defaults.
     */
    private PaymentResult buildNullPaymentResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        logger.logInfo(">>> buildNullPaymentResult(...)");

        // Create an empty PaymentResult object
        PaymentResult paymentResult = new PaymentResult();

        // Fill data fields
        buildNullTransactionResult(paymentResult, transactionResultCode, transactionDataHolder);

        paymentResult.setAmount(bufferedAmount);
        paymentResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
        paymentResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
        paymentResult.setAcquirerId("00000000000");
        paymentResult.setAcquirerName("");
        paymentResult.setApprovalCode("000000");
        paymentResult.setMerchantId("000000000000000");
        paymentResult.setPosMessage("");

        // Return result
        return paymentResult;
    }

    /**
     * Maps the caller's request value 1, 2, 4 or 8 to scan, connect, disconnect or status, the
     * same values sendPosWifiOperationRequestToPos accepts; any other value gives
     * POS_WIFI_UNDEF_OP_REQ. The result code is set to RESULT_POS_ERROR, the current access point
     * to null, and any existing list is cleared.
     */
    private PosWifiOpReqResult buildNullPosWifiOpReqResult(TransactionResultCode transactionResultCode, int requestCode) {
        // Create a PosWifiOpReqResult object
        PosWifiOpReqResult posWifiOpReqResult = new PosWifiOpReqResult();

        // Fill data fields
        posWifiOpReqResult.setResult(TransactionResultCode.RESULT_POS_ERROR);
        if(requestCode == 0x0001)   {
            posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_SCAN_OP_REQ);
        }
        else if(requestCode == 0x0002)   {
            posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_CONN_OP_REQ);
        }
        else if(requestCode == 0x0004)   {
            posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_DISCONN_OP_REQ);
        }
        else if(requestCode == 0x0008)   {
            posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_STATUS_OP_REQ);
        }
        else    {
            posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_UNDEF_OP_REQ);
        }
        posWifiOpReqResult.setPosWifiAPcurr(null);
        if(posWifiOpReqResult.getPosWifiAPList() != null)   {
            posWifiOpReqResult.getPosWifiAPList().clear();
        }

        // Return result
        return posWifiOpReqResult;
    }

    /**
     * Same defaults as the payment placeholder, plus optype -1 and empty pre-authorization code
     * and additional data.
     */
    private PreAuthorizationResult buildNullPreAuthorizationResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        // Create an empty PreAuthorizationResult object
        PreAuthorizationResult preAuthorizationResult = new PreAuthorizationResult();

        // Fill data fields
        buildNullTransactionResult(preAuthorizationResult, transactionResultCode, transactionDataHolder);

        preAuthorizationResult.setAmount(bufferedAmount);
        preAuthorizationResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
        preAuthorizationResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
        preAuthorizationResult.setAcquirerId("00000000000");
        preAuthorizationResult.setAcquirerName("");
        preAuthorizationResult.setApprovalCode("000000");
        preAuthorizationResult.setMerchantId("000000000000000");
        preAuthorizationResult.setPosMessage("");

        preAuthorizationResult.setOptype(-1);
        preAuthorizationResult.setPreauth_code("");
        preAuthorizationResult.setAddData("");

        // Return result
        return preAuthorizationResult;
    }

    /**
     * Result -1, against 0 or 1 when the POS answers.
     */
    private RebootResult buildNullRebootSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty RebootResult object
        RebootResult rebootResult = new RebootResult();

        // Fill data fields
        buildNullTransactionResult(rebootResult, transactionResultCode, transactionDataHolder);

        rebootResult.setResult(-1);

        // Return result
        return rebootResult;
    }

    /**
     * Same defaults as the payment placeholder, with the amount taken from bufferedAmount as set
     * by refund.
     */
    private RefundResult buildNullRefundResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        // Create an empty RefundResult object
        RefundResult refundResult = new RefundResult();

        // Fill data fields
        buildNullTransactionResult(refundResult, transactionResultCode, transactionDataHolder);

        refundResult.setAmount(bufferedAmount);
        refundResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
        refundResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
        refundResult.setAcquirerId("00000000000");
        refundResult.setAcquirerName("");
        refundResult.setApprovalCode("000000");
        refundResult.setMerchantId("000000000000000");
        refundResult.setPosMessage("");

        // Return result
        return refundResult;
    }

    /**
     * Placeholder with RESULT_POS_ERROR and empty or zero fields; the code passed in is only
     * written to the log.
     */
    private ReversalInfoResult buildNullReversalInfoReqResult(TransactionResultCode reversalInfoResultCode) {
        logger.logInfo("Access Method Log:  buildNullReversalInfoReqResult ( " +  reversalInfoResultCode + " )");




        // Create a ReversalInfoResult object
        ReversalInfoResult reversalInfoResult = new ReversalInfoResult();

        reversalInfoResult.setTransactionResult(TransactionResultCode.RESULT_POS_ERROR);

        // Fill data fields
        reversalInfoResult.setTerminalId("");
        reversalInfoResult.setTransactionDate("");
        reversalInfoResult.setTransactionTime("");
        reversalInfoResult.setAmount(0);
        reversalInfoResult.setEmvApplicationId("");
        reversalInfoResult.setStan("");


        // Return result
        return reversalInfoResult;
    }

    /**
     * Same card, technology, acquirer and approval defaults as the payment placeholder, without a
     * POS message.
     */
    private ReversalResult buildNullReversalResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        // Create an empty ReversalResult object
        ReversalResult reversalResult = new ReversalResult();

        // Fill data fields
        buildNullTransactionResult(reversalResult, transactionResultCode, transactionDataHolder);

        reversalResult.setAmount(bufferedAmount);
        reversalResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
        reversalResult.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
        reversalResult.setAcquirerId("00000000000");
        reversalResult.setAcquirerName("");
        reversalResult.setApprovalCode("000000");
        reversalResult.setMerchantId("000000000000000");

        // Return result
        return reversalResult;
    }

    /**
     * Result -1 marks that no POS answer was received.
     */
    private TotalResetResult buildNullTotalResetResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty TotalResetResult object
        TotalResetResult totalResetResult = new TotalResetResult();

        // Fill data fields
        buildNullTransactionResult(totalResetResult, transactionResultCode, transactionDataHolder);

        totalResetResult.setResult(-1);

        // Return result
        return totalResetResult;
    }

    /**
     * optype -1 marks that no POS answer was received.
     */
    private TotalsResult buildNullTotalsSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty TotalsResult object
        TotalsResult totalsResult = new TotalsResult();

        // Fill data fields
        buildNullTransactionResult(totalsResult, transactionResultCode, transactionDataHolder);

        totalsResult.setOptype(-1);

        // Return result
        return totalsResult;
    }


	
	/**
	 * Common fields of every placeholder: the buffered POS id and slot-0 terminal id, the holder's
	 * transaction id, the given result code, the current local date and time, STAN 000000, no
	 * receipt, online id 0, a fully masked PAN, and an empty AID and action code.
	 * bufferedTerminalIds must already exist, so init must have run.
	 */
	private void buildNullTransactionResult
		(TransactionResult transactionResult, TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {		
		
		logger.logInfo(">>> buildNullTransactionResult(...)");
		
		// build the transaction specific date and time
		TransactionDate transactionDate = new TransactionDate();
		
		// set the POS id
		transactionResult.setPosId(bufferedPosId);
		logger.logInfo(LogStringBuilder.start("result.getPosId()  -->  ").append(transactionResult.getPosId()).toString());
		
		// set the terminal id of the transaction
		transactionResult.setTerminalId(bufferedTerminalIds[0]);
		logger.logInfo(LogStringBuilder.start("result.getTerminalId()  -->  ").append(transactionResult.getTerminalId()).toString());
		
		// set the transaction id
		transactionResult.setTransactionId(transactionIdHolder.transactionId);
		logger.logInfo(LogStringBuilder.start("result.getTransactionId()  -->  ").append(transactionResult.getTransactionId()).toString());
		
		// set the transaction result code
		transactionResult.setTransactionResult(transactionResultCode);		
		logger.logInfo(LogStringBuilder.start("result.getTransactionResult()  -->  ").append(transactionResult.getTransactionResult()).toString());
		
		// set the transaction specific date and time
		transactionResult.setTransactionDate(transactionDate.getMessageDate());
		transactionResult.setTransactionTime(transactionDate.getMessageTime());
		
		// set the transaction STAN
		transactionResult.setStan("000000");
		logger.logInfo(LogStringBuilder.start("result.getStan()  -->  ").append(transactionResult.getStan()).toString());
		
		transactionResult.setReceipt(null);
		
		// set the transaction ID Online
		transactionResult.setIdOnline(0);
		logger.logInfo(LogStringBuilder.start("result.getIdOnline()  -->  ").append(transactionResult.getIdOnline()).toString());
		
		// set the transaction PAN
		transactionResult.setPan("************0000");
		logger.logInfo(LogStringBuilder.start("result.getPan()  -->  ").append(transactionResult.getPan()).toString());
		
		transactionResult.setEmvApplicationId("");
		logger.logInfo(LogStringBuilder.start("result.getEmvApplicationId()  -->  ").append(transactionResult.getEmvApplicationId()).toString());
		
		// set the transaction Action Code
		transactionResult.setActionCode("");
		logger.logInfo(LogStringBuilder.start("result.getActionCode()  -->  ").append(transactionResult.getActionCode()).toString());
	}
	
	
	/**
	 * Same placeholder as buildNullImgShowOnPosSessionResult: common fields plus result -1.
	 */
	private ImgShowOnPosResult buildNullimgShowOnPosSessionResult
	(TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {
	
	ImgShowOnPosResult result = new ImgShowOnPosResult();	
	
	// fill the common transaction fields with default values
	buildNullTransactionResult(result, transactionResultCode, transactionIdHolder);
			
	// set the result code
	result.setResult(-1);
	
	return result;
	}
	
	
	/**
	 * Builds the 8005 result. A performed transaction is downgraded to DENIED unless paymentResult
	 * is 1. technologyType is read with radix 16: for 4800, the 0x0800 bit gives
	 * CARD_TYPE_PAGOBANCOMAT and the 0x4000 bit gives contact chip. With none of 0x8000, 0x4000 or
	 * 0x2000 set, the technology is null.
	 */
	private PaymentResult buildPaymentResult(TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {
		
		logger.logInfo(">>> buildPaymentResult(...)");
		
		PaymentResult result = new PaymentResult();
		
		buildTransactionResult(result, transactionResultCode, transactionIdHolder);
		
		if (result.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			int paymentResult = operationResponseMessage.getIntegerFieldValue("paymentResult", 10);
			if (paymentResult != 1) {
				result.setTransactionResult(TransactionResultCode.RESULT_TRANSACTION_DENIED);
			}
		}
		
		result.setAmount(operationResponseMessage.getIntegerFieldValue("amount", 10));
		
		result.setCashbackAmount
			(operationResponseMessage.getIntegerFieldValue("cashbackAmount", 10));
		
		result.setTipAmount
			(operationResponseMessage.getIntegerFieldValue("tipAmount", 10));
		
		int technologyType =
				operationResponseMessage.getIntegerFieldValue("technologyType", 16);
		if ((technologyType & 0x0800) != 0) {
			result.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		} else {
			result.setCardType(CardTypeCode.CARD_TYPE_CREDIT);
		}
		
		// check and set the technologyType
		if ((technologyType & 0x8000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_MAGNETIC_STRIPE);
		} else if ((technologyType & 0x4000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		} else if ((technologyType & 0x2000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACTLESS_CHIP);
		} else {
			result.setTechnologyType(null);
		}
		
		result.setAcquirerId(operationResponseMessage.getStringFieldValue("acquirerId"));
		result.setAcquirerName(operationResponseMessage.getStringFieldValue("acquirerName"));
		result.setMerchantId(operationResponseMessage.getStringFieldValue("merchantId"));
		result.setCurrency(operationResponseMessage.getStringFieldValue("currency"));		
		result.setApprovalCode(operationResponseMessage.getStringFieldValue("approvalCode"));		
		result.setNumReceiptCopies
			(operationResponseMessage.getIntegerFieldValue("numReceiptCopies", 10));
		
		// set additional data
		String sfield62AddData = operationResponseMessage.getStringFieldValue("field62AddData");
		if(sfield62AddData != null)
		{
			logger.logInfo(LogStringBuilder.start("sfield62AddData.length()  -->  ").append(sfield62AddData.length()).toString());
			if(!TextUtils.isEmpty(sfield62AddData))
			{
				result.setAddData(Utility.buildByteArrayFromAsciiHexValue(sfield62AddData));
			}
		}
		else
		{
			logger.logInfo("sfield62AddData  ==  null");
		}
		
        if(sfield62AddData != null)
        {
        	logger.logInfo(LogStringBuilder.start("sfield62AddData.length()  -->  ").append(sfield62AddData.length()).toString());
            if(!TextUtils.isEmpty(sfield62AddData))
            {
            	logger.logInfo("sfield62AddData  -->  " + sfield62AddData);
                result.setAddDataField62(Utility.buildByteArrayFromAsciiHexValue(sfield62AddData));
            }
        }
        else
        {
        	logger.logInfo("sfield62AddData  ==  null");
        }
        
        String sfield48AddData = operationResponseMessage.getStringFieldValue("field48AddData");
        if(sfield48AddData != null)
        {
            logger.logInfo(LogStringBuilder.start("sfield48AddData.length()  -->  ").append(sfield48AddData.length()).toString());
            
            if(!TextUtils.isEmpty(sfield48AddData))
            {
            	logger.logInfo("sfield48AddData  -->  " + sfield48AddData);
                result.setAddDataField48(Utility.buildByteArrayFromAsciiHexValue(sfield48AddData));
            }
        }
        else
        {
        	logger.logInfo("sfield48AddData  ==  null");
        }
        
        // The DCC exchange rate, card-currency amount and markup are hexadecimal text turned into
        // ASCII; the transaction option, ISO code and precision are decimal numbers.
        result.setDccInfo_TransactionOption(operationResponseMessage.getIntegerFieldValue("dccInfo_TransactionOption", 10));
        result.setDccInfo_IsoCode(operationResponseMessage.getIntegerFieldValue("dccInfo_IsoCode", 10));
        result.setDccInfo_ExchangeRate(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_ExchangeRate")));
        result.setDccInfo_AmountInCardCurr(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_AmountInCardCurr")));
        result.setDccInfo_CardCurrPrecision(operationResponseMessage.getIntegerFieldValue("dccInfo_CardCurrPrecision", 10));
        result.setDccInfo_Markup(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_Markup")));
        
        result.setPosMessage("");
		
		buildReceiptFor(result, true);
		
		return result;
	}
	
	
	
	/**
	 * Besides returning the id, updates posSerialNumber, so building any transaction result also
	 * refreshes what getPosSerialNumber returns.
	 */
	private String buildPosIdFrom(PaxMessage paxMessage) {
		
		posSerialNumber = paxMessage.getStringFieldValue("posSerialNumber");
		return LogStringBuilder.start("MPAY-").append(posSerialNumber).toString();
	}
	
	
	private PosSoftwareUpdateResult buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode posSoftwareUpdateResultCode) {	
		
		logger.logInfo(LogStringBuilder.start(">>> buildPosSoftwareUpdateResult( ").append(posSoftwareUpdateResultCode.name()).append(" )").toString());
		
		PosSoftwareUpdateResult posSoftwareUpdateResult = new PosSoftwareUpdateResult();
		
		posSoftwareUpdateResult.setResult(posSoftwareUpdateResultCode);
		
		logger.logInfo("<<< buildPosSoftwareUpdateResult(...)");
		
		return posSoftwareUpdateResult;
	}
	
	/**
	 * Maps the single performed-operation flag, read with radix 16: 0x8000 and 0x4000 give
	 * connect, 0x2000 scan, 0x1000 disconnect, 0x0800 status, and any other value undefined. Only
	 * a scan reads the list of access points, and only a CONNECTED status reads the current one.
	 */
	private PosWifiOpReqResult buildPosWifiOpReqResult(TransactionResultCode posResultCode) {
		
		logger.logInfo("Access Method Log:  buildPosWifiOpResult(TransactionResultCode transactionResultCode)");
		
		PosWifiOpReqResult posWifiOpReqResult =
				new PosWifiOpReqResult();
		
		posWifiOpReqResult.setResult(posResultCode);
		
		// retrieve the performed Wi-Fi operation
		int requestedOperation = operationResponseMessage.getIntegerFieldValue("posWifiPerfOp", 16);
		if (requestedOperation == 0x8000)
		{
			posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_CONN_OP_REQ);
		}
		else if (requestedOperation == 0x4000)
		{
			posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_CONN_OP_REQ);
		}
		else if (requestedOperation == 0x2000)
		{
			posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_SCAN_OP_REQ);
			
			String posWifiConnList = operationResponseMessage.getStringFieldValue("posWifiConnList"); //ESSID,RSSI;ESSID,RSSI
			if (posWifiConnList.length() > 0)
			{
				// Entries are split on ';' and each entry on ','. For 'Office,-48;Lab,-71' two
				// entries are added, the first with ESSID Office and RSSI -48. An entry without a
				// comma gets only its ESSID, and items after the second are ignored.
				String[] wifiConnArray = posWifiConnList.split(";");
				List<String> listOfString_s = Arrays.asList(wifiConnArray);
				
				if(listOfString_s != null)
				{
					String[] householdItemsArray = null;
					int arraySize = listOfString_s.size();
					for (int i = 0; i < arraySize; i++)
					{
						PosWifiAPdata posWifiAPdata = new PosWifiAPdata();
						
						householdItemsArray = listOfString_s.get(i).split(",");
						List<String> innerList = Arrays.asList(householdItemsArray);
						
						if(innerList != null)
						{
							int innerListSize = innerList.size();
							for (int j = 0; j < innerListSize; j++)
							{
								if(j == 0)
									posWifiAPdata.setEssid(innerList.get(j));
								else if(j == 1)
									posWifiAPdata.setRssi(innerList.get(j));
							}
						}
						
						posWifiOpReqResult.addPosWifiConnectionListElement(posWifiAPdata);
					}
				}
			}
		}
		else if (requestedOperation == 0x1000)
		{
			posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_DISCONN_OP_REQ);
		}
		else if (requestedOperation == 0x0800)
		{
			posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_STATUS_OP_REQ);
		}
		else
		{
			posWifiOpReqResult.setPosWifiOpReqCode(PosWifiOpReqCode.POS_WIFI_UNDEF_OP_REQ);
		}
		
		
		// The status is read with radix 16 and mapped through
		// PosWifiOpReqResultStatusCode.getValue, which must return non-null for the comparisons
		// that follow.
		posWifiOpReqResult.setPosWifiOpReqResultStatusCode(PosWifiOpReqResultStatusCode.getValue(operationResponseMessage.getIntegerFieldValue("posWifiConnStatus", 16)));
		
		if(posWifiOpReqResult.getPosWifiOpReqResultStatusCode().equals(PosWifiOpReqResultStatusCode.POS_WIFI_OP_RESULT_STATUS_CONNECTED))
		{
			String posWifiConnAP = operationResponseMessage.getStringFieldValue("posWifiConnAP"); //ESSID,RSSI
			if (posWifiConnAP.length() > 0)
			{
				String[] wifiConnArray = posWifiConnAP.split(",");
				List<String> listOfString_s = Arrays.asList(wifiConnArray);
				
				if(listOfString_s != null)
				{
					int arraySize = listOfString_s.size();
					
					PosWifiAPdata posWifiAPdata = new PosWifiAPdata();
					
					for (int i = 0; i < arraySize; i++)
					{
						if(i == 0)
							posWifiAPdata.setEssid(listOfString_s.get(i));
						else if(i == 1)
							posWifiAPdata.setRssi(listOfString_s.get(i));
					}
					
					posWifiOpReqResult.setPosWifiAPcurr(posWifiAPdata);
				}
			}
		}
		else if(posWifiOpReqResult.getPosWifiOpReqResultStatusCode().equals(PosWifiOpReqResultStatusCode.POS_WIFI_OP_RESULT_STATUS_DISCONNECTED))
		{
			
		}
		
		return posWifiOpReqResult;
	}
	
	
	/**
	 * Follows the same steps as buildPaymentResult for the result downgrade, amount, card and
	 * technology. It also stores field62AddData both as text and as bytes, and adds the
	 * pre-authorization code, service id and optype. No cashback, tip or field 48 is read.
	 */
	private PreAuthorizationResult buildPreAuthorizationResult(TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {
		
		logger.logInfo(">>> buildPreAuthorizationResult(...)");
		
		PreAuthorizationResult result = new PreAuthorizationResult();
		
		buildTransactionResult(result, transactionResultCode, transactionIdHolder);
		
		if (result.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			int paymentResult = operationResponseMessage.getIntegerFieldValue("paymentResult", 10);
			if (paymentResult != 1) {
				result.setTransactionResult(TransactionResultCode.RESULT_TRANSACTION_DENIED);
			}
		}
		
		result.setAmount(operationResponseMessage.getIntegerFieldValue("amount", 10));
		
		int technologyType =
				operationResponseMessage.getIntegerFieldValue("technologyType", 16);
		if ((technologyType & 0x0800) != 0) {
			result.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		} else {
			result.setCardType(CardTypeCode.CARD_TYPE_CREDIT);
		}
		
		// check and set the technologyType
		if ((technologyType & 0x8000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_MAGNETIC_STRIPE);
		} else if ((technologyType & 0x4000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		} else if ((technologyType & 0x2000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACTLESS_CHIP);
		} else {
			result.setTechnologyType(null);
		}
		
		result.setAcquirerId(operationResponseMessage.getStringFieldValue("acquirerId"));
		result.setAcquirerName(operationResponseMessage.getStringFieldValue("acquirerName"));
		result.setMerchantId(operationResponseMessage.getStringFieldValue("merchantId"));
		result.setCurrency(operationResponseMessage.getStringFieldValue("currency"));		
		result.setApprovalCode(operationResponseMessage.getStringFieldValue("approvalCode"));		
		result.setNumReceiptCopies(operationResponseMessage.getIntegerFieldValue("numReceiptCopies", 10));
		
		// set additional data
		String sfield62AddData = operationResponseMessage.getStringFieldValue("field62AddData");
		result.setAddData(sfield62AddData);
		result.setAddDataField62(Utility.buildByteArrayFromAsciiHexValue(sfield62AddData));
		
		result.setPreauth_code(operationResponseMessage.getStringFieldValue("preauth_code"));
		result.setServiceId(operationResponseMessage.getStringFieldValue("serviceId"));
		
		result.setDccInfo_TransactionOption(operationResponseMessage.getIntegerFieldValue("dccInfo_TransactionOption", 10));
		result.setDccInfo_IsoCode(operationResponseMessage.getIntegerFieldValue("dccInfo_IsoCode", 10));
		result.setDccInfo_ExchangeRate(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_ExchangeRate")));
		result.setDccInfo_AmountInCardCurr(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_AmountInCardCurr")));
		result.setDccInfo_CardCurrPrecision(operationResponseMessage.getIntegerFieldValue("dccInfo_CardCurrPrecision", 10));
		result.setDccInfo_Markup(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_Markup")));
		result.setOptype(operationResponseMessage.getIntegerFieldValue("optype", 10));
		
		result.setPosMessage("");
		
		buildReceiptFor(result, true);
		
		return result;
	}
	
	
	/**
	 * Result 0 when performed and 1 otherwise, plus the receipt built for print.
	 */
	private RebootResult buildRebootSessionResult
	(TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {
		
		RebootResult result = new RebootResult();
		
		// fill the common transaction fields
		buildTransactionResult(result, transactionResultCode, transactionIdHolder);
		
		// set the result code
		if(result.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED)
		{
			getPosStatus();
			result.setResult(0);
		}
		else
		{
			result.setResult(1);
		}
		
		buildReceiptFor(result, true);
		
		return result;
	}
	
	
	/**
	 * Builds one ReceiptRow per receiptRowNText field, from 1 to receiptNumRows. In the first
	 * attribute byte, 0x08 means double height and 0x20 compressed; 0x10 of the second byte marks
	 * a signature. The top two bits choose the copy: both clear means merchant, plus client when
	 * forPrint; 0x40 adds client only when forPrint; 0x80 adds merchant. For example 0x48 with
	 * forPrint gives double height plus client, and without forPrint only double height.
	 */
	private Receipt buildReceipt(boolean forPrint) {
		
		logger.logInfo("buildReceipt");
		
		Receipt receipt = new Receipt();
		int numrows = operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10);
		for (int i = 1; i <= numrows; i++) {
			String textField = "receiptRow" + i +"Text";
			String attributesField = "receiptRow" + i + "Attributes";
			String receiptRowStringContent = operationResponseMessage.getStringFieldValue(textField);
			
			byte[] binAttrData = operationResponseMessage.getBinaryFieldValue(attributesField).getDataBuffer();
			
			// missing attributes default to four zero bytes
			if(binAttrData == null || binAttrData.length < 1)
				binAttrData = new byte[4];
			else if(binAttrData.length < 4)
				binAttrData = Arrays.copyOf(binAttrData, 4);
			
			int firstAttributeByte = binAttrData[0];
			
			// map the attribute bytes to the row's hint flags
			int newAttributes = 0;
			
			if(((firstAttributeByte & 0x08) != 0))
				newAttributes += ReceiptRow.ROW_ATTRIBUTE_DOUBLE_HEIGHT;
			
			if(((firstAttributeByte & 0x20) != 0))
				newAttributes += ReceiptRow.ROW_ATTRIBUTE_COMPRESSED;
			
			if(((binAttrData[1] & 0x10) != 0))
				newAttributes += ReceiptRow.ROW_ATTRIBUTE_SIGNATURE;
			
			if((firstAttributeByte & 0xC0) == 0)
			{
				if(forPrint)
					newAttributes |= ReceiptRow.ROW_ATTRIBUTE_CLIENT;
				
				newAttributes |= ReceiptRow.ROW_ATTRIBUTE_MERCHANT;
			}
			
			if(forPrint && (firstAttributeByte & 0x40) != 0)
				newAttributes |= ReceiptRow.ROW_ATTRIBUTE_CLIENT;
			
			if((firstAttributeByte & 0x80) != 0)
				newAttributes |= ReceiptRow.ROW_ATTRIBUTE_MERCHANT;
			
			
			// The formatter receives the raw attribute bytes alongside the row text. Afterwards
			// every U+FFFD replacement character in the row is turned into the euro sign.
			ReceiptFormatter receiptFormatter = new ReceiptFormatter();
			String formattedReceipt = receiptFormatter.format(receiptRowStringContent, binAttrData);
			
			formattedReceipt = replaceCurrencySignWithEuro(formattedReceipt);
			receipt.addReceiptRow(new ReceiptRow(formattedReceipt, newAttributes));
		}
		
		return receipt;
	}
	
	
	/**
	 * The receipt is built only when receiptNumRows is above 0; otherwise the result's receipt is
	 * null rather than empty.
	 */
	private void buildReceiptFor(TransactionResult transactionResult, boolean isForPrint) {
		
		logger.logInfo("buildReceiptFor");
		logger.logDebug(LogStringBuilder.start("operationResponseMessage.getIntegerFieldValue(\"receiptNumRows\", 10)  -->  ").append(operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10)).toString());
		if ( operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10) > 0 ) {
			transactionResult.setReceipt(buildReceipt(isForPrint));
		} else {
			transactionResult.setReceipt(null);
		}
	}
	
	
	/**
	 * Same steps as the pre-authorization builder, without pre-authorization code, service id, DCC
	 * fields or optype.
	 */
	private RefundResult buildRefundResult(TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {
		
		logger.logInfo(">>> buildRefundResult(...)");
		
		RefundResult result = new RefundResult();
		
		buildTransactionResult(result, transactionResultCode, transactionIdHolder);
		
		if (result.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			int paymentResult = operationResponseMessage.getIntegerFieldValue("paymentResult", 10);
			if (paymentResult != 1) {
				result.setTransactionResult(TransactionResultCode.RESULT_TRANSACTION_DENIED);
			}
		}
		
		result.setAmount(operationResponseMessage.getIntegerFieldValue("amount", 10));
		
		int technologyType =
				operationResponseMessage.getIntegerFieldValue("technologyType", 16);
		if ((technologyType & 0x0800) != 0) {
			result.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		} else {
			result.setCardType(CardTypeCode.CARD_TYPE_CREDIT);
		}
		
		// check and set the technologyType
		if ((technologyType & 0x8000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_MAGNETIC_STRIPE);
		} else if ((technologyType & 0x4000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		} else if ((technologyType & 0x2000) != 0) {
			result.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACTLESS_CHIP);
		} else {
			result.setTechnologyType(null);
		}
		
		result.setAcquirerId(operationResponseMessage.getStringFieldValue("acquirerId"));
		result.setAcquirerName(operationResponseMessage.getStringFieldValue("acquirerName"));
		result.setMerchantId(operationResponseMessage.getStringFieldValue("merchantId"));
		result.setCurrency(operationResponseMessage.getStringFieldValue("currency"));		
		result.setApprovalCode(operationResponseMessage.getStringFieldValue("approvalCode"));		
		result.setNumReceiptCopies(operationResponseMessage.getIntegerFieldValue("numReceiptCopies", 10));
		
		// set additional data
		String sfield62AddData = operationResponseMessage.getStringFieldValue("field62AddData");
		result.setAddData(sfield62AddData);
		result.setAddDataField62(Utility.buildByteArrayFromAsciiHexValue(sfield62AddData));
		
		result.setPosMessage("");
		
		buildReceiptFor(result, true);
		
		return result;
	}

    /**
     * Copies the 801B fields into the result with the given code. Unlike the transaction builders,
     * it sets no POS id, transaction id or receipt and has no fallback for empty fields.
     */
    private ReversalInfoResult buildReversalInfoReqResult(
            final TransactionResultCode transactionResultCode) {

		logger.logInfo("Access Method Log:  buildReversalInfoReqResult(TransactionResultCode transactionResultCode)");

		ReversalInfoResult reversalInfoResult = new ReversalInfoResult();
		reversalInfoResult.setTransactionResult(transactionResultCode);

		PaxMessage omsg = operationResponseMessage;

		reversalInfoResult.setTerminalId(omsg
				.getStringFieldValue("terminalId"));
		reversalInfoResult.setTransactionDate(omsg
				.getStringFieldValue("transactionDate"));
		reversalInfoResult.setTransactionTime(omsg
				.getStringFieldValue("transactionTime"));
		reversalInfoResult.setAmount(omsg.getIntegerFieldValue(
				"amount", 10));
		reversalInfoResult.setEmvApplicationId(omsg
				.getStringFieldValue("aid"));
		reversalInfoResult.setStan(omsg.getStringFieldValue("stan"));

		return reversalInfoResult;
	}

    /**
     * Same result downgrade and card and technology decoding as buildPaymentResult; no currency,
     * additional data or POS message is read.
     */
    private ReversalResult buildReversalResult(
            final TransactionResultCode transactionResultCode,
            final StringHolder outStringHolder) {


        final ReversalResult reversalResult = new ReversalResult();
		buildTransactionResult(reversalResult, transactionResultCode,
				outStringHolder);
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
        final int technologyTypeInt = operationResponseMessage
                .getIntegerFieldValue("technologyType", 16);
		if ((technologyTypeInt & 0x800) != 0) {
			// 0x800 PAGOBancomat
            reversalResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		} else {
			// credit
            reversalResult.setCardType(CardTypeCode.CARD_TYPE_CREDIT);
		}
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

        buildReceiptFor(reversalResult, true);

        return reversalResult;

    }

    /**
     * An empty stan field becomes 000000, the value the placeholders use and the one that triggers
     * the receipt scan in buildDllResult.
     */
    private String buildStanFrom(final PaxMessage message) {

        String stan = message.getStringFieldValue("stan");
        if (stan.isEmpty()) {
            stan = "000000";
        }

        return stan;
    }

    /**
     * Reads receivedMessage rather than operationResponseMessage, because 0031 messages are
     * handled at once in onDataReceived and never pass through performOperation.
     */
    private StatusMessageResult buildStatusMessageResult() {

        logger.logDebug("Access Method Log: buildStatusMessageResult()");

        final StatusMessageResult statusMessageResult = new StatusMessageResult();

        statusMessageResult.setCode(receivedMessage.getIntegerFieldValue("code", 10));
        statusMessageResult.setDescription(receivedMessage.getStringFieldValue("statusMessage"));

        logger.logDebug("Status Message Result code  ==  " + statusMessageResult.getCode());
        logger.logDebug("Status Message Result description  ==  " + statusMessageResult.getDescription());
        
        return statusMessageResult;
    }

    /**
     * An empty terminalId falls back to slot 0 of bufferedTerminalIds.
     */
    private String buildTerminalIdFrom(final PaxMessage message) {

        String terminalId = message.getStringFieldValue("terminalId");
        if (terminalId.isEmpty()) {
            terminalId = bufferedTerminalIds[0];
        }

        return terminalId;
    }
    
	/**
	 * Result 0 when performed and 1 otherwise. The receipt is built not for print, so no row gets
	 * the client flag.
	 */
	private TotalResetResult buildTotalResetResult(
			final TransactionResultCode transactionResultCode,
			final StringHolder outStringHolder) {

		TotalResetResult totalResetResult = new TotalResetResult();
		buildTransactionResult(totalResetResult, transactionResultCode,
				outStringHolder);
		if (totalResetResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
			totalResetResult.setResult(0);
		} else {
			totalResetResult.setResult(1);
		}

		buildReceiptFor(totalResetResult, false);

		return totalResetResult;
	}

	/**
	 * For a performed operation, reads the totals, optype, totals result, global sums and one
	 * structure per acquirer. For optype 3 with totals result 0, the remote totals also become the
	 * local ones. The receipt is built in every case.
	 */
	private TotalsResult buildTotalsSessionResult(
			final TransactionResultCode transactionResultCode,
			final StringHolder outStringHolder) {

		TotalsResult totalsResult = new TotalsResult();
		buildTransactionResult(totalsResult, transactionResultCode,
				outStringHolder);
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


            // Order matters per acquirer: initAcquirerStruct starts a structure, the setters fill
            // it from array fields keyed by the index as text ("0", "1", ...), and
            // addAcquirerStructInList stores it. An acquirerNumber of 0 or less adds none.
            for (int i = 0; i < acquirerNumber; i++) {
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
				totalsResult.addAcquirerStructInList();
            }
        }

		buildReceiptFor(totalsResult, true);

        return totalsResult;
	}

	/**
	 * An empty transactionId in the response falls back to the holder's value, which is null when
	 * the caller never set it, as in customCardReading and getLastTransactionResult.
	 */
	private String buildTransactionIdFrom(final PaxMessage message,
			final StringHolder outStringHolder) {

		String transactionId = message
				.getStringFieldValue("transactionId");
        if (transactionId.isEmpty()) {
			transactionId = outStringHolder.transactionId;
        }

        return transactionId;
	}

    /**
     * buildPosIdFrom also refreshes posSerialNumber from the same response. An action code of
     * exactly 0 is widened to 000, and any other value is kept as it is.
     */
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

        logger.logInfo("operationResponseMessage.getStringFieldValue(\"actionCode\")  -->  actionCode  ==  " +
                transactionResult.getActionCode());

		if (responseActionCode.equals("0")) {
			transactionResult.setActionCode("000");
		} else {
			transactionResult.setActionCode(responseActionCode);
		}

        logger.logInfo("result.getActionCode()  -->  " + transactionResult.getActionCode());
    }
    
    /**
     * No list means any current status is accepted; otherwise the current bufferedPosStatusCode
     * must be one of the listed codes. Both setters call it with their lock held, and the slot
     * setter also compares against the overall POS status.
     */
    private boolean checkPosStatusCondition(final PosStatusCode[] c) {
        
        boolean valid = true;
        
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

    /**
     * Takes endSessionLock only if this thread does not already hold it. ReentrantLock counts
     * nested holds, so a second lock here would leave it held after the single unlock that the
     * 0017 handler and the callbacks perform.
     */
    final void endSessionLockSingleLock() {

        if (endSessionLock.getHoldCount() > 0) {
            logger.logInfo("do not lock already locked endSessionLock");
        } else {
            endSessionLock.lock();
        }
    }

    /**
     * Eight uppercase hex digits, zero-padded: 12 becomes 0000000C and 0 becomes 00000000.
     */
    private String formatResultString(final int resultInteger) {
        return String.format("%08X", resultInteger);
    }

	/**
	 * terminalIndex must be 0 to 4, the size of the array created in init.
	 */
	private PosStatusCode getBufferedGtStatusCode(final int terminalIndex) {

		this.bufferedGtStatusCodeLock.lock();
		final PosStatusCode posStatusCode = this.bufferedGtStatusCodes[terminalIndex];
		this.bufferedGtStatusCodeLock.unlock();

        return posStatusCode;
    }
    
    private PosStatusCode getBufferedPosStatusCode() {

        if (this.bufferedPosStatusCodeLock != null) {
            this.bufferedPosStatusCodeLock.lock();
        }

        final PosStatusCode clone = this.bufferedPosStatusCode;

        if ((this.bufferedPosStatusCodeLock != null) && (this.bufferedPosStatusCodeLock.isHeldByCurrentThread())) {
            this.bufferedPosStatusCodeLock.unlock();
        }

        return clone;
    }

    private long getBufferedTIDAbilitationCode(final int terminalIndex) {

        this.bufferedTIDAbilitationCodeLock.lock();
        final long tidAbilitationCode = this.bufferedTIDAbilitationCodes[terminalIndex];
        this.bufferedTIDAbilitationCodeLock.unlock();

        return tidAbilitationCode;
    }

	/**
	 * Dumps the bytes as hex, two digits per byte, 16 bytes per line after a header. For 20 bytes
	 * the output is the header, a line of 16 bytes, then a line of 4.
	 */
	private void logByteArray(final byte[] buffer, final String s) {

		final StringBuffer consoleBuffer = new StringBuffer();
		consoleBuffer.append(s + ": byteArrayLength: " + buffer.length);

		for (int i = 0; i < buffer.length; i++) {
			if (((i % 16) == 0)) {
				consoleBuffer.append('\n');
			}

			consoleBuffer.append(Utility.byteToHighNibble(buffer[i]));
			consoleBuffer.append(Utility.byteToLowNibble(buffer[i]));
		}

		logger.logDebug(consoleBuffer.toString());
    }

    /**
     * Logs the common fields and the receipt at debug level. Callers pass the result field their
     * callback has set, which must not be null.
     */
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

    /**
     * Handles a POS request of type A to open a TCP connection on its behalf. Any open wlan
     * connection is closed first, then the host, the port and, if positive, the timeout are
     * applied. The outcome is returned and sent back in a 32778 message as result 0 on success or
     * 12 on failure.
     */
    private boolean manageConnectionRequest() {

        boolean connectionResult;

        final String ipAddress = receivedMessage.getStringFieldValue("hostIpAddress");
        final int tcpPort = receivedMessage.getIntegerFieldValue("hostIpPort", 10);
        final int timeoutSecs = receivedMessage.getIntegerFieldValue("connectionTimeout", 10);
        logger.logInfo("manageConnectionRequest: ipAddress=" + ipAddress +
            " tcpPort=" + tcpPort);

        if (wlan.getStreamServerStatus() != StreamServer.StreamServerStatus.STREAM_SERVER_DISCONNECTED) {
            logger.logWarning("manageConnectionRequest: wlan already connected: disconnecting...");
            wlan.close();
        }

        if (wlan.getStreamServerStatus() != StreamServer.StreamServerStatus.STREAM_SERVER_CONNECTED) {

            // An empty address or port 0 fails without any connection attempt.
            if (!ipAddress.isEmpty() && (tcpPort != 0)) {
                wlan.setIpAddress(ipAddress);
                wlan.setTcpPort(tcpPort);
                if (timeoutSecs > 0) {
                    // Seconds become milliseconds: a connectionTimeout of 30 gives 30000. A value
                    // of 0 or less keeps the wlan's own timeout.
                    wlan.setConnectionTimeout(1000 * timeoutSecs);
                }
                logger.logInfo("manageConnectionRequest: connecting to ip: " + wlan.getIpAddress() +
                    " port: " + wlan.getTcpPort() + " timeout: " + timeoutSecs + " sec.");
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

    /**
     * Type D: closes the relay connection and reports result 0.
     */
    private void manageDisconnectRequest() {

        logger.logInfo("manageDisconnectRequest: disconnection request");

        wlan.close();
        sendDisconnectResultToPos(0);
    }

    /**
     * Type C: reads up to bytesToRead from the relay and sends the bytes back with result 0 in a
     * 0x800C message. wlan.read must return an array, possibly empty, not null.
     */
    private void manageReceiveDataRequest() {

        final int bytesToRead = receivedMessage.getIntegerFieldValue("bytesToRead", 10);
        logger.logInfo("manageReceiveDataRequest: " + bytesToRead + " bytes to read");

        final byte[] dataBuffer = wlan.read(bytesToRead);
        logger.logInfo("manageReceiveDataRequest: " + dataBuffer.length + " bytes read");

        sendReceiveDataResultToPos(0, dataBuffer);

    }

    /**
     * Type B: forwards dataToSend over the relay and reports result 0 in a 32779 message.
     */
    private void manageSendDataRequest() {

        Buffer buffer;

        buffer = receivedMessage.getBinaryFieldValue("dataToSend");
        logger.logInfo("manageSendDataRequest: " + buffer.getDataBuffer().length + " bytes to send");

        wlan.send(buffer.getDataBuffer());

        sendSendDataResultToPos(0);
    }
	/**
	 * Forwards to the nine-argument form by position: the second runnable becomes the response
	 * callback, the third the timeout callback and the fourth the busy callback. checkPosConnected
	 * fills ackRequired, and skipStatusCheck is false, so the status checks apply.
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
	 * Starts a dispatcher thread that prepares a Looper, creates dispatcherThreadHandler, opens
	 * myStream and reports the result through openLock. Only on success does that thread run
	 * Looper.loop, so posted work runs only while the link is up. open() then authenticates, waits
	 * up to 10 seconds for 0017, and returns true unless the status ended DISCONNECTED or
	 * UNAUTHORIZED.
	 */
	private boolean open()
	{
		boolean succeeded = false;
		bluetoothConnectionResult = false; // risultato del tentativo di connessione bluetooth
		bluetoothConnectionCompleted = false;
		// lancia il thread che istanzia il Looper e apre il canale di comunicazione
		new Thread()
		{
			public void run()
			{
				logger.logInfo("starting dispatcher task");
				Looper.prepare(); // call once to ensure a Looper exists
				dispatcherThreadHandler = new Handler(Looper.myLooper());
				if (myStream != null)
					bluetoothConnectionResult = myStream.open(MessageDispatcher.this);
				if (bluetoothConnectionResult)
					logger.logInfo(deviceIdentifier.getCommDeviceType() + " connection established");
				else
					logger.logError(deviceIdentifier.getCommDeviceType() + " connection failed -> " + bluetoothConnectionResult);
				// The flag is set under the same lock that open() uses to check it before
				// awaiting, so the signal is not missed if this thread finishes first.
				openLock.lock();
				{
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
				openLock.unlock();
				// La connessione ha avuto successo: lancia il loop
				if (bluetoothConnectionResult)
				{
					logger.logInfo("starting run loop for dispatcher task");
					// Runs until the Looper quits, executing Runnables posted to
					// dispatcherThreadHandler, such as the resume of a paused software update.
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
			// If the dispatcher thread has already finished, the flag is true and the wait is
			// skipped. Otherwise await releases openLock so that thread can take it and signal.
			if (!bluetoothConnectionCompleted)
				try
				{
					logger.logInfo("waiting for bluetooth connection...");
					openCondition.await();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					logger.logError("bluetooth connection thread terminated: " + e.getMessage());
				}
		}
		openLock.unlock();
		logger.logInfo("bluetooth connection completed: result=" + bluetoothConnectionResult);
		// effettuata la connessione, si attende lo stato del POS
		if (bluetoothConnectionResult)
		{
			endSessionLockSingleLock(); // richiesto per sincronizzare l'attesa e la ricezione del messaggio 0017
			{
				// inizia l'autenticazione verso il POS
				if (authentication())
				{
					// The await below releases endSessionLock, letting the 0017 handler on the
					// dispatcher thread take it, refresh the status and signal. Because the lock
					// was taken before authentication, a 0017 that arrives early blocks in that
					// handler until this wait begins.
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
					// A failed authentication leaves the status UNAUTHORIZED. open() then returns
					// false, and a later connectPos is allowed to try again.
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
	 * Parses a hexadecimal text of acquirer records, each holding name, POS id and ABI. Fields end
	 * at the text 3B and records at 0A, both two characters long, hence the +2 steps. Name and ABI
	 * are turned from hex into bytes and decoded as UTF-8, while the POS id keeps its hex text.
	 * When no 0A follows, the ABI is taken as the single next character.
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
				indexStart = indexSep + 2; // length del separatore
				indexSep = acqLstValue.indexOf(sepStr, indexStart);
				acquirerPosId = acqLstValue.substring(indexStart, indexSep);
				indexStart = indexSep + 2; // length del separatore
				indexEnd = acqLstValue.indexOf(endStr, indexStart);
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
				indexStart = indexEnd + 2;
			}
		}
		return acqList;
	}
	/**
	 * Sends a file in packets: fileSendRequest.prepareNextPacket advances the request, the packet
	 * goes out with ack retries, and an answer of responseMessageType is awaited. In fast mode
	 * each wait is 50 ms and silence means the next packet; otherwise a wait is 3000 ms and
	 * silence stops the download. After the last packet the wait becomes responseTimeoutSeconds.
	 * Unlike performOperation, the status is not changed.
	 */
	private void performDownloadOperation( String operationName, String responseMessageType,
								 Runnable sendMessageToPosRunnable,
								 Runnable onAckReceivedRunnable, Runnable onNoAckReceivedRunnable,
								 Runnable onResponseReceivedRunnable, int responseTimeoutSeconds )
	{
		logger.logInfo( "performDownloadOperation(...)" );
		// A disconnected or busy POS runs the third runnable at once, and nothing is sent.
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
					int responseTimeout = 50;   // ms
					if( ! fileSendRequest.isFastMode() )
						responseTimeout = 3000; // ms
					do
					{
						fileSendRequest.prepareNextPacket();
						// With no ack after three tries, the download stops through the second
						// runnable.
						if( sendMessageAndWaitForAcknowledge(operationName, sendMessageToPosRunnable) )
						{
							if(fileSendRequest.isLastPacket())
							{
								logger.logInfo("All file data sent, wait for response");
								responseTimeout = responseTimeoutSeconds * 1000;
							}
							try
							{
								// Any signal ends the wait, so the type and result of
								// operationResponseMessage are checked afterwards. When response
								// stays false, the loop goes on with the next packet.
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
								// Non-fast mode: a matching answer with result 0 before the last
								// packet lets the next packet go out, while a non-zero result or
								// the answer to the last packet ends the download through the
								// first runnable. Fast mode: any matching answer ends it.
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
								// In fast mode, silence only means the next packet goes out.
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
					operationInProgress = false;
				}
				operationCompletedLock.unlock();
			}
	}
	/**
	 * Refreshes everything the 0017 end-session message reports for the five slots. Each GTn
	 * status is read with radix 16: below 0x12 gives TO_CONFIGURE, below 0x30 TO_RECOVER,
	 * otherwise OPERATIVE. The POS becomes OPERATIVE if any slot is, else TO_CONFIGURE; with
	 * statuses 0x10, 0x35, 0, 0, 0, slot 1 makes it OPERATIVE. Only slots with a non-empty id
	 * enter the TIDInfo list stored in posInfo.
	 */
	private void refreshStatusFromEndSessionMessage()
	{
		String terminalId, terminalStatus;
		int iTerminalStatus;
		logger.logInfo("refreshStatusFromEndSessionMessage()");
		PosStatusCode posStatusCode = PosStatusCode.POS_STATUS_TO_CONFIGURE;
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
				posStatusCode = PosStatusCode.POS_STATUS_OPERATIVE;
				setBufferedGtStatusCode(index, PosStatusCode.POS_STATUS_OPERATIVE, null);
			}
			String grabTransferCurrency = "GT" + index + "currency";
			String grabTransferCountryCode = "GT" + index + "countryCode";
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
		// The POS id and software version come from the same message; buildPosIdFrom also
		// refreshes posSerialNumber.
		bufferedPosId = buildPosIdFrom(receivedMessage);
		bufferedPosSoftwareVersion = receivedMessage.getStringFieldValue("softwareVersion");
		posInfo.setSoftwareRelease( bufferedPosSoftwareVersion );
		// evidenze POS
		posInfo.setProductCode( receivedMessage.getStringFieldValue( "productCode" ) );
		posInfo.setProductRelease( receivedMessage.getStringFieldValue( "productRelease" ) );
		posInfo.setMatricola( receivedMessage.getStringFieldValue( TlvTags.MATRICOLA_TAG.getFieldName() ) );
		//
		final String CAPABILITIES_BITMAP = "capabilitiesBitmap";
		// The bitmap is parsed as hexadecimal. ~Integer.MAX_VALUE is the int 0x80000000, which
		// widens to 0xFFFFFFFF80000000, so any bit from 31 upward enables asynchronous updates:
		// 80000000 enables them and 7FFFFFFF does not.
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
	 * Maps the POS result number to a TransactionResultCode. Callers read the result field with
	 * radix 16, so 0C and 0D give 12 and 13, a bank host communication error, and 11 gives 17, a
	 * full log. Any unlisted value, 1 for example, becomes DENIED.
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
	/**
	 * U+FFFD is the Unicode replacement character; every occurrence becomes the euro sign.
	 */
	private String replaceCurrencySignWithEuro(String stringThatMightContainCurrencySign)
	{
		return stringThatMightContainCurrencySign.replace("\ufffd", "\u20ac");
	}
	/**
	 * Ack of type 6 with the header only. onDataReceived sends it for every message except types 6
	 * and F.
	 */
	private void sendAckToPos()
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 6 );
		sendMessageToPos();
	}
	/**
	 * Type 1, with userId and token; authentication() waits for the 8001 answer.
	 */
	private void sendAuthenticationRequestToPos()
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 1 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "token", securityToken );
		sendMessageToPos();
	}
	/**
	 * Type 48 with userId only, sent directly with no ack wait and no response.
	 */
	private void sendCancelTransactionRequestToPos( )
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 48 );
		messageToSend.addStringFieldValue("userId", userID);
		sendMessageToPos();
	}
	/**
	 * Type 34. iccOption and ctlsOption are written with radix 16, the other numbers with radix
	 * 10. The powerOff flag goes out as lastCommand when the command is ATBP, and as powerOff
	 * otherwise.
	 */
	final void sendCardRequestRequestToPos(CardInteractionRequest mCardInteractionRequest)
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 34 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "commandCode", mCardInteractionRequest.cardInteractionCommand);
		messageToSend.addStringFieldValue( "apduCommand", mCardInteractionRequest.apduCommands);
		messageToSend.addIntegerFieldValue( "huntingTime", mCardInteractionRequest.huntingTime, 10 );
		messageToSend.addIntegerFieldValue( "magOptions", mCardInteractionRequest.magOptions, 10 );
		messageToSend.addIntegerFieldValue( "iccOption", mCardInteractionRequest.iccOption, 0x10 );
		messageToSend.addIntegerFieldValue( "ctlsOption", mCardInteractionRequest.ctlsOption, 0x10 );
		messageToSend.addIntegerFieldValue( "samSlot", mCardInteractionRequest.samSlot, 10 );
		if( "ATBP".equals( mCardInteractionRequest.cardInteractionCommand ) )
			messageToSend.addIntegerFieldValue( "lastCommand", (mCardInteractionRequest.powerOff ? 1 : 0), 10 );
		else
			messageToSend.addIntegerFieldValue( "powerOff", (mCardInteractionRequest.powerOff ? 1 : 0), 10 );
		sendMessageToPos();
	}
	/**
	 * Type 4 for the slot-0 terminal and the given transaction id.
	 */
	final void sendCloseSessionRequestToPos( String transactionId)
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 4 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "terminalId", bufferedTerminalIds[0] );
		messageToSend.addStringFieldValue( "transactionId", transactionId);
		sendMessageToPos();
	}
	/**
	 * Type 32778 answers a connection request; result is the eight-digit hex text from
	 * formatResultString.
	 */
	private void sendConnectionResultToPos(int result)
	{
		messageToSend = new PaxMessage();
		addHeaderDataToMessageToSend( 32778 );
		messageToSend.addStringFieldValue( "userId", userID );
		messageToSend.addStringFieldValue( "result", formatResultString( result ) );
		sendMessageToPos();
	}

    /**
     * Type 30. Negative track and num values are sent as 0, while a negative pos value leaves that
     * field out; the id fields are added as given.
     */
    final void sendCustomCardReadingRequestToPos(
            int command, String msg1, int typeMsgOpt1, int timeMsgOpt1,
            String msg2, int typeMsgOpt2,  int timeMsgOpt2,
            String msg3, int typeMsgOpt3,  int timeMsgOpt3,
            String msg4, int typeMsgOpt4,  int timeMsgOpt4,
            String msg5, int typeMsgOpt5,  int timeMsgOpt5,
            String transactionId){

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_CUST_MAT_CARD_READING = 30;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_CUST_MAT_CARD_READING);

        messageToSend.addStringFieldValue("transactionId", transactionId);
        if(command >=0)
            messageToSend.addIntegerFieldValue("track", command,10);
        else
            messageToSend.addIntegerFieldValue("track",0 ,10);
        messageToSend.addStringFieldValue("id1", msg1);
        if(typeMsgOpt1 >=0)
            messageToSend.addIntegerFieldValue("num1", typeMsgOpt1, 10);
        else
            messageToSend.addIntegerFieldValue("num1", 0,10);
        if(timeMsgOpt1 >=0)
            messageToSend.addIntegerFieldValue("pos1", timeMsgOpt1, 10);
        messageToSend.addStringFieldValue("id2", msg2);
        if(typeMsgOpt2 >=0)
            messageToSend.addIntegerFieldValue("num2", typeMsgOpt2, 10);
        else
            messageToSend.addIntegerFieldValue("num2", 0,10);
        if(timeMsgOpt2 >=0)
            messageToSend.addIntegerFieldValue("pos2", timeMsgOpt2, 10);
        messageToSend.addStringFieldValue("id3", msg3);
        if(typeMsgOpt3 >=0)
            messageToSend.addIntegerFieldValue("num3", typeMsgOpt3, 10);
        else
            messageToSend.addIntegerFieldValue("num3", 0,10);
        if(timeMsgOpt3 >=0)
            messageToSend.addIntegerFieldValue("pos3", timeMsgOpt3, 10);
        messageToSend.addStringFieldValue("id4", msg4);
        if(typeMsgOpt4 >=0)
            messageToSend.addIntegerFieldValue("num4", typeMsgOpt4, 10);
        else
            messageToSend.addIntegerFieldValue("num4", 0,10);
        if(timeMsgOpt4 >=0)
            messageToSend.addIntegerFieldValue("pos4", timeMsgOpt4, 10);
        messageToSend.addStringFieldValue("id5", msg5);
        if(typeMsgOpt5 >=0)
            messageToSend.addIntegerFieldValue("num5", typeMsgOpt5, 10);
        else
            messageToSend.addIntegerFieldValue("num5", 0,10);
        if(timeMsgOpt5 >=0)
            messageToSend.addIntegerFieldValue("pos5", timeMsgOpt5, 10);

        sendMessageToPos();
    }


    /**
     * Type 33. The two flags are sent as 1 or 0, and actionValue with radix 16.
     */
    final void sendDataAcquisitionRequestToPos(DataAcquisitionRequest dataAcquisitionRequest){

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DATA_ACQUISITION_REQUEST = 33;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DATA_ACQUISITION_REQUEST);
        messageToSend.addStringFieldValue("userId",userID);
        messageToSend.addIntegerFieldValue("actionValue", dataAcquisitionRequest.actionValue, 16);
        messageToSend.addIntegerFieldValue("timeout", dataAcquisitionRequest.timeout, 10);
        messageToSend.addIntegerFieldValue("customerCancel", (dataAcquisitionRequest.customerCancel ? 1: 0), 10);
        messageToSend.addIntegerFieldValue("showOnDisplay", (dataAcquisitionRequest.showOnDisplay ? 1: 0), 10);
        sendMessageToPos();

    }

    /**
     * Type 0x800D carries only the header and result.
     */
    private void sendDisconnectResultToPos(int  result){
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DISCONNECT_RESULT = 0x800D;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DISCONNECT_RESULT);
        String resultString = formatResultString(result);
        messageToSend.addStringFieldValue("result", resultString);
        sendMessageToPos();
    }

    /**
     * Type 20 carries one block, its last-block flag and its offset, cast to int.
     */
    private void sendDownloadFileDataRequestToPos(Buffer fileDataBlock, int lastFileDataBlockFlag, long offset){
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DOWNLOAD_FILE_DATA_REQUEST = 20;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DOWNLOAD_FILE_DATA_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addBinaryFieldValue("fileDataBlock", fileDataBlock);
        messageToSend.addIntegerFieldValue("lastFileDataBlockFlag", lastFileDataBlockFlag, 10);
        messageToSend.addIntegerFieldValue("offset", (int) offset, 10);

        sendMessageToPos();
    }

    /**
     * Type 8 with the header only. The answer can be of any type, which is why
     * getLastTransactionResult waits for *.
     */
    private void sendGetLastResultRequestToPos(){
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_GET_LAST_RESULT_REQUEST = 0x0008;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_GET_LAST_RESULT_REQUEST);
        sendMessageToPos();
    }


    final void sendImgShowOnPosRequestToPos(byte[] img, int time, int imgType, int codeAction) {
        int size;

        this.iCodeAction = codeAction;
        size = img.length;
        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_IMG_SHOW_ON_POS_REQUEST = 0x0020;

        // The image bytes are kept as a stream on the instance for later use, and iCodeAction
        // keeps the action code. A null img throws at img.length before any state is built.
        // Like an update kit, the image is sent in blocks from offset 0, its size giving the
        // percentage and the last block.
        updateKitFileInputStream = new ByteArrayInputStream(img);
        updateKitFileLength = size;
        storageOffset = 0;
        lastUpdateKitFileDataBlock = 0;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_IMG_SHOW_ON_POS_REQUEST);

        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addIntegerFieldValue("visualizationTime", time, 10);
        messageToSend.addIntegerFieldValue("imageFileSize", size, 10);
        messageToSend.addIntegerFieldValue("imgID", imgType, 10);


        // codeAction is written with radix 16.
        messageToSend.addIntegerFieldValue("codeAction", codeAction, 16);

        sendMessageToPos();
    }


    /**
     * Sends the request and waits up to 3 seconds for an ack, at most three times, so a silent POS
     * costs about 9 seconds. The runnable runs while requestAcknowledgedLock is held, so the
     * dispatcher thread cannot signal the ack before await has released the lock. When the
     * runnable builds a new message, each retry carries a new messageCounter.
     */
    private boolean sendMessageAndWaitForAcknowledge(String message,
                                                     Runnable sendCommandToServer) {
        final int MAX_REQUEST_RETRYS = 3;

        boolean ackReceived = false;

        logger.logInfo("sendMessageAndWaitForAcknowledge");

        for (int i = 0; i < MAX_REQUEST_RETRYS; i++) {
            // Blocks until acknowledge message received or timeout expired
            requestAcknowledgedLock.lock();
            sendCommandToServer.run();
            try {
                ackReceived = requestAcknowledgedCondition.await(
                        3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                logger.logError("error waiting ack");
                ackReceived = false;
            }
            requestAcknowledgedLock.unlock();

            if (ackReceived) {
                break;
            }
            logger.logError("ack to "+message+" request not received: try to resend the message");
        }
        if (!ackReceived) {
            logger.logError("not ack to "+message+" request received after three attempts");
        }
        return ackReceived;
    }


    /**
     * Serializes messageToSend with paxMessageBuilder and sends the bytes, so every field must be
     * added before this call.
     */
    private  void  sendMessageToPos(){

        logger.logDebug("Access Method Log: sendMessageToPos()");

        byte[] rawMessageByteArray;
        rawMessageByteArray = paxMessageBuilder.build(messageToSend);

        sendRawMessageToPos(rawMessageByteArray);


    }

    /**
     * Type 5. The currency defaults to 978, the ISO 4217 numeric code for euro, when it is null or
     * empty. technologyBitmap and the two additional-data fields are sent only when non-null.
     */
    final  void  sendPaymentRequestToPos(PaymentInputData paymentInputData) {

        logger.logInfo(">>> sendPaymentRequestToPos(PaymentInputData paymentInputData)");

        final int PROT_MSG_CODE_SET_PAYMENT_REQUEST = 5;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_PAYMENT_REQUEST);
        messageToSend.addStringFieldValue("terminalId", paymentInputData.getTerminalId());
        messageToSend.addStringFieldValue("userId", userID);

        messageToSend.addStringFieldValue("transactionId", paymentInputData.getIdTrx());
        
        if (paymentInputData.getPayTechFilter() != null)
            messageToSend.addStringFieldValue("technologyBitmap", paymentInputData.getPayTechFilter());
        
        messageToSend.addIntegerFieldValue("paymentAmount", paymentInputData.getPaymentAmount(), 10);
        messageToSend.addIntegerFieldValue("cashbackAmount", paymentInputData.getCashbackAmount(), 10);
        messageToSend.addIntegerFieldValue("tipAmount", paymentInputData.getTipAmount(), 10);
        if (paymentInputData.getCurrency() != null ) {
            if ( ! paymentInputData.getCurrency().isEmpty()) {
                messageToSend.addStringFieldValue("currency", paymentInputData.getCurrency());
            }
            else {
                messageToSend.addStringFieldValue("currency", "978");
            }
        }
        else {
            messageToSend.addStringFieldValue("currency", "978");
        }
        if (paymentInputData.getAddDataField47() != null)
            messageToSend.addStringFieldValue("field47AddData", paymentInputData.getAddDataField47());
        if (paymentInputData.getAddDataField48() != null)
            messageToSend.addStringFieldValue("field48AddData", paymentInputData.getAddDataField48());
        
        sendMessageToPos();
    }


    /**
     * Type 39. Request values 1, 2, 4 and 8 select scan, connect, disconnect and status, each sent
     * as a wifiConnOpt flag with radix 16. Any other value, or a connect without posWifiAPconn,
     * sends the header alone.
     */
    final void sendPosWifiOperationRequestToPos(int operationOpt, PosWifiAPconn posWifiAPconn) {

        logger.logDebug("Access Method Log:  sendPosWifiOperationRequestToPos( " + operationOpt + ", posWifiAPconn )");

        final int PROT_MSG_CODE_SET_WIFI_OPERATION_REQUEST = 39;

        // operation types requested by the caller
        final int WIFI_OP_TYPE_SCAN       = 1;
        final int WIFI_OP_TYPE_CONNECT    = 2;
        final int WIFI_OP_TYPE_DISCONNECT = 4;
        final int WIFI_OP_TYPE_STATUS     = 8;

        final int PROT_WIFI_CON_TYPE_WITHOUT_DHCP_OPT  = 0x4000;
        final int PROT_WIFI_OP_SCAN_REQUEST_OPT        = 0x2000;
        final int PROT_WIFI_OP_CON_REQUEST_OPT         = 0x4000;
        final int PROT_WIFI_OP_DISCON_REQUEST_OPT      = 0x1000;
        final int PROT_WIFI_OP_STATUS_REQUEST_OPT      = 0x0800;
        final int PROT_WIFI_CON_TYPE_WITH_DHCP_OPT     = 0x8000;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_WIFI_OPERATION_REQUEST);

        if (operationOpt == WIFI_OP_TYPE_SCAN) {
            logger.logDebug("Wifi Scan Request operationOpt");
            messageToSend.addIntegerFieldValue("wifiConnOpt", PROT_WIFI_OP_SCAN_REQUEST_OPT, 16);
        } else if (operationOpt == WIFI_OP_TYPE_CONNECT) {

            logger.logDebug("Wifi Connection Request operationOpt");

            if (posWifiAPconn != null) {
                messageToSend.addStringFieldValue("wifiSSID", posWifiAPconn.getWifiSSID());
                messageToSend.addStringFieldValue("wifiPwd", posWifiAPconn.getWifiPwd());

                int wifiConnOpt = posWifiAPconn.getWifiConnOpt();

                logger.logDebug("wifiConnOpt  ==  " + wifiConnOpt);

                int requestOpt = PROT_WIFI_OP_CON_REQUEST_OPT;

                // A caller option with 0x4000 set means a static address: the five address fields
                // are added and wifiConnOpt is 0x4000. Otherwise the request asks for DHCP with
                // 0x8000 and carries no address fields. An option of 0xC000, for example, takes
                // the static path.
                if ((wifiConnOpt & PROT_WIFI_CON_TYPE_WITHOUT_DHCP_OPT) != 0) {
                    logger.logDebug("Wifi Connection Request without DHCP");
                    messageToSend.addStringFieldValue("wifiStaticIp", posWifiAPconn.getWifiStaticIp());
                    messageToSend.addStringFieldValue("wifiGtw", posWifiAPconn.getWifiGtw());
                    messageToSend.addStringFieldValue("wifiGtwBkp", posWifiAPconn.getWifiGtwBkp());
                    messageToSend.addStringFieldValue("wifiSubnetMask", posWifiAPconn.getWifiSubnetMask());
                    messageToSend.addStringFieldValue("wifiPrimaryDNS", posWifiAPconn.getWifiPrimaryDNS());

                } else {
                    logger.logDebug("Wifi Connection Request with DHCP (staticIP)");
                    requestOpt = PROT_WIFI_CON_TYPE_WITH_DHCP_OPT;
                }

                messageToSend.addIntegerFieldValue("wifiConnOpt", requestOpt, 16);

            } else {
                logger.logError("ERROR: (posWifiAPconn  ==  null) for the WIFI-Connection-Operation posWifiAPconn can't be null!");
            }

        } else if (operationOpt == WIFI_OP_TYPE_DISCONNECT) {
            logger.logDebug("Wifi Disconnection Request operationOpt");
            messageToSend.addIntegerFieldValue("wifiConnOpt", PROT_WIFI_OP_DISCON_REQUEST_OPT, 16);

        } else if (operationOpt == WIFI_OP_TYPE_STATUS) {

            logger.logDebug("Wifi Status Request operationOpt");

            messageToSend.addIntegerFieldValue("wifiConnOpt", PROT_WIFI_OP_STATUS_REQUEST_OPT, 16);
        } else {

            logger.logError("default error case: operationOpt NOT defined");

        }

        sendMessageToPos();
    }


    final void  sendPreAuthorizationRequestToPos(PreAuthInputDataCustom preAuthInputDataCustom) {

        logger.logInfo(">>> sendPreAuthorizationRequestToPos(PreAuthInputDataCustom preAuthInputDataCustom)");

        final int PROT_MSG_CODE_SET_PREAUTH_REQUEST = 40;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_PREAUTH_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("terminalId", preAuthInputDataCustom.getTerminalId());
        messageToSend.addStringFieldValue("transactionId", preAuthInputDataCustom.getIdTrx());

        if (preAuthInputDataCustom.getPaymentTechFilter() != null)
            messageToSend.addStringFieldValue("technologyBitmap", preAuthInputDataCustom.getPaymentTechFilter());

        messageToSend.addIntegerFieldValue("amount", preAuthInputDataCustom.getAmount(), 10);
        if (preAuthInputDataCustom.getCurrency() != null ) {
            if ( ! preAuthInputDataCustom.getCurrency().isEmpty()) {
                messageToSend.addStringFieldValue("currency", preAuthInputDataCustom.getCurrency());
            }
            else {
                //default value EUR
                messageToSend.addStringFieldValue("currency", "978");
            }
        }
        else {
            //default value EUR
            messageToSend.addStringFieldValue("currency", "978");
        }

        if (preAuthInputDataCustom.getPreAuthCode() != null && !preAuthInputDataCustom.getPreAuthCode().isEmpty())
            messageToSend.addStringFieldValue("preauth_code", preAuthInputDataCustom.getPreAuthCode());

        messageToSend.addIntegerFieldValue("optype", preAuthInputDataCustom.getOpType(),10);
        if (preAuthInputDataCustom.getAddDataField47() != null)
            messageToSend.addStringFieldValue("field47AddData", preAuthInputDataCustom.getAddDataField47());
        if (preAuthInputDataCustom.getAddDataField48() != null)
            messageToSend.addStringFieldValue("field48AddData", preAuthInputDataCustom.getAddDataField48());
        if (preAuthInputDataCustom.getPan() != null && !preAuthInputDataCustom.getPan().isEmpty())
            messageToSend.addStringFieldValue("pan_last4digits", preAuthInputDataCustom.getPan());
        if (preAuthInputDataCustom.getAiic() != null && !preAuthInputDataCustom.getAiic().isEmpty())
            messageToSend.addStringFieldValue("aiic", preAuthInputDataCustom.getAiic());
        if (preAuthInputDataCustom.getServiceId() != null && !preAuthInputDataCustom.getServiceId().isEmpty())
            messageToSend.addStringFieldValue("service_id", preAuthInputDataCustom.getServiceId());
        
        sendMessageToPos();
    }


    /**
     * Type 19. Options with a bit of 0x30000000 set send the TMS address, port and connection
     * options, plus the TLS certificate id when connection bit 0x4000 is set. All other options,
     * including 0x40000000 alone, send updateFileSize instead. The options are kept in
     * swUpdateOptions so the 8013 handler can choose between a download and an immediate start.
     */
    private void sendPrepareSoftwareUpdateRequestToPos(long updateFileSize, String msgToShow, long swUpdateOptions, TmsHost host) {

        logger.logDebug("Access Method Log:  sendPrepareSoftwareUpdateRequestToPos( " + updateFileSize + ", {" + msgToShow + "}, " + swUpdateOptions  + "}, tmsHost )");

        final int PROT_MSG_CODE_SET_PREPARE_SOFTWARE_TLS_UPDATE_REQUEST = 19;

        // update option bits requesting a remote TMS software update
        final long SW_UPDT_OP_TYPE_REMOTE_TMS_MASK = 0x30000000L;
        final int PROT_SW_UPDT_CON_TYPE_NET_TLS_OPT   = 0x4000;
        final int PROT_SW_UPDT_CON_TYPE_NET_TCP_OPT   = 0x8000;

        messageToSend = new PaxMessage();

        this.swUpdateOptions = swUpdateOptions;

        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_PREPARE_SOFTWARE_TLS_UPDATE_REQUEST);

        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("msgToShow", msgToShow);

        messageToSend.addLongFieldValue("updateOptions", swUpdateOptions, 10);

        logger.logDebug("updateOptions  ==  " + swUpdateOptions);

        if ( (swUpdateOptions & SW_UPDT_OP_TYPE_REMOTE_TMS_MASK) != 0) {

            logger.logDebug("Remote TMS Sw Update requested");

            messageToSend.addStringFieldValue("tmsIpAddress", host.getTmsIpAddress());
            messageToSend.addIntegerFieldValue("tmsIpPort", host.getTmsIpPort(), 10);

            int tmsConnOpt = host.getTmsConnOpt();

            logger.logDebug("tmsConnOpt  ==  " + tmsConnOpt);

            messageToSend.addIntegerFieldValue("tmsConnOpt", tmsConnOpt, 10);

            if ((tmsConnOpt & PROT_SW_UPDT_CON_TYPE_NET_TLS_OPT) != 0) {

                logger.logDebug("Remote TMS Sw Update on TCP/IP + SSL protocol");
                messageToSend.addIntegerFieldValue("tmsTlsCert", host.getTmsTlsCert(), 10);

            } else if((tmsConnOpt & PROT_SW_UPDT_CON_TYPE_NET_TCP_OPT) != 0) {

                logger.logDebug("Remote TMS Sw Update on TCP/IP protocol");

            } else {

                logger.logDebug("tmsConnOpt value on UNDEFINED value [" + tmsConnOpt + "]");

            }

        } else {

            logger.logDebug("Remote TMS Sw Update NOT requested");

            messageToSend.addIntegerFieldValue("updateFileSize",(int)  updateFileSize, 10);
        }

        sendMessageToPos();
    }

    /**
     * Type 3. For DELETE_TID and TOTAL_RESET only the terminal id and dllType are sent. Other
     * types add the host parameters: gtIndex is sent one-based, so slot 0 goes out as 1; the
     * certificate id only when not negative; and personalizationId only when exactly three
     * characters long.
     */
    final  void  sendPrimoDllRequestToPos(String terminalId, BankHost bankHost, String optypeBitMap,
                                          String flagsTid, DllType dllType) {

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_DLL_REQUEST = 3;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_DLL_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("terminalId", terminalId);



        if (dllType != DllType.DELETE_TID &&
                dllType != DllType.TOTAL_RESET) {

            messageToSend.addStringFieldValue("gtId", bankHost.getGtId());

            int gtIndex = bankHost.getGtIndex();

            logger.logDebug("bankHost.getGtIndex()  -->  " + gtIndex );

            messageToSend.addIntegerFieldValue("gtIndex", gtIndex + 1, 10);

            messageToSend.addStringFieldValue("hostIpAddress", bankHost.getIpAddress());

            messageToSend.addIntegerFieldValue("hostIpPort", bankHost.getTcpPort(), 10);

            int tlsCertificateId = bankHost.getTlsCertificateId();
            logger.logDebug("bankHost.getTlsCertificateId()  -->  " + tlsCertificateId);

            if (bankHost.getTlsCertificateId() >= 0)
                messageToSend.addIntegerFieldValue("tlsCertificateId", bankHost.getTlsCertificateId(), 10);

            //   check for personalizationId
            if (bankHost.getPersonalizationId() != null && (bankHost.getPersonalizationId().length() == 3) )
                messageToSend.addStringFieldValue("personalizationId", bankHost.getPersonalizationId());

            String parametriRete = "00000000";

            if (bankHost.getTransportProtocol() == HostTransportProtocol.HOST_TRANSPORT_PROTOCOL_IP_HEADER)
                parametriRete = "00000100";
            else if (bankHost.getTransportProtocol() == HostTransportProtocol.HOST_TRANSPORT_PROTOCOL_NONE)
                parametriRete = "00000200";

            messageToSend.addStringFieldValue("parametriRete", parametriRete);

            String tipoConnessione = "050509";

            /* check for enabling SSL */
            if (bankHost.getConnectionType() == HostConnectionType.HOST_CONNECTION_TYPE_SSL)
                tipoConnessione = "050609";

            messageToSend.addStringFieldValue("tipoConnessione", tipoConnessione);

            messageToSend.addStringFieldValue("flagsTid", flagsTid);

            messageToSend.addStringFieldValue("apnName", "");

            String bitmapPersonalizzazione2 = "00000600";

            if (bankHost.isIgnoreConnectionParameters())
                bitmapPersonalizzazione2 = "00000211";

            messageToSend.addStringFieldValue("bitmapPersonalizzazione2", bitmapPersonalizzazione2);
        }

        messageToSend.addStringFieldValue("dllType", dllType.getValue());

        sendMessageToPos();
    }

    /**
     * Reads the stream field once, so the null check and the send use the same object. With no
     * stream, the message is dropped without an error.
     */
    private void sendRawMessageToPos(byte[] rawMessageByteArray) {

        logger.logDebug("Access Method Log: sendRawMessageToPos( rawMessageByteArray )");

        logByteArray(rawMessageByteArray, "message to pos");

        ICommDevice myStream = this.myStream;
        if (myStream != null) {
            // Send message to POS
            myStream.send(rawMessageByteArray);
        }

    }

    /**
     * Type 31 with the operation-type bitmap.
     */
    final void sendRebootRequestToPos(String optypeBitmap) {

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_REBOOT_REQUEST = 31;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_REBOOT_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("optypeBitmap", optypeBitmap);
        sendMessageToPos();
    }

    /**
     * Type 0x800C returns the bytes read from the relay.
     */
    private void sendReceiveDataResultToPos(int result, byte[] receivedData){

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_RECEIVE_DATA_RESULT = 0x800C;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_RECEIVE_DATA_RESULT);
        String resultString = formatResultString(result);
        messageToSend.addStringFieldValue("result",resultString);
        messageToSend.addBinaryFieldValue("receivedData",new Buffer( receivedData));
        sendMessageToPos();
    }

    /**
     * Type 41. The currency is always 978.
     */
    final  void  sendRefundRequestToPos(String terminalId, int amount, String transactionId) {

        final int PROT_MSG_CODE_SET_REFUND_REQUEST = 41;

        messageToSend = new PaxMessage();
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_REFUND_REQUEST);

        messageToSend.addStringFieldValue("terminalId", terminalId);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("transactionId", transactionId);
        messageToSend.addIntegerFieldValue("amount", amount, 10);
        messageToSend.addStringFieldValue("currency", "978");
        
        sendMessageToPos();
    }
    /**
     * Type 0x001b for the given terminal.
     */
    final  void  sendReversalInfoRequestToPos(String terminalId) {

        messageToSend = new PaxMessage();
        final int PROT_MSG_CODE_SET_REVERSAL_INFO_REQUEST = 0x001b;
        addHeaderDataToMessageToSend(PROT_MSG_CODE_SET_REVERSAL_INFO_REQUEST);
        messageToSend.addStringFieldValue("userId", userID);
        messageToSend.addStringFieldValue("terminalId", terminalId);
        sendMessageToPos();
    }

	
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
		logger.logDebug("bufferedTerminalIds[0]  == " +bufferedTerminalIds[0] );
		if (bufferedTerminalIds[0] != null) {
			messageToSend.addStringFieldValue("terminalId", bufferedTerminalIds[0]);
		}
		if (reverseTransactionId != null) {
			messageToSend.addStringFieldValue("transactionId", reverseTransactionId);
		}



		logger.logDebug("sendReverseRequestToPos  == " +reverseOpType );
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

		if(reverseOpType == 3) {
			messageToSend.addIntegerFieldValue("tag9F8656_data", 0, 10);
		}

		if(reverseOpType == 4) {
			messageToSend.addIntegerFieldValue("tag9F8656_data", 1, 10);
		}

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
		messageToSend.addIntegerFieldValue("fileType", fileSendRequest.getFileType().getValue(), 16);
		messageToSend.addIntegerFieldValue("fileSize", fileSendRequest.getFileSize(), 10);
		if (fileSendRequest.getFileOwner() != null && fileSendRequest.getFileOwner().length() > 0) {
			messageToSend.addStringFieldValue("fileOwner", fileSendRequest.getFileOwner());
		}
		messageToSend.addIntegerFieldValue("fastMode", fileSendRequest.isFastMode() ? 1 : 0, 10);
		FileSendRequestPacket nextPacket = fileSendRequest.getNextPacket();
		if (nextPacket == null) {
			// no packet left: nothing is sent
			return;
		}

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


	/**
	 * Type 21 asks the POS to apply the transferred update; the answer is 8015.
	 */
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

	final void sendTotalsRequestToPos(String operationID, int totalsType) {

		messageToSend  = new PaxMessage();
		addHeaderDataToMessageToSend(17);
		messageToSend.addStringFieldValue("terminalId", bufferedTerminalIds[0]);
		messageToSend.addStringFieldValue("userId", userID );
		messageToSend.addIntegerFieldValue("optype", totalsType, 10);
		sendMessageToPos();
	}
	// -----------------------------------------------------------

	private boolean setBufferedGtStatusCode(int index, PosStatusCode posStatusCode, PosStatusCode[] validPosStatusCodes) {
		boolean retValue = false;
		bufferedGtStatusCodeLock.lock();
		if (checkPosStatusCondition(validPosStatusCodes)) {
			bufferedGtStatusCodes[index] = posStatusCode;
			retValue = true;
		}
		bufferedGtStatusCodeLock.unlock();
		return retValue;
	}

	/**
	 * Conditional update: it stores the code and returns true only when validPosStatusCodes is
	 * null or contains the current code. startAutomaticOperation uses this to move only an
	 * OPERATIVE POS to OPERATION_IN_PROGRESS.
	 */
	private boolean setBufferedPosStatusCode(PosStatusCode posStatusCode, PosStatusCode[] validPosStatusCodes) {
		logger.logInfo(">>>  setBufferedPosStatusCode ( ... )" );
		boolean retValue = false;

		if (bufferedPosStatusCodeLock != null) {
			bufferedPosStatusCodeLock.lock();
		}
		if (checkPosStatusCondition(validPosStatusCodes)) {
			this.bufferedPosStatusCode = posStatusCode;
			retValue = true;
		}

		if ((bufferedPosStatusCodeLock != null) && (bufferedPosStatusCodeLock.isHeldByCurrentThread())) {
			bufferedPosStatusCodeLock.unlock();
		}
		return retValue;
	}

	private boolean setBufferedTIDAbilitationCode(int index, long bitmap) {
		boolean retValue = true;
		bufferedTIDAbilitationCodeLock.lock();
		bufferedTIDAbilitationCodes[index] = bitmap;
		bufferedTIDAbilitationCodeLock.unlock();
		return retValue;
	}

	/**
	 * Answers an automatic-operation message 0016 with a 32790 message. For example, a POS that is
	 * TO_CONFIGURE stays as it is and gets result 00000001.
	 */
	private void startAutomaticOperation() {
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

	/**
	 * skipStatusCheck is true, so the request goes out whatever the status, the status is not set
	 * to OPERATION_IN_PROGRESS and the busy callback is never used. The 8022 answer is awaited up
	 * to 300 seconds. Its code comes from resultCode read with radix 10, while the other
	 * operations read result with radix 16.
	 */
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

		performOperation("cardInteraction", "8022", CardInteractionOperation.create(new CardInteractionOperation(this), cardInteractionRequest), successLockBlock, failedLockBlock, disconnectedLockBlock, 300, false, true);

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
		transactionIdHolder.transactionId = "";

		this.performOperation("pay", "8004", CloseSessionOperation.create(new CloseSessionOperation(this)), new Runnable() {
				@Override
				public void run() {
					int paxMposResult = operationResponseMessage.getIntegerFieldValue("result", 16);
					TransactionResultCode resultCode = remapPaxMposResult(paxMposResult);
					closeSessionResult = buildCloseSessionResult(resultCode, transactionIdHolder);
					try {
						// Condition.await requires this thread to hold endSessionLock; the unlock
						// below runs only when it does.
						endSessionCondition.await(10, TimeUnit.SECONDS);
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}

					serviceOperationInProgress = false;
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
		logTransactionResult(closeSessionResult);
		return closeSessionResult;
	}
	// -----------------------------------------------------------

	@Override
	public boolean connectPos(DeviceIdentifier deviceId) {
		logger.logInfo("connectPos");
		this.connectionLayerError = ConnectionErrorCode.SUCCESS;

		boolean retValue = false;
		deviceIdentifier = (PaxD200DeviceIdentifier) deviceId;
		switch (deviceIdentifier.getCommDeviceType()) {
case BLUETOOTH:  
				myStream = new Bluetooth(this.context);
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
			default:
				break;
		}

		logger.logInfo("getBufferedPosStatusCode()  -->  "+this.getBufferedPosStatusCode());
		if (getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_DISCONNECTED || getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_UNAUTHORIZED) {
			// open() returns false when the link cannot be opened or authentication fails, and the
			// stream is then closed.
			retValue = this.open();
			logger.logInfo("connectPos result == " + retValue);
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
		// The holder's transaction id stays null, so the result keeps the response's id or null.
		// Expects 801E within 300 seconds.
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


	/**
	 * Expects 8021 within 300 seconds. A missing answer gives RESULT_TIMEOUT, and a busy or
	 * disconnected POS gives RESULT_HARDWARE_ERROR.
	 */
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
		if ((isPosSoftwareUpdateRunning() & ~0x7fffffffL) != 0L) {
			posSoftwareUpdatePaused = true;
		}
		setBufferedPosStatusCode(PosStatusCode.POS_STATUS_DISCONNECTED, null);
		close();
	}
	// -----------------------------------------------------------

	@BluetoothConnectionDropped
	@WlanConnectionDropped
	@UsbConnectionDropped
	public void onBluetoothConnectionDropped() {
		logger.logInfo("onBluetoothConnectionDropped enter");
		setBufferedPosStatusCode(PosStatusCode.POS_STATUS_DISCONNECTED, null);
		operationCompletedLock.lock();
		bluetoothConnectionDroppedDuringOperation = true;
		// 0xFFFFFFFF80000000L is the same mask as ~0x7fffffffL, so this tests for an asynchronous
		// update.
		if ((isPosSoftwareUpdateRunning()  & 0xFFFFFFFF80000000L) != 0L) {
			if(!isPosSoftwareUpdatePaused()) {
				logger.logInfo("Async posSoftwareUpdate process PAUSED caused by Bluetooth connection dropped");
				posSoftwareUpdatePaused = true;
				logger.logInfo("posSoftwareUpdateBlockLock.unlock()");
				posSoftwareUpdateBlockLock.unlock();
			}
		} else {
			logger.logInfo("posSoftwareUpdate process FAILED caused by Bluetooth connection dropped");
			endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
		}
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
		sh.transactionId = amount;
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

		if (lastTransactionResult != null){
			logTransactionResult(this.lastTransactionResult);
		}
		return lastTransactionResult;
	}

	/**
	 * Acts only while an update is running: it clears the running and pause flags, stores the
	 * result and signals, so a second call for the same update changes nothing. posSoftwareUpdate
	 * holds posSoftwareUpdateLock from before the prepare request until its await releases it, so
	 * this signal cannot arrive before that wait.
	 */
	public void endPosSoftwareUpdate(PosSoftwareUpdateResultCode resultCode) {
		logger.logInfo(LogStringBuilder.start("Access Method Log:  endPosSoftwareUpdate( ")
				.append(resultCode.name())
				.append(" )")
				.toString());
		posSoftwareUpdateLock.lock();
		logger.logInfo(LogStringBuilder.start("posSoftwareUpdateRunning  ==  ")
				.append(posSoftwareUpdateRunning)
				.toString());
		if (posSoftwareUpdateRunning != 0) {
			posSoftwareUpdateRunning = 0;
			posSoftwareUpdatePaused = false;
			posSoftwareUpdatePausedByUser = false;
			posSoftwareUpdateResultCode = resultCode;
			logger.logInfo(LogStringBuilder.start("posSoftwareUpdateResultCode  ==  ")
					.append(posSoftwareUpdateResultCode)
					.toString());
			try{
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
	public StatusMessageResult getStatusMessageResult() {
		return statusMessageResult;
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
		lastReceivedMessageCounter = -1;
		paxMessageBuilder = new PaxMessageBuilder();
		paxMessageParser = new PaxMessageParser();
		endSessionLock = new ReentrantLock();
		endSessionCondition = endSessionLock.newCondition();
		// DISCONNECTED at start lets the first connectPos try to open.
		bufferedPosStatusCode = PosStatusCode.POS_STATUS_DISCONNECTED;
		// All five slots start as TO_CONFIGURE until the first 0017.
		bufferedGtStatusCodes = new PosStatusCode[] {
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE,
				PosStatusCode.POS_STATUS_TO_CONFIGURE};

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
		// Empty ids for all five slots, so slot 0 is an empty string, not null, before the first
		// 0017.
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
		posSoftwareUpdateBlockCondition = posSoftwareUpdateLock.newCondition();
		// endPosImgShow signals it under posSoftwareUpdateLock.
		imageShowCondition = posSoftwareUpdateLock.newCondition();
		posSoftwareUpdateRunning = 0;

		userID = "";
		securityToken = "";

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

	/**
	 * Stores the result and signals imageShowCondition under posSoftwareUpdateLock, the lock a
	 * thread must hold to await that condition.
	 */
	public void endPosImgShow(ImgShowResultCode resultCode) {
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
	public ImgShowOnPosResult imgShowOnPos(byte[] imageFile, int time, int imgType, int codeAction) {
		final StringHolder sh = new StringHolder();
		sh.transactionId = "";
		performOperation("ImgShowOnPosResult", "8020",
				ImgShowRequestFactory.create(new ImgShowRequestFactory(this), imageFile, time, imgType, codeAction),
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
		for(int i = 0; i < 5; i++){
			TIDInfo tidInfo = new TIDInfo();
			tidInfo.setTID(getTerminalId(i));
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

	@UsbDataReceived
	@WlanDataReceived
	@BluetoothDataReceived
	public void onDataReceived()
	{
	    logger.logInfo("onDataReceived enter");

		if(myStream==null)
			return ;
		byte[] packet;

		// Reads until the stream returns an empty packet. Bytes of an incomplete message stay in
		// the parser for the next call, and read must not return null.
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
				// A duplicate is only a counter equal to the previous accepted one: 5, 5 drops the
				// second message, while 5, 6, 5 accepts all three.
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
					// Signalling under requestAcknowledgedLock pairs with the sender, which holds
					// that lock from sending until its await. When no thread is waiting, the
					// signal has no effect.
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
					// After any status that allows operations, an asynchronous update that was
					// paused automatically rather than by the user resumes: the block lock is
					// retaken and the next block sent.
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

						if ((swUpdateOptions & 0x70000000L)!=0L) {
							if((swUpdateOptions & 0x40000000L)!=0L)
								logger.logInfo("received positive prepare software update result: allow PDM to perform install procedure on Q20");
							else if((swUpdateOptions & 0x20000000L)!=0L)
								logger.logInfo("received positive prepare software update result: allow to perform Remote Sw Update procedure by TMS via CL-connection");
							else if((swUpdateOptions & 0x10000000L)!=0L)
								logger.logInfo("received positive prepare software update result: allow to perform Remote Sw Update procedure by TMS via POS-wifi-connection");

							logger.logInfo("case in which the download phase is not performed by CL, and therefore 0015 msg is sent immediately (after 8013)");
							// Held until the 8015 answer releases it.
							posSoftwareUpdateBlockLock.lock();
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
						endPosSoftwareUpdate(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);
					}
				}
				else if(messageType.equals("8014"))
				{
					int iResult = receivedMessage.getIntegerFieldValue("result", 16);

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
							// is sent to the POS. Either way the lock is held again until the 8015
							// answer releases it.
							posSoftwareUpdateBlockLock.lock();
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
					// lock taken after the last block's 8014 answer, or before a remote update's
					// start request.
					posSoftwareUpdateBlockLock.unlock();
				}

				else if(messageType.equals("8020"))
				{
					OperationType operationType=OperationType.OPERATION_TYPE_DLL;

                    operationCompletedLock.lock();
					operationResponseMessage=new PaxMessage(this.receivedMessage);;
					serviceOperationReceiptPresent=false;

					int iResult = receivedMessage.getIntegerFieldValue("result", 16);
					if (iResult == 0) {
						// positive result
						logger.logInfo("received positive prepare software update result: starting download of the update kit file");
						// A new download starts only when iCodeAction is 0, which marks the
						// transfer as an image show. As on the 8013 path,
						// posSoftwareUpdateBlockLock is taken before
						// sendNextUpdateKitFileDataBlock, and the block's 8014 releases it.
						if(iCodeAction == 0) {
							bImgShowOnPos = true;

							if(!posSoftwareUpdatePaused) {
								// start download
								posSoftwareUpdateBlockLock.lock();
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
					logger.logDebug("waiting for operationCompletedLock in onDataReceived");
                    operationCompletedLock.lock();
					logger.logDebug("acquired operationCompletedLock in onDataReceived");
                    operationResponseMessage=new PaxMessage(this.receivedMessage);
					logger.logDebug("operationInProgress  ==  " + operationInProgress);
					logger.logDebug("operationResponseMessage.getIntegerFieldValue(\"receiptNumRows\", 10)  -->  " + operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10));
					boolean bReceiptRecordable = true;
					if(serviceOperationInProgress || messageType.equals("8005") || messageType.equals("8007") || messageType.equals("8028") || messageType.equals("8029"))
						bReceiptRecordable = false;

					// With no caller waiting, a message with receipt rows becomes a service
					// receipt and wakes no one.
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

						// Built not for print, so no row gets the client flag.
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
					operationCompletedLock.unlock();
					logger.logDebug("released operationCompletedLock in onDataReceived");
					// While a service receipt is pending, the receive thread sleeps 200 ms after
					// releasing the lock, before handling the next message.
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
        // Only a local asynchronous update can be paused: for -2147483648 the mask leaves bits
        // set, while for 1 or a remote value it leaves 0 and nothing changes. The flags only stop
        // the next block from being sent.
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
        // Copies the arguments into a PaymentInputData and delegates to payment(PaymentInputData).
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

        // Rejects in order a busy POS, a disconnected or unauthorized POS, and an update already
        // running. A local update, with no bit of 0x70000000, opens the kit file; only the
        // synchronous kind marks the POS busy, so other operations can run and pause an
        // asynchronous one. A remote update records its kind, checking 0x40000000, 0x20000000 and
        // 0x10000000 in that order. The call then blocks until endPosSoftwareUpdate signals.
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

                    // The POS is marked busy, so performOperation turns other operations away as
                    // busy until the status changes again.
                    posSoftwareUpdateRunning = 1L;
                    setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
                } else {
                    logger.logInfo("Local Async Sw Update");

                    // -2147483648 has bit 31 and above set, the pattern the asynchronous tests
                    // look for.
                    posSoftwareUpdateRunning = -2147483648L;
                }

                // Retrieve descriptor length:
                //
                File updateKitFile = new File(xmlPath);
                // File.length returns 0 for a missing file; the open that follows then fails and
                // the call returns FAILED.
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
                if ((options & 0x40000000L) != 0L) {
                    // At least one of the three remote bits is set on this path, so one branch
                    // runs, and each kind marks the POS busy.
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

            // The lock was taken before the prepare request, so endPosSoftwareUpdate, which needs
            // the same lock, cannot signal until the await below releases it. FAILED is stored
            // first, so a wake-up without a stored result reports failure.
            posSoftwareUpdateResultCode = PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED;
            lastUpdateKitFileDataBlock = 0;
            updatePercentage = 0;

            sendPrepareSoftwareUpdateRequestToPos(updateKitFileLength, basePath, options, host);

            logger.logInfo("<<< sendPrepareSoftwareUpdateRequestToPos(...)");

            // Waits with no timeout; only endPosSoftwareUpdate signals this condition. The finally
            // block resets progress, offset and the running kind whether the wait ends normally or
            // by interrupt.
            try {
                posSoftwareUpdateCondition.await();
            }
            catch (InterruptedException e) {

                e.printStackTrace();
                return buildPosSoftwareUpdateResult(PosSoftwareUpdateResultCode.POS_SOFTWARE_UPDATE_RESULT_FAILED);

            } finally {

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
                        endSessionCondition.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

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
        // Expects 801F within 300 seconds; a performed reboot gets result 0.
        StringHolder sh = new StringHolder();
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
        // bufferedAmount is stored before sending, so a placeholder result still reports the
        // requested amount. Expects 8029 within 300 seconds, then waits up to 10 seconds for 0017.
        StringHolder sh = new StringHolder();
        sh.transactionId = transactionId;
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

        // Only a user pause can be resumed. The posted work runs only while the dispatcher Looper
        // is looping, which open() starts only after a successful connection.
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

            // The next block goes out from the dispatcher's thread: posSoftwareUpdateBlockLock is
            // taken there, where the block's 8014 answer releases it.
            dispatcherThreadHandler.post(() -> {
                logger.logInfo("posSoftwareUpdateBlockLock.lock()");
                posSoftwareUpdateBlockLock.lock();
                sendNextUpdateKitFileDataBlock();
            });

            return 1;
        }
    }

    @Override
    public ReversalInfoResult reversalInfoReq(String terminalId) {
        // Expects 801B within 300 seconds. The result carries only the reversal details that
        // buildReversalInfoReqResult reads.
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

        // Stores the request for performDownloadOperation, which sends its packets. The first
        // runnable maps the 8033 result through SendFileToTerminalResult.remapMposResultCode, the
        // second reports a communication error on a missing ack or answer, and the third a busy
        // POS.
        logger.logInfo("sendFileToTerminal(...)");

        fileSendRequest = fileReq;

        performDownloadOperation("sendFileToTerminal", "8033", SendFileTask.create(new SendFileTask(this), fileReq),
                () -> {
                    logger.logInfo("responseReceivedBlock");

                    int paxResultCode = operationResponseMessage.getIntegerFieldValue("result", 16);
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

        // Reads the next block of up to 9216 bytes and sends it with its offset. For a 20000-byte
        // kit, the blocks are 9216 bytes at offset 0 (progress 46), 9216 at 9216 (92), and 1568 at
        // 18432, flagged last (100). A kit of exactly 18432 bytes flags its second block, since
        // offset plus length reaches the size. Read errors are only logged.
        logger.logInfo("sendNextUpdateKitFileDataBlock()");

        if (posSoftwareUpdatePaused) {

            logger.logInfo("sendNextUpdateKitFileDataBlock():  posSoftwareUpdatePaused!");
            return;
        }

        try {
            // Each block is at most 9216 bytes; the block that reaches the end of the kit, or a
            // short read, is the last.
            byte[] dataChunk = new byte[9216];
            int readBytes = updateKitFileInputStream.read(dataChunk);

            // read() returns -1 at end of stream, which is also below 9216: the stream is then
            // closed and the last-block flag set without a data block being sent.
            if (readBytes < 9216 || storageOffset + readBytes >= updateKitFileLength) {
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
                Buffer pos4040Buf = new Buffer(Arrays.copyOfRange(dataChunk, 0, readBytes));

                logger.logInfo("storageOffset  == " + storageOffset);

                // The flag sent with a block is the one just computed, so the last block itself
                // tells the POS it is last.
                sendDownloadFileDataRequestToPos(pos4040Buf, lastUpdateKitFileDataBlock, storageOffset);

                storageOffset += readBytes;

                // Progress is clamped to the range 0 to 100.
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

    @Override
    public void setWlan(Wlan wlan)
    {
        this.wlan = wlan;
    }

    @Override
    public void showPosCashierMenu()
    {
        // Waits for 8009 with a 300-second timeout, but performOperation keeps waiting past
        // timeouts for 8009. The call returns only when an 8009 arrives, the ack is missing, the
        // link drops, or the POS is busy or disconnected.
        performOperation(
            "showPosCashierMenu",
            "8009",
            new Runnable() {
                @Override
                public final void run()
                {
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
        // Same flow as the cashier menu, with menu id 1.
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
        // Same flow as the cashier menu, with menu id 3.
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
        // Same flow as the cashier menu, with menu id 4.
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
        // Expects 8035 within 300 seconds; the holder carries the given id for the result and
        // placeholders. The response callback waits up to 10 seconds for 0017.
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
                    int integerFieldValue = MessageDispatcher.this.operationResponseMessage.getIntegerFieldValue("result", 16);
                    TransactionResultCode paxMposResult = remapPaxMposResult(integerFieldValue);
                    MessageDispatcher.this.logger.logInfo("received 8035 message with paxMposResult=" + integerFieldValue + " remapped into resultCode=" + paxMposResult);
                    MessageDispatcher dispatcher = MessageDispatcher.this;
                    dispatcher.totalResetResult = buildTotalResetResult(paxMposResult, holder);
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
    public TotalsResult totals(int totalsType)
    {
        // Expects 8011 within 300 seconds, with totalsType sent as optype. The response callback
        // waits up to 10 seconds for 0017.
        final StringHolder holder = new StringHolder();
        holder.transactionId = "";
        performOperation(
            "Totals",
            "8011",
            TotalsRequest.create(new TotalsRequest(this), totalsType),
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

    private void logReceivedMessageFields()
    {
        // Logs each field as name=value, using the string form of every field.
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
        // encIndex must be 0 to 4.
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
        // Expects 8007 within 300 seconds. The holder carries idReversal, which is used when the
        // response has no transaction id.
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
        // Logs each row with D, C and S for double height, compressed and signature, followed by
        // its text.
        String ret = "";
        for (int r = 1; r <= receipt.getNumReceiptRows(); r++)
        {
            ReceiptRow row = receipt.getReceiptRowByRowNumber(r);
            ret += "[";
            if ((row.getAttribute() & ReceiptRow.ROW_ATTRIBUTE_DOUBLE_HEIGHT) != 0)
                ret += "D";
            if ((row.getAttribute() & ReceiptRow.ROW_ATTRIBUTE_COMPRESSED) != 0)
                ret += "C";
            if ((row.getAttribute() & ReceiptRow.ROW_ATTRIBUTE_SIGNATURE) != 0)
                ret += "S";
            ret += "] <" + row.getText() + ">\n";
        }
        logger.logDebug("receipt:\n" + ret);
    }

    /**
     * Core of every request-response operation. Unless skipStatusCheck is set, a busy POS runs
     * onBusy, and so does a disconnected or unauthorized one, except for authentication. Otherwise
     * the status becomes OPERATION_IN_PROGRESS, after pausing a running asynchronous update. Then,
     * holding operationCompletedLock, it sends with ack retries and waits for expectedMessageType,
     * ending in onResponse or onTimeout. The status is not restored here; a 0017 refresh, a
     * disconnect or a drop changes it.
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

        bluetoothConnectionDroppedDuringOperation = false;

        if (!skipStatusCheck) {
            if (getBufferedPosStatusCode() != PosStatusCode.POS_STATUS_DISCONNECTED
                    && getBufferedPosStatusCode() != PosStatusCode.POS_STATUS_UNAUTHORIZED) {
                if (getBufferedPosStatusCode() == PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS) {
                    logger.logError("performOperation (" + operationName +
                            ") not allowed because POS_STATUS_OPERATION_IN_PROGRESS");
                    onBusy.run();
                    logger.logDebug("failedLockBlock.run()");
                    return;
                }

                // 0x80000000 is a negative int that widens to 0xFFFFFFFF80000000, the same
                // asynchronous-update test used elsewhere. An update not paused by the user is
                // paused, and this thread takes the block lock to wait on the block condition for
                // the 8014 signal.
                if ((isPosSoftwareUpdateRunning() & 0x80000000) != 0 && !posSoftwareUpdatePaused) {
                    logger.logInfo("Currently running Async SwUpd process will be paused automatically!");
                    posSoftwareUpdatePaused = true;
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
                            posSoftwareUpdateBlockLock.unlock();
                        }
                    }
                }
                setBufferedPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS, null);
            } else if (!operationName.equals("authentication")) {
                logger.logError("performOperation (" + operationName + ") not allowed because " +
                        "(POS_STATUS_DISCONNECTED || POS_STATUS_UNAUTHORIZED)");
                onBusy.run();
                return;
            }
        }
        operationCompletedLock.lock();
        operationInProgress = true;
        logger.logInfo("sending " + operationName + " request message waiting for acknowledge");
        if (sendMessageAndWaitForAcknowledge(operationName, sendRequest)) {
            while (true) {
                logger.logDebug("waiting for " + expectedMessageType + " message...");
                boolean timeoutOccurred;
                try {
                    // await releases operationCompletedLock so onDataReceived can store the
                    // response and signal; it returns false on timeout.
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
                // Checked after every wake-up, so a drop ends the wait with onTimeout even when a
                // response was stored.
                if (bluetoothConnectionDroppedDuringOperation) {
                    logger.logError("bluetooth connection dropped while waiting message " + expectedMessageType);
                    onTimeout.run();
                    operationInProgress = false;
                    if (operationName.equals("authentication"))
                        connectionLayerError = ConnectionErrorCode.CONNECTION_ERROR_AUTHENTICATION_FAILED;
                    break;
                }
                String messageType = operationResponseMessage.getStringFieldValue("messageType");
                // * accepts whatever stored message ended the wait.
                if (messageType.equals(expectedMessageType) || expectedMessageType.equals("*")) {
                    logger.logInfo("received message " + messageType + " as expected");
                    onResponse.run();
                    operationInProgress = false;
                    break;
                }
                // Any other type restarts the wait with a full new timeout, so unrelated messages
                // can stretch the total wait.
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
        // bufferedAmount is stored for the placeholder result. Expects 8005 within 300 seconds,
        // then waits up to 10 seconds for 0017 so the status refresh is in place before the result
        // is returned.
        final StringHolder holder = new StringHolder();
        holder.transactionId = paymentData.getIdTrx();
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
        // Expects 8028 within 300 seconds. Unlike payment, the callbacks neither wait for 0017 nor
        // touch endSessionLock.
        final StringHolder holder = new StringHolder();
        holder.transactionId = inputData.getIdTrx();
        bufferedAmount = inputData.getAmount();
        performOperation(
                "PreAuthorization",
                "8028",
                PreAuthorizationRequest.create(new PreAuthorizationRequest(this), inputData),
                new Runnable() {
                    @Override
                    public final void run() {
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
        logTransactionResult(preAuthorizationResult);
        return preAuthorizationResult;
    }
}
