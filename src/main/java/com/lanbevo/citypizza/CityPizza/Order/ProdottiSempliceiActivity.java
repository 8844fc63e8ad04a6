/*
 * Shows the simple products that make up one dish and lets the user add one of them, with a
 * quantity, to the shared order. onCreate takes the dish from the intent extra "Pietanza" and
 * posts its code to the getResource service. The "Composizione" array in the reply's first element
 * becomes a list of Pietanza, shown through ProdottiSempliciAdapter. Most state lives in the
 * Utility.mem() singleton: crtSemplice, the order, labels and colors. Once the window is attached
 * it is pinned to the bottom and styled, and the confirm button reads the quantity field and
 * appends a copy of crtSemplice to the order.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProdottiSempliceiActivity extends AppCompatActivity
{

    /**
     * Dish received from the intent; its code is sent to the service as IDResource.
     */
    private Pietanza pietanza;
    /**
     * Components parsed from the reply. loadData clears it, fillPietanze fills it, and the adapter
     * receives this same list object.
     */
    private List<Pietanza> pietanzeSempliciList = new ArrayList<>();




    @Override
    protected void onCreate(final Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prodotti_semplicei);

        // Read before loadData, which dereferences pietanza.code, so a missing extra leaves it
        // null and loadData throws.
        this.pietanza = (Pietanza)this.getIntent().getSerializableExtra("Pietanza");
        this.loadData();
        initView();


        // Installs a process-wide ViewPump with a Calligraphy interceptor whose default font is
        // SourceSansPro-Regular; this runs after setContentView has already inflated the layout.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());


        // Below Android O the screen is locked to portrait; from O on the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * Applies the shared colors and labels to the title, price label and confirm button, and wires
     * the button to provaAdAggiungere. It runs inside the try in onAttachedToWindow, so an
     * exception here, such as Color.parseColor rejecting a color string, leaves the button without
     * its listener.
     */
    private void customizzami()
    {


        ((TextView) findViewById(R.id.txtTitle)).setTextColor(Color.parseColor(Utility.mem().ColorText));
        ((TextView) findViewById(R.id.txtTitle)).setText(Utility.mem().getLbl("SELEZIONAPRODOTTOSEMPLICE"));
        ((TextView) findViewById(R.id.lblDettaglioPrezzo)).setTextColor(Color.parseColor(Utility.mem().ColorPrice));

        ((Button) findViewById(R.id.bttCompletato)).setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        ((Button) findViewById(R.id.bttCompletato)).setText(Utility.mem().getLbl("AGGIUNGIORDINE"));
        ((Button) findViewById(R.id.bttCompletato)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);


        ((Button) findViewById(R.id.bttCompletato)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                provaAdAggiungere();
            }
        });

        // The setTextSize(18) after these calls replaces whatever size setFontText gave the price
        // label.
        Custom custom = new Custom();
        custom.setFontText((TextView) findViewById(R.id.txtTitle),true,24);
        custom.setFontText((TextView) findViewById(R.id.lblDettaglioPrezzo),true,20);
        custom.setFontButton((Button) findViewById(R.id.bttCompletato),true,22,true);
        ((TextView) findViewById(R.id.lblDettaglioPrezzo)).setTextSize(18);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity in the shared crt field each time it returns to the foreground.
        Utility.mem().crt = this;
    }
    /**
     * Reveals the quantity field, price label and confirm button, then fills the price and hint
     * from crtSemplice; with crtSemplice null the views are shown with their current text.
     */
    public void showFields()
    {
        findViewById(R.id.txtQuant).setVisibility(View.VISIBLE);
        findViewById(R.id.txtQuant).setVisibility(View.VISIBLE);
        findViewById(R.id.lblDettaglioPrezzo).setVisibility(View.VISIBLE);
        findViewById(R.id.bttCompletato).setVisibility(View.VISIBLE);
        if (Utility.mem().crtSemplice != null)
        {
            // A UnitMisPrezzo other than "N" is the unit the price is given per: with "kg" the
            // label reads the formatted price followed by " / kg" and the hint asks how many kg.
            // "N" shows the bare price and the TITLEQUANTPERS hint.
            if (!Utility.mem().crtSemplice.UnitMisPrezzo.equals("N"))
            {
                ((TextView) findViewById(R.id.lblDettaglioPrezzo)).setText(Utility.getPriceFormat(Utility.mem().crtSemplice.price)+" / "+ Utility.mem().crtSemplice.UnitMisPrezzo);
                ((EditText) findViewById(R.id.txtQuant)).setHint(Utility.mem().getLbl("Scrivi quanti ")+Utility.mem().crtSemplice.UnitMisPrezzo+" "+Utility.mem().getLbl("vuoi acquistare..."));
            }
            else
            {
                ((TextView) findViewById(R.id.lblDettaglioPrezzo)).setText(Utility.getPriceFormat(Utility.mem().crtSemplice.price));
                ((EditText) findViewById(R.id.txtQuant)).setHint(Utility.mem().getLbl("TITLEQUANTPERS"));

            }
        }


    }


    private void loadData() {
        // Cleared first so a repeated call does not append to old rows.
        pietanzeSempliciList.clear();

        // When offline only a message is shown; the request below is still sent.
        if (!Utility.hasConnectivity(Utility.mem().ma,true))
        {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();

        // Without a logged-in user the token is sent as an empty string.
        String token = "";
        if (Utility.mem().getUserLogged(this) != null ) {
            token = Utility.mem().getUserLogged(this).token;
        }
        params.add("IDResource", pietanza.code);
        params.add("Codice", Utility.mem().currentOrderType);
        params.add("token", token);





        // Location and language go in the query string, the other values in the POST body. The
        // reply is handled asynchronously, after onCreate has returned; on failure only a log line
        // is written and the list stays empty.
        client.post(Utility.mem().urlService+"?action=getResource&IDLocation="+Utility.mem().location+"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT:" + responseString + Utility.mem().urlService);
                fillPietanze(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });
    }


    /**
     * Expects a JSON array whose first object holds a "Composizione" array, and builds one
     * Pietanza per element. An element that fails Pietanza.loadData is logged and skipped, so the
     * list can be shorter than the array. An empty top-level array sets no adapter at all, and any
     * other parse error reaches the outer catch and is only logged.
     */
    private void fillPietanze(String responseString) {
        try {

            JSONArray jsonArray2 = new JSONArray(responseString);
            if (jsonArray2.length() > 0) {
                JSONArray jsonArray = jsonArray2.getJSONObject(0).getJSONArray("Composizione");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                       Pietanza pietanza = new Pietanza();
                       pietanza.loadData(jsonArray,i);



                        pietanzeSempliciList.add(pietanza);
                    } catch (Exception e) {
                        Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                    }
                }

                Log.i("GINUG", "QUI ARRIVOOO");
                Log.i("GINGU", "" + pietanzeSempliciList.size());

                ListView listView = (ListView) findViewById(R.id.listFilter);
                TextView empty = (TextView) findViewById(android.R.id.empty);
                // The adapter is created only after parsing and is given this activity twice, as
                // context and as a further argument.
                listView.setAdapter(new ProdottiSempliciAdapter(this, pietanzeSempliciList, 100, R.layout.orari_list_layout, this));



                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Log.i("GINGU", "CLICCATOOO");

                        Pietanza pietanza = pietanzeSempliciList.get(position);
                    }
                });
            }
        }
        catch (Exception ex)
        {
            Log.i("ERRORE JsonARRAY",ex.getMessage());
        }


    }

    /**
     * Non-cancelable warning that the quantity is invalid; its button callback does nothing
     * itself.
     */
    private void showErrorQuant() {

        Custom custom = new Custom();
        new MaterialStyledDialog.Builder(ProdottiSempliceiActivity.this)
                .setDescription(custom.getCustomFont(Utility.mem().getLbl("QUANTITANONVALIDA"),false))
                .setTitle(custom.getCustomFont(Utility.mem().getLbl("Ops..."),true))

                .setStyle(Style.HEADER_WITH_TITLE)
                .setCancelable(false)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("HOCAPITO"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                    }
                }).show();

    }

    /**
     * Clears the quantity field, then confirms with crtSemplice.value followed by the
     * added-to-cart label.
     */
    private void showAdded() {
        ((EditText) findViewById(R.id.txtQuant)).setText("");


        Custom custom = new Custom();
        new MaterialStyledDialog.Builder(ProdottiSempliceiActivity.this)
                .setDescription(custom.getCustomFont(Utility.mem().crtSemplice.value + " "+Utility.mem().getLbl("aggiunto al carrello"),false))
                .setTitle(custom.getCustomFont(Utility.mem().getLbl("Fatto."),true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setCancelable(false)
                .setHeaderColor(R.color.pricecolor)
                .withDarkerOverlay(true)
                .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("HOCAPITO"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                    }
                }).show();

    }


    /**
     * Checks the quantity and appends a copy of Utility.mem().crtSemplice to the shared order. A
     * null crtSemplice throws outside the try blocks.
     */
    private void provaAdAggiungere() {


        // Empty or blank text goes straight to the error dialog; crtSemplice is read only after
        // that check.
        EditText txtVal = ((EditText) findViewById(R.id.txtQuant));

        if (txtVal.getText().toString().trim().equals("")) {
            showErrorQuant();
        }
        else if (!Utility.mem().crtSemplice.UnitMisPrezzo.equals("N")) {

            try {
                // For a priced unit the typed decimal is multiplied by UnitMisMoltiplica and
                // truncated toward zero by intValue. For example, 1.5 with a multiplier of 1000
                // gives 1500, and 0.3 with a multiplier of 1 gives 0; results above
                // Integer.MAX_VALUE clamp to it. Any parse failure, including in
                // UnitMisMoltiplica, shows the error dialog.
                Double dVal = Double.parseDouble(txtVal.getText().toString().trim());

                Double cTot = dVal * Double.parseDouble(""+Utility.mem().crtSemplice.UnitMisMoltiplica);
                Utility.mem().crtSemplice.quantita = cTot.intValue();
                // A copy is added, so a later quantity for the same product leaves this entry as it is.
                Utility.mem().ordine.pietanze.add((Pietanza) Utility.mem().crtSemplice.clone());
                showAdded();
            } catch (Exception ex) {
               showErrorQuant();
            }
        }
        else
        {
            try {

                // Without a unit the text must be a whole number: "2.5" fails Integer.parseInt and
                // shows the error dialog. Any value that parses, zero included, is stored as the
                // quantity.
                int mVal = Integer.parseInt(txtVal.getText().toString().trim());
                Utility.mem().crtSemplice.quantita = mVal;
                Utility.mem().ordine.pietanze.add((Pietanza) Utility.mem().crtSemplice.clone());

                showAdded();
            } catch (Exception ex) {
                showErrorQuant();
            }
        }

    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Getting the layout params that will be edited
            View dialogView = getWindow().getDecorView();
            // The cast expects the decor view's params to be WindowManager.LayoutParams. Any
            // exception in this block is printed and also skips customizzami.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dialogView.getLayoutParams();
            // Editing the layout params (in this case, it's gravity)
            layoutParams.gravity = Gravity.BOTTOM;
            // Updating the current WindowManager
            getWindowManager().updateViewLayout(dialogView, layoutParams);
            customizzami();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
    }

}
