/*
 * Coupon parsed by loadData from one element of a JSON array. It copies the basic fields, gives an
 * empty icon a fixed default, maps the type codes PERC, EURO and OMAG to "%", "V" and "O",
 * reorders the closing date and reads the optional availability limits. calcolaSconto ignores the
 * coupon's own fields. Any parse error is logged and leaves the fields after the failing key
 * unset.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Core.Utility;

import java.util.StringTokenizer;

import org.json.JSONArray;

public class CouponItem {
    public String code;
    public String testo;
    public String icon;
    public String tipo;
    public String id;
    public double minValue;
    public boolean isAuto=false;
    public double value;
    public String finoAl;
    public String maxDispo;
    public String maxDispoPersona;

    public CouponItem() {
    }

    public void loadData(JSONArray arrayInput, int i){
        try {
            id = arrayInput.getJSONObject(i).getString("IDCoupon");
            code = arrayInput.getJSONObject(i).getString("Codice");
            tipo = arrayInput.getJSONObject(i).getString("Tipo");
            testo = arrayInput.getJSONObject(i).getString("Testo");
            value = arrayInput.getJSONObject(i).getDouble("Valore");
            minValue = arrayInput.getJSONObject(i).getDouble("SogliaPrezzo");
            icon = arrayInput.getJSONObject(i).getString("Emoticon");
            // An empty Emoticon is replaced by a fixed default icon.
            if(icon.equals("")){
                icon="\uD83C\uDF81";
            }
            // Types other than the three known codes are kept unchanged.
            if(tipo.equals("PERC")){
                tipo="%";
            }else if(tipo.equals("EURO")){
                tipo="V";
            }else if(tipo.equals("OMAG")){
                tipo="O";
            }else{
                tipo=tipo;
            }
            // Stays empty when DataClose is absent. Otherwise the text before the first space is
            // split on '-' into year, month and day and rejoined as day-month-year. A date with
            // fewer than three parts throws NoSuchElementException, which leaves maxDispo and
            // maxDispoPersona null.
            finoAl =  "";
            if (arrayInput.getJSONObject(i).has("DataClose")) {
                StringTokenizer st0 = new StringTokenizer(arrayInput.getJSONObject(i).getString("DataClose")," ");
                StringTokenizer st = new StringTokenizer(st0.nextToken(), "-");
                String anno= st.nextToken();
                String mese= st.nextToken();
                String giorno= st.nextToken();
                finoAl= giorno+"-"+mese+"-"+anno;
            }
            // Both optional limits default to the empty string when their keys are absent.
            maxDispo="";
            if(arrayInput.getJSONObject(i).has("maxDispo")) {
                maxDispo = arrayInput.getJSONObject(i).getString("maxDispo");
            }

            maxDispoPersona="";
            if(arrayInput.getJSONObject(i).has("maxDispoPersona")) {
                maxDispoPersona = arrayInput.getJSONObject(i).getString("maxDispoPersona");
            }

        }  catch (Exception e) {  Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());}
    }

    /**
     * Returns the difference between two calcolaPrice results on the shared order in
     * Utility.mem().ordine. The result depends on the current order, not on this coupon's value.
     */
    public double calcolaSconto() {
        return Utility.mem().ordine.calcolaPrice(false,true)-Utility.mem().ordine.calcolaPrice(true,true);
    }
}
