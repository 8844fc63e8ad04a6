/*
 * Holds one table's id, number, description and seat limits, all as strings read from element pos
 * of a JSON array. A missing key ends parsing at that field, leaving the remaining fields null,
 * and only logs the error.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class Tavolo implements Serializable {

    public String id;
    public String numero;
    public String descrizione;
    public String minposti;
    public String maxposti;

    public void loadData(JSONArray arrayData, int pos){

        try{

            id = arrayData.getJSONObject(pos).getString("IDTavolo");
            numero = arrayData.getJSONObject(pos).getString("Numero");
            descrizione = arrayData.getJSONObject(pos).getString("Descrizione");
            minposti = arrayData.getJSONObject(pos).getString("MinPosti");
            maxposti = arrayData.getJSONObject(pos).getString("MaxPosti");


        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data TAVOLO " + e.getMessage()+"  "+e.getStackTrace());
        }
    }
}
