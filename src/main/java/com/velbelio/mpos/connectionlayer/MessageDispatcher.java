package com.velbelio.mpos.connectionlayer;

import android.content.Context;
import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.PaxMessageBuilder;
import com.velbelio.mpos.paxplugin.PaxMessageParser;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// Dispatches messages to the POS terminal and turns its responses into result objects.
public class MessageDispatcher implements PosPlugin {
    private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");

    private Context context;
    public boolean bluetoothConnectionResult;
    private PaxMessage messageToSend;
    private PaxMessage receivedMessage;
    private int messageCounter;
    private int lastReceivedMessageCounter;
    private String userID;
    private String securityToken;

    // Connessione al POS
    private ICommDevice myStream = null;
    private Wlan wlan = new Wlan();
    private PaxMessage operationResponseMessage;
    private Lock operationCompletedLock;
    private Condition operationCompletedCondition;
    private boolean operationInProgress;
    private Lock openLock;
    private Condition openCondition;
    // Per gestire il PosStatusCode
    private ReentrantLock bufferedPosStatusCodeLock = new ReentrantLock();
    private PosStatusCode bufferedPosStatusCode;
    private PosStatusCode[] bufferedGtStatusCodes;
    private Lock bufferedGtStatusCodeLock;
    /**
     * There are five TID abilitation slots, all starting at 0.
     */
    private long[] bufferedTIDAbilitationCodes = new long[] {0, 0, 0, 0, 0};
    private Lock bufferedTIDAbilitationCodeLock;
    private String[] bufferedTerminalIds;
    private String bufferedPosId;
    private String bufferedPosSoftwareVersion;
    private String posSerialNumber;
    private boolean asyncPosSoftwareUpdateSupported;
    // Per gestire il PosWifiOpReqResult
    private PosWifiOpReqResult posWifiOpReqResult;
    // Per gestire l'aggiornamento del software del POS asincrono
    private long posSoftwareUpdateRunning;
    private boolean posSoftwareUpdatePaused;
    private boolean posSoftwareUpdatePausedByUser;
    private Lock posSoftwareUpdateBlockLock;
    private Condition posSoftwareUpdateBlockCondition;
    PosSoftwareUpdateResultCode posSoftwareUpdateResultCode;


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
    private Condition requestAcknowledgedCondition;
    private boolean authenticationCompleted;

    private ReentrantLock endSessionLock;
    private Condition endSessionCondition;
    // Per gestire le chiamate a DLL
    private DllResult dllResult;

    // Per gestire le service operation
    boolean serviceOperationInProgress;
    private ServiceOperationReceipt serviceOperationReceipt;
    private boolean serviceOperationReceiptPresent;

    // Per gestire un ImgShowOnPos
    private boolean bImgShowOnPos = false;
    private int iCodeAction = 1;
    private Condition imageShowCondition;
    private Lock posSoftwareUpdateLock;
    private Condition posSoftwareUpdateCondition;
    ImgShowResultCode imageShowResultCode;
    // Per gestire un bluetooth connection
    public boolean bluetoothConnectionCompleted;
    private boolean bluetoothConnectionDroppedDuringOperation;
    private ConnectionErrorCode connectionLayerError;

    // Per gestire un update kit
    private InputStream updateKitFileInputStream;
    private long updateKitFileLength;
    private long storageOffset = 0;
    private long swUpdateOptions = 0;
    int updatePercentage = 0;
    int lastUpdateKitFileDataBlock;

    ArrayList<PaxMessage> operationResponseAcquirerStructList;
    PaxD200DeviceIdentifier deviceIdentifier;


    /**
     * This is a mutable holder, so the builders can share a transaction id across calls.
     */
    final class StringHolder {
        String transactionId;
    }

    private void addHeaderDataToMessageToSend(int messageType) {
        // Header
        messageToSend.addIntegerFieldValue("messageType", messageType, 16);
        // The counter is post-incremented, so every built message uses a fresh value and the next
        // message gets the following one. Building a message that is never sent still consumes a
        // value.
        messageToSend.addIntegerFieldValue("messageCounter", messageCounter++, 16);
        messageToSend.addStringFieldValue("mobileDeviceId", "00000000000000000000000000000000");
        messageToSend.addStringFieldValue("dongleSerialNumber", "00000000");
    }

    // Costruttore
    public MessageDispatcher(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * authentication
     *
     * Performs the authentication procedure on the POS
     *
     */
    private boolean authentication() {
        Runnable sendRequest = new Runnable() {
            @Override
            public void run() {
                sendAuthenticationRequestToPos();
            }
        };

        Runnable markCompleted = new Runnable() {
            @Override
            public void run() {
                authenticationCompleted = true;
            }
        };

        Runnable failure = new OperationFailureRunnable();
        Runnable abort = new OperationAbortRunnable();

        // The flag is cleared before the operation runs. It becomes true only if performOperation
        // runs the completion runnable, so every failure or abort path returns false.
        authenticationCompleted = false;
        // "8001" and the value 5 are passed to performOperation as they stand. The final true is
        // also a performOperation argument.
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
     * Every field is read from operationResponseMessage, so this must run after a response has
     * been stored there. The code parameter is not used, and the result code comes from the
     * message itself.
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


        // charAt(0) would throw on an empty string, so an empty card-type field maps to '0'. Only
        // the first character of the field is kept.
        if (operationResponseMessage.getStringFieldValue("iccCardType").length() > 0)
            cardInteractionResult.setIccCardType(operationResponseMessage.getStringFieldValue("iccCardType").charAt(0));
        else    // campo vuoto
            cardInteractionResult.setIccCardType('0');

        // The same empty-field rule as the ICC card type applies here: an empty contactless type
        // becomes '0'.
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
     * The totals reading happens after buildTransactionResult, because it depends on the
     * transaction result that call sets.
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

        // Result 0 copies the remote totals into the local totals, and 1 reads the local totals
        // tag. Any other value leaves the local totals untouched.
        if (closeSessionResult.getCloseSessionResult() == 0)
            closeSessionResult.setLocalTotals(closeSessionResult.getRemoteTotals());
        else if (closeSessionResult.getCloseSessionResult() == 1)
            closeSessionResult.setLocalTotals(operationResponseMessage.getStringFieldValue(TlvTags.TOTALS_LOCAL_TAG.getFieldName()));

        // Applico il Receipt
        buildReceiptFor(closeSessionResult, true);

        // Return result
        return closeSessionResult;
    }

    private CustomCardReadingResult buildCustomCardReadingResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        CustomCardReadingResult customCardReadingResult = new CustomCardReadingResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(customCardReadingResult, transactionResultCode, transactionDataHolder);

        // parsed from POS response
        if (customCardReadingResult.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
            // A performed operation is downgraded to denied unless the POS reports paymentResult
            // equal to 1. The track data below is copied regardless of that outcome.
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
     * This reads operationResponseMessage, so it must be called only after a response arrives.
     * actionValue is read with 16 as the second argument, the other fields with 10.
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
     * The date and time are written into the given result, overwriting whatever it held.
     */
    private void buildDateTimeForTransactionResult(TransactionResult transactionResult)
    {
        logger.logInfo(">>> buildDateTimeForTransactionResult(...)");

        String pospreDate = operationResponseMessage.getStringFieldValue("transactionDate");
        String posTime = operationResponseMessage.getStringFieldValue("transactionTime");

        // The POS date is taken only when both fields are non-empty and neither is the all-zero
        // "000000". Otherwise local time is used, so a result always carries some date and time.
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
     * The receipt is applied before the STAN fallback, because that fallback reads the receipt
     * rows.
     */
    private DllResult buildDllResult(TransactionResultCode dllResultCode, StringHolder transactionDataHolder)
    {
        logger.logInfo(">>> buildDllResult(...)");

        DllResult dllResult = new DllResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(dllResult, dllResultCode, transactionDataHolder);


        // parsed from POS response
        dllResult.setResultMessage(operationResponseMessage.getStringFieldValue("resultMsg"));
        ArrayList<AcquirerInfo> acquirerList = parseAcquirerListField(operationResponseMessage.getStringFieldValue("acquirerList"));
        // A null list and an empty list are both only logged. In either case the DLL result keeps
        // its acquirer list unset by this method.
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

        // The function code is read with 16 as the second argument, unlike most fields, which use
        // 10.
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
                    // contains "STAN". The row counter advances only on rows that do not match, so
                    // the loop exits through foundit rather than through the counter.
                    while ((riga < x.getNumReceiptRows()) && (!foundit)) {
                        ReceiptRow recRow = x.getReceiptRowByRowNumber(riga);

                        // Explore the row and find the correct STAN value.
                        if (recRow.getText().contains("STAN")) {
                            foundit = true;
                            String transactionString;
                            {
                                // A row can match "STAN" without the five-character "STAN "
                                // prefix. The value is taken as the six characters right after
                                // that prefix. For example, the row text "STAN 001234" gives
                                // transactionString "STAN 001234" and formStan "001234".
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
                            // Parsing only validates the text. A non-numeric value such as
                            // "00A123" leaves the STAN at "000000", and the exception is swallowed
                            // on purpose.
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

    private ImgShowOnPosResult buildImgShowOnPosSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        ImgShowOnPosResult imgShowOnPosResult = new ImgShowOnPosResult();

        // ...dati provenienti da buildTransactionResult
        buildTransactionResult(imgShowOnPosResult, transactionResultCode, transactionDataHolder);

        // Result is 0 for a performed operation and 1 for any other outcome. The null builder uses
        // -1, so callers can tell "not performed" from "no response".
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

    /**
     * This delegates to the two-argument overload, which fills the new object in place.
     */
    private CardInteractionResult buildNullCardInteractionResult(CardInteractionResultCode transactionResultCode) {
        logger.logInfo(">>> buildNullCardInteractionResult(...)");



        // Create cardInteractionResult object
        CardInteractionResult cardInteractionResult = new CardInteractionResult();
        buildNullCardInteractionResult(cardInteractionResult, transactionResultCode);

        // Return result
        return cardInteractionResult;
    }

    private CloseSessionResult buildNullCloseSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty CloseSessionResult object
        CloseSessionResult closeSessionResult = new CloseSessionResult();

        // Fill data fields
        buildNullTransactionResult(closeSessionResult, transactionResultCode, transactionDataHolder);

        // Only the remote totals are reset here. The local totals and the close session result are
        // left as constructed.
        closeSessionResult.setRemoteTotals("");

        // Return result
        return closeSessionResult;
    }

    private CustomCardReadingResult buildNullCustomCardReadingResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty CustomCardReadingResult object
        CustomCardReadingResult customCardReadingResult = new CustomCardReadingResult();

        // Fill data fields
        buildNullTransactionResult(customCardReadingResult, transactionResultCode, transactionDataHolder);

        // A failed custom card reading reports 1 for the track to read and empty track data.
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

    /**
     * Only a local timestamp is created. The response passed in is not modified here.
     */
    private void buildNullDataAcquisitionResult(DataAcquisitionResponse dataAcquisitionResponse, DataAcquisitionResultCode resultCode)
    {
        logger.logInfo(">>> buildNullDataAcquisitionResult(...)");

        TransactionDate currentDate = new TransactionDate();
    }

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

    private PaymentResult buildNullPaymentResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        logger.logInfo(">>> buildNullPaymentResult(...)");

        // Create an empty PaymentResult object
        PaymentResult paymentResult = new PaymentResult();

        // Fill data fields
        buildNullTransactionResult(paymentResult, transactionResultCode, transactionDataHolder);

        // A null payment result still reports the amount that was requested, taken from
        // bufferedAmount. The other fields are zero or empty placeholders in the widths used
        // elsewhere: 11-digit acquirer, 6-digit approval and 15-digit merchant.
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
     * The result is always RESULT_POS_ERROR, whatever transactionResultCode is passed in. Only
     * requestCode influences the output.
     */
    private PosWifiOpReqResult buildNullPosWifiOpReqResult(TransactionResultCode transactionResultCode, int requestCode) {
        // Create a PosWifiOpReqResult object
        PosWifiOpReqResult posWifiOpReqResult = new PosWifiOpReqResult();

        // Fill data fields
        posWifiOpReqResult.setResult(TransactionResultCode.RESULT_POS_ERROR);
        // The request codes are single-bit values 0x0001, 0x0002, 0x0004 and 0x0008, matched
        // exactly. A combination such as 0x0003 matches none of them and maps to the undefined
        // request.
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
        // The current access point is cleared. The list is emptied only if one exists, so a null
        // list stays null.
        posWifiOpReqResult.setPosWifiAPcurr(null);
        if(posWifiOpReqResult.getPosWifiAPList() != null)   {
            posWifiOpReqResult.getPosWifiAPList().clear();
        }

        // Return result
        return posWifiOpReqResult;
    }

    private PreAuthorizationResult buildNullPreAuthorizationResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        // Create an empty PreAuthorizationResult object
        PreAuthorizationResult preAuthorizationResult = new PreAuthorizationResult();

        // Fill data fields
        buildNullTransactionResult(preAuthorizationResult, transactionResultCode, transactionDataHolder);

        // Like the payment placeholder, this uses the requested amount, plus -1 for optype and
        // empty preauthorization data.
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

    private RebootResult buildNullRebootSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty RebootResult object
        RebootResult rebootResult = new RebootResult();

        // Fill data fields
        buildNullTransactionResult(rebootResult, transactionResultCode, transactionDataHolder);

        // A result of -1 marks a reboot with no POS response.
        rebootResult.setResult(-1);

        // Return result
        return rebootResult;
    }

    private RefundResult buildNullRefundResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        // Create an empty RefundResult object
        RefundResult refundResult = new RefundResult();

        // Fill data fields
        buildNullTransactionResult(refundResult, transactionResultCode, transactionDataHolder);

        // A null refund carries the requested amount so the caller can match it to the request.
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
     * The passed code only appears in the log. The result is always RESULT_POS_ERROR, with empty
     * strings and a zero amount.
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

    private ReversalResult buildNullReversalResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder)
    {
        // Create an empty ReversalResult object
        ReversalResult reversalResult = new ReversalResult();

        // Fill data fields
        buildNullTransactionResult(reversalResult, transactionResultCode, transactionDataHolder);

        // A null reversal carries the requested amount. Unlike the payment and refund builders it
        // sets no POS message.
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

    private TotalResetResult buildNullTotalResetResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty TotalResetResult object
        TotalResetResult totalResetResult = new TotalResetResult();

        // Fill data fields
        buildNullTransactionResult(totalResetResult, transactionResultCode, transactionDataHolder);

        // A result of -1 marks a reset with no POS response.
        totalResetResult.setResult(-1);

        // Return result
        return totalResetResult;
    }

    private TotalsResult buildNullTotalsSessionResult(TransactionResultCode transactionResultCode, StringHolder transactionDataHolder) {
        // Create an empty TotalsResult object
        TotalsResult totalsResult = new TotalsResult();

        // Fill data fields
        buildNullTransactionResult(totalsResult, transactionResultCode, transactionDataHolder);

        // An optype of -1 marks totals with no POS response.
        totalsResult.setOptype(-1);

        // Return result
        return totalsResult;
    }
}
