/*
 * Lists the rewards a logged-in user can redeem with coins at one location, and runs the
 * redemption. On creation it styles the screen and posts a getUser request. The reply refreshes
 * the user's coins and credit and picks the location: the IDLOCATION extra first, else a chooser
 * when grouped locations exist, else Utility.mem().location. loadData then posts getPremi, and
 * fillPremi turns the reply into premiList for a MissionAdapter. A tap on an affordable row leads
 * through the adapter to premiati, which posts updateCoins and then calls riscattato; that
 * re-reads the coins and shows a closing dialog.
 */
package com.lanbevo.citypizza.CityPizza.Gaming;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lanbevo.citypizza.CityPizza.Model.Premio;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MissionActivity extends AppCompatActivity {

    /**
     * Shared by mostraSceltaLocation, which stores the location chooser here, and premiati, which
     * stores its progress dialog here. Every dismiss or hide call acts on whichever of the two was
     * stored last.
     */
    private Dialog dialog;
    private Dialog dialogProgress;
    /**
     * Location whose rewards are listed and redeemed, set from the IDLOCATION extra, from a
     * chooser button or from Utility.mem().location. It is put into the URLs of getPremi,
     * updateCoins and the second getUser, so it is set before loadData runs on every shown path.
     */
    private String idLocationGame;
    /**
     * Rewards parsed from the last getPremi reply. fillPremi clears this same list before
     * refilling it and passes the list object itself to the MissionAdapter.
     */
    public List<Premio> premiList = new ArrayList<Premio>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        getSupportActionBar().setTitle(Utility.mem().getLbl("MISSION"));

        // Registers a ViewPump interceptor with a default font path. It works together with the
        // context wrapper installed in attachBaseContext.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Styles the screen and fills the labels first, then starts the getUser request that ends
        // in loading the rewards.
        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity in Utility.mem().crt each time it comes to the foreground.
        Utility.mem().crt = this;

    }

    /**
     * Refreshes the user's coins and credit from the server, then decides the location and loads
     * its rewards. Nothing is sent when getUserLogged returns null. The connectivity check only
     * shows a message, and the code continues after it.
     */
    private void prontiAlGioco(){

        if (!Utility.mem().hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        // The ports are 80 and 443. The first argument switches off the library's no-HTTP-response
        // workaround.
        AsyncHttpClient nclient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        if (Utility.mem().getUserLogged(Utility.mem().ma) != null) {
            params.add("token", Utility.mem().getUserLogged(Utility.mem().ma).token);
            // When the CASHBACK module is on, the request adds usaScadenzaCredito=1 and sends the
            // current location. Otherwise IDLocation is sent empty.
            if (CityGram.getModulo("CASHBACK")) {
                params.add("usaScadenzaCredito", "1");
                params.add("IDLocation", Utility.mem().location);
            } else {
                params.add("IDLocation", "");
            }
            nclient.post(Utility.mem().urlService + "?action=getUser", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i("GINGU", "RESULT:" + responseString + Utility.mem().urlService);

                    JSONArray jobj = null;
                    try {
                        // The reply must be a JSON array, and only its first object is read. An
                        // empty array leaves the screen as it was and loads no rewards.
                        jobj = new JSONArray(responseString);

                        if (jobj.length() > 0) {
                            // TotCoins is parsed as a float here, as in riscattato.
                            float scorePoints = Float.parseFloat(jobj.getJSONObject(0).getString("TotCoins"));
                            Utility.mem().getUserLogged(Utility.mem().ma).coins = scorePoints;
                            // TotCredito is parsed as a double. A missing key or a non-numeric
                            // value throws, is caught below, and no rewards are loaded.
                            Double cash = Double.parseDouble(jobj.getJSONObject(0).getString("TotCredito"));
                            Utility.mem().getUserLogged(Utility.mem().ma).credito = cash;

                            TextView lblCoins = (TextView) findViewById(R.id.lblCoins);
                            // Writes the fresh coin value over the [COINS] placeholder. With a
                            // float of 120 coins the label shows 120.0.
                            lblCoins.setText(Utility.mem().getLbl("INFOCOINSMISSION").replace("[COINS]", "" + Utility.mem().getUserLogged(MissionActivity.this).coins));

                            List<com.lanbevo.citypizza.CityPizza.Model.Location> locationList = new Custom().getLocationGrouped();

                            Intent intent = getIntent();
                            // An IDLOCATION extra fixes the location and skips the chooser.
                            if (intent.hasExtra("IDLOCATION")) {
                                idLocationGame = intent.getStringExtra("IDLOCATION");
                            }

                            if (idLocationGame != null) {
                                loadData();
                            } else {

                                // The current location is the fallback. A tap in the chooser
                                // overwrites it before loadData runs.
                                idLocationGame = Utility.mem().location;

                                // With grouped locations the user picks one, otherwise the current one is used
                                if(locationList.isEmpty() || (locationList.size() == 0)){
                                    loadData();
                                }else{
                                    mostraSceltaLocation();
                                }

                            }

                        }

                    } catch (Exception e) {
                        // Any failure in the parsing or label updates above is only logged, and
                        // the flow stops there.
                        Log.i("ERRORE JsonARRAY", e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.i("GINGU", "ERROR");
                }
            });
        }
    }
    private void initView(){

        customizzami();
        prontiAlGioco();

    }


    /**
     * Colors the status bar (API 21 and up) and the action bar from Utility.mem().ColorTabBar. It
     * then fills the coin and description labels and applies font styling to both.
     */
    private void customizzami(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor(Utility.mem().ColorTabBar)));



        // The stored coin count is shown only for a logged-in user whose token is not empty;
        // anyone else sees the error text. The count may be stale until the getUser reply in
        // prontiAlGioco rewrites the label.
        if(Utility.mem().getUserLogged(this) != null && (!Utility.mem().getUserLogged(this).token.equals("") )){
            TextView lblCoins = (TextView) findViewById(R.id.lblCoins);
            lblCoins.setText(Utility.mem().getLbl("INFOCOINSMISSION").replace("[COINS]", "" + Utility.mem().getUserLogged(this).coins));
        }
        else{
            TextView lblCoins = (TextView) findViewById(R.id.lblCoins);
            lblCoins.setText(Utility.mem().getLbl("Si è verificato un errore, prova ad accedere nuovamente nel tuo account."));
        }
        TextView lblDescr = (TextView) findViewById(R.id.lblDescr);
        lblDescr.setText(Utility.mem().getLbl("MISSIONDESCR"));
        Custom mc = new Custom();
        mc.setCustomActionBar(this.getSupportActionBar());
        mc.setFontTextLeaveColor((TextView) findViewById(R.id.lblCoins),true,38);
        mc.setFontTextLeaveColor((TextView) findViewById(R.id.lblDescr),false,18);

    }

    /**
     * Redeems reward p by sending its coin cost and id for the chosen location. On any successful
     * HTTP reply it moves on to riscattato without reading the body. The progress dialog stored in
     * dialog is dismissed if this request fails, or hidden after that second call succeeds.
     */
    public void premiati(Premio p){

        // Storing the progress dialog here replaces any chooser reference the field held. The
        // failure branch below and riscattato both act on this progress dialog.
        dialog = ProgressDialog.show(this, "",
                new Custom().getCustomFont(Utility.mem().getLbl("Sto preparando il tuo premio, un attimo..."), false), true);
        if (!Utility.mem().hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient nclient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // The token comes from Utility.mem().u, while prontiAlGioco and riscattato read it through
        // getUserLogged.
        params.add("token", Utility.mem().u.token);
        params.add("coins", ""+p.coins);
        params.add("idpremio", p.id);
        // Location and language go in the query string; token, coin cost and reward id go in the
        // POST body.
        nclient.post(Utility.mem().urlService+"?action=updateCoins&IDLocation="+idLocationGame+"&IDLang="+ Utility.mem().lang, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT:" + responseString + Utility.mem().urlService);
                riscattato();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
                dialog.dismiss();
            }
        });

    }

    /**
     * Runs only after updateCoins succeeds. It posts getUser again to read the coin total after
     * redemption and stores it in Utility.mem().u.coins. It then hides the progress dialog and
     * shows a success dialog that cannot be cancelled; its CHIUDI button finishes the activity.
     */
    private void riscattato(){
        if (!Utility.mem().hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient nclient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("token", Utility.mem().getUserLogged(this).token);
        nclient.post(Utility.mem().urlService + "?action=getUser&IDLocation=" + idLocationGame + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONArray jobj = null;
                try {
                    jobj = new JSONArray(responseString);

                    // The progress dialog is hidden only after a coin value is parsed. With an
                    // empty array or a parse failure it stays on screen, and only a failed HTTP
                    // request dismisses it.
                    if (jobj.length() > 0) {
                        float scorePoints = Float.parseFloat(jobj.getJSONObject(0).getString("TotCoins"));
                        Utility.mem().u.coins = scorePoints;

                        dialog.hide();
                        // This empty vertical container is the dialog's custom view, with side
                        // margins of 24 pixels.
                        LinearLayout linearL = new LinearLayout(MissionActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(24, 0, 24, 0);
                        linearL.setLayoutParams(params);
                        linearL.setOrientation(LinearLayout.VERTICAL);
                        Custom custom = new Custom();

                        int coloG = Color.parseColor("#00ab00");

                        new MaterialStyledDialog.Builder(MissionActivity.this)
                            .setTitle(custom.getCustomFont(Utility.mem().getLbl("MISSIONTITLEOK"), true))
                            .setDescription(custom.getCustomFont(Utility.mem().getLbl("MISSIONDESCROK"), false))
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .setHeaderColorInt(coloG)
                            .setCancelable(false)
                            .setCustomView(linearL, 20, 10, 20, 10)
                            .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("CHIUDI"), true))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    MissionActivity.this.finish();
                                }
                            })
                            .show();

                    }
                } catch (Exception e) {
                    Log.i("GINGU", "ERRORE RECUPERO UTENTE");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds one button per grouped location inside a dialog that cannot be cancelled. A tap sets
     * idLocationGame to that location's id, loads its rewards and dismisses the dialog, while
     * CHIUDI finishes the activity. For example, with three grouped locations the dialog shows
     * three buttons, and tapping the second sets idLocationGame to locs.get(1).id.
     */
    private void mostraSceltaLocation() {

        Custom custom = new Custom();
        // The list is fetched again here. The buttons' ids come from this call's result, not from
        // the list read in prontiAlGioco.
        List<com.lanbevo.citypizza.CityPizza.Model.Location> locs = custom.getLocationGrouped();

        LinearLayout linearL = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(24, 0, 24, 0);
        linearL.setLayoutParams(params);
        linearL.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < locs.size(); i++) {
            final Button btn = new Button(this);
            btn.setText(locs.get(i).name);
            btn.setAllCaps(false);
            btn.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            // Multiplies the button's default background by ColorBgBtn and sets the text color to
            // ColorBg.
            btn.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            // Copying the index into a final local gives each listener its own position in locs.
            final int idx = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    idLocationGame = locs.get(idx).id;
                    loadData();
                    // Here dialog refers to this chooser, because the field is assigned below
                    // before any button can be tapped.
                    dialog.dismiss();
                }
            });

            linearL.addView(btn);
        }

        int coloG = Color.parseColor(Utility.mem().ColorBgBtn);
        dialog = new MaterialStyledDialog.Builder(this)
            .setTitle(custom.getCustomFont(Utility.mem().getLbl("TITLESELECTLOCATION"), true))
            .setDescription(custom.getCustomFont(Utility.mem().getLbl("BODYSELECTLOCATION"), false))
            .setStyle(Style.HEADER_WITH_TITLE)
            .setHeaderColorInt(coloG)
            .setCancelable(false)
            .setCustomView(linearL, 20, 10, 20, 10)
            .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("CHIUDI"), true))
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    MissionActivity.this.finish();
                }
            })
            .show();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation goes through the interceptor
        // registered in onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Posts getPremi for idLocationGame and the current language, with TipoGioco=MISSION in the
     * body, and passes the raw reply to fillPremi. A failed request is only logged, and the list
     * keeps whatever it showed before.
     */
    private void loadData() {

        if (!Utility.mem().hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient nclient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("TipoGioco", "MISSION");
        nclient.post(Utility.mem().urlService + "?action=getPremi&IDLocation=" + idLocationGame + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT:" + responseString + Utility.mem().urlService);
                fillPremi(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });

    }

    /**
     * Rebuilds premiList from the JSON array and skips any entry whose Premio.loadData throws. It
     * then binds a new MissionAdapter to the list, passing 100 as wCol, this activity as owner and
     * no QR activity. If the reply is not a JSON array, the outer catch logs it; premiList is
     * already empty by then and the list view is left as it was.
     */
    private void fillPremi(String json) {

        try {
            premiList.clear();
            JSONArray jobj = new JSONArray(json);

            for (int i = 0; i < jobj.length(); i++) {
                try {
                    Premio p = new Premio();
                    p.loadData(jobj, i);
                    premiList.add(p);
                    // The cover comes from index 0 only, and only if that entry parsed. If entry 0
                    // fails, no cover is loaded even when later entries succeed.
                    if (i == 0) {
                        ImageView cover = (ImageView) findViewById(R.id.imgCover);
                        Picasso.get().load(Utility.mem().baseURLimage+p.CopertinaImg).into(cover);
                    }
                } catch (Exception ex) {
                    Log.i("CITYPIZZA", "Error parse data" + ex.getMessage() + "  " + ex.getStackTrace());
                }
            }
            Log.i("GINUG","QUI ARRIVOOO");
            ListView list = (ListView) findViewById(R.id.listMissioni);
            list.setAdapter(new MissionAdapter(this, premiList, 100, R.layout.premimission_list_layout,this,null));
            // This listener only logs. Redemption goes through the click listeners that
            // MissionAdapter.getView sets on each row.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i("GINGU","CLICCATOOO");
                }
            });
        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }
    }
}
