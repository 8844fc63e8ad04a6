/*
 * Holds one code entry parsed from a JSON array by loadData: id, codice, descrizione and tipo, all
 * read from required keys. imgButton is not set by loadData and is left to other code.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;
import android.widget.ImageView;

import java.io.Serializable;

import org.json.JSONArray;

public class TipoMenu implements Serializable {
    public String id;
    public String codice;
    public String tipo;
    public String descrizione;
    public ImageView imgButton;


    public void loadData(JSONArray arrayData, int pos){
        try{
            id = arrayData.getJSONObject(pos).getString("IDCodice");
            codice = arrayData.getJSONObject(pos).getString("Codice");
            descrizione = arrayData.getJSONObject(pos).getString("Descrizione");
            tipo = arrayData.getJSONObject(pos).getString("Tipo");

        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data" + e.getMessage()+"  "+e.getStackTrace());
        }
    }
}
