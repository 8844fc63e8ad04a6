/*
 * Holds one terminal-identifier entry: its status, identifier string, originalIndex, a long
 * tidAbilitation value, and currency and country codes. Any field can be changed through its
 * setter, and toString renders all six fields for logging.
 */
package com.velbelio.mpos.connectionlayer;

import util.LogStringBuilder;

public class TIDInfo 
{
	private PosStatusCode 	status;
	private String 			TID;
	private int    			originalIndex;
	private long            tidAbilitation;
	private String          currencyCode;
	private String          countryCode;

	/**
	 * Leaves every field at its default: null references, and 0 for originalIndex and
	 * tidAbilitation.
	 */
	public TIDInfo()
	{

	}
	
	/**
	 * Sets only status, TID and originalIndex. tidAbilitation stays 0 and both codes stay null
	 * until their setters run.
	 */
	public TIDInfo(PosStatusCode status, String tid, int originalIndex)
	{
		this.status = status;
		this.TID = tid;
		this.originalIndex = originalIndex;
	}
	
	public String 			getCountryCode() 			{return countryCode;}
	public String 			getCurrencyCode() 			{return currencyCode;}
	public int 				getOriginalIndex() 		                          {return originalIndex;}
	public PosStatusCode 	getStatus() 	                                      {return status;}
	public String 			getTID() 	                                          {return TID;}
	public long             getTidAbilitation()                                   {return tidAbilitation;}
	
	public void 			setCountryCode(String countryCode) 		              {this.countryCode = countryCode;}
	public void 			setCurrencyCode(String currencyCode) 		          {this.currencyCode = currencyCode;}
	public void 			setOriginalIndex(int originalIndex) 		          {this.originalIndex = originalIndex;}
	public void 			setStatus(PosStatusCode status) 		              {this.status = status;}
	public void 			setTID(String TID) 		                              {this.TID = TID;}
	public void             setTidAbilitation(long tidAbilitation)                {this.tidAbilitation = tidAbilitation;}

	@Override
	public String toString()
	{
    // Lists all six fields in declaration order and wraps the three string fields in single
    // quotes.
    return LogStringBuilder.create("TIDInfo{").append("status=").append(status).
   		    append(", ").append("TID='").append(TID).append('\'').
   		    append(", originalIndex=").append(originalIndex).
           append(", tidAbilitation=").append(tidAbilitation).
           append(", currencyCode='").append(currencyCode).append('\'').
           append(", countryCode='").append(countryCode).append('\'').
           append('}').toString();
	}
}
