/*
 * Runs a "discover" screen that lists the venue's feature shortcuts and, from the order-online
 * entry, a chain of calls that ends in the order screen. verificaPrimaEVai fetches the location's
 * settings. checkTipiDiServizioCustom then loads the payment types, from cache or the network, and
 * checkTipiDiServizioResCustom turns them into delivery and takeaway flags. mostraAltriMenu
 * fetches the menu types and preselects an order type, and showDialogSceltaServizio builds the
 * service chooser whose buttons lead through apriMenuTipo, apriMenuConvenzione or
 * apriMenuDigitale. Each step starts inside the previous step's HTTP success callback, so the
 * order is fixed. All choices are written to the shared Utility.mem() object that later screens
 * read.
 */
package com.lanbevo.citypizza.CityPizza;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Aggregatore.SearchAddressActivity;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Coupon.CouponActivity;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.AdminGiftCardActivity;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.Model.TipoMenu;
import com.lanbevo.citypizza.CityPizza.Model.TipoPagamento;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.PrenotaTavolo.PrenotaTavolo;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;

public class ScopriAttivita extends AppCompatActivity {

    /**
     * Progress dialog for the payment-type request; it is created only when that request goes to
     * the network, so every hide() is guarded by a null check for the cached path.
     */
    public ProgressDialog dialogGeneral;

    /**
     * Both come from the launching intent; location is sent as IDLocation when ordering and is
     * read again by mostraAltriMenu for the menu-type request.
     */
    private String locationName;
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scopri_attivita);

        //CARICO PARAMETRI PASSATI
        Intent iIntent = getIntent();
        // getStringExtra returns null when the caller did not put the extra.
        location = iIntent.getStringExtra("location");
        locationName = iIntent.getStringExtra("locationName");

        LinearLayout ll = findViewById(R.id.linearScopri);

        // Rounded orange rectangle drawn behind the header container; the radius is in pixels, not
        // dp.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        gradientDrawable.setColor(Color.parseColor("#ff7f11"));

        gradientDrawable.setCornerRadius(32);
        ll.setBackground(gradientDrawable);

        TextView scopriLbl = findViewById(R.id.scopriLbl);
        // Texts are looked up by key in the loaded label table, so they follow whatever language
        // Utility.mem() currently holds.
        scopriLbl.setText(Utility.mem().getLbl("SCOPRITUTTELEATTIVITA"));
        scopriLbl.setTextSize(36);
        scopriLbl.setTextColor(Color.WHITE);
        scopriLbl.setGravity(Gravity.LEFT);
        scopriLbl.setTypeface(Typeface.DEFAULT_BOLD);
        scopriLbl.setPadding(40,20,0,20);

        ImageView imgOrdinaOnline = findViewById(R.id.imgOrdinaOnline);
        // Image URL is the service base URL, then the folder string resource, then a fixed file
        // name; each shortcut below uses the same pattern with its own file.
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/ordina.png").into(imgOrdinaOnline);

        TextView ordinaOnlineLbl = findViewById(R.id.ordinaOnline);
        ordinaOnlineLbl.setText(Utility.mem().getLbl("ORDINAONLINE"));
        ordinaOnlineLbl.setTextSize(18);
        ordinaOnlineLbl.setPadding(0,5,0,0);
        ordinaOnlineLbl.setTextColor(Color.BLACK);
        ordinaOnlineLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The location goes into the shared object before the request starts, so screens
                // opened at the end of the chain see the same venue.
                Utility.mem().location = location;

                verificaPrimaEVai(location);

            }
        });

        ImageView imgCoupon = findViewById(R.id.imgCouponSA);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/coupon.png").into(imgCoupon);

        TextView couponLbl = findViewById(R.id.couponSA);
        couponLbl.setText(Utility.mem().getLbl("COUPON"));
        couponLbl.setTextSize(18);
        couponLbl.setPadding(0,3,0,0);
        couponLbl.setTextColor(Color.BLACK);
        couponLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iIntent = new Intent(ScopriAttivita.this, CouponActivity.class);
                startActivity(iIntent);

            }
        });

        ImageView imgGiftCard = findViewById(R.id.imgGiftCardSA);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/gift.png").into(imgGiftCard);

        TextView giftCardLbl = findViewById(R.id.giftCardSA);
        giftCardLbl.setText(Utility.mem().getLbl("GIFTCARD"));
        giftCardLbl.setTextSize(18);
        giftCardLbl.setPadding(0,3,0,0);
        giftCardLbl.setTextColor(Color.BLACK);
        giftCardLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                apriAdminGiftCard();

            }
        });

        ImageView imgPrenotaTavolo = findViewById(R.id.imgPrenotaTavoloSA);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/prenota.png").into(imgPrenotaTavolo);

        TextView prenotaLbl = findViewById(R.id.prenotaTavoloSA);
        prenotaLbl.setText(Utility.mem().getLbl("PRENOTATAVOLO"));
        prenotaLbl.setTextSize(18);
        prenotaLbl.setPadding(0,3,0,0);
        prenotaLbl.setTextColor(Color.BLACK);
        prenotaLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //CANCELLO UN PO DI ROBA..
                if (!CityGram.getModulo("MULTIORDINE")) {
                    Utility.mem().ordine = new Ordine();
                }

                Intent iIntent = new Intent(ScopriAttivita.this, PrenotaTavolo.class);
                startActivity(iIntent);

            }
        });

        ImageView dCard = findViewById(R.id.imgPuntiDCard);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/punti.png").into(dCard);

        TextView puntiLbl = findViewById(R.id.puntiDCard);
        puntiLbl.setText(Utility.mem().getLbl("PUNTIDCARD"));
        puntiLbl.setTextSize(18);
        puntiLbl.setPadding(0,3,0,0);
        puntiLbl.setTextColor(Color.BLACK);

        ImageView backLeft = findViewById(R.id.backLeft);

        // This call replaces the 40,20,0,20 padding set earlier, so the header ends with
        // 20,20,0,0.
        scopriLbl.setPadding(20,20,0,0);

        backLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ScopriAttivita.this.finish();

            }
        });

    }

    /**
     * Asks which of two venues to use and stores the chosen fixed location ID in the shared
     * object; only the positive choice also sets locationName.
     */
    private void scegliQualeLocaleAprire() {

        new MaterialStyledDialog.Builder(Utility.mem().ma)
                .setDescription(Utility.mem().getLbl("QUALELOCALEPERPECCATO"))
                .setTitle("")
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderDrawable(R.drawable.peccatodigola)
                .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                .setHeaderColor(R.color.white)
                .setPositiveText("Cesenatico")
                .setNeutralText("Cervia")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // The dialog only writes the shared fields; it starts no request and opens
                        // no screen.
                        Utility.mem().locationName = "Cesenatico";
                        Utility.mem().location = "149";
                        dialog.dismiss();

                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        Utility.mem().location = "195";
                        dialog.dismiss();

                    }
                })
                .show();

    }

    /**
     * First step of the order chain: posts a getLocation action for IDLocation and, for each
     * active location in the reply, loads its configuration and moves on to the payment types.
     */
    private void verificaPrimaEVai(String IDLocation) {

        Log.i("Dbg", "ciao1");

        // The no-connection message is shown, but the method carries on and still sends the
        // request below.
        if (!Utility.hasConnectivity(this, true)) {

            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

        }

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        // Sent as form fields in the POST body, unlike the later calls that put action and IDs in
        // the query string.
        params.add("action", "getLocation");
        params.add("IDLocation", IDLocation);

        Log.i("TRACE", "RECUPERO LOCATION:" + IDLocation);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Log.i("TRACE LOC", "ERROR");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

                Log.i("TRACE LOC", s);

                try {
                    JSONArray jsonRes = new JSONArray(s);

                    // Runs once per array element, so a reply with several active entries would
                    // start the following steps once for each.
                    for (int i = 0; i < jsonRes.length(); i++) {

                        Utility.mem().servizioAttivo = jsonRes.getJSONObject(i).getString("ServizioAttivo");
                        Utility.mem().latRoute = jsonRes.getJSONObject(i).getString("Lat");
                        Utility.mem().lonRoute = jsonRes.getJSONObject(i).getString("Lon");

                        Log.i("dbg son qui", "qui");

                        // Service flag "1" loads labels, delivery points, modules and languages
                        // into CityGram before the next request; any other value shows the
                        // inactive-service error and stops the chain for that entry.
                        if (Utility.mem().servizioAttivo.equals("1")) {
                            Log.i("dbg son qui", "qui3");
                            CityGram clsGram = new CityGram();
                            clsGram.loadLabels(false);
                            clsGram.caricaPuntiDiConsegna(jsonRes.getJSONObject(i).getJSONArray("PuntiConsegna"), jsonRes.getJSONObject(i).getJSONArray("PuntiConsegnaTutti"));
                            clsGram.caricaModuli(jsonRes.getJSONObject(i).getJSONArray("Moduli"));
                            clsGram.caricaLingue(jsonRes.getJSONObject(i).getJSONArray("Lingue"));

                            checkTipiDiServizioCustom(IDLocation);
                            Log.i("dbg son qui2", "qui4");
                        } else {

                            Utility.mem().showError(Utility.mem().getLbl("TESTOINFOHOMENONATTIVO"), Utility.mem().ma);

                        }

                    }
                } catch (Exception err) {
                    // A malformed reply or a missing key is only logged, so the user sees no
                    // dialog and the chain stops here.
                    Log.i("ERRORE loadLocation", err.getMessage());
                }
            }
        });
    }

    /**
     * Second step: gets the payment types for the location and language, using a cached reply when
     * one exists.
     */
    public void checkTipiDiServizioCustom(String IDLocation) {
        Log.i("dbg", "qui3");

        // Cache key is the action, a fixed version "126", the location and the language, so
        // changing any of them misses the cache; an empty string from getIfCache means no entry.
        final String[] arrKeyCache = new String[]{"getAllTipiPagamento", "126", IDLocation, Utility.mem().lang};
        String strResponseCache = SYFCache.getIfCache(arrKeyCache);

        //Se esiste la cache
        if (!strResponseCache.equals("")) {
            // On a cache hit no progress dialog is created and no request is sent; the rest of the
            // chain runs at once.
            checkTipiDiServizioResCustom(strResponseCache);
            return;
        }

        if (!Utility.hasConnectivity(this, true)) {

            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));

        }

        dialogGeneral = Utility.createProgressDialog(this);


        // Async HTTP client with the no-response-exception workaround off and the standard HTTP
        // and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        RequestParams params = new RequestParams();

        params.add("version", "126");

        Random rnd = new Random();

        // Action, location and language go in the URL; only the version is in the POST body.
        client.post(Utility.mem().urlService+"?action=getAllTipiPagamento&IDLocation="+IDLocation+"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Log.i("TRACE", "ERROR");
                if (dialogGeneral != null) {
                    dialogGeneral.hide();
                }
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

                checkTipiDiServizioResCustom(s);

                // The reply is stored only when the KIOSKCACHE module is on, and after it has
                // already been processed, so a cache write never delays the dialog.
                if (CityGram.getModulo("KIOSKCACHE")) {
                    SYFCache.saveCache(arrKeyCache, s);
                }
                Log.i("dbg", "qui4");
            }
        });


    }

    /**
     * Turns the payment-type array into two flags: any enabled type with Delivery "1" allows
     * delivery, and any enabled type with Delivery "0" allows takeaway.
     */
    public void checkTipiDiServizioResCustom(String strResponse) {
        Log.i("dbg", "qui5");
        Log.i("TRACE", strResponse);
        try {

            JSONArray jArray = new JSONArray(strResponse);

            Log.i("DEBUG", "Numero di tipi di servizio caricati: " + jArray.length());

            boolean abilitatoDelivery = false;
            boolean abilitatoTakeAway = false;

            //Loop per tipi di pagamento
            for (int x = 0; x < jArray.length(); x++) {

                // A row that fails to parse is logged and skipped, so the remaining rows still
                // count toward the flags.
                try {
                    TipoPagamento clsTipoPagamento = new TipoPagamento();

                    clsTipoPagamento.loadData(jArray, x);

                    // Only the exact string "1" enables a type; Delivery values other than "1" or
                    // "0" set neither flag. For example, rows {abilitato 1, Delivery 0} and
                    // {abilitato 0, Delivery 1} give takeaway only.
                    if (clsTipoPagamento.abilitato.equals("1")) {
                        if (clsTipoPagamento.Delivery.equals("1")) {
                            abilitatoDelivery = true;
                        } else if (clsTipoPagamento.Delivery.equals("0")) {
                            abilitatoTakeAway = true;
                        }
                    }

                } catch (Exception PEcpt) {
                    Log.i("CITYPIZZA", "Error parse data" + PEcpt.getMessage() + "  " + PEcpt.getStackTrace());
                }

            }

            // Called even when the array is empty, which yields false for both flags.
            mostraAltriMenu(abilitatoDelivery, abilitatoTakeAway);
            Log.i("dbg", "qui6");

        } catch (Exception err) {
            Log.i("ERRORE JsonARRAY checkTipi", err.getMessage());
        }
    }

    /**
     * Third step: fetches the menu types for this.location, refills the shared menu-type list,
     * presets the order type, then opens the service chooser.
     */
    private void mostraAltriMenu(final Boolean abilitatoDelivery, final Boolean abilitatoTakeAway) {

        Log.i("dbg", "qui7");

        if (!Utility.hasConnectivity(this, true)) {

            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));

        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        RequestParams params = new RequestParams();

        client.post(Utility.mem().urlService + "?action=getTipiMenu&IDLocation=" + this.location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Log.i("TRACE", "ERROR");
                if (dialogGeneral != null) {
                    dialogGeneral.hide();
                }
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

                Log.i("TRACE TIPI", s);

                try {


                    JSONArray jArray = new JSONArray(s);

                    Log.i("DEBUG", "Numero di tipi di menu caricati: " + jArray.length());

                    boolean abilitatoContactless = false;
                    boolean abilitatoConvenzione = false;
                    boolean abilitatoBusiness = false;
                    boolean abilitatoApp = false;

                    String descrFacilitatedContactless = "";
                    String codiceFacilitatedContactless = "";

                    String descrConvenzione = "";
                    String codiceConvenzione = "";

                    // The list is emptied before refilling, so repeated taps do not pile up
                    // duplicate menu types.
                    Utility.mem().tipiMenu.clear();

                    //Loop per tipi di menu
                    for (int x = 0; x < jArray.length(); x++) {

                        try {

                            TipoMenu clsTipi = new TipoMenu();
                            clsTipi.loadData(jArray, x);
                            Utility.mem().tipiMenu.add(clsTipi);

                            // Codes are matched exactly; unknown codes are still added to the list
                            // but set no flag.
                            if (clsTipi.codice.equals("CONTACTLESS")) {
                                abilitatoContactless = true;
                                descrFacilitatedContactless = clsTipi.descrizione;
                                codiceFacilitatedContactless = clsTipi.codice;
                            } else if (clsTipi.codice.equals("CONVENZIONE")) {
                                abilitatoConvenzione = true;
                                descrConvenzione = clsTipi.descrizione;
                                codiceConvenzione = clsTipi.codice;
                            } else if (clsTipi.codice.equals("BUSINESS")) {
                                abilitatoBusiness = true;
                                // BUSINESS reuses the contactless description and code variables,
                                // so whichever of CONTACTLESS or BUSINESS comes later in the array
                                // decides the menu button's label and code.
                                descrFacilitatedContactless = clsTipi.descrizione;
                                codiceFacilitatedContactless = clsTipi.codice;
                            } else if (clsTipi.codice.equals("APP")) {
                                abilitatoApp = true;
                            }

                        } catch (Exception PEcpt) {
                            Log.i("CITYPIZZA", "Error parse data" + PEcpt.getMessage() + "  " + PEcpt.getStackTrace());
                        }
                    }

                    Boolean abilitaD = abilitatoDelivery;
                    Boolean abilitaTA = abilitatoTakeAway;

                    // Without an APP menu type, the delivery and takeaway presets below are
                    // skipped; the flags passed to the dialog are left unchanged.
                    if (!abilitatoApp) {
                        abilitaD = false;
                        abilitaTA = false;
                    }

                    //Solo se abilito app enable delivery e takeaway
                    if (abilitaD) {

                        Utility.mem().currentOrderType = "DELIVERY";
                        Utility.mem().currentTipoMenu = "";

                    }

                    //Solo se abilito app enable delivery e takeaway
                    if (abilitaTA) {

                        Utility.mem().currentOrderType = "TAKEAWAY";
                        Utility.mem().currentTipoMenu = "";

                    }

                    if (abilitatoContactless) {

                        Utility.mem().currentOrderType = "";
                        Utility.mem().currentTipoMenu = codiceFacilitatedContactless;
                        if (!CityGram.getModulo("MULTIORDINE")) {
                            Utility.mem().ordine = new Ordine();
                        }

                    }

                    if (abilitatoConvenzione) {
                        Utility.mem().currentOrderType = "";
                        Utility.mem().currentTipoMenu = codiceConvenzione;
                        if (!CityGram.getModulo("MULTIORDINE")) {
                            Utility.mem().ordine = new Ordine();
                        }
                    }

                    if (abilitatoBusiness) {

                        Utility.mem().currentOrderType = "BUSINESS";
                        Utility.mem().currentTipoMenu = codiceFacilitatedContactless;
                        if (!CityGram.getModulo("MULTIORDINE")) {
                            Utility.mem().ordine = new Ordine();
                        }

                    }

                    //Con la risposta in cache il dialog di attesa non viene creato
                    if (dialogGeneral != null) {
                        dialogGeneral.hide();
                    }

                    // The unfiltered payment flags are passed, so the chooser can show delivery
                    // and takeaway buttons even without an APP menu type; an empty code hides the
                    // matching menu button.
                    showDialogSceltaServizio(abilitatoDelivery, abilitatoTakeAway, descrFacilitatedContactless, codiceFacilitatedContactless, descrConvenzione, codiceConvenzione);

                } catch (Exception err) {

                    Log.i("ERRORE JsonARRAY mostraMenu", err.getMessage());

                }
            }
        });
    }

    /**
     * Builds a vertical layout of service buttons and shows it, as a logo-headed dialog when the
     * app is built as an aggregator and otherwise through Custom.skinDialog; each button sets the
     * order state and closes the dialog.
     */
    private void showDialogSceltaServizio(Boolean abilitatoDelivery, Boolean abilitatoTakeAway, final String descrFacilitatedContactless, final String codiceFacilitatedContactless, String descrConvenzione, final String codiceConvenzione) {

        Log.i("DEBUG", "Inizio costruzione del dialogo dei servizi.");

        // Cleared on every build so an earlier agreement or drive-takeaway choice does not carry
        // into this one.
        Utility.mem().currentOtherTypeMenu = "";

        Custom clsCustom = new Custom();

        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_param.setMargins(24, 0, 24, 0);
        ll.setLayoutParams(ll_param);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Every button object is always created and given a listener later, even when it is never
        // added to the layout.
        Button btt = new Button(this);
        final Button bttDrive = new Button(this);

        //Solo se posso prenotare DA LOCALE
        if (abilitatoTakeAway && !CityGram.getModulo("SOLOPRENOTADALTAVOLO")) {

            btt.setText(Utility.mem().getLbl("RITIROALLOCALE"));
            btt.setAllCaps(false);
            btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            // Only a false result from skinAlert adds the button here.
            if (!clsCustom.skinAlert("TAKEAWAY", btt, ll)) {
                ll.addView(btt);
            }

            if (CityGram.getModulo("DRIVETAKEAWAY")) {

                bttDrive.setText(Utility.mem().getLbl("DRIVETAKEAWAY"));
                bttDrive.setAllCaps(false);
                bttDrive.setTextColor(Color.parseColor(Utility.mem().ColorBg));
                bttDrive.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

                if (!clsCustom.skinAlert("DRIVETAKEAWAY", bttDrive, ll)) {
                    ll.addView(bttDrive);
                }

            }

        }


        Button bttDel = new Button(this);

        if (abilitatoDelivery) {

            bttDel.setText(Utility.mem().getLbl("DELIVERY"));
            bttDel.setAllCaps(false);
            bttDel.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            bttDel.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            if (!clsCustom.skinAlert("DELIVERY", bttDel, ll)) {
                ll.addView(bttDel);
            }

        }

        Button bttMenu = new Button(this);

        // A non-empty code means CONTACTLESS or BUSINESS was found; the stored description is used
        // as the label key.
        if (!codiceFacilitatedContactless.equals("")) {

            bttMenu.setText(Utility.mem().getLbl(descrFacilitatedContactless));
            bttMenu.setAllCaps(false);
            bttMenu.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            bttMenu.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            ll.addView(bttMenu);

        }

        Button bttMenu2 = new Button(this);

        if (!codiceConvenzione.equals("")) {

            bttMenu2.setText(Utility.mem().getLbl(descrConvenzione));
            bttMenu2.setAllCaps(false);
            bttMenu2.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            bttMenu2.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

            ll.addView(bttMenu2);

        }


        Button bttPrenota = new Button(this);

        // Table booking needs both the module and the shared table-service flag equal to "1".
        if (CityGram.getModulo("PRENOTAZIONETAVOLI")) {

            if (Utility.mem().servizioTavoliAttivo.equals("1")) {

                bttPrenota.setText(Utility.mem().getLbl("PRENOTATAVOLO"));
                bttPrenota.setAllCaps(false);
                bttPrenota.setTextColor(Color.parseColor(Utility.mem().ColorBg));
                bttPrenota.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

                ll.addView(bttPrenota);
            }
        }

        // The isAggregatore string resource set to "1" selects the logo-headed dialog.
        if (getResources().getString(R.string.isAggregatore) != null && getResources().getString(R.string.isAggregatore).equals("1")) {

            final String urlImage = Utility.mem().baseURLimage + Utility.mem().logoUrl;
            Log.i("TRACE URLIMAGE", urlImage);

            //Scarico il logo e lo uso come intestazione del popup
            new AsyncTask<String, Integer, Drawable>() {
                // Downloads the logo on a worker thread; an IOException is only printed, and a
                // drawable is still returned so onPostExecute always runs.
                protected Drawable doInBackground(String... urls) {
                    Bitmap bmp = null;
                    try {
                        URL url_value = new URL(urlImage);
                        HttpURLConnection connection = (HttpURLConnection) url_value.openConnection();
                        connection.connect();
                        InputStream input = connection.getInputStream();

                        bmp = BitmapFactory.decodeStream(input);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return new BitmapDrawable(bmp);
                }

                @Override
                protected void onPostExecute(final Drawable drawable) {
                    // Skips the dialog if the activity is already closing, since showing a dialog
                    // on a finishing activity would fail.
                    if (isFinishing()) return;

                    Custom clsCustom = new Custom();

                    final Dialog dialog = new MaterialStyledDialog.Builder(ScopriAttivita.this)
                            .setDescription(clsCustom.getCustomFont(Utility.mem().getLbl("SHOWDELIVERYBODY"), false))
                            .setTitle(clsCustom.getCustomFont(Utility.mem().getLbl("SHOWDELIVERYTITLE"), true))
                            .setHeaderDrawable(drawable)
                            .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                            .setHeaderColor(R.color.white)
                            .setCustomView(ll, 20, 10, 20, 10)
                            .show();

                    // Listeners are attached after show() because each one has to dismiss this
                    // particular dialog.
                    btt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("dbg", "qui9");
                            Utility.mem().currentOrderType = "TAKEAWAY";
                            Utility.mem().currentTipoMenu = "";
                            apriMenuDigitale();
                            dialog.dismiss();
                        }
                    });


                    // In this branch drive-takeaway clears currentOtherTypeMenu, while the
                    // non-aggregator branch sets it to DRIVETAKEAWAY.
                    bttDrive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("dbg", "qui10");
                            Utility.mem().currentOrderType = "TAKEAWAY";
                            Utility.mem().currentTipoMenu = "DRIVETAKEAWAY";
                            Utility.mem().currentOtherTypeMenu = "";
                            apriMenuDigitale();
                            dialog.dismiss();
                        }
                    });

                    bttDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("dbg", "qui11");
                            Utility.mem().currentOrderType = "DELIVERY";
                            Utility.mem().currentTipoMenu = "";
                            apriMenuDigitale();
                            dialog.dismiss();
                        }
                    });

                    bttMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            apriMenuTipo(codiceFacilitatedContactless);
                            dialog.dismiss();
                        }
                    });

                    bttMenu2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            apriMenuConvenzione(codiceConvenzione, codiceFacilitatedContactless);
                            dialog.dismiss();
                        }
                    });

                }
            }.execute();

            Log.i("dbg", "qui12");
        } else {

            // The dialog exists by the time the listeners are attached, so the lambdas below can
            // dismiss it.
            final Dialog dialog = clsCustom.skinDialog(ll);

            btt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("dbg", "qui13");
                    Utility.mem().currentOrderType = "TAKEAWAY";
                    Utility.mem().currentTipoMenu = "";
                    apriMenuDigitale();
                    dialog.dismiss();
                }
            });

            bttDrive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("dbg", "qui14");
                    Utility.mem().currentOrderType = "TAKEAWAY";
                    Utility.mem().currentTipoMenu = "DRIVETAKEAWAY";
                    Utility.mem().currentOtherTypeMenu = "DRIVETAKEAWAY";
                    apriMenuDigitale();
                    dialog.dismiss();
                }
            });

            bttDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("dbg", "qui15");
                    Utility.mem().currentOrderType = "DELIVERY";
                    Utility.mem().currentTipoMenu = "";

                    // With GEOFENCE on, delivery goes to address search with origin MAINDELIVERY
                    // instead of opening the menu directly.
                    if (CityGram.getModulo("GEOFENCE")) {

                        Utility.mem().provenienzaAddress = "MAINDELIVERY";
                        Intent iIntent = new Intent(getApplicationContext(), SearchAddressActivity.class);
                        startActivity(iIntent);

                    } else {

                        apriMenuDigitale();

                    }

                    dialog.dismiss();

                }
            });

            // Same targets as in the aggregator branch; only the listener form differs.
            bttMenu.setOnClickListener(v -> {
                apriMenuTipo(codiceFacilitatedContactless);
                dialog.dismiss();
            });
            bttMenu2.setOnClickListener(v -> {
                apriMenuConvenzione(codiceConvenzione, codiceFacilitatedContactless);
                dialog.dismiss();
            });
        }

    }

    /** The contactless or business menu button: that menu, on a new order unless MULTIORDINE. */
    private void apriMenuTipo(String codiceFacilitatedContactless) {

        // Order type becomes BUSINESS only for the BUSINESS code; any other code gives an empty
        // order type, and apriMenuDigitale later checks the business login.
        if (codiceFacilitatedContactless.equals("BUSINESS")) {
            Utility.mem().currentOrderType = "BUSINESS";
        } else {
            Utility.mem().currentOrderType = "";
        }

        Utility.mem().currentTipoMenu = codiceFacilitatedContactless;
        if (!CityGram.getModulo("MULTIORDINE")) {
            Utility.mem().ordine = new Ordine();
        }

        apriMenuDigitale();
    }

    /** The agreement (or business) menu button, on a new order unless MULTIORDINE. */
    private void apriMenuConvenzione(String codiceConvenzione, String codiceFacilitatedContactless) {

        // An agreement code of BUSINESS gives order type BUSINESS; CONVENZIONE gives an empty
        // order type.
        if (codiceConvenzione.equals("BUSINESS")) {
            Utility.mem().currentOrderType = "BUSINESS";
        } else {
            Utility.mem().currentOrderType = "";
        }

        // An agreement opens the contactless menu and records CONVENZIONE separately; any other
        // code uses the contactless or business code instead.
        if (codiceConvenzione.equals("CONVENZIONE")) {
            Utility.mem().currentOtherTypeMenu = codiceConvenzione;
            Utility.mem().currentTipoMenu = "CONTACTLESS";
        } else {
            Utility.mem().currentTipoMenu = codiceFacilitatedContactless;
        }

        if (!CityGram.getModulo("MULTIORDINE")) {
            Utility.mem().ordine = new Ordine();
        }

        apriMenuDigitale();
    }

    /**
     * Last step: prepares the shared order and opens the order screen, first requiring a business
     * login for the BUSINESS menu and an address search for zone-priced delivery.
     */
    public void apriMenuDigitale() {

        Log.i("DEBUG", "Inizio gestione del tipo di ordine.");
        Log.i("TRACE", Utility.mem().typeOrdineKiosk);

        Log.i("TRACE", "MULTIORDINE:" + CityGram.getModulo("MULTIORDINE"));
        // Repeats the reset done by the callers, so without MULTIORDINE every menu opening starts
        // a fresh order.
        if (!CityGram.getModulo("MULTIORDINE")) {
            Utility.mem().ordine = new Ordine();
        }

        // A kept order under MULTIORDINE loses its time, so the next screen has to pick it again.
        if (Utility.mem().ordine != null) {
            Utility.mem().ordine.orario = null;
        }

        // The BUSINESS menu needs a logged user whose role is exactly "business"; anyone else gets
        // an explanation whose button switches to the account tab, and the method returns without
        // opening the menu.
        if (Utility.mem().currentTipoMenu.equals("BUSINESS") && (Utility.mem().getUserLogged(ScopriAttivita.this) == null || !Utility.mem().getUserLogged(ScopriAttivita.this).role.equals("business"))) {

            Custom clsCustom = new Custom();

            new MaterialStyledDialog.Builder(ScopriAttivita.this)
                    .setDescription(clsCustom.getCustomFont(Utility.mem().getLbl("DESCRIZIONEAREABUSINESS"), false))
                    .setTitle(clsCustom.getCustomFont(Utility.mem().getLbl("ACCEDIOENTRA"), true))
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColor(R.color.warning)
                    .withDarkerOverlay(true)
                    .setPositiveText(clsCustom.getCustomFont(Utility.mem().getLbl("HOCAPITO"), true))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            Utility.mem().ma.cambiaFragment(R.id.navigation_account);

                        }
                    })
                    .show();

            return;

        }

        //MENU DIGITALE
        //Controllo prima se ha attivato l'estrazione dei listini in base a dove mi trovo
        //e quindi SE SONO IN DELIVERY devo prima cercare l'indirizzo

        Log.i("TRACE", "XONTROOLO LISTINI:" + Utility.mem().currentOrderType);
        //Solo se sono in delivery
        if (CityGram.getModulo("LISTINIPERZONE") && Utility.mem().currentOrderType.equals("DELIVERY") && Utility.mem().lastZonaCercata == null) {

            // When zone pricing is on, delivery needs a searched zone first; address search is
            // opened with origin MAIN and the order screen is not opened from here.
            Utility.mem().provenienzaAddress = "MAIN";
            Intent iIntent = new Intent(this, SearchAddressActivity.class);
            startActivity(iIntent);


        } else {

            // A zone found earlier is copied into the order so prices follow it; this needs the
            // order object, which the reset above creates when MULTIORDINE is off.
            if (CityGram.getModulo("LISTINIPERZONE") && Utility.mem().currentOrderType.equals("DELIVERY") && Utility.mem().lastZonaCercata != null) {

                Utility.mem().ordine.zona = Utility.mem().lastZonaCercata;

            }

            if (CityGram.getModulo("CONVENZIONI") && Utility.mem().getUserLogged(ScopriAttivita.this) != null && !Utility.mem().getUserLogged(ScopriAttivita.this).token.equals("")) {

            }

            // Reached for every case that is not a business gate and not a pending zone search.
            startActivity(new Intent(this, OrderActivity.class));

        }

    }

    /**
     * Opens the gift card screen reached from the gift card shortcut.
     */
    private void apriAdminGiftCard() {

        Intent iIntent = new Intent(this, AdminGiftCardActivity.class);
        startActivity(iIntent);

    }




}
