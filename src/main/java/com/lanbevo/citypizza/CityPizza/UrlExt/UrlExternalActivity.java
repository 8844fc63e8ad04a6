/*
 * Shows an external web page in a full-screen WebView with JavaScript on, taking the URL from the
 * launching intent. An optional type extra controls leaving. With PAYMENT, a close button is shown
 * and both that button and the back key go through a confirmation dialog. With SHOWCLOSE, a close
 * button is shown that finishes at once; with any other or absent type, the button is hidden and
 * back behaves normally.
 */
package com.lanbevo.citypizza.CityPizza.UrlExt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

public class UrlExternalActivity extends AppCompatActivity {

    Button bttChiudi;
    /**
     * Empty by default so the equals checks work when no type extra is sent. The touch listener
     * reads this field at touch time, so setting it after the listener is registered is enough.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_external);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        // The URL travels under the AlarmClock.EXTRA_MESSAGE key, so the caller must put it under
        // that same key; a missing extra gives null here.
        String url = (String) intent.getSerializableExtra(AlarmClock.EXTRA_MESSAGE);

        bttChiudi = findViewById(R.id.bttChiudi);
        bttChiudi.setAllCaps(false);
        bttChiudi.setTextSize(14);
        bttChiudi.setTextColor(Color.parseColor("#FFFFFF"));
        bttChiudi.setText(Utility.mem().getLbl("CHIUDIETORNA"));
        Custom custom = new Custom();
        custom.setFontButton(bttChiudi,true,18,false);
        // Hidden by default; it is shown again below only for the PAYMENT and SHOWCLOSE types.
        bttChiudi.setVisibility(View.GONE);

        bttChiudi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                if (type.equals("PAYMENT")) {
                    chiediDiUscire();
                }
                else
                    finish();
                // Returning false lets the touch go on to the button; onTouch fires for each
                // event of a press (down, up and others), so only the up event triggers the
                // dialog or finish.
                return false;
            }
        });

        if (getIntent().hasExtra("type"))
        {
            type = getIntent().getStringExtra("type");
        }

        if (type.equals("PAYMENT") || type.equals("SHOWCLOSE"))bttChiudi.setVisibility(View.VISIBLE);
        WebView myWebView = (WebView) findViewById(R.id.webViewExt);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Log.i("GINGU","CARICO URL" + url);
        myWebView.loadUrl(url);
        // The status bar colour can only be set from Lollipop on. ColorTabBar must be a string
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));}
        custom.initScreenKiosk(getWindow().getDecorView(),"URLEXT",this);

    }



    /**
     * Asks before leaving a payment page. Only the positive button finishes the activity; the
     * negative one has no callback, so the page stays open.
     */
    private void chiediDiUscire() {
        Custom custom = new Custom();
        new MaterialStyledDialog.Builder(this)
                .setDescription(custom.getCustomFont(Utility.mem().getLbl("DESCRCONFERMAESCIPAG"),false))
                .setTitle(custom.getCustomFont(Utility.mem().getLbl("CONFERMAESCIPAG"),true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setIcon(R.drawable.warningb)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("ESCI"),true))
                .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed(){
        if (type.equals("PAYMENT"))
                chiediDiUscire();
        else
            super.onBackPressed();
    }

}
