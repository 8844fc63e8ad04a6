/*
 * Describes one section read from a JSON array by loadData, where optional keys keep their
 * defaults when absent. It is Parcelable, but only id, title, tipo, colore and img cross a parcel.
 * The popup image, scontistica, choice limits, alcohol flag, error message, type id and attachment
 * come back as defaults on the receiving side.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Button;

import org.json.JSONArray;

public class Sezione implements Parcelable {

    public String id;
    public String title;
    public String tipo;
    public String colore = "#000000";
    public String img = "";
    public String imgPopup = "";
    public String scontistica = "";
    /**
     * -1 is the default for both limits, and loadData never sets them.
     */
    public int numMinScelte = -1;
    public int numMaxScelte = -1;
    public Boolean isAlcolico = false;
    public Button bSec;
    public String errorMsg = "";
    public String IDTypeService = "";
    public String allegato = "";

    public Sezione(){


    }

    public void loadData(JSONArray arrayData, int pos){
        try{
            id = arrayData.getJSONObject(pos).getString("IDService");
            tipo = arrayData.getJSONObject(pos).getString("Tipo");
            title = arrayData.getJSONObject(pos).getString("Name");
            colore = arrayData.getJSONObject(pos).getString("Color");
            img = arrayData.getJSONObject(pos).getString("ImageCopertinaService");
            Log.i("GINGU","SCONTISTICA P:" + arrayData.getJSONObject(pos).has("Scontistica"));
            // Scontistica is required: a missing key throws and skips every optional field below.
            // The literal "null", which getString returns for a JSON null, is mapped to empty.
            scontistica = arrayData.getJSONObject(pos).getString("Scontistica");
            if(scontistica.equals("null")){
                scontistica = "";
            }

            if(arrayData.getJSONObject(pos).has("IDTypeService")){
                IDTypeService = arrayData.getJSONObject(pos).getString("IDTypeService");
            }

            Log.i("GINGU","SCONTISTICA V:" + title + " " + scontistica);

            if(arrayData.getJSONObject(pos).has("Codici")){
                // Codici is a comma-separated list. The section counts as alcoholic if any entry
                // is exactly ALCOLICI. Entries are not trimmed, so " ALCOLICI" after a space does
                // not match.
                String[] codici = arrayData.getJSONObject(pos).getString("Codici").split(",");
                int idx = 0;
                for(idx = 0; idx < codici.length; idx++){
                    if(codici[idx].equals("ALCOLICI")){
                        isAlcolico = true;
                    }
                }
            }

            if(arrayData.getJSONObject(pos).has("ImagePopup")){
                imgPopup = arrayData.getJSONObject(pos).getString("ImagePopup");
            }

            if(arrayData.getJSONObject(pos).has("MsgErrore")){
                errorMsg = arrayData.getJSONObject(pos).getString("MsgErrore");
            }

            if(arrayData.getJSONObject(pos).has("Allegato")){
                allegato =  arrayData.getJSONObject(pos).getString("Allegato");
            }

        }catch(Exception e){
            Log.i("CITYPIZZA","Error parse data" + e.getMessage()+"  "+e.getStackTrace());
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The two must change together, or
     * values shift into the wrong fields.
     */
    protected Sezione(Parcel in) {
        id = in.readString();
        title = in.readString();
        tipo = in.readString();
        colore = in.readString();
        img = in.readString();
    }

    public static final Creator<Sezione> CREATOR = new Creator<Sezione>() {
        @Override
        public Sezione createFromParcel(Parcel in) {
            return new Sezione(in);
        }

        @Override
        public Sezione[] newArray(int size) {
            return new Sezione[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(tipo);
        parcel.writeString(colore);
        parcel.writeString(img);
    }
}
