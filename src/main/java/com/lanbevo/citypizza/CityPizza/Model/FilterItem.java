package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;

/**
 * A filter of the venue list: a sort order ("ORDINAPER") or a tag to select ("SELEZIONATIPO").
 * el is the row view that shows it.
 */
public class FilterItem {
    public String id = "";
    public String type = "";
    public String value = "";
    public View el;

    public FilterItem() {
    }

    /**
     * Reads entry i of the array. A missing key stops the parse there: fields read before it keep
     * their new values, the rest keep their old ones, and the error is only logged.
     */
    public void loadData(JSONArray array, int i) {
        try {
            id = array.getJSONObject(i).getString("id");
            type = array.getJSONObject(i).getString("type");
            value = array.getJSONObject(i).getString("value");
        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data filtro" + e.getMessage());
        }
    }
}
