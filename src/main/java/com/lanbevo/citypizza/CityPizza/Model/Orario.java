/*
 * Reads one delivery time slot from a JSON array element, together with its optional discount,
 * extra charge and disable time. Numeric fields fall back to zero and text fields to empty strings
 * when their source text is empty or absent.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;

public class Orario implements Serializable {
    public String id;
    public String value;
    public String couponSconto;
    public String typeSconto;
    public String oraDisable;
    public double ExtraTC;
    public double sconto;

    public Orario() {

    }

    public void loadData(JSONArray jGroup, int i) {
        try {

            id = jGroup.getJSONObject(i).getString("IDTempoConsegna");
            value = jGroup.getJSONObject(i).getString("Tempo");
            // The defaults are reset only after id and value are read, so a missing
            // IDTempoConsegna or Tempo skips the resets and keeps any values from an earlier call.
            ExtraTC = 0;
            sconto = 0;
            couponSconto = "";
            typeSconto = "";
            oraDisable = "";
            // Android's org.json getString throws for a missing key rather than returning null, so
            // a missing Sconto or ExtraTC ends the parse. CouponSconto and typeSconto are read
            // only when Sconto is non-empty, and "10" gives sconto 10.0.
            if (jGroup.getJSONObject(i).getString("Sconto") != null && !jGroup.getJSONObject(i).getString("Sconto").equals("")) {
                sconto = Double.parseDouble(jGroup.getJSONObject(i).getString("Sconto"));
                couponSconto = jGroup.getJSONObject(i).getString("CouponSconto");
                typeSconto = jGroup.getJSONObject(i).getString("typeSconto");
            }
            Log.i("GINGU", "EXTRA TC" + jGroup.getJSONObject(i).getString("ExtraTC"));
            // Like "Sconto", an empty "ExtraTC" is skipped, so the surcharge stays zero and
            // "OraDisable" is still read.
            if (jGroup.getJSONObject(i).getString("ExtraTC") != null && !jGroup.getJSONObject(i).getString("ExtraTC").equals("")) {
                ExtraTC = Double.parseDouble(jGroup.getJSONObject(i).getString("ExtraTC"));
            }

            // OraDisable is optional and keeps its empty default when absent.
            if (jGroup.getJSONObject(i).has("OraDisable")) {
                oraDisable = jGroup.getJSONObject(i).getString("OraDisable");
            }

        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data ORARIO " + e.getMessage() + "  " + e.getStackTrace());

        }
    }
}
