/*
 * Holds one menu macro-section read from a JSON array element and builds its image URL from the
 * section code.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class MacroSezione implements Serializable {
    public String id, codice, descrzione, img;

    public MacroSezione() {

    }

    public void loadData(JSONArray jGroup, int i) {
        try {
            id = jGroup.getJSONObject(i).getString("IDCodice");
            codice = jGroup.getJSONObject(i).getString("Codice");
            descrzione = jGroup.getJSONObject(i).getString("Descrizione");

            // The URL is a fixed image path plus the code and ".png", with every space then
            // replaced by an underscore, so the code "Primi Piatti" ends in "Primi_Piatti.png".
            img = "https://panel.foodorder.example/imageapp/" + codice + ".png";
            img = img.replace(" ", "_");

            Log.i("GINGU", "IMG:" + img);

        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse Macrosezione" + e.getMessage() + "  " + e.getStackTrace());

        }
    }
}
