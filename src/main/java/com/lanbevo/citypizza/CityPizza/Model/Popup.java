/*
 * Reads one popup from a JSON array element. secondi is parsed from text and stays 0 when the text
 * is empty.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import org.json.JSONArray;

public class Popup {
    public String id, titolo, descrizione, img, azione, posizione;
    public long secondi = 0;

    public Popup() {

    }

    public void loadData(JSONArray jGroup, int i) {
        try {

            // Every key up to secondi is required, so a missing one throws and leaves the later
            // fields unset.
            id = jGroup.getJSONObject(i).getString("IDPopup");
            titolo = jGroup.getJSONObject(i).getString("title");
            descrizione = jGroup.getJSONObject(i).getString("descr");
            img = jGroup.getJSONObject(i).getString("img");
            azione = jGroup.getJSONObject(i).getString("action");
            posizione = jGroup.getJSONObject(i).getString("posizione");

            // A non-numeric secondi throws NumberFormatException, which the catch only logs,
            // leaving secondi at its prior value.
            String secondiTxt = jGroup.getJSONObject(i).getString("secondi");
            if (!secondiTxt.equals("")) {
                secondi = Long.parseLong(secondiTxt);
            }

        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

        }
    }
}
