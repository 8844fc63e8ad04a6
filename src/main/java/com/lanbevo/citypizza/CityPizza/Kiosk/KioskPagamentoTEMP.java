/*
 * Runs the kiosk payment screen for one order. onCreate picks a layout, reads the order code from
 * the intent and calls initView, which styles the screen and then starts whichever payment path
 * the enabled module selects. The Ingenico path gives the formatted total to an InDev device and
 * polls its transaction state with a Timer. The VNE path posts JSON commands to a cash machine at
 * a stored IP: it first clears any pending operation, then creates a payment and polls it every
 * 500 ms until the polling stops. Cancelling, after a confirmation dialog, posts a status update
 * with the accumulated miolog text to the order service and then finishes the registered screens
 * through triggerRebirth; updateRunning links the cancel paths to the VNE loop, which stops once
 * it equals 2.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.axoningenicolib.InDev;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * The activity registers itself in the shared open-screen list, ignores the back key and stays up
 * until the payment flow or a cancellation closes it.
 */
public class KioskPagamentoTEMP extends AppCompatActivity {

    /**
     * Replaced on each sendMessageIngenico call; its own task cancels it once the transaction
     * leaves state 1.
     */
    private Timer myTimer;

    public ProgressDialog dialog;

    /**
     * Polling guard: refreshPollingVNE reschedules itself only while this is not 2. It becomes 2
     * when the user confirms cancellation or the cancel request succeeds, and the retry button
     * resets it to 0.
     */
    private long updateRunning;
    /**
     * Order code from the intent extra "ORDINE". It is sent as IDOrdine when cancelling, and when
     * empty customizzami shows the initializing text instead of the instructions.
     */
    private String idOrdine;

    private String currentOperationId = null;

    private int typeConnection = 1;

    private int nextOperationId;

    /**
     * A new instance is created on each sendMessageIngenico call; the timer task reads its state,
     * response text and receipt.
     */
    private InDev myIndev;
    // 1 = transazione in corso, 2 = completata
    private int nStato = 1;

    private boolean justPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets triggerRebirth finish this activity along with the other open
        // screens; onDestroy removes the entry again.
        Utility.mem().schermateAperte.add(this);
        Custom.mem().showedTimer = true;

        try {
            // The no-title feature has to be requested before setContentView below, because
            // Android rejects feature requests once content is set. If there is no support action
            // bar, hide() throws, and the catch only logs it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
        }
        catch (Exception e) {
            Log.i("GINGU", "ERROR HIDE ACTION");
        }
        // The kioskType string resource chooses the layout: "AXON" loads activity_kiosk_pagamento,
        // any other value loads the cashmatic layout. Both layouts must contain the view ids
        // looked up later, such as txtIstruzioni, txtLog and the two buttons.
        if (Utility.mem().ma.getResources().getString(R.string.kioskType)!=null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON"))
            setContentView(R.layout.activity_kiosk_pagamento);
        else
            setContentView(R.layout.activity_kiosk_pagamento_cashmatic);
        idOrdine = getIntent().getStringExtra("ORDINE");
        // Seeds miolog with a header naming the app and order code. Later status messages are
        // appended to it, and it is sent as the log parameter when the order is cancelled.
        miolog = "PAGAMENTO ORDINE "+getResources().getString(R.string.app_name)+" --> CODICE: "+idOrdine +"\n";
        // Installs a process-wide ViewPump with Calligraphy, so views inflated after this default
        // to SourceSansPro-Regular unless they set the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Must run after idOrdine is assigned, because customizzami reads it.
        initView();
    }


    /**
     * Styles the screen first, then starts at most one payment path, checked in the order PAX20,
     * INGENICO17, VNE. PAX20 only recalculates the order total and clears the main activity's
     * miolog; with none of the three modules active, no payment is started.
     */
    private void initView() {
        customizzami();


        if (CityGram.getModulo("KIOSKPAGAMENTOPAX20")) {
            Utility.mem().ordine.calcolaPrice(true, true);
            Utility.mem().ma.miolog = "";
            Custom.mem().showedTimer = true;
        } else if (CityGram.getModulo("KIOSKPAGAMENTOINGENICO17"))
            sendMessageIngenico();
        else if (CityGram.getModulo("KIOSKPAGAMENTOVNE"))
            svuotaPendingVNE(false);

    }


    private Logger logger;



    /**
     * Clears a pending cash-machine operation before going on. It posts a tipo 5 request; if the
     * reply has pending_list.id_0, it posts a tipo 3 cancellation for that id and continues only
     * when that request succeeds. The continuation is doAnnullaOrdine when poiAnnulla is true and
     * sendMessageVNE otherwise; only the id_0 entry is handled.
     */
    private void svuotaPendingVNE(final Boolean poiAnnulla) {
        // The address comes from the VNEConfig preferences, and every request in this path goes to
        // its /selfcashapi/ endpoint.
        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE);
        String IP = sharedPref.getString("IP", "");
        updateStatusText("Svuoto pending...", true);

        final TextView txt = (TextView) findViewById(R.id.txtIstruzioni);

        Log.i("GINGU", "PROVO PAGAMENTO");
        Log.i("GINGU", "PAGAMENTO:" + ("" + Utility.mem().ordine.calcolaPrice(true, true)).replace(".", ","));


        double dAmount = Utility.mem().ordine.calcolaPrice(true, true);
        // Amount in cents, used here only for the emptiness check. For example, 12.5 becomes
        // 1250.0, and the tokenizer cuts the string "1250.0" at the dot to "1250".
        String strAmount = Math.floor(dAmount * 100) + "";
        StringTokenizer t = new StringTokenizer(strAmount, ".");
        strAmount = t.nextToken();


        final String strUrl = "http://" + IP + "/selfcashapi/";

        if (!strAmount.isEmpty()) {

                AsyncHttpClient client = new AsyncHttpClient();


                txt.setText("Preparo tutto per la ricezione del pagamento...");
                try {
                    StringEntity entity = new StringEntity("{ \"tipo\": 5, \"opName\": \"admin\" }");
                    entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                    client.post(null, strUrl, entity, "application/json", new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                            Log.i("GINGU", "VNE:" + response.toString());

                            try {
                                // A reply without pending_list, or a list without id_0, counts as
                                // nothing pending and goes straight to the continuation.
                                if (response.has("pending_list")) {
                                    JSONObject obj = response.getJSONObject("pending_list");

                                    if (obj.has("id_0")) {
                                        String ID = obj.getString("id_0");

                                        txt.setText("Rimuovo ultimo pagamento non completato...");

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        StringEntity entity = new StringEntity("{ \"tipo\": 3, \"id\": \"" + ID + "\", \"tipo_annullamento\":\"1\", \"opName\": \"admin\" }");
                                        entity.setContentType(new BasicHeader("Content-Type", "application/json"));


                                        // The body of the cancellation reply is not inspected;
                                        // only a successful HTTP response moves on. No failure
                                        // override is given, so on failure the flow stops here.
                                        client.post(null, strUrl, entity, "application/json", new JsonHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                if (poiAnnulla)
                                                    doAnnullaOrdine();
                                                else
                                                    sendMessageVNE(poiAnnulla);
                                            }
                                        });

                                    } else {
                                        //CASO OK
                                        if (poiAnnulla)
                                            doAnnullaOrdine();
                                        else
                                            sendMessageVNE(poiAnnulla);
                                    }
                                } else {
                                    //CASO OK
                                    if (poiAnnulla)
                                        doAnnullaOrdine();
                                    else
                                        sendMessageVNE(poiAnnulla);
                                }
                            } catch (Exception e) {
                                // A JSON parsing error ends this flow with the error text on
                                // screen.
                                txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // A failed request is only logged: the instructions keep their last
                            // text and nothing further is called.
                            Log.i("GINGU", "VNE ERRRO:" + String.valueOf(errorResponse));


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }





    /**
     * Creates a cash payment on the machine for the order total and hands the returned operation
     * id to refreshPollingVNE. A reply with mess instead shows the code and the cancel button.
     * Code "105" also goes back through svuotaPendingVNE with the same poiAnnulla, which clears
     * the pending operation and calls this method again when poiAnnulla is false.
     */
    private void sendMessageVNE(final Boolean poiAnnulla) {


        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE);
        String IP = sharedPref.getString("IP", "");

        updateStatusText("Provo pagamento...", true);

        final TextView txt = (TextView) findViewById(R.id.txtIstruzioni);

        Log.i("GINGU", "PROVO PAGAMENTO");
        Log.i("GINGU", "PAGAMENTO:" + ("" + Utility.mem().ordine.calcolaPrice(true, true)).replace(".", ","));


        double dAmount = Utility.mem().ordine.calcolaPrice(true, true);
        // Math.round returns a long, so the string has no dot and the tokenizer keeps it whole:
        // 12.5 gives 1250 and 9.999 gives 1000. This cent value becomes importo in the request
        // body.
        String strAmount = Math.round(dAmount * 100) + "";
        StringTokenizer t = new StringTokenizer(strAmount, ".");
        strAmount = t.nextToken();


        final String strUrl = "http://" + IP + "/selfcashapi/";

        if (!strAmount.isEmpty()) {

            AsyncHttpClient client = new AsyncHttpClient();


            txt.setText("Preparo tutto per la ricezione del pagamento...");
            try {
                StringEntity entity = new StringEntity("{ \"tipo\": 1, \"importo\": " + strAmount + ", \"opName\": \"admin\", \"operatore\": \"admin\", \"refundable\": 0, \"credit_card\": 0, \"authKey\": \"12345678\" }");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                client.post(null, strUrl, entity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        Log.i("GINGU", "VNE:" + response.toString());

                        try {
                            if (response.has("id")) {
                                String ID = response.getString("id");
                                refreshPollingVNE(ID);
                            } else if (response.has("mess")) {
                                txt.setText("Errore nella comunicazione: codice" + response.getString("mess"));
                                findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                                if (response.getString("mess").equals("105"))
                                    svuotaPendingVNE(poiAnnulla);

                            }
                        } catch (Exception e) {
                            txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        Log.i("GINGU", "VNE ERRRO:" + String.valueOf(errorResponse));
                        // Unlike the clearing step, an HTTP failure here shows an error and makes
                        // the cancel button visible, so the customer can still cancel.
                        txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
        /**
         * Polls the machine for one operation and, after each successful reply, schedules itself
         * again 500 ms later through a new Handler on the callback thread. It stops once the
         * status is completed, updateRunning is 2, or the activity is finishing. Each known status
         * rewrites the instructions and replaces miolog with the raw reply, so from then on the
         * cancellation log starts from the latest reply instead of the header.
         */
        private void refreshPollingVNE (final String idOperazione) {

            SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE);
            String IP = sharedPref.getString("IP", "");
            AsyncHttpClient client = new AsyncHttpClient();

            final TextView txt = (TextView) findViewById(R.id.txtIstruzioni);

            try {
                StringEntity entity = new StringEntity("{ \"tipo\": 2, \"opName\": \"admin\", \"id\": \"" + idOperazione + "\"}");
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                client.post(null, "http://" + IP + "/selfcashapi/", entity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        Log.i("GINGU", "VNE:" + response.toString());


                        try {
                            // Polling continues by default, so a reply without payment_details, or
                            // with an unrecognised status, still schedules another poll.
                            Boolean poll = true;
                            if (response.has("payment_details")) {

                                JSONObject obj = response.getJSONObject("payment_details");

                                if (obj.has("status")) {
                                    String status = obj.getString("status");
                                    if (status.equals("pending")) {
                                        //INSERISCI SOLDI
                                        Double amount = Double.parseDouble(obj.getString("amount"));
                                        Double inserted = Double.parseDouble(obj.getString("inserted"));

                                        // amount and inserted arrive in cents: with amount 1250
                                        // and inserted 500, (1250 − 500) / 100 gives 7.5 still to
                                        // insert.
                                        Double daInserire = (amount - inserted) / 100;
                                        txt.setText(Html.fromHtml("Introduci ancora <b>" + Utility.getPriceFormat(daInserire) + "</b> per completare il pagamento"));

                                        miolog = response.toString();
                                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);



                                    } else if (status.equals("completed")) {
                                        txt.setText("Pagamento Completato!");
                                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.INVISIBLE);
                                        miolog = response.toString();
                                        // Only this status turns polling off; this method then
                                        // just leaves the completion text on screen and hides the
                                        // cancel button.
                                        poll = false;


                                    } else if (status.equals("notCompleted")) {

                                        // notCompleted keeps polling and shows both amounts
                                        // converted from cents: inserted 300 and amount 1250 are
                                        // passed to getPriceFormat as 3.0 and 12.5.
                                        Double inserted = Double.parseDouble(obj.getString("inserted")) / 100;
                                        Double amount = Double.parseDouble(obj.getString("amount")) / 100;
                                        miolog = response.toString();

                                        txt.setText("Si è verificato un errore col tuo ordine. Il denaro introdotto è di " + Utility.getPriceFormat(inserted) + " su un totale ordine di " + Utility.getPriceFormat(amount));
                                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);


                                    }
                                }


                            }

                            // isFinishing ends the loop once triggerRebirth or anything else
                            // finishes the activity, so no more requests are posted for a closed
                            // screen.
                            if (poll && updateRunning != 2 && !KioskPagamentoTEMP.this.isFinishing()) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        refreshPollingVNE(idOperazione);
                                    }
                                }, 500);
                            }
                        } catch (Exception e) {
                            // An exception while parsing skips the rescheduling step, so polling
                            // stops and the cancel button is offered.
                            txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                            findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);


                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // An HTTP failure schedules no further poll, so one network error ends
                        // polling for this operation.
                        Log.i("GINGU", "VNE ERRRO:" + String.valueOf(errorResponse));


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Two-decimal pattern for the Ingenico amount. Its decimal separator follows the default
     * locale, and callers then turn a dot into a comma, so the device gets a comma either way.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Running payment log: onCreate writes a header, updateStatusText appends each message with no
     * separator, VNE polling overwrites it, and doAnnullaOrdine sends it with the cancellation.
     */
    private String miolog = "";



    /**
     * Configures a new InDev from the ingenicoConfig preferences, starts the payment on a worker
     * thread, then polls its state every 500 ms on myTimer. State 1 means still running. Any other
     * state cancels the timer; state 2 logs the receipt, and every other state shows the retry and
     * cancel buttons on the UI thread. The retry button calls this method again, which creates a
     * fresh device and timer.
     */
    private void sendMessageIngenico(){
            myIndev = new InDev();


        SharedPreferences sharedPref = Utility.mem().ma.getSharedPreferences("ingenicoConfig", Context.MODE_PRIVATE);
        String IP = sharedPref.getString("IP", "");
        String PORT = sharedPref.getString("PORTA", "");
        String IDDEV = sharedPref.getString("IDDEV", "");
        String IDCASSA = sharedPref.getString("IDCASSA", "");

        myIndev.setIPdev(IP);
        // PORTA must hold a decimal integer. This parse runs before the try, so a missing or
        // malformed port throws to initView or the retry handler instead of producing the ERRORE
        // status.
        myIndev.setPortadev(Integer.parseInt(PORT));
        myIndev.setIDdev(IDDEV);
        myIndev.setIDcassa(IDCASSA);


        myTimer = new Timer();
        try {
            updateStatusText("Provo pagamento...", true);

            Log.i("GINGU", "PROVO PAGAMENTO");
            Log.i("GINGU", "PAGAMENTO:" + ("" + Utility.mem().ordine.calcolaPrice(true, true)).replace(".", ","));



            ImageView img = (ImageView) findViewById(R.id.imgFreccia);
            // The arrow image is fetched from the server only when initScreenKiosk returns an
            // empty string; it is made visible in both cases.
            if (new Custom().initScreenKiosk(getWindow().getDecorView(),"KIOSKPAGAMENTO",this).equals(""))
                Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/frecciapos.png").into(img);
            img.setVisibility(View.VISIBLE);

            nStato = 1;
            // Pagamento is called on its own thread, and the timer is scheduled only after that
            // call returns.
            new Thread() {
                public void run() {
                    try {
                        updateStatusText("Lancio pagamento...", true);
                        Log.i("GINGU", "IMPORTO CALCOLATO:" + df.format(Utility.mem().ordine.calcolaPrice(true, true)).replace(".", ","));

                        // The amount is formatted with two decimals and a comma: 12.5 becomes
                        // "12.50" and then "12,50". The catch below is needed because Pagamento
                        // declares InterruptedException.
                        myIndev.Pagamento(df.format(Utility.mem().ordine.calcolaPrice(true, true)).replace(".", ","), "1");
                        myTimer.schedule(new TimerTask() {
                            public void run() {

                                // Runs on the Timer thread, so every screen change from here goes
                                // through runOnUiThread or updateStatusText.
                                nStato = myIndev.getStatoTransazione();
                                if (nStato != 1) {
                                    // Cancelling stops later runs, but the rest of this run still
                                    // executes, so "Ricontrollo..." is logged once more after the
                                    // final state.
                                    myTimer.cancel();

                                    updateStatusText("FINITO", true);
                                    String risposta = myIndev.getRispostaTXT();
                                    updateStatusText("RISPOSTA:" + risposta, true);

                                    if (nStato == 2) {
                                        String scontrinoASCII = myIndev.getScontrinoASCII();
                                        updateStatusText("Scontrino:" + scontrinoASCII, true);
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Button btt1 = (Button) findViewById(R.id.bttRiprovaPagamento);
                                                Button btt2 = (Button) findViewById(R.id.bttAnnullaPagamento);


                                                btt1.setVisibility(View.VISIBLE);
                                                btt2.setVisibility(View.VISIBLE);

                                            }
                                        });
                                    }
                                }
                                updateStatusText("Ricontrollo...", true);

                                Log.i("GINGU", "GOOOOO");
                            }
                        }, 0, 500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            }
            catch (Exception e) {
                // Covers only the setup on the calling thread; exceptions inside the worker thread
                // or the timer task never reach this catch.
                updateStatusText("ERRORE:" + e.getMessage(), true);
            }
    }

    /**
     * Can be called from any thread because its work is posted with runOnUiThread. The display
     * branch needs showOnDisplay && false, which is never true, so txtLog is always cleared; msg
     * is still appended to miolog in every case.
     */
    private void updateStatusText(final String msg, final boolean showOnDisplay) {
        runOnUiThread(new Runnable() {
            public void run() {
                Boolean mostra = false;
                if (showOnDisplay && false)
                    mostra = true;
                TextView tx = (TextView) findViewById(R.id.txtLog);
                if (mostra) {
                    tx.setTextSize(10);
                    tx.setText(msg + "\n" + tx.getText().toString() + "\n");
                } else
                    tx.setText("");

                miolog += msg;
            }
        });
    }


    /**
     * On API 12 to 18 this sets View.GONE as the system UI flags. On API 19 and later it uses
     * immersive sticky mode with the navigation bar hidden, so a swipe shows the bars only for a
     * moment.
     */
    public void FullScreencall() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        // Pairs with the add in onCreate. The removal happens at destroy time, after
        // triggerRebirth's finish loop has already run.
        Utility.mem().schermateAperte.remove(this);
    }

    /**
     * Applies theme colours and labels and wires the retry and cancel buttons, both of which start
     * hidden; the payment paths show them on failure.
     */
    private void customizzami(){
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colouring the status bar needs API 21. ColorTabBar must be a colour string that
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }

        ConstraintLayout main = (ConstraintLayout) findViewById(R.id.mainConstr);

        Custom custom = new Custom();
        TextView istr = (TextView) findViewById(R.id.txtIstruzioni);
        istr.setText(Html.fromHtml(Utility.mem().getLbl("KIOSKISTRUZIONIPAGA1")));



        final Button bttRiprova = (Button) findViewById(R.id.bttRiprovaPagamento);
        final Button bttAnnullaPagamento = (Button) findViewById(R.id.bttAnnullaPagamento);

        bttRiprova.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        bttRiprova.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        bttRiprova.setText(Utility.mem().getLbl("Premi qui per riprovare il pagamento"));
        bttRiprova.setVisibility(View.INVISIBLE);


        // Retry resets updateRunning and justPaid, hides both buttons and restarts only the PAX20
        // or INGENICO17 path. PAX20 only recalculates the total, and when only VNE is enabled
        // nothing restarts.
        bttRiprova.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              updateRunning = 0;
                                              justPaid = false;
                                              bttRiprova.setVisibility(View.INVISIBLE);
                                              bttAnnullaPagamento.setVisibility(View.INVISIBLE);

                                              if (CityGram.getModulo("KIOSKPAGAMENTOPAX20")) {
                                                  Utility.mem().ordine.calcolaPrice(true, true);
                                              }
                                              else if (CityGram.getModulo("KIOSKPAGAMENTOINGENICO17")){
                                                  sendMessageIngenico();
                                              }
                                          }
                                      }
        );

        bttAnnullaPagamento.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        bttAnnullaPagamento.getBackground().setColorFilter(Color.parseColor("#c70000"), PorterDuff.Mode.MULTIPLY);
        bttAnnullaPagamento.setText(Utility.mem().getLbl("Annulla l'ordine"));
        bttAnnullaPagamento.setVisibility(View.INVISIBLE);

        // Cancel hides both buttons before asking; answering No in the dialog shows them again.
        bttAnnullaPagamento.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       bttRiprova.setVisibility(View.INVISIBLE);
                                                       bttAnnullaPagamento.setVisibility(View.INVISIBLE);
                                                       chiediSeAnnullare();
                                                   }
                                               }
        );

        custom.setCustomActionBar(getSupportActionBar());
        custom.setFontText((TextView) findViewById(R.id.txtIstruzioni), true,40);
        custom.setFontText((TextView) findViewById(R.id.txtLog), false, 20);
        custom.setFontButton(bttRiprova, true,20, true);
        custom.setFontButton(bttAnnullaPagamento, true,16, true);

        ImageView image = (ImageView) findViewById(R.id.imgCard);
        // Same rule as for the arrow: the card image is fetched only when initScreenKiosk returns
        // an empty string.
        if (custom.initScreenKiosk(getWindow().getDecorView(),"KIOSKPAGAMENTO",this).equals(""))
            Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/imgcreditcard.jpg").into(image);

        // An empty order code replaces the instructions with the initializing text and hides the
        // card image.
        if (idOrdine.equals("")) {
            istr.setText("Inizializzo App ... attendi ... ");
            image.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Posts the order's new status to the order service. On success it resets the order and closes
     * the registered screens. The progress dialog is dismissed only on failure, where the cancel
     * button comes back.
     */
    private void doAnnullaOrdine() {

        dialog = ProgressDialog.show(KioskPagamentoTEMP.this, "", new Custom().getCustomFont(Utility.mem().getLbl("Annullo l'ordine..."),false), true);

        // The no-connection message does not stop anything; the post below still runs.
        if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
        }

        // The arguments are the library's fixNoHttpResponseException flag and the HTTP and HTTPS
        // ports.
        AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient(false, 80, 443);
        RequestParams rp = new RequestParams();
        rp.add("IDOrdine", idOrdine);
        rp.add("IDStato", "5");
        rp.add("sendNotifica", "0");
        rp.add("token", "KIOSK");
        rp.add("log", miolog);

        // 150000 ms, so the request waits up to 150 seconds.
        client.setTimeout(150000);
        client.post(Utility.mem().urlService + "?action=updateStatoOrdine&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, rp, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // Setting 2 stops any VNE poll still scheduled before the screens close.
                updateRunning = 2;
                Log.i("GINGU", "RESULT:" + result + Utility.mem().urlService);
                // A fresh Ordine replaces the cancelled one, so later screens start from an empty
                // order.
                Utility.mem().ordine = new Ordine();
                triggerRebirth(KioskPagamentoTEMP.this);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
                final Button bttRiprova = (Button) findViewById(R.id.bttRiprovaPagamento);
                dialog.dismiss();
                findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Turns off the shared timer flag, installs a new User and calls finish on each non-null entry
     * in schermateAperte. finish only schedules destruction, so the list does not change during
     * this loop; each activity's onDestroy removes its own entry later, and the logged size still
     * counts them.
     */
    public static void triggerRebirth(Context context) {
        System.gc();
        Custom.mem().showedTimer = false;
        Utility.mem().u = new User();

        for (int i = 0;i<Utility.mem().schermateAperte.size();i++)
            if (Utility.mem().schermateAperte.get(i)!=null)
                Utility.mem().schermateAperte.get(i).finish();
        Log.i("GINGU","TRIGGER REBIRTH MA KIOSK:"+Utility.mem().schermateAperte.size());
    }


    /**
     * Confirmation dialog tinted with the button background colour. Yes first sets updateRunning
     * to 2 so VNE polling stops, clears the timer flag, and then cancels; under the VNE module the
     * machine's pending operation is cleared before doAnnullaOrdine runs.
     */
    private void chiediSeAnnullare() {
        Custom cust = new Custom();
        final int colBottone = Color.parseColor(Utility.mem().ColorBgBtn);
        new MaterialStyledDialog.Builder(this)
                .setDescription(cust.getCustomFont(Utility.mem().getLbl("BODYANNULLAORDINE"),false))
                .setTitle(cust.getCustomFont(Utility.mem().getLbl("TITLEANNULLAORDINE"),true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(colBottone)
                .withDarkerOverlay(true)
                .setPositiveText(cust.getCustomFont(Utility.mem().getLbl("Si, Annulla ordine"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        updateRunning = 2;
                        Custom.mem().showedTimer = false;
                        if (CityGram.getModulo("KIOSKPAGAMENTOVNE"))
                            svuotaPendingVNE(true);
                        else
                            doAnnullaOrdine();
                    }
                })     //set positive button
                .setNegativeText(cust.getCustomFont(Utility.mem().getLbl("No"),true))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // No restores both buttons that the cancel click hid.
                        final Button btt1 = (Button) findViewById(R.id.bttRiprovaPagamento);
                        final Button btt2 = (Button) findViewById(R.id.bttAnnullaPagamento);
                        btt1.setVisibility(View.VISIBLE);
                        btt2.setVisibility(View.VISIBLE);
                    }
                })  //set negative button
                .show();
    }


    /**
     * The back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When kioskMode is "1", full-screen mode is reapplied on every resume, not only at
        // creation.
        if (getResources().getString(R.string.kioskMode)!=null && getResources().getString(R.string.kioskMode).equals("1"))
            FullScreencall();
    }
}
