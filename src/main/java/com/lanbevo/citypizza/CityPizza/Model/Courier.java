/*
 * Delivery courier details filled by loadData from one JSON object. Every field starts as an empty
 * string, so a field that is never reached stays empty rather than null. courierName, phone, lat
 * and lon are required: if one is missing, the exception is logged and all later keys, including
 * the optional ones, are skipped. statusGestore, phoneAssistenza, urlAssistenza and bridgeCode are
 * read only when present. Coordinates are kept as strings.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class Courier implements Serializable {

    public String  name="";
    public String  phone="";
    public String  lat="";
    public String lon="";
    public String statusGestore="";

    public String phoneAssistenza="";
    public String urlAssistenza="";
    public String bridgeCode="";

    public void loadData(JSONObject JSON_DATA){
        try {
            name = JSON_DATA.getString("courierName");
            phone = JSON_DATA.getString("phone");
            lat = JSON_DATA.getString("lat");
            lon = JSON_DATA.getString("lon");
            if(JSON_DATA.has("statusGestore")) {
                statusGestore = JSON_DATA.getString("statusGestore");
            }
            if(JSON_DATA.has("phoneAssistenza")) {
                phoneAssistenza = JSON_DATA.getString("phoneAssistenza");
            }
            if(JSON_DATA.has("urlAssistenza")) {
                urlAssistenza = JSON_DATA.getString("urlAssistenza");
            }
            if(JSON_DATA.has("bridgeCode")) {
                bridgeCode = JSON_DATA.getString("bridgeCode");
            }
        }  catch (Exception e) {  Log.i("CITYPIZZA", "Error parse data lingua" + e.getMessage() + "  " + e.getStackTrace());}
    }
}
