/*
 * Saved favourite product loaded from one element of a JSON array. loadData copies the
 * identifiers, name, locale, price, location, image and ordering. It then turns each entry of the
 * Addons array into an Ingrediente through loadDataFav and collects them in variazioni. A parse
 * error is logged and stops the load at that point.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Favourite implements Serializable {

    public String id;
    public String idRes;
    public String name;
    /**
     * getDouble throws when Prezzo is not numeric, which stops the load before the addons are
     * read.
     */
    public Double prezzo;//prezzo base
    public String locale;
    public String idLocation;
    public String img;
    public List<Ingrediente> variazioni= new ArrayList<>();
    public String ordinamento;
    public List<Ingrediente> ingDaTogliere;

    public Favourite() {
    }

    public void loadData(JSONArray JSON_DATA, int j) {
        try {
            // Reset first, so loading into the same object twice does not pile up the previous
            // addons. If a later key fails, the list stays empty or holds only part of the addons.
            variazioni= new ArrayList<>();
            id = JSON_DATA.getJSONObject(j).getString("IDFavorite");
            name = JSON_DATA.getJSONObject(j).getString("Nome");
            idRes = JSON_DATA.getJSONObject(j).getString("IDResource");
            locale = JSON_DATA.getJSONObject(j).getString("Locale");
            prezzo = JSON_DATA.getJSONObject(j).getDouble("Prezzo");
            idLocation = JSON_DATA.getJSONObject(j).getString("IDLocation");
            img = JSON_DATA.getJSONObject(j).getString("Image");
            ordinamento = JSON_DATA.getJSONObject(j).getString("Ordinamento");
            //Carico addons
            JSONArray addons = JSON_DATA.getJSONObject(j).getJSONArray("Addons");
            for (int i = 0; i < addons.length(); i++) {
                Ingrediente ing = new Ingrediente();
                ing.loadDataFav(addons, i);
                variazioni.add(ing);
            }

        }  catch (Exception e) {  Log.i("CITYPIZZA", "Error parse favourite" + e.getMessage() + "  " + e.getStackTrace());}

    }
}
