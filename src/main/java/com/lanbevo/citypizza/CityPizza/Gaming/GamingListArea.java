/*
 * Lists the games available for a location. onCreate starts from Utility.mem().location. When
 * Custom().getLocationGrouped() returns locations, a dialog asks the user to pick one before
 * anything loads; otherwise loadData runs at once. loadData adds a local spin wheel entry and,
 * after a getPremi request, a mission entry to giochi. Each addition calls reinitList, which shows
 * either an empty message or a GameListAdapter over that same list.
 */
package com.lanbevo.citypizza.CityPizza.Gaming;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Game;
import com.lanbevo.citypizza.CityPizza.Model.Premio;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GamingListArea extends AppCompatActivity {
    private Dialog dialog;

    /**
     * Public because GameListAdapter reads it to pass the IDLOCATION extra. mostraSceltaLocation
     * overwrites it with the chosen location before loading.
     */
    public String idLocationGame;
    /**
     * The same list instance is handed to every adapter; entries are only ever appended to it.
     */
    public List<Game> giochi = new ArrayList<Game>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaming_list_area);


        this.idLocationGame = Utility.mem().location;

        getSupportActionBar().setTitle(Utility.mem().getLbl("MISSION"));

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ))
                .build());




        this.initView();



        // With no grouped locations the default location is used directly; otherwise nothing loads
        // until a location is chosen in the dialog.
        List<com.lanbevo.citypizza.CityPizza.Model.Location> locs = new Custom().getLocationGrouped();

        if (locs.isEmpty() || locs.size()==0){
            loadData();
        }else{
            mostraSceltaLocation();
        }
    }



    private void initView(){
        this.customizzami();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }


    private void customizzami(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        // The coins line appears only for a logged user with a non-empty token. "[COINS]" in the
        // label is replaced by the bold coin count and rendered through Html.fromHtml.
        if (Utility.mem().getUserLogged(this) != null && !Utility.mem().getUserLogged(this).token.equals("")) {
            ((TextView) findViewById(R.id.lblTitle)).setText(Html.fromHtml(Utility.mem().getLbl("INFOCOINSGAME").replace("[COINS]", "<b>" + Utility.mem().getUserLogged(this).coins + "</b>")));
        }
        Custom c = new Custom();
        c.setCustomActionBar(getSupportActionBar());

        c.setFontText((TextView)findViewById(R.id.lblTitle),true,18);

    }

    private void loadData(){


        // With both modules on, the spin wheel entry is added first and the list shows one row
        // immediately. The mission entry arrives with the asynchronous response and the list is
        // rebuilt with two rows.
        if (CityGram.getModulo("COINSPINWHEEL")){
            Game gw = new Game();
            gw.id = "SPINWHEEL";

            String urlcopertina = Utility.mem().getLbl("URLCOVERSPINWHEEL");

            // getLbl returns the key itself when no label is defined
            if (urlcopertina.equals("") || urlcopertina.equals("URLCOVERSPINWHEEL")){
                // An empty or undefined label falls back to a fixed cover image URL.
                gw.value = "https://www.shop.example/admin/assets/img/SPINWHEEL.jpg";
            }else{
                gw.value = urlcopertina;
            }

            this.giochi.add(gw);

            reinitList();
        }


        if (CityGram.getModulo("GAMINGAREA")) {
            // Without connectivity only a message is shown; the request below is still sent.
            if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
            }

            // Uses the standard HTTP port 80 and HTTPS port 443.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();

            params.add("TipoGioco", "MISSION");
            // IDLocation and IDLang travel in the query string, while TipoGioco=MISSION is sent as
            // a form parameter.
            client.post(Utility.mem().urlService + "?action=getPremi&IDLocation=" + idLocationGame +"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {


                // TextHttpResponseHandler delivers this callback on the looper of the thread that
                // created it, here the main thread, so reinitList can touch views.
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i("GINGU", "RESULT PREMI:" + responseString + Utility.mem().urlService);

                    try {
                        JSONArray nodes = new JSONArray(responseString);


                        // Only the first node is read. An empty array leaves giochi and the screen
                        // unchanged.
                        if (nodes.length() > 0) {

                            try {
                                Premio pr = new Premio();
                                // A parse error here is caught by the inner handler: no mission
                                // entry is added, but reinitList below still runs.
                                pr.loadData(nodes, 0);


                                Game g = new Game();


                                g.id = "MISSION";



                                if (!pr.CopertinaImg.equals("")) {


                                    // CopertinaImg is appended to baseURLimage; an empty value
                                    // falls back to a fixed mission cover.
                                    g.value = Utility.mem().baseURLimage + pr.CopertinaImg;
                                } else {
                                    g.value = "https://www.shop.example/admin/assets/img/mission.jpg";
                                }

                                giochi.add(g);

                            } catch (Exception e4) {
                                Log.i("SHOPAPP", "Error parse data" + e4.getMessage() + "  " + e4.getStackTrace());
                            }






                            // Runs whether or not the mission entry was added, and redraws from
                            // the current giochi.
                            reinitList();


                        }
                    } catch (Exception e) {
                        Log.i("GINGU", "ERROR PREMI: " + e.getMessage());


                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg3) {
                    // Failures are only logged; the list keeps whatever entries it already has.
                    Log.i("GINGU", "ERROR");


                }
            });

        }
    }



    /**
     * A new adapter is built on each call over the shared giochi list. An empty list instead
     * replaces the title text with the EMPTYGIOCHI label.
     */
    private void reinitList() {
        try {




            Log.i("GIOCHI", "" + giochi.size());

            Log.i("CI SONO", "" + giochi.size());


            if (giochi.size() == 0) {
                ((TextView) findViewById(R.id.lblTitle)).setText(Utility.mem().getLbl("EMPTYGIOCHI"));
            } else {
                Log.i("GIOCHI CI SONO 2", "" + giochi.size());



                Log.i("GINUG", "QUI ARRIVOOO");
                ListView listView = (ListView) findViewById(R.id.listGame);


                listView.setAdapter(new GameListAdapter(GamingListArea.this, giochi, 100, R.layout.giochi_list_layout,GamingListArea.this));

                Log.i("GINGU", "SETTATO ADAPT");


                // Game rows set their own click listener in GameListAdapter, and that listener is
                // what starts the games; this handler only reads the entry.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.i("GINGU", "CLICCATOOO");

                        Game g = giochi.get(position);

                    }
                });
            }
        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }

    }

/**
 * Builds one button per grouped location inside a vertical layout and shows it in a dialog that
 * cannot be cancelled. Picking a location or pressing the negative button is the only way to leave
 * it.
 */
private void mostraSceltaLocation(){
    Custom c = new Custom();

    final List<com.lanbevo.citypizza.CityPizza.Model.Location> locs = c.getLocationGrouped();

    LinearLayout linear = new LinearLayout(this);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // These margins are in pixels, not density-independent units.
    params.setMargins(24,0,24,0);
    linear.setLayoutParams(params);
    linear.setOrientation(LinearLayout.VERTICAL);



    for(int i = 0 ; i < locs.size();i++){


        Button btt = new Button(this);
        btt.setText(locs.get(i).name);
        btt.setAllCaps(false);
        btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

        // A final copy of the index lets each anonymous listener capture its own position.
        final int idx = i;
        btt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // idLocationGame must be set before loadData, because the getPremi request reads
                // it.
                idLocationGame = locs.get(idx).id;

                loadData();

                // dialog is assigned when the builder below calls show(), which happens before any
                // button can be clicked.
                dialog.dismiss();
            }
        });


        linear.addView(btt);

    }



    int color = Color.parseColor(Utility.mem().ColorBgBtn);
    // setCancelable(false) blocks closing by back press or outside touch, so only a location
    // button or the negative button closes the dialog.
    dialog = new MaterialStyledDialog.Builder(this)
            .setTitle(c.getCustomFont(Utility.mem().getLbl("TITLESELECTLOCATION"), true))

            .setDescription(c.getCustomFont(Utility.mem().getLbl("BODYSELECTLOCATION"), false))
            .setStyle(Style.HEADER_WITH_TITLE)

            .setHeaderColorInt(color)
             .setCancelable(false)
            .setCustomView(linear,20,10,20,10)
            .setNegativeText(c.getCustomFont(Utility.mem().getLbl("CHIUDI"), true))
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Closing without choosing a location ends the activity, so it never loads any
                    // games.
                    finish();
                }
            })
            .show();
}

}
