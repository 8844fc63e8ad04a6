/*
 * Runs the kiosk payment screen for one order, whose id arrives in the ORDINE intent extra. It
 * takes the payment through the first payment module that CityGram.getModulo reports as enabled.
 * One path hands the payment to Utility.mem().ma. Another drives an InDev terminal from a worker
 * thread and polls it on a Timer. A third sends JSON POSTs to a cash machine's HTTP endpoint and
 * polls it every 500 ms through a Handler. A payment ends in registraPagamento, which reports it
 * to the order service, prints and finishes; cancelling ends in doAnnullaOrdine and
 * triggerRebirth. The shared updateRunning field stops the cash polling when set to 2, and miolog
 * collects the log sent with both requests.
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
import com.velbelio.mpos.connectionlayer.ConnectionLayer;
import com.velbelio.mpos.connectionlayer.Logger;
import com.velbelio.mpos.connectionlayer.PaxD200DeviceIdentifier;
import com.velbelio.mpos.connectionlayer.PaymentResult;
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

import org.json.JSONObject;

public class KioskPagamento extends AppCompatActivity {
    /**
     * Terminal session built by sendMessageIngenico; after Pagamento is launched, the timer task
     * reads its transaction state, response text, receipt and error from it.
     */
    private InDev myIndev;
    /**
     * Polls the InDev state every 500 ms and is cancelled from its own task once the state leaves
     * 1; each attempt creates a new Timer.
     */
    private Timer myTimer;
    /**
     * Progress dialog shown while the cancel request runs; only the failure callback dismisses it,
     * since success finishes every screen.
     */
    public ProgressDialog dialog;
    /**
     * Order id from the ORDINE extra; it is sent as IDOrdine to the server, and when empty
     * customizzami shows start-up text instead of the payment prompt.
     */
    private String idOrdine;
    /**
     * The value 2 marks the order as paid or cancelled and stops refreshPollingVNE from
     * rescheduling itself; the retry button sets it back to 0.
     */
    private long updateRunning;
    private ConnectionLayer connectionLayer;
    private Logger logger;
    private static final String szSecToken = "YOUR_SECURE_TOKEN";
    private final PaxD200DeviceIdentifier deviceIdentifier = new PaxD200DeviceIdentifier(this);
    private String currentOperationId = null;
    private int nextOperationId;
    private int typeConnection = 1;
    /**
     * Payment log that starts with the app name and order code. updateStatusText appends to it and
     * the cash poll replaces it with the last JSON response. It is then posted as logtxt when
     * registering or as log when cancelling.
     */
    private String miolog = "";
    /**
     * Last state read from the terminal: 1 keeps the timer polling, 2 registers the payment, and
     * any other value shows the failure text with the retry and cancel buttons.
     */
    private int nStato = 1;
    private boolean justPaid = false;
    /**
     * Formats the total with two decimals, e.g. 12.5 becomes "12.50", before sendMessageIngenico
     * swaps a dot for a comma.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that triggerRebirth can finish this screen along with the others;
        // onDestroy removes it again.
        Utility.mem().schermateAperte.add(this);
        Custom.mem().showedTimer = true;
        // Hiding the title, going full screen and hiding the action bar is best effort: any
        // exception is only logged and the screen carries on.
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getSupportActionBar().hide();
        }catch (Exception e){
            Log.i("GINGU","ERROR HIDE ACTION");
        }
        // The AXON kiosk type gets its own layout and any other value gets the cashmatic one; both
        // must define every view id looked up below, or findViewById returns null.
        if(Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")){
            setContentView(R.layout.activity_kiosk_pagamento);
        }else{
            setContentView(R.layout.activity_kiosk_pagamento_cashmatic);
        }
        // Read before initView, because customizzami and every payment path use the order id.
        idOrdine = getIntent().getStringExtra("ORDINE");
        miolog = "PAGAMENTO ORDINE " + getResources().getString(R.string.app_name) + " --> CODICE: " + idOrdine + "\n";
        // Installs a ViewPump interceptor whose Calligraphy config makes SourceSansPro-Regular the
        // default font for views it inflates.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        initView();
    }
    /**
     * Styles the screen first, so the buttons and texts are in their start state. It then starts
     * the payment of the first enabled module, checked in the order PAX20, INGENICO17, VNE. With
     * none enabled only the instructions are shown.
     */
    private void initView(){
        customizzami();
        if(CityGram.getModulo("KIOSKPAGAMENTOPAX20")){
            // calcolaPrice(true,true) gives the order total that every payment path charges.
            double totale = Utility.mem().ordine.calcolaPrice(true,true);
            // Clears the log held by Utility.mem().ma before that object starts the payment for
            // this order and this screen.
            Utility.mem().ma.miolog = "";
            Custom.mem().showedTimer = true;
            Utility.mem().ma.avviaPagamento(idOrdine,totale,this);
        }else if(CityGram.getModulo("KIOSKPAGAMENTOINGENICO17")){
            sendMessageIngenico();
        }else if(CityGram.getModulo("KIOSKPAGAMENTOVNE")) {
            // The cash path first clears any pending operation on the machine; with false,
            // svuotaPendingVNE then starts the new payment itself through sendMessageVNE.
            svuotaPendingVNE(false);
        }
    }
    /**
     * Asks the cash machine (POST tipo 5) for its pending operations and removes the first one,
     * id_0, with a tipo 3 request. It then cancels the order when justDelete is true, or starts
     * the payment with sendMessageVNE. Without pending_list or id_0 it skips the removal and goes
     * straight to the next step. Each call removes at most one pending entry; sendMessageVNE calls
     * back here when the machine answers mess 105.
     */
    private void svuotaPendingVNE(Boolean justDelete){
        // The machine address comes from the VNEConfig preferences, defaulting to an empty string.
        SharedPreferences sharedpreferences = Utility.mem().ma.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE);
        String IP = sharedpreferences.getString("IP", "");
        updateStatusText("Svuoto pending...", true);
        final TextView txt = (TextView)findViewById(R.id.txtIstruzioni);
        Log.i("GINGU","PROVO PAGAMENTO");
        Log.i("GINGU","PAGAMENTO:"+(""+Utility.mem().ordine.calcolaPrice(true,true)).replace(".",","));
        double price = Utility.mem().ordine.calcolaPrice(true,true);
        // Amount in cents. Math.round returns a long, e.g. 12.5 → 1250 → "1250", so the string
        // holds no dot and the tokenizer returns it whole.
        String myPrice = ""+Math.round(price * 100);
        StringTokenizer st = new StringTokenizer(myPrice, ".");
        final String importo = st.nextToken();
        // Copied into a final local so the anonymous response handlers can read it.
        final Boolean poiAnnulla = justDelete;
        String myURL = "http://" + IP + "/selfcashapi/";
        if(!importo.isEmpty()){
            AsyncHttpClient client = new AsyncHttpClient();
            txt.setText("Preparo tutto per la ricezione del pagamento...");
            try{
                //POST
                StringEntity entity = new StringEntity ("{ \"tipo\": 5, \"opName\": \"admin\" }");
                entity.setContentType(new BasicHeader("Content-Type","application/json"));
                client.post(null, myURL, entity, RequestParams.APPLICATION_JSON, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.i("GINGU","VNE:"+response.toString());
                        try{
                            if(response.has("pending_list")){
                                JSONObject o = response.getJSONObject("pending_list");
                                // Only the entry named id_0 is removed; its id is inserted as a
                                // JSON string in the tipo 3 request.
                                if (o.has("id_0")){
                                    String id = o.getString("id_0");
                                    txt.setText("Rimuovo ultimo pagamento non completato...");
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    StringEntity entity = new StringEntity ("{ \"tipo\": 3, \"id\": \""+id+"\", \"tipo_annullamento\":\"1\", \"opName\": \"admin\" }");
                                    entity.setContentType(new BasicHeader("Content-Type","application/json"));
                                    client.post(null, myURL, entity, RequestParams.APPLICATION_JSON, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            // Once the removal succeeds, the same choice as below
                                            // applies: cancel the order or start the payment.
                                            if(poiAnnulla){
                                                doAnnullaOrdine();
                                            }else{
                                                sendMessageVNE(poiAnnulla);
                                            }
                                        }
                                    });
                                }else if(poiAnnulla){
                                    doAnnullaOrdine();
                                }else{
                                    sendMessageVNE(poiAnnulla);
                                }
                            }else if(poiAnnulla){
                                doAnnullaOrdine();
                            }else{
                                sendMessageVNE(poiAnnulla);
                            }
                        }catch (Exception e){
                            txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                        Log.i("GINGU","VNE ERRRO:"+errorResponse);
                        // After a failed request, the cancel button is the customer's way out of
                        // the screen.
                        txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                    }
                });
            }catch(Exception e){        e.printStackTrace();    }

        }
    }
    /**
     * Starts a cash payment (POST tipo 1) for the order total in cents and passes the returned id
     * to refreshPollingVNE. An answer carrying mess shows the code and the cancel button. Code 105
     * also runs svuotaPendingVNE with the same poiAnnulla, which removes the first pending
     * operation and, for false, calls this method again.
     */
    private void sendMessageVNE(Boolean poiAnnulla){
        SharedPreferences sharedpreferences = Utility.mem().ma.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE);
        String IP = sharedpreferences.getString("IP", "");
        updateStatusText("Provo pagamento...", true);
        final TextView txt = (TextView)findViewById(R.id.txtIstruzioni);
        Log.i("GINGU","PROVO PAGAMENTO");
        Log.i("GINGU","PAGAMENTO:"+(""+Utility.mem().ordine.calcolaPrice(true,true)).replace(".",","));
        double price = Utility.mem().ordine.calcolaPrice(true,true);
        String myPrice = ""+Math.round(price * 100);
        StringTokenizer st = new StringTokenizer(myPrice, ".");
        final String importo = st.nextToken();
        String myURL = "http://" + IP + "/selfcashapi/";
        if(!importo.isEmpty()){
            AsyncHttpClient client = new AsyncHttpClient();
            txt.setText("Preparo tutto per la ricezione del pagamento...");
            try{
                //POST
                StringEntity entity = new StringEntity ("{ \"tipo\": 1, \"importo\": "+importo+", \"opName\": \"admin\", \"operatore\": \"admin\", \"refundable\": 0, \"credit_card\": 0, \"authKey\": \"12345678\" }");
                entity.setContentType(new BasicHeader("Content-Type","application/json"));
                client.post(null, myURL, entity, RequestParams.APPLICATION_JSON, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.i("GINGU","VNE:"+response.toString());
                        try{
                            // Only an answer with id leads to polling; one with neither id nor
                            // mess leaves the text at the preparing message.
                            if(response.has("id")){
                                String id = response.getString("id");
                                refreshPollingVNE(id);
                            }else if(response.has("mess")){
                                txt.setText("Errore nella comunicazione: codice"+response.getString("mess"));
                                findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                                if(response.getString("mess").equals("105")){
                                    svuotaPendingVNE(poiAnnulla);
                                }
                            }
                        }catch(Exception e){
                            txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                        Log.i("GINGU","VNE ERRRO:"+errorResponse);
                        txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                    }
                });

            }catch(Exception e){        e.printStackTrace();    }
        }
    }
    /**
     * Polls the cash machine for operation idOperazione (POST tipo 2) and reads
     * payment_details.status. pending shows the amount still due, completed registers the payment,
     * and notCompleted reports what was inserted against the total. It calls itself again after
     * 500 ms, also after a failed request, until cont is false, updateRunning is 2 or the activity
     * is finishing.
     */
    private void refreshPollingVNE(final String idOperazione){
        SharedPreferences sharedpreferences = Utility.mem().ma.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE);
        String IP = sharedpreferences.getString("IP", "");
        AsyncHttpClient client = new AsyncHttpClient();
        final TextView txt = (TextView)findViewById(R.id.txtIstruzioni);
        try{
            //POST
            StringEntity entity = new StringEntity ("{ \"tipo\": 2, \"opName\": \"admin\", \"id\": \""+idOperazione+"\"}");
            entity.setContentType(new BasicHeader("Content-Type","application/json"));
            String myURL = "http://" + IP + "/selfcashapi/";
            client.post(null, myURL, entity, RequestParams.APPLICATION_JSON, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.i("GINGU","VNE:"+response.toString());
                    try{
                        boolean cont = true;
                        if(response.has("payment_details")){
                            JSONObject o = response.getJSONObject("payment_details");
                            if(o.has("status")){
                                String myStatus = o.getString("status");
                                if(myStatus.equals("pending")){
                                    // Both amounts are in cents: amount 1250 and inserted 500 give
                                    // (1250 - 500) / 100 = 7.5 still to insert, formatted by
                                    // Utility.getPriceFormat.
                                    Double rimanente = (Double.parseDouble(o.getString("amount")) - Double.parseDouble(o.getString("inserted"))) / 100;
                                    txt.setText(Html.fromHtml("Introduci ancora <b>" + Utility.getPriceFormat(rimanente)+"</b> per completare il pagamento"));
                                    // The last response replaces the whole log, so a later
                                    // register or cancel request carries the machine's latest
                                    // state.
                                    miolog = response.toString();
                                    findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                                }else if(myStatus.equals("completed")){
                                    txt.setText("Pagamento Completato!");
                                    cont = false;
                                    findViewById(R.id.bttAnnullaPagamento).setVisibility(View.INVISIBLE);
                                    miolog = response.toString();
                                    // An explicit status is passed, so registraPagamento never
                                    // reads the empty PaymentResult; no receipt text exists on
                                    // this path.
                                    registraPagamento(new PaymentResult(), "RESULT_TRANSACTION_PERFORMED", "");
                                }else if(myStatus.equals("notCompleted")){
                                    Double inserted = Double.parseDouble(o.getString("inserted")) / 100;
                                    Double amount = Double.parseDouble(o.getString("amount")) / 100;
                                    miolog = response.toString();
                                    txt.setText("Si è verificato un errore col tuo ordine. Il denaro introdotto è di " + Utility.getPriceFormat(inserted) + " su un totale ordine di " + Utility.getPriceFormat(amount));
                                    // notCompleted stops polling and leaves the next step to the
                                    // customer through the cancel button; the inserted money is
                                    // only reported.
                                    cont = false;
                                    findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Each poll schedules at most one next poll, so one chain runs per
                        // operation; a missing or unrecognised status keeps it going.
                        if(cont && updateRunning != 2 && !KioskPagamento.this.isFinishing()){
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    refreshPollingVNE(idOperazione);
                                }
                            }, 500);
                        }
                    }catch(Exception e){
                        txt.setText("ERRORE NELLA CREAZIONE DEL PAGAMENTO");
                        findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    Log.i("GINGU","VNE ERRRO:"+errorResponse);
                    findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
                    // Request failures keep polling at the same 500 ms pace, bounded only by
                    // updateRunning and isFinishing.
                    if(updateRunning != 2 && !KioskPagamento.this.isFinishing()){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshPollingVNE(idOperazione);
                            }
                        }, 500);
                    }
                }
            });
        }catch(Exception e){        e.printStackTrace();    }
    }
    /**
     * Configures the InDev terminal from the ingenicoConfig preferences and shows the arrow
     * pointing at the terminal. On a worker thread it starts the payment of the total, then polls
     * its state every 500 ms on a Timer. State 2 registers the payment with the terminal's receipt
     * text. Any other state except 1 shows the error with the retry and cancel buttons. The worker
     * and timer threads reach the views only through runOnUiThread or updateStatusText.
     */
    private void sendMessageIngenico(){
        myIndev = new InDev();
        SharedPreferences sharedpreferences = Utility.mem().ma.getSharedPreferences("ingenicoConfig", Context.MODE_PRIVATE);
        String IP = sharedpreferences.getString("IP", "");
        String PORTA = sharedpreferences.getString("PORTA", "");
        String IDDEV = sharedpreferences.getString("IDDEV", "");
        String IDCASSA = sharedpreferences.getString("IDCASSA", "");
        myIndev.setIPdev(IP);
        // An empty port becomes 0; any other value must parse as an integer.
        myIndev.setPortadev(PORTA.equals("") ? 0 : Integer.parseInt(PORTA));
        myIndev.setIDdev(IDDEV);
        myIndev.setIDcassa(IDCASSA);
        // A new Timer for each attempt, because a cancelled java.util.Timer cannot schedule
        // further tasks.
        myTimer = new Timer();
        try {
            updateStatusText("Provo pagamento...", true);
            Log.i("GINGU","PROVO PAGAMENTO");
            Log.i("GINGU","PAGAMENTO:"+(""+Utility.mem().ordine.calcolaPrice(true,true)).replace(".",","));
            ImageView frecciapos = (ImageView)findViewById(R.id.imgFreccia);
            Custom custom = new Custom();
            // initScreenKiosk returns an id; an empty id means no custom screen, so the default
            // arrow image is loaded from the server folder.
            String id = custom.initScreenKiosk(getWindow().getDecorView(),"KIOSKPAGAMENTO",KioskPagamento.this);
            if(id.equals("")){
                Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder)
                        + "/frecciapos.png").into(frecciapos);
            }
            frecciapos.setVisibility(View.VISIBLE);
            // Reset to the running value for this attempt; the timer overwrites it on every tick.
            nStato = 1;
            Thread myThread = new Thread() {
                public void run() {
                    try {
                        updateStatusText("Lancio pagamento...", true);
                        Log.i("GINGU","IMPORTO CALCOLATO:"+String.valueOf(df.format(Utility.mem().ordine.calcolaPrice(true, true))).replace(".", ","));
                        // The amount goes out as text with a comma decimal separator, e.g. 12.5 →
                        // "12.50" → "12,50", and "1" as the second argument. Pagamento declares
                        // InterruptedException, caught below.
                        myIndev.Pagamento(String.valueOf(df.format(Utility.mem().ordine.calcolaPrice(true, true))).replace(".", ","), "1");
                        // First run at once (delay 0), then every 500 ms until the state leaves 1.
                        myTimer.schedule(new TimerTask() {
                            public void run() {
                                nStato = myIndev.getStatoTransazione();
                                if(nStato != 1){
                                    // Cancelling first means later ticks never handle the same
                                    // result again; the current tick still runs to its end.
                                    myTimer.cancel();
                                    updateStatusText("FINITO", true);
                                    String RISPOSTA = myIndev.getRispostaTXT();
                                    updateStatusText("RISPOSTA:"+RISPOSTA, true);
                                    final String bufferScontrino;
                                    if(nStato == 2) {
                                        bufferScontrino = myIndev.getScontrinoASCII();
                                        updateStatusText("Scontrino:" + bufferScontrino, true);
                                        // Moved to the UI thread, since this task runs on the
                                        // Timer's own thread and registraPagamento ends by
                                        // finishing the activity.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                registraPagamento(new PaymentResult(), "RESULT_TRANSACTION_PERFORMED",bufferScontrino);
                                            }
                                        });

                                    }else{
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Button btt = (Button)findViewById(R.id.bttRiprovaPagamento);
                                                Button btt1 = (Button)findViewById(R.id.bttAnnullaPagamento);
                                                ((TextView)findViewById(R.id.txtIstruzioni)).setText(Utility.mem().getLbl("NON PAGATO") + " " + myIndev.getErroreTransazione());
                                                btt.setVisibility(View.VISIBLE);
                                                btt1.setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }
                                }
                                updateStatusText("Ricontrollo...", true);
                                Log.i("GINGU","GOOOOO");
                            }
                        }, 00, 500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            myThread.start();
        }catch (Exception e){
            updateStatusText("ERRORE:"+e.getMessage(),true);
        }
    }
    /**
     * Posts to the UI thread, so the worker and timer threads can call it, and appends text to
     * miolog there. No separator is added, so successive messages run together in the log.
     */
    private void updateStatusText(final String text, final boolean showOnDisplay) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean show = showOnDisplay;
                show = false;
                TextView lbl = (TextView)findViewById(R.id.txtLog);
                if(show){
                    lbl.setTextSize(10);
                    lbl.setText(text + "\n"+lbl.getText().toString()+"\n");
                }else{
                    lbl.setText("");
                }
                miolog += text;
            }
        });
    }
    /**
     * On API 19 and later, hides the navigation bar in sticky immersive mode. On API 12 to 18 it
     * passes View.GONE as the system UI flags, and older versions are left unchanged.
     */
    public void FullScreencall() {
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api

            View v = this.getWindow().getDecorView();

            v.setSystemUiVisibility(View.GONE);

        } else if(Build.VERSION.SDK_INT >= 19) {

            //for new api versions.

            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);

        }
    }
    /**
     * Removes this screen from the shared list, so a later triggerRebirth does not call finish on
     * it again.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        Runtime.getRuntime().gc();
        Utility.mem().schermateAperte.remove(this);
    }
    /**
     * Colours the status bar and buttons, sets the start texts and wires both buttons. Retry
     * restarts the PAX20 or INGENICO17 payment; the cash module gets no restart from it. Cancel
     * asks for confirmation through chiediSeAnnullare. Both buttons start hidden, and the payment
     * paths show them on failure. Default images are loaded only when initScreenKiosk returns an
     * empty id.
     */
    private void customizzami(){
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        ConstraintLayout mini = (ConstraintLayout)findViewById(R.id.mainConstr);
        Custom custom = new Custom();
        TextView txt = (TextView)findViewById(R.id.txtIstruzioni);
        txt.setText(Html.fromHtml(Utility.mem().getLbl("KIOSKISTRUZIONIPAGA1")));
        final Button bttRiprova = (Button)findViewById(R.id.bttRiprovaPagamento);
        final Button bttAnnullaPagamento = (Button)findViewById(R.id.bttAnnullaPagamento);
        bttRiprova.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        // MULTIPLY tints the button's existing background drawable with the configured colour
        // instead of replacing it.
        bttRiprova.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        bttRiprova.setText(Utility.mem().getLbl("Premi qui per riprovare il pagamento"));
        bttRiprova.setVisibility(View.INVISIBLE);
        bttRiprova.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing updateRunning lets a new cash polling chain run after an earlier
                // attempt set it to 2.
                updateRunning = 0;
                justPaid = false;
                // Both buttons stay hidden while the retry runs; the payment path shows them again
                // if it fails.
                bttRiprova.setVisibility(View.INVISIBLE);
                bttAnnullaPagamento.setVisibility(View.INVISIBLE);
                if(CityGram.getModulo("KIOSKPAGAMENTOPAX20")){
                    double totale = Utility.mem().ordine.calcolaPrice(true,true);
                    Utility.mem().ma.avviaPagamento(idOrdine,totale,KioskPagamento.this);
                }else if(CityGram.getModulo("KIOSKPAGAMENTOINGENICO17")){
                    sendMessageIngenico();
                }
            }
        });
        bttAnnullaPagamento.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        bttAnnullaPagamento.getBackground().setColorFilter(Color.parseColor("#c70000"), PorterDuff.Mode.MULTIPLY);
        bttAnnullaPagamento.setText(Utility.mem().getLbl("Annulla l'ordine"));
        bttAnnullaPagamento.setVisibility(View.INVISIBLE);
        bttAnnullaPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before asking; a No answer shows the cancel button again.
                bttRiprova.setVisibility(View.INVISIBLE);
                bttAnnullaPagamento.setVisibility(View.INVISIBLE);
                chiediSeAnnullare();
            }
        });
        custom.setCustomActionBar(getSupportActionBar());
        TextView intestazione = (TextView)findViewById(R.id.txtIstruzioni);
        custom.setFontText(intestazione,true,40);
        TextView log = (TextView)findViewById(R.id.txtLog);
        custom.setFontText(log,false,20);
        custom.setFontButton(bttRiprova,true,20,true);
        custom.setFontButton(bttAnnullaPagamento,true,16,true);
        ImageView carta = (ImageView)findViewById(R.id.imgCard);
        String id = custom.initScreenKiosk(getWindow().getDecorView(),"KIOSKPAGAMENTO",KioskPagamento.this);
        if(id.equals("")){
            Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/imgcreditcard.jpg").into(carta);
        }
        // An empty order id means there is nothing to pay yet, so the card image is hidden and a
        // wait message replaces the instructions.
        if(idOrdine.equals("")){
            txt.setText("Inizializzo App ... attendi ... ");
            carta.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Marks the order with IDStato 5 on the order service, without a notification, and sends
     * miolog as the log. On success it resets the shared order and, for the PAX20 module, cancels
     * any running terminal transaction and adds the id to ordiniPagati. It then closes every open
     * screen via triggerRebirth. On failure it closes the progress dialog and shows the cancel
     * button again, so the customer can retry.
     */
    private void doAnnullaOrdine(){
        dialog = ProgressDialog.show(KioskPagamento.this, "", new Custom().getCustomFont(Utility.mem().getLbl("Annullo l'ordine..."),false), true);
        // The connectivity check only shows a message; the request below is sent either way.
        if(!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        // false keeps the library's default SSL socket handling; 80 and 443 are the HTTP and HTTPS
        // ports.
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        RequestParams p = new RequestParams();
        p.add("IDOrdine", idOrdine);
        p.add("IDStato", "5");
        p.add("sendNotifica", "0");
        p.add("token", "KIOSK");
        p.add("log", miolog);
        // 150000 ms, i.e. up to 150 seconds before the request fails.
        client.setTimeout(150000);
        client.post(Utility.mem().urlService+"?action=updateStatoOrdine&IDLocation="+ Utility.mem().location+"&IDLang="+ Utility.mem().lang,p,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // Set to 2 first, so a cash-machine poll still in flight stops rescheduling.
                updateRunning = 2;
                Log.i("GINGU", "RESULT:" + responseBody + Utility.mem().urlService);
                // A new empty Ordine replaces the cancelled one, so the next customer starts from
                // scratch.
                Utility.mem().ordine = new Ordine();
                if(CityGram.getModulo("KIOSKPAGAMENTOPAX20")){
                    if(Utility.mem().ma != null && Utility.mem().ma.connectionLayer != null){
                        Utility.mem().ma.connectionLayer.cancelTransaction();
                    }
                    Utility.mem().ma.ordiniPagati.add(idOrdine);
                }
                triggerRebirth(KioskPagamento.this);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Log.i("GINGU","ERROR");
                Button btt = (Button)findViewById(R.id.bttRiprovaPagamento);
                dialog.dismiss();
                findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Resets the kiosk for the next customer: it clears the shown-timer flag, replaces the current
     * user with a new User and calls finish on every registered screen. finish returns before
     * onDestroy runs. Called on the UI thread, the list therefore keeps its size during the loop,
     * and the logged size still counts every screen. Each screen removes itself later.
     */
    public static void triggerRebirth(Context context) {
        System.gc();
        Custom.mem().showedTimer = false;
        Utility.mem().u = new User();
        for(int i = 0;i < Utility.mem().schermateAperte.size();i++){
            if(Utility.mem().schermateAperte.get(i) != null){
                Utility.mem().schermateAperte.get(i).finish();
            }
        }
        Log.i("GINGU","TRIGGER REBIRTH MA KIOSK:"+Utility.mem().schermateAperte.size());
    }
    /**
     * Asks the customer to confirm the cancellation. Yes sets updateRunning to 2 to stop polling,
     * clears the shown-timer flag and cancels the order; for the cash module
     * svuotaPendingVNE(true) first removes the machine's pending operation. No keeps retry hidden
     * and shows the cancel button again.
     */
    private void chiediSeAnnullare(){
        Custom custom = new Custom();
        int color = Color.parseColor(Utility.mem().ColorBgBtn);
        new MaterialStyledDialog.Builder(this)
                .setDescription(custom.getCustomFont(Utility.mem().getLbl("BODYANNULLAORDINE"),false))
                .setTitle(custom.getCustomFont(Utility.mem().getLbl("TITLEANNULLAORDINE"),true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(color)
                .withDarkerOverlay(true)
                .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("Si, Annulla ordine"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        updateRunning = 2;
                        Custom.mem().showedTimer = false;
                        if(CityGram.getModulo("KIOSKPAGAMENTOVNE")) {
                            svuotaPendingVNE(true);
                        }else{
                            doAnnullaOrdine();
                        }
                    }
                })
                .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("No"),true))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Button btt = (Button)findViewById(R.id.bttRiprovaPagamento);
                        Button btt1 = (Button)findViewById(R.id.bttAnnullaPagamento);
                        btt.setVisibility(View.INVISIBLE);
                        btt1.setVisibility(View.VISIBLE);
                    }
                })
                .show();
    }
    /**
     * Back does nothing, so the customer can leave the payment screen only through its buttons or
     * a finished payment.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * In kiosk builds, where kioskMode is "1", FullScreencall hides the navigation bar each time
     * the screen returns to the front.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
            FullScreencall();
        }
    }
    /**
     * Posts the payment outcome for the order to registraPagamentoKIOSK, with the log and a
     * status. The status is the given one when non-empty, otherwise the transaction result name
     * from result. On success it sets updateRunning to 2, runs the enabled order-number and
     * printing modules and finishes the screen. On failure it shows a no-connection message and
     * leaves the screen open.
     */
    public void registraPagamento(PaymentResult result,String status,final String scontrinoRAW){
        if(!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        RequestParams p = new RequestParams();
        p.add("IDOrdine", idOrdine);
        p.add("logtxt", miolog);
        // An empty status reads the name from result, which then must hold a transaction result;
        // every caller in this class passes a non-empty status.
        if(status.equals("")){
            p.add("status", result.getTransactionResult().name());
        }else{
            p.add("status", status);
        }
        client.setTimeout(150000);
        client.post(Utility.mem().urlService+"?action=registraPagamentoKIOSK&IDLocation="+ Utility.mem().location+"&IDLang="+ Utility.mem().lang,p,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Log.i("GINGU","RESULT:"+responseBody+Utility.mem().urlService);
                // Marks the order as done, so any remaining cash poll stops rescheduling.
                updateRunning = 2;
                Log.i("GINGU","REGISTRO PAGAMENTO");
                if(CityGram.getModulo("TILBYNUMEROCOMANDE")){
                    Log.i("GINGU","REGISTRO PAGAMENTO 1");
                    Utility.mem().ordine.checkNumeroOrdineKiosk(idOrdine,Utility.mem().lsca,"0");
                }
                // Only stampaFiscalEpsonKiosk receives scontrinoRAW, the terminal's receipt text;
                // it is empty on the cash path.
                if(CityGram.getModulo("FISCALEPSON")){
                    Utility.mem().lsca.stampaFiscalEpsonKiosk(idOrdine,scontrinoRAW,false,false);
                }
                if(CityGram.getModulo("FISCALHYDRA")){
                    Log.i("GINGU","STAMPA HYDRA QUI");
                    Utility.mem().lsca.stampaFiscalHydraKiosk(idOrdine,false,false);
                }
                // Exactly one order print runs: PRINTERKIOSK, else PRINTERRETEKIOSK, else
                // stampaKiosk with its last flag set to true.
                if(CityGram.getModulo("PRINTERKIOSK")){
                    Utility.mem().lsca.stampaKiosk(idOrdine,true,false);
                }else if(CityGram.getModulo("PRINTERRETEKIOSK")){
                    Utility.mem().lsca.stampaReteKiosk(idOrdine,true,false);
                }else{
                    Utility.mem().lsca.stampaKiosk(idOrdine,true,true);
                }
                if(CityGram.getModulo("PRINTERKIOSKTALLONS")){
                    Utility.mem().lsca.stampaKioskTallons(idOrdine,true,false);
                }
                // Closes this screen once the enabled numbering and printing calls have been made.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Log.i("GINGU","ERROR");
                Utility.mem().showMSG("TITLENOCONN", "DESCRNOCONN", KioskPagamento.this);
            }
        });
    }

}
