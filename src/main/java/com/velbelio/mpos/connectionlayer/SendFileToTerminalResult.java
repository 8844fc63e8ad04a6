/*
 * Translates a numeric result code from the terminal into a send-file outcome.
 */
package com.velbelio.mpos.connectionlayer;

public enum SendFileToTerminalResult 
{
	SUCCESS,
	ERR_FILE_NOT_FOUND,
	ERR_FILE_ACCESS_DENIED,
	ERR_NO_DISK_SPACE,
	ERR_INVALID_FILE_TYPE,
	ERR_INVALID_OWNER,
	RESULT_POS_BUSY,
	RESULT_POS_COMMUNICATION_ERROR,
	ERR_GENERIC;
	
	public static SendFileToTerminalResult remapMposResultCode(int mposResultCode)
	{
		SendFileToTerminalResult rval;
		
		// Only 0, 24, 40, 41, 42 and 43 are mapped. Every other code becomes ERR_GENERIC, so this
		// method never returns RESULT_POS_BUSY or RESULT_POS_COMMUNICATION_ERROR.
		switch(mposResultCode)
		{
		  case 0:  rval = SUCCESS; break;
		  case 42: rval = ERR_FILE_NOT_FOUND; break;
		  case 43: rval = ERR_FILE_ACCESS_DENIED; break;
		  case 24: rval = ERR_NO_DISK_SPACE; break;
		  case 40: rval = ERR_INVALID_FILE_TYPE; break;
		  case 41: rval = ERR_INVALID_OWNER; break;
		default:
			rval = ERR_GENERIC;
		}
		
		return rval;
	}
}
