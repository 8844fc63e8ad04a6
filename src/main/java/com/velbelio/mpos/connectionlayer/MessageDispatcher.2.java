package com.velbelio.mpos.connectionlayer;

import textutil.LogStringBuilder;
import android.text.TextUtils;
import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.paxplugin.PaxMessage;
import com.velbelio.mpos.paxplugin.ReceiptFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a terminal response message into typed result objects for payment, pre-authorization,
 * refund, reboot, Wi-Fi and software-update operations. Every builder reads from
 * operationResponseMessage, so that field must hold the response before any builder is called.
 */
public class MessageDispatcher implements PosPlugin {
	
	private Logger logger = new Logger("ConnectionLayer:MessageDispatcher");
	

	/**
	 * Holds the transaction id so it can be passed between the builders.
	 */
	final class StringHolder {
		String transactionId;
	}

	private PaxMessage operationResponseMessage;
	private String[] bufferedTerminalIds;
	private String bufferedPosId;
	private String posSerialNumber;

	
	/**
	 * Fills a result with placeholder values for a transaction that has no terminal response. It
	 * uses the buffered POS id and the first buffered terminal id, the current date and time, a
	 * zero STAN, a masked PAN ending 0000, and empty strings for the EMV application id and action
	 * code. bufferedTerminalIds must hold at least one element.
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
	 * Builds an image-show result with placeholder transaction fields and a result code of -1.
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
	
	
	private PaymentResult buildPaymentResult(TransactionResultCode transactionResultCode, StringHolder transactionIdHolder) {
		
		logger.logInfo(">>> buildPaymentResult(...)");
		
		PaymentResult result = new PaymentResult();
		
		buildTransactionResult(result, transactionResultCode, transactionIdHolder);
		
		// A host-level "performed" outcome is downgraded to denied unless the message's
		// paymentResult field equals exactly 1. Any other value, including 0, counts as a denial.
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
		
		// technologyType is parsed as hexadecimal, so flag tests use hex masks. A value of "4800",
		// for example, gives a Pagobancomat card read by contact chip.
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
		// field62AddData is converted from an ASCII hex string to bytes only when it is neither
		// null nor empty. When it is absent, both add-data setters are simply left untouched.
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
		
        // The same field 62 value is stored a second time through setAddDataField62. Both setters
        // receive the same bytes.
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
        
        result.setDccInfo_TransactionOption(operationResponseMessage.getIntegerFieldValue("dccInfo_TransactionOption", 10));
        result.setDccInfo_IsoCode(operationResponseMessage.getIntegerFieldValue("dccInfo_IsoCode", 10));
        // The DCC exchange rate, amount and markup arrive hex-encoded and are decoded to ASCII
        // text. Option, ISO code and precision, by contrast, are read as base-10 integers.
        result.setDccInfo_ExchangeRate(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_ExchangeRate")));
        result.setDccInfo_AmountInCardCurr(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_AmountInCardCurr")));
        result.setDccInfo_CardCurrPrecision(operationResponseMessage.getIntegerFieldValue("dccInfo_CardCurrPrecision", 10));
        result.setDccInfo_Markup(Utility.hexToAscii(operationResponseMessage.getStringFieldValue("dccInfo_Markup")));
        
        result.setPosMessage("");
		
		// The receipt is built last and always for print, after every field above has been filled
		// from the same response message.
		buildReceiptFor(result, true);
		
		return result;
	}
	
	
	
	private String buildPosIdFrom(PaxMessage paxMessage) {
		
		// This stores the serial number in a field as a side effect. The returned POS id is
		// "MPAY-" followed by that serial, so a serial of "123" gives "MPAY-123".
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
			
			// The scan list has the format "ESSID,RSSI;ESSID,RSSI". Each entry separated by ';'
			// becomes one access-point record. Within an entry only the first two comma-separated
			// parts are used, and a missing RSSI leaves it unset.
			String posWifiConnList = operationResponseMessage.getStringFieldValue("posWifiConnList"); //ESSID,RSSI;ESSID,RSSI
			if (posWifiConnList.length() > 0)
			{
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
		
		
		// The status code is looked up from posWifiConnStatus, parsed as hexadecimal. The equals
		// calls below require that this lookup returns a non-null value.
		posWifiOpReqResult.setPosWifiOpReqResultStatusCode(PosWifiOpReqResultStatusCode.getValue(operationResponseMessage.getIntegerFieldValue("posWifiConnStatus", 16)));
		
		if(posWifiOpReqResult.getPosWifiOpReqResultStatusCode().equals(PosWifiOpReqResultStatusCode.POS_WIFI_OP_RESULT_STATUS_CONNECTED))
		{
			// When the status is connected, the current access point is parsed from a single
			// "ESSID,RSSI" string. Parts beyond the second are ignored.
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
		// Unlike the payment path, field 62 is passed here as the raw string and also converted to
		// bytes, with no null or empty check.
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
		// optype is specific to pre-authorization and is read as a base-10 integer.
		result.setOptype(operationResponseMessage.getIntegerFieldValue("optype", 10));
		
		result.setPosMessage("");
		
		buildReceiptFor(result, true);
		
		return result;
	}
	
	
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
	
	
	private Receipt buildReceipt(boolean forPrint) {
		
		logger.logInfo("buildReceipt");
		
		Receipt receipt = new Receipt();
		int numrows = operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10);
		// Rows are numbered from 1 up to receiptNumRows inclusive. A field name is built as
		// "receiptRow" + i + "Text", so the third row reads "receiptRow3Text" and
		// "receiptRow3Attributes".
		for (int i = 1; i <= numrows; i++) {
			String textField = "receiptRow" + i +"Text";
			String attributesField = "receiptRow" + i + "Attributes";
			String receiptRowStringContent = operationResponseMessage.getStringFieldValue(textField);
			
			// Attribute bytes are read as a fixed four-byte block. A null or empty buffer becomes
			// four zero bytes, and a shorter one is zero-padded to four, so the reads of index 0
			// and 1 below never go out of bounds.
			byte[] binAttrData = operationResponseMessage.getBinaryFieldValue(attributesField).getDataBuffer();
			
			// missing attributes default to four zero bytes
			if(binAttrData == null || binAttrData.length < 1)
				binAttrData = new byte[4];
			else if(binAttrData.length < 4)
				binAttrData = Arrays.copyOf(binAttrData, 4);
			
			int generalContentLenght_s1 = binAttrData[0];
			
			// map the attribute bytes to the row's hint flags
			int newAttributes = 0;
			
			// Bits 0x08 and 0x20 of the first byte and bit 0x10 of the second byte map to flags
			// 0x01, 0x02 and 0x04. These are added, not OR-ed, and that is sound only because each
			// is tested once and they do not overlap.
			if(((generalContentLenght_s1 & 0x08) != 0))
				newAttributes += 0x01;
			
			if(((generalContentLenght_s1 & 0x20) != 0))
				newAttributes += 0x02;
			
			if(((binAttrData[1] & 0x10) != 0))
				newAttributes += 0x04;
			
			// When neither of the top two bits of the first attribute byte is set, the row gets
			// flag 0x10 and, for print only, flag 0x08 as well. So a first byte of 0x00 yields
			// 0x18 for print and 0x10 otherwise.
			if((generalContentLenght_s1 & 0xC0) == 0)
			{
				if(forPrint)
					newAttributes |= 0x08;
				
				newAttributes |= 0x10;
			}
			
			// Bit 0x40 adds 0x08 only when building for print, and bit 0x80 adds 0x10 in both
			// cases. A first byte of 0xC0 with forPrint true therefore yields 0x18.
			if(forPrint && (generalContentLenght_s1 & 0x40) != 0)
				newAttributes |= 0x08;
			
			if((generalContentLenght_s1 & 0x80) != 0)
				newAttributes |= 0x10;
			
			
			ReceiptFormatter receiptFormatter = new ReceiptFormatter();
			// The formatter receives the padded four-byte attributes, not the derived flags. The
			// flags travel separately on the ReceiptRow.
			String formattedReceipt = receiptFormatter.format(receiptRowStringContent, binAttrData);
			
			formattedReceipt = replaceCurrencySignWithEuro(formattedReceipt);
			receipt.addReceiptRow(new ReceiptRow(formattedReceipt, newAttributes));
		}
		
		return receipt;
	}
	
	
	private void buildReceiptFor(TransactionResult transactionResult, boolean isForPrint) {
		
		logger.logInfo("buildReceiptFor");
		logger.logDebug(LogStringBuilder.start("operationResponseMessage.getIntegerFieldValue(\"receiptNumRows\", 10)  -->  ").append(operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10)).toString());
		// The receipt is built only when receiptNumRows is greater than zero. Otherwise it is
		// explicitly cleared to null, so no earlier receipt on the result survives.
		if ( operationResponseMessage.getIntegerFieldValue("receiptNumRows", 10) > 0 ) {
			transactionResult.setReceipt(buildReceipt(isForPrint));
		} else {
			transactionResult.setReceipt(null);
		}
	}
	
	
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
	
}
