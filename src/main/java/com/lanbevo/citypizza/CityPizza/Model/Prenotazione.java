/*
 * Holds one reservation's fields as strings, filled from element pos of a JSON array by loadData.
 * Only six fields are set there; idSala, idTavolo and the text and posti fields keep their empty
 * defaults unless other code assigns them.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class Prenotazione implements Serializable{

    public String idSala = "";
    public String giorno = "";
    public String orario = "";
    public String persone = "";
    public String idTavolo = "";
    public String idprenotazione = "";
    public String nome = "";
    public String status = "";

    public String orarioTesto = "";
    public String giornoTesto = "";
    public String posti = "";

    public void loadData(JSONArray arrayData, int pos){

        try{
            // Each key is required: the first missing one ends parsing at that field. Fields read
            // before it keep their new values, later ones keep their previous values, and the
            // error is only logged.
            idprenotazione = arrayData.getJSONObject(pos).getString("IDPrenotazione");
            giorno = arrayData.getJSONObject(pos).getString("DataPrenotazioneIT");
            nome = arrayData.getJSONObject(pos).getString("NominativoUtente");
            status = arrayData.getJSONObject(pos).getString("StatoPrenotazione");
            orario = arrayData.getJSONObject(pos).getString("TempoConsegna");
            persone = arrayData.getJSONObject(pos).getString("PostiPrenotati");


        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data preno " + e.getMessage()+"  "+e.getStackTrace());
        }

    }


}
