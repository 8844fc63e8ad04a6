/*
 * Turns an address string into coordinates off the UI thread with the platform Geocoder, then
 * hands the result to LastStepCartActivity.startCheckGeofenceRes on the UI thread. On a match it
 * first stores the coordinates in Utility.mem().myLocation; if the lookup fails or finds nothing
 * it passes null. lsca must be set before execute, because every branch of onPostExecute calls it.
 * The address comes in as the first execute argument; the indirizzo field is not read here.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodingTask extends AsyncTask<String, Void, List<Address>> {
    private Context context;
    public String indirizzo;
    public LastStepCartActivity lsca;

    public GeocodingTask(Context context) {
        this.context = context;
    }

    @Override
    protected List<Address> doInBackground(String... params) {
        List<Address> addressList = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // This local shadows the field; only the first execute argument is used.
        String indirizzo = params[0];
        // Esegui la geocodifica dell'indirizzo
        try {
            Log.i("GINGU", "INDIRIZZO GEOCODE:"+indirizzo);
            // Asks for at most one result; an IOException leaves the list null, which
            // onPostExecute treats as "not found".
            addressList = geocoder.getFromLocationName(indirizzo, 1); // Ottieni una singola risposta
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addressList;
    }

    /**
     * A null list and an empty list both end in startCheckGeofenceRes(null).
     */
    @Override
    protected void onPostExecute(List<Address> addressList) {
        // Estrai i dati di latitudine e longitudine dalla risposta di geocode
        if (addressList!=null) {
            if (!addressList.isEmpty()) {
                Address address = addressList.get(0);
                Log.i("GINGU","INDIRIZZO NUOVOOO:"+address.getLatitude()+"---"+address.getLongitude());
                if (addressList.size() > 0) {

                    Address location = addressList.get(0);
                    LatLng indirizzoLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    // The location is stored before the callback, so the activity can already read
                    // it when startCheckGeofenceRes runs.
                    Utility.mem().myLocation = indirizzoLatLng;

                    lsca.startCheckGeofenceRes(indirizzoLatLng);

                } else {
                    lsca.startCheckGeofenceRes(null);
                }
            } else {
                lsca.startCheckGeofenceRes(null);
            }
        } else {
            lsca.startCheckGeofenceRes(null);
        }
    }
}
