/*
 * Associates each TLV tag number with a field name. getTagArray encodes a tag in the fewest bytes,
 * from one to four, that can hold its value.
 */
package com.velbelio.mpos.connectionlayer;

public enum TlvTags 
{
    TOTALS_TYPE_TAG     (10454559, "totalsType"),
    TOTALS_RESULT_TAG   (10454548, "totalsResult"),
    TOTALS_REMOTE_TAG   (10454549, "totalsRemote"),
    TOTALS_LOCAL_TAG    (10454550, "totalsLocal"),
    MATRICOLA_TAG       (   57138, "matricolaTerminale"),
    OPERATION_TYPE_TAG  (10454627, "optypeBitmap"),
    IMAGE_DISPLAY_FILE_SIZE_TAG(10453860, "imageFileSize"),
    IMAGE_DISPLAY_ID_TAG       (10453861, "imgID"),
    IMAGE_DISPLAY_TIME_TAG     (10454630, "visualizationTime"),
    IMAGE_DISPLAY_ACTION_TAG   (10454631, "codeAction"), 
    ID_TRX_EXT_TAG             (10454632, "extTrxId");
	
    private int    id;
	private String fieldName;

	TlvTags(int id, String fieldName)
	{
		this.id        = id;
		this.fieldName = fieldName;
	}
	
	public String getFieldName() {return fieldName;}
	public int    getTag      () {return id;}
	
	public byte[] getTagArray()
	{
		byte[] result;
		int    tagSize;
		
		// The size depends on the value. 57138 is at most 65535, so it takes 2 bytes. 10454559 is
		// at most 16777215, so it takes 3. No tag listed here needs 4.
		if(id <= 255)
		  tagSize = 1;
		else if (id <= 65535)
		  tagSize = 2;
		else if(id <= 16777215)
		  tagSize = 3;
		else
		  tagSize = 4;
		
		result = com.velbelio.mpos.common.Utility.buildByteArrayFromNumericValue(id, tagSize);
		
		return result;
	}
}
