/*
 * Declares the operations a terminal connection offers to callers: connecting and disconnecting,
 * reading status and identifiers, running payments, pre-authorisations, reversals, refunds and
 * totals, opening terminal menus, driving software updates and exchanging files or card data. Most
 * operations return a dedicated result object. Setters such as setSecurityToken, setUserID,
 * setWlan and setCustomObjectListener supply context that implementations can use in later calls.
 */
package com.velbelio.mpos.connectionlayer;

import com.velbelio.mpos.connectionlayer.listeners.MyCustomObjectListener;

import java.util.LinkedList;

public interface PosPlugin {	
	
	/**
	 * @return stato del {@link PosStatus}, ossia dello stato di disponibilità del terminale PAX
	 */
	public PosStatus getPosStatus();
	
	
	public StatusMessageResult getStatusMessageResult();
	
	
	/**
	 * getTerminalId
	 * 
	 * @return {String} TID configurato sul terminale
	 */
	public String getTerminalId();
	

	/**
	 * Indexed variant of getTerminalId for terminals that hold several TIDs; getTIDAbilitation
	 * takes the same kind of index.
	 */
	public String getTerminalId(int numTidIndex);

	public LinkedList<TIDInfo> getTIDsInfo();
	
	public long getTIDAbilitation(int numTidIndex);
	
	public ImgShowOnPosResult imgShowOnPos(byte[] chrArrImgBuffer, int time, int imgType, int codeAction);
	
	public String getPosId();
	
	public void setSecurityToken(String strSecurityToken);

	public String getPosSerialNumber();
	
	public String getPosSoftwareVersion();
	
	public boolean isAsyncPosSoftwareUpdateSupported();
	
	/**
	 * Despite its boolean-style name this returns a long, so callers get a numeric value rather
	 * than true or false.
	 */
	public long isPosSoftwareUpdateRunning();
	
	public int pausePosSoftwareUpdate();
	
	public boolean isPosSoftwareUpdatePaused();
	
	public int posSoftwareUpdatePercentage();
	
	public int resumePosSoftwareUpdate();
	
	public void showPosCashierMenu();
	
	public void showPosServiceMenu();
	
	public void showPosMerchantMenu();
	
	public void showPosMenu();
	
	/**
	 * Older flat-parameter form; the overload taking PreAuthInputDataCustom carries the same kind
	 * of input as one object.
	 */
	@Deprecated
	public PreAuthorizationResult preAuthorization(String strTrack, int nAmount,String strCurrency, int nInstallments, String strDeviceId,String strData, String strOperatorId);
	
	public PreAuthorizationResult preAuthorization(PreAuthInputDataCustom preAuthInputDataCustom);
	
	/**
	 * Superseded by payment(PaymentInputData), which bundles these arguments in one object.
	 */
	@Deprecated
	public PaymentResult payment(String strTrack, int nAmount,String strCurrency, String strDeviceId,String strData, String strOperatorId);
	
	public PaymentResult payment(PaymentInputData paymentInputData);
	
	@Deprecated
	public ReversalResult reversePayment(String strTransactionId, String strOperatorId);
	
	/**
	 * Non-deprecated reversal form, which identifies the transaction by a linked transaction
	 * number and type and passes override data, the amount and the last STAN.
	 */
	public ReversalResult reversePayment(int nlinkedTrx, String strTrType, RetroactiveReversalInputData overrideInputData, String strAmount,String strLastStan);
	
	public RefundResult refund(String strTrack, int nAmount, String strCurrency);
	
	public void cancelTransaction();
	
	public TotalsResult totals(int nTotalsType);
	
	public TotalResetResult totalReset(String strOperatorId);
	
	public void setUserID(String strUserID);
	
	public void setWlan(Wlan objWlan);
	
	public void setCustomObjectListener(MyCustomObjectListener objMyCustomObjectListener);
	
	public void init();
	
	public PosInfo getPosInfo();
	
	public ConnectionErrorCode getConnectionErrorCode();
	
	public boolean connectPos(DeviceIdentifier objDeviceIdentifier);
	
	public void disconnectPos();
	
	/**
	 * Parameters come in groups of an event code, a parameter and a string to notify, one group
	 * each for card type, PAN lock, expiry, card data source and reading location. These are
	 * followed by the input-entry event, the number of input items and the requested output data.
	 */
	public CustomCardReadingResult customCardReading(
			int nCardTypeEvent, String strToNotifyCardType,
			int nLockPanEvent, int nLockPanParam, String strToNotifyLockPan,
			int nExpiryEvent, int nExpiryParam, String strToNotifyExpiry,
			int nCardDataSourceEvent, int nCardDataSourceParam, String strToNotifyCardDataSource,			
			int nLocateReadingEvent, int nLocateReadingParam, String strToNotifyLocateReading,
			int nSpecifyInputEntryEvent, int nNofInputData, String strToRequestOutputData);
	
	public CardInteractionResult cardInteraction(CardInteractionRequest objCardInteractionRequest);
	
	public SendFileToTerminalResult sendFileToTerminal(FileSendRequest objFileSendRequest);
	
	public PosWifiOpReqResult posWifiOpReq(int nOpId, PosWifiAPconn objAPconnPushStruct);
	
	public ServiceOperationReceipt getServiceOperationReceipt();
	
	public boolean isServiceOperationReceiptPresent();
	
	public CloseSessionResult closeSession();
	
	public TransactionResult getLastTransactionResult();
	
	public DataAcquisitionResponse dataAcquisition(DataAcquisitionRequest objDataAcquisitionRequest);
	
	public PosSoftwareUpdateResult posSoftwareUpdate(String strTPDU, String strPackageName, long lngCheckUpdateFrequency, TmsHost objTmsHost);
	
	public DllResult dll(String strDllId, BankHost objBankHost, String strX1, String strX2, DllType objDllType);
	
	public ReversalInfoResult reversalInfoReq(String strACQ);
	
	public RebootResult reboot(String payload);
}
