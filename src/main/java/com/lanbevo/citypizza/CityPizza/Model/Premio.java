/*
 * Reads one prize from a JSON array element. Every text key is required, and Coins is parsed as a
 * float only when its text is non-empty.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import org.json.JSONArray;

public class Premio {
    public String id;
    public float coins = 0;
    public String symbol;
    public String title;
    public String img;
    public String descr;
    public String position;
    public int giro;
    public String CopertinaImg;

    public Premio() {

    }

    public void loadData(JSONArray jGroup, int i) {
        try {

            id = jGroup.getJSONObject(i).getString("IDPremio");
            symbol = jGroup.getJSONObject(i).getString("Symbol");
            title = jGroup.getJSONObject(i).getString("Title");
            img = jGroup.getJSONObject(i).getString("img");
            position = jGroup.getJSONObject(i).getString("position");
            descr = jGroup.getJSONObject(i).getString("Descr");
            CopertinaImg = jGroup.getJSONObject(i).getString("COPERTINAMISSION");

            // Coins is read last, so a failure at any earlier key leaves coins at 0. "2.5" gives
            // 2.5f, while non-numeric text throws and is only logged.
            String coinsTxt = jGroup.getJSONObject(i).getString("Coins");
            if (!coinsTxt.equals("")) {
                coins = Float.parseFloat(coinsTxt);
            }

        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

        }
    }
}
