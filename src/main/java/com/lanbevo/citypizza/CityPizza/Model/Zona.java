/*
 * Holds one zone parsed from a JSON array, with its extra charge, minimum amount and optional
 * gestore details. getEstimatedStr turns the estimated-time text into a short localized label.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.Utility;

import org.json.JSONArray;

public class Zona {

    public String id;
    public String nome;
    public double extra;
    public double ImportoMinZona = 0;
    public String gestoreFeedback = "";
    public String gestoreEstTime = "";
    public String idLocation = "";
    public String gestoreName = "";

    public void loadData(JSONArray arrayData, int pos){

        try{
            id = arrayData.getJSONObject(pos).getString("IDZona");
            nome = arrayData.getJSONObject(pos).getString("NomeZona");
            // Extra and ImportoMinZona must parse as numbers. A failure here skips IDLocation and
            // every optional gestore field.
            extra = Double.parseDouble(arrayData.getJSONObject(pos).getString("Extra"));
            ImportoMinZona = Double.parseDouble(arrayData.getJSONObject(pos).getString("ImportoMinZona"));
            if (arrayData.getJSONObject(pos).has("gestoreFeedback")) {
                gestoreFeedback = arrayData.getJSONObject(pos).getString("gestoreFeedback");
            }
            if (arrayData.getJSONObject(pos).has("gestoreName")) {
                gestoreName = arrayData.getJSONObject(pos).getString("gestoreName");
            }
            if(arrayData.getJSONObject(pos).has("IDLocation")) {
                idLocation =  arrayData.getJSONObject(pos).getString("IDLocation");
            }
            if(arrayData.getJSONObject(pos).has("gestoreEstTime")) {
                gestoreEstTime = arrayData.getJSONObject(pos).getString("gestoreEstTime");
            }

        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data carte" + e.getMessage()+"  "+e.getStackTrace());
        }

    }

    public String getEstimatedStr () {
        String ret = "";
        // Takes the text before the first '-' and then before the first 's'. It keeps everything
        // before the first 'm' plus "m", or before the first 'h' plus "h", then swaps those
        // letters for the MIN and HOUR labels. For example, "20mins-30mins" gives "20mins", then
        // "20min", then "20m", then "20" plus the MIN label. A value with no 'm' returns empty.
        if(gestoreEstTime != "" && gestoreEstTime.contains("m")) {
            String iniz = gestoreEstTime.split("-")[0];
            iniz = iniz.split("s")[0];

            String divider = "m"; //solo minuti e ore
            if (iniz.contains("m")) {
                iniz = iniz.split(divider)[0] + "m";
            } else {
                iniz = iniz.split("h")[0] + "h";
            }

            iniz = iniz.replace("m", Utility.mem().getLbl("MIN"));
            iniz = iniz.replace("h", Utility.mem().getLbl("HOUR"));
            ret = iniz;
        }

        return ret;
    }
}
