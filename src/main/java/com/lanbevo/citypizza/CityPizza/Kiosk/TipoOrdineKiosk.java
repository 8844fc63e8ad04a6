/*
 * Kiosk screen where the customer picks one of two order types, labelled from the "SACCHETTO" and
 * "VASSOIO" labels. onCreate registers the activity in the shared open-screen list, resets the
 * interaction timestamp, goes fullscreen and inflates the layout. It then calls initView, which
 * runs customizzami for colours, texts, images and tile click handlers, applies the CASHMATIC
 * layout changes, and hands the root view to Custom.initScreenKiosk. Tapping a tile stores the
 * chosen label in Utility.mem().typeOrdineKiosk. It then calls Utility.mem().ma.apriMenuDigitale()
 * when the KIOSKSENZAAPP module is on, or starts KioskUtente otherwise.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class TipoOrdineKiosk extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the shared list of open screens. onDestroy removes it again, so the
        // entry lives as long as the activity.
        Utility.mem().schermateAperte.add(this);
        // Sets the same timestamp that onUserInteraction resets, so the screen starts with a fresh
        // interaction time.
        Custom.mem().tsLong =  System.currentTimeMillis();
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Custom c = new Custom();
        setContentView(R.layout.activity_tipo_ordine_kiosk);
        Utility.mem().crt = this;
        Custom.mem().showedTimer = false;

        // Sets the Calligraphy default font and the attribute used to override it per view. The
        // interceptor only takes effect on contexts wrapped in attachBaseContext.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Runs after setContentView because every step of initView looks views up with
        // findViewById.
        initView();
    }

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        Log.i("GINGU","INTERAGISCO");
        // reset the inactivity timestamp
        Custom.mem().tsLong =  System.currentTimeMillis();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Runtime.getRuntime().gc();
        // Drops the reference added in onCreate.
        Utility.mem().schermateAperte.remove(this);

    }
    //Hides the system bars
    public void FullScreencall() {
        // API 12 to 18 take this branch. API 11 and lower take neither branch, so the bars stay as
        // they are.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With HIDE_NAVIGATION plus IMMERSIVE_STICKY, a swipe shows the bars only for a moment
            // and they hide again by themselves.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied each time the activity returns to the foreground, because system UI visibility
        // flags can be cleared while it is away.
        FullScreencall();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so views inflated for this activity pass through the ViewPump
        // interceptors, including the font set in onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    private void initView() {
        // Runs first, so the texts, colours and click handlers exist before the kiosk-type layout
        // changes below.
        customizzami();
        TextView txt = findViewById(R.id.txtTorna);
        // The back link only finishes this activity, which returns to the previous screen on the
        // back stack.
        txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        txt = findViewById(R.id.txtTorna);
        // ORs in the underline flag so the paint flags already set are kept.
        txt.setPaintFlags(txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Only for the CASHMATIC kiosk type: both tiles get 170 px start and end margins and a 520
        // px height, and both labels get a 20 px bottom margin. These LayoutParams values are raw
        // pixels, not dp.
        if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("CASHMATIC")) {
            View br = findViewById(R.id.viewOpt2);
            ConstraintLayout.LayoutParams brp = (ConstraintLayout.LayoutParams) br.getLayoutParams();
            brp.setMarginStart(170);
            brp.setMarginEnd(170);
            brp.height = 520;
            br.setLayoutParams(brp);

            br = findViewById(R.id.viewOpt1);
            brp = (ConstraintLayout.LayoutParams) br.getLayoutParams();
            brp.setMarginStart(170);
            brp.setMarginEnd(170);
            brp.height = 520;
            br.setLayoutParams(brp);

            br = findViewById(R.id.txtOpt1);
            brp = (ConstraintLayout.LayoutParams) br.getLayoutParams();
            brp.setMargins(0, 0, 0, 20);
            br.setLayoutParams(brp);

            br = findViewById(R.id.txtOpt2);
            brp = (ConstraintLayout.LayoutParams) br.getLayoutParams();
            brp.setMargins(0, 0, 0, 20);
            br.setLayoutParams(brp);



        }


        Custom c = new Custom();
        // Passes the whole decor view with the "TIPO_ORDINE" tag, after all per-view setup is
        // done.
        c.initScreenKiosk(getWindow().getDecorView(), "TIPO_ORDINE",this);
    }

    /**
     * Shows the screen size in dp in the back link by dividing pixels by density. For example,
     * 1080 x 1920 px at density 2.0 gives W:540 and H:960.
     */
    private void testInch() {
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metricsB = new DisplayMetrics();
        display.getMetrics(metricsB);
        int width=metricsB.widthPixels;
        int height=metricsB.heightPixels;
        float ws=metricsB.density;
        TextView txt =  findViewById(R.id.txtTorna);
        txt.setText("W:"+width/ws+"---H:"+height/ws+" --- INCH:"+ws);
    }

    private void customizzami() {
            // Everything runs in one try block. An exception, such as parseColor rejecting a
            // malformed ColorTabBar, skips all later steps, including the tile click handlers, and
            // is only logged.
            try {
                // setStatusBarColor exists from API 21. It only takes effect with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
                }
                ConstraintLayout main = findViewById(R.id.mainConstr);
                main.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));

                TextView txt = findViewById(R.id.txtOpt1);
                txt.setText(Utility.mem().getLbl("SACCHETTO"));
                txt = findViewById(R.id.txtOpt2);
                txt.setText(Utility.mem().getLbl("VASSOIO"));

                ((TextView) findViewById(R.id.txtOpt1)).setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
                ((TextView) findViewById(R.id.txtOpt2)).setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
                ((TextView) findViewById(R.id.txtTorna)).setText(Utility.mem().getLbl("TORNAINDIETRO"));
                ImageView img = findViewById(R.id.imgOpt1);
                // The image URL is baseURL, then the "folder" string resource, then a fixed file
                // name. Picasso loads it asynchronously into the ImageView.
                Log.i("GINGU",Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/sacchetto.jpg");
                Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/sacchetto.jpg").into(img);

                img = findViewById(R.id.imgOpt2);
                Log.i("GINGU",Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/vassoio.jpg");
                Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/vassoio.jpg").into(img);

                // One drawable, white with 40 px rounded corners, is shared by both tiles, so any
                // change to it shows on both.
                GradientDrawable border = new GradientDrawable();
                border.setCornerRadius(40);
                border.setColor(Color.WHITE);
                View v = findViewById(R.id.viewOpt1);
                v.setBackground(border);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the translated label text, not the key, so the saved value
                        // depends on the current language's labels.
                        Utility.mem().typeOrdineKiosk = Utility.mem().getLbl("SACCHETTO");
                        // The KIOSKSENZAAPP module flag decides between the digital menu and the
                        // KioskUtente screen. The second tile's handler makes the same choice.
                        if (CityGram.getModulo("KIOSKSENZAAPP")) {
                            Utility.mem().ma.apriMenuDigitale();
                        } else {
                            Intent i = new Intent(getApplicationContext(), KioskUtente.class);
                            startActivity(i);
                        }
                    }
                });
                v = findViewById(R.id.viewOpt2);
                v.setBackground(border);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utility.mem().typeOrdineKiosk = Utility.mem().getLbl("VASSOIO");
                        if (CityGram.getModulo("KIOSKSENZAAPP")) {
                            Utility.mem().ma.apriMenuDigitale();
                        } else {
                            Intent i = new Intent(getApplicationContext(), KioskUtente.class);
                            startActivity(i);
                        }
                    }
                });





                Custom c = new Custom();
                c.setCustomActionBar(TipoOrdineKiosk.this.getSupportActionBar());
                //imposta font application
                c.setFontText(findViewById(R.id.txtOpt1), true, 40);
                c.setFontText(findViewById(R.id.txtOpt2), true, 40);
                c.setFontText(findViewById(R.id.txtTorna), false, 30);


            } catch (Exception e) {
                Log.i("GINGU", "ERROR: tipo:" + e.getMessage());
            }
    }

}
