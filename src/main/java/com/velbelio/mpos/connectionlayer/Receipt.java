/*
 * Keeps receipt rows in the order they were added and reports whether any row is flagged for a
 * signature.
 */
package com.velbelio.mpos.connectionlayer;

import java.util.ArrayList;

public class Receipt extends GenericEventResult
{
	// Attributes
	
	protected ArrayList<ReceiptRow> rows;

	// Methods
		
	public Receipt()
	{
		rows = new ArrayList<ReceiptRow>();
	}

	void               addReceiptRow      (ReceiptRow receiptRow) { rows.add(receiptRow); }	
	public int         getNumReceiptRows  () { return rows.size(); }
	/**
	 * Row numbers are 1-based, so row 1 is index 0. Passing 0 or a number above getNumReceiptRows
	 * throws IndexOutOfBoundsException.
	 */
	public ReceiptRow  getReceiptRowByRowNumber(int rowNumber) { return rows.get(rowNumber - 1); }
	
	public boolean isSignatureRequired()
	{
		for(ReceiptRow elem : rows)
		{
			if((elem.getAttribute() & ReceiptRow.ROW_ATTRIBUTE_SIGNATURE) != 0)
				return true;
		}
		
		return false;
	}
}
