/*
 * Serializable holder for an account's profile fields and its delivery point; every string field
 * starts as "" so reads never find null before initData. It also saves one delivery address to the
 * private "ADDRESSLIST0" preferences file and reads it back as JSON. salvaIndirizzo writes
 * Utility.mem().userDelivery and Utility.mem().lat/lon rather than this object's fields, so it
 * gives the same result whichever User it is called on. registrati hands the user and password to
 * CityGram.registraUtente.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanbevo.citypizza.CityPizza.Model.PuntoConsegna;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable {

    public String id,email,nome,cognome,phone,gcard,token,role,address,idLocali, datanascita, codiceConvenzione, sesso, pwd, citofono,altroVia;
    public float coins;
    public double credito;

    /**
     * puntoConsegna is not set here and stays null until initData runs.
     */
    public User() {
        this.id = "";
        this.email = "";
        this.nome = "";
        this.cognome = "";
        this.phone = "";
        this.gcard = "";
        this.token = "";
        this.role = "";
        this.address = "";
        this.idLocali = "";
        this.coins = 0;
        this.credito = 0;
        this.datanascita = "";
        this.codiceConvenzione = "";
        this.sesso = "";
        this.pwd = "";
        this.citofono = "";
        this.altroVia = "";
    }
    public PuntoConsegna puntoConsegna;

    /**
     * The arguments are positional and their order differs from the fields (cognome comes after
     * gcard), so callers must follow this signature; codiceConvenzione is reset to "", and sesso,
     * pwd, citofono, altroVia, coins and credito are left as they were.
     */
    public void initData(String id, String nome, String email, String token, String role, String phone, String gcard, String cognome, String address, String idPuntoConsegna, String puntoConsegna, String data_nascita) {
        this.id = id;

        this.nome = nome;
        this.email = email;
        this.token = token;
        this.role = role;
        this.phone = phone;
        this.gcard = gcard;
        this.cognome = cognome;
        this.address = address;

        this.codiceConvenzione = "";

        this.datanascita = data_nascita;

        // idPuntoConsegna must not be null; an empty id still produces an empty PuntoConsegna
        // rather than null, so later reads of puntoConsegna do not hit null.
        if (!idPuntoConsegna.equals("")) {
            PuntoConsegna puntoConsegnaModel = new PuntoConsegna();
            puntoConsegnaModel.id = idPuntoConsegna;
            puntoConsegnaModel.nome = puntoConsegna;
            this.puntoConsegna = puntoConsegnaModel;
        } else {
            this.puntoConsegna = new PuntoConsegna();
        }
    }

    /**
     * There is a single fixed slot, so each save overwrites the address saved before.
     */
    public void salvaIndirizzo() {
        SharedPreferences.Editor editor = Utility.mem().ma.getSharedPreferences("ADDRESSLIST0", Context.MODE_PRIVATE).edit();
        editor.putString("cognome",Utility.mem().userDelivery.cognome);
        editor.putString("nome",Utility.mem().userDelivery.nome);
        editor.putString("phone",Utility.mem().userDelivery.phone);
        editor.putString("address",Utility.mem().userDelivery.address);
        editor.putString("citofono",Utility.mem().userDelivery.citofono);
        editor.putString("altrovia",Utility.mem().userDelivery.altroVia);

        // Coordinates are stored as the strings kept in Utility.mem(), not as numbers.
        editor.putString("lat",Utility.mem().lat);
        editor.putString("lon",Utility.mem().lon);

        // commit is synchronous, so getIndirizziSalvati can read the new values right away.
        editor.commit();
        Log.i("GINGU","INDIRIZZO:"+Utility.mem().userDelivery.address+" SALVATOOO");
    }

    public JSONObject getIndirizziSalvati() {
        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("ADDRESSLIST0", Context.MODE_PRIVATE);
        String cognome = sharedPref.getString("cognome", "");
        String nome = sharedPref.getString("nome", "");
        String phone = sharedPref.getString("phone", "");
        String address = sharedPref.getString("address", "");
        String citofono = sharedPref.getString("citofono", "");
        String altrovia = sharedPref.getString("altrovia", "");

        String lat = sharedPref.getString("lat", "");
        String lon = sharedPref.getString("lon", "");

        // Controlla se i campi principali sono vuoti
        if ((cognome.equals("") && address.equals(""))) {
            Log.i("GINGU","SIIIII PASSSOO 2");
            return null; // Return null se cognome e indirizzo sono vuoti
        } else {
            try {
                // JSONObject.put declares the checked JSONException, hence the try; on failure the
                // caller gets null as if nothing were saved.
                JSONObject indirizzo = new JSONObject();
                indirizzo.put("cognome",cognome);
                indirizzo.put("nome",nome);
                indirizzo.put("phone",phone);
                indirizzo.put("address",address);
                indirizzo.put("citofono",citofono);
                indirizzo.put("altrovia",altrovia);
                indirizzo.put("lat",lat);
                indirizzo.put("lon",lon);
                return indirizzo;
            } catch (Exception e) {
                Log.i("GINGU","ERROR Saved Address");
                return null;
            }

        }
    }

    /**
     * The password is passed on directly and is not stored in the pwd field.
     */
    public void registrati(String psw, Context context) {
        CityGram ct = new CityGram();
        ct.registraUtente(this,psw,context);
    }
}
