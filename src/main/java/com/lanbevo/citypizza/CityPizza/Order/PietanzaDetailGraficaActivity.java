/*
 * Shows one dish passed in the launching Intent, lets the user change its quantity within the
 * dish's limits, and appends it to the shared order. onCreate picks a layout from the kioskType
 * string resource, reads the dish, shows a progress dialog, then customizzami styles the screen,
 * wires the buttons and shows the first price, and initData fetches the dish's ingredients over
 * HTTP. The JSON reply is parsed into ingredienti, and costruisciViste appends a header and a grid
 * for each ingredient group. The quantity buttons change the dish object p in place, and that same
 * object is what gets added to the order.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.provider.AlarmClock;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class PietanzaDetailGraficaActivity extends AppCompatActivity {


    /**
     * The dish on screen; quantita, the chosen variations and the totals are read from and written
     * to this object directly, and it is this instance that goes into the order.
     */
    Pietanza p;
    /**
     * Filled by fillIngredienti in the order the server returns them; costruisciViste relies on
     * that order to form its sections.
     */
    public List<Ingrediente> ingredienti = new ArrayList<Ingrediente>();
    private Dialog dialogProgress;
    public String lastSection = "";
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utility.mem().schermateAperte.add(this);






        // requestWindowFeature must run before setContentView, which is why the fullscreen setup
        // sits inside this branch ahead of the AXON layout.
        if (Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {


            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


            setContentView(R.layout.activity_pietanza_detail_grafica_axon);
        } else {

            setContentView(R.layout.activity_pietanza_detail_grafica);


        }




        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // The caller may pass the dish under either key; if neither holds it, p stays null and the
        // title line below throws.
        p = (Pietanza) getIntent().getSerializableExtra(AlarmClock.EXTRA_MESSAGE);
        if (p == null) {
            p = (Pietanza) getIntent().getExtras().get("Pietanza");
        }
        // The progress dialog is hidden in costruisciViste, which runs only after the ingredients
        // parse successfully; it is also hidden if the request fails.
        dialogProgress = ProgressDialog.show(PietanzaDetailGraficaActivity.this, "", new Custom().getCustomFont(Utility.mem().getLbl("ATTENDI"),false), true);
        getSupportActionBar().setTitle(p.value);

        // Sets the default font for inflated views; it takes effect through the context wrapped in
        // attachBaseContext.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());



        // Buttons and the first price are ready before the ingredient request starts, so the user
        // can change the quantity while the ingredients load.
        customizzami();
        initData();

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Utility.mem().schermateAperte.remove(this);
    }

    /**
     * Colors come from hex strings held by Utility.mem(); Color.parseColor throws
     * IllegalArgumentException on a malformed one, which would stop onCreate.
     */
    private void customizzami() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }

        getSupportActionBar().setBackgroundDrawable(new
                ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));




        ((Button)findViewById(R.id.bttAddToOrder)).setTextColor(Color.parseColor(Utility.mem().ColorBg));
        (((Button)findViewById(R.id.bttAddToOrder))).getBackground().setColorFilter(Color.parseColor( Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

        Custom c = new Custom();



        TextView txtTitle=((TextView)findViewById(R.id.txtTitle));


        String val="";
        // With a summary, the summary is large and the subtitle small beneath it; with an empty
        // summary, only the subtitle is shown, large.
        if (p.summary.equals("")==false)
        {
            val="<big>"+p.summary+"</big> <br/><br/> <small>"+p.subtitle+"</small>";
        } else {
            val="<big>"+p.subtitle+"</big>";
        }

        // The surcharge note appears only when the first add-on costs more than zero and the dish
        // has variations to choose from.
        if (p.PriceFirstAdd>0 && p.variazioni.size()>0)
            val+=" <br/><small>(extra di "+Utility.getPriceFormat(p.PriceFirstAdd)+" per la selezione di aggiunte)</small>";

        if (p.RichiedePesata.equals("1") == true ) {

            val = val + "<br/>*" + Utility.mem().getLbl("RICHIEDEPESATA");
        }


        c.setFontText((TextView)findViewById(R.id.txtTitle),false,18);
        txtTitle.setText(Html.fromHtml(val));
        // The title is hidden when summary and subtitle are both empty, even if a surcharge or
        // weighing note was appended to val.
        if (p.summary.equals("")==true && p.subtitle.equals("")==true    )
        txtTitle.setVisibility(View.GONE);


        // Shows the notes label only when the menu type is non-empty, contains no "APP", is not
        // "DRIVETAKEAWAY" and neither LIDO nor BUSINESS is enabled; for example "APPDELIVERY" gets
        // the order label.
        if (Utility.mem().currentTipoMenu.equals("")==false && (Utility.mem().currentTipoMenu.contains("APP")==false &&  Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY")==false) && CityGram.getModulo("LIDO")==false && CityGram.getModulo("BUSINESS")==false) {
            ((Button) findViewById(R.id.bttAddToOrder)).setText(Utility.mem().getLbl("AGGIUNGIAPPUNTI"));
        } else {
            ((Button) findViewById(R.id.bttAddToOrder)).setText(Utility.mem().getLbl("AGGIUNGIORDINE"));
        }




        ((Button)findViewById(R.id.bttMinus2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Decreases the quantity: at or below MinOrdinabile it stays at the minimum,
                // otherwise one UnitMisStep is subtracted; with min 1 and step 1, 3 becomes 2 and
                // 0 becomes 1.
                try {
                    TextView t = (TextView) findViewById(R.id.txtQuant);
                    int cur = p.quantita;
                    if (cur <= p.MinOrdinabile) {
                        cur = p.MinOrdinabile;
                    } else {
                        cur -= p.UnitMisStep;
                    }

                    p.quantita = cur;
                    calcolaPrezzo();


                } catch (Exception e) {
                    Log.i("GINGU", "QUANT ERROR");
                }
            }
        });

        ((Button)findViewById(R.id.bttMinus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increases the quantity: 0 means nothing chosen yet, so it first becomes
                // MinOrdinabile, then one step is added unless the maximum is reached; with min 1,
                // max 10 and step 1, 0 becomes 2, matching the shown 1 plus one.
                try {
                    Log.i("GINGU","CIOOOO");
                    TextView t = (TextView) findViewById(R.id.txtQuant);
                    int cur = p.quantita;

                    if (cur==0) {
                        cur=p.MinOrdinabile;
                    }

                    if (cur >= p.MaxOrdinabile) {
                        cur = p.MaxOrdinabile;
                    } else {
                        cur += p.UnitMisStep;
                    }

                    p.quantita = cur;
                    Log.i("GINGU",""+cur);
                    calcolaPrezzo();


                } catch (Exception e) {
                    Log.i("GINGU", "QUANT ERROR");
                }
            }
        });

        initAddToOrder();

        calcolaPrezzo();

    }

    private void initAddToOrder() {
        ((Button)findViewById(R.id.bttAddToOrder)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // An untouched quantity of 0, or one below the minimum, is raised to MinOrdinabile
                // so the order line matches the quantity calcolaPrezzo displayed.
                if (p.quantita <= p.MinOrdinabile) {
                    p.quantita = p.MinOrdinabile;
                }


                Log.i("GINGU","OBB:"+p.NumVarObbligatorie);
                Log.i("GINGU","FATTE:"+p.getVariazioniCount());
                Log.i("GINGU","FATTE:"+p.serviceName);




                // With 2 required variations and only 1 chosen, an error is shown and the dish
                // stays on screen; nothing is added.
                if (p.NumVarObbligatorie> p.getVariazioniCount() ) {
                    Utility.mem().showError(Utility.mem().getLbl("SCELTEDAFAREPRIMA"), PietanzaDetailGraficaActivity.this);
                    return;
                }

                // Appends to the shared order's dish list; the screen then closes, so p is not
                // changed here again.
                Utility.mem().ordine.pietanze.add(p);


                // The ADD_TO_CART event uses a fixed euro currency, and VALUE carries the number
                // of variations rather than an amount.
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CURRENCY, "\u20ac");
                params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, p.feb);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, p.code);
                params.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, Utility.mem().location);
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, p.value);
                params.putDouble(FirebaseAnalytics.Param.PRICE, p.getTotalPrice());
                params.putLong(FirebaseAnalytics.Param.QUANTITY, p.quantita);
                params.putDouble(FirebaseAnalytics.Param.VALUE, p.variazioni.size());



                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);


                finish();
            }
        });

    }

    /**
     * Refreshes the quantity and price labels from p; called once during setup and after every
     * quantity change.
     */
    public void calcolaPrezzo()
    {
        TextView t=(TextView)findViewById(R.id.txtPrice);
        TextView t2=(TextView)findViewById(R.id.txtQuant);
        // A quantity of 0 means none chosen yet, so the minimum is displayed, which is also what
        // add-to-order will use.
        if (p.quantita==0) {
            t2.setText(""+p.MinOrdinabile);
        }
        else
            t2.setText(""+p.quantita);

        // Unit "N" shows only the price; any other unit prefixes it, for example "kg, " followed
        // by the formatted total.
        if (p.UnitMisQta.equals("N"))
            t.setText(Utility.getPriceFormat(p.getTotalPrice()));
        else
            t.setText(p.UnitMisQta+", "+Utility.getPriceFormat(p.getTotalPrice()));

        // INVISIBLE rather than GONE, so the layout keeps its place while a zero or negative total
        // is hidden.
        if (p.getTotalPrice()<=0)
            t.setVisibility(View.INVISIBLE);
        else
            t.setVisibility(View.VISIBLE);


        // The asterisk ties the price to the weighing note added to the title for the same dish.
        if (p.RichiedePesata.equals("1") ==true ) {

            t.setText(t.getText()+"*");

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets the ViewPump font interceptor reach views
        // inflated by this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void initData() {
        initIngredienti();



    }




    private void initIngredienti() {
        // Without connectivity a message is shown but the request is still sent; a failed request
        // then hides the progress dialog in onFailure.
        if (!Utility.hasConnectivity(Utility.mem().ma, true))
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"),Utility.mem().getLbl("DESCRNOCONN"));


        AsyncHttpClient asyncHttpClient;
        asyncHttpClient = new AsyncHttpClient(false, 80, 443);

        RequestParams rp = new RequestParams();
        rp.add("IDResource", this.p.code);
        rp.add("Type", "");
        rp.add("IDLang", Utility.mem().lang);
        // A random number from 0 to 8999999 makes each request body different.
        rp.add("ts", ""+new Random().nextInt(9000000));
        // Action and location travel in the query string; resource, language and the random value
        // go in the POST body.
        String parse = "?action=getIngredienti&IDLocation=" + Utility.mem().location;
        asyncHttpClient.post(Utility.mem().urlService + parse, rp, new TextHttpResponseHandler() {
            // The handler is created on the main thread, so the library delivers its callbacks
            // there and fillIngredienti can build views directly.
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {

                Log.i("GINGU", "RESULT:" + responseBody+Utility.mem().urlService);


                fillIngredienti(responseBody);


            }

            // On failure the dialog is hidden and no ingredient sections are shown; the dish can
            // still be added.
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {




                Log.i("GINGU", "ERROR");
                dialogProgress.hide();

            }


        });


    }




    /**
     * Each array element is loaded by Ingrediente.loadData; an element that fails is logged and
     * skipped while the rest are kept, but a body that is not a JSON array skips costruisciViste
     * entirely.
     */
    private void fillIngredienti(String responseBody) {



        try {
            JSONArray arr = new JSONArray(responseBody);


            for (int i = 0; i < arr.length(); i++) {
                try {
                    Ingrediente ig = new Ingrediente();
                    ig.loadData(arr, i);
                    ingredienti.add(ig);
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }




            costruisciViste();


        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }

    }

    /**
     * A new section starts whenever IDTipoIngrediente differs from the previous item; with ids A,
     * A, B there are two sections, but with A, B, A section A is built twice, each grid holding
     * all A items.
     */
    private void costruisciViste() {
        Custom c = new Custom();

        LinearLayout ll = (LinearLayout) findViewById(R.id.linearScroll);

        List<View> scrolls = new ArrayList<View>();
        String last = "";
        for (int y = 0; y < ingredienti.size(); y++) {


            if (last.equals(ingredienti.get(y).IDTipoIngrediente) == false) {
                Log.i("GINGU", "AGGIUNGO SEZIONE " + ingredienti.get(y).TipoIngrediente);
                last = ingredienti.get(y).IDTipoIngrediente;
                TextView tv = new TextView(PietanzaDetailGraficaActivity.this);
                tv.setBackground(getResources().getDrawable(R.drawable.layout_bg_light));

                ConstraintLayout.LayoutParams vto = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                );




                tv.setLayoutParams(vto);
                String extra = "";
                // When the group caps its choices, a small second line shows the maximum, for
                // example "3 scelte".
                if (ingredienti.get(y).numMaxScelta>0)
                    extra = "<br/><small>"+ingredienti.get(y).numMaxScelta+" "+Utility.mem().getLbl("scelte")+"</small>";

                tv.setText(Html.fromHtml(ingredienti.get(y).TipoIngrediente+extra));
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextSize(20);
                tv.setTextColor(Color.parseColor(("#000000")));

                c.setFontText(tv,true,20);
                ll.addView(tv);

                // A lambda may only capture effectively final locals, and last is reassigned in
                // the loop, so its current value is copied here.
                String last2 = last;
                List<Ingrediente> subList = ingredienti.stream().filter(i -> i.IDTipoIngrediente.equals(last2)).collect(Collectors.toList());

                MyGridView gvConfigurations;
                gvConfigurations = new MyGridView(PietanzaDetailGraficaActivity.this);


                ConstraintLayout.LayoutParams vto2 = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                );


                gvConfigurations.setLayoutParams(vto2);
                // The adapter gets only this group's ingredients and this activity; the AXON kiosk
                // swaps in its own item layout and five columns instead of three.
                IngredientiGraficiAdapter ilt = new IngredientiGraficiAdapter(PietanzaDetailGraficaActivity.this, subList, 100, R.layout.ingredientigrafici_list_layout,PietanzaDetailGraficaActivity.this);

                if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON")) {
                    ilt = new IngredientiGraficiAdapter(PietanzaDetailGraficaActivity.this, subList, 100, R.layout.ingredientigrafici_list_layout_axon,PietanzaDetailGraficaActivity.this);
                    gvConfigurations.setNumColumns(5);
                } else {
                    gvConfigurations.setNumColumns(3);
                }
                gvConfigurations.setAdapter(ilt);
                // Item clicks only log; the grid and adapter handle the rest.
                gvConfigurations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        Log.i("GINGU", "CLICCATOOO");

                    }
                });
                ll.addView(gvConfigurations);
                // Each grid is added to an already laid-out container, so both are asked to
                // measure again.
                gvConfigurations.requestLayout();
                ll.requestLayout();

            }
        }


        ll.requestLayout();
        // Reached only after every section is built, which is the one place the dialog is hidden
        // on success.
        dialogProgress.hide();

    }

    public void loadData()
    {


    }

}
