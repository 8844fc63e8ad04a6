/*
 * Value holder whose four package-private fields are set once through the constructor and read
 * elsewhere in the package.
 */
package com.velbelio.mpos.connectionlayer;

public class DataAcquisitionRequest {
	int actionValue;
	int timeout;
	boolean customerCancel;
	boolean showOnDisplay;
	
	
	public DataAcquisitionRequest(int actionValue, int timeout,  boolean customerCancel, boolean showOnDisplay) {
		this.actionValue = actionValue;
		this.timeout = timeout;
		this.customerCancel = customerCancel;
		this.showOnDisplay = showOnDisplay;
	}
}
