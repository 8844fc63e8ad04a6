/*
 * Carries the outcome of a POS WiFi operation request. It holds the request code, a connected or
 * disconnected status, a transaction result code, a list of access points filled through
 * addPosWifiConnectionListElement, and the current access point. setResult is package-private, so
 * only code in this package can record the transaction result.
 */
package com.velbelio.mpos.connectionlayer;

import java.util.ArrayList;

// Result of a POS WIFI operation request

public class PosWifiOpReqResult extends GenericEventResult
{
	// Attributes		
	PosWifiOpReqCode posWifiOpReqCode;
	PosWifiOpReqResultStatusCode posWifiOpReqResultStatusCode;
	TransactionResultCode result;
	ArrayList<PosWifiAPdata> posWifiAPList;
	PosWifiAPdata posWifiAPcurr;
	
	// Methods
	
	public PosWifiOpReqResult()
	{
		posWifiAPList = new ArrayList<>();
		// Starts as a fresh object rather than null, so getPosWifiAPcurr returns non-null until
		// setPosWifiAPcurr is passed null; the list likewise starts empty.
		posWifiAPcurr = new PosWifiAPdata();
	}
	
	public void                     addPosWifiConnectionListElement(PosWifiAPdata posWifiAPdata) {posWifiAPList.add(posWifiAPdata);}
	public ArrayList<PosWifiAPdata> getPosWifiAPList() {return posWifiAPList;}
	public PosWifiAPdata            getPosWifiAPcurr() {return posWifiAPcurr;}

	public PosWifiOpReqCode              getPosWifiOpReqCode() {return posWifiOpReqCode;}
	public PosWifiOpReqResultStatusCode  getPosWifiOpReqResultStatusCode() {return posWifiOpReqResultStatusCode;}
	public TransactionResultCode         getResult() {return result;}
	
	public void setPosWifiAPcurr(PosWifiAPdata posWifiAPdata) { posWifiAPcurr = posWifiAPdata; }

	public void setPosWifiOpReqCode(PosWifiOpReqCode posWifiOpReqCode) { this.posWifiOpReqCode = posWifiOpReqCode; }
	
	public void setPosWifiOpReqResultStatusCode(PosWifiOpReqResultStatusCode posWifiOpReqResultStatusCode) { this.posWifiOpReqResultStatusCode = posWifiOpReqResultStatusCode; }
	
	void         setResult(TransactionResultCode result) {this.result = result;}
}
