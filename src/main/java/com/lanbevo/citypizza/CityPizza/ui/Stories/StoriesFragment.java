/*
 * Shows a full-screen story carousel that advances by itself, loaded from the server or a local
 * cache, and in kiosk mode it is also the start screen that opens a new order. onCreate checks a
 * fixed list of device settings in order: fiscal printer IP, POS data, machine IP and network
 * printer. It prompts for at most one missing setting. onCreateView inflates a layout chosen from
 * string resources, wires taps and swipes, and calls loadStories, which leads through fillStories
 * and costruisciStorie to showStoryItem. showStoryItem and startLoading loop over crtStoryItem:
 * each item shown starts a Handler timer that fills the progress bar, then moves to the next item
 * and wraps to the first after the last. Shared state lives in Utility.mem(), Custom.mem() and the
 * hosting activity reached as Utility.mem().ma.
 */
package com.lanbevo.citypizza.CityPizza.ui.Stories;

import android.provider.AlarmClock;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.OnSwipeTouchListener;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Kiosk.KioskUtente;
import com.lanbevo.citypizza.CityPizza.Kiosk.SOAPRequestExample;
import com.lanbevo.citypizza.CityPizza.Kiosk.SOAPRequestExampleHydra;
import com.lanbevo.citypizza.CityPizza.Kiosk.TipoOrdineKiosk;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Model.StoryItem;
import com.lanbevo.citypizza.CityPizza.Order.PietanzaDetailActivity;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoriesFragment extends Fragment {
    private Dialog dialog;
    /**
     * Layout inflated by onCreateView; costruisciStorie, showStoryItem and the timer runnable look
     * up views in it, so they can only run after onCreateView has assigned it.
     */
    private View root;
    /**
     * Index into stories of the item on screen; swipes and the timer change it freely, and
     * showStoryItem resets it to 0 whenever it falls outside 0..size-1.
     */
    private int crtStoryItem;
    /**
     * Filled only by fillStories, which clears it first, so each load replaces the previous list
     * instead of appending to it.
     */
    public List<StoryItem> stories = new ArrayList<>();
    /**
     * Created when the fragment is constructed, so it posts to that thread's Looper; every
     * progress tick runs there and touches views directly.
     */
    final Handler h = new Handler();
    /**
     * Tick counter for the current item: it rises by 3 on each 50 ms tick, is shown as time/10 on
     * the progress bar and goes back to 0 when the next item's timer is started.
     */
    private int time=0;
    /**
     * The timer runnable now scheduled on h, kept so that startLoading and onDestroyView can
     * cancel it.
     */
    private Runnable r;
    public static StoriesFragment newInstance(String param1, String param2) {
        StoriesFragment fragment = new StoriesFragment();

        return fragment;
    }

    /**
     * Asks for confirmation before sending the fiscal closing command. It is reached from the
     * story counter after five taps (see costruisciStorie).
     */
    private void apriRichiestaChiusuraFiscale(){
        // The tap counter on the activity is reset before the dialog appears, so a later closing
        // needs five new taps whether or not this one is confirmed.
        Utility.mem().ma.fiscalBackDoor=0;
        Custom myCustom=new Custom();

        // The dialog cannot be cancelled from outside, and only the positive button has a handler,
        // so the negative choice runs no command.
        new MaterialStyledDialog.Builder(Utility.mem().ma)
                .setDescription(myCustom.getCustomFont("Procedere con la chiusura fiscale?",false))
                .setTitle(myCustom.getCustomFont("Chiusura Fiscale",true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setCancelable(false).setPositiveText(myCustom.getCustomFont("SI",true)).setNegativeText(myCustom.getCustomFont("No, ANNULLA",true)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // When both fiscal modules are enabled, the first one checked wins. The two
                // request classes take the same command string but are started differently, one
                // with execute and the other with stampaFiscale.
                if(CityGram.getModulo("FISCALEPSON")) {
                    SOAPRequestExample soap = new SOAPRequestExample();
                    soap.commandToExec = "CHIUSURAFISCALE";
                    soap.execute();
                }else if(CityGram.getModulo("FISCALHYDRA")) {
                    SOAPRequestExampleHydra soap = new SOAPRequestExampleHydra();
                    soap.commandToExec = "CHIUSURAFISCALE";
                    soap.stampaFiscale();
                }
            }
        }).show();
    }
    /**
     * Prompts for the fiscal printer IP only when the fiscalIP preference is empty, stores the
     * trimmed input and then calls triggerRebirth on the activity. If a value is already stored,
     * nothing happens.
     */
    private void loadIDLocationCustom(){
        SharedPreferences mySharedPreferences = Utility.mem().ma.getSharedPreferences("fiscalIPKiosk", Activity.MODE_PRIVATE);

            // The empty string is both the default and the mark for a missing setting, so
            // confirming with an empty field stores empty again and the prompt comes back on the
            // next check.
            if (mySharedPreferences.getString("fiscalIP", "").equals("")) {
                Custom currCust = new Custom();
                LinearLayout lstOrigini = new LinearLayout(Utility.mem().ma);
                lstOrigini.setOrientation(LinearLayout.VERTICAL);
                final EditText edxIDLoc = new EditText(Utility.mem().ma);
                edxIDLoc.setHint(Utility.mem().getLbl("Scrivi qui l'IP... "));
                lstOrigini.addView(edxIDLoc);

                // The dialog is not cancelable and has only a positive button, so it is closed
                // only by pressing Configura, which saves whatever was typed.
                new MaterialStyledDialog.Builder(Utility.mem().ma)
                        .setTitle(currCust.getCustomFont("IP Fiscale non configurata", true))
                        .setDescription(currCust.getCustomFont("Scrivi l'indirizzo IP della stampante fiscale a bordo KIOSK (es. 192.168.1.200)...", false))
                        .setCancelable(false)
                        .setCustomView(lstOrigini, 20, 10, 20, 10).setPositiveText(currCust.getCustomFont("Configura", true)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String value = edxIDLoc.getText().toString().trim();
                        Log.i("GINGU","IP:"+value);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("fiscalIP", value);
                        // commit writes synchronously, so the value is stored before
                        // triggerRebirth is called.
                        editor.commit();
                        Utility.mem().ma.triggerRebirth(Utility.mem().ma);
                    }
                }).show();
            }

    }
    /**
     * Same flow as loadIDLocationCustom, but for the IP key of its own preference file.
     */
    private void loadIDVNE(){
        SharedPreferences mySharedPreferences = Utility.mem().ma.getSharedPreferences("VNEConfig", Activity.MODE_PRIVATE);

        if (mySharedPreferences.getString("IP", "").equals("")) {
            Custom currCust = new Custom();
            LinearLayout lstOrigini = new LinearLayout(Utility.mem().ma);
            lstOrigini.setOrientation(LinearLayout.VERTICAL);
            final EditText edxIDLoc = new EditText(Utility.mem().ma);
            edxIDLoc.setHint(Utility.mem().getLbl("IP (es. 192.168.0.87) ... "));
            lstOrigini.addView(edxIDLoc);

            new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setTitle(currCust.getCustomFont("IP Macchina VNE non configurata", true))
                    .setDescription(currCust.getCustomFont("Scrivi l'ip (es. 192.168.0.111)", false))
                    .setCancelable(false)
                    .setCustomView(lstOrigini, 20, 10, 20, 10).setPositiveText(currCust.getCustomFont("Configura", true)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("IP", edxIDLoc.getText().toString().trim());

                    editor.commit();
                    Utility.mem().ma.triggerRebirth(Utility.mem().ma);
                }
            }).show();
        }

    }
    /**
     * Network printer variant: IP and PORTA are both trimmed and stored in one commit. Only an
     * empty IP triggers the prompt, so a stored IP with an empty port is not asked for again.
     */
    private void loadIDIPRete(){
        SharedPreferences mySharedPreferences = Utility.mem().ma.getSharedPreferences("printerReteConfig", Activity.MODE_PRIVATE);

        if (mySharedPreferences.getString("IP", "").equals("")) {
            Custom currCust = new Custom();
            LinearLayout lstOrigini = new LinearLayout(Utility.mem().ma);
            lstOrigini.setOrientation(LinearLayout.VERTICAL);
            final EditText edxIDLoc = new EditText(Utility.mem().ma);
            edxIDLoc.setHint(Utility.mem().getLbl("IP (es. 192.168.0.87) ... "));
            lstOrigini.addView(edxIDLoc);

            final EditText edxIPPorta = new EditText(Utility.mem().ma);
            edxIPPorta.setHint(Utility.mem().getLbl("Porta (es. 9000)... "));
            lstOrigini.addView(edxIPPorta);

            new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setTitle(currCust.getCustomFont("IP Stampa Ethernet non configurato", true))
                    .setDescription(currCust.getCustomFont("Compila i dati della stampante di rete che deve essere collegata via ethernet, 80mm e compatibile con comandi ESC/POS..", false))
                    .setCancelable(false)
                    .setCustomView(lstOrigini, 20, 10, 20, 10).setPositiveText(currCust.getCustomFont("Configura", true)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("IP", edxIDLoc.getText().toString().trim());
                    editor.putString("PORTA", edxIPPorta.getText().toString().trim());
                    editor.commit();
                    Utility.mem().ma.triggerRebirth(Utility.mem().ma);
                }
            }).show();
        }

    }
    /**
     * POS variant with four fields (IP, PORTA, IDDEV, IDCASSA) saved together; as in the others,
     * only the IP key decides whether the prompt is shown.
     */
    private void loadIDIngenico(){
        SharedPreferences mySharedPreferences = Utility.mem().ma.getSharedPreferences("ingenicoConfig", Activity.MODE_PRIVATE);

        if (mySharedPreferences.getString("IP", "").equals("")) {
            Custom currCust = new Custom();
            LinearLayout lstOrigini = new LinearLayout(Utility.mem().ma);
            lstOrigini.setOrientation(LinearLayout.VERTICAL);
            final EditText edxIDLoc = new EditText(Utility.mem().ma);
            edxIDLoc.setHint(Utility.mem().getLbl("IP (es. 192.168.1.200) ... "));
            lstOrigini.addView(edxIDLoc);

            final EditText edxIPPorta = new EditText(Utility.mem().ma);
            edxIPPorta.setHint(Utility.mem().getLbl("Porta (es. 40001)... "));
            lstOrigini.addView(edxIPPorta);

            final EditText edxIDDEV = new EditText(Utility.mem().ma);
            edxIDDEV.setHint(Utility.mem().getLbl("ID Device (es. 000000000) ... "));
            lstOrigini.addView(edxIDDEV);

            final EditText edxIDCASSA = new EditText(Utility.mem().ma);
            edxIDCASSA.setHint(Utility.mem().getLbl("ID Cassa (es. 000000000) ... "));
            lstOrigini.addView(edxIDCASSA);

            new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setTitle(currCust.getCustomFont("Dati POS Ingenico non configurati", true))
                    .setDescription(currCust.getCustomFont("Compila tutti i dati del pos installato su questo kiosk...", false))
                    .setCancelable(false)
                    .setCustomView(lstOrigini, 20, 10, 20, 10).setPositiveText(currCust.getCustomFont("Configura", true)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("IP", edxIDLoc.getText().toString().trim());
                    editor.putString("PORTA", edxIPPorta.getText().toString().trim());
                    editor.putString("IDDEV", edxIDDEV.getText().toString().trim());
                    editor.putString("IDCASSA", edxIDCASSA.getText().toString().trim());
                    editor.commit();
                    Utility.mem().ma.triggerRebirth(Utility.mem().ma);
                }
            }).show();
        }

    }
    public StoriesFragment() {
        Log.i("GINGU","STORIES FRAG");

        // Required public no-arg constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("GINGU","STORIES FRAG");


        Log.i("GINGU","FISCAAL:"+Utility.mem().ma.readIPFiscal());

        // The checks form one else-if chain, so each onCreate shows at most one configuration
        // dialog even when several settings are missing. Once an earlier setting is stored, a
        // later onCreate moves on to the next missing one in this order.
        if ((CityGram.getModulo("FISCALEPSON")|| CityGram.getModulo("FISCALHYDRA")) && Utility.mem().ma.readIPFiscal().equals("")) {
            loadIDLocationCustom();
        }else if(CityGram.getModulo("KIOSKPAGAMENTOINGENICO17") && Utility.mem().ma.readDatiIngenico().equals("")){
            loadIDIngenico();
        }
        else if(CityGram.getModulo("KIOSKPAGAMENTOVNE") && Utility.mem().ma.readDatiVNE().equals("")){
            loadIDVNE();
        }
        else if(CityGram.getModulo("PRINTERRETEKIOSK") && Utility.mem().ma.readIPPrinterRete().equals("")){
            loadIDIPRete();
        }
        }
    /**
     * Styles and wires the kiosk start screen: the start overlay, the optional game text, the
     * language icon and the tap that starts an order. Any exception, such as a colour string in
     * Utility.mem() that cannot be parsed, is caught at the end and only logged, so every step
     * after the failing one is skipped.
     */
    private void initElementAxon(View v){
        Custom myCustom=new Custom();
try {
    View vBg = v.findViewById(R.id.viewStart);
    vBg.setBackgroundColor(Color.parseColor(Utility.mem().ColorBgBtn));
    vBg.setAlpha(0.8f);

    TextView txtStarts = (TextView) v.findViewById(R.id.txtTocca);
    txtStarts.setTextColor(Color.parseColor(Utility.mem().ColorBg));
    txtStarts.setText(Utility.mem().getLbl("TOCCAPERORDINARE"));

    TextView txtGioca = (TextView) v.findViewById(R.id.txtGioca);
    txtGioca.setTextColor(Color.parseColor(Utility.mem().ColorBg));
    txtGioca.setText(Utility.mem().getLbl("GIOCA"));
    // Without the SPINWHEEL module the text is removed from the layout with GONE and gets no
    // listener.
    if (!CityGram.getModulo("SPINWHEEL")) {
        txtGioca.setVisibility(View.GONE);
    } else {
        txtGioca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order type SPINWHEEL with the kiosk user name, token and menu type cleared, so
                // no values from an earlier order carry over into KioskUtente.
                Utility.mem().currentOrderType = "SPINWHEEL";
                Utility.mem().nomeUtenteKiosk = "";
                Utility.mem().tokenUtenteKiosk = "";
                Utility.mem().currentTipoMenu = "";
                Intent myIntent = new Intent(FacebookSdk.getApplicationContext(), KioskUtente.class);
                startActivity(myIntent);

            }
        });
    }
    // The language icon appears only when more than one language is configured. It keeps the
    // layout's default image unless the current language is ENG.
    if (Utility.mem().lingue.size() > 1) {
        ImageView imgLanguage = (ImageView) v.findViewById(R.id.imgLanguage);
        imgLanguage.setVisibility(View.VISIBLE);
        if (Utility.mem().lang.equals("ENG")) {
            imgLanguage.setImageDrawable(Utility.mem().ma.getDrawable(R.drawable.eng));
        }
        imgLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.mem().ma.showSelectLingua();
            }
        });
    } else {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        ImageView imgLanguage = (ImageView) v.findViewById(R.id.imgLanguage);
        imgLanguage.setVisibility(View.INVISIBLE);
    }
    myCustom.setFontText(txtStarts, true, 40);
    myCustom.setFontText(txtGioca, true, 40);
    // Tapping the start overlay starts a new takeaway order; in kiosk mode the story image passes
    // its taps here through performClick.
    v.findViewById(R.id.viewStart).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The cache check is sent asynchronously and does not hold back the navigation below.
            verificaCache();
            Custom.mem().tsLong = System.currentTimeMillis();
            Custom.mem().showedTimer = false;
            // With KIOSKSKIPTIPOORDINE the order-type screen is skipped and the type is fixed to
            // TAKEAWAY; otherwise TipoOrdineKiosk opens. When skipping, KIOSKSENZAAPP chooses
            // between the activity's digital menu and KioskUtente.
            if (CityGram.getModulo("KIOSKSKIPTIPOORDINE")) {
                Log.i("GINGU", "ENTRO AD 1");
                Utility.mem().currentOrderType = "TAKEAWAY";
                Utility.mem().nomeUtenteKiosk = "";
                Utility.mem().tokenUtenteKiosk = "";
                Utility.mem().currentTipoMenu = "";
                if (CityGram.getModulo("KIOSKSENZAAPP")) {
                    Utility.mem().ma.apriMenuDigitale();
                } else {
                    Intent myIntent = new Intent(FacebookSdk.getApplicationContext(), KioskUtente.class);
                    startActivity(myIntent);

                }

            } else {
                Log.i("GINGU", "ENTRO AD 2");
                Utility.mem().currentOrderType = "TAKEAWAY";
                Utility.mem().nomeUtenteKiosk = "";
                Utility.mem().currentTipoMenu = "";
                Utility.mem().tokenUtenteKiosk = "";
                Intent myIntent = new Intent(FacebookSdk.getApplicationContext(), TipoOrdineKiosk.class);
                startActivity(myIntent);
            }
        }
    });
    // Runs last, so an exception in any earlier step stops it from running.
    myCustom.initScreenKiosk(v, "STORIES", Utility.mem().ma);
}catch(Exception e){
    Log.i("GINGU","PRESO ERRORE STORIES");
}
    }
    /**
     * Asks the server for the kiosk cache timestamp and stores it locally when no local timestamp
     * exists or the server's is later. The OkHttp client is built once, with the timeouts from
     * Utility.mem(), and reused after that through the same shared field.
     */
    private void verificaCache() {
        if (Utility.mem().client == null) {
            Utility.mem().client = new OkHttpClient.Builder()
            .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                    .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS).build();
}

        RequestBody formBody = new FormBody.Builder()
                .add("action", "getKioskCache")
                .add("IDLocation", Utility.mem().location)
                .build();

        Request request = new Request.Builder()
                .url(Utility.mem().urlService)
                .post(formBody)
                .build();
        // enqueue sends the request off the calling thread; the JSON handling and SYFCache access
        // are passed to the activity's UI thread with runOnUiThread.
        Utility.mem().client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                erroreConnessione();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (response.isSuccessful()) {

                    // The body is read here, on the callback thread; OkHttp allows string() to be
                    // read only once and closes the body afterwards.
                    final String res = response.body().string();

                    Utility.mem().ma.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String cacheLocal=SYFCache.readLastCacheTS();
                            try {
                                JSONArray jsonArray = new JSONArray(res);

                                String cacheServer="";

                                // If the array has several elements, the DataKioskCache of the
                                // last one wins; an empty array leaves cacheServer empty, which
                                // takes the not-retrieved branch.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    cacheServer=object.getString("DataKioskCache");
                                }
                                if(!cacheServer.equals("")){
                                    // No local timestamp yet, so the server value is stored
                                    // without any comparison.
                                    if(cacheLocal.equals("")){

                                         SYFCache.saveLastCacheTS(cacheServer);
                                        Log.i("GINGU","CACHESY: CACHEEEEEE NON PRESENTE");
                                    }else{
                                        // Both timestamps are parsed with the pattern yyyy-MM-dd
                                        // HH:mm:ss. A server time that is equal or earlier, or a
                                        // parse failure, leaves the stored value unchanged.
                                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        try {
                                            if(sdf.parse(cacheServer).after(sdf.parse(cacheLocal))){
                                                Log.i("GINGU","CACHESY: CACHEEEEEE CAMBIATAAA");
                                                SYFCache.saveLastCacheTS(cacheServer);
                                            }else{
                                                Log.i("GINGU","CACHESY: NESSUN CAMBIO CACHE");
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }else{
                                    Log.i("GINGU","CACHESY: CACHEEEEEE SERVER NON RECUPERATA");
                                }

                            } catch (Exception e) {
                                Log.i("ERRORE getKioskCache", e.getMessage());

                            }
                        }
                    });
                }else{

                    // A reply outside the 2xx range goes the same way as a network failure.
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                    erroreConnessione();
                }
            }
        });
    }
    private void erroreConnessione(){
        Utility.mem().ma.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                Custom custom=new Custom();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Utility.mem().ma.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            }
        });
    }
    /**
     * posConnected works as a once-only latch: it is set to 1 before the module check, so later
     * calls do nothing until something sets it back to 0, even when the payment module is off and
     * no connection was started.
     */
    private void checkPos(){
        if(Utility.mem().posConnected==0){
            Utility.mem().posConnected=1;
            Log.i("GINGU","PROVA POS");
            if(CityGram.getModulo("KIOSKPAGAMENTOPAX20")){
                Log.i("GINGU","PROVA POS SI");
                Utility.mem().ma.startConnection();
            }
        }
    }
    /**
     * In kiosk mode (kioskMode "1") the two kioskType values checked each get their own layout and
     * may start the POS connection, while any other type gets the generic kiosk layout. Outside
     * kiosk mode the plain stories layout is used and initElementAxon is not called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {

            if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON")) {
                root = inflater.inflate(R.layout.fragment_stories_axon, container, false);
                initElementAxon(root);
                Custom myCustom = new Custom();
                // checkPos runs only when initScreenKiosk called with the STORIESPAX key returns
                // an empty string.
                if(myCustom.initScreenKiosk(null,"STORIESPAX",null).equals("")){
                    checkPos();
                }
            }else if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("CASHMATIC")) {
                root = inflater.inflate(R.layout.fragment_stories_cashmatic, container, false);
                initElementAxon(root);
                Custom myCustom = new Custom();
                if(myCustom.initScreenKiosk(null,"STORIESPAX",null).equals("")){
                    checkPos();
                }
            } else {
                root = inflater.inflate(R.layout.fragment_stories_kiosk, container, false);
                initElementAxon(root);
            }
        } else {
            root = inflater.inflate(R.layout.fragment_stories, container, false);
        }
        // In aggregator mode with a known address, the address becomes the action bar title, then
        // the bar is hidden and, on API 21 and above, the fullscreen flag is cleared.
        if (getResources().getString(R.string.isAggregatore) != null && getResources().getString(R.string.isAggregatore).equals("1")) {//AGGREGATORE E' ATTIVO
            if (!Utility.mem().myAddress.equals("")) {

                Utility.mem().ma.getSupportActionBar().setTitle(Utility.mem().myAddress);
               Utility.mem().ma.getSupportActionBar().hide();
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                   Utility.mem().ma.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
               }
            }

        }
        ImageView imgLogo = (ImageView) root.findViewById(R.id.imgLogo);
        Log.i("GINGU", "IMG:" + Utility.mem().baseURLimage + Utility.mem().logoUrl);
        Custom myCustom = new Custom();
        // A logoInt of -1 means no logo resource; INVISIBLE keeps the space the logo would take.
        if (myCustom.logoInt != -1) {
            imgLogo.setImageResource(myCustom.logoInt);
            imgLogo.setClipToOutline(true);
        }else{
            imgLogo.setVisibility(View.INVISIBLE);
        }
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        // Tints the progress drawable white with SRC_IN, which keeps the drawable's shape and
        // replaces its colour.
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        ImageView imgStory = (ImageView) root.findViewById(R.id.imgContentStory);
        // In kiosk mode a tap on the story starts an order by clicking the start overlay.
        // Otherwise swipes navigate: right goes back, left goes forward and up runs the current
        // item's action, and showStoryItem wraps any index that goes out of range.
        if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {

            imgStory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View btn = root.findViewById(R.id.viewStart);
                    btn.performClick();
                }
            });
        } else {
            imgStory.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
                public void onSwipeRight() {
                    Log.i("GINGU GEST", "SWIP RIGHT");
                    // Going back from the first item gives -1, which showStoryItem turns into 0,
                    // so the carousel stays on the first item instead of jumping to the last.
                    crtStoryItem--;
                    showStoryItem();
                }

                public void onSwipeLeft() {
                    Log.i("GINGU GEST", "SWIP LEFT");
                    // Past the last item, showStoryItem wraps back to index 0.
                    crtStoryItem++;
                    showStoryItem();
                }

                public void onSwipeTop() {
                    Log.i("GINGU GEST", "SWIP TOP");
                    // Acts only on an index below the list size, which also covers an empty list.
                    if (crtStoryItem < stories.size()) {
                        StoryItem item = stories.get(crtStoryItem);
                        checkAndAction(item);
                    }
                }

                public void onSwipeBottom() {
                    Log.i("GINGU GEST", "SWIP BOTTOM");
                }

            });
        }

        ImageView imgUp = (ImageView) root.findViewById(R.id.imgUp);

        // Runs the action of the item on screen; showStoryItem hides this button in kiosk mode and
        // for items whose tipo is NESSUNA.
        imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryItem item = stories.get(crtStoryItem);
                checkAndAction(item);

            }

        });
        // Called after root is assigned, because on a cache hit fillStories runs at once and reads
        // views from root.
        loadStories();
        // Hides bottom navigation entries 1 to 3 in kiosk mode, leaving only the first. The menu
        // view is taken as the navigation view's first child and needs at least four items.
        if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            BottomNavigationView navView = Utility.mem().ma.findViewById(R.id.nav_view);
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
            menuView.getChildAt(1).setVisibility(View.INVISIBLE);
            menuView.getChildAt(2).setVisibility(View.INVISIBLE);
            menuView.getChildAt(3).setVisibility(View.INVISIBLE);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending progress tick so the timer stops with the view; otherwise the
        // runnable would keep looking up views in the old root.
        if (r != null) {
            h.removeCallbacks(r);
        }
        super.onDestroyView();
    }


    /**
     * MENU items open a dish only when servizioAttivo is "1", and LINK items open their url with
     * ACTION_VIEW. Any other tipo, including NESSUNA, does nothing.
     */
    private void checkAndAction(StoryItem storyItem) {
        if (storyItem.tipo.equals("MENU") && Utility.mem().servizioAttivo.equals("1")) {
            showPietanza(storyItem);
        } else if (storyItem.tipo.equals("LINK")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(storyItem.url));
            startActivity(i);
        }

    }
    /**
     * Fetches the resource named by storyItem.value, sending the logged-in user's token or an
     * empty one, and opens PietanzaDetailActivity for each element returned.
     */
    private void showPietanza(StoryItem storyItem) {
        if (!Utility.mem().hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        // Arguments: no fix for NoHttpResponseException, HTTP port 80, HTTPS port 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);//HTTPS

        String token = "";
        if (Utility.mem().getUserLogged(getContext()) != null) {
            token = Utility.mem().getUserLogged(getContext()).token;
        }
        RequestParams params = new RequestParams();
        params.add("IDResource", storyItem.value);
        params.add("token", token);
        // The location and language go in the URL query, while the resource id and token are
        // posted as form parameters.
        client.post(Utility.mem().urlService + "?action=getResource&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                try {
                    JSONArray jsonArray = new JSONArray(res);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        try {
                            Pietanza pietanza = new Pietanza();
                            pietanza.loadData(jsonArray, i);
                            Intent myIntent = new Intent(getContext(), PietanzaDetailActivity.class);
                            // The dish is passed as an extra under the name held by
                            // AlarmClock.EXTRA_MESSAGE; putExtra accepts it only as a Serializable
                            // or Parcelable value.
                            myIntent.putExtra(AlarmClock.EXTRA_MESSAGE, pietanza);
                            startActivity(myIntent);

                        } catch (Exception e) {
                            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

                        }
                    }
                    // After the response is handled, the carousel restarts from the first story
                    // with a fresh counter and timer.
                    costruisciStorie();
                } catch (Exception e) {
                    Log.i("ERRORE JsonARRAY", e.getMessage());
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable error) {
                Log.i("GINGU", "ERROR");
            }
        });

    }
    /**
     * Uses the cached stories when present and requests them otherwise. The aggregator id replaces
     * the location only in the request URL, while the cache key always uses
     * Utility.mem().location, story type "2" and the language.
     */
    private void loadStories() {
        String location = Utility.mem().location;
        if (getResources().getString(R.string.isAggregatore) != null && getResources().getString(R.string.isAggregatore).equals("1")) {
            location = Utility.mem().aggregatore;
        }
        final String[] arrKeyCache = {"getStories", Utility.mem().location, "2", Utility.mem().lang};
        // An empty string from getIfCache counts as a cache miss.
        String valueCache = SYFCache.getIfCache(arrKeyCache);
        if (!valueCache.equals("")) {//LA CURRIULA LA HO GIA IN CACHE CARICO QUELLA
            fillStories(valueCache);//carico la vecchia lista stories
        } else {//NON HO IL MENU CARICO DAL SERVER

            if (!Utility.mem().hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);//HTTPS
            RequestParams params = new RequestParams();
            // Only kiosk mode asks for story type 2; outside kiosk mode no type parameter is sent.
            if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {

                params.add("IDStoriesType", "2");
            }
            client.post(Utility.mem().urlService + "?action=getStories&IDLocation=" + location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String res) {
                    Log.i("STORIES", "RESULT:" + res + Utility.mem().urlService);
                    fillStories(res);

                    // The response is stored in the cache only with the KIOSKCACHE module, and
                    // only after fillStories has shown it.
                    if (CityGram.getModulo("KIOSKCACHE")) {
                        SYFCache.saveCache(arrKeyCache, res);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable error) {
                    Log.i("GINGU", "ERROR");
                }
            });
        }
    }
    /**
     * Replaces the list with the parsed items. An element that fails StoryItem.loadData is logged
     * and skipped, while a response that is not a JSON array leaves the list empty and
     * costruisciStorie is not called.
     */
    private void fillStories(String res){
        stories.clear();
        try {
            JSONArray jsonArray = new JSONArray(res);

            for (int i = 0; i < jsonArray.length(); i++) {

                try {
                    StoryItem storyItem=new StoryItem();
                    storyItem.loadData(jsonArray,i);
                    stories.add(storyItem);

                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());

                }
            }
            costruisciStorie();
        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }


    }
    /**
     * Resets the display to the first story: counter text, optional fiscal tap handler, empty
     * progress bar, then showStoryItem. Each call replaces the counter's click listener rather
     * than adding another.
     */
    private void costruisciStorie(){
        TextView txtNumStories = (TextView) root.findViewById(R.id.txtNumStories);
        // Temporary text; showStoryItem rewrites it right away with the real position when the
        // list is not empty.
        txtNumStories.setText("1 "+Utility.mem().getLbl("DI")+" "+stories.size());
        if(CityGram.getModulo("FISCALEPSON")|| CityGram.getModulo("FISCALHYDRA")) {
            txtNumStories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter lives on the activity, so taps add up across fragment instances.
                    // Going from 0, the fifth tap opens the fiscal closing dialog, which sets the
                    // counter back to 0.
                    Utility.mem().ma.fiscalBackDoor++;
                    if(Utility.mem().ma.fiscalBackDoor>=5){
                        apriRichiestaChiusuraFiscale();
                    }

                }
            });
        }
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        progressBar.setProgress(0);

        crtStoryItem=0;
        showStoryItem();
    }

    /**
     * Shows the item at crtStoryItem if it is in range; otherwise it resets to 0 and tries once
     * more when the list is not empty. Example: with 3 stories, index 3 becomes 0 and "1 of 3" is
     * shown. With none, the index and progress are reset and no timer starts.
     */
    private void showStoryItem(){
        if(stories.size()>crtStoryItem && crtStoryItem>=0){
            try {
                ImageView imgContent = (ImageView) root.findViewById(R.id.imgContentStory);
                // Glide loads the image asynchronously into the view, with automatic disk caching
                // and the memory cache left on.
                Glide.with(Utility.mem().ma).load(Utility.mem().baseURLimage + stories.get(crtStoryItem).image).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).into(imgContent);


                ImageView imgUp = (ImageView) root.findViewById(R.id.imgUp);
                TextView txtAction = (TextView) root.findViewById(R.id.txtAction);
                // The action button and caption are hidden for NESSUNA items, and always in kiosk
                // mode, where a tap starts an order instead.
                if (stories.get(crtStoryItem).tipo.equals("NESSUNA")) {
                    imgUp.setVisibility(View.INVISIBLE);
                    txtAction.setVisibility(View.INVISIBLE);
                } else {
                    if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {
                        imgUp.setVisibility(View.INVISIBLE);
                        txtAction.setVisibility(View.INVISIBLE);
                    } else {
                        imgUp.setVisibility(View.VISIBLE);
                        txtAction.setVisibility(View.VISIBLE);

                        txtAction.setText(stories.get(crtStoryItem).testoCTA);
                    }
                }
                TextView txtNumStories = (TextView) root.findViewById(R.id.txtNumStories);
                // The position shown counts from 1: index 0 of 4 stories shows "1", the DI label,
                // then "4".
                txtNumStories.setText((crtStoryItem + 1) + " " + Utility.mem().getLbl("DI") + " " + stories.size());
                // Each item shown restarts the timer, so an item reached by a swipe also gets its
                // full display time.
                startLoading();
            }catch (Exception e){
                Log.i("GINGU","ERRORE STORIES");
            }
        }else{
            crtStoryItem=0;
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
            progressBar.setProgress(0);
            if(stories.size()>0) {
                showStoryItem();
            }

        }
    }
    /**
     * Schedules a tick every 50 ms that fills the progress bar and then moves to the next story.
     * Any earlier tick is removed first and time is reset, so only one timer runs at a time.
     */
    private void startLoading() {
        if(r!=null) {
            h.removeCallbacks(r);
            // time is reset only when a previous runnable exists; on the very first call it is
            // still at its starting value of 0.
            time=0;

        }
        r = new Runnable() {

            @Override
            public void run() {
                ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
                // Progress is time/10 in integer division, so the bar moves up by one step about
                // every three to four ticks; the boolean asks for an animated change.
                progressBar.setProgress(time/10, true);
                time+=3;
                // Timing: after n ticks time is 3n, and the loop stops once 3n/10 reaches 110,
                // that is at n = 367, about 18.35 s. The last progress set is 1098/10 = 109,
                // capped at the bar's maximum.
                if(time/10<110){
                    h.postDelayed(this,50);
                }else{
                    // Moving on through crtStoryItem++ and showStoryItem wraps after the last
                    // item, so the carousel keeps looping until the view is destroyed.
                    crtStoryItem++;
                    showStoryItem();
                }

            }
        };
        h.postDelayed(r, 50);
    }

}
