/*
 * Output formats for data acquisition, with getValue mapping an integer code to a constant.
 */
package com.velbelio.mpos.connectionlayer;

public enum DataAcquisitionFormatCode {
	STRING (0),
	PICTURE_BMP (1),
	PICTURE_PNG (2),
	PICTURE_JPG (3);
	
	private int id;
	DataAcquisitionFormatCode(int id) {
		this.id = id;
	}
	
	  /**
	   * Codes 1 to 3 pick the picture formats; 0 and any unknown value, such as 9 or -1, give
	   * STRING.
	   */
	  public static final DataAcquisitionFormatCode getValue(int format) {
	      DataAcquisitionFormatCode daf = STRING;
	      switch(format) {
	      case 1: 
	    	  daf = PICTURE_BMP;
	    	  break;
	      case 2:
	    	  daf = PICTURE_PNG;
	    	  break;
	      case 3:
	    	  daf = PICTURE_JPG;
	    	  break;
	      }
	      return daf;
	  }
}
