/*
 * Maps an integer status to DISCONNECTED (0) or CONNECTED (1).
 */
package com.velbelio.mpos.connectionlayer;

public enum PosWifiOpReqResultStatusCode 
{
	POS_WIFI_OP_RESULT_STATUS_DISCONNECTED(0),
	POS_WIFI_OP_RESULT_STATUS_CONNECTED(1);
	
	private int id;
	
	public static final PosWifiOpReqResultStatusCode getValue(int posWifiStatusResultCodeIntValue)
	{
		switch(posWifiStatusResultCodeIntValue)
		{
			case 0:  return POS_WIFI_OP_RESULT_STATUS_DISCONNECTED;
			case 1:  return POS_WIFI_OP_RESULT_STATUS_CONNECTED;
  		 // Any other value also yields DISCONNECTED, so getValue(7) reports a disconnected status.
  		 default:  return POS_WIFI_OP_RESULT_STATUS_DISCONNECTED;
		}
	}
	
	PosWifiOpReqResultStatusCode(int id)
	{
		this.id = id;
	}
}
