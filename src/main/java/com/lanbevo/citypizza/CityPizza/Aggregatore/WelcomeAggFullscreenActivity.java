/*
 * Shows the landing screen with a cover image and two choices: use the current position, which
 * opens MyAddressActivity with an empty ADDRESS, or search a new address in SearchAddressActivity.
 * It asks for fine location permission and, only when that is already granted, listens to GPS
 * until the first fix, which is just logged before updates stop. Styling comes from colours and
 * labels in Utility.mem(), and onResume clears the shared riavvolgi flag, closing the screen when
 * myAddress is set.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class WelcomeAggFullscreenActivity extends AppCompatActivity implements LocationListener {

        /**
         * Request code passed with the permission dialog.
         */
        private static final int ACCESS_FINE_LOCATION = 1;
        private Location crtLoc;

        protected LocationManager locationManager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_welcome_agg_fullscreen);

            getSupportActionBar().hide();
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // When permission is missing, only the request is made. Updates start here only if it
            // was already granted, at most every 500 ms and after 30 m of movement.
            if (ContextCompat.checkSelfPermission(WelcomeAggFullscreenActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(WelcomeAggFullscreenActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500,
                        (float) 30, this);

            }

            // Full-screen flags and the status bar colour apply only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // finally change the color
                window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));

            }
            ViewPump.init(
                    ViewPump.builder()
                            .addInterceptor(
                                    new CalligraphyInterceptor(
                                            new CalligraphyConfig.Builder()
                                                    .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                                    .setFontAttrId(R.attr.fontPath)
                                                    .build()))
                            .build());

            customizzami();
            initView();
        }
    /**
     * Consumes the rewind flag by resetting it, then finishes only if an address has already been
     * chosen.
     */
    @Override
    public void onResume() {

        super.onResume();
        Utility.mem().crt = this;

        Log.i("GINGU","STO QUI AL WELCOME:"+Utility.mem().riavvolgi);
        if (Utility.mem().riavvolgi) {
            Utility.mem().riavvolgi = false;
            if (! (Utility.mem().myAddress.equals("")))
            finish();
        }
    }
        /**
         * Unregisters the listener so the location service stops calling into a destroyed
         * activity. This is harmless when onLocationChanged has already removed it.
         */
        @Override
        protected void onDestroy() {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            super.onDestroy();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i("ONPRIVDEREDISABLED", "disable");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("ONPRIVDERENABLED", "enable");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("GINGU", "STATUS CHANGE");
        }

        /**
         * Stops updates on the first fix, so at most one location arrives per registration. Only
         * its latitude is logged and it is not stored.
         */
        @Override
        public void onLocationChanged(Location location) {

            locationManager.removeUpdates(this);
            Log.i("POSIZIONE OK", "" + location.getLatitude());

        }


        private void customizzami() {

            Button t = ((Button) findViewById(R.id.bttNuovoIndirizzo));
            Custom c = new Custom();
            t.setText(c.getCustomFont(Utility.mem().getLbl("BTTNUOVOINDIRIZZO"), true));
            t.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            t.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            t = (Button) findViewById(R.id.bttPosizioneAttuale);
            t.setText(c.getCustomFont(Utility.mem().getLbl("BTTPOSIZIONEATTUALE"), true));
            t.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            t.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            // Further screen-specific customisation is applied under the WELCOMEAGGSCREEN key.
            c.initCustomView(this, "WELCOMEAGGSCREEN");


        }

        private void initView() {

            ((Button) findViewById(R.id.bttPosizioneAttuale)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), MyAddressActivity.class);
                    i.putExtra("ADDRESS", "");
                    startActivity(i);
                }
            });

            ((Button) findViewById(R.id.bttNuovoIndirizzo)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), SearchAddressActivity.class);
                    startActivity(i);
                }
            });

            ImageView imageView = (ImageView) findViewById(R.id.imgFullScreen);

            // Picasso loads the image asynchronously from the base image URL joined directly to
            // the cover image name, with no separator added.
            Picasso.get()
                    .load(Utility.mem().baseURLimage+ Utility.mem().ImageCopertina).into(imageView);

        }

    }
