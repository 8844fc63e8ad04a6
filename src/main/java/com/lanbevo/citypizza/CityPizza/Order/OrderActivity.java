/*
 * Shows the ordering menu: it fetches the menu sections, then the items, from the web service,
 * draws a strip of section buttons above a grid of items, and keeps a cart bar in step with the
 * shared order held in Utility.mem().ordine. Data moves in a fixed order: loadTipiAlimenti fills
 * sezioni, then calls loadData, whose response goes to fillPietanze; that builds idxSezioni and
 * the section strip and then calls riempiLista to bind the grid adapter and its tap handling. Each
 * fetch first looks in SYFCache under a key made from every request value, and stores a response
 * there only when the KIOSKCACHE module is on. The kioskMode resource turns on a kiosk variant
 * with a full-screen layout, a rotating header of stories and image tiles for sections, and the
 * navType extra "CROSSSELLING" makes each instance show one section of a chain of upsell screens
 * before the cart. A reorder stored in Utility.mem().oToRedorder is checked for availability and
 * copied into the cart when the screen opens.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.provider.AlarmClock;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.CouponItem;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Model.Sezione;
import com.lanbevo.citypizza.CityPizza.Model.StoryItem;
import com.lanbevo.citypizza.CityPizza.Orario.OrarioActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity {

    /**
     * Menu sections parsed by fillTipiAlimenti, in service order; fillPietanze takes the n-th
     * entry for the n-th section boundary it finds in pietanze, and the section grid binds this
     * list directly.
     */
    public List<Sezione> sezioni = new ArrayList<>();
    public List<Sezione> sezioniBevande = new ArrayList<>();
    /**
     * Flat list of items in the order the service returns them, with sections found where the
     * sezione value changes; fillPietanze only appends, so every caller clears it before
     * reloading.
     */
    public List<Pietanza> pietanze = new ArrayList<>();
    public List<Pietanza> bevande = new ArrayList<>();
    /**
     * Start index in pietanze of each section, in the order the section buttons are built; each
     * button keeps its own ordinal and reads its start position from here when tapped.
     */
    public List<Integer> idxSezioni= new ArrayList<>();
    /**
     * Sections for the cross-selling chain, passed from one instance to the next through the
     * intent; crtNavTypePos picks the one this instance shows.
     */
    public ArrayList<Sezione> arrSezioniCrosselling = new ArrayList<>();

    /**
     * Progress dialog created in loadData and hidden when the item request succeeds or fails.
     */
    private ProgressDialog dialog;

    /**
     * Position of this screen in arrSezioniCrosselling; showCrosselling starts the next instance
     * with this value plus one.
     */
    private Integer crtNavTypePos = -1;
    private Integer crtSection;
    private SezioniListAdapter slaPiet;
    private PietanzeListAdapter tlaPiet;
    private PietanzeListAdapter tlaBev;
    private PietanzeListAdapterKiosk tlaPietKiosk;
    public List<StoryItem> stories = new ArrayList<>();
    /**
     * Index of the header story shown in kiosk mode; costruisciStorie sets it back to 0 once it
     * reaches the size of stories.
     */
    private int crtStoriesKiosk;
    /**
     * Runs the 10-second story rotation on the main thread; onDestroy clears it so the loop stops
     * with the activity.
     */
    private final Handler storiesHandler = new Handler();
    /**
     * Empty for the normal menu, "CROSSSELLING" for an upsell step; it changes the menu code sent
     * to the service, the layout in onResume and what a tap on an item does.
     */
    private String navType = "";
    /**
     * Records the time of every touch in Custom.mem().tsLong, so code that reads that value sees
     * the last time the user touched this screen.
     */
    public void onUserInteraction(){
        super.onUserInteraction();
        Log.i("GINGU","INTERAGISCO");
        Custom.mem().tsLong = System.currentTimeMillis();

    }
    /**
     * Hides the system bars for kiosk screens: API 12 to 18 get the value of View.GONE as their
     * visibility flags, API 19 and later hide the navigation bar in sticky immersive mode, where a
     * swipe shows the bars for a moment and they hide again by themselves; onResume and loadData
     * call it again because the flags can be reset.
     */
    public void FullScreencall() {
        Log.i("GINGU","PROVO FULLSCREEEEENNN");
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Reads the intent extras before anything loads, because navType and arrSezioniCrosselling
     * decide which menu code and section loadTipiAlimenti and loadData request; then picks the
     * layout, starts the user, view and menu setup, and adds this activity to
     * Utility.mem().schermateAperte, which onDestroy removes it from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.mem().schermateAperte.add(this);
        Log.i("GINGU","SONO ORDER MAIN");
        Intent i = getIntent();
        if(i.hasExtra("navType")){
            navType = i.getStringExtra("navType");
        }
        // -100 is used only if the extra is present but not an int; without the extra the field
        // keeps -1.
        if(i.hasExtra("crtNavTypePos")){
            crtNavTypePos = i.getIntExtra("crtNavTypePos", -100);
        }

        if(i.hasExtra("arrSezioniCrosselling")){
            arrSezioniCrosselling = i.getParcelableArrayListExtra("arrSezioniCrosselling");
        }

        try {
            // In kiosk mode both kiosk types get the full-screen layout; requestWindowFeature has
            // to run before setContentView, because Android rejects window features once content
            // has been added.
            if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null&&Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
                if(Utility.mem().ma.getResources().getString(R.string.kioskType)!=null&&Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    //Remove notification bar
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setContentView(R.layout.activity_order_axon);
                    sistemaVistaAxon();
                    // Utility.mem().oa points to this activity only on kiosk layouts.
                    Utility.mem().oa=this;
                }else{
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    //Remove notification bar
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setContentView(R.layout.activity_order_axon);
                    sistemaVistaAxon();
                    Utility.mem().oa=this;
                }

            } else {
                setContentView(R.layout.activity_order);
                getSupportActionBar().hide();
            }
            // Shared state points at the screen being built; onResume sets it again so it follows
            // whichever instance is in front.
            Utility.mem().crt=this;
            Custom.mem().showedTimer=false;
        }catch (Exception e){
            setContentView(R.layout.activity_order);
            getSupportActionBar().hide();
        }
        // Runs only for a logged-in user and refreshes the coins and credit totals on the stored
        // user object in the background.
        caricaDettagliUtente();
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle(Utility.mem().locationName);
        }
        initView();
        loadTipiAlimenti();
        // Sets the default font path that the font interceptor applies to views inflated through
        // the ViewPump wrapper installed in attachBaseContext.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // A pending reorder is checked against the service and copied into the cart;
        // precompilaCarrello checks for null again, so calling it elsewhere does no harm.
        if(Utility.mem().oToRedorder!=null){
            precompilaCarrello();
        }


    }

    /**
     * Posts the codes and variation ids of the reorder to verificaDispoProdotti, then copies into
     * Utility.mem().ordine.pietanze each item whose code is not listed as unavailable and none of
     * whose variations is listed, shows a toast that names the missing items when any were
     * dropped, and refreshes the cart bar.
     */
    private void precompilaCarrello() {
        if(Utility.mem().oToRedorder==null) {
            return;
        }
        // Each value is prefixed with a comma and the leading comma is cut off later; for example
        // items with codes 12 and 7, the second with variations 3 and 5, give ",12,7" and ",3,5",
        // which become "12,7" and "3,5".
        String stCod = "";
        String stVar = "";
        for(int i=0;i<Utility.mem().oToRedorder.pietanze.size();i++){
            stCod+=","+Utility.mem().oToRedorder.pietanze.get(i).code;
            for(int c = 0; c<Utility.mem().oToRedorder.pietanze.get(i).variazioni.size();c++){
                stVar+=","+Utility.mem().oToRedorder.pietanze.get(i).variazioni.get(c).id;
            }
        }
        Log.i("GINGU","PRODOTTI:"+stCod);
        Log.i("GINGU","VARIAZIONI:"+stVar);
        // The guard matters because substring(1) on an empty string throws
        // StringIndexOutOfBoundsException, which happens when the reorder has no items or no
        // variations.
        if(stCod.length()>0) {
            stCod = stCod.substring(1);
        }
        if(stVar.length()>0) {
            stVar = stVar.substring(1);
        }
        Log.i("GINGU","PRODOTTI DOPO:"+stCod);
        Log.i("GINGU","VARIAZIONI DOPO:"+stVar);
        // Only shows the no-connection message; the request below is posted either way and its
        // failure just logs.
        if (!Utility.hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        // false keeps the library default of not patching NoHttpResponseException handling; 80 and
        // 443 are the ports used for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        RequestParams r = new RequestParams();
        r.add("prodotti", stCod);
        r.add("variazioni", stVar);
        r.add("IDLocation", Utility.mem().location);
        client.post(Utility.mem().urlService+"?action=verificaDispoProdotti&IDLang="+Utility.mem().lang, r, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Log.i("GINGU","RESULT:"+result+Utility.mem().urlService);
                try {
                    JSONArray myarray = new JSONArray(result);
                    // Set to 1 as soon as an item or variation is dropped, and declared outside
                    // the row loop, so once set it stays set for every later row.
                    int err = 0;
                    // Each row the service returns is checked against the whole reorder list, and
                    // the toast and cart refresh run once per row.
                    for (int i = 0; i < myarray.length(); i++) {
                        String prodDispo = myarray.getJSONObject(i).getString("IDprodottiNonDispo");
                        String nomiProdNonDispo = myarray.getJSONObject(i).getString("prodottiNonDispo");
                        // A comma on each side lets each code be matched as ",code," so that,
                        // for example, 1 does not match inside 11 or 21.
                        prodDispo=","+prodDispo+",";
                        // Same ",id," wrapping as for product codes, so variation ids are matched
                        // whole.
                        String id = myarray.getJSONObject(i).getString("IDingNonDispo");
                        String nomiNonDispo = myarray.getJSONObject(i).getString("ingNonDispo");
                        id=","+id+",";
                        // For example prodDispo ",4,9," and an item with code 9: ",9," is found,
                        // so the item is dropped and err becomes 1; an item with code 19 is not
                        // matched.
                        for(int p =0;p<Utility.mem().oToRedorder.pietanze.size();p++){
                            Pietanza cart = Utility.mem().oToRedorder.pietanze.get(p);
                            Log.i("GINGU","CONTROLLA:"+prodDispo+"|"+cart.code+",");
                            if(!prodDispo.contains(","+cart.code+",")){

                                // Items are added as the same Pietanza objects held by the
                                // reorder, not copies.
                                if(cart.variazioni.size()==0) {
                                    Utility.mem().ordine.pietanze.add(cart);
                                }else{
                                    // the product is added only if none of its variations is unavailable
                                    Boolean aggiungi =true;
                                    // Every variation is checked and none ends the loop early, so
                                    // err is set even when several variations are unavailable.
                                    for(int v=0;v<cart.variazioni.size();v++) {
                                        if(id.contains(","+cart.variazioni.get(v).id+",")) {
                                            err=1;
                                            aggiungi=false;
                                        }
                                    }
                                    if(aggiungi){
                                        Utility.mem().ordine.pietanze.add(cart);
                                    }
                                }
                            }else{
                                err=1;
                            }
                        }
                        // err stays 0 only when every reorder item, with all its variations, was
                        // added.
                        if(err==0){
                            Toast toast = Toast.makeText(OrderActivity.this, Utility.mem().getLbl("CARRELLOPRONTO"), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }else{
                            // The [NOMEPRODOTTI] placeholder in the label gets the unavailable
                            // product names followed by the unavailable variation names.
                            Toast toast = Toast.makeText(OrderActivity.this, Utility.mem().getLbl("CARRELLOPRONTOCONMANCANZE").replace("[NOMEPRODOTTI]", nomiProdNonDispo+" "+nomiNonDispo), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }
                        // Redraws the cart bar from the shared order and, when the chosen time has
                        // a discount, asks the service for the automatic coupon.
                        costruisciCart(false);
                    }
                    // Cleared only after all rows are processed, so a later screen does not
                    // prefill again; a parse error jumps to the catch and leaves the reorder set.
                    Utility.mem().oToRedorder=null;
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                Log.i("GINGU","ERROR");
            }
        });
    }

    /**
     * Sends the stored token to getUser and copies TotCoins and TotCredito from the first returned
     * row onto the logged-in user; with the CASHBACK module it also sends the location and the
     * usaScadenzaCredito flag, otherwise an empty location. Nothing is posted when no user is
     * logged in.
     */
    private void caricaDettagliUtente() {
        if (!Utility.hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        RequestParams r = new RequestParams();
        if (Utility.mem().getUserLogged(Utility.mem().ma)!=null) {
            r.add("token", Utility.mem().getUserLogged(Utility.mem().ma).token);
            if(CityGram.getModulo("CASHBACK")){
                r.add("usaScadenzaCredito", "1");
                r.add("IDLocation",Utility.mem().location);
            }else{
                r.add("IDLocation","");
            }
            client.post(Utility.mem().urlService + "?action=getUser", r, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    Log.i("GINGU", "RESULT getUser:" + result + Utility.mem().urlService);
                    try {
                        JSONArray myarray = new JSONArray(result);
                        // An empty array leaves the stored totals as they were.
                        if (myarray.length()>0) {
                            // TotCoins and TotCredito are decimal strings; a bad value is caught
                            // and leaves the old totals.
                            float coins = Float.parseFloat(myarray.getJSONObject(0).getString("TotCoins"));
                            Utility.mem().getUserLogged(Utility.mem().ma).coins = coins;
                            Double credito = Double.parseDouble(myarray.getJSONObject(0).getString("TotCredito"));
                            Utility.mem().getUserLogged(Utility.mem().ma).credito = credito;

                        }
                    } catch (Exception e) {
                        Log.i("ERRORE JsonARRAY", e.getMessage());
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                    Log.i("GINGU", "ERROR");
                }
            });
        }

    }


    /**
     * The close menu is inflated only in kiosk mode; returning true in every case lets the system
     * show the menu, which outside kiosk mode has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")){

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menukiosk, menu);
            Log.i("GINGU","SONO IN CREATE");
        }
        return true;
    }
    /**
     * Only the close item is handled here: it finishes the screen, and any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.item_chiudi) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Sets up the kiosk layout: the image imageView11 closes the screen, the delivery, search and
     * info controls are hidden, the cart texts grow to 40 sp and the cart bar gets 15 px margins
     * and a height of 100 px, the system bars are hidden and kept hidden, and the header stories
     * are loaded from the cache or from getStories.
     */
    private void sistemaVistaAxon() {
        ImageView iv = (ImageView)findViewById(R.id.imageView11);
        if(iv!=null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
        }
        // INVISIBLE keeps these views' space in the layout, so the surrounding constraints stay in
        // place while nothing is drawn.
        findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgTempo).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtAttesa).setVisibility(View.INVISIBLE);
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtInfoOrario).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtConsegna).setVisibility(View.INVISIBLE);
        TextView txtQuant = (TextView)findViewById(R.id.txtQuantCart);
        txtQuant.setTextSize(40);
        TextView txtVedi = (TextView)findViewById(R.id.txtVediCarrello);
        txtVedi.setTextSize(40);
        TextView txtPrice = (TextView)findViewById(R.id.txtPrice);
        txtPrice.setTextSize(40);
        View v = findViewById(R.id.viewCart);
        v.getLayoutParams();
        // Layout params take pixels, so these margins and the 100 px height do not scale with
        // screen density.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.leftMargin=15;
        p.rightMargin=15;
        p.bottomMargin=15;
        p.topMargin=15;
        p.height=100;
        v.setLayoutParams(p);

        // final so the visibility listener below can use the same decor view.
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.hide();
        }

        // hide the system bars again whenever they come back
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The fullscreen bit is cleared when the system shows the bars again, for example
                // after a swipe; the listener sets both flags back right away.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });
        String location = Utility.mem().location;
        String crtLangCode = Utility.mem().lang;
        // Stories type "3" is sent to getStories and is part of the cache key, so cached stories
        // of other types are not picked up.
        String idStoriesType = "3";
        // Cache key parts in a fixed order; SYFCache.saveCache below gets the same array, so a
        // later call with the same type, location and language finds the saved response.
        String[] arrKeyCache = new String[]{"getStories", idStoriesType, location, crtLangCode};
        String jsonCache = SYFCache.getIfCache(arrKeyCache);
        // A non-empty cached response is used at once and the method returns, so no request is
        // made.
        if(!jsonCache.equals("")){
            crtStoriesKiosk = 0;
            fillStoriesKioskMenu(jsonCache);
            return;
        }else {
            if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams r = new RequestParams();
            r.add("IDStoriesType", idStoriesType);
            client.post(Utility.mem().urlService + "?action=getStories&IDLocation=" + location + "&IDLang=" + crtLangCode, r, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    Log.i("STORIES", "RESULT STORIES KIOSK:" + result + Utility.mem().urlService);
                    // Rotation restarts from the first story whenever a new list arrives.
                    crtStoriesKiosk = 0;
                    fillStoriesKioskMenu(result);
                    // Responses are cached only with the KIOSKCACHE module on, yet the cache is
                    // read above in every case, so entries saved earlier are still used.
                    if (CityGram.getModulo("KIOSKCACHE")) {
                        SYFCache.saveCache(arrKeyCache, result);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                    Log.i("GINGU", "ERROR");
                }
            });
        }
        // The second kiosk type gets a taller header of 250 px and cart texts at 30 sp in place of
        // 40.
        if(getResources().getString(R.string.kioskType)!=null&&getResources().getString(R.string.kioskType).equals("CASHMATIC")) {
            ImageView iv2 = findViewById(R.id.imgHeaderKiosk);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv2.getLayoutParams();
            layoutParams.height = 250;
            iv2.setLayoutParams(layoutParams);
            TextView txtQuantCart = findViewById(R.id.txtQuantCart);
            txtQuantCart.setTextSize(30);
            TextView txtVediCarrello = findViewById(R.id.txtVediCarrello);
            txtVediCarrello.setTextSize(30);
            txtPrice = findViewById(R.id.txtPrice);
            txtPrice.setTextSize(30);


        }

    }

    /**
     * Asks getResource for one item by id, with the user token when logged in, and opens
     * PietanzaDetailActivity for every row returned; a story tap is the only caller shown.
     */
    private void showPietanza(String value) {
        if (!Utility.hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        String token = "";
        if(Utility.mem().getUserLogged(this)!=null){
            token = Utility.mem().getUserLogged(this).token;
        }
        RequestParams r = new RequestParams();
        r.add("IDResource",value);
        r.add("token",token);
        client.post(Utility.mem().urlService+"?action=getResource&IDLocation="+Utility.mem().location+"&IDLang="+Utility.mem().lang, r, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Log.i("GINGU","SHOW PIETANZA");

                try {
                    JSONArray myarray = new JSONArray(result);
                    for (int i = 0; i < myarray.length(); i++) {
                        try {
                            Pietanza c = new Pietanza();
                            c.loadData(myarray, i);
                            Intent intent = new Intent(OrderActivity.this,PietanzaDetailActivity.class);
                            // The item is passed under the AlarmClock.EXTRA_MESSAGE key, which
                            // here is just a string shared with the detail screens; the receiving
                            // activity has to read the same key.
                            intent.putExtra(AlarmClock.EXTRA_MESSAGE, c);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                        }
                    }
                } catch (Exception e) {
                    Log.i("ERRORE JsonARRAY", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                Log.i("GINGU","ERROR");
            }
        });
    }

    /**
     * Shows the current story image in the kiosk header with Picasso, makes it open its item when
     * the story type is "MENU", and schedules the next story in 10 seconds; for example with 3
     * stories the index runs 0, 1, 2, then 3 wraps to 0.
     */
    private void costruisciStorie(){
        Log.i("GINGU","QUANTE STORIE:"+stories.size());
        if(crtStoriesKiosk>=stories.size()) {
            crtStoriesKiosk=0;
        }
        if(stories.size()>0) {
            ImageView iv = findViewById(R.id.imgHeaderKiosk);
            // The story image path is appended to Utility.mem().baseURLimage to form the address
            // that is loaded.
            Picasso.get().load(Utility.mem().baseURLimage + stories.get(crtStoriesKiosk).image).into(iv);

            if(stories.get(crtStoriesKiosk).tipo.equals("MENU")) {
                // The listener reads crtStoriesKiosk when tapped, not when set up; the index only
                // moves when the next image is drawn, so it still matches the story shown.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = stories.get(crtStoriesKiosk).value;
                        showPietanza(value);
                    }
                });
            }else{
                // Non-"MENU" stories clear the listener, so a tap on them does nothing.
                iv.setOnClickListener(null);
            }

        }
        // The loop keeps itself going until onDestroy removes it; a new call replaces any
        // pending step.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // removeCallbacksAndMessages(null) drops every pending step on this handler, so a
                // call made while a step is waiting does not start a second rotation loop.
                storiesHandler.removeCallbacksAndMessages(null);
                storiesHandler.postDelayed(new Runnable() {
                    public void run() {
                        // The next call wraps the index back to 0 when it passes the end of the
                        // list.
                        crtStoriesKiosk+=1;
                        costruisciStorie();

                    }
                }, 10000);
            }
        });

    }

    /**
     * Stops the story rotation, removes this screen from schermateAperte and unregisters the PDF
     * download receiver.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        storiesHandler.removeCallbacksAndMessages(null);
        Utility.mem().schermateAperte.remove(this);
        try {


            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as happens when no attachment was opened; the catch absorbs it.
            unregisterReceiver(onDownloadComplete);
        }catch(Exception e){
            Log.i("GINGU","register non registrato");
        }
    }

    /**
     * Replaces stories with the entries whose type contains "KIOSKMENU" and starts the rotation; a
     * row that fails to parse is skipped, while a response that is not a JSON array skips the
     * rotation start.
     */
    private void fillStoriesKioskMenu(String jsonStr) {
        stories.clear();
        try {
            JSONArray myarray = new JSONArray(jsonStr);
            for (int i = 0; i < myarray.length(); i++) {
                try {
                    StoryItem c = new StoryItem();
                    c.loadData(myarray, i);
                    if(c.type.indexOf("KIOSKMENU")>-1) {
                        stories.add(c);
                    }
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
     * Hides the same header controls as the kiosk layout setup and gives the cart bar 200 px side
     * margins and a 55 px bottom margin.
     */
    private void sistemaVistaKiosk() {
        findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgTempo).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgSearch).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtAttesa).setVisibility(View.INVISIBLE);
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtInfoOrario).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtConsegna).setVisibility(View.INVISIBLE);
        View v = findViewById(R.id.viewCart);
        v.getLayoutParams();
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.leftMargin=200;
        p.rightMargin=200;
        p.bottomMargin=55;
        v.setLayoutParams(p);
    }

    /**
     * Applies the colours held as strings in Utility.mem() to the status bar, action bar, info
     * strip, delivery texts, title and change-time button, then the fonts and sizes through
     * Custom; Color.parseColor throws IllegalArgumentException on a string it cannot read.
     */
    private void customizzami() {

        // setStatusBarColor exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        }
        TextView txtInfo = (TextView) findViewById(R.id.txtInfoOrario);
        txtInfo.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
        txtInfo.setTextColor(Color.parseColor(Utility.mem().ColorBg));

        ((TextView) findViewById(R.id.txtConsegna)).setTextColor(Color.parseColor(Utility.mem().ColorText));
        ((TextView) findViewById(R.id.txtAttesa)).setTextColor(Color.parseColor(Utility.mem().ColorText));
        ((TextView) findViewById(R.id.txtTitle)).setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
        ((Button) findViewById(R.id.bttCambiaOra)).setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));
        ((Button) findViewById(R.id.bttCambiaOra)).setText(Utility.mem().getLbl("CAMBIA"));
        Custom c = new Custom();
        c.setFontText(((TextView) findViewById(R.id.txtConsegna)), true, 14);
        c.setFontText(((TextView) findViewById(R.id.txtAttesa)), false, 14);
        c.setFontTextLeaveColor(txtInfo, false, 12);
        c.setFontButton(((Button) findViewById(R.id.bttCambiaOra)), true, 16, true);
        c.setFontTextLeaveColor(((TextView) findViewById(R.id.txtVediCarrello)), true, 16);
        c.setFontTextLeaveColor(((TextView) findViewById(R.id.txtQuantCart)), true, 20);
        c.setFontTextLeaveColor(((TextView) findViewById(R.id.txtPrice)), true, 16);
        // txtPrice2 is present only in some layouts, hence the null check here and in
        // costruisciCart.
        if(((TextView) findViewById(R.id.txtPrice2))!=null){
            c.setFontTextLeaveColor(((TextView) findViewById(R.id.txtPrice2)), true, 35);
        }
        c.setFontText(((TextView) findViewById(R.id.txtTitle)), true, 35);
        // In kiosk mode the delivery and time texts are hidden after styling, so later text
        // changes in onResume do not show.
        if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null&&Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            findViewById(R.id.txtConsegna).setVisibility(View.INVISIBLE);
            findViewById(R.id.txtAttesa).setVisibility(View.INVISIBLE);
            findViewById(R.id.txtInfoOrario).setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Wraps the base context so inflation passes through ViewPump and the font interceptor
     * configured in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Brings the screen back up to date after other screens have changed shared state: finishes
     * when Utility.mem().riavvolgi is set, rebuilds the grid and cart bar when items are already
     * loaded, refreshes the waiting and delivery texts, and applies the contactless and
     * cross-selling layouts.
     */
    @Override
    protected void onResume(){
        super.onResume();
        Utility.mem().crt=this;
        if(Utility.mem().riavvolgi){
            finish();
        }
        if (getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {
            FullScreencall();
        }
        // On the first resume after onCreate the list is usually still empty, because the menu
        // arrives asynchronously; fillPietanze fills the grid then.
        if(pietanze.size()>0){
            riempiLista("");
            costruisciCart(false);
        }
        ((TextView)findViewById(R.id.txtAttesa)).setText(Utility.mem().testoAttesa);
        costruisciOrario();

        // For example currentTipoMenu "CONTACTLESS" passes every test and gets the contactless
        // labels and cutlery icon, while "APP" or any code containing "APP" keeps the delivery
        // texts; the LIDO module also keeps them.
        if(!Utility.mem().currentTipoMenu.equals("")&&!Utility.mem().currentTipoMenu.contains("APP") && !Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY") && !Utility.mem().currentTipoMenu.equals("BUSINESS") && !CityGram.getModulo("LIDO")) {
            ((TextView) findViewById(R.id.txtConsegna)).setText(Utility.mem().getLbl("TITLECONTACTLESS"));
            ((TextView) findViewById(R.id.txtAttesa)).setText(Utility.mem().getLbl("DESCRCONTACTLESS"));
            ((TextView) findViewById(R.id.txtInfoOrario)).setText(Utility.mem().getLbl("SUBTITLECONTACTLESS"));
            ((ImageView) findViewById(R.id.imgTempo)).setImageResource(R.drawable.posate);
            ((Button) findViewById(R.id.bttCambiaOra)).setVisibility(View.INVISIBLE);
        }

        // Cross-selling screens collapse the time, search and section controls and show an upsell
        // title in place of the delivery details.
        if(navType.equals("CROSSSELLING")){
            findViewById(R.id.imgTempo).setVisibility(View.INVISIBLE);
            findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
            findViewById(R.id.imgSearch).setVisibility(View.INVISIBLE);
            // A width of 1 px keeps the view in the layout, so views positioned against it keep
            // their anchor, while it takes almost no space.
            ViewGroup.LayoutParams param = findViewById(R.id.imgTempo).getLayoutParams();
            param.width=1;
            findViewById(R.id.imgTempo).setLayoutParams(param);
            ViewGroup.LayoutParams param1 = findViewById(R.id.imgSearch).getLayoutParams();
            param1.width=1;
            findViewById(R.id.imgSearch).setLayoutParams(param1);
            ((TextView) findViewById(R.id.txtConsegna)).setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
            ((TextView)findViewById(R.id.txtTitle)).setText(Html.fromHtml("<br/>"+Utility.mem().getLbl("Potresti aver bisogno anche di...")+"<br/><small>"+Utility.mem().getLbl("Tocca e aggiungi al carrello")+"</small>"));
            ((TextView)findViewById(R.id.txtTitle)).setTextSize(18);
            ((TextView)findViewById(R.id.txtConsegna)).setVisibility(View.INVISIBLE);
            ((TextView)findViewById(R.id.txtAttesa)).setVisibility(View.INVISIBLE);
            // Height 0 for the scroll view plus width 0 and GONE for the strip remove the section
            // bar entirely.
            ViewGroup.LayoutParams param5 = findViewById(R.id.horizontalScrollView).getLayoutParams();
            param5.height=0;
            findViewById(R.id.horizontalScrollView).setLayoutParams(param5);
            LinearLayout l = (LinearLayout)findViewById(R.id.llSectionScroll);
            ViewGroup.LayoutParams param6 = l.getLayoutParams();
            param6.width=0;
            l.setLayoutParams(param6);
            l.setVisibility(View.GONE);
            if (getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {
                ((TextView) findViewById(R.id.txtTitle)).setTextSize(40);
                findViewById(R.id.imgHeaderKiosk).setVisibility(View.INVISIBLE);
            }else{
                ((TextView)findViewById(R.id.txtTitle)).setTextSize(18);
            }
            Custom gc = new Custom();
            // Custom applies its ORDERCROSSELLING customisation to this screen after the built-in
            // changes above.
            gc.initCustomView(this, "ORDERCROSSELLING");
        }

    }
    /**
     * Id returned by DownloadManager.enqueue; the receiver compares against it so completions of
     * other downloads are ignored.
     */
    private long downloadId;
    /**
     * Downloads a section attachment to a fixed file name in the public Downloads folder and shows
     * it when the download ends; the old file is deleted first so that displayDownloadedPdf, which
     * opens that same path, reads the new download.
     */
    private void downloadAndDisplayPdf(String pdfUrl) {
        // Rimuovi il file esistente se presente
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/pdfseeyoufood.pdf";
        File file = new File(filePath);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                System.out.println("Il file è stato eliminato con successo.");
            } else {
                System.out.println("Impossibile eliminare il file.");
            }
        } else {
            System.out.println("Il file non esiste.");
        }

        // Inizia il download del nuovo file
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
        // Allows both Wi-Fi and mobile data for the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Downloading PDF");
        request.setDescription("Downloading...");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "pdfseeyoufood.pdf");
        downloadId = downloadManager.enqueue(request);

        // Aggiungi il BroadcastReceiver per ricevere la notifica di completamento del download
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the broadcast carries no id, and it never equals an id
            // returned by enqueue.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                // Il download è stato completato, apri il PDF
                displayDownloadedPdf();
            }
        }
    };

    private void displayDownloadedPdf() {
        Uri pdfUri = Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/pdfseeyoufood.pdf");
        final PDFView pdfView = (PDFView) findViewById(R.id.pdfView);

        findViewById(R.id.imgClosePDF).setVisibility(View.VISIBLE);
        pdfView.fromUri(pdfUri).load();
        pdfView.setVisibility(View.VISIBLE);
        findViewById(R.id.imgClosePDF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.imgClosePDF).setVisibility(View.INVISIBLE);
                pdfView.setVisibility(View.INVISIBLE);
                pdfView.recycle();
            }
        });
    }
    /**
     * Chooses the menu code and asks getTipiAlimenti for the sections, or reads them from the
     * cache, then fills sezioni and calls loadData("") for the items; sezioni has to be filled
     * first because fillPietanze reads section images by index from it.
     */
    public void loadTipiAlimenti() {
        sezioni.clear();
        sezioniBevande.clear();
        String codice = Utility.mem().currentTipoMenu;
        // Later overrides win: a brand code replaces both the current menu and "CROSSSELLING", and
        // for "CONTACTLESS" a forced contactless code replaces the result; for example navType
        // "CROSSSELLING" with brand "B" sends "B".
        if(navType.equals("CROSSSELLING")){
            codice="CROSSSELLING";
        }
        if(!Utility.mem().currentTipoMenuBrand.equals("")){
            codice = Utility.mem().currentTipoMenuBrand;
        }

        if(codice.equals("CONTACTLESS")&&!Utility.mem().forceCodiceContactless.equals("")) {
            codice= Utility.mem().forceCodiceContactless;
        }
        Log.i("GINGU","CODICEEEEEE:"+codice);
        String crtLangCode = Utility.mem().lang;
        String idTypeService = "";
        String start= "0";
        String limit="1000";
        // A new menu starts the grid at the top.
        lastPositionScroll=0;
        String device = "APP";
        // Only the contactless code is sent with device "QRCODE"; a forced contactless code
        // replaces "CONTACTLESS" above, so it is sent with "APP".
        if (codice.equals("CONTACTLESS")) {
            device = "QRCODE";
        }
        Log.i("GINGU", "DEVICE:" + device);

        // Every value sent to the service is in the key, so different menus, order types,
        // conventions, locations or languages never share a cache entry.
        String[] arrKeyCache = new String[]{"getTipiAlimenti", idTypeService, start, limit, codice, Utility.mem().currentOrderType, Utility.mem().ordine.codiceConvenzione,Utility.mem().location, crtLangCode, device};
        String jsonCache = SYFCache.getIfCache(arrKeyCache);
        if(!jsonCache.equals("")){
            fillTipiAlimenti(jsonCache);
            loadData("");
        }else {

            if (!Utility.hasConnectivity(this, true)) {
                Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
            }
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams r = new RequestParams();
            r.add("IDTypeService", idTypeService);
            r.add("start", start);
            r.add("limit", limit);
            r.add("Codice", codice);
            r.add("typeOrdine", Utility.mem().currentOrderType);
            r.add("codiceConvenzione", Utility.mem().ordine.codiceConvenzione);

            r.add("device", device);
            Log.i("GINGU", "CONV:" + Utility.mem().ordine.codiceConvenzione + " ------ " + codice);

            client.post(Utility.mem().urlService + "?action=getTipiAlimenti&IDLocation=" + Utility.mem().location + "&IDLang=" + crtLangCode, r, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    Log.i("GINGU", "RESULT TIPI:" + result + Utility.mem().urlService);
                    fillTipiAlimenti(result);
                    loadData("");
                    if (CityGram.getModulo("KIOSKCACHE")) {
                        SYFCache.saveCache(arrKeyCache, result);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                    Log.i("GINGU", "ERROR");
                }
            });
        }
    }
    /**
     * Asks getResourceList for the items of one section, or of the whole menu when sez is empty,
     * or reads them from the cache, and passes them to fillPietanze with the same sez so it knows
     * whether to rebuild the section strip.
     */
    private void loadData(final String sez) {
        Custom c = new Custom();
        if (!Utility.hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);

        if (getResources().getString(R.string.kioskType) == null) {
            dialog = ProgressDialog.show(this, "", Utility.mem().getLbl("Carico menu..."), true);
            dialog.show();

        }
        // The code is chosen in steps: current menu, then forceCodice unless the menu is
        // contactless, then "CROSSSELLING", then the brand, then the forced contactless code; for
        // example menu "APP" with forceCodice "PIZZAAPP" and no brand sends "PIZZAAPP".
        String codice = Utility.mem().currentTipoMenu;
        if (!Utility.mem().forceCodice.equals("") && !codice.equals("CONTACTLESS")) {
            codice = Utility.mem().forceCodice;
        }
        String idSez = "";
        if(navType.equals("CROSSSELLING")){
            codice="CROSSSELLING";
            // A cross-selling screen loads the section at its own position in the chain and uses
            // sez only when the position is past the end of the list.
            if(crtNavTypePos<arrSezioniCrosselling.size()){
                idSez = arrSezioniCrosselling.get(crtNavTypePos).id;
            }else{
                idSez = sez;
            }

        }else{
            idSez = sez;
        }
        String token="";
        if(Utility.mem().getUserLogged(this)!=null){
            token = Utility.mem().getUserLogged(this).token;
        }
        String idCat = "";
        String search = "";
        String popolare = "";
        String start= "0";
        String limit="1000";
        String onlyNewEvents = "";
        if(!Utility.mem().currentTipoMenuBrand.equals("")){
            codice = Utility.mem().currentTipoMenuBrand;
        }

        if(codice.equals("CONTACTLESS")&&!Utility.mem().forceCodiceContactless.equals("")) {
            codice= Utility.mem().forceCodiceContactless;
        }
        Log.i("GINGU","CODICEEEEEE RESOURCE:"+codice);
        String crtLangCode = Utility.mem().lang;
        lastPositionScroll=0;
        String device = "APP";
        if (codice.equals("CONTACTLESS")) {
            device = "QRCODE";
        }

        String idZona ="";
        // With the LISTINIPERZONE module the last searched zone is sent, so the service can return
        // that zone's items; the zone is also in the cache key.
        if(CityGram.getModulo("LISTINIPERZONE") && Utility.mem().lastZonaCercata!=null) {
            idZona =Utility.mem().lastZonaCercata.id;
        }

        // The key holds the token and zone, so a logged-in user or another zone never reads
        // another's cached items; "126" must match the version parameter sent below.
        String[] arrKeyCache = new String[]{"getResourceList", idSez, idCat, popolare, onlyNewEvents, start, limit, search, codice, token, Utility.mem().currentOrderType,"126", Utility.mem().ordine.codiceConvenzione,Utility.mem().location, crtLangCode, device, idZona};
        String jsonCache = SYFCache.getIfCache(arrKeyCache);
        if(!jsonCache.equals("")){
            fillPietanze(jsonCache, sez);

            if (getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {
                FullScreencall();
            }
        }else {
            RequestParams r = new RequestParams();
            r.add("IDService", idSez);
            r.add("IDCategory", idCat);
            r.add("searchQuery", search);
            r.add("Popolare", popolare);
            r.add("start", start);
            r.add("limit", limit);
            r.add("onlyNextEvent", onlyNewEvents);
            r.add("Codice", codice);
            r.add("token", token);
            r.add("device", device);
            // Any custom menu type adds tipoMenu "APP" to the request.
            if (!Utility.mem().customTipoMenu.equals("")) {
                r.add("tipoMenu", "APP");
            }
            r.add("typeOrdine", Utility.mem().currentOrderType);
            r.add("version", "126");
            Log.i("GINGU", "VERSION:" + 126);

            r.add("codiceConvenzione", Utility.mem().ordine.codiceConvenzione);
            r.add("IDZona",idZona);
            client.post(Utility.mem().urlService + "?action=getResourceList&IDLocation=" + Utility.mem().location + "&IDLang=" + crtLangCode, r, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    // hide keeps the dialog object, and the next loadData creates a new one in its
                    // place.
                    if (dialog != null) {
                        dialog.hide();
                    }
                    Log.i("GINGU", "RESULT RESOURCE:" + result + Utility.mem().urlService);

                    fillPietanze(result, sez);

                    if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {
                        FullScreencall();
                    }

                    if (CityGram.getModulo("KIOSKCACHE")) {
                        SYFCache.saveCache(arrKeyCache, result);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                    Log.i("GINGU", "ERROR");
                    if (dialog != null) {
                        dialog.hide();
                    }
                }
            });
        }
    }

    /**
     * Appends the parsed items to pietanze; a section reload in kiosk mode only refills the grid,
     * while every other call rebuilds the section strip from the section boundaries, refills the
     * grid and may jump to the first section named in the custom data. A row that fails to parse
     * is skipped; any other error is logged and leaves the screen as it was.
     */
    private void fillPietanze(String jsonStr, String sez) {
        Log.i("GINGU","FILL PIETANZA:"+jsonStr);
        try {
            JSONArray myarray = new JSONArray(jsonStr);
            for (int i = 0; i < myarray.length(); i++) {
                try {
                    Pietanza c = new Pietanza();
                    c.loadData(myarray,i);
                    pietanze.add(c);
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }
            // In kiosk mode a single-section reload keeps the strip of section tiles built by the
            // first full load.
            if(sez.equals("")==false&&getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {
                riempiLista(sez);
            }else {
                LinearLayout llSec = (LinearLayout) findViewById(R.id.llSectionScroll);
                llSec.removeAllViews();
                Log.i("GINGU",jsonStr);

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // This LayoutParams object is shared by every view the loop builds, so a change
                // made to it later reaches the views built earlier.
                llp.setMargins(10, 0, 5, 0); // llp.setMargins(left, top, right, bottom);

                idxSezioni.clear();
                final Custom c1 = new Custom();
                Log.i("GINGU","PIETNZE SIZE:"+pietanze.size());
                // Ordinal of the section being built; it indexes both sezioni and idxSezioni and
                // goes up once per section boundary in every branch.
                int crtIndexSez=0;
                for (int i = 0; i < pietanze.size(); i++) {
                    // a new section starts where the section id changes
                    if (i==0||pietanze.get(i - 1).sezione.equals(pietanze.get(i).sezione) == false) {
                        Log.i("GINGU","POS SECTION:"+i+" -- NOME: "+pietanze.get(i).serviceName);
                        idxSezioni.add(i);
                        // Kiosk mode builds an image tile per section: a background image, a
                        // hidden dark overlay and the section name with a text shadow.
                        if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null&&Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
                            FrameLayout fl = new FrameLayout(this);
                            ImageView btnTag = new ImageView(this);
                            ImageView btnTagShadow = new ImageView(this);
                            TextView txtSezione = new TextView(this);
                            txtSezione.setTextSize(24);

                            txtSezione.setText("  " + pietanze.get(i).serviceName + "  ");
                            txtSezione.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            txtSezione.setGravity(Gravity.CENTER_VERTICAL);
                            btnTag.setBackground(getResources().getDrawable(R.drawable.layout_bg_stroke));


                            btnTagShadow.setBackground(getResources().getDrawable(R.drawable.layout_bg_stroke));
                            btnTagShadow.setVisibility(View.INVISIBLE);
                            txtSezione.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
                            llp.height = 90;
                            llp.width = 200;
                            btnTag.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            btnTag.setPadding(0, 0, 0, 0);
                            llp.setMargins(20, 19, 0, 10); // llp.setMargins(left, top, right, bottom);
                            btnTag.setLayoutParams(llp);
                            txtSezione.setLayoutParams(llp);
                            btnTagShadow.setLayoutParams(llp);
                            c1.setFontSection(txtSezione);
                            final String idSc = pietanze.get(i).sezione;
                            final int finalCrtIndexSez = crtIndexSez;
                            // Tapping a kiosk tile opens the section attachment as a PDF when it
                            // has one, otherwise reloads the grid with only that section's items.
                            btnTag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GridView lv = (GridView) findViewById(R.id.listPietanze);
                                    int pos = idxSezioni.get(finalCrtIndexSez);

                                    String id =idSc;
                                    // The section is found by id in sezioni, not by ordinal, so
                                    // the attachment matches the tapped section even when the
                                    // lists are in different orders.
                                    List<Sezione> c = sezioni.stream().filter(p -> id.equals(p.id)).collect(Collectors.toList());
                                    if(c.size()>0&&!c.get(0).allegato.equals("")) {
                                        String pdfUrl = Utility.mem().baseURLimage+c.get(0).allegato;
                                        Log.i("GINGU","PDF:"+pdfUrl);
                                        downloadAndDisplayPdf(pdfUrl);
                                    }else {
                                        // Cleared because fillPietanze appends to the list.
                                        pietanze.clear();


                                        loadData(id);
                                    }
                                }
                            });
                            txtSezione.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf"));
                            btnTagShadow.setBackgroundColor(Color.BLACK);
                            btnTagShadow.setAlpha(0.3f);
                            if(getResources().getString(R.string.kioskType)!=null&&getResources().getString(R.string.kioskType).equals("CASHMATIC")){
                                txtSezione.setTextSize(14);
                            }
                            fl.addView(btnTag);
                            fl.addView(btnTagShadow);
                            fl.addView(txtSezione);

                            llSec.addView(fl);
                            // Takes the n-th section in sezioni for the n-th boundary, so the two
                            // lists must list sections in the same order; a section with no image
                            // gets a rounded rectangle in the button colour.
                            if(sezioni.get(crtIndexSez).img.trim().equals("")) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                // 10 dp converted to pixels through Utility.getDp, so the corners
                                // look the same on every screen density.
                                gradientDrawable.setCornerRadius(Utility.getDp(10, Utility.mem().ma));
                                gradientDrawable.setColor(Color.parseColor(Utility.mem().ColorBgBtn));

                                btnTag.setBackground(gradientDrawable);
                            }else{
                                Glide.with(this)
                                        .load(Utility.mem().baseURLimage+sezioni.get(crtIndexSez).img).transform(new CenterCrop(),new RoundedCorners(10))
                                        .into(btnTag);
                            }
                            txtSezione.setShadowLayer(6, 4, 4, Color.BLACK);
                            c1.setFontText(txtSezione, true, 24);
                            crtIndexSez++;
                        } else if (CityGram.getModulo("MULTIBRAND")&&!Utility.mem().currentTipoMenu.equals("CONTACTLESS")) {
                            if (CityGram.getModulo("MULTIBRAND")&&!Utility.mem().currentTipoMenu.equals("CONTACTLESS")) {
                                caricaBrand();
                            }
                            crtIndexSez++;
                        } else {
                            final Button btnTag = new Button(this);
                            btnTag.setText("  " + pietanze.get(i).serviceName + "  ");
                            btnTag.setBackground(getResources().getDrawable(R.drawable.layout_bg_stroke));
                            // MULTIPLY tints the stroke background with the tab bar colour.
                            btnTag.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorTabBar), PorterDuff.Mode.MULTIPLY);
                            btnTag.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
                            btnTag.setHeight(40);
                            btnTag.setPadding(5, 0, 5, 0);
                            btnTag.setLayoutParams(llp);
                            final int finalCrtIndexSez1 = crtIndexSez;
                            btnTag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GridView lv = (GridView) findViewById(R.id.listPietanze);
                                    // Scrolls the grid so the first item of the tapped section
                                    // comes to the top, without reloading.
                                    int pos = idxSezioni.get(finalCrtIndexSez1);
                                    lv.setSelection(pos);
                                }
                            });
                            btnTag.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf"));
                            c1.setButtonSection(btnTag);
                            llSec.addView(btnTag);
                            crtIndexSez++;
                        }
                    }
                }
                // Kiosk mode ends the strip with a tile labelled by TORNAINDIETRO that closes the
                // screen.
                if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null&&Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
                    FrameLayout fl = new FrameLayout(this);
                    TextView btnHome = new TextView(this);
                    btnHome.setTextSize(20);
                    btnHome.setText(Utility.mem().getLbl("TORNAINDIETRO"));
                    btnHome.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    btnHome.setGravity(Gravity.CENTER_VERTICAL);

                    btnHome.setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));
                    llp.height = 90;
                    llp.width = 200;
                    llp.setMargins(20, 10, 10, 10); // llp.setMargins(left, top, right, bottom);
                    btnHome.setLayoutParams(llp);
                    btnHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    btnHome.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf"));
                    c1.setFontText(btnHome, true, 20);
                    fl.addView(btnHome);
                    llSec.addView(fl);
                }
                riempiLista("");
                // Only a full-menu load checks PRIMASEZIONE; the reload passes a non-empty sez, so
                // this branch does not run again and the chain stops after one reload.
                if (sez.equals("")) {
                    String primaSezione = c1.getCustomData("PRIMASEZIONE", this);
                    if (!primaSezione.equals("")) {
                        Log.i("GINGU", "SEZ QUI:" + primaSezione);
                        pietanze.clear();
                        loadData(primaSezione);
                    }
                }
            }

        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
            Log.i("ERRORE QUI ORDER", "si", e);
        }

    }

    /**
     * Fills the section strip with a 200 px square icon for each menu type whose code contains
     * "APP" but is not exactly "APP"; for example the codes "APP", "PIZZAAPP" and "SUSHIAPP" give
     * two icons. Tapping one switches Utility.mem().currentTipoMenu and reloads the whole menu; a
     * pending forceCodice is consumed by clicking its icon.
     */
    private void caricaBrand() {
        LinearLayout llSec = (LinearLayout)findViewById(R.id.llSectionScroll);
        llSec.removeAllViews();

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(200,200);
        llp.setMargins(10,0,5,0); // llp.setMargins(left, top, right, bottom);

        ImageView imgTagShadow1;

        final Custom c = new Custom();
        Log.i("GINGU","BRAND:");

        // Placeholder used for the programmatic click when no icon matches forceCodice; it has no
        // listener, so clicking it does nothing.
        imgTagShadow1 = new ImageView(this);
        imgTagShadow1.setTag(new Integer(0));
        int i=0;
        for(int t = 0; t<Utility.mem().tipiMenu.size();t++){
            if(Utility.mem().tipiMenu.get(t).codice.contains("APP")&&!Utility.mem().tipiMenu.get(t).codice.equals("APP")){
                final ImageView btnTag = new ImageView(this);
                btnTag.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                btnTag.setPadding(0, 0, 0, 0);
                btnTag.setLayoutParams(llp);
                String valBrand = Utility.mem().tipiMenu.get(t).codice;
                if(valBrand.equals(Utility.mem().forceCodice)){
                    imgTagShadow1 = btnTag;
                }
                btnTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The lists are cleared because the fill methods append; when the grid
                            // shows items, onBackPressed switches it back to the section view
                            // before the new menu loads.
                            pietanze.clear();
                            sezioni.clear();
                            sezioniBevande.clear();
                            if(isSectionView==false) {
                                onBackPressed();
                            }
                            Log.i("GINGU","GINGU BRAND:"+valBrand);
                            Utility.mem().currentTipoMenu = valBrand;
                            loadTipiAlimenti();
                            // All brand icons are dimmed to 0.6, then only the tapped one is set
                            // back to full opacity.
                            for(int z =0;z<Utility.mem().tipiMenu.size();z++) {
                                if(Utility.mem().tipiMenu.get(z).imgButton!=null) {
                                    Utility.mem().tipiMenu.get(z).imgButton.setAlpha(0.6f);
                                }
                            }
                            v.setAlpha((float) 1);
                    }
                });
                Picasso.get().load(Utility.mem().tipiMenu.get(t).tipo).into(btnTag);


                // The icon is stored on its menu type entry so any icon's listener can reach every
                // icon to dim it.
                Utility.mem().tipiMenu.get(t).imgButton = btnTag;
                llSec.addView(btnTag);
                // The current brand is drawn at full opacity, or the first icon when no brand is
                // chosen yet.
                if(Utility.mem().currentTipoMenu.equals(valBrand)||(Utility.mem().currentTipoMenu.equals("")&&i==0)){
                    btnTag.setAlpha((float) 1);
                }else{
                    btnTag.setAlpha((float) 0.6);
                }
                i++;
            }
        }
        // forceCodice is cleared before the click so loadData sends the clicked brand rather than
        // forcing the same code again.
        if(Utility.mem().forceCodice.equals("")==false){
            Utility.mem().forceCodice="";
            imgTagShadow1.performClick();
        }
    }

    /**
     * Binds the grid to either the items or the sections and installs the matching tap handling,
     * then restores the scroll position and fills the info strip with a discount or with the
     * service date and time.
     */
    private void riempiLista(final String sez){
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Half the screen width is passed to the adapters; for example a 1080 px screen gives
            // 540, and kiosk mode sets 2 columns of 530 px.
            int width = size.x / 2;
            SegmentedGroup sg = (SegmentedGroup)findViewById(R.id.segmented2);
            GridView lv = (GridView) findViewById(R.id.listPietanze);
            if(getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {
                lv.setNumColumns(2);
                lv.setColumnWidth(width - 10);
            }else{
                lv.setNumColumns(1);
                lv.setColumnWidth(size.x);
            }
            // The section grid is shown only when the VISTASEZIONI module is on, the section view
            // is active, this is not a cross-selling screen and kioskMode is "0"; every other case
            // shows items.
            if(!CityGram.getModulo("VISTASEZIONI")||!isSectionView||!navType.equals("")||(getResources().getString(R.string.kioskMode)!=null&&!getResources().getString(R.string.kioskMode).equals("0"))) {
                if(getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {

                    Custom c = new Custom();
                    int pagerLayout = c.getCustomLayout("ORDERVIEW");
                    // getCustomLayout returns -1 when Custom has no layout for ORDERVIEW, and the
                    // built-in layout is used then.
                    if(pagerLayout==-1) {
                        pagerLayout=R.layout.pietanze_list_kiosk_layout;
                    }

                    // The kiosk item layout pietanze_list_layout_axon is bound with the standard
                    // adapter, any other kiosk layout with the kiosk adapter.
                    if(pagerLayout==R.layout.pietanze_list_layout_axon) {
                        tlaPiet = new PietanzeListAdapter(Utility.mem().ma, pietanze, width, pagerLayout, navType);
                        lv.setAdapter(tlaPiet);
                    }else{
                        tlaPietKiosk = new PietanzeListAdapterKiosk(Utility.mem().ma, pietanze, width, pagerLayout,navType,this);
                        lv.setAdapter(tlaPietKiosk);
                    }
                }else{
                    Log.i("GINGU", "RIEMPI LISTA QUI2");
                    Custom c = new Custom();
                    int pagerLayout = c.getCustomLayout("ORDERVIEW");
                    if (pagerLayout == -1) {
                        pagerLayout = R.layout.pietanze_list_layout;
                    }
                    tlaPiet = new PietanzeListAdapter(Utility.mem().ma, pietanze, width, pagerLayout, navType);
                    lv.setAdapter(tlaPiet);


                }
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        Log.i("GINGU","CLICCATOOO");
                        // The item is read from pietanze by grid position, which matches because
                        // the adapter is built on this same list.
                        final Pietanza tmp = pietanze.get(position);
                        // On a cross-selling screen a tap adds the item straight to the order;
                        // items whose esaurito is "1" ignore taps.
                        if(navType.equals("CROSSSELLING")){

                            if(tmp.esaurito.equals("1"))return;
                            // skipCrosselling is set on the item before it is cloned, so the copy
                            // in the cart carries it.
                            tmp.quantita=tmp.MinOrdinabile;
                            tmp.skipCrosselling=true;
                            // A copy is added on each tap, so cart lines do not share state.
                            try {
                                Utility.mem().ordine.pietanze.add((Pietanza)tmp.clone());
                            }catch(Exception e){
                                Log.i("GINGU","CLONAZIONE PIETANZA FALLITA");
                            }
                            TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
                            // Sums quantita over every cart line with this code, so repeated taps
                            // show the running total; for example two taps with MinOrdinabile 1
                            // show "name x 2".
                            int quant = 0;
                            try {
                                for (int i = 0; i < Utility.mem().ordine.pietanze.size(); i++) {

                                    if (Utility.mem().ordine.pietanze.get(i).code.equals(tmp.code)) {
                                        quant += Utility.mem().ordine.pietanze.get(i).quantita;
                                    }
                                }
                                txtTitle.setText(Html.fromHtml("<font color='red'>" + tmp.value + " x " + quant + "</font></small>"));
                            } catch (Exception e) {
                                Log.i("GINGU CROSSELLING ADD", e.getMessage());
                            }
                            costruisciCart(false);
                        }else {
                            Log.i("GINGU","c.openType:"+tmp.openType+"  "+tmp.IDResource);
                            if(tmp.esaurito.equals("1"))return;
                            // An item with price 0 and no required variations ignores taps unless
                            // the ACQUISTAPRODOTTISENZAPREZZO module allows it.
                            if(tmp.price==0&&tmp.NumVarObbligatorie==0&&!CityGram.getModulo("ACQUISTAPRODOTTISENZAPREZZO"))return;
                            if(tmp.TipoProdotto.equals("C")){
                                Intent intent = new Intent(getApplicationContext(), ProdottiSempliceiActivity.class);
                                intent.putExtra("Pietanza", tmp);
                                startActivity(intent);
                            } else if (!tmp.openType.equals("") && !tmp.openType.equals("V") && !tmp.openType.equals("I") && (getResources().getString(R.string.kioskMode) == null || !getResources().getString(R.string.kioskMode).equals("1"))) {
                                if(tmp.openType.equals("C")){
                                    Intent intent = new Intent(getApplicationContext(), PietanzaDetailGraficaActivity.class);
                                    // Remembered so the grid scrolls back to this item when
                                    // riempiLista runs again on return.
                                    lastPositionScroll=position;
                                    intent.putExtra(AlarmClock.EXTRA_MESSAGE, pietanze.get(position));
                                    startActivity(intent);
                                } else {
                                    // quick add straight to the cart
                                    tmp.quantita = tmp.MinOrdinabile;
                                    try {
                                        Utility.mem().ordine.pietanze.add((Pietanza)tmp.clone());
                                    }catch(Exception e){
                                        Log.i("GINGU","CLONAZIONE PIETANZA FALLITA");
                                    }
                                    TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
                                    int quant=0;
                                    for(int i=0;i<Utility.mem().ordine.pietanze.size();i++){

                                        if(Utility.mem().ordine.pietanze.get(i).code.equals(tmp.code)){
                                            quant+=Utility.mem().ordine.pietanze.get(i).quantita;
                                        }
                                    }
                                    // Shows the running total of this code in the order on the
                                    // tapped row, coloured with the price colour.
                                    txtTitle.setText(tmp.value+" x "+quant);
                                    txtTitle.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
                                    if (getResources().getString(R.string.kioskMode)!=null&&getResources().getString(R.string.kioskMode).equals("1")) {
                                        costruisciCart(false);
                                    }else {
                                        costruisciCart(false);
                                        // Outside kiosk mode the adapter is rebuilt as well, so
                                        // the grid redraws from the updated order.
                                        riempiLista("");
                                    }


                                }
                            } else {

                                lastPositionScroll=position;
                                Class<?> activityClass = null;
                                try {
                                    // The custom detail screen is looked up by name at run time,
                                    // so a build without it still works: ClassNotFoundException
                                    // leads to the standard detail screen, and openType values
                                    // other than "I" throw the same exception to reach that
                                    // branch.
                                    if(tmp.openType.equals("I")) {
                                        activityClass = Class.forName("com.lanbevo.citypizza.CityPizza.PietanzaDetailCustomActivity");
                                        Log.i("GINGU","CLASSE ESISTE");
                                        Intent intent = new Intent(getApplicationContext(), activityClass);
                                        intent.putExtra(AlarmClock.EXTRA_MESSAGE, tmp);
                                        startActivity(intent);
                                    }else {
                                        throw new ClassNotFoundException("Vista standard");
                                    }
                                } catch (ClassNotFoundException e) {
                                    Log.i("GINGU","CLASSE CUSTOM NON ESISTE, comportamento di default");
                                    Intent intent = new Intent(getApplicationContext(), PietanzaDetailActivity.class);
                                    intent.putExtra(AlarmClock.EXTRA_MESSAGE, tmp);
                                    startActivity(intent);
                                }

                            }
                        }
                    }
                });
                // Restores the remembered position; loadTipiAlimenti and loadData set it to 0 for
                // a new menu.
                lv.setSelection(lastPositionScroll);
                // The discount of the first item decides the strip; for example Scontistica 20 and
                // end time "22:00" show the SCONTISTICA label, "-20%" and FINOALLE with [ORA]
                // replaced by 22:00 on a red background.
                if(pietanze.size()>0&&pietanze.get(0).Scontistica>0) {
                    TextView info = (TextView) findViewById(R.id.txtInfoOrario);
                    info.setBackgroundColor(Color.parseColor("#FF0000"));
                    info.setText(Utility.mem().getLbl("SCONTISTICA") + " -" + (pietanze.get(0).Scontistica) + "% "+Utility.mem().getLbl("FINOALLE").replace("[ORA]",pietanze.get(0).ScontisticaOraFine));
                    // The strip is hidden in kiosk mode and on cross-selling screens whichever
                    // text it holds.
                    if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1") || navType.equals("CROSSSELLING")) {
                        info.setVisibility(View.INVISIBLE);
                    }else{
                        info.setVisibility(View.VISIBLE);
                    }
                }else{
                    TextView info = (TextView) findViewById(R.id.txtInfoOrario);
                    info.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
                    info.setText(Utility.mem().dataoraservizio);
                    if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1") || navType.equals("CROSSSELLING")) {
                        info.setVisibility(View.INVISIBLE);
                    }else{
                        info.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Section grid: a tap leaves the section view and loads that section's items,
                // which fillPietanze then shows in the item grid because isSectionView is now
                // false.
                Log.i("GINGU","STO IN SEZIONI:"+sezioni.size());
                slaPiet = new SezioniListAdapter(Utility.mem().ma, sezioni, width, R.layout.sezioni_list_layout);
                lv.setAdapter(slaPiet);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        isSectionView=false;
                        crtSection=position;
                        pietanze.clear();
                        loadData(sezioni.get(position).id);
                    }
                });
            }

        }catch (Exception e){
            Log.i("GINGU","ERROR QUI ORDERACT:"+e.getMessage());
        }
    }

    /**
     * True while the section grid is shown; a section tap sets it false and back sets it true
     * again.
     */
    private Boolean isSectionView=true;

    int lastPositionScroll=0;

    /**
     * With the VISTASEZIONI module, on a normal menu with an empty kioskType, back from the item
     * grid returns to the section grid instead of leaving the screen; in every other case it
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(CityGram.getModulo("VISTASEZIONI")&&!isSectionView&&navType.equals("")&&(getResources().getString(R.string.kioskType)==null||getResources().getString(R.string.kioskType).equals(""))) {
            TextView info = (TextView) findViewById(R.id.txtInfoOrario);
            info.setVisibility(View.INVISIBLE);
            isSectionView = true;
            Log.i("GINGU", "BACK PRESSED");
            riempiLista("");
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Appends each parsed section to sezioni; loadTipiAlimenti clears the list before every load,
     * and a row that fails to parse is skipped.
     */
    private void fillTipiAlimenti(String jsonStr) {
        Log.i("GINGU","FILLO TIPI");
        try {
            JSONArray myarray = new JSONArray(jsonStr);
            for (int i = 0; i < myarray.length(); i++) {
                try {
                    Sezione c = new Sezione();
                    Log.i("GINGU","SCONTISTICA PRESA:"+c.scontistica);
                    c.loadData(myarray,i);
                    sezioni.add(c);
                } catch (Exception e) {
                    Log.i("BORGHI", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }


        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }

    }

    /**
     * Writes the delivery time from the order's chosen slot: for today it adds the extra charge
     * only when ExtraTC is above 0, for another day it shows the day name and always the charge,
     * and with no slot it shows the CONSEGNAAPPENAPOSSIBILE label.
     */
    private void costruisciOrario() {
        TextView orario = (TextView)findViewById(R.id.txtConsegna);
        Log.i("GINGU","SONO QUI ORARIO");
        if(Utility.mem().ordine.orario!=null) {
            if (Utility.mem().crtGiorno.equals("")) {
                if(Utility.mem().ordine.orario.ExtraTC>0) {
                    orario.setText("Consegna " + Utility.mem().ordine.orario.value + " (+" + Utility.getPriceFormat(Utility.mem().ordine.orario.ExtraTC) + ")");
                }else{
                    orario.setText("Consegna " + Utility.mem().ordine.orario.value );
                }
            } else {

                orario.setText(Html.fromHtml("Consegna il " + Utility.mem().crtNomeGiorno + "<br/>" + Utility.mem().ordine.orario.value + " (+" + Utility.getPriceFormat(Utility.mem().ordine.orario.ExtraTC) + ")"));

            }
        }else{
            Log.i("GINGU","SONO QUI");
            orario.setText(Utility.mem().getLbl("CONSEGNAAPPENAPOSSIBILE"));
        }
    }

    /**
     * Redraws the cart bar from the shared order: it is hidden when the order has no items,
     * otherwise it shows the quantity and total. Unless skipCoupon is true it then applies or
     * removes the automatic coupon for the chosen time slot, restyles the bar on cross-selling
     * screens and ends with Custom's kiosk screen setup.
     */
    public void costruisciCart(boolean skipCoupon){
        View view = findViewById(R.id.viewCart);
        TextView txtQuant = (TextView) findViewById(R.id.txtQuantCart);
        TextView txtPrice = (TextView) findViewById(R.id.txtVediCarrello);
        final Custom c = new Custom();
        // Non-app menus such as contactless get the VEDIAPPUNTI label; menus containing "APP",
        // DRIVETAKEAWAY and the LIDO or BUSINESS modules get VEDICARRELLO.
        if(!Utility.mem().currentTipoMenu.equals("")&&!Utility.mem().currentTipoMenu.contains("APP") && !Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY") && !CityGram.getModulo("LIDO") && !CityGram.getModulo("BUSINESS")) {
            txtPrice.setText(c.getCustomFont(Utility.mem().getLbl("VEDIAPPUNTI"),true));
        }else{
            txtPrice.setText(c.getCustomFont(Utility.mem().getLbl("VEDICARRELLO"),true));
        }
        TextView txtPrice1 = (TextView)findViewById(R.id.txtPrice);
        TextView txtPrice2 = (TextView)findViewById(R.id.txtPrice2);
        if(Utility.mem().ordine!=null&&Utility.mem().ordine.pietanze.size() == 0){
            view.setVisibility(View.INVISIBLE);
            txtQuant.setVisibility(View.INVISIBLE);
            txtPrice.setVisibility(View.INVISIBLE);
            txtPrice1.setVisibility(View.INVISIBLE);
            if(txtPrice2!=null){
                txtPrice1.setVisibility(View.INVISIBLE);
                txtPrice2.setVisibility(View.INVISIBLE);
            }
            Log.i("GINGU","NASCONDO PREZZO");
        }else{

            Log.i("GINGU","MOSTRO PREZZO");
            Log.i("GINGU","NAV TYPE "+navType);
            view.setVisibility(View.VISIBLE);
            txtQuant.setVisibility(View.VISIBLE);
            txtPrice.setVisibility(View.VISIBLE);
            txtPrice1.setVisibility(View.VISIBLE);


            txtQuant.setText(c.getCustomFont("" + Utility.mem().ordine.calcolaQuantita(),true));
            txtPrice1.setText(c.getCustomFont(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,false)),true));
            // When txtPrice2 is in the layout it shows the total and txtPrice stays hidden.
            if(txtPrice2!=null){
                txtPrice1.setVisibility(View.INVISIBLE);
                txtPrice2.setVisibility(View.VISIBLE);
                txtPrice2.setText(c.getCustomFont(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,false)),true));
            }
            Log.i("GINGU","PRICINGG:"+Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,false)));
            Log.i("GINGU","ARRIVO QUI");
        }



        // With skipCoupon the bar is redrawn without touching the coupon or the cross-selling
        // styling.
        if(skipCoupon) {
            c.initScreenKiosk(this.getWindow().getDecorView(), "MENU_UPDATE",this);
            return;
        }
        // A time slot with a discount type asks the service for its coupon when the order has none
        // or only an automatic one; for example typeSconto set and no coupon starts
        // tryToApplyCoupon, and the total updates later, when fillCoupon sets the coupon.
        if(Utility.mem().ordine.orario!=null&&!Utility.mem().ordine.orario.typeSconto.equals("")&&(Utility.mem().ordine.coupon==null|| Utility.mem().ordine.coupon.isAuto)) {
            tryToApplyCoupon(Utility.mem().ordine.orario.couponSconto,true);
        }else if(Utility.mem().ordine.coupon!=null&& Utility.mem().ordine.coupon.isAuto) {
            Utility.mem().ordine.coupon=null;
            txtPrice1.setText(c.getCustomFont(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true, false)), true));
        }
        // On cross-selling screens the bar becomes a next-step button: tinted, labelled VAIAVANTI,
        // with the quantity and price texts collapsed to zero width.
        if(navType.equals("CROSSSELLING")){
            view.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorTabBar), PorterDuff.Mode.MULTIPLY);
            txtPrice.setText(Utility.mem().getLbl("VAIAVANTI"));
            TextView txtPrice3 = (TextView)findViewById(R.id.txtPrice);
            txtPrice3.setText("👉");
            txtQuant.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams param = txtQuant.getLayoutParams();
            param.width=0;
            txtQuant.setLayoutParams(param);
            ViewGroup.LayoutParams param1 = txtPrice3.getLayoutParams();
            param1.width=0;
            txtPrice3.setLayoutParams(param1);
            ((TextView) findViewById(R.id.txtInfoOrario)).setVisibility(View.INVISIBLE);
        }
        c.initScreenKiosk(this.getWindow().getDecorView(), "MENU_UPDATE",this);

    }

    /**
     * Posts a coupon code with the user token and order type to getCoupon; fillCoupon handles the
     * answer on the main thread and marks the coupon automatic or not from isAuto.
     */
    private void tryToApplyCoupon(String codicesconto,final Boolean isAuto) {
        if (!Utility.hasConnectivity(Utility.mem().ma,true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        String token = "";
        if (Utility.mem().getUserLogged(this)!=null) {
            token = Utility.mem().getUserLogged(this).token;
        }
        RequestParams r = new RequestParams();
        r.add("Codice", codicesconto);
        r.add("token", token);
        r.add("typeOrdine", Utility.mem().currentOrderType);
        Log.i("Codice", codicesconto);
        Log.i("url",Utility.mem().urlService + "?action=getCoupon&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang);
        client.post(Utility.mem().urlService + "?action=getCoupon&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, r, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Log.i("COUPON", result);
                fillCoupon(result, isAuto);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * An object with an "error" key means the coupon was refused and nothing changes; otherwise
     * each array row is parsed, and a coupon whose minValue is above the current total stops the
     * method without being applied. For example minValue 15 against a total of 12 returns, while a
     * total of 20 sets the coupon and refreshes the price.
     */
    private void fillCoupon(String jsonStr, Boolean isAuto) {
        try {
            // A JSON array makes the JSONObject constructor throw, and an object without "error"
            // makes getString throw; both reach the catch below and go on to the array parsing.
            JSONObject joErr = new JSONObject(jsonStr);
            String error = joErr.getString("error");
            if(error!=null){
                Log.i("GINGU","E' un errore");
                return;
            }
        }catch (Exception e){
            Log.i("GINGU","Non è un errore");
        }
        try {
            Log.i("GINGU","QUI COUNPON1");
            JSONArray myarray = new JSONArray(jsonStr);
            Log.i("GINGU","QUI COUNPON2");
            for (int i = 0; i < myarray.length(); i++) {
                Log.i("GINGU","QUI COUNPON3");
                try {
                    CouponItem c = new CouponItem();
                    c.isAuto=isAuto;
                    c.loadData(myarray,i);
                    Log.i("GINGU","QUI COUNPON4");
                    if(c.minValue>Utility.mem().ordine.calcolaPrice(true,false)) return;
                    Log.i("GINGU","QUI COUNPON5");
                    // Each valid row replaces the coupon set by the row before it, so the last one
                    // that meets its minimum stays.
                    Utility.mem().ordine.coupon=c;
                    TextView txtPrice1 = (TextView)findViewById(R.id.txtPrice);
                    Custom customFont = new Custom();
                    txtPrice1.setText(customFont.getCustomFont(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,false)),true));
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }
        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }

    }

    /**
     * Moves along the cross-selling chain: while sections remain it starts a new instance for the
     * next position and finishes this one; after the last one it finishes when goToBack was
     * passed, or else opens the cart. For example with 3 sections, position 1 goes on to position
     * 2, and position 2 gives p = 3, which leads to the cart.
     */
    private void showCrosselling(){
        Integer p = crtNavTypePos+1;
        if(p<arrSezioniCrosselling.size()){

            Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
            intent.putExtra("navType", "CROSSSELLING");
            intent.putExtra("crtNavTypePos", p);
            // goToBack is passed down the chain so the last step returns to the screen that
            // started it instead of opening the cart.
            if(getIntent().hasExtra("goToBack")){
                intent.putExtra("goToBack", "1");
            }
            intent.putParcelableArrayListExtra("arrSezioniCrosselling", arrSezioniCrosselling);
            startActivity(intent);
            finish();
        }else{
            if(getIntent().hasExtra("goToBack")){
                finish();
            }else {

                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                intent.putExtra("navType", "CROSSSELLING");
                intent.putExtra("crtNavTypePos", p);
                if (getIntent().hasExtra("goToBack")) {
                    intent.putExtra("goToBack", "1");
                }
                intent.putParcelableArrayListExtra("arrSezioniCrosselling", arrSezioniCrosselling);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Wires up the static controls once per creation: hides the section bar when the section grid
     * comes first, collapses the custom-item button, connects the segmented group, cart bar,
     * change-time and search buttons, applies colours and fonts, and shows the aggregator cover,
     * info button and brand bar when their resources or modules are on.
     */
    private void initView() {

        // The section bar starts with height 0 while the section grid is shown; the MULTIBRAND
        // block below runs later and can set it back to 180.
        if(CityGram.getModulo("VISTASEZIONI")&&isSectionView&&navType.equals("")&&(getResources().getString(R.string.kioskType)==null||getResources().getString(R.string.kioskType).equals(""))) {
            Log.i("GINGU","MOSTROSEZIONE");
            HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            ViewGroup.LayoutParams param = hsv.getLayoutParams();
            param.height=0;
            hsv.setLayoutParams(param);
        }




        // A height of 0 keeps the button in the layout but takes no space.
        Button bt = (Button)findViewById(R.id.bttCreaPersonalizzata);
        ViewGroup.LayoutParams param1 = bt.getLayoutParams();
        param1.height=0;
        bt.setLayoutParams(param1);

        SegmentedGroup sg = (SegmentedGroup) findViewById(R.id.segmented2);
        sg.setTintColor(getResources().getColor(R.color.colorPrimaryDark));
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any segment change refills the grid from the top.
                lastPositionScroll=0;
                riempiLista("");
            }
        });

        View cart = findViewById(R.id.viewCart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("GINGU","SONO IN CHECK CROSSSSS");
                // With cross-selling sections, outside DRIVETAKEAWAY, the cart bar moves to the
                // next step; otherwise it returns to the calling screen when goToBack was passed,
                // or opens the cart.
                if(arrSezioniCrosselling!=null&&arrSezioniCrosselling.size()>0&&!Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY")) {
                    Log.i("GINGU","SONO IN CHECK CROSSSSS 2");
                    showCrosselling();
                }else {
                    if(getIntent().hasExtra("goToBack")){
                        finish();
                    }else {
                        Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        cart.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.txtQuantCart)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);

        ((TextView) findViewById(R.id.txtQuantCart)).setTextColor(Color.parseColor(Utility.mem().ColorTxtCart));
        ((TextView) findViewById(R.id.txtPrice)).setTextColor(Color.parseColor(Utility.mem().ColorTxtCart));

        ((Button)findViewById(R.id.bttCambiaOra)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OrarioActivity.class);
                startActivity(intent);
            }
        });
        ((TextView) findViewById(R.id.txtVediCarrello)).setText(Utility.mem().getLbl("VEDICARRELLO"));
        // Draws the cart bar from the order already in memory before any menu data arrives, and
        // applies the automatic coupon when the time slot has a discount.
        costruisciCart(false);

        customizzami();

        ImageButton btnHome = (ImageButton) findViewById(R.id.imgSearch);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CercaPietanzaActivity.class);
                startActivity(intent);
            }
        });
        // Aggregator builds show a card with the location logo and hide the change-time button.
        if(getResources().getString(R.string.isAggregatore)!=null&&getResources().getString(R.string.isAggregatore).equals("1")) {
            findViewById(R.id.cardView).setVisibility(View.VISIBLE);
            findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
            ImageView imgCoverSez = (ImageView) findViewById(R.id.imgCoverSez);
            Picasso.get().load(Utility.mem().baseURLimage + Utility.mem().logoUrl).into(imgCoverSez);
        }

        if(CityGram.getModulo("INFOMENU")){
            FloatingActionButton fab = findViewById(R.id.floatingActionButtonInfo);
            fab.setBackgroundColor(Color.parseColor(Utility.mem().ColorBgBtn));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Utility.mem().ColorBgBtn)));
            fab.show();
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoMessage();
                }
            });
        }

        // With MULTIBRAND on a normal non-kiosk menu outside contactless, the bar gets 180 px to
        // hold the brand icons drawn by caricaBrand.
        if(CityGram.getModulo("MULTIBRAND")&&isSectionView&&navType.equals("")&&(getResources().getString(R.string.kioskType)==null||getResources().getString(R.string.kioskType).equals(""))&&!Utility.mem().currentTipoMenu.equals("CONTACTLESS")) {
            Log.i("GINGU","MOSTROSEZIONE");
            HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            ViewGroup.LayoutParams param = hsv.getLayoutParams();
            param.height=180;
            hsv.setLayoutParams(param);
        }

        Custom gc = new Custom();
        gc.initScreenKiosk(this.getWindow().getDecorView(), "MENU",this);

    }

    /**
     * Shows the menu info dialog; when the BTTINFOACTION1 label is empty or comes back as its own
     * key only a close button is shown, otherwise a second button opens UrlExternalActivity on a
     * document-viewer address with the BTTINFOACTIONURL label appended as its url parameter.
     */
    private void showInfoMessage(){

        Custom c = new Custom();
        if(Utility.mem().getLbl("BTTINFOACTION1").equals("")||Utility.mem().getLbl("BTTINFOACTION1").equals("BTTINFOACTION1")) {
            new MaterialStyledDialog.Builder(this)
                    .setDescription(c.getCustomFont(Utility.mem().getLbl("DESCRINFOMSG"), false))
                    .setTitle(c.getCustomFont(Utility.mem().getLbl("TITLEINFOMSG"), true))
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setCancelable(true)
                    .setHeaderColor(R.color.darkGray)
                    .withDarkerOverlay(true)
                    .setNegativeText(Utility.mem().getLbl("CHIUDI"))
                    .show();
        }else {
            new MaterialStyledDialog.Builder(this)
                    .setDescription(c.getCustomFont(Utility.mem().getLbl("DESCRINFOMSG"), false))
                    .setTitle(c.getCustomFont(Utility.mem().getLbl("TITLEINFOMSG"), true))
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setCancelable(true)
                    .setHeaderColor(R.color.darkGray)
                    .withDarkerOverlay(true)
                    .setNegativeText(Utility.mem().getLbl("CHIUDI"))
                    .setPositiveText(Utility.mem().getLbl("BTTINFOACTION1"))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(Utility.mem().ma, UrlExternalActivity.class);
                            intent.putExtra(AlarmClock.EXTRA_MESSAGE, "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Utility.mem().getLbl("BTTINFOACTIONURL"));
                            startActivity(intent);
                        }
                    })
                    .show();
        }

    }
}
