/*
 * Simulates a POS terminal behind the PosPlugin interface: operations block the calling thread for
 * a few seconds and then return result objects filled with fixed values. Payment, refund and
 * pre-authorization record the transaction id and amount, write the id to an app-private file
 * through the static Context, and return a result whose code comes from the shared
 * transactionResultCode field. The Context must be set with setContext before init or any of those
 * operations, because the file helpers use it directly. One PosStatus instance is changed in
 * place: it starts disconnected, becomes operative on connectPos, and reads as in progress during
 * each simulated operation. Most of the other interface methods return null, zero, false or empty
 * values, or do nothing.
 */
package com.velbelio.mpos.connectionlayer;

import android.content.Context;

import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

public class PosPluginStub implements PosPlugin {

	/**
	 * Static, so one value is shared by every instance. openFileInput and openFileOutput run
	 * against it, so it must be non-null before init, payment, refund, preAuthorization, or
	 * customCardReading once an id is held.
	 */
	private static android.content.Context context = null;

	/**
	 * Name of the private app file that holds only the last operation id, as a single line of
	 * text.
	 */
	private final static String PERSISTENT_DATA_FILENAME = "PosStubData";

	/**
	 * Assigned only when an operation's amount equals 1, and then kept, so later results reuse it.
	 * Example: on a new instance, a payment of 250 returns a null result code; after a payment of
	 * 1, a later payment of 250 reports RESULT_TRANSACTION_PERFORMED.
	 */
	private TransactionResultCode transactionResultCode = null;

	/**
	 * Number of seconds each simulated operation blocks. The amount-1 branches write 5 again, so
	 * in this class it stays at 5.
	 */
	private int transactionDuration = 5; // seconds

	/**
	 * idTrx of the latest payment, refund or pre-authorization. init restores it from the file,
	 * and each of those calls writes it back.
	 */
	private String lastOperationId = null;

	private Logger logger = new Logger("ConnectionLayer:PosPluginStub");

	/**
	 * Copied into the amount of the result built by the same call.
	 */
	private int lastAmount;

	/**
	 * getPosStatus returns this same instance, so a caller holding it sees status changes made
	 * later.
	 */
	PosStatus posStatus = new PosStatus();

	/**
	 * Created once and not filled in this class; getStatusMessageResult returns this instance.
	 */
	StatusMessageResult statusMessageResult = new StatusMessageResult();

	/**
	 * The status starts disconnected. connectPos sets it to operative, and so does the end of each
	 * simulated operation.
	 */
	public PosPluginStub() {
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_DISCONNECTED);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Reads only the first line of the file into lastOperationId. A missing file raises
	 * FileNotFoundException, which is an IOException, so the id falls back to null. Only
	 * IOException is caught, so a null context is not handled here.
	 */
	private void retrievePersistentState() {
		BufferedReader bufferedReader = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = context.openFileInput(PERSISTENT_DATA_FILENAME);
			bufferedReader = new BufferedReader(new InputStreamReader(
					fileInputStream));
			// readLine returns null for an empty file, which also leaves the id null.
			lastOperationId = bufferedReader.readLine();
			fileInputStream.close();
			logger.logInfo("retrieved lastOperationId=" + lastOperationId);
		} catch (IOException e) {
			logger.logInfo("lastOperationId not found: set to nul");
			lastOperationId = null;
		}
	}

	/**
	 * Overwrites the file (MODE_PRIVATE, no append) with the id's bytes in the platform default
	 * charset and no line terminator; readLine in retrievePersistentState still reads this back as
	 * one line. lastOperationId must be non-null, because getBytes is called on it and only
	 * IOException is caught. Write errors are only logged, so the caller carries on with the
	 * in-memory id.
	 */
	private void savePersistentState() {
		try {
			FileOutputStream outputStream = context.openFileOutput(
					PERSISTENT_DATA_FILENAME, Context.MODE_PRIVATE);
			outputStream.write(lastOperationId.getBytes());
			outputStream.close();
			logger.logInfo("saved lastOperationId=" + lastOperationId);
		} catch (IOException e) {
			logger.logInfo("error by writing lastOperationId to file: " + e.getMessage());
		}
	}

	/**
	 * Call this before init. The value is static, so it applies to every instance.
	 */
	public static void setContext(android.content.Context context) {
		PosPluginStub.context = context;
	}

	/**
	 * Converts seconds to milliseconds; for example, 5 becomes a 5000 ms sleep on the calling
	 * thread. An interrupt ends the wait early and is swallowed, so the caller continues as if the
	 * full delay had passed.
	 */
	private void waitFor(int time) {
		try {
			Thread.sleep(time * 1000);
		} catch (InterruptedException e) {
			// Do nothing
		}
	}

	@Override
	public ConnectionErrorCode getConnectionErrorCode() {
		return null;
	}

	@Override
	public String getPosSoftwareVersion() {
		return "";
	}

	@Override
	public String getPosSerialNumber() {
		return "";
	}

	@Override
	public ServiceOperationReceipt getServiceOperationReceipt() {
		return null;
	}

	@Override
	public TransactionResult getLastTransactionResult() {
		return null;
	}

	/**
	 * Blocks for transactionDuration seconds and returns a result with fixed identifiers, card
	 * data and receipt rows. Only the amount and the result code depend on input and on earlier
	 * calls. The id and amount are stored and written to the file before the wait begins.
	 */
	@Override
	public PaymentResult payment(PaymentInputData paymentInputData) {
		logger.logInfo(">>> payment(PaymentInputData paymentInputData)");

		// Only an amount of exactly 1 sets the result code. Any other amount keeps the value left
		// by an earlier call, which is null on a new instance.
		if (paymentInputData.getPaymentAmount() == 1) {
			transactionResultCode = TransactionResultCode.RESULT_TRANSACTION_PERFORMED;
			transactionDuration = 5;
		}

		lastOperationId = paymentInputData.getIdTrx();
		lastAmount = paymentInputData.getPaymentAmount();
		// Needs the Context to be set and idTrx to be non-null, because the id is written out as
		// bytes.
		savePersistentState();
		// The status reads as in progress for the whole wait, then returns to operative.
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		PaymentResult paymentResult = new PaymentResult();
		paymentResult.setPosId("123456");
		paymentResult.setTerminalId("12345678");
		paymentResult.setTransactionId("1");
		paymentResult.setTransactionResult(transactionResultCode);
		paymentResult.setTransactionDate("20130821");
		paymentResult.setTransactionTime("1500");
		paymentResult.setStan("000001");
		paymentResult.setAmount(lastAmount);
		paymentResult.setPan("************3456");
		paymentResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		paymentResult
				.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		paymentResult.setAcquirerId("12345678901");
		paymentResult.setAcquirerName("NOME ACQUIRER   ");
		paymentResult.setApprovalCode("123456");
		paymentResult.setMerchantId("123456789012345");
		paymentResult.setActionCode("000");
		paymentResult.setPosMessage("");
		// The receipt rows are fixed text and do not reflect the amount or id passed in.
		Receipt receipt = new Receipt();
		receipt.addReceiptRow(new ReceiptRow("      Gruppo Tecnico    ", 0));
		receipt.addReceiptRow(new ReceiptRow("        Acquirer 1      ", 0));
		receipt.addReceiptRow(new ReceiptRow("       PagoBANCOMAT     ", 0));
		receipt.addReceiptRow(new ReceiptRow("         ACQUISTO       ", 0));
		receipt.addReceiptRow(new ReceiptRow("  Progetto Microcircuito", 0));
		receipt.addReceiptRow(new ReceiptRow("   Piazza del Gesù, 46  ", 0));
		receipt.addReceiptRow(new ReceiptRow("       Roma Italia      ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("Eserc.  1020304050607080", 0));
		receipt.addReceiptRow(new ReceiptRow("A.I.I.C.     12345678910", 0));
		receipt.addReceiptRow(new ReceiptRow("Data 11/10/05  Ora 15:20", 0));
		receipt.addReceiptRow(new ReceiptRow("TML 08100001 STAN 000011", 0));
		receipt.addReceiptRow(new ReceiptRow("Mod. Online     B.C. ICC", 0));
		receipt.addReceiptRow(new ReceiptRow("AUT. 548754             ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   IMPORTO  € 180,50    ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   TRANSAZIONE ESEGUITA ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   ARRIVEDERCI E GRAZIE ", 0));
		receipt.addReceiptRow(new ReceiptRow("     Coda scontrino\t  ", 0));
		paymentResult.setReceipt(receipt);
		return paymentResult;
	}
	
	/**
	 * Packs the positional arguments into PaymentInputData and delegates to the other payment
	 * method. selectedApplicationId goes into the pay-tech filter field.
	 */
	@Deprecated
	@Override
	public PaymentResult payment(
			String terminalId, int paymentAmount, String idTrx,
			String selectedApplicationId, String addData47, String addData48) {

		PaymentInputData paymentData = new PaymentInputData();
		paymentData.setTerminalId(terminalId);
		paymentData.setPaymentAmount(paymentAmount);
		paymentData.setIdTrx(idTrx);
		paymentData.setPayTechFilter(selectedApplicationId);
		paymentData.setAddDataField47(addData47);
		paymentData.setAddDataField48(addData48);
		return payment(paymentData);
	}
	

	/**
	 * Returns null for every reversal type and argument; the deprecated two-argument overload ends
	 * here too.
	 */
	@Override
	public ReversalResult reversePayment(int reversalType, String idTrx, RetroactiveReversalInputData retroactiveReversalInputData, String posId, String posMessage) {
		return null;
	}

	/**
	 * All arguments are ignored. After the simulated delay, the result is always 1.
	 */
	@Override
	public ImgShowOnPosResult imgShowOnPos(byte[] imgData, int time, int imgType, int codeAction) {
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		ImgShowOnPosResult rebootResult = new ImgShowOnPosResult();
		rebootResult.setResult(1);
		return rebootResult;
	}

	/**
	 * Ignores deviceIdentifier, waits a fixed 3 seconds instead of transactionDuration, and always
	 * reports success.
	 */
	@Override
	public boolean connectPos(DeviceIdentifier deviceIdentifier) {
		waitFor(3);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		return true;
	}

	@Override
	public void cancelTransaction() {
	}

	/**
	 * Leaves posStatus unchanged, so the status stays operative after a disconnect.
	 */
	@Override
	public void disconnectPos() {
	}

	/**
	 * The result code is whatever the last payment, refund or pre-authorization left in
	 * transactionResultCode, which is null if none has used an amount of 1. The other fields,
	 * including the remote totals, are fixed.
	 */
	@Override
	public CloseSessionResult closeSession() {
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		CloseSessionResult closeSessionResult = new CloseSessionResult();
		closeSessionResult.setPosId("123456");
		closeSessionResult.setTerminalId("12345678");
		closeSessionResult.setTransactionId("1");
		closeSessionResult.setTransactionResult(transactionResultCode);
		closeSessionResult.setTransactionDate("20130821");
		closeSessionResult.setTransactionTime("1500");
		closeSessionResult.setStan("000001");
		closeSessionResult.setRemoteTotals("0000000000000100");
		return closeSessionResult;
	}

	/**
	 * posId is ignored. After the delay, the result is always 1.
	 */
	@Override
	public RebootResult reboot(String posId) {
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		RebootResult rebootResult = new RebootResult();
		rebootResult.setResult(1);
		return rebootResult;
	}

	@Override
	public PosStatus getPosStatus() {
		return posStatus;
	}

	@Override
	public String getTerminalId() {
		return "12345678";
	}

	@Override
	public String getPosId() {
		return "123456";
	}

	/**
	 * Restores lastOperationId from the file and then clears the listener. A listener set before
	 * init is therefore dropped, so call setCustomObjectListener after init. setContext must come
	 * first.
	 */
	@Override
	public void init() {
		logger.logInfo("init");
		retrievePersistentState();
		listener = null;	
	}

	/**
	 * Set by setCustomObjectListener and reset to null by init.
	 */
	private MyCustomObjectListener listener;

	@Override
	public StatusMessageResult getStatusMessageResult() {
		return statusMessageResult;
	}

	/**
	 * totalsType is ignored. The fields match closeSession, and the result code comes from the
	 * shared state.
	 */
	@Override
	public TotalsResult totals(int totalsType) {
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		TotalsResult totalsResult = new TotalsResult();
		totalsResult.setPosId("123456");
		totalsResult.setTerminalId("12345678");
		totalsResult.setTransactionId("1");
		totalsResult.setTransactionResult(transactionResultCode);
		totalsResult.setTransactionDate("20130821");
		totalsResult.setTransactionTime("1500");
		totalsResult.setStan("000001");
		totalsResult.setRemoteTotals("0000000000000100");
		return totalsResult;
	}

	/**
	 * Follows the same steps as payment: an amount of 1 sets the shared result code, the id and
	 * amount are stored and written to the file, then the call blocks and returns fixed data with
	 * the amount copied in. terminalId is only used in the log.
	 */
	@Override
	public RefundResult refund(String terminalId, int paymentAmount, String idTrx) {

		logger.logInfo("refund amount=" + paymentAmount + " idtrx=" + idTrx);

		if (paymentAmount == 1) {
			transactionResultCode = TransactionResultCode.RESULT_TRANSACTION_PERFORMED;
			transactionDuration = 5;
		}

		lastOperationId = idTrx;
		lastAmount = paymentAmount;
		savePersistentState();
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		RefundResult refundResult = new RefundResult();
		refundResult.setPosId("123456");
		refundResult.setTerminalId("12345678");
		refundResult.setTransactionId("1");
		refundResult.setTransactionResult(transactionResultCode);
		refundResult.setTransactionDate("20130821");
		refundResult.setTransactionTime("1500");
		refundResult.setStan("000001");
		refundResult.setAmount(lastAmount);
		refundResult.setPan("************3456");
		refundResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		refundResult
				.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		refundResult.setAcquirerId("12345678901");
		refundResult.setAcquirerName("NOME ACQUIRER   ");
		refundResult.setApprovalCode("123456");
		refundResult.setMerchantId("123456789012345");
		refundResult.setActionCode("000");
		refundResult.setPosMessage("");
		Receipt receipt = new Receipt();
		receipt.addReceiptRow(new ReceiptRow("      Gruppo Tecnico    ", 0));
		receipt.addReceiptRow(new ReceiptRow("        Acquirer 1      ", 0));
		receipt.addReceiptRow(new ReceiptRow("       PagoBANCOMAT     ", 0));
		receipt.addReceiptRow(new ReceiptRow("         ACQUISTO       ", 0));
		receipt.addReceiptRow(new ReceiptRow("  Progetto Microcircuito", 0));
		receipt.addReceiptRow(new ReceiptRow("   Piazza del Gesù, 46  ", 0));
		receipt.addReceiptRow(new ReceiptRow("       Roma Italia      ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("Eserc.  1020304050607080", 0));
		receipt.addReceiptRow(new ReceiptRow("A.I.I.C.     12345678910", 0));
		receipt.addReceiptRow(new ReceiptRow("Data 11/10/05  Ora 15:20", 0));
		receipt.addReceiptRow(new ReceiptRow("TML 08100001 STAN 000011", 0));
		receipt.addReceiptRow(new ReceiptRow("Mod. Online     B.C. ICC", 0));
		receipt.addReceiptRow(new ReceiptRow("AUT. 548754             ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   IMPORTO  € 180,50    ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   TRANSAZIONE ESEGUITA ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   ARRIVEDERCI E GRAZIE ", 0));
		receipt.addReceiptRow(new ReceiptRow("     Coda scontrino\t  ", 0));
		refundResult.setReceipt(receipt);
		return refundResult;
	}

	/**
	 * Returns a new empty list on each call, so a caller can modify it without affecting later
	 * calls.
	 */
	@Override
	public LinkedList<TIDInfo> getTIDsInfo() {
		return new LinkedList<TIDInfo>();
	}
	
	/**
	 * Copies the arguments into PreAuthInputData and wraps it in PreAuthInputDataCustom.
	 * operationTypeCode is not copied, and opType is set to 0.
	 */
	@Deprecated
	@Override
	public PreAuthorizationResult preAuthorization(
			String terminalId, int authorizationAmount, String idTrx,
			int operationTypeCode, String preAuthCode,
			String addData47, String addData48) {

		PreAuthInputData pcInputData = new PreAuthInputData();

		pcInputData.setTerminalId(terminalId);
		pcInputData.setAmount(authorizationAmount);
		pcInputData.setIdTrx(idTrx);
		pcInputData.setPreAuthCode(preAuthCode);
		pcInputData.setAddDataField47(addData47);
		pcInputData.setAddDataField48(addData48);
		pcInputData.setOpType(0);

		return preAuthorization(new PreAuthInputDataCustom(pcInputData));
	}

	/**
	 * Same flow as payment, driven by getAmount: an amount of 1 sets the shared result code, the
	 * id is written to the file before the delay, and the amount is copied into the result.
	 */
	@Override
	public PreAuthorizationResult preAuthorization(PreAuthInputDataCustom preAuthInputDataCustom) {
		logger.logInfo(">>> preAuthorization(PreAuthInputDataCustom preAuthInputDataCustom)");
		if (preAuthInputDataCustom.getAmount() == 1) {
			transactionResultCode = TransactionResultCode.RESULT_TRANSACTION_PERFORMED;
			transactionDuration = 5;
		}

		lastOperationId = preAuthInputDataCustom.getIdTrx();
		lastAmount = preAuthInputDataCustom.getAmount();
		savePersistentState();
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		PreAuthorizationResult preAuthorizationResult = new PreAuthorizationResult();
		preAuthorizationResult.setPosId("123456");
		preAuthorizationResult.setTerminalId("12345678");
		preAuthorizationResult.setTransactionId("1");
		preAuthorizationResult.setTransactionResult(transactionResultCode);
		preAuthorizationResult.setTransactionDate("20130821");
		preAuthorizationResult.setTransactionTime("1500");
		preAuthorizationResult.setStan("000001");
		preAuthorizationResult.setAmount(lastAmount);
		preAuthorizationResult.setPan("************3456");
		preAuthorizationResult.setCardType(CardTypeCode.CARD_TYPE_PAGOBANCOMAT);
		preAuthorizationResult
				.setTechnologyType(TechnologyTypeCode.TECHNOLOGY_TYPE_CONTACT_CHIP);
		preAuthorizationResult.setAcquirerId("12345678901");
		preAuthorizationResult.setAcquirerName("NOME ACQUIRER   ");
		preAuthorizationResult.setApprovalCode("123456");
		preAuthorizationResult.setMerchantId("123456789012345");
		preAuthorizationResult.setActionCode("000");
		preAuthorizationResult.setPosMessage("");
		Receipt receipt = new Receipt();
		receipt.addReceiptRow(new ReceiptRow("      Gruppo Tecnico    ", 0));
		receipt.addReceiptRow(new ReceiptRow("        Acquirer 1      ", 0));
		receipt.addReceiptRow(new ReceiptRow("       PagoBANCOMAT     ", 0));
		receipt.addReceiptRow(new ReceiptRow("         ACQUISTO       ", 0));
		receipt.addReceiptRow(new ReceiptRow("  Progetto Microcircuito", 0));
		receipt.addReceiptRow(new ReceiptRow("   Piazza del Gesù, 46  ", 0));
		receipt.addReceiptRow(new ReceiptRow("       Roma Italia      ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("Eserc.  1020304050607080", 0));
		receipt.addReceiptRow(new ReceiptRow("A.I.I.C.     12345678910", 0));
		receipt.addReceiptRow(new ReceiptRow("Data 11/10/05  Ora 15:20", 0));
		receipt.addReceiptRow(new ReceiptRow("TML 08100001 STAN 000011", 0));
		receipt.addReceiptRow(new ReceiptRow("Mod. Online     B.C. ICC", 0));
		receipt.addReceiptRow(new ReceiptRow("AUT. 548754             ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   IMPORTO  € 180,50    ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   TRANSAZIONE ESEGUITA ", 0));
		receipt.addReceiptRow(new ReceiptRow("     < riga bianca >    ", 0));
		receipt.addReceiptRow(new ReceiptRow("   ARRIVEDERCI E GRAZIE ", 0));
		receipt.addReceiptRow(new ReceiptRow("     Coda scontrino\t  ", 0));
		preAuthorizationResult.setReceipt(receipt);
		return preAuthorizationResult;
	}

	/**
	 * num is ignored, so every index gives the same terminal id as getTerminalId().
	 */
	@Override
	public String getTerminalId(int num) {
		return "12345678";
	}

	@Override
	public void showPosMenu() {
	}

	
	@Override
	public void showPosServiceMenu() {
	}

	@Override
	public void showPosCashierMenu() {
	}

	@Override
	public void showPosMerchantMenu() {
	}

	/**
	 * Returns 0 for every num.
	 */
	@Override
	public long getTIDAbilitation(int num) {
		return 0;
	}

	@Override
	public CardInteractionResult cardInteraction(CardInteractionRequest request) {
		return null;
	}

	@Override
	public long isPosSoftwareUpdateRunning() {
		return 0;
	}

	@Override
	public int pausePosSoftwareUpdate() {
		return 0;
	}

	@Override
	public int resumePosSoftwareUpdate() {
		return 0;
	}

	@Override
	public PosSoftwareUpdateResult posSoftwareUpdate(String terminalId, String softwareVersion, long size, TmsHost host) {
		return null;
	}

	@Override
	public void setSecurityToken(String securityToken) {
	}

	@Override
	public boolean isAsyncPosSoftwareUpdateSupported() {
		return false;
	}

	@Override
	public int posSoftwareUpdatePercentage() {
		return 0;
	}

	@Override
	public boolean isPosSoftwareUpdatePaused() {
		return false;
	}

	@Override
	public boolean isServiceOperationReceiptPresent() {
		return false;
	}

	@Override
	public void setUserID(String operatorID) {
	}
    
	@Override
    public void setWlan(Wlan value) {
	}

    @Override
    public DataAcquisitionResponse dataAcquisition(DataAcquisitionRequest dataAcquisitionRequest) {
	    return null;
    }

	@Override
	public ReversalInfoResult reversalInfoReq(String idTrx) {
		return null;
	}

	/**
	 * No parameter affects the result. The track data and track result 0 are fixed, and the
	 * transaction result comes from the shared state left by earlier operations.
	 */
	@Override
	public CustomCardReadingResult customCardReading(int trkToBeRead, String delimiter0, int numMaxDigits0,
			int skipFrontDigits0, String delimiter1, int numMaxDigits1, int skipFrontDigits1, String delimiter2,
			int numMaxDigits2, int skipFrontDigits2, String delimiter3, int numMaxDigits3, int skipFrontDigits3,
			String delimiter4, int numMaxDigits4, int skipFrontDigits4, String delimiter5) {
		logger.logInfo("customCardReading track="+trkToBeRead+" identifier 1="+delimiter0+" num occurrences 1="+numMaxDigits0+
										" position 1"+skipFrontDigits0+" identifier 2="+delimiter1+" num occurrences 2="+numMaxDigits1+
										"position 2"+skipFrontDigits1+" identifier 3="+delimiter2+" num occurrences 3="+numMaxDigits2+
										"position 3"+skipFrontDigits2+" identifier 4="+delimiter3+" num occurrences 4="+numMaxDigits3+
										"position 4"+skipFrontDigits3+" identifier 1="+delimiter4+" num occurrences 5="+numMaxDigits4+
										"position 5"+skipFrontDigits4);
		// Rewrites the stored id unchanged, because this method does not update lastOperationId.
		// If no operation has set it yet, lastOperationId is still null at this point and nothing
		// is written.
		if (lastOperationId != null) {
			savePersistentState();
		}
		// The status goes through the same in-progress and operative sequence as a payment, using
		// the shared duration.
		posStatus
				.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATION_IN_PROGRESS);
		waitFor(transactionDuration);
		posStatus.setPosStatusCode(PosStatusCode.POS_STATUS_OPERATIVE);
		CustomCardReadingResult customCardReadingResult = new CustomCardReadingResult();
		customCardReadingResult.setPosId("123456");
		customCardReadingResult.setTerminalId("12345678");
		customCardReadingResult.setTransactionId("1");
		customCardReadingResult.setTransactionResult(transactionResultCode);
		customCardReadingResult.setTransactionDate("20130821");
		customCardReadingResult.setTransactionTime("1500");
		customCardReadingResult.setStan("000001");
		customCardReadingResult.setResultTrackToRead(0);
		customCardReadingResult.setTrackData("31 33 31 38 32 36 32 39 32 33 32 34 30 37 30 38 32 32 30 31 30 33 31 34 30 39 30 36 30 39 33 33");
		return customCardReadingResult;
	}

	/**
	 * posId is dropped. The call delegates with reversal type 1 and no retroactive data, and that
	 * method returns null.
	 */
	@Deprecated
	@Override
	public ReversalResult reversePayment(String posId, String idTrx) {
		return reversePayment(1, idTrx, null, null, null);
	}

	@Override
    public SendFileToTerminalResult sendFileToTerminal(FileSendRequest fileSendRequest) {
	    logger.logInfo("PosPluginStub:  sendFileToTerminal()");
	    
	    return null;
    }

    /**
     * The listener is stored, but init later resets it to null.
     */
    @Override
    public void setCustomObjectListener(MyCustomObjectListener listener) {
    	logger.logInfo("PosPluginStub: setCustomObjectListener");
    	this.listener=listener;
   }

	/**
	 * Returns a new default PosInfo on each call.
	 */
	@Override
	public PosInfo getPosInfo() {
        return new PosInfo();
	}

	@Override
	public PosWifiOpReqResult posWifiOpReq(int opType, PosWifiAPconn posWifiAPconn) {
		return null;
	}

	@Override
	public DllResult dll(String name, BankHost host, String operation, String jsonParams, DllType dllType) {
		return null;
	}

	/**
	 * Returns null for any terminalId.
	 */
	@Override
	public TotalResetResult totalReset(String terminalId) {
		return null;
	}

}
