/*
 * Holds the outcome of a totals operation: grand totals and their signs, an acquirer count, a few
 * plain result fields, and a list of per-acquirer breakdowns. Each per-acquirer entry is built
 * through one staging object. initAcquirerStruct creates it, the set...InStruct methods fill it,
 * and addAcquirerStructInList appends it to the list. The get...InStruct(i) methods then read back
 * the entry at index i, in the order entries were added. The staging object and the list are the
 * only state the two groups of methods share, so each acquirer needs the calls in the order init,
 * set, add.
 */
package com.velbelio.mpos.connectionlayer;

import java.util.ArrayList;

public class TotalsResult extends TransactionResult {
	
	public final static int LOCAL_TOTALS  = 1;
	public final static int DAILY_TOTALS  = 2;
	public final static int HOST_TOTALS   = 3;
		
	private int global;
	private int globalSign;
	private int globalNotify;
	private int globalNotifySign;
	/**
	 * Stored only as given; nothing keeps it equal to the number of entries actually added to the
	 * list.
	 */
	private int acquirerNumber;
	
	/**
	 * Entries in the order addAcquirerStructInList was called. The index i in the getters refers
	 * to this order, and an index outside 0 to size minus one throws IndexOutOfBoundsException.
	 */
	private ArrayList<AcquirerStruct> AcquirerStructList = new ArrayList<TotalsResult.AcquirerStruct>();
	/**
	 * Staging entry written by every set...InStruct method. It is null until initAcquirerStruct
	 * runs, so a setter called earlier throws NullPointerException. The list holds this same
	 * reference, so setting fields after adding, without a new init, changes the entry already in
	 * the list.
	 */
	private AcquirerStruct tempAcqStruct;
	
	/**
	 * Returns a fixed totals type, whatever value the optype field holds.
	 */
	@Override
	public OperationType getOperationType() {
		return OperationType.OPERATION_TYPE_TOTALS;
	}	
	
	@Override
	public String toString() {
		// Prints the staging entry and every list entry through AcquirerStruct.toString; a null
		// staging entry prints as null.
		return "TotalsResult{" +
				"global=" + global +
				", globalSign=" + globalSign +
				", globalNotify=" + globalNotify +
				", globalNotifySign=" + globalNotifySign +
				", acquirerNumber=" + acquirerNumber +
				", tempAcqStruct=" + tempAcqStruct +
				", AcquirerStructList=" + AcquirerStructList +
				", optype=" + optype +
				", remoteTotals='" + remoteTotals + '\'' +
				", localTotals='" + localTotals + '\'' +
				", totalsResult=" + totalsResult +
				'}';
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing TotalsResult; in this class
	 * instances are created only through initAcquirerStruct. It holds one acquirer's amount and
	 * count pairs, plus its total and that total's sign.
	 */
	public class AcquirerStruct
	{
		private String acquirerName;
		private String acquirerID;
		private int cashBackCredit;
		private int cashBackCreditNumber;
		private int tipCredit;
		private int tipCreditNumber;
		private int payment;
		private int paymentNumber;
		private int reversal;
		private int reversalNumber;
		private int refund;
		private int refundNumber;
		private int notify;
		private int notifyNumber;
		private int totalAcquirer;	
		private int totalAcquirerSign;
		
		public String getAcquirerName() {
			return acquirerName;
		}
		public int getNotify() {
			return notify;
		}
		public int getNotifyNumber() {
			return notifyNumber;
		}
		public int getRefundNumber() {
			return refundNumber;
		}
		public int getTotalAcquirer() {
			return totalAcquirer;
		}
		/**
		 * Reads totalAcquirerSign, the field that setTotalAcquirerSign writes, even though the two
		 * names order their words differently.
		 */
		public int getTotalSignAcquirer() {
			return totalAcquirerSign;
		}
		public String  getacquirerID() {
			return acquirerID;
		}
		public int getcashBackCredit() {
			return cashBackCredit;
		}
		public int getcashBackCreditNumber() {
			return cashBackCreditNumber;
		}
		public int getpayment() {
			return payment;
		}
		public int getpaymentNumber() {
			return paymentNumber;
		}
		public int getrefund() {
			return refund;
		}
		public int getreversal() {
			return reversal;
		}
		public int getreversalNumber() {
			return reversalNumber;
		}
		public int gettipCredit() {
			return tipCredit;
		}
		public int gettipCreditNumber() {
			return tipCreditNumber;
		}
		public void setAcquirerName(String acquirerName) {
			this.acquirerName = acquirerName;
		}
		public void setNotify(int notify) {
			this.notify = notify;
		}
		public void setNotifyNumber(int notifyNumber) {
			this.notifyNumber = notifyNumber;
		}
		public void setRefundNumber(int refundNumber) {
			this.refundNumber = refundNumber;
		}
		public void setTotalAcquirer(int totalAcquirer) {
			this.totalAcquirer = totalAcquirer;
		}
		public void setTotalAcquirerSign(int totalAcquirerSign) {
			this.totalAcquirerSign = totalAcquirerSign;
		}
		public void setacquirerID(String  acquirerID) {
			this.acquirerID = acquirerID;
		}
		public void setcashBackCredit(int cashBackCredit) {
			this.cashBackCredit = cashBackCredit;
		}
		public void setcashBackCreditNumber(int cashBackCreditNumber) {
			this.cashBackCreditNumber = cashBackCreditNumber;
		}
		public void setpayment(int payment) {
			this.payment = payment;
		}
		public void setpaymentNumber(int paymentNumber) {
			this.paymentNumber = paymentNumber;
		}
		public void setrefund(int refund) {
			this.refund = refund;
		}
		public void setreversal(int reversal) {
			this.reversal = reversal;
		}
		public void setreversalNumber(int reversalNumber) {
			this.reversalNumber = reversalNumber;
		}
		public void settipCredit(int tipCredit) {
			this.tipCredit = tipCredit;
		}
		public void settipCreditNumber(int tipCreditNumber) {
			this.tipCreditNumber = tipCreditNumber;
		}
		@Override
		public String toString() {
			return "AcquirerStruct{" +
					"acquirerName='" + acquirerName + '\'' +
					", acquirerID='" + acquirerID + '\'' +
					", cashBackCredit=" + cashBackCredit +
					", cashBackCreditNumber=" + cashBackCreditNumber +
					", tipCredit=" + tipCredit +
					", tipCreditNumber=" + tipCreditNumber +
					", payment=" + payment +
					", paymentNumber=" + paymentNumber +
					", reversal=" + reversal +
					", reversalNumber=" + reversalNumber +
					", refund=" + refund +
					", refundNumber=" + refundNumber +
					", notify=" + notify +
					", notifyNumber=" + notifyNumber +
					", totalAcquirer=" + totalAcquirer +
					", totalAcquirerSign=" + totalAcquirerSign +
					'}';
		}
		
		
	}


	/**
	 * The global getters and setters pair up by field rather than by name: global, globalSign,
	 * globalNotify and globalNotifySign each have one getter and one setter.
	 */
	public int getGlobalTotalAcquirers() {
		return global;
	}
	
	
	public int getGlobalTotalSignAcquirers() {
		return globalSign;
	}
	
	
	public int getGlobalToNotify() {
		return globalNotify;
	}
	
	
	public int getGlobalSignToNotify() {
		return globalNotifySign;
	}
	
	
	public void setGlobalTotalAcquirers(int global)	{
		this.global = global;
	}
	
	
	public void setGlobalTotalSignAcquirers(int globalSign)	{
		this.globalSign = globalSign;
	}
	
	
	public void setGlobalToNotify(int globalNotify)	{
		this.globalNotify = globalNotify;
	}
	
	
	public void setGlobalSignToNotify(int globalNotifySign) {
		this.globalNotifySign = globalNotifySign;
	}
	
	
	public int getAcquirerNumber() {
		return acquirerNumber;
	}
	
	
	public void setAcquirerNumber(int AcquirerNumber) {
		this.acquirerNumber = AcquirerNumber;
	}
	
	
	/**
	 * Each get...InStruct reads from AcquirerStructList, never from the staging entry, so a value
	 * that was set but not yet added cannot be seen here. For example, after two init, set and add
	 * rounds, index 1 returns the second acquirer's name.
	 */
	public String getAcquirerNameInStruct(int i) {
		return AcquirerStructList.get(i).getAcquirerName();
	}
	
	
	public int getToNotifyInStruct(int i) {	
		return AcquirerStructList.get(i).getNotify();
	}
	
	
	public int getToNotifyNumberInStruct(int i) {	
		return AcquirerStructList.get(i).getNotifyNumber();
	}
	
	
	public int getTotalAcquirerInStruct(int i) {
		return AcquirerStructList.get(i).getTotalAcquirer();
	}
	
	
	public int getTotalSignAcquirerInStruct(int i) {
		return AcquirerStructList.get(i).getTotalSignAcquirer();
	}
	
	
	public String getAcquirerIDInStruct(int i) {
		return AcquirerStructList.get(i).getacquirerID();
	}
	
	
	public int getCashBackCreditInStruct(int i) {
		return AcquirerStructList.get(i).getcashBackCredit();
	}
	
	
	public int getcashBackCreditNumberInStruct(int i) {
		return AcquirerStructList.get(i).getcashBackCreditNumber();
	}
	
	
	public int getPaymentInStruct(int i) {
		return AcquirerStructList.get(i).getpayment();
	}
	
	
	public int getPaymentNumberInStruct(int i) {
		return AcquirerStructList.get(i).getpaymentNumber();
	}
	
	
	public int getReversalInStruct(int i) {
		return AcquirerStructList.get(i).getreversal();
	}
	
	
	public int getReversalNumberInStruct(int i) {
		return AcquirerStructList.get(i).getreversalNumber();
	}
	
	
	public int getRefundInStruct(int i) {
		return AcquirerStructList.get(i).getrefund();
	}
	
	
	public int getRefundNumberInStruct(int i) {
		return AcquirerStructList.get(i).getRefundNumber();
	}
	
	
	public int getTipCreditInStruct(int i) {
		return AcquirerStructList.get(i).gettipCredit();
	}
	
	
	public int getTipCreditNumberInStruct(int i) {
		return AcquirerStructList.get(i).gettipCreditNumber();
	}
	
	
	/**
	 * Each set...InStruct writes only to the staging entry; the list does not change until
	 * addAcquirerStructInList is called.
	 */
	public void setAcquirerNameInStruct(String AcquirerNameStruct) {
		this.tempAcqStruct.setAcquirerName(AcquirerNameStruct);
	}
	
	
	public void setToNotifyInStruct(int Struct){
		this.tempAcqStruct.setNotify(Struct);
	}
	
	
	public void setToNotifyNumberInStruct(int Struct){
		this.tempAcqStruct.setNotifyNumber(Struct);
	}
	
	
	public void setTotalAcquirerInStruct(int Struct){
		this.tempAcqStruct.setTotalAcquirer(Struct);
	}
	
	
	/**
	 * Writes totalAcquirerSign, which getTotalSignAcquirerInStruct reads back after the entry is
	 * added.
	 */
	public void setTotalSignAcquirerInStruct(int Struct){
		this.tempAcqStruct.setTotalAcquirerSign(Struct);
	}
	
	
	public void setAcquirerIDInStruct(String Struct){
		this.tempAcqStruct.setacquirerID(Struct);
	}
	
	
	public void setCashBackCreditInStruct(int Struct){
		this.tempAcqStruct.setcashBackCredit(Struct);
	}
	
	
	public void setcashBackCreditNumberInStruct(int Struct){
		this.tempAcqStruct.setcashBackCreditNumber(Struct);
	}
	
	
	public void  setPaymentInStruct(int Struct){
		this.tempAcqStruct.setpayment(Struct);
	}
	
	
	public void  setPaymentNumberInStruct(int Struct){
		this.tempAcqStruct.setpaymentNumber(Struct);
	}
	
	
	public void  setReversalInStruct(int Struct){
		this.tempAcqStruct.setreversal(Struct);
	}
	
	
	public void  setReversalNumberInStruct(int Struct){
		this.tempAcqStruct.setreversalNumber(Struct);
	}
	
	public void  setRefundInStruct(int Struct){
		this.tempAcqStruct.setrefund(Struct);
	}
	
	
	public void  setRefundNumberInStruct(int Struct){
		this.tempAcqStruct.setRefundNumber(Struct);
	}
	
	
	public void  setTipCreditInStruct(int Struct){
		this.tempAcqStruct.settipCredit(Struct);
	}
	
	
	public void  setTipCreditNumberInStruct(int Struct){
		this.tempAcqStruct.settipCreditNumber(Struct);
	}
	
	
	/**
	 * Replaces the staging reference with a fresh entry whose ints are zero and whose strings are
	 * null. An entry staged earlier stays in the list if it was added.
	 */
	public void initAcquirerStruct(){
		tempAcqStruct = new AcquirerStruct();
	}
	
	
	/**
	 * Appends the current staging reference, not a copy, and checks for neither null nor
	 * duplicates. Calling it before init adds null, and calling it twice without a new init adds
	 * the same object twice.
	 */
	public void addAcquirerStructInList(){
		AcquirerStructList.add(tempAcqStruct);
	}
	
	
	public String getLocalTotals() {
		return localTotals;
	}
	
	
	public void setLocalTotals(String localTotals) {
		this.localTotals = localTotals;
	} 
	
	
	public int getOptype() {
		return optype;
	}

	
	public void setOptype(int optype) {
		this.optype = optype;
	}
	
	
	public String getRemoteTotals() {
		return remoteTotals;
	}

	
	public void setRemoteTotals(String remoteTotals) {
		this.remoteTotals = remoteTotals;
	}

	
	public int getTotalsResult() {
		return totalsResult;
	}
	
	
	public void setTotalsResult(int totalsResult) {
		this.totalsResult = totalsResult;
	}

	/**
	 * These fields are declared after the methods that use them; in Java that order does not
	 * affect those methods or toString.
	 */
	private int optype;
	private String remoteTotals;
	private String localTotals;
	private int totalsResult;
}
