/*
 * Product ingredient or option, parsed from JSON in two shapes: loadData for a full catalogue
 * entry and loadDataFav for an addon of a saved favourite. loadData works out the base flag and
 * price from Active and the RIMUOVICOSTOSETOGLI module, exclusivity from Molteplicita, and
 * optional choice limits. loadDataFav fills a smaller set of fields and marks the item as neither
 * base nor exclusive. Both only log a parse error, so the fields after the failing key keep their
 * previous values.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;
import android.widget.CheckedTextView;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;

import java.io.Serializable;

import org.json.JSONArray;

public class Ingrediente implements Serializable {

    public String nome;
    public String descrizione;

    public String id;
    public String img="";

    /**
     * These Boolean wrappers stay null until one of the load methods runs.
     */
    public Boolean diBase;
    public Boolean active;

    public String IDTipoIngrediente;
    public String TipoIngrediente;

    public double prezzo;

    public Boolean isEsclusive;

    public CheckedTextView el;

    public int numMaxScelta;
    public int numMinScelta;
    public String errorMsg="";
    public String pop="";

    public Ingrediente() {
    }

    public String getId() {
        return id;
    }
    public double  getPrice() {
        return prezzo;
    }

    public void loadData(JSONArray JSON_DATA, int j) {
        try{
            nome = JSON_DATA.getJSONObject(j).getString("Name");
            descrizione = JSON_DATA.getJSONObject(j).getString("Description");
            id = JSON_DATA.getJSONObject(j).getString("IDIngrediente");

            // Active "0" sets both flags false. Any other value, empty included, sets both true,
            // so the two flags always match after loadData.
            if (JSON_DATA.getJSONObject(j).getString("Active").equals("0")) {
                diBase=false;
                active = false;
            }else{
                diBase=true;
                active = true;
            }
            // A base ingredient costs 0 unless the module is on. For example, with Active "1" and
            // Prezzo "1.50", the price is 0.0 with the module off and 1.5 with it on. A
            // non-numeric Prezzo throws and stops the parse here.
            if(diBase && !CityGram.getModulo("RIMUOVICOSTOSETOGLI")){
                prezzo=0.0;
            }else{
                prezzo = Double.parseDouble(JSON_DATA.getJSONObject(j).getString("Prezzo"));
            }

            IDTipoIngrediente= JSON_DATA.getJSONObject(j).getString("IDTipoIngrediente");
            TipoIngrediente= JSON_DATA.getJSONObject(j).getString("TipoIngrediente");
            // Only "S" marks the ingredient as exclusive.
            if (JSON_DATA.getJSONObject(j).getString("Molteplicita").equals("S")) {
                   isEsclusive = true;
            }else{
                   isEsclusive = false;
            }

            // -1 means the key is missing or empty. For example, "3" gives 3 and "" gives -1,
            // while a non-numeric value throws and leaves the later fields unread.
            numMaxScelta = -1;
            if(JSON_DATA.getJSONObject(j).has("NMaxScelte")) {
                if(!JSON_DATA.getJSONObject(j).getString("NMaxScelte").equals(""))
                        numMaxScelta=Integer.parseInt(JSON_DATA.getJSONObject(j).getString("NMaxScelte"));
            }

            numMinScelta = -1;
            if(JSON_DATA.getJSONObject(j).has("NMinScelte")) {
                if(!JSON_DATA.getJSONObject(j).getString("NMinScelte").equals(""))
                    numMinScelta=Integer.parseInt(JSON_DATA.getJSONObject(j).getString("NMinScelte"));
            }
            // img keeps its empty default when ImageUrl is absent.
            if(JSON_DATA.getJSONObject(j).has("ImageUrl")) {
                img = JSON_DATA.getJSONObject(j).getString("ImageUrl");
            }
            // errorMsg is cleared when the key is absent, whereas pop keeps any earlier value.
            if(JSON_DATA.getJSONObject(j).has("NOMEMSGERROR")) {
                errorMsg = JSON_DATA.getJSONObject(j).getString("NOMEMSGERROR");
            }else{ errorMsg ="";}
            if(JSON_DATA.getJSONObject(j).has("Popolare")) {
                Log.i("GINGU","POPOLARE:"+JSON_DATA.getJSONObject(j).getString("Popolare"));
                pop = JSON_DATA.getJSONObject(j).getString("Popolare");
            }
        }  catch (Exception e) {  Log.i("CITYPIZZA", nome+"Error parse data" + e.getMessage() + "  " + e.getStackTrace());}

    }


    /**
     * prezzo, numMaxScelta and numMinScelta are not set here, so on a new object they stay 0, not
     * -1.
     */
    public void loadDataFav(JSONArray JSON_DATA, int j) {
        try {
            nome = JSON_DATA.getJSONObject(j).getString("NomeIngrediente");
            descrizione = JSON_DATA.getJSONObject(j).getString("Description");
            id = JSON_DATA.getJSONObject(j).getString("IDIngrediente");
            // A favourite's addon is never treated as base, active or exclusive, and has an empty
            // type name.
            diBase = false;
            active = false;
            IDTipoIngrediente = JSON_DATA.getJSONObject(j).getString("IDTipoIngrediente");
            TipoIngrediente = "";
            isEsclusive = false;
            if(JSON_DATA.getJSONObject(j).has("NOMEMSGERROR")) {
                errorMsg = JSON_DATA.getJSONObject(j).getString("NOMEMSGERROR");
            }else{errorMsg="";}
        }catch (Exception e) {  Log.i("CITYPIZZA", nome+"Error parse data" + e.getMessage() + "  " + e.getStackTrace());}

    }



}
