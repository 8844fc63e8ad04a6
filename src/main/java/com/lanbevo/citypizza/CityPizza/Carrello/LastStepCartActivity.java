package com.lanbevo.citypizza.CityPizza.Carrello;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

/**
 * Checkout: payment type, delivery point or address, notes, invoice data; places the order.
 */
public class LastStepCartActivity extends AppCompatActivity {
    public ProgressDialog dialog;

    public void ordineFatto(String idOrdine) {
    }

    public void startCheckGeofenceRes(LatLng indirizzoLatLng) {
    }

    public void stampaFiscalEpsonKiosk(String idOrdine, String scontrino, boolean a, boolean b) {
    }

    public void stampaFiscalHydraKiosk(String idOrdine, boolean a, boolean b) {
    }

    public void stampaKiosk(String idOrdine, boolean a, boolean b) {
    }

    public void stampaReteKiosk(String idOrdine, boolean a, boolean b) {
    }

    public void stampaKioskTallons(String idOrdine, boolean a, boolean b) {
    }
}
