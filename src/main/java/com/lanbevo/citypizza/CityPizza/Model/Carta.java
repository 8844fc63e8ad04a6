/*
 * Saved payment card filled by loadData from one element of a JSON array, using IDPersonExt, brand
 * and last4. Keys are read in that order, so a missing key is logged and leaves it and the
 * following fields unset.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class Carta implements Serializable {
    //DATI GENERALI
    public String id;
    public String brand;
    public String last4;



    public Carta() {
    }

    public void loadData(JSONArray arraycarte, int i){
        try {
            id = arraycarte.getJSONObject(i).getString("IDPersonExt");
            brand = arraycarte.getJSONObject(i).getString("brand");
            last4 = arraycarte.getJSONObject(i).getString("last4");

        }  catch (Exception e) {  Log.i("CITYPIZZA", "Error parse data carte" + e.getMessage() + "  " + e.getStackTrace());}
    }


}
