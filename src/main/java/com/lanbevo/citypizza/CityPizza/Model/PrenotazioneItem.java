/*
 * Turns one element of a JSON array into an id/value option, reading different keys by tipo: 0 for
 * days, 1 for time slots with an abilitato flag, 2 for person counts with a localized label. Any
 * other tipo leaves id and value null. Parse errors are logged, not thrown.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.Utility;

import java.io.Serializable;

import org.json.JSONArray;

public class PrenotazioneItem implements Serializable {

    public String id;
    public String value;
    public boolean abilitato = true;
    //con tipo 0 id è il giorno e value è la data
    public void loadData(JSONArray arrayData, int pos, int tipo){

        if(tipo == 0) {
            try {
                id = arrayData.getJSONObject(pos).getString("giorno");
                value = arrayData.getJSONObject(pos).getString("dataValore");
            } catch (Exception e) {
                Log.i("CITYPIZZA", "Error parse data QUIIII " + tipo + "  " + e.getMessage() + "  " + e.getStackTrace());
            }
        } else if(tipo == 1){
            try{
                // A missing "Tavoli" or one that holds an array sends parsing to the catch;
                // otherwise the slot stays enabled.
                if (arrayData.getJSONObject(pos).get("Tavoli") instanceof JSONArray) {
                    throw new Exception("Tavoli");
                }

                id = arrayData.getJSONObject(pos).getString("Tempo");
                value = arrayData.getJSONObject(pos).getString("IDTempoConsegna");
                abilitato = true;
            }catch(Exception e){

                try {
                    // Reached when Tavoli is missing or is an array. A non-empty array enables the
                    // slot; an empty array or no Tavoli at all disables it. For example,
                    // {"Tempo":"20:00","IDTempoConsegna":"5","Tavoli":[]} gives abilitato false.
                    // Both branches read id and value the same way.
                    if (arrayData.getJSONObject(pos).has("Tavoli") && arrayData.getJSONObject(pos).has("Tavoli") && arrayData.getJSONObject(pos).getJSONArray("Tavoli").length() > 0) {
                        id = arrayData.getJSONObject(pos).getString("Tempo");
                        value = arrayData.getJSONObject(pos).getString("IDTempoConsegna");
                        abilitato = true;
                    } else {
                        id = arrayData.getJSONObject(pos).getString("Tempo");
                        value = arrayData.getJSONObject(pos).getString("IDTempoConsegna");
                        abilitato = false;
                    }
                } catch (Exception exx) {
                    Log.i("CITYPIZZA", "Error parse data QUIIII " + tipo + "  " + exx.getMessage() + "  " + exx.getStackTrace());
                }
            }
        } else if(tipo == 2){

            try{
                // The first element gets the singular PERSONA label and every later one the plural
                // PERSONE, while value keeps the bare count. For example, "persona":"2" at pos 1
                // gives id "2 " plus the PERSONE label and value "2".
                if(pos == 0){
                    id = arrayData.getJSONObject(pos).getString("persona") + " " + Utility.mem().getLbl("PERSONA");
                } else {
                    id = arrayData.getJSONObject(pos).getString("persona") + " " + Utility.mem().getLbl("PERSONE");
                }
                value = arrayData.getJSONObject(pos).getString("persona");
            }catch(Exception e){
                Log.i("CITYPIZZA","Error parse data QUIIII " + tipo + "  " +e.getMessage()+"  "+e.getStackTrace());
            }
        }

    }

}
