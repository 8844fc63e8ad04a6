/*
 * Holds one credit operation read from a JSON array element. A missing key stops parsing and is
 * only logged.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class Operazione implements Serializable {
    /**
     * Only idOrdine starts as an empty string, and the other three stay null until loadData
     * assigns them.
     */
    public String valore, data, id, idOrdine = "";

    public Operazione() {

    }

    public void loadData(JSONArray jGroup, int i) {
        try {

            id = jGroup.getJSONObject(i).getString("IDPersonCredito");
            valore = jGroup.getJSONObject(i).getString("Valore");
            data = jGroup.getJSONObject(i).getString("DataOraOrdineIT");
            idOrdine = jGroup.getJSONObject(i).getString("IDOrdine");


        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data operazione" + e.getMessage() + "  " + e.getStackTrace());

        }
    }

}
