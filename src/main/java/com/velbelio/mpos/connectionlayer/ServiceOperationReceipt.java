/*
 * A receipt built from another receipt's rows and tagged with an operation type.
 */
package com.velbelio.mpos.connectionlayer;

import util.LogStringBuilder;

public class ServiceOperationReceipt extends Receipt 
{
	    private OperationType operationType;

	    public ServiceOperationReceipt(Receipt source, OperationType operationType)
	    {
	      // Copies the row references into this receipt's own list. Rows added to source later are
	      // not seen here, but the row objects themselves are shared.
	      for(ReceiptRow elem : source.rows)
	    	  addReceiptRow(elem);
	      
	      this.operationType = operationType;
	    }
	    
	    public OperationType getOperationType() 
	    {
	    	return operationType;
	    }

	    @Override
	    public String toString()
	    {
	      // Produces "[operationType]" followed by one line per row in ReceiptRow's "[attribute]
	      // text" form.
	      StringBuilder result = new StringBuilder(LogStringBuilder.create("[").append(operationType).append("]").toString());
	      
	      for(ReceiptRow elem : rows)
	    	  result.append("\n").append(elem.toString());
	      
	      return result.toString();
	    }
}
