/*
 * Reads one news item from a JSON array element. Only BTN entries of its Content list are turned
 * into button actions in azioni, and other content types are ignored.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class News implements Serializable {
    public String id, titolo, img, testo;
    public List<NewsAction> azioni;

    public News() {

    }

    public void loadData(JSONArray jGroup, int i) {
        try {
            // azioni is replaced on every call, so reloading an object does not keep earlier
            // actions.
            azioni = new ArrayList<NewsAction>();
            id = jGroup.getJSONObject(i).getString("IDNews");
            titolo = jGroup.getJSONObject(i).getString("Titolo");
            testo = jGroup.getJSONObject(i).getString("Testo");
            img = jGroup.getJSONObject(i).getString("ImageUrl");

            JSONArray jContenuti = jGroup.getJSONObject(i).getJSONArray("Content");

            for (int j = 0; j < jContenuti.length(); j++) {
                if (jContenuti.getJSONObject(j).getString("Type").equals("BTN")) {
                    NewsAction a = new NewsAction();

                    // tokens 3 and 4 are skipped, the fifth is the action value
                    StringTokenizer strToken = new StringTokenizer(jContenuti.getJSONObject(j).getString("Value"), "|");
                    // The Value is split on "|", so "A|B|C|D|E" gives type A, testo B and valore
                    // E. Fewer than five tokens throws, which ends the whole loop through the
                    // outer catch and keeps only the actions added so far.
                    a.type = strToken.nextToken();
                    a.testo = strToken.nextToken();
                    strToken.nextToken();
                    strToken.nextToken();
                    a.valore = strToken.nextToken();
                    azioni.add(a);
                }
            }

        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data lingua" + e.getMessage() + "  " + e.getStackTrace());

        }
    }
}
