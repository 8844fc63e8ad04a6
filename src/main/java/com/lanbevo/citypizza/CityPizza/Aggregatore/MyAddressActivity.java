/*
 * Lets the user set the address used for an order and stores it in the shared state from
 * Utility.mem(). When location permission is granted and the ADDRESS extra is empty, onCreate asks
 * GPS for a fix, and onLocationChanged reverse-geocodes the first fix into the address field. The
 * confirm button runs checkFeedbackAddress, which forward-geocodes the typed text, requires a
 * house number and saves the address and coordinates. It then either finishes or, when the
 * LISTINIPERZONE module is on, posts the coordinates and order total to the service's
 * checkGeofence action to pick a delivery zone. Labels and listeners are set in onAttachedToWindow
 * through customizzami, after the window is docked to the bottom.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Zona;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class MyAddressActivity extends AppCompatActivity  implements LocationListener {

    /**
     * Request code passed by both permission requests in this class, from onCreate and from the
     * refresh icon.
     */
    private static final int ACCESS_FINE_LOCATION = 1;
    private Location crtLoc;
    /**
     * Set in onCreate; iniziaIlrecupero registers this activity with it, and onLocationChanged and
     * onDestroy unregister it.
     */
    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // An empty value starts the GPS lookup; any other value is shown as the prefilled address.
        String ADD=getIntent().getStringExtra("ADDRESS");

        locationManager=(LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        // Without the permission this pass only requests it, so neither the lookup nor the prefill
        // runs; a later tap on the refresh icon checks again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);

        }
        else
        {
           if (ADD.equals(""))
               iniziaIlrecupero();
           else
           {
               EditText myaddr=findViewById(R.id.txtMyAddress);
               Custom custom = new Custom();
               myaddr.setText(custom.getCustomFont(ADD,false));
           }
        }
        // Sets the default font that the ViewPump wrapper from attachBaseContext applies to views
        // inflated afterwards.
        ViewPump.init(ViewPump.builder().addInterceptor(
                new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build())).build()
        );

        // Portrait is locked only below Android O; on newer versions the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Starts one GPS lookup and puts the screen into a waiting state: the field is disabled and
     * shows the ATTENDI label, and the confirm button, info label and refresh icon are hidden.
     * onLocationChanged shows and enables them again, so the user cannot confirm during the wait.
     */
    private void iniziaIlrecupero()
    {
        // Minimum interval of 500 ms and minimum distance of 30 m between updates; updates are
        // removed on the first fix anyway.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 30, this);
        Button bttcompletato=findViewById(R.id.bttCompletato);
        bttcompletato.setVisibility(View.INVISIBLE);
        Custom custom = new Custom();
        EditText myaddr=findViewById(R.id.txtMyAddress);
        myaddr.setEnabled(false);
        myaddr.setText(custom.getCustomFont(Utility.mem().getLbl("ATTENDI"),false));
        TextView lblInfo=findViewById(R.id.txtInfoAddress);
        // Re-applies the custom font to the info text already shown before hiding it.
        lblInfo.setText(custom.getCustomFont(lblInfo.getText().toString(),false));
        lblInfo.setVisibility(View.INVISIBLE);
        ImageView iRefresh=findViewById(R.id.imgRefresh);
        iRefresh.setVisibility(View.INVISIBLE);
    }



    /**
     * The provider callbacks only log; they do not change the controls.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Log.i("ONPRIVDEREDISABLED","disable");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.i("ONPRIVDERENABLED","enable");
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
        Log.i("GINGU","STATUS CHANGE");
    }

    /**
     * Handles the GPS fix by filling the address field with the first address line from the
     * geocoder, then restoring every control that iniziaIlrecupero hid or disabled.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Unregistering first means only the first fix is geocoded, so a later fix cannot
        // overwrite what the user edits.
        locationManager.removeUpdates(this);
        Log.i("POSIZIONE OK", location.getLatitude()+"");
        Geocoder geocoder;
        List<Address> addresses;
        // Uses the device locale, so the address line comes back in the device's language.
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Takes at most one result; an empty list makes get(0) throw, which the catch below
            // logs before giving the controls back so the address can be typed or retried.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            String address = addresses.get(0).getAddressLine(0);
            Custom mExistingTextView=new Custom();
            TextView lbladdress=(TextView)findViewById(R.id.txtMyAddress);
            // lbladdress and myaddr both refer to the txtMyAddress view, so the re-read below gets
            // the address just set.
            lbladdress.setText(mExistingTextView.getCustomFont(address,false));
            Button bttcompletato=findViewById(R.id.bttCompletato);
            bttcompletato.setText(mExistingTextView.getCustomFont(bttcompletato.getText().toString(),true));
            bttcompletato.setVisibility(View.VISIBLE);
            EditText myaddr=findViewById(R.id.txtMyAddress);
            myaddr.setText(mExistingTextView.getCustomFont(myaddr.getText().toString(),false));
            myaddr.setEnabled(true);
            TextView lblInfo=findViewById(R.id.txtInfoAddress);
            lblInfo.setText(mExistingTextView.getCustomFont(lblInfo.getText().toString(),false));
            lblInfo.setVisibility(View.VISIBLE);
            ImageView iRefresh=findViewById(R.id.imgRefresh);
            iRefresh.setVisibility(View.VISIBLE);
        }
        catch (Exception e) {
            // On any failure the field is emptied and enabled and the controls are shown again, so
            // the user can type the address or press refresh.
            Log.i("GINGU","ERR LOCATION:"+e.getMessage());
            EditText myaddr=findViewById(R.id.txtMyAddress);
            myaddr.setText("");
            myaddr.setEnabled(true);
            findViewById(R.id.bttCompletato).setVisibility(View.VISIBLE);
            findViewById(R.id.txtInfoAddress).setVisibility(View.VISIBLE);
            findViewById(R.id.imgRefresh).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the title, info text and confirm button from Utility.mem().getLbl and colors the
     * button from ColorBg and ColorBgBtn. It wires the refresh icon to recheck the permission on
     * each tap before a new lookup, and the confirm button to checkFeedbackAddress.
     * Color.parseColor throws on a malformed color string, and onAttachedToWindow catches that.
     */
    private void customizzami()
    {
        Custom custom = new Custom();
        Button bttcompletato=findViewById(R.id.bttCompletato);
        bttcompletato.setText(custom.getCustomFont(Utility.mem().getLbl("BTTCONFERMA"),true));
        bttcompletato.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        // MULTIPLY tints the button's existing background with ColorBgBtn instead of replacing it.
        bttcompletato.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        TextView lblTitolo=findViewById(R.id.txtTitle);
        lblTitolo.setText(custom.getCustomFont(Utility.mem().getLbl("POSIZIONEATTUALETITLE"),false));
        TextView lblInfo=findViewById(R.id.txtInfoAddress);
        lblInfo.setText(custom.getCustomFont(Utility.mem().getLbl("POSIZIONEATTUALEBODY"),false));
        ImageView iRefresh=findViewById(R.id.imgRefresh);
        iRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MyAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(MyAddressActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
                else
                    iniziaIlrecupero();
            }
        });


        bttcompletato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFeedbackAddress();
            }
        });
    }

    /**
     * Validates the typed address and commits it. The button is disabled during the check. A null
     * LatLng or an exception shows ERRINDIRIZZO in red, and a missing house number shows
     * INSERISCICIVICO. Only on success are myAddress, lastIndirizzoCercato and myLocation written,
     * saveAddressUtente called and riavvolgi set to true; after that the activity either checks
     * the zone or finishes.
     */
    private void checkFeedbackAddress()
    {
        Button bttcompletato=findViewById(R.id.bttCompletato);
        EditText myaddr=findViewById(R.id.txtMyAddress);
        TextView lblInfo=findViewById(R.id.txtInfoAddress);
        Custom custom = new Custom();
        bttcompletato.setEnabled(false);
        // Resets the info text to dark gray, so a red error from an earlier attempt does not
        // linger.
        lblInfo.setTextColor(Color.parseColor("#333333"));
        try
        {
            LatLng res=CityGram.getLocationFromAddress(getApplicationContext(),myaddr.getText().toString());
            if (res!=null)
            {
                Log.i("GINGU", "OKKK:"+res.latitude+" "+res.longitude);
                String civico=CityGram.getHouseNumber(getApplicationContext(),myaddr.getText().toString());
                Log.i("GINGU", "NUMERO CIVICO:"+civico);
                // A null or empty house number stops here with nothing saved, and the button is
                // re-enabled before returning.
                if (civico==null || civico.equals(""))
                {
                    lblInfo.setText(custom.getCustomFont("INSERISCICIVICO",false));
                    lblInfo.setTextColor(Color.parseColor("#FF0000"));
                    bttcompletato.setEnabled(true);
                    return;
                }

                Utility.mem().myAddress=myaddr.getText().toString();
                Utility.mem().lastIndirizzoCercato=myaddr.getText().toString();
                Utility.mem().myLocation=res;
                Utility.mem().saveAddressUtente();
                Log.i("GINGU", "RIAVVOLGI:"+Utility.mem().riavvolgi);
                Utility.mem().riavvolgi=true;
                Log.i("GINGU", "RIAVVOLGI 2:"+Utility.mem().riavvolgi);
                if (CityGram.getModulo("LISTINIPERZONE"))
                {
                    // A distance of 0 makes checkGeofence send an empty distanza parameter.
                    checkGeofence(res,0D);
                }
                else
                   finish();
            }
            else
            {
                lblInfo.setText("ERRINDIRIZZO");
                lblInfo.setTextColor(Color.parseColor("#FF0000"));
            }
        }
        catch (Exception e)
        {
            lblInfo.setText(custom.getCustomFont("ERRINDIRIZZO",false));
            lblInfo.setTextColor(Color.parseColor("#FF0000"));
        }
        // Also runs right after checkGeofence starts its asynchronous request, so the button is
        // usable again while the reply is pending.
        bttcompletato.setEnabled(true);
    }

    /**
     * Asks the service which delivery zone covers the coordinates. IDLocation and IDLang go in the
     * query string, and Lat, Lon, TotaleOrdine and distanza go as form parameters. The first
     * element of the JSON array reply becomes the order's zone. An empty array clears the zone and
     * shows POSIZIONENONSERVITA.
     */
    private void checkGeofence(LatLng address,Double distanza)
    {

        // Only shows a message; the request below is still built and sent.
        if (!Utility.hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"),Utility.mem().getLbl("DESCRNOCONN"));
        }


        // Stays empty when there is no current order.
        String TotaleOrdine = "";

        if (Utility.mem().ordine!=null)
        {
            double ExtraPayType=0D;

            if (Utility.mem().ordine.payType!=null)
              ExtraPayType=Utility.mem().ordine.payType.extra;

            double ExtraZona=0D;
            if (Utility.mem().ordine.zona!=null)
                ExtraZona=Utility.mem().ordine.zona.extra;

            // Subtracts the payment-type extra and the zone extra from the result of
            // calcolaPrice(true,true); for example 25.0 minus (1.5 + 2.0) gives 21.5, sent as
            // "21.5".
            double Totale=Utility.mem().ordine.calcolaPrice(true,true)-(ExtraPayType+ExtraZona);



            TotaleOrdine=Totale+"";
        }

        // The arguments are the library's fixNoHttpResponseException flag (off), the HTTP port 80
        // and the HTTPS port 443.
        AsyncHttpClient client=new AsyncHttpClient(false,80,443);
        RequestParams params=new RequestParams();
        params.add("Lat",address.latitude+"");
        params.add("Lon",address.longitude+"");
        params.add("TotaleOrdine",TotaleOrdine);
        // distanza is divided by 1000 before sending, so 1500 becomes "1.5"; zero is sent as an
        // empty string.
        if (distanza==0D)
            params.add("distanza","");
        else
           params.add("distanza",(distanza/1000)+"");
        Log.i("GINGU", "CHIAMO LA GET");
        Log.i("GINGU", ""+distanza/1000);


        client.post(Utility.mem().urlService+"?action=checkGeofence&IDLocation="+
                Utility.mem().location +"&IDLang="+Utility.mem().lang,params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.i("GINGU", "RESULT:"+response+Utility.mem().urlService);
                try {
                    // Reads IDZona, NomeZona and Extra from the first object only; any further
                    // elements are ignored.
                    JSONArray jres = new JSONArray(response);
                    if (jres.length()>0)
                    {
                        Zona nuova=new Zona();
                        nuova.id=jres.getJSONObject(0).getString("IDZona");
                        nuova.nome=jres.getJSONObject(0).getString("NomeZona");
                        nuova.extra=Double.parseDouble(jres.getJSONObject(0).getString("Extra"));
                        // ImportoMinZona is parsed only when it is not an empty string. With
                        // LISTINIPERZONE on, the chain below sets forceOpenMenu to true when
                        // coming from LASTSTEP with a previous zone whose id differs, to false for
                        // any other LASTSTEP case, and to true from MAIN; otherwise forceOpenMenu
                        // is left as it was.
                        if (!jres.getJSONObject(0).getString("ImportoMinZona").equals(""))
                            nuova.ImportoMinZona=Double.parseDouble(jres.getJSONObject(0).getString("ImportoMinZona"));

                        //se sono uguali non lo faccio.mi evito due volte il messaggio
                        if (CityGram.getModulo("LISTINIPERZONE") && Utility.mem().provenienzaAddress.equals("LASTSTEP")
                                && Utility.mem().lastZonaCercata!=null && !Utility.mem().lastZonaCercata.id.equals(nuova.id))
                            Utility.mem().forceOpenMenu=true;
                        else if (CityGram.getModulo("LISTINIPERZONE") && Utility.mem().provenienzaAddress.equals("LASTSTEP"))
                            Utility.mem().forceOpenMenu=false;
                        else if (CityGram.getModulo("LISTINIPERZONE") && Utility.mem().provenienzaAddress.equals("MAIN"))
                            Utility.mem().forceOpenMenu=true;

                        // Requires a non-null order. The new zone is also remembered as
                        // lastZonaCercata, which the next call compares against.
                        Utility.mem().ordine.zona=nuova;
                        Utility.mem().lastZonaCercata= Utility.mem().ordine.zona;
                        //RIMETTO LA NUOVA ZONA
                    }
                    else
                    {
                        // An empty array means no zone covers the point, so both the order's zone
                        // and the remembered zone are cleared.
                        Utility.mem().ordine.zona=null;
                        Utility.mem().lastZonaCercata=null;
                        Utility.mem().showError(Utility.mem().getLbl("POSIZIONENONSERVITA"), MyAddressActivity.this);
                    }
                    Log.i("GINGU", "ZONA:" + Utility.mem().ordine.zona.id);
                    if (CityGram.getModulo("LISTINIPERZONE"))
                      finish();
                }
                catch (Exception e)
                {
                    // JSON or number parse errors are only logged, and the activity stays open.
                    Log.i("ERRORE JsonARRAY", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                // A failed request only logs; the activity stays open so the user can confirm
                // again.
                Log.i("GINGU", "ERROR");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so GPS updates do not reach a destroyed activity.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase)  {
        // Wraps the context so the ViewPump font interceptor set up in onCreate applies to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Anchor the window to the bottom of the screen
            Log.i("GINGU", "AQUI ARRIVO");
            View container = getWindow().getDecorView();
            WindowManager.LayoutParams wp = (WindowManager.LayoutParams) container.getLayoutParams();
            wp.gravity=Gravity.BOTTOM;
            WindowManager windowManager = getWindowManager();
            windowManager.updateViewLayout(container, wp);
            customizzami();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
