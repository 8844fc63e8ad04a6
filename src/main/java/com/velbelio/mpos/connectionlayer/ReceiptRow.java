/*
 * One receipt line, made of its text and a bit mask of ROW_ATTRIBUTE_ flags.
 */
package com.velbelio.mpos.connectionlayer;

import util.LogStringBuilder;

public class ReceiptRow 
{
	/**
	 * Each flag is a separate bit, so flags combine with OR. For example, 0x0004 | 0x0008 = 0x000C
	 * marks a client row that needs a signature.
	 */
	public final static int ROW_ATTRIBUTE_DOUBLE_HEIGHT = 0x0001;
	public final static int ROW_ATTRIBUTE_COMPRESSED    = 0x0002;
	public final static int ROW_ATTRIBUTE_SIGNATURE     = 0x0004;
	public final static int ROW_ATTRIBUTE_CLIENT        = 0x0008;
	public final static int ROW_ATTRIBUTE_MERCHANT      = 0x0010;
	
	// Attributes
	
	private String  text;
	private int     attribute;	
		
	// Methods
			
	public ReceiptRow(String text, int attribute)
	{
		this.text      = text;
		this.attribute = attribute;
	}
		
	public int     getAttribute() {return attribute;}
	public String  getText      () {return text;}
	
	@Override
	public String toString()
	{
		// Formats the row as "[attribute] text" for logs.
		return LogStringBuilder.create("[").append(attribute).append("] ").append(text).toString();
	}
}
