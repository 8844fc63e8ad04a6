/*
 * Result codes for data acquisition, with getValue converting a received integer into a constant.
 */
package com.velbelio.mpos.connectionlayer;

public enum DataAcquisitionResultCode {
	RESULT_DATA_ACQUISITION_SUCCESS (0),
	RESULT_OPERATION_NOT_ALLOWED (1),
	RESULT_HARDWARE_ERROR (2),
	RESULT_GENERIC_ERROR (3),
	RESULT_TIMEOUT (4),
	RESULT_CANCELLED_BY_USER (5);

	
	private int id;
	DataAcquisitionResultCode (int id) {
		this.id = id;
	}
	  
	  /**
	   * Codes 0, 1, 2, 4 and 5 map directly; 3 and every unknown code, such as 6 or -1, reach the
	   * default branch and yield RESULT_GENERIC_ERROR.
	   */
	  public static final DataAcquisitionResultCode getValue(int code) {
	      DataAcquisitionResultCode result = RESULT_GENERIC_ERROR;
	      switch(code) {
	      case 0:
	    	  result = RESULT_DATA_ACQUISITION_SUCCESS;
	    	  break;
	      case 1:
	    	  result = RESULT_OPERATION_NOT_ALLOWED;
	    	  break;
	      case 2:
	    	  result = RESULT_HARDWARE_ERROR;
	    	  break;
	      case 4:
	    	  result = RESULT_TIMEOUT;
	    	  break;
	      case 5:
	    	  result = RESULT_CANCELLED_BY_USER;
	    	  break;
	      default:
	    	  result = RESULT_GENERIC_ERROR;
	      }
	      return result;
	  }
}
