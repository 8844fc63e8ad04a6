/*
 * Holds one message as flat string fields plus named lists of sub-field entries. The typed add
 * methods turn values into strings before storing them: binary values become ASCII hex and numbers
 * become fixed-size numeric strings. The typed getters parse those strings back and fall back to
 * 0, a default value or an empty string when a field is missing. A sub-structure is built by
 * creating a list, filling it with addStringFieldValueInSubField and registering it under a name
 * with addAcqStruct.
 */
package com.velbelio.mpos.paxplugin;

import com.velbelio.mpos.common.Buffer;
import com.velbelio.mpos.common.Utility;
import com.velbelio.mpos.connectionlayer.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PaxMessage {

    private final Logger logger = new Logger("ConnectionLayer:PaxMessage");

    /**
     * Every flat field is kept as a string, whatever its original type, so a field written by one
     * add method can be read back by any getter.
     */
    HashMap<String, String> fieldsMap = new HashMap();
    /**
     * Maps each struct name to a list of maps, one per sub-field. Each map holds a single entry.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> paxMessageAcquirerStructList = new  HashMap<String, ArrayList<HashMap<String, String>>>();

    public PaxMessage() { }

    /**
     * Stores the list reference, so entries added to that list afterwards are still seen here;
     * reusing a structName replaces the earlier list.
     */
    public void addAcqStruct(ArrayList<HashMap<String, String>> AcquirerStructList, String structName) {
        paxMessageAcquirerStructList.put(structName, AcquirerStructList);
    }

    public void addBinaryFieldValue(String fieldName, Buffer buffer) {
        addStringFieldValue(fieldName, Utility.byteArrayToAsciiHex(buffer.getDataBuffer()));
    }

    public void addIntegerFieldValue(String fieldName, int value, int size) {
        addStringFieldValue(fieldName, Utility.buildNumericStringValueFromIntegerValue(value, size));
    }

    public void addLongFieldValue(String fieldName, long value, int size) {
        addStringFieldValue(fieldName, Utility.buildNumericStringValueFromLongValue(value, size));
    }

    public void addStringFieldValue(String fieldName, String value) {
        fieldsMap.put(fieldName, value);
    }

    /**
     * Every call appends a new one-entry map, so a repeated subFieldName is kept twice, and
     * getNameFieldValueFromArray returns the earlier one.
     */
    public void addStringFieldValueInSubField(ArrayList<HashMap<String, String>> AcquirerStructList, String subFieldName, String value) {
        HashMap<String, String> inData = new HashMap();
        inData.put(subFieldName, value);
        AcquirerStructList.add(inData);
    }

    /**
     * HashMap order is not insertion order, so an index only names the same key while the map is
     * unchanged; an index at or past numberOfFields returns "".
     */
    public String fieldNameByIndex(int index) {
        int i = 0;

        for ( String key : fieldsMap.keySet() ) {
            if (i == index) {
                return (key);
            }
            i++;
        }

        return ("");
    }

    public Buffer getBinaryFieldValue(String fieldName) {
        return (new Buffer(Utility.buildByteArrayFromAsciiHexValue(getStringFieldValue(fieldName))));
    }

    /**
     * Missing, empty and unparseable values all give 0, so a result of 0 is ambiguous; for
     * example, "1A" with radix 16 gives 26.
     */
    public int getIntegerFieldValue(String fieldName, int radix) {
        String valueString = fieldsMap.get(fieldName);
        int value = 0;

        if (valueString == null) {
            return 0;
        }

        if (valueString.isEmpty()) {
            return 0;
        }

        try {
            value = Integer.parseInt(valueString, radix);
        } catch (NumberFormatException e) {
            logger.logError("Error parsing int field " + fieldName + ". Value from fieldsMap = " + valueString + " Error: " + e);
            value = 0;
        }

        return value;
    }

    /**
     * Unlike the overload above, a failed parse here returns defaultValue without logging
     * anything.
     */
    public int getIntegerFieldValue(String fieldName, int radix, int defaultValue) {
        String valueString = fieldsMap.get(fieldName);
        int value = defaultValue;

        if ((valueString != null) && (!valueString.isEmpty())) {
            try {
                value = Integer.parseInt(valueString, radix);
            } catch (NumberFormatException e) {
                // Si la conversión falla, devolvemos defaultValue
                value = defaultValue;
            }
        }

        return value;
    }

    /**
     * There is no fallback here: when the field is not found, the lookup yields "" and parseInt
     * throws NumberFormatException to the caller.
     */
    public int getIntegerFieldValueFromArray(String structName, String fieldName, int radix) {
        String  valueString = getNameFieldValueFromArray(structName, fieldName);

        return (Integer.parseInt(valueString, radix));
    }

    public long getLongFieldValue(String fieldName, int radix) {
        String valueString = fieldsMap.get(fieldName);
        long value = 0;

        if (valueString == null) {
            return 0;
        }

        if (valueString.isEmpty()) {
            return 0;
        }

        try {
            value = Long.parseLong(valueString, radix);
        } catch (NumberFormatException e) {
            logger.logError("Error parsing long field " + fieldName + ". Value from fieldsMap = " + valueString + " Error: " + e);
            value = 0;
        }

        return value;
    }

    /**
     * structName must already have been registered with addAcqStruct, because this method iterates
     * the stored list directly.
     */
    public String getNameFieldValueFromArray(String structName, String fieldName) {
        String value = "";
        HashMap<String, String> map = new HashMap();

        ArrayList<HashMap<String, String>> AcquirerStructLists = paxMessageAcquirerStructList.get(structName);
        Iterator iter = AcquirerStructLists.iterator();

        while (iter.hasNext()) {
            map = (HashMap<String, String>)iter.next();

            value = map.get(fieldName);
            if (value != null) {
                break; // Exit the loop once value is found
            }
            // This reset keeps a null from a non-matching entry from surviving the loop, so an
            // absent field ends as "".
            value = "";
        }

        if (value == null) {  // Handle null case
            return "";
        }
        return value;
    }

    public String getStringFieldValue(String fieldName) {
        String value = fieldsMap.get(fieldName);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller alter this
     * message; returns null for an unknown name.
     */
    public ArrayList<HashMap<String, String>> getStructFieldValue(String structName) {
        ArrayList<HashMap<String, String>> result = paxMessageAcquirerStructList.get(structName);

        if (result == null) {
            return null;
        }
        else {
            return result;
        }
    }

    public int numberOfFields() {
        return (fieldsMap.size());
    }

    public int numberOfSubFields() {
        return (paxMessageAcquirerStructList.size());
    }

    public void addBinaryFieldValue(String fieldName, byte[] buffer) {
        addStringFieldValue(fieldName, Utility.byteArrayToAsciiHex(buffer));
    }

    /**
     * Field strings are copied key by key, but struct lists are put by reference, so both messages
     * share them and an entry added through one appears in the other.
     */
    public PaxMessage(PaxMessage src) {
        for ( String key : src.fieldsMap.keySet() ) {
            addStringFieldValue(key, src.getStringFieldValue(key));
        }
        for ( String key : src.paxMessageAcquirerStructList.keySet() ) {
            ArrayList<HashMap<String, String>> values = src.getStructFieldValue(key);

            paxMessageAcquirerStructList.put(key, values);
        }
    }
}
