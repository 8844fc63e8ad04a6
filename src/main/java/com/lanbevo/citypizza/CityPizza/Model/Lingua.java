/*
 * Language option with a code and a display name, read by loadData from the Sigla and Nome keys of
 * one JSON array element. A parse error is only logged, and the unread fields stay null.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class Lingua implements Serializable {
    //DATI GENERALI
    public String sigla;
    public String nome;



    public Lingua() {
    }


    public void loadData(JSONArray arrayLingue, int i){
        try {
            sigla = arrayLingue.getJSONObject(i).getString("Sigla");
            nome = arrayLingue.getJSONObject(i).getString("Nome");
        }  catch (Exception e) {  Log.i("CITYPIZZA", "Error parse data lingua" + e.getMessage() + "  " + e.getStackTrace());}
    }
}
