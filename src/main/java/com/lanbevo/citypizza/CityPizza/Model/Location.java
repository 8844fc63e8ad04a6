/*
 * Holds one venue read from a JSON array element. loadData copies its fields, rebuilds its module
 * list and reads the optional delivery settings, and getDistanceTxt turns the parsed distance into
 * display text. A parse error is only logged and ends loadData, so fields set before the failing
 * key keep their new values and later ones keep their old or default values.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Modulo;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Location implements Serializable {
    public String id, name, address, Tags, logoUrl, ImageCopertina, servizioAttivo, servizioAttivoGen, situaOrari;
    public Double distance, lat, lon, importoMinimo, distanzaConsegna;
    /**
     * servizioTavoliAttivo, tipoMenu, poligoniContenuti and testoAttesa keep these defaults unless
     * the JSON carries the matching key.
     */
    public String servizioTavoliAttivo = "0";
    public List<Modulo> moduli = new ArrayList<Modulo>();
    public String tipoMenu = "";
    public int poligoniContenuti = 0;
    public String testoAttesa = "";

    public Location() {
        situaOrari = "";
    }

    public void loadData(JSONArray jGroup, int i) {
        try {

            id = jGroup.getJSONObject(i).getString("IDLocation");
            name = jGroup.getJSONObject(i).getString("Name");
            address = jGroup.getJSONObject(i).getString("Indirizzo");
            logoUrl = jGroup.getJSONObject(i).getString("ImageUrl");
            ImageCopertina = jGroup.getJSONObject(i).getString("ImageCopertina");
            Tags = jGroup.getJSONObject(i).getString("Tags");

            // An empty distance string leaves distance unchanged, which is null on a fresh object,
            // instead of failing the parse.
            if (!jGroup.getJSONObject(i).getString("distance").equals("")) {
                distance = Double.parseDouble(jGroup.getJSONObject(i).getString("distance"));
            }

            servizioAttivo = jGroup.getJSONObject(i).getString("ServizioAttivo");
            // ImportoMinimo has no such guard, so an empty or non-numeric value throws and skips
            // the rest of loadData.
            importoMinimo = Double.parseDouble(jGroup.getJSONObject(i).getString("ImportoMinimo"));

            CityGram mem = new CityGram();
            if (Utility.mem().ma.getResources().getString(R.string.isAggregatore) == null)
                Utility.mem().moduli.clear();

            // moduli is cleared first so that reloading the same object does not append
            // duplicates. A missing or malformed Moduli array is caught here and logged, leaving
            // the list empty or partly filled while parsing goes on.
            moduli.clear();
            try {
                JSONArray jsModuli1 = jGroup.getJSONObject(i).getJSONArray("Moduli");
                for (int cont = 0; cont < jsModuli1.length(); cont++) {
                    com.lanbevo.citypizza.CityPizza.Core.Modulo g = new com.lanbevo.citypizza.CityPizza.Core.Modulo();
                    g.id = jsModuli1.getJSONObject(cont).getString("IDModulo");
                    g.code = jsModuli1.getJSONObject(cont).getString("Name");
                    moduli.add(g);
                }

            } catch (JSONException ce) {
                Log.i("ERRORE loadModuli", ce.getMessage());
            }

            // The delivery distance is divided by 1000, so "2500" becomes 2.5, and -1 marks that
            // the key is absent.
            if (jGroup.getJSONObject(i).has("distanzaConsegna"))
                distanzaConsegna = Double.parseDouble(jGroup.getJSONObject(i).getString("distanzaConsegna")) / 1000;
            else
                distanzaConsegna = -1d;

            if (jGroup.getJSONObject(i).has("tipoMenu"))
                tipoMenu = jGroup.getJSONObject(i).getString("tipoMenu");

            if (jGroup.getJSONObject(i).has("poligoniContenuti")) {
                poligoniContenuti = jGroup.getJSONObject(i).getInt("poligoniContenuti");
                Log.i("GINUG", "POLIGONI" + poligoniContenuti);
            }

            if (jGroup.getJSONObject(i).has("situaOrari"))
                situaOrari = jGroup.getJSONObject(i).getString("situaOrari");

            if (jGroup.getJSONObject(i).has("ServizioAttivoGen")) {
                servizioAttivoGen = jGroup.getJSONObject(i).getString("ServizioAttivoGen");
            }

            if (jGroup.getJSONObject(i).has("TestoAttesa")) {
                testoAttesa = jGroup.getJSONObject(i).getString("TestoAttesa");
            }


        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

        }
    }

    /**
     * Treats distance as kilometres: 2.5 gives "2.50 km" and 0.45 gives "450 mt". Formatting uses
     * the default locale, and distance must be set, since unboxing a null Double throws.
     */
    public String getDistanceTxt() {

        if (distance >= 1) {
            return String.format("%.2f", distance) + " km";

        } else {
            return String.format("%.0f", distance * 1000) + " mt";

        }

    }
}
