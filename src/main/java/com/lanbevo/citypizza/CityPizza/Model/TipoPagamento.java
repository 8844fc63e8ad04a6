/*
 * Holds one payment type parsed from a JSON array, including an extra price. The Delivery and
 * Contanti flags default to "1" when their keys are absent.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class TipoPagamento implements Serializable {

    public String id;
    public String nome;
    public String nomeOriginale;
    public double extra;
    public String abilitato;
    public String Delivery;
    public String Contanti;

    public void loadData(JSONArray arrayData,int pos){
        try{
            abilitato = arrayData.getJSONObject(pos).getString("Abilitato");
            id = arrayData.getJSONObject(pos).getString("IDTipoPagamento");
            nome = arrayData.getJSONObject(pos).getString("Tipo");
            // PrezzoExtra must parse as a number. Otherwise the catch leaves extra unchanged, and
            // Delivery, Contanti and nomeOriginale keep their previous values.
            extra = Double.parseDouble(arrayData.getJSONObject(pos).getString("PrezzoExtra"));

            if(arrayData.getJSONObject(pos).has("Delivery")) {
                Delivery = arrayData.getJSONObject(pos).getString("Delivery");
            } else {
                Delivery = "1";
            }

            if(arrayData.getJSONObject(pos).has("Contanti")) {
                Contanti = arrayData.getJSONObject(pos).getString("Contanti");
            } else {
                Contanti = "1";
            }


            // Copies nome as parsed, so nome can be changed later while the parsed name stays
            // available.
            nomeOriginale = nome;


        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data" + e.getMessage()+"  "+e.getStackTrace());
        }
    }

}
