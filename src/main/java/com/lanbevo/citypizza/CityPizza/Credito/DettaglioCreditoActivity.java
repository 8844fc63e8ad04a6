/*
 * Shows the logged-in user's credit: a summary text built from the balance and the cashback
 * thresholds, and a list of credit operations fetched from the service. onCreate sets the layout
 * and fonts. initView then runs customizzami to colour the bars and fill the summary, and
 * prontiAlGioco to pick which location to query. The location comes from the IDLOCATION extra, or
 * else from Utility.mem().location, unless grouped locations exist, in which case a dialog asks
 * the user to choose one. loadData posts the request, and fillOperazioni parses the JSON reply
 * into operazioniList and binds it to the list view through OperazioniAdapter.
 */
package com.lanbevo.citypizza.CityPizza.Credito;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.Model.Operazione;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DettaglioCreditoActivity extends AppCompatActivity {
    /**
     * Refilled on each reply by fillOperazioni; the adapter built there holds this same list
     * object.
     */
    public List<Operazione> operazioniList = new ArrayList<Operazione>();
    private Dialog dialogProgress;
    /**
     * Location selection dialog, kept in a field so a button's click handler can dismiss it after
     * starting the load.
     */
    private Dialog dialog;
    /**
     * Location id sent to the service; set from the intent extra, the shared location, or a button
     * in the selection dialog, and read by loadData when it builds the URL.
     */
    private String idLocationGame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_credito);
        getSupportActionBar().setTitle(Utility.mem().getLbl("CREDITO"));
        //fontInherit
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
        // Must run after setContentView, since customizzami looks up lblDescr in the inflated
        // layout.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one in the shared Utility state each time it
        // returns to the foreground.
        Utility.mem().crt = this;
    }


    /**
     * An explicit IDLOCATION extra wins and loads at once; otherwise the shared location is used,
     * loading directly when there are no grouped locations and showing the chooser when there are.
     */
    private void prontiAlGioco() {


        Custom c = new Custom();
        final List<Location> locs = c.getLocationGrouped();
        Intent iin = this.getIntent();
        if (iin.hasExtra("IDLOCATION")) {
            idLocationGame = iin.getStringExtra("IDLOCATION");
        }
        if (idLocationGame != null) {
            loadData();
        } else {

            // Set before the check so the direct load below has a location; when the chooser
            // opens, a button click replaces it.
            idLocationGame = Utility.mem().location;

            if (locs.isEmpty() || locs.size() == 0) {
                loadData();
            } else {
                //mostra scelta location
                mostraSceltaLocation();

            }

        }
    }


    /**
     * Sends the user's token as a form parameter and passes location and language in the query
     * string; the reply arrives asynchronously and goes to fillOperazioni.
     */
    private void loadData() {

        if (!Utility.hasConnectivity(Utility.mem().ma, true))
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));

        // The false argument keeps SSL certificate checks on. 80 and 443 are the HTTP
        // and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("token", Utility.mem().getUserLogged(this).token);
        // Example: with location 5 and language it, the URL ends with
        // ?action=getOperazioniCredito&IDLocation=5&IDLang=it.
        String url = Utility.mem().urlService + "?action=getOperazioniCredito&IDLocation=" + idLocationGame + "&IDLang=" + Utility.mem().lang;
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res + Utility.mem().urlService);
                fillOperazioni(res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });

    }

    /**
     * Expects res to be a JSON array with one element per operation. Clearing first keeps a reload
     * from stacking entries onto the previous reply. An element that fails to load is logged and
     * skipped, so the rest still show; if the whole text is not a JSON array, the outer catch logs
     * it and the list view keeps its previous content.
     */
    private void fillOperazioni(String res) {
        try {
            operazioniList.clear();
            JSONArray jsonarray = null;
            jsonarray = new JSONArray(res);
            Operazione c;
            for (int crt = 0; crt < jsonarray.length(); crt++) {
                try {
                    c = new Operazione();
                    c.loadData(jsonarray, crt);
                    operazioniList.add(c);


                } catch (Exception ies) {
                    Log.i("CITYPIZZA", "Error parse data operazione" + ies.getMessage() + "  " + ies.getStackTrace());
                }


            }

            Log.i("GINUG", "QUI ARRIVOOO");
            ListView lv = (ListView) findViewById(R.id.listOperazioni);

            // A fresh adapter is built on each reply; the 100 is stored by the adapter as its
            // width value.
            OperazioniAdapter customAdapter = new OperazioniAdapter(this, operazioniList, 100, R.layout.operazioni_list_layout);
            lv.setAdapter(customAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i("GINGU","CLICCATOOO");
                }
            });
        } catch (Exception err) {
            Log.i("ERRORE JsonARRAY", err.getMessage());

        }

    }

    /**
     * Builds one button per grouped location in a vertical layout with 24-pixel side margins and
     * shows them in a non-cancelable dialog. A button stores that location's id, starts the load
     * and closes the dialog; the negative button closes the activity instead.
     */
    private void mostraSceltaLocation() {
        Custom c = new Custom();
        final List<Location> locs = c.getLocationGrouped();
        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(24, 00, 24, 00);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (int crt = 0; crt < locs.size(); crt++) {
            Button bt = new Button(this);
            bt.setText(locs.get(crt).name);
            bt.setAllCaps(false);
            bt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            // MULTIPLY tints the default button background with the configured button colour while
            // keeping its shading.
            bt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            // Copied to a final local so the click listener captures this iteration's index rather
            // than the loop variable.
            final int idx = crt;
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    idLocationGame = locs.get(idx).id;
                    loadData();
                    dialog.dismiss();
                }
            });
            ll.addView(bt);
        }
        int ColorDialog = Color.parseColor(Utility.mem().ColorBgBtn);
        dialog = new MaterialStyledDialog.Builder(this)
                .setTitle(c.getCustomFont(Utility.mem().getLbl("TITLESELECTLOCATION"), true))
                .setDescription(c.getCustomFont(Utility.mem().getLbl("BODYSELECTLOCATION"), false))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(ColorDialog)
                .setCancelable(false)
                .setCustomView(ll, 20, 10, 20, 10)
                .setNegativeText(c.getCustomFont(Utility.mem().getLbl("CHIUDI"), true))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump apply the Calligraphy font interceptor
        // configured in onCreate to inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void initView() {

        customizzami();
        prontiAlGioco();
    }

    /**
     * Colours the status bar (only on API 21 and up, where setStatusBarColor exists) and the
     * action bar, then builds the HTML credit summary.
     */
    private void customizzami() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));


        // The INFOCREDITO label carries a [TOTCREDITO] placeholder that is replaced by the
        // formatted balance; the cases below append further lines.
        String HtmlRiga = Utility.mem().getLbl("INFOCREDITO").replace("[TOTCREDITO]", "" + Utility.getPriceFormat(Utility.mem().getUserLogged(this).credito));
        double cr = Utility.mem().getUserLogged(this).credito;
        // Three cases, comparing the balance cr with the minimum and maximum cashback: zero or
        // less adds nothing; below the minimum shows how much is still missing; at or above the
        // minimum shows the residual credit, plus a note with the usable maximum when cr exceeds
        // it.
        if (cr > 0) {
            //se ha del crediti considero se li può usare
            if (cr >= Utility.mem().mincashbackCredito) {
                //se li può usare leggo il maxcashbackcredito
                HtmlRiga += "<br/>" + Utility.mem().getLbl("CREDITORESIDUO") + " 👉 <b>" + Utility.getPriceFormat(cr) + "</b>";
                if (cr > Utility.mem().maxcashbackCredito) {
                    //se il credito supera il max del cashback, indico il massimo usabile come credito
                    HtmlRiga += "<br/><br/><small><font color='" + Utility.mem().ColorPrice + "'>" + Utility.mem().getLbl("MAXCREDITOUSABILE").replace("[MAX]", Utility.getPriceFormat(Utility.mem().maxcashbackCredito)) + "</font></small>";
                }
            } else {

                // Example: a minimum of 10 and a balance of 3.5 give 6.5 still needed.
                double Rimane = Utility.mem().mincashbackCredito - cr;
                HtmlRiga += "<br/><br/><font color='orange'>" + Utility.mem().getLbl("TIMANCANOANCORA").replace("[IMPORTO]", Utility.getPriceFormat(Rimane)) + "</font>";
            }
        }


        TextView txtDescr = ((TextView) findViewById(R.id.lblDescr));
        // Html.fromHtml renders the br, b, small and font tags built above.
        txtDescr.setText(Html.fromHtml(HtmlRiga));

        Custom c = new Custom();
        c.setCustomActionBar(getSupportActionBar());
        c.setFontTextLeaveColor(txtDescr, false, 18);

    }

}
