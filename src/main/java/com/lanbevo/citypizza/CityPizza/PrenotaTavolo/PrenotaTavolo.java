/*
 * Guides the user through booking a table as a step wizard, then posts the booking to a web
 * service. On start it fetches the halls, then in turn the bookable days (step 0), free times
 * (step 1), party sizes (step 2) and an availability check (step 3), before showing the contact
 * form (step 4). The shared crtStep field picks which request loadData sends, how fillList parses
 * the reply and what allineaStep shows. List clicks store a choice in preno, advance crtStep and
 * call allineaStep, which calls loadData again. doPrenotazione reads preno and the form fields to
 * send the booking.
 */
package com.lanbevo.citypizza.CityPizza.PrenotaTavolo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.lanbevo.citypizza.CityPizza.Model.Prenotazione;
import com.lanbevo.citypizza.CityPizza.Model.PrenotazioneItem;
import com.lanbevo.citypizza.CityPizza.Model.Tavolo;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PrenotaTavolo extends AppCompatActivity {
    /**
     * Progress dialog shared by allineaStep, fillList and doPrenotazione; allineaStep replaces it
     * on each step change, and fillList or the booking callbacks hide it once a reply is handled.
     */
    public ProgressDialog dialog;
    /**
     * Collects the user's choices across steps (hall, day, time, persons, table and its seats);
     * doPrenotazione reads it to build the booking request.
     */
    private Prenotazione preno;
    /**
     * Current wizard step: 0 day, 1 time, 2 persons, 3 availability check, 4 contact form. It is
     * read both when a request is issued and again when its reply is parsed.
     */
    int crtStep = 0;
    /**
     * Tables of the chosen hall, filled by fillTavoli and shown as buttons by showSelectTavolo;
     * list positions match the buttons' order.
     */
    public List<Tavolo> tavoliList = new ArrayList<>();
    /**
     * These three lists back the ListView for steps 0, 1 and 2; each is cleared and refilled when
     * its step's reply arrives, and a click position indexes straight into it.
     */
    public List<PrenotazioneItem> giorniList = new ArrayList<>();
    public List<PrenotazioneItem> orariList = new ArrayList<>();
    public List<PrenotazioneItem> personeList = new ArrayList<>();

    /**
     * Holds whichever selection dialog is open, the hall one or the table one; the buttons inside
     * dismiss it through this field.
     */
    private Dialog dialogSala;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prenota_tavolo);
        // Each creation of the activity starts a fresh booking, so no earlier choice is carried
        // over.
        preno = new Prenotazione();
        getSupportActionBar().setTitle(Utility.mem().getLbl("PRENOTATAVOLO"));
        // Installs a font interceptor that uses the default font path below, or a view's fontPath
        // attribute, for views inflated through the context wrapped in attachBaseContext.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath).build())).build());
        Button bttConf = (Button) findViewById(R.id.bttConfPrenotazione);
        bttConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPrenotazione();
            }
        });

        // initView wires the step buttons and, through allineaStep at step 0, already requests the
        // days; loadSale then fetches the halls on its own, so the two replies can arrive in
        // either order.
        initView();
        loadSale();
        // Prefill runs after the layout is set, so the form fields it writes already exist.
        iniziaDati();
    }


    /**
     * Prefills the name as surname then first name, plus phone and email, only when a logged user
     * is returned and its token is non-empty; otherwise the fields stay blank for manual entry.
     */
    private void iniziaDati() {
        if (Utility.mem().getUserLogged(Utility.mem().ma) != null)
            if (Utility.mem().getUserLogged(Utility.mem().ma).token != null && !Utility.mem().getUserLogged(Utility.mem().ma).token.equals("")) {
                ((EditText) findViewById(R.id.edtNome)).setText(Utility.mem().getUserLogged(Utility.mem().ma).cognome + " " + Utility.mem().getUserLogged(Utility.mem().ma).nome);
                ((EditText) findViewById(R.id.edtPhone)).setText(Utility.mem().getUserLogged(Utility.mem().ma).phone);
                ((EditText) findViewById(R.id.edtMail)).setText(Utility.mem().getUserLogged(Utility.mem().ma).email);
            }
    }

    /**
     * Validates the contact form and then posts the booking. Checks run in the order name, phone,
     * email, email format; the first failure shows an error and returns before any request is
     * made, so at most one error appears per click.
     */
    private void doPrenotazione() {
        if (((EditText) findViewById(R.id.edtNome)).getText().toString().trim().equals("")) {
            Utility.mem().showError("EMPTYFIELDPRENOTA", PrenotaTavolo.this);
            return;
        }
        if (((EditText) findViewById(R.id.edtPhone)).getText().toString().trim().equals("")) {
            Utility.mem().showError("EMPTYFIELDPRENOTA", PrenotaTavolo.this);
            return;
        }
        if (((EditText) findViewById(R.id.edtMail)).getText().toString().trim().equals("")) {
            Utility.mem().showError("EMPTYFIELDPRENOTA", PrenotaTavolo.this);
            return;
        }
        if (!Utility.isValidEmail(((EditText) findViewById(R.id.edtMail)).getText().toString().trim())) {
            Utility.mem().showError("ERRMAILNONVALIDA", PrenotaTavolo.this);
            return;
        }
        // Progress dialog shown before the request; the success and failure callbacks both hide
        // it.
        dialog = ProgressDialog.show(PrenotaTavolo.this, "", new Custom().getCustomFont(Utility.mem().getLbl(Utility.mem().getLbl("PRENOTAZIONEINCORSO")), false), true);
        // Without connectivity a message is shown, and the method goes on to build and send the
        // request.
        if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

        }
        // First argument false keeps the client's default SSL handling; 80 and 443 are the HTTP
        // and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // Hall, time, day and table are taken from preno as the earlier steps and dialogs left
        // them at the moment the button is pressed.
        params.add("IDSala", preno.idSala);
        params.add("IDTempoConsegna", preno.orario);
        params.add("DataPrenotazione", preno.giorno);
        params.add("IDTavolo", preno.idTavolo);
        params.add("NominativoUtente", ((EditText) findViewById(R.id.edtNome)).getText().toString().trim());
        params.add("TelefonoUtente", ((EditText) findViewById(R.id.edtPhone)).getText().toString().trim());
        params.add("EmailUtente", ((EditText) findViewById(R.id.edtMail)).getText().toString().trim());
        // IDPerson is the shared record's id only when that record exists and has a non-empty
        // token; otherwise an empty string is sent.
        params.add("IDPerson", (Utility.mem().u != null && Utility.mem().u.token != null && !Utility.mem().u.token.equals("") ? Utility.mem().u.id : ""));
        params.add("Note", ((EditText) findViewById(R.id.edtNote)).getText().toString().trim());
        // Seats come from the chosen table's description when one was picked (preno.posti not
        // blank), otherwise from the party size picked in step 2. Example: a table whose
        // description is 4 sends 4; no table and 3 persons picked sends 3.
        if(preno.posti.trim().equals("")) {
            params.add("PostiPrenotati", preno.persone);
        } else
            params.add("PostiPrenotati", preno.posti);

        Log.i("GINGU","POSTTI:"+preno.posti);
        // Location and language travel in the query string, the booking data in the POST body.
        client.post(Utility.mem().urlService + "?action=insertPrenotazione&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, final String s) {
                Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                try {
                    // The field dialog is hidden before parsing; the builders named dialog below
                    // are locals that shadow it only inside their blocks.
                    dialog.hide();
                    JSONArray myRes = new JSONArray(s);
                    Custom cc = new Custom();
                    // Each element of the reply array is handled on its own, so a reply with
                    // several results shows one dialog per element.
                    for (int xi = 0; xi < myRes.length(); xi++) {
                        try {
                            // A res of OK shows the success dialogs and any other value the error
                            // dialog; a missing res key throws into the inner catch and is only
                            // logged.
                            if (myRes.getJSONObject(xi).getString("res").equals("OK")){
                                // Shows the shared done message and then a non-cancelable styled
                                // dialog with the same texts, whose OK button closes the activity.
                                Utility.mem().showDone(Utility.mem().getLbl("PRENOTITLEOK"), Utility.mem().getLbl("PRENODESCROK"), PrenotaTavolo.this);
                                MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(PrenotaTavolo.this)
                                        .setDescription(cc.getCustomFont(Utility.mem().getLbl("PRENODESCROK"),false))
                                        .setTitle(cc.getCustomFont(Utility.mem().getLbl("PRENOTITLEOK"),true))
                                        .setStyle(Style.HEADER_WITH_ICON)
                                        .setIcon(R.drawable.done)
                                        .setCancelable(false)
                                        .setHeaderColor(R.color.colorPrimary)
                                        .withDarkerOverlay(true);
                                dialog.setPositiveText(cc.getCustomFont(Utility.mem().getLbl("OK"),true));
                                dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        // Finishing ends the wizard once the server has accepted
                                        // the booking.
                                        PrenotaTavolo.this.finish();
                                    }
                                });
                                dialog.show();
                            } else {
                                // Error dialog whose OK button only closes it, leaving the form
                                // and choices in place so the user can press confirm again.
                                MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(PrenotaTavolo.this)
                                        .setDescription(cc.getCustomFont(Utility.mem().getLbl("ERROREPRENOTAZIONE"),false))
                                        .setTitle(cc.getCustomFont(Utility.mem().getLbl("OPS"),true))
                                        .setStyle(Style.HEADER_WITH_ICON)
                                        .setIcon(R.drawable.warningb)
                                        .setCancelable(false)
                                        .setHeaderColor(R.color.warning)
                                        .withDarkerOverlay(true);
                                dialog.setPositiveText(cc.getCustomFont(Utility.mem().getLbl("OK"),true));
                                dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                });
                                dialog.show();
                            }
                        } catch (Exception e) {
                            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Reached when the reply is not a JSON array; the user sees nothing besides
                    // the progress dialog being hidden.
                    Log.i("ERRORE JsonARRAY", e.getMessage());

                }


            }

            // A failed request is logged and its progress dialog closed, so the user can retry.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("GINGU", "ERROR");
                dialog.hide();
            }
        });
    }

    /**
     * Requests the halls of the current location; on success fillSale either opens the hall dialog
     * or loads the current step directly. A failed request is only logged, so the hall stays as
     * preno held it.
     */
    private void loadSale() {
        if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

        }
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // No POST body is needed; location and language are in the query string.
        client.post(Utility.mem().urlService + "?action=getSaleLocation&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, final String s) {
                Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                fillSale(s);
            }


            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("GINGU", "ERROR");

            }
        });
    }

    /**
     * Issues the request for the current step; every reply goes to fillList, which reads crtStep
     * again to decide how to parse it. A reply that arrives after crtStep has changed is ignored.
     */
    private void loadData() {
        // Snapshot of the step this request belongs to, compared in each callback with crtStep as
        // it is when the reply arrives.
        final int reqStep = crtStep;
        if (crtStep == 0) {
            if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            client.post(Utility.mem().urlService + "?action=getGiorniPrenotabili&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, final String s) {
                    Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                    if (reqStep == crtStep)
                        fillList(s);
                }


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.i("GINGU", "ERROR");

                }
            });
        } else if (crtStep == 1) {
            // Seats sent for the time check default to 2; only with the BARBER module on and a
            // table already chosen (preno.posti non-empty) is the table's value used. Example:
            // BARBER off and posti 6 still sends 2.
            String posti = "2";
            if( preno.posti.equals("") || !CityGram.getModulo("BARBER"))
                posti = "2";
            else
                posti = preno.posti;
            if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            Log.i("GINGU", "SALA:" + preno.idSala);
            Log.i("GINGU", "GIORNO:" + preno.giorno);
            Log.i("POSTI", "POSTI:" + posti);

            // Day and hall come from step 0 and the hall selection; the times returned here fill
            // orariList in fillList.
            params.add("Giorno", preno.giorno);
            params.add("IDSala", preno.idSala);
            params.add("Posti", posti);


            client.post(Utility.mem().urlService + "?action=checkDispTavoli&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, final String s) {
                    Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                    if (reqStep == crtStep)
                        fillList(s);
                }


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.i("GINGU", "ERROR");

                }
            });
        } else if (crtStep == 2) {
            if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            // Party sizes do not depend on earlier choices, so this request sends no body.
            client.post(Utility.mem().urlService + "?action=getPersone&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, final String s) {
                    Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                    if (reqStep == crtStep)
                        fillList(s);
                }


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.i("GINGU", "ERROR");

                }
            });
        } else if (crtStep == 3) {
            if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            // Unlike the step 1 call to the same action, this check adds the chosen party size and
            // time; fillList at step 3 reads the Tavoli array of the reply to pick a table.
            params.add("Giorno", preno.giorno);
            params.add("IDSala", preno.idSala);
            params.add("Posti", preno.persone);
            params.add("IDTempoConsegna", preno.orario);
            Log.i("GINGU", "GIORNO:" + preno.giorno);
            Log.i("GINGU", "SALA:" + preno.idSala);
            Log.i("GINGU", "PERSONE:" + preno.persone);
            Log.i("GINGU", "TEMPO :" + preno.orario);

            client.post(Utility.mem().urlService + "?action=checkDispTavoli&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, final String s) {
                    Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                    if (reqStep == crtStep)
                        fillList(s);
                }


                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    Log.i("GINGU", "ERROR");

                }
            });
        }
    }


    /**
     * Loads every table of the chosen hall and hands the reply to fillTavoli, which opens the
     * table dialog. A failed request is only logged, so no dialog opens and the wizard waits.
     */
    private void showSceltaTavoli() {
        tavoliList.clear();
        if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));

        }
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("IDSala", preno.idSala);

        client.post(Utility.mem().urlService + "?action=getAllTavoli&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, final String s) {
                Log.i("GINGU", "RESULT:" + s + Utility.mem().urlService);
                fillTavoli(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Log.i("GINGU", "ERROR");

            }
        });

    }

    /**
     * Builds a vertical list with one button per hall, showing its Nome and tagged with its
     * IDSala, inside a non-cancelable dialog. A click stores the tag as the hall, closes the
     * dialog and continues with the table choice when module SCEGLIILTAVOLO is on, otherwise with
     * loadData for the current step. A JSON error while building stops the dialog from opening and
     * is only logged.
     */
    private void showSelectSala(JSONArray mySale) {
        try {
            Custom cc = new Custom();

            LinearLayout infoll = new LinearLayout(this);
            LinearLayout.LayoutParams infollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 24 left and right, none top and bottom.
            infollParam.setMargins(24, 0, 24, 0);
            infoll.setLayoutParams(infollParam);
            infoll.setOrientation(LinearLayout.VERTICAL);
            for (int xi = 0; xi < mySale.length(); xi++) {
                Button btt = new Button(this);
                btt.setText(mySale.getJSONObject(xi).getString("Nome"));
                btt.setTag(mySale.getJSONObject(xi).getString("IDSala"));
                btt.setAllCaps(false);
                btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
                // MULTIPLY tints the default button background with the configured button color
                // while keeping its shape.
                btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
                btt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preno.idSala = "" + btt.getTag().toString();
                        dialogSala.dismiss();
                        if (CityGram.getModulo("SCEGLIILTAVOLO")) {
                            showSceltaTavoli();
                        } else
                            loadData();

                    }
                });
                infoll.addView(btt);
            }
            // dialogSala is assigned once show returns; button clicks are handled after this
            // method has finished, so the listeners find it set.
            MaterialStyledDialog d = null;
            int defaultColor = Color.parseColor(Utility.mem().ColorBgBtn);
            d = new MaterialStyledDialog.Builder(this)
                    .setTitle(cc.getCustomFont(Utility.mem().getLbl("SCEGLISALATITLE"), true))
                    .setDescription(cc.getCustomFont(Utility.mem().getLbl("SCEGLISALADESCR"), false))
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColorInt(defaultColor)
                    .setCancelable(false)
                    .setCustomView(infoll, 20, 10, 20, 10)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
            dialogSala = d;

        } catch (Exception e) {
            Log.i("GINGU", "ERRORE SALE:" + e.getMessage());
        }

    }


    /**
     * Same layout as the hall dialog, with one button per entry of tavoliList showing its numero
     * and tagged with its id. A click copies id, descrizione and numero into preno, closes the
     * dialog and resumes loadData at the current step.
     */
    private void showSelectTavolo() {

        try {
            Custom cc = new Custom();

            LinearLayout infoll = new LinearLayout(this);
            LinearLayout.LayoutParams infollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            infollParam.setMargins(24, 0, 24, 0);
            infoll.setLayoutParams(infollParam);
            infoll.setOrientation(LinearLayout.VERTICAL);
            for (int xi = 0; xi < tavoliList.size(); xi++) {
                Button btt = new Button(this);
                btt.setText(tavoliList.get(xi).numero);
                btt.setTag(tavoliList.get(xi).id);
                btt.setAllCaps(false);
                btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
                btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
                // Copied to a final local so the listener can look up the table behind this
                // button.
                final int idx = xi;
                btt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preno.idTavolo = "" + btt.getTag().toString();
                        // The table's descrizione becomes preno.posti, which later sets the seats
                        // sent at step 1 with BARBER on and in the final booking.
                        preno.posti = tavoliList.get(idx).descrizione;
                        preno.nome = tavoliList.get(idx).numero;
                        dialogSala.dismiss();
                        loadData();
                        
                    }
                });
                infoll.addView(btt);
            }
            MaterialStyledDialog d = null;
            int defaultColor = Color.parseColor(Utility.mem().ColorBgBtn);
            d = new MaterialStyledDialog.Builder(this)
                    .setTitle(cc.getCustomFont(Utility.mem().getLbl("SCEGLITAVOLOTITLE"), true))
                    .setDescription(cc.getCustomFont(Utility.mem().getLbl("SCEGLITAVOLODESCR"), false))
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColorInt(defaultColor)
                    .setCancelable(false)
                    .setCustomView(infoll, 20, 10, 20, 10)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
            dialogSala = d;
        } catch (Exception e) {
            Log.i("GINGU", "ERRORE SALE:" + e.getMessage());
        }
    }


    /**
     * Parses the reply into tavoliList; an entry that fails to load is logged and skipped, so the
     * dialog lists only the parsed tables. If the reply is not an array, no dialog opens.
     */
    private void fillTavoli(String s) {
        try {
            tavoliList.clear();
            JSONArray myTavoli = new JSONArray(s);
            for (int xi = 0; xi < myTavoli.length(); xi++) {
                try {
                    Tavolo item = new Tavolo();
                    item.loadData(myTavoli, xi);
                    tavoliList.add(item);
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }
            showSelectTavolo();
        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }
    }

    /**
     * Each loop pass overwrites preno.idSala, so afterwards the hall is the last entry's IDSala;
     * an empty array leaves it unchanged. Example: halls A then B leave B selected.
     */
    private void fillSale(String s) {
        try {
            JSONArray mysale = new JSONArray(s);
            for (int xi = 0; xi < mysale.length(); xi++) {
                try {
                    preno.idSala = mysale.getJSONObject(xi).getString("IDSala");
                    Log.i("GINGU", "MYSALA:"+preno.idSala);
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }
            // With module SCEGLILASALA on, the user can replace that default in the dialog;
            // otherwise the wizard continues at once with the last hall.
            if(CityGram.getModulo("SCEGLILASALA"))
                showSelectSala(mysale);
            else
                loadData();
        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }
    }



    /**
     * Parses a reply according to crtStep as it is on arrival, which the guard in loadData keeps
     * equal to the step that asked. Steps 0 to 2 refill their list and attach a click handler that
     * records the choice and moves on; step 3 picks a table or goes back one step. The progress
     * dialog is hidden at the end in every branch.
     */
    private void fillList(String s) {
        if (crtStep == 0) {
            giorniList.clear();
            try {
                JSONArray myGiorni = new JSONArray(s);
                for (int xi = 0; xi < myGiorni.length(); xi++) {
                    try {
                        PrenotazioneItem item = new PrenotazioneItem();
                        item.loadData(myGiorni, xi, crtStep);
                        giorniList.add(item);
                    } catch (Exception e) {
                        Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                    }
                }
                Log.i("GINUG", "QUI ARRIVOOO:" + giorniList.size());
                ListView lst = (ListView) findViewById(R.id.lstPreno);
                TestoPrenoAdapter adapter = new TestoPrenoAdapter(PrenotaTavolo.this, giorniList, 100, R.layout.prenoitem_list_layout);
                lst.setAdapter(null);
                lst.setAdapter(adapter);
                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.i("GINGU", "CLICCATOOO");
                        // The step check blocks this handler while a later step runs, such as step
                        // 3, which attaches no list handler of its own and leaves the previous one
                        // in place.
                        if (crtStep == 0) {
                            PrenotazioneItem item = giorniList.get(i);
                            // value is what the server receives as the day; id is the text shown
                            // in the header of later steps.
                            preno.giorno = item.value;
                            preno.giornoTesto = item.id;
                            crtStep = 1;
                            allineaStep();
                        }

                    }
                });
            } catch (Exception e) {
                Log.i("ERRORE JsonARRAY", e.getMessage());
            }
        } else if (crtStep == 1) {
            orariList.clear();
            try {

                JSONArray myOrari = new JSONArray(s);

                for (int xi = 0; xi < myOrari.length(); xi++) {
                    try {
                        PrenotazioneItem item = new PrenotazioneItem();
                        item.loadData(myOrari, xi, crtStep);
                        orariList.add(item);

                    } catch (Exception e) {
                        Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                    }
                }
                TextView txt = (TextView) findViewById(R.id.txtInfo);
                // An empty list of times shows a red notice instead of the prompt; the header's
                // day button still lets the user pick another day.
                if (myOrari.length() == 0) {
                    txt.setText(Utility.mem().getLbl("NODISPOTAVOLIPERGIORNO"));
                    txt.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    txt.setText(Html.fromHtml("<font color='" + Utility.mem().ColorTabBar + "'>" + preno.giornoTesto + "</font><br><br>" + Utility.mem().getLbl("TESTOSCEGLIORARIO")));
                    txt.setTextColor(Color.parseColor("#000000"));
                }
                Log.i("GINUG", "QUI ARRIVOOO");
                ListView lst = (ListView) findViewById(R.id.lstPreno);
                TestoPrenoAdapter adapter = new TestoPrenoAdapter(PrenotaTavolo.this, orariList, 100, R.layout.prenoitem_list_layout);
                lst.setAdapter(null);
                lst.setAdapter(adapter);

                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.i("GINGU", "CLICCATOOO");
                        PrenotazioneItem item = orariList.get(i);
                        if (crtStep == 1) {
                            // Clicks on disabled times are ignored, so crtStep stays at 1.
                            if (item.abilitato) {
                                preno.orario = item.value;
                                preno.orarioTesto = item.id;
                                // With BARBER on, the party size and availability steps are
                                // skipped and the form opens at once, relying on the table picked
                                // in the table dialog.
                                if(CityGram.getModulo("BARBER"))
                                    crtStep = 4;
                                else
                                    crtStep = 2;
                                allineaStep();
                            }
                        }

                    }
                });
            } catch (Exception e) {
                Log.i("ERRORE JsonARRAY", e.getMessage());
            }
        } else if (crtStep == 2) {
            personeList.clear();
            try {
                JSONArray myPersone = new JSONArray(s);
                for (int xi = 0; xi < myPersone.length(); xi++) {
                    try {
                        PrenotazioneItem item = new PrenotazioneItem();
                        item.loadData(myPersone, xi, crtStep);
                        personeList.add(item);
                    } catch (Exception e) {
                        Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                    }
                }
                Log.i("GINUG", "QUI ARRIVOOO");
                ListView lst = (ListView) findViewById(R.id.lstPreno);
                TestoPrenoAdapter adapter = new TestoPrenoAdapter(PrenotaTavolo.this, personeList, 100, R.layout.prenoitem_list_layout);
                lst.setAdapter(null);
                lst.setAdapter(adapter);
                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.i("GINGU", "CLICCATOOO");
                        PrenotazioneItem item = personeList.get(i);
                        if (crtStep == 2) {
                            // Moving to step 3 starts the availability check for this size, which
                            // either advances to the form or returns here.
                            preno.persone = item.value;
                            crtStep = 3;
                            allineaStep();
                        }

                    }
                });
            } catch (Exception e) {
                Log.i("ERRORE JsonARRAY", e.getMessage());
            }

        } else if (crtStep == 3) {
            try {
                Log.i("GINGU STEP 3",s);
                JSONArray myRes = new JSONArray(s);
                // An empty reply leaves crtStep at 3 with only the progress dialog hidden, so the
                // user must choose a step from the header again.
                if (myRes.length() > 0) {
                    if (dialog != null)
                        dialog.hide();
                    // Only the first element is read; the same index 0 also takes the first free
                    // table from its Tavoli array.
                    for (int xi = 0; xi <1; xi++) {
                        try {
                            JSONArray myTavoli = myRes.getJSONObject(xi).getJSONArray("Tavoli");
                            if (myTavoli.length() > 0) {
                                // The first free table becomes the booking's table, replacing any
                                // table picked earlier in the table dialog.
                                preno.idTavolo = myTavoli.getJSONObject(xi).getString("IDTavolo");
                                crtStep = 4;
                                allineaStep();
                            } else {
                                Utility.mem().showError(Utility.mem().getLbl("NODISPOTAVOLIPERTANTEPERSONE"), PrenotaTavolo.this);
                                // No table fits that many persons: going back to step 2 makes
                                // allineaStep reload the party sizes for another pick.
                                crtStep = crtStep - 1;
                                allineaStep();
                            }
                        } catch (Exception e) {
                            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                        }

                    }

                }

            } catch (Exception e) {
                Log.i("ERRORE JsonARRAY", e.getMessage());
            }

        }
        // Runs for every step, including replies that failed to parse.
        if (dialog != null)
            dialog.hide();
    }


    /**
     * Aligns the screen with crtStep: enabled header buttons get alpha 255 and disabled ones alpha
     * 60, the prompt text is set, the list or the form is shown, and steps 0 to 3 start loadData.
     * Reached steps get white icons on the button color; steps not yet reached get the text color
     * on light grey.
     */
    private void allineaStep() {
        ImageButton Btt1 = (ImageButton) findViewById(R.id.bttCalendario);
        ImageButton Btt2 = (ImageButton) findViewById(R.id.bttOrario);
        ImageButton Btt3 = (ImageButton) findViewById(R.id.bttPersone);
        ImageButton Btt4 = (ImageButton) findViewById(R.id.bttFinale);
        ListView lst = (ListView) findViewById(R.id.lstPreno);
        TextView txt = (TextView) findViewById(R.id.txtInfo);
        LinearLayout infoll = (LinearLayout) findViewById(R.id.finalLayout);
        // A new progress dialog replaces the field on every call; fillList hides it after a reply,
        // and step 4 dismisses it here since no request follows.
        dialog = Utility.createProgressDialog(PrenotaTavolo.this);
        txt.setTextColor(Color.parseColor("#000000"));
        if (crtStep == 0) {
            loadData();
            Btt2.setImageAlpha(60);
            Btt2.setEnabled(false);
            Btt3.setImageAlpha(60);
            Btt3.setEnabled(false);
            Btt4.setImageAlpha(60);
            Btt4.setEnabled(false);
            lst.setVisibility(View.VISIBLE);
            infoll.setVisibility(View.INVISIBLE);
            txt.setText(Utility.mem().getLbl("TESTOSCEGLIGIORNO"));
            ((ImageButton) findViewById(R.id.bttCalendario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttOrario)).setColorFilter(Color.parseColor(Utility.mem().ColorText));
            ((ImageButton) findViewById(R.id.bttPersone)).setColorFilter(Color.parseColor(Utility.mem().ColorText));
            ((ImageButton) findViewById(R.id.bttFinale)).setColorFilter(Color.parseColor(Utility.mem().ColorText));
            ((ImageButton) findViewById(R.id.bttCalendario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttOrario)).getBackground().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttPersone)).getBackground().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttFinale)).getBackground().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);


        } else if (crtStep == 1) {
            loadData();
            Btt2.setImageAlpha(255);
            Btt2.setEnabled(true);
            Btt3.setImageAlpha(60);
            Btt3.setEnabled(false);
            Btt4.setImageAlpha(60);
            Btt4.setEnabled(false);
            lst.setVisibility(View.VISIBLE);
            infoll.setVisibility(View.INVISIBLE);
            txt.setText(Html.fromHtml("<font color='" + Utility.mem().ColorTabBar + "'>" + preno.giornoTesto + "</font><br><br>" + Utility.mem().getLbl("TESTOSCEGLIORARIO")));
            ((ImageButton) findViewById(R.id.bttCalendario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttOrario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttPersone)).setColorFilter(Color.parseColor(Utility.mem().ColorText));
            ((ImageButton) findViewById(R.id.bttFinale)).setColorFilter(Color.parseColor(Utility.mem().ColorText));
            ((ImageButton) findViewById(R.id.bttCalendario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttOrario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttPersone)).getBackground().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttFinale)).getBackground().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);
        } else if (crtStep == 2) {
            loadData();
            Btt2.setImageAlpha(255);
            Btt2.setEnabled(true);
            Btt3.setImageAlpha(255);
            Btt3.setEnabled(true);
            Btt4.setImageAlpha(60);
            Btt4.setEnabled(false);
            lst.setVisibility(View.VISIBLE);
            infoll.setVisibility(View.INVISIBLE);
            txt.setText(Html.fromHtml("<font color='" + Utility.mem().ColorTabBar + "'>" + preno.giornoTesto + "<br>" + preno.orarioTesto + "</font><br><br/>" + Utility.mem().getLbl("TESTOSELEZIONAPERSONE")));
            ((ImageButton) findViewById(R.id.bttCalendario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttOrario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttPersone)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttFinale)).setColorFilter(Color.parseColor(Utility.mem().ColorText));
            ((ImageButton) findViewById(R.id.bttCalendario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttOrario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttPersone)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton) findViewById(R.id.bttFinale)).getBackground().setColorFilter(Color.parseColor("#EEEEEE"), PorterDuff.Mode.MULTIPLY);

        } else if (crtStep == 3) {
            // Step 3 changes nothing on screen; its reply moves on to step 4 or back to step 2 in
            // fillList.
            loadData();

        } else if (crtStep == 4) {
            dialog.dismiss();
            Btt2.setImageAlpha(255);
            Btt2.setEnabled(true);
            Btt3.setImageAlpha(255);
            Btt3.setEnabled(true);
            Btt4.setImageAlpha(255);
            Btt4.setEnabled(true);
            lst.setVisibility(View.INVISIBLE);
            infoll.setVisibility(View.VISIBLE);
            // The BARBER summary shows the chosen table's name in place of the party size.
            if(CityGram.getModulo("BARBER"))
                txt.setText(Html.fromHtml("<font color='" + Utility.mem().ColorTabBar + "'>" + preno.giornoTesto + "<br>" + preno.orarioTesto + "<br>"+Utility.mem().getLbl("TAVOLOSCELTO")+" "+preno.nome+
                        "<br></font><br/>" + Utility.mem().getLbl("TESTOFINALEPRENOTA")));
                else
            txt.setText(Html.fromHtml("<font color='" + Utility.mem().ColorTabBar + "'>" + preno.giornoTesto + "<br>" + preno.orarioTesto + "<br>" + preno.persone + " " + Utility.mem().getLbl("PERSONE") +
                    "</font><br/><br/>" + Utility.mem().getLbl("TESTOFINALEPRENOTA")));
            ((ImageButton) findViewById(R.id.bttCalendario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton) findViewById(R.id.bttOrario)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton)findViewById(R.id.bttPersone)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton)findViewById(R.id.bttFinale)).setColorFilter(Color.parseColor("#FFFFFF"));
            ((ImageButton)findViewById(R.id.bttCalendario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton)findViewById(R.id.bttOrario)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton)findViewById(R.id.bttPersone)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((ImageButton)findViewById(R.id.bttFinale)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Header buttons jump to a step and act only while enabled, which allineaStep controls. The
     * last button jumps to step 3 rather than 4, so the availability check repeats before the form
     * shows again. Ends by styling the screen and drawing step 0.
     */
    private void initView() {
        final ImageButton Btt1 = (ImageButton) findViewById(R.id.bttCalendario);
        final ImageButton Btt2 = (ImageButton) findViewById(R.id.bttOrario);
        final ImageButton Btt3 = (ImageButton) findViewById(R.id.bttPersone);
        final ImageButton Btt4 = (ImageButton) findViewById(R.id.bttFinale);

        Btt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Btt1.isEnabled()) {
                    crtStep = 0;
                    allineaStep();
                }
            }
        });
        Btt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Btt2.isEnabled()) {
                    crtStep = 1;
                    allineaStep();
                }

            }
        });
        Btt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Btt3.isEnabled()) {
                    crtStep = 2;
                    allineaStep();
                }
            }
        });
        Btt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Btt4.isEnabled()) {
                    crtStep = 3;
                    allineaStep();
                }
            }
        });
        customizzami();
        allineaStep();
    }

    private void customizzami() {
        // The status bar color can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        ((Button) findViewById(R.id.bttConfPrenotazione)).setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        ((Button) findViewById(R.id.bttConfPrenotazione)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        ((EditText) findViewById(R.id.edtNome)).setHint(Utility.mem().getLbl("NOMEPRENOTA") + "...");
        ((EditText) findViewById(R.id.edtPhone)).setHint(Utility.mem().getLbl("TELEFONOPRENOTA") + "...");
        ((EditText) findViewById(R.id.edtMail)).setHint(Utility.mem().getLbl("EMAILPRENOTA") + "...");
        ((EditText) findViewById(R.id.edtNote)).setHint(Utility.mem().getLbl("NOTEPRENOTA") + "...");

        TextView txtAtt = (TextView) findViewById(R.id.txtPrivacy);
        txtAtt.setText(Utility.mem().getLbl("PRIVACYPRENOTAZIONE"));

        TextView sub = (TextView) findViewById(R.id.txtPrivacy);
        sub.setText(Utility.mem().getLbl("PRIVACYPRENOTAZIONE"));
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty privacy URL the text does nothing; otherwise the URL opens in a
                // viewing app.
                if (!Utility.mem().urlPrivacy.isEmpty()) {
                    Uri uri = Uri.parse(Utility.mem().urlPrivacy);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        ((Button) findViewById(R.id.bttConfPrenotazione)).setText(Utility.mem().getLbl("BTTCONFERMAPRENOTAZIONE"));

        Custom cc = new Custom();
        cc.setCustomActionBar(getSupportActionBar());
        // Font sizes: 24 for the step text, 22 for the confirm button, 18 for the form fields.
        cc.setFontText((TextView) findViewById(R.id.txtInfo), true, 24);
        cc.setFontButton((Button) findViewById(R.id.bttConfPrenotazione), true, 22,true);
        cc.setFontText((EditText) findViewById(R.id.edtNome), true, 18);
        cc.setFontText((EditText) findViewById(R.id.edtPhone), true, 18);
        cc.setFontText((EditText) findViewById(R.id.edtMail), true, 18);
        cc.setFontText((EditText) findViewById(R.id.edtNote), true, 18);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through the interceptor set up in
        // onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records this activity as the current one in the shared Utility instance.
        Utility.mem().crt = this;
    }


}
