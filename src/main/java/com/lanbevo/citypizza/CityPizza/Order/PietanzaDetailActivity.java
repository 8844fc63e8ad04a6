/*
 * Shows one dish passed in the starting Intent and lets the customer set its quantity, remove base
 * ingredients and pick extras before adding it to the shared order. onCreate picks a phone or
 * kiosk layout and calls initView, which styles the screen, loads the cover and fetches the dish's
 * ingredients from the cache or the web service; in kiosk mode the response becomes a grid of
 * tappable tiles grouped by ingredient type. Every change is written straight into the Pietanza
 * fields quantita, variazioni and ingDaTogliere, followed by calcolaPrezzo to refresh the price
 * and quantity labels. The instance is published through Utility.mem() as pda and crt, so other
 * screens can edit the same dish and set actionDismiss, which onResume checks before redrawing.
 * The add button checks the per-section and per-dish minimum choices, then appends the dish to the
 * order, logs an analytics event and closes.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Model.Sezione;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class PietanzaDetailActivity extends AppCompatActivity {
    /**
     * The dish being edited, read from the Intent in onCreate; every selection on this screen
     * mutates this object directly, and the same object is what gets appended to the order.
     */
    public Pietanza p;
    /**
     * Read through Utility.mem().pda in onResume; when it is true the screen finishes instead of
     * redrawing.
     */
    public boolean actionDismiss = false;
    /**
     * Ingredients for this dish, refilled from each getIngredienti response; used both to build
     * the kiosk tiles and to check per-section minimum choices when adding to the order.
     */
    public List<Ingrediente> ingredienti = new ArrayList<>();
    /**
     * One Sezione per run of consecutive ingredients with the same IDTipoIngrediente, rebuilt by
     * loadElementi.
     */
    public ArrayList<Sezione> sezioni = new ArrayList<>();
    /**
     * Tiles per table row in the kiosk grid; also the divisor used by customizzami to work out
     * dimBox.
     */
    int numeroColonne = 5;
    /**
     * Checked at the start of every tile tap so taps are ignored while it is true;
     * selezionaIngrediente sets it back to false.
     */
    boolean isInAnimation = false;
    /**
     * Tile width in pixels, set in customizzami and read by customItem, so customizzami has to run
     * before any tile is built.
     */
    int dimBox = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Custom custom = new Custom();
        Log.i("GINGU", "STO QUI IN DETAIL");
        // Registers this screen in the shared list of open screens; onDestroy removes it again.
        Utility.mem().schermateAperte.add(this);

        // Kiosk resources pick the layout: kioskType "AXON" gets its own layout, any other kiosk
        // type gets the generic kiosk layout, and both share the same cover sizing; non-kiosk
        // builds use the phone layout.
        if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            if (Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {
                setContentView(R.layout.activity_pietanza_detail_axon);
                sistemaVistaKioskAxon();
            } else {
                setContentView(R.layout.activity_pietanza_detail_kiosk);
                sistemaVistaKioskAxon();
            }
        } else {
            setContentView(R.layout.activity_pietanza_detail);
        }


        // The caller must store the Pietanza under exactly this extra key, which is the string
        // value of the AlarmClock.EXTRA_MESSAGE constant.
        p = (Pietanza) getIntent().getSerializableExtra("android.intent.extra.alarm.MESSAGE");
        // Publishes this instance so other screens can edit the same dish and raise actionDismiss.
        Utility.mem().pda = this;
        // Layouts without an action bar make this call throw, so the failure is only logged.
        try {
            getSupportActionBar().setTitle(p.value);
        } catch (Exception es) {
            Log.i("GINGU", "ActionBar non presente");
        }


        // Sets the default font for views inflated through the ViewPump wrapper installed in
        // attachBaseContext.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        initView();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // crt is set again in onResume, so it always points at the screen most recently shown.
        Utility.mem().crt = this;
        // Clears the shared timer flag each time a detail screen is created.
        Custom.mem().showedTimer = false;

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.i("GINGU", "INTERAGISCO");
        Custom.mem().tsLong = System.currentTimeMillis();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.mem().schermateAperte.remove(this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.mem().crt = this;

        if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {
            // Kiosk builds reapply immersive mode every time the screen comes back.
            FullScreencall();
        }
        // Another screen may have flagged this dish screen through the shared pda reference; it
        // then closes without redrawing.
        if (Utility.mem().pda.actionDismiss) {
            finish();
            return;
        }
        Log.i("GINGU", "ONRESUME");
        TextView txtVariazioni = (TextView) findViewById(R.id.txtVariazioni);

        // Builds an HTML list: the exclusive variation first, then each extra with "+" in green,
        // with removed base ingredients prefixed in red with "-" at 179.
        String variazioniStr = "";
        if (p.variazioneEsclusiva != null) {
            variazioniStr = "<font color='#00911f'> \u2022 " + p.variazioneEsclusiva.nome + "</font><br/>";
        }
        for (int i = 0; i < p.variazioni.size(); i++) {
            String strTemp = p.variazioni.get(i).nome;
            // With the VARIAZIONIMULTIPLE module only the text before the first '[' is shown, so
            // "Mozzarella[2]" is displayed as "Mozzarella".
            if (CityGram.getModulo("VARIAZIONIMULTIPLE")) {


                StringTokenizer st = new StringTokenizer(strTemp, "[");

                strTemp = st.nextToken();

            }
            variazioniStr += "<font color='#00911f'> + " + strTemp + "</font><br/>";
        }
        String toRemove = "";
        for (int i = 0; i < p.ingDaTogliere.size(); i++) {
            toRemove += "<font color='#910007'> - " + p.ingDaTogliere.get(i).nome + "</font><br/>";
        }
        // Removals are listed before additions.
        txtVariazioni.setText(Html.fromHtml(toRemove + variazioniStr));

        Custom custom = new Custom();
        TextView description = (TextView) findViewById(R.id.lblDescr);
        String strDescription = "";
        // Without a summary the subtitle is shown large; otherwise the summary is large and the
        // subtitle follows small after a blank line.
        if (p.summary.equals("")) {
            strDescription = "<big>" + p.subtitle + "</big>";
        } else {
            strDescription = "<big>" + p.summary + "</big> <br/><br/> <small>" + p.subtitle + "</small>";
        }
        // The note about the first-addition surcharge appears only once at least one extra has
        // been chosen.
        if (p.PriceFirstAdd > 0 && p.variazioni.size() > 0) {
            strDescription += " <br/><small>(extra di " + Utility.getPriceFormat(p.PriceFirstAdd) + " per la selezione di aggiunte)</small>";
        }
        // Weighed dishes get an asterisked notice; calcolaPrezzo adds the matching asterisk to the
        // price.
        if (p.RichiedePesata.equals("1")) {
            strDescription += "<br/>*" + Utility.mem().getLbl("RICHIEDEPESATA");
        }
        custom.setFontText((TextView) findViewById(R.id.lblDescr), false, 18);
        description.setText(Html.fromHtml(strDescription));
        // Refreshes price and quantity, since variations may have changed while another screen was
        // on top.
        calcolaPrezzo();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {
            getMenuInflater().inflate(R.menu.menukiosk, menu);
            Log.i("GINGU", "SONO IN CREATE");
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The close item simply finishes the screen; the dish is not added to the order.
            case R.id.item_chiudi:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sizes the cover to half the screen width and the screen height less 60 px, e.g. 960 by 1020
     * on a 1920 by 1080 landscape display.
     */
    private void sistemaVistaKiosk() {
        ImageView imgCover = (ImageView) findViewById(R.id.imgCoverSez);
        ViewGroup.LayoutParams params = imgCover.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        params.width = size.x / 2;
        params.height = size.y - 60;
        imgCover.setLayoutParams(params);

    }

    /**
     * Kiosk cover sizing: full screen width and half the height less 100 px, so a 1080 by 1920
     * portrait screen gives a 1080 by 860 cover.
     */
    private void sistemaVistaKioskAxon() {


        // La freccia per tornare indietro non è presente in tutti i layout
        ImageView imgTornaFreccia = (ImageView) findViewById(R.id.imgTornaFreccia);
        // The arrow only needs a handler where the layout has one; tapping it closes without
        // adding.
        if (imgTornaFreccia != null) {
            imgTornaFreccia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
        }


        ImageView imgCover = (ImageView) findViewById(R.id.imgCoverSez);
        ViewGroup.LayoutParams params = imgCover.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        params.width = size.x;
        params.height = (size.y / 2) - 100;
        imgCover.setLayoutParams(params);

        Custom custom = new Custom();
        // Lets the per-build Custom class restyle the cover after it has been resized.
        custom.customCoverDetail(imgCover);
    }

    /**
     * Styles the screen, fills the static labels, wires the quantity and ingredient buttons,
     * starts the ingredient fetch and shows the first price.
     */
    private void initView() {
        // Must run first: it sets dimBox and the colours that the tiles and buttons built later
        // depend on.
        customizzami();

        Button btt = (Button) findViewById(R.id.bttModificaIngredienti);
        ImageView imgCover = (ImageView) findViewById(R.id.imgCoverSez);


        // Relative image names are appended to baseURLimage, while a value containing "http" is
        // used as a full URL.
        if (!p.img.equals("")) {
            String urlCover = Utility.mem().baseURLimage + p.img;
            if (p.img.contains("http")) {
                urlCover = p.img;
            }
            Picasso.get().load(urlCover).into(imgCover);

        } else {
            // Without an image the cover shrinks to 200 px and is hidden, leaving a gap instead of
            // an empty frame.
            ViewGroup.LayoutParams params = imgCover.getLayoutParams();
            ViewGroup.LayoutParams paramsBtt = btt.getLayoutParams();
            params.height = 200;
            imgCover.setVisibility(View.INVISIBLE);
            imgCover.setLayoutParams(params);
        }
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(p.value);

        // Plain text for now; onResume replaces it with the formatted HTML description.
        TextView lblDescr = (TextView) findViewById(R.id.lblDescr);
        if (p.summary.equals("")) {
            lblDescr.setText(p.subtitle);
        } else {
            lblDescr.setText(p.summary);

        }


        // Dishes with feb "B" show the whole image uncropped and have no edit-ingredients button;
        // all others crop to fill.
        if (p.feb.equals("B")) {
            imgCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            btt.setVisibility(View.INVISIBLE);
        } else {
            imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);


        }
        TextView txtQuant = (TextView) findViewById(R.id.txtQuant);
        // Starts at the minimum orderable amount; calcolaPrezzo later shows p.quantita once it is
        // non-zero.
        txtQuant.setText("" + p.MinOrdinabile);
        // Only BUSINESS orders let the customer type a quantity by tapping the quantity label.
        if (Utility.mem().currentOrderType.equals("BUSINESS")) {
            txtQuant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Custom custom = new Custom();
                    LinearLayout layout = new LinearLayout(PietanzaDetailActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    final EditText edt = new EditText(PietanzaDetailActivity.this);

                    edt.setHint("Q.tà?");
                    layout.addView(edt);
                    int colorTab = Color.parseColor(Utility.mem().ColorBgBtn);
                    // The negative action carries the IMPOSTA label and applies the value, while
                    // the positive action carries ANNULLA and only closes the dialog.
                    new MaterialStyledDialog.Builder(PietanzaDetailActivity.this)
                            .setTitle(custom.getCustomFont(Utility.mem().getLbl("Scegli il formato e inserisci la quantità"), true))
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .setHeaderColorInt(colorTab)
                            .setCustomView(layout, 20, 10, 20, 10)
                            .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("IMPOSTA"), true))
                            .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("ANNULLA"), true))

                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {


                                    String descr = "";


                                    try {
                                        descr = edt.getText().toString();
                                    } catch (Exception e) {
                                        Log.i("GINGU", "FACEBOOK: " + e.getMessage());

                                        return;
                                    }

                                    try {
                                        // Non-numeric input throws here and is ignored by the
                                        // empty catch, so the quantity is left unchanged.
                                        int qtaInserita = Integer.parseInt(descr);

                                        // The accepted range is inclusive: with MinOrdinabile 2
                                        // and MaxOrdinabile 10, both 2 and 10 are accepted and 11
                                        // shows the error with [MIN] and [MAX] filled in.
                                        if (qtaInserita < p.MinOrdinabile || qtaInserita > p.MaxOrdinabile) {

                                            Utility.mem().showError(Utility.mem().getLbl("MSGERRQUANTITABUSINESS").replace("[MIN]", "" + p.MinOrdinabile).replace("[MAX]", "" + p.MaxOrdinabile), PietanzaDetailActivity.this);
                                            FullScreencall();
                                            return;

                                        }
                                        p.quantita = qtaInserita;
                                        txtQuant.setText("" + qtaInserita);
                                    } catch (Exception se) {

                                    }


                                }
                            }).show();
                }
            });
        }

        Button bttMinus2 = (Button) findViewById(R.id.bttMinus2);
        // Lowers the quantity by one step but never below the minimum once reached; with minimum
        // 1, step 2 and quantity 5, taps give 3, then 1, then stay at 1.
        bttMinus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TextView txtQuant = (TextView) findViewById(R.id.txtQuant);
                    int qta = p.quantita;
                    if (p.quantita <= p.MinOrdinabile) {
                        qta = p.MinOrdinabile;
                    } else {
                        qta -= p.UnitMisStep;
                    }

                    p.quantita = qta;
                    calcolaPrezzo();
                } catch (Exception e) {
                    Log.i("GINGU", "QUANT ERROR");
                }

            }
        });

        Button bttMins = (Button) findViewById(R.id.bttMinus);
        // Despite its id, this button raises the quantity; a quantity of 0 first becomes the
        // minimum and then one step is added, so minimum 1 and step 1 give 2 on the first tap.
        bttMins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.i("GINGU", "CIOOOO");
                    TextView txtQuant = (TextView) findViewById(R.id.txtQuant);
                    int qta = p.quantita;
                    if (qta == 0) {
                        qta = p.MinOrdinabile;
                    }


                    // The cap only applies once the quantity has reached MaxOrdinabile; with max
                    // 10 and step 1, 9 becomes 10 and further taps stay at 10.
                    if (qta >= p.MaxOrdinabile) {
                        qta = p.MaxOrdinabile;
                    } else {
                        qta += p.UnitMisStep;
                    }


                    p.quantita = qta;
                    Log.i("GINGU", "" + qta);
                    calcolaPrezzo();
                } catch (Exception e) {
                    Log.i("GINGU", "QUANT ERROR");
                }

            }
        });

        Button btnR = (Button) findViewById(R.id.bttModificaIngredienti);
        btnR.setText(Utility.mem().getLbl("MODIFICAINGREDIENTI"));
        btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ModificaIngredientiActivity.class);
                // Refreshes the shared pda reference before opening the ingredient editor, which
                // works on this same screen and dish.
                Utility.mem().pda = PietanzaDetailActivity.this;
                startActivity(intent);
            }
        });
        // Hidden until the ingredient response shows there is something to edit;
        // checkIfHasIngredientiRes may make it visible again.
        btt.setVisibility(View.INVISIBLE);
        checkIfHasIngredienti();
        if (!p.pop.equals("")) {

            TextView txtPop = (TextView) findViewById(R.id.txtPop);
            txtPop.setText(p.pop);
        }
        // Price must be shown before the ingredient response arrives, since that response is
        // asynchronous.
        calcolaPrezzo();
        initAddToOrder();
        if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            // Kiosk dishes without their own image use the shop logo, fitted on a white
            // background.
            if (p.img.equals("")) {

                Picasso.get().load(Utility.mem().baseURLimage + Utility.mem().logoUrl).into(imgCover);
                imgCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgCover.setBackgroundColor(Color.WHITE);
            }
        }

    }

    /**
     * Handles a getIngredienti response from either the cache or the network, deciding button
     * visibility before filling the ingredient list.
     */
    private void checkIfHasIngredientiRes(String resp) {
        Log.i("GINGU", "RESULT ING:" + resp + Utility.mem().urlService);
        try {
            JSONArray json = new JSONArray(resp);
            Button btt = (Button) findViewById(R.id.bttModificaIngredienti);
            // In kiosk mode ingredients are edited through the tile grid, so the button stays
            // hidden even when ingredients exist.
            if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {

                btt.setVisibility(View.INVISIBLE);
            } else {

                if (json.length() > 0) {
                    btt.setVisibility(View.VISIBLE);
                }
            }
            // Runs only when the response parsed as a JSON array above; a parse failure leaves the
            // previous ingredient list untouched.
            fillIngredienti(resp);
        } catch (Exception e) {
            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

        }
    }

    /**
     * Gets the dish's ingredients, from the local cache when possible, otherwise through a POST to
     * the service.
     */
    private void checkIfHasIngredienti() {
        // The cache key is made of the action, dish code, empty type, language and location, the
        // same values sent in the request, so another language or location never reuses a cached
        // list.
        String[] arrKeyCache = {"getIngredienti", p.code, "", Utility.mem().lang, Utility.mem().location};

        String ifCache = SYFCache.getIfCache(arrKeyCache);
        // A cached empty array is treated as a miss, so dishes without ingredients are fetched
        // again every time.
        if (!ifCache.equals("") && !ifCache.equals("[]")) {
            checkIfHasIngredientiRes(ifCache);
            return;
        }
        // Without connectivity a message is shown, but the request below is still sent.
        if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        // Uses the default HTTP and HTTPS ports 80 and 443.
        AsyncHttpClient ahc = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();

        params.add("IDResource", p.code);
        params.add("Type", "");
        params.add("IDLang", Utility.mem().lang);
        Random random = new Random();
        ahc.post(Utility.mem().urlService + "?action=getIngredienti&IDLocation=" + Utility.mem().location, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                checkIfHasIngredientiRes(responseString);
                // Responses are stored only when the KIOSKCACHE module is enabled, so without it
                // every visit goes to the network.
                if (CityGram.getModulo("KIOSKCACHE")) {
                    SYFCache.saveCache(arrKeyCache, responseString);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Replaces the ingredient list with the parsed response, then builds the kiosk grid.
     */
    private void fillIngredienti(String resp) {
        ingredienti.clear();

        try {
            JSONArray jsonArray = new JSONArray(resp);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is parsed on its own, so one malformed entry is skipped without
                // dropping the rest.
                try {
                    Ingrediente ingrediente = new Ingrediente();
                    ingrediente.loadData(jsonArray, i);
                    ingredienti.add(ingrediente);
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

                }
            }

            if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {
                loadElementi();
            }

        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }

    }

    /**
     * Builds the kiosk tile grid: a bold header row for each ingredient type, then rows of up to
     * numeroColonne tiles, each with its own tap handler.
     */
    private void loadElementi() {
        Log.i("GINGU", "LOOD ELEMENTI");
        Custom custom = new Custom();

        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        int height = m.heightPixels;
        int width = m.widthPixels;


        TableLayout tl = (TableLayout) findViewById(R.id.tableLayout);
        sezioni.clear();
        TableRow tr = new TableRow(PietanzaDetailActivity.this);
        int counter = 0;
        String currentSez = "";
        // The list is expected to be grouped by IDTipoIngrediente; if a type appears again after
        // another one, it gets a second header and a second Sezione.
        for (int i = 0; i < ingredienti.size(); i++) {
            // Nuova riga a ogni riga piena o a ogni cambio di tipo ingrediente
            if (counter % numeroColonne == 0 || !currentSez.equals(ingredienti.get(i).IDTipoIngrediente)) {
                // The pending row is added only after the first item, so the table never starts
                // with an empty row; the header added below therefore lands after the previous row
                // and before its own tiles.
                if (i != 0) {
                    tl.addView(tr);
                }

                tr = new TableRow(PietanzaDetailActivity.this);
                // Resetting the counter makes each type start on a fresh row; with 5 columns, 7
                // ingredients of one type give rows of 5 and 2 tiles.
                counter = 0;

            }

            if (!currentSez.equals(ingredienti.get(i).IDTipoIngrediente)) {
                Sezione sezione = new Sezione();
                sezione.id = ingredienti.get(i).IDTipoIngrediente;
                sezione.title = ingredienti.get(i).TipoIngrediente;
                // The section's minimum choices come from its first ingredient, as do the counts
                // shown in the header.
                sezione.numMinScelte = ingredienti.get(i).numMinScelta;
                sezioni.add(sezione);
                currentSez = ingredienti.get(i).IDTipoIngrediente;
                TableRow trHeader = new TableRow(PietanzaDetailActivity.this);
                TextView label = new TextView(PietanzaDetailActivity.this);
                label.setTextColor(Color.parseColor("#000000"));
                label.setTextSize(20);
                String ing = "<b>" + ingredienti.get(i).TipoIngrediente.toUpperCase() + "</b>";
                if (ingredienti.get(i).numMinScelta > 0) {
                    ing += "<br/><small>" + ingredienti.get(i).numMinScelta + " " + Utility.mem().getLbl("NUMSCELTEOBBLIGATORIE") + "</small>";
                }
                if (ingredienti.get(i).numMaxScelta > 0) {
                    ing += "<br/><small>" + ingredienti.get(i).numMaxScelta + " " + Utility.mem().getLbl("NUMSCELTEMASSIME") + "</small>";
                }
                label.setText(Html.fromHtml(ing));
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                // The header label spans three columns.
                params.span = 3;
                params.setMargins(30, 60, 20, 0);
                label.setLayoutParams(params);

                trHeader.addView(label);
                tl.addView(trHeader);
            }


            final LayoutInflater inflater = LayoutInflater.from(PietanzaDetailActivity.this);
            final Ingrediente ing = ingredienti.get(i);
            ConstraintLayout vSection = (ConstraintLayout) inflater.inflate(R.layout.layout_ingr_element_detail_kiosk, null, false);
            CardView cw = vSection.findViewById(R.id.cardImage);
            cw.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
            // Sizes, labels and marks the tile, showing base ingredients as already selected.
            customItem(vSection, ing);
            if (ing.numMaxScelta == 1 || ing.prezzo == 0) {
                View boxContainer = vSection.findViewById(R.id.boxContainer);
                CardView cardImage = (CardView) vSection.findViewById(R.id.cardImage);

            }

            // A tap toggles a base ingredient between kept and removed, toggles single-choice or
            // free extras on and off, and adds another copy of a paid multi-choice extra.
            vSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInAnimation) {
                        return;
                    }

                    // Base ingredients start selected; if already in ingDaTogliere the tap puts
                    // them back, otherwise it removes them.
                    if (ing.diBase) {
                        for (int k = 0; k < p.ingDaTogliere.size(); k++) {
                            if (p.ingDaTogliere.get(k).id.equals(ing.id)) {

                                p.ingDaTogliere.remove(k);
                                calcolaPrezzo();
                                View boxContainer = vSection.findViewById(R.id.boxContainer);
                                boxContainer.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow_selected));
                                CardView cardImage = (CardView) vSection.findViewById(R.id.cardImage);
                                cardImage.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();


                                // A 5 dp inset on the card is the selected look, shared with
                                // attivalo and customItem.
                                params.leftMargin = Utility.getDp(5, PietanzaDetailActivity.this);
                                params.topMargin = Utility.getDp(5, PietanzaDetailActivity.this);
                                params.rightMargin = Utility.getDp(5, PietanzaDetailActivity.this);
                                cardImage.setLayoutParams(params);
                                return;
                            }
                        }
                        View boxContainer = vSection.findViewById(R.id.boxContainer);
                        boxContainer.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
                        CardView cardImage = (CardView) v.findViewById(R.id.cardImage);
                        cardImage.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
                        // Zero margins give the unselected look, shared with disattivalo.
                        params.leftMargin = Utility.getDp(0, PietanzaDetailActivity.this);
                        params.topMargin = Utility.getDp(0, PietanzaDetailActivity.this);
                        params.rightMargin = Utility.getDp(0, PietanzaDetailActivity.this);
                        cardImage.setLayoutParams(params);

                        p.ingDaTogliere.add(ing);
                        calcolaPrezzo();
                        return;

                    }

                    // Tag "100" marks a tile that a previous tap switched on, so this tap removes
                    // its first matching variation and switches it off.
                    if (v.getTag() != null && v.getTag().equals("100")) {

                        for (int k = 0; k < p.variazioni.size(); k++) {
                            if (p.variazioni.get(k).id.equals(ing.id)) {


                                v.setTag("");
                                p.variazioni.remove(k);
                                disattivalo(v, ing);


                                calcolaPrezzo();
                                return;
                            }
                        }
                    } else {
                        // Only single-choice or free extras are tagged; paid multi-choice extras
                        // never carry the tag, so each tap on them goes to selezionaIngrediente
                        // and adds one more copy.
                        if (ing.numMaxScelta == 1 || ing.prezzo == 0) {
                            v.setTag("100");
                        }

                        clonaEsposta(ing, v);

                    }
                    calcolaPrezzo();
                }
            });


            tr.addView(vSection);
            counter++;


        }
        tl.addView(tr);


    }


    /**
     * Thin wrapper that forwards to selezionaIngrediente and discards its result.
     */
    private void clonaEsposta(Ingrediente ing, View v) {
        selezionaIngrediente(ing, v);

    }

    /**
     * Adds an extra to p.variazioni and marks the tile, or refuses when the limits are reached;
     * returns false only on refusal.
     */
    private boolean selezionaIngrediente(Ingrediente ing, View v) {
        Log.i("GINGU ", "" + p.NumVarAmmesse);
        Log.i("GINGU", "" + p.getVariazioniCount());
        // With Java precedence this is the negation of (NumVarAmmesse <= current variation count
        // and paid and not exclusive) or (numMaxScelta not -1); so the branch runs only for extras
        // without a per-section limit that are free, exclusive or still under the dish-wide
        // allowance.
        if (!(p.NumVarAmmesse <= p.getVariazioniCount() && ing.prezzo != 0 && !ing.isEsclusive || ing.numMaxScelta != -1)) {
            if (ing.diBase) {
                Ingrediente ingTemp = p.getVariazioneIngDaTogliere(ing.id);
                if (ingTemp != null) {
                    p.ingDaTogliere.remove(ingTemp);
                    disattivalo(v, ingTemp);

                }
            } else {
                p.variazioni.add(ing);
                attivalo(v, ing);
            }
        } else {


            // Extras with a per-section limit are accepted while fewer are chosen in their
            // section, e.g. numMaxScelta 2 with one chosen; otherwise, as when a paid extra meets
            // NumVarAmmesse 3 with 3 already chosen, the error is shown.
            if (ing.numMaxScelta != -1 && ing.numMaxScelta > p.getVariazioniBySezioneCount(ing.IDTipoIngrediente)) {


                if (ing.diBase) {
                    Ingrediente ingTemp = p.getVariazioneIngDaTogliere(ing.id);
                    if (ingTemp != null) {
                        p.ingDaTogliere.remove(ingTemp);
                        disattivalo(v, ingTemp);

                    }
                } else {
                    p.variazioni.add(ing);
                    attivalo(v, ing);
                }
            } else {
                // Clears the tag set by the tap handler so the refused tile does not count as
                // switched on.
                v.setTag("");
                DisplayMetrics m = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(m);
                int height = m.heightPixels;
                int width = m.widthPixels;

                Custom custom = new Custom();
                this.isInAnimation = false;
                ConstraintLayout container = (ConstraintLayout) findViewById(R.id.mainParent);

                // The message shows the dish-wide allowance in [NUMAGGIUNTE], even when the limit
                // that was hit is the per-section one.
                Utility.showMsg(this, Utility.mem().getLbl("ERRMAXVARIAZIONIRAGGIUNTO").replace("[NUMAGGIUNTE]", p.NumVarAmmesse + ""));
                FullScreencall();

                return false;

            }


        }


        return true;
    }

    /**
     * Gives the tile the selected look and, for paid extras that can be chosen more than once,
     * shows a copy counter with a minus control.
     */
    private void attivalo(View container, Ingrediente ing) {
        View boxContainer = container.findViewById(R.id.boxContainer);
        boxContainer.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow_selected));
        CardView cardImage = (CardView) container.findViewById(R.id.cardImage);
        cardImage.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
        params.leftMargin = Utility.getDp(5, this);
        params.topMargin = Utility.getDp(5, this);
        params.rightMargin = Utility.getDp(5, this);
        cardImage.setLayoutParams(params);


        TextView txtMeno = (TextView) container.findViewById(R.id.txtMENO);
        TextView txtQuantity = (TextView) container.findViewById(R.id.txtQuantity);
        TextView txtPIU = (TextView) container.findViewById(R.id.txtPIU);

        // Il contatore serve solo per gli ingredienti a pagamento selezionabili più volte
        if (ing.numMaxScelta == 1 || ing.prezzo <= 0) {
            return;
        }

        txtQuantity.setAlpha(1);
        txtMeno.setAlpha(1);
        container.findViewById(R.id.txtPIU).setAlpha(1);
        int qta = 0;
        // The counter shows how many copies of this ingredient id are in p.variazioni, e.g. 2
        // after two taps on the same tile.
        for (int k = 0; k < p.variazioni.size(); k++) {
            if (p.variazioni.get(k).id.equals(ing.id)) {
                qta++;
            }
        }
        txtQuantity.setText("" + qta);
        // Each minus tap removes one copy, recalculates the price and recounts; at 0 the tile
        // returns to the unselected look.
        txtMeno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int k = 0; k < p.variazioni.size(); k++) {
                    if (p.variazioni.get(k).id.equals(ing.id)) {


                        container.setTag("");
                        p.variazioni.remove(k);


                        calcolaPrezzo();
                        int qta = 0;
                        for (int k2 = 0; k2 < p.variazioni.size(); k2++) {
                            if (p.variazioni.get(k2).id.equals(ing.id)) {
                                qta++;
                            }
                        }
                        txtQuantity.setText("" + qta);
                        if (qta == 0) {
                            disattivalo(container, ing);
                        }
                        return;
                    }
                }

            }
        });


    }

    /**
     * Returns a tile to the unselected look and hides its counter; the caller updates the dish's
     * lists.
     */
    private void disattivalo(View container, Ingrediente ing) {
        View boxContainer = container.findViewById(R.id.boxContainer);
        Log.i("GINGU", "PROVA DISATTIVAZIONE");
        // A view without a box container has nothing to restyle, so the call ends here.
        if (boxContainer == null) {
            Log.i("GINGU", "DISATTIVO MA é NULLO");
            return;
        }

        boxContainer.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
        CardView cardImage = (CardView) container.findViewById(R.id.cardImage);

        cardImage.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
        params.leftMargin = Utility.getDp(0, this);
        params.topMargin = Utility.getDp(0, this);
        params.rightMargin = Utility.getDp(0, this);
        cardImage.setLayoutParams(params);
        TextView txtQuantity = (TextView) container.findViewById(R.id.txtQuantity);
        if (txtQuantity != null) {
            txtQuantity.setAlpha(0);
            container.findViewById(R.id.txtMENO).setAlpha(0);
            container.findViewById(R.id.txtPIU).setAlpha(0);
            ((TextView) container.findViewById(R.id.txtMENO)).setOnClickListener(null);
        }
    }

    /**
     * Lays out one ingredient tile: width from dimBox, name with optional price, image sizing,
     * build-specific margins and the initial look for base ingredients.
     */
    private void customItem(ConstraintLayout vSection, Ingrediente ing) {
        Custom custom = new Custom();
        View boxContainer = vSection.findViewById(R.id.boxContainer);
        ViewGroup.LayoutParams params = boxContainer.getLayoutParams();
        vSection.setPadding(Utility.getDp(10, this), 0, 0, 0);
        int dimSx = dimBox;
        params.width = dimSx;

        TextView txtNomeSec = (TextView) vSection.findViewById(R.id.txtNomeSec);
        // Paid ingredients show their price on a second line, e.g. "Bacon" at 1.50 becomes the
        // name, a newline and "+" with the formatted price.
        if (ing.prezzo > 0) {

            // The placeholder #TOGLI# in the name is replaced by its localized label.
            txtNomeSec.setText(ing.nome.replace("#TOGLI#", Utility.mem().getLbl("#TOGLI#")) + "\n+" + Utility.getPriceFormat(ing.prezzo));
        } else {
            txtNomeSec.setText(ing.nome.replace("#TOGLI#", Utility.mem().getLbl("#TOGLI#")));
        }
        txtNomeSec.setTextSize(14);

        TextView txtQuantity = (TextView) vSection.findViewById(R.id.txtQuantity);
        if (txtQuantity != null) {


            txtQuantity.setTextSize(14);
        }


        ImageView imgCover = (ImageView) vSection.findViewById(R.id.imgCover);
        // Tiles without an image keep the name near the top; tiles with an image load it without
        // using Glide's memory cache and push the name below it.
        if (ing.img.trim().equals("")) {
            ConstraintLayout.LayoutParams paramsImg = (ConstraintLayout.LayoutParams) txtNomeSec.getLayoutParams();
            paramsImg.setMargins(0, 30, 0, 0);
            txtNomeSec.setLayoutParams(paramsImg);
            txtNomeSec.setTextSize(18);
            View cw = vSection.findViewById(R.id.cardImage);
            ViewGroup.LayoutParams paramsCW = cw.getLayoutParams();

        } else {
            Log.i("GINGU", "MOSTRO:" + Utility.mem().baseURLimage + ing.img);
            Glide.with(this).load(Utility.mem().baseURLimage + ing.img).skipMemoryCache(true).into(imgCover);


            ViewGroup.LayoutParams params1 = imgCover.getLayoutParams();
            // Copies the layout width into the height, which gives a square image when the width
            // is a fixed size.
            params1.height = params1.width;

            imgCover.setLayoutParams(params1);
            imgCover.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams paramsImg = (ConstraintLayout.LayoutParams) txtNomeSec.getLayoutParams();
            paramsImg.setMargins(0, 150, 0, 0);

            txtNomeSec.setLayoutParams(paramsImg);

            txtNomeSec.setTextSize(18);
            View cw = vSection.findViewById(R.id.cardImage);
            ViewGroup.LayoutParams paramsCW = cw.getLayoutParams();
            paramsCW.height = 200;
            vSection.findViewById(R.id.cardImage).setLayoutParams(paramsCW);
            View boxC = vSection.findViewById(R.id.boxContainer);
            params.height = 300;

            vSection.findViewById(R.id.boxContainer).setLayoutParams(boxC.getLayoutParams());
            ConstraintLayout.LayoutParams paramsB1 = (ConstraintLayout.LayoutParams) txtNomeSec.getLayoutParams();
            // This 210 px top margin is the one that finally applies to the name on image tiles.
            paramsB1.setMargins(0, 210, 0, 0);
            txtNomeSec.setLayoutParams(paramsB1);
        }
        boxContainer.setLayoutParams(params);
        int maxChoice = ing.numMaxScelta;
        // CASHMATIC kiosks add 10 px of side spacing to the minus and plus controls.
        if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("CASHMATIC")) {
            try {
                TextView txtMeno = (TextView) vSection.findViewById(R.id.txtMENO);
                if (txtMeno != null) {
                    ConstraintLayout.LayoutParams paramsMeno = (ConstraintLayout.LayoutParams) txtMeno.getLayoutParams();
                    paramsMeno.setMarginStart(10);


                    txtMeno.setLayoutParams(paramsMeno);
                }
                TextView txtPiu = (TextView) vSection.findViewById(R.id.txtPIU);
                if (txtPiu != null) {
                    ConstraintLayout.LayoutParams paramsPiu = (ConstraintLayout.LayoutParams) txtPiu.getLayoutParams();
                    paramsPiu.setMarginEnd(10);
                    txtPiu.setLayoutParams(paramsPiu);

                }
            } catch (Exception e) {
                Log.i("GINGU", "ERRORE CUSTOM:" + e.getMessage());
            }


        }

        // Base ingredients start in the selected look because the dish already contains them.
        if (ing.diBase) {
            View boxContainer1 = vSection.findViewById(R.id.boxContainer);
            boxContainer1.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow_selected));
            CardView cardImage = (CardView) vSection.findViewById(R.id.cardImage);
            cardImage.setBackground(getResources().getDrawable(R.drawable.layout_bg_white_ph_smallbtt_shadow));
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
            params1.leftMargin = Utility.getDp(5, this);
            params1.topMargin = Utility.getDp(5, this);
            params1.rightMargin = Utility.getDp(5, this);
            cardImage.setLayoutParams(params1);
        }

    }


    /**
     * Wires the add button, which validates the choices, then appends the dish to the order and
     * closes.
     */
    private void initAddToOrder() {

        Button bttAddToOrder = (Button) findViewById(R.id.bttAddToOrder);

        bttAddToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the distinct ingredient types so each section's minimum is checked
                // once.
                Set<String> listaSezIng = new HashSet(ingredienti.stream().map(ingr -> ingr.IDTipoIngrediente).collect(Collectors.toList()));

                List<String> listaSezIngCorrette = new ArrayList<>(listaSezIng);
                for (int i = 0; i < listaSezIngCorrette.size(); i++) {

                    String currentKey = listaSezIngCorrette.get(i);
                    List<Ingrediente> ingredieList = ingredienti.stream().filter(ingr -> ingr.IDTipoIngrediente.equals(currentKey)).collect(Collectors.toList());
                    // Each key comes from ingredienti, so the filtered list has at least one
                    // element and its first item carries the section's minimum and name.
                    Ingrediente ingFirst = ingredieList.get(0);
                    List<Ingrediente> ingScelti = p.variazioni.stream().filter(ingr -> ingr.IDTipoIngrediente.equals(currentKey)).collect(Collectors.toList());
                    // Only chosen extras count toward the minimum, not kept base ingredients; a
                    // section requiring 2 with 1 chosen shows the message with [NUM] 2 and [TIPO]
                    // set to the type name.
                    if (ingFirst.numMinScelta > ingScelti.size()) {
                        Utility.mem().showMSG(Utility.mem().getLbl("OPS"), Utility.mem().getLbl(Utility.mem().getLbl("SCELTEOBBLIGATORIETIPI")).replace("[NUM]", "" + ingFirst.numMinScelta).replace("[TIPO]", ingFirst.TipoIngrediente), PietanzaDetailActivity.this);
                        FullScreencall();
                        return;
                    }

                }

                // A quantity never set, or below the minimum, is raised to the minimum before
                // adding.
                if (p.quantita <= p.MinOrdinabile) {
                    p.quantita = p.MinOrdinabile;
                }
                Log.i("GINGU", "ADD TO ORDER:" + p.NumVarObbligatorie);
                // Too few variations or openType "V" need attention: kiosks show a message only
                // for too few variations, while other builds open the ingredient editor and leave
                // the dish out of the order.
                if (p.NumVarObbligatorie > p.getVariazioniCount() || p.openType.equals("V")) {
                    if (getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
                        if (p.NumVarObbligatorie > p.getVariazioniCount()) {
                            Utility.mem().showMSG(Utility.mem().getLbl("OPS"), Utility.mem().getLbl("SCELTEOBBLIGATORIE"), PietanzaDetailActivity.this);
                            FullScreencall();
                            return;

                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ModificaIngredientiActivity.class);
                        startActivity(intent);
                        return;

                    }


                }
                // The same Pietanza object is added, so later edits to p would also change the
                // order entry.
                Utility.mem().ordine.pietanze.add(p);
                Bundle params = new Bundle();

                params.putString("currency", "€");
                params.putString("item_category", p.feb);
                params.putString("item_id", p.code);
                params.putString("item_location_id", Utility.mem().location);
                params.putString("item_name", p.value);
                params.putDouble("price", p.getTotalPrice());
                params.putLong("quantity", p.quantita);
                // The analytics value field carries the number of chosen extras, not an amount of
                // money.
                params.putDouble("value", p.variazioni.size());

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
                // Finishing returns to the previous screen once the dish is in the order.
                finish();


            }
        });
    }

    /**
     * Applies the build's colours and fonts, sets the add button label, and computes dimBox from
     * the screen width.
     */
    private void customizzami() {
        // Colouring the status bar needs API 21 or later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

// let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        } catch (Exception e) {
            Log.i("GINGU", "ActionBar non presente");
        }

        ((Button) findViewById(R.id.bttModificaIngredienti)).setTextColor(Color.parseColor(Utility.mem().ColorBg));
        ((Button) findViewById(R.id.bttModificaIngredienti)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        ((Button) findViewById(R.id.bttAddToOrder)).setTextColor(Color.parseColor(Utility.mem().ColorBg));
        ((Button) findViewById(R.id.bttAddToOrder)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.txtTitle)).setTextColor(Color.parseColor(Utility.mem().ColorText));
        ((TextView) findViewById(R.id.lblDescr)).setTextColor(Color.parseColor(Utility.mem().ColorText));
        ((TextView) findViewById(R.id.txtPrice)).setTextColor(Color.parseColor(Utility.mem().ColorPrice));

        // An empty menu type, any type containing APP, DRIVETAKEAWAY or the LIDO and BUSINESS
        // modules label the button as adding to the order; other menu types use AGGIUNGIAPPUNTI.
        if (Utility.mem().currentTipoMenu.equals("") || Utility.mem().currentTipoMenu.contains("APP") || Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY") || CityGram.getModulo("LIDO") || CityGram.getModulo("BUSINESS")) {
            ((Button) findViewById(R.id.bttAddToOrder)).setText(Utility.mem().getLbl("AGGIUNGIORDINE"));

        } else {
            ((Button) findViewById(R.id.bttAddToOrder)).setText(Utility.mem().getLbl("AGGIUNGIAPPUNTI"));
        }
        if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("CASHMATIC")) {
            numeroColonne = 5;
        }
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        int height = m.heightPixels;
        int width = m.widthPixels;

        // Each tile is one column's share of the width less 30 px, so 1080 px with 5 columns gives
        // 186 px.
        dimBox = width / numeroColonne - 30;
        Custom custom = new Custom();
        custom.setFontText((TextView) findViewById(R.id.txtTitle), true, 26);
        custom.setFontText((TextView) findViewById(R.id.txtPrice), false, 22);
        custom.setFontText((TextView) findViewById(R.id.txtPop), false, 22);
        ((TextView) findViewById(R.id.txtPop)).setTextColor(Utility.mem().ma.getResources().getColor(R.color.pop));
        custom.setFontButton((Button) findViewById(R.id.bttAddToOrder), true, 22, true);
        custom.setFontButton((Button) findViewById(R.id.bttModificaIngredienti), true, 16, true);
        // Builds configured for fullscreen detail hide the action bar when there is one.
        if (custom.isDetailFullscreen()) {
            try {
                getSupportActionBar().hide();

            } catch (Exception e) {
                Log.i("GINGU", "ActionBar non presente");
            }

        }
        ImageView imgCover = (ImageView) findViewById(R.id.imgCoverSez);

        custom.customCoverDetail(imgCover);


    }

    /**
     * Puts kiosk builds in full screen, and is called again after each message or dialog in this
     * class.
     */
    public void FullScreencall() {
        if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            // API 12 to 18 receive View.GONE as the UI flags, while API 19 and later get sticky
            // immersive mode with the navigation bar hidden.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {

                getWindow().getDecorView().setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) { //Kitkat

                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Refreshes the quantity and price labels from p; called after every change to quantity,
     * variations or removals.
     */
    private void calcolaPrezzo() {
        TextView txtPrice = (TextView) findViewById(R.id.txtPrice);
        TextView txtQuant = (TextView) findViewById(R.id.txtQuant);
        // A zero quantity is displayed as the minimum, but p.quantita itself stays 0 until a
        // button or the add action sets it.
        if (p.quantita == 0) {
            int quantita = p.MinOrdinabile;
            txtQuant.setText("" + p.MinOrdinabile);
        } else {
            txtQuant.setText("" + p.quantita);

        }
        if (p.UnitMisQta.equals("N")) {
            // The NFORMAT suffix is added only when the label has a value other than empty or its
            // own key.
            if (Utility.mem().getLbl("NFORMAT").equals("") || Utility.mem().getLbl("NFORMAT").equals("NFORMAT")) {
                txtPrice.setText(Utility.getPriceFormat(p.getTotalPrice()));
            } else {
                txtPrice.setText(Utility.getPriceFormat(p.getTotalPrice()) + Utility.mem().getLbl("NFORMAT"));
            }

        } else {
            // Other quantity units are shown before the price, as the unit followed by a comma and
            // the formatted total.
            txtPrice.setText(p.UnitMisQta + ", " + Utility.getPriceFormat(p.getTotalPrice()));
        }
        // With MOLTIPLICATOREINVERSO, items counted in units but priced per kg or gr show an
        // approximate price per package plus the weight per package, replacing the text set above.
        if (CityGram.getModulo("MOLTIPLICATOREINVERSO") && p.UnitMisQta.equals("N") && (p.UnitMisPrezzo.equals("kg") || p.UnitMisPrezzo.equals("gr"))) {

            txtPrice.setText(Html.fromHtml("<big>Colli, " + Utility.getPriceFormat(p.getTotalPrice()) + " c.ca</big><br/><small>(" + p.UnitMisMoltiplica + " " + p.UnitMisPrezzo + " a collo)</small>"));
        }
        // A zero or negative total hides the price instead of showing a free amount.
        if(p.getTotalPrice() <= 0) {
            txtPrice.setVisibility(View.INVISIBLE);
        } else {
            txtPrice.setVisibility(View.VISIBLE);
        }
        // The asterisk links the price to the weighing notice added to the description in
        // onResume.
        if (p.RichiedePesata.equals("1")) {
            txtPrice.setText(txtPrice.getText() + "*");
        }
    }


}
