/*
 * Holds one story entry read from element pos of a JSON array: its ids, action, link, image,
 * call-to-action text and type. All seven keys are required; the first missing one stops parsing,
 * leaving that field and later ones null, and the error is only logged.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import org.json.JSONArray;

public class StoryItem {

    public String id;

    public String tipo;
    public String url;
    public String value;
    public String image;
    public String type;
    public String testoCTA;

    public void loadData(JSONArray arrayData, int pos){

        try{
            id = arrayData.getJSONObject(pos).getString("IDStories");
            tipo = arrayData.getJSONObject(pos).getString("Action");
            url = arrayData.getJSONObject(pos).getString("LinkUrl");
            image = arrayData.getJSONObject(pos).getString("ImageUrl");
            value = arrayData.getJSONObject(pos).getString("IDResource");
            testoCTA = arrayData.getJSONObject(pos).getString("TxtBtnAction");
            type = arrayData.getJSONObject(pos).getString("StoriesType");

        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data" + e.getMessage()+"  "+e.getStackTrace());
        }
    }


}
