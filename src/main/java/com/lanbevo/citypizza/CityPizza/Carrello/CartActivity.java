/*
 * Shows the cart held in the shared order `Utility.mem().ordine` and adds display rows for an
 * applied coupon (feb "C") and for user credit or a POKET promo (feb "U"). It shows the total, the
 * chosen time slot and a status bar of minimum-order or cashback messages. It then routes the
 * proceed button to login, a cross-selling sequence or `LastStepCartActivity`. `onCreate` picks a
 * layout from the kiosk resource strings and loads popups. `onResume` decides whether to keep,
 * auto-apply or drop a coupon, asks the server whether the sections in the order can still be
 * produced, and rebuilds the views. Network calls reuse the `OkHttpClient` kept in
 * `Utility.mem()`, created on first need, post a form with an "action" field to `urlService`, and
 * return to the UI thread with `runOnUiThread` before touching views. Several calls first look in
 * `SYFCache` under a key built from the action and its parameters.
 */
package com.lanbevo.citypizza.CityPizza.Carrello;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Coupon.CouponActivity;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.CouponItem;
import com.lanbevo.citypizza.CityPizza.Model.Orario;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Model.Popup;
import com.lanbevo.citypizza.CityPizza.Model.Sezione;
import com.lanbevo.citypizza.CityPizza.Orario.OrarioActivity;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.QRCode.QRCodeActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Utente.AccediActivity;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    /**
     * Popup image attached straight to the window manager by `mostraPopup`; reset to null once a
     * tap removes it, so later taps do nothing.
     */
    private ImageView imageViewPP;
    /**
     * After `loadCart` runs, this field refers to the same list object as
     * `Utility.mem().ordine.pietanze`, not a copy, so the coupon and credit rows added here become
     * entries of the order's own list.
     */
    public List<Pietanza> itemsCart = new ArrayList<Pietanza>();
    /**
     * Cross-selling sections either received from the previous screen or rebuilt by
     * `verificaCrossSelling`, then handed on unchanged to the next screen.
     */
    public ArrayList<Sezione> arrSezioniCrosselling = new ArrayList<>();
    /**
     * Index of the cross-selling section last shown; -1 when the screen was opened without the
     * extra, so `showCrosselling` starts from section 0.
     */
    private Integer crtNavTypePos = -1;
    /**
     * Set when the coupon wallet is opened; `onResume` consumes it to reopen the coupon entry
     * dialog once the user comes back.
     */
    private boolean mostraCouponAlRitorno = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in shared state: as `ca`, in the list of open screens (removed
        // again in `onDestroy`), and, further down, as `crt`.
        Utility.mem().ca = this;

        Utility.mem().schermateAperte.add(this);
        Intent intentget = getIntent();
        // `hasExtra` is checked first, so the -100 default is used only if the extra exists but is
        // not an int.
        if(intentget.hasExtra("crtNavTypePos")){
            crtNavTypePos = intentget.getIntExtra("crtNavTypePos",-100);
        }

        if(intentget.hasExtra("arrSezioniCrosselling")){
            arrSezioniCrosselling  = intentget.getParcelableArrayListExtra("arrSezioniCrosselling");
        }

        // Both kiosk types use the same kiosk layout and differ only in which view adjustments
        // follow. `requestWindowFeature` has to run before `setContentView`, and
        // `getSupportActionBar()` can be null, so these calls sit in a try block and a failure is
        // only logged.
        if(getApplicationContext().getResources().getString(R.string.kioskMode) != null && getApplicationContext().getResources().getString(R.string.kioskMode).equals("1")){
            //Devo controllare il tipo
            if(getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON")){
                //E' un axon
                try{
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setContentView(R.layout.activity_cart_kiosk_axon);
                    getSupportActionBar().hide();
                }catch(Exception e){
                    Log.i("GINGU","NO ACTION BAR");

                }

                sistemaVistaKioskAxon();
            }else{
                try{
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setContentView(R.layout.activity_cart_kiosk_axon);
                    getSupportActionBar().hide();
                }catch(Exception e){
                    Log.i("GINGU","NO ACTION BAR");

                }
                sistemaVistaKioskCashmatic();

            }
        }else{
            setContentView(R.layout.activity_cart);
        }

        // The title is set inside a try block because layouts without an action bar make
        // `getSupportActionBar()` null.
        try{
            getSupportActionBar().setTitle(Utility.mem().getLbl("ILTUOORDINE"));

        }catch(Exception e){
            Log.i("GINGU","NO BAR TO SET TITLE");

        }

        // `initView` looks views up by id, so it must run after one of the `setContentView` calls
        // above.
        initView();


        // Registers a Calligraphy interceptor that gives inflated text views the default font; it
        // works together with the `ViewPumpContextWrapper` installed in `attachBaseContext`.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Starts the asynchronous popup request. The response is handled later on the UI thread,
        // by which time `crt` below already points to this activity.
        loadPopups();

        Utility.mem().crt = this;
        Custom.mem().showedTimer = false;

    }

    /**
     * Runs on every touch or key event and stores the time of the last interaction in
     * `Custom.mem().tsLong`.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.i("GINGU","INTERAGISCO");
        Custom.mem().tsLong = System.currentTimeMillis();
    }

    /**
     * Builds a full-window `ImageView` for the popup image, loads it with Picasso from
     * `baseURLimage` plus the given name, and adds it directly to the window manager as an
     * application panel above the activity. `FLAG_NOT_FOCUSABLE` keeps the key focus on the
     * activity. A tap on the image removes it from the window manager.
     */
    private void  mostraPopup(String img){
        imageViewPP = new ImageView(this);
        Picasso.get().load(Utility.mem().baseURLimage+img).into(imageViewPP);
        imageViewPP.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
        );

        // Margins and padding are both 20dp; with a density of 2.0 that gives 40px on every side.
        int marginInDp = dpToPx(20);
        params.setMargins(marginInDp, marginInDp, marginInDp, marginInDp);


        int paddingInDp = dpToPx(20);
        imageViewPP.setPadding(paddingInDp, paddingInDp, paddingInDp, paddingInDp);

        imageViewPP.setLayoutParams(params);
        imageViewPP.setBackgroundColor(Color.TRANSPARENT);
        imageViewPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent check keeps a second tap from calling `removeView` on a view that is
                // no longer attached.
                if (imageViewPP != null && imageViewPP.getParent() != null) {
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(imageViewPP);
                    imageViewPP = null;
                }
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,  // Tipo di finestra
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        layoutParams.gravity = Gravity.CENTER;
        // Aggiungi la vista tramite WindowManager
        getWindowManager().addView(imageViewPP, layoutParams);
    }

    /**
     * Converts dp to pixels with the display density, rounded to the nearest pixel; for example,
     * 20dp at density 2.625 gives 52.5, which rounds to 53.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    /**
     * Parses the popup JSON array and acts only on entries whose position is "C". It marks cart
     * popups as loaded, so later `loadPopups` calls return at once. An entry with an image name is
     * shown as an overlay; otherwise a dialog shows its title and description. A bad entry is
     * logged and skipped, and a response that is not a JSON array is ignored without any message.
     */
    private void loadPopupsRes(String result){
        try{
            JSONArray obj= new JSONArray(result);
            for(int i=0; i < obj.length();i++) {
                try {
                    Popup popup = new Popup();
                    popup.loadData(obj,i);
                    if(popup.posizione.equals("C")){
                        Utility.mem().popupCarrelloLoaded = true;
                        Custom custom = new Custom();
                        if(!popup.img.equals("")){
                            ImageView im = new ImageView(Utility.mem().crt);
                            mostraPopup(popup.img);

                        }else{
                            // The dialog is built on `Utility.mem().crt`, which `onCreate` and
                            // `onResume` set to this activity. Only the negative "CHIUDI" label is
                            // set, so that button closes the dialog, and the dialog is also
                            // cancelable.
                            new MaterialStyledDialog.Builder(Utility.mem().crt)
                                    .setTitle(custom.getCustomFont(popup.titolo,true))
                                    .setDescription(custom.getCustomFont(popup.descrizione,false))
                                    .setCancelable(true)
                                    .setStyle(Style.HEADER_WITH_TITLE)
                                    .setHeaderScaleType(ImageView.ScaleType.CENTER_CROP)
                                    .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                                    .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("CHIUDI"),true))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
                                    })
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    Log.i("CITYPIZZA","Error parse data"+e.getMessage()+"  "+e.getStackTrace());
                }
            }
        }catch(Exception e){

       }
    }

    /**
     * Returns at once once a cart popup has been shown, using the flag set in `loadPopupsRes`.
     * Otherwise it posts `getPopups` for the current location and language. On failure or a
     * non-2xx status it shows the connection-error toast. On success it parses the popups on the
     * UI thread and stores the raw response under the cache key when the KIOSKCACHE module is on.
     */
    private void loadPopups(){
        Log.i("GINGU","POPUp1");
        if(Utility.mem().popupCarrelloLoaded) {
            return;
        }
        Log.i("GINGU","POPUp2");

        final String[] arrKeyCache = {"getPopups",Utility.mem().location,Utility.mem().location,"CART"};
        SYFCache.getIfCache(arrKeyCache);


        // The shared client is created only once, with the connect and read timeouts kept in
        // `Utility.mem()`; later calls in this class reuse it.
        if(Utility.mem().client == null){
            Utility.mem().client = new OkHttpClient.Builder()
                        .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                        .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                        .build();
        }

        FormBody formBody = new FormBody.Builder()
                .add("action", "getPopups")
                .add("IDLocation",Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        String sURL = Utility.mem().urlService;

        Request request = new Request.Builder()
                .url(sURL)
                .post(formBody)
                .build();
        Log.i("GINGU","OHTTKP 2");
        // `enqueue` runs the callbacks on an OkHttp worker thread, so any work on views is posted
        // back with `runOnUiThread`.
        Utility.mem().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                erroreConnessione();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (!response.isSuccessful()) {
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                    erroreConnessione();
                    return;
                }
                // Gestione della risposta del server
                String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPopupsRes(result);
                        if(CityGram.getModulo("KIOSKCACHE")){
                            SYFCache.saveCache(arrKeyCache,result);
                        }

                    }
                });
            }
        });

    }



    /**
     * Can be called from OkHttp worker threads, so the toast is posted to the UI thread.
     */
    private void erroreConnessione(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "ERRORE DI CONNESSIONE", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only kiosk mode inflates a menu, the one that holds the close item. Returning true in every
     * case lets the options menu be shown, empty when not in kiosk mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
            getMenuInflater().inflate(R.menu.menukiosk, menu);
            Log.i("GINGU","SONO IN CREATE");
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.item_chiudi:
                finish();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Kiosk layout for the non-AXON type: hides the time-slot controls with `INVISIBLE`, which
     * keeps their layout space. It turns the delivery heading into a large centred "your order"
     * title, makes the back button finish the activity, and enlarges the main buttons and totals
     * (the sizes are in sp).
     */
    private void sistemaVistaKioskCashmatic(){
        findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgTempo).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtAttesa).setVisibility(View.INVISIBLE);
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtInfoOrario).setVisibility(View.INVISIBLE);
        TextView txt = findViewById(R.id.txtConsegna);
        txt.setText(Utility.mem().getLbl("ILTUOORDINE"));
        txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txt.setTextSize(40);
        Button btt = findViewById(R.id.bttTorna);
        btt.setText(Utility.mem().getLbl("TORNA"));
        btt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btt.setTextSize(30);

        Button bttFinisci = findViewById(R.id.bttFinisciTutto);
        bttFinisci.setTextSize(30);

        Button bttCoupon = findViewById(R.id.bttAddCoupon);
        bttCoupon.setTextSize(25);

        TextView txtTotali = findViewById(R.id.txtTotali);
        txtTotali.setTextSize(30);

        TextView txtPriceTotal = findViewById(R.id.txtPriceTotal);
        txtPriceTotal.setTextSize(30);
    }

    /**
     * AXON kiosk layout: same hiding and title as the Cashmatic variant, but the text sizes are
     * left as the layout defines them.
     */
    private void sistemaVistaKioskAxon(){
        findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgTempo).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtAttesa).setVisibility(View.INVISIBLE);
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtInfoOrario).setVisibility(View.INVISIBLE);
        TextView txt = findViewById(R.id.txtConsegna);
        txt.setText(Utility.mem().getLbl("ILTUOORDINE"));
        txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txt.setTextSize(40);
        Button btt = findViewById(R.id.bttTorna);
        btt.setText(Utility.mem().getLbl("TORNA"));
        btt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sistemaVistaKiosk(){
        findViewById(R.id.bttCambiaOra).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgTempo).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtAttesa).setVisibility(View.INVISIBLE);
        findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtInfoOrario).setVisibility(View.INVISIBLE);
        findViewById(R.id.txtConsegna).setVisibility(View.INVISIBLE);
        findViewById(R.id.bttAddCoupon).setVisibility(View.INVISIBLE);
    }


    /**
     * Wraps the base context so that the ViewPump interceptor set up in `onCreate` gets to act
     * when views are inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }
    /**
     * Refreshes the whole cart every time the screen returns to the front, since other screens may
     * have changed the order, the time slot or the login state.
     */
    @Override
    protected void onResume() {
        super.onResume();


        Log.i("GINGU","RESUMO");

        Utility.mem().crt = this;

        // `riavvolgi` asks every screen to close. In kiosk mode `finishAffinity` closes the whole
        // task stack; otherwise only this screen closes. The rest of `onResume` still runs in this
        // call.
        if(Utility.mem().riavvolgi){
            if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
                finishAffinity();

            }else{
                finish();
            }
        }
        // Kiosk mode re-applies immersive full screen every time the activity resumes.
        if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
            FullScreencall();
        }

        Log.i("GINGU","CONTORLLO COUPION");
        if(Utility.mem().ordine.coupon != null){
            Log.i("GINGU",Utility.mem().ordine.coupon.code);
            Log.i("GINGU",Utility.mem().ordine.coupon.isAuto+"");
            rinfrescaTutto();

        }
        // Coupon ladder. If the slot carries a discount and no manual coupon is set, that discount
        // is applied as an automatic coupon. Otherwise an automatic coupon left over from an
        // earlier slot is removed. If there is no coupon at all, the server is asked with an empty
        // code and the user token. A manual coupon is kept as it is. Example: the user picks a
        // slot with a discount, so an auto coupon is applied; then switches to a slot without one,
        // so that coupon row is removed.
        if(Utility.mem().ordine.orario != null && !Utility.mem().ordine.orario.typeSconto.equals("") && ((Utility.mem().ordine.coupon == null) || (Utility.mem().ordine.coupon.isAuto))){
            Log.i("GINGU","try to add");
            String couponOrario = Utility.mem().ordine.orario.couponSconto;
            tryToApplyCoupon(couponOrario,true);
        }else if(Utility.mem().ordine.coupon != null && Utility.mem().ordine.coupon.isAuto){
            Utility.mem().ordine.coupon = null;
            //Devo rimuovere il coupon
            clearOldCoupons();
            loadCart();
            Log.i("GINGU","tolgo coupon");
        }else if(Utility.mem().ordine.coupon == null){
            tryToApplyCoupon("",false);
        }else{
            rinfrescaTutto();
        }

        // Reopens the coupon entry dialog after a return from the wallet screen opened by
        // `showWalletMessage`.
        if(mostraCouponAlRitorno){
            mostraCouponAlRitorno = false;
            showInputCoupon();
        }

        // Re-checks section capacity for the current slot and re-evaluates the wallet button,
        // since the login may have changed while another screen was open.
        checkProduzioneSezioni();

        controllaViewWallet();

        Custom custom = new Custom();
        custom.initScreenKiosk(getWindow().getDecorView(),"CARRELLO",this);
        custom.initCustomView(this,"CART");


    }

    /**
     * Rebuilds the list, the time text and the total, then the info bar. Priority of the bar text:
     * the service date and time by default, replaced by a minimum-items or minimum-amount warning
     * for order types other than TAKEAWAY, BUSINESS or empty, and replaced again by a cashback
     * message when CASHBACK is on and credit is above 0. The last message set wins.
     */
    public void rinfrescaTutto(){
        loadCart();
        costruisciOrario();
        refreshTotalPrice();
        TextView txtAttesa = (TextView) findViewById(R.id.txtAttesa);
        txtAttesa.setText(Utility.mem().testoAttesa);
        TextView txtInfoOrario = (TextView) findViewById(R.id.txtInfoOrario);
        txtInfoOrario.setText(Utility.mem().dataoraservizio);
        txtInfoOrario.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));

        //Controllo i minimi di pietanze e importo
        if(!Utility.mem().currentOrderType.equals("TAKEAWAY") && !Utility.mem().currentOrderType.equals("BUSINESS") && !Utility.mem().currentOrderType.equals("")){

            // Example: `NumMinPietanze` = 2 with one food item gives the AGGIUNGIALMENOPIETANZE
            // label with [NUM] replaced by "2", on the warning colour. The amount check runs only
            // if the item count is enough.
            if(Utility.mem().NumMinPietanze > Utility.mem().ordine.getNumFoodPietanze()){
                txtInfoOrario.setText(Utility.mem().getLbl("AGGIUNGIALMENOPIETANZE").replace("[NUM]",""+Utility.mem().NumMinPietanze));
                txtInfoOrario.setBackgroundColor(getResources().getColor(R.color.warning));

            }else if(Utility.mem().ImportoMinimo > Utility.mem().ordine.calcolaPrice(false,false)){
                txtInfoOrario.setText(Utility.mem().getLbl("AGGIUNGIALMENOIMPORTO").replace("[NUM]",""+Utility.getPriceFormat(Utility.mem().ImportoMinimo)));
                txtInfoOrario.setBackgroundColor(getResources().getColor(R.color.warning));

            }
        }

        // Example: `importoMinimoCashback` 30, `calcolaPrice(true,true)` 25 and `cashbackCredito`
        // 5 give the "reach amount" label with [IMPORTO] set to formatted 30 and [CASHBACK] set to
        // "5%". Once the total reaches 30, the green CASHBACKSUORDINE label is shown instead.
        if(CityGram.getModulo("CASHBACK") && Utility.mem().importoMinimoCashback > Utility.mem().ordine.calcolaPrice(true,true) && Utility.mem().cashbackCredito > 0){
            txtInfoOrario.setText(Utility.mem().getLbl("RAGGIUNGIIMPORTOPERCASHBACK").replace("[IMPORTO]",""+Utility.getPriceFormat(Utility.mem().importoMinimoCashback)).replace("[CASHBACK]",Utility.mem().cashbackCredito+"%"));
            txtInfoOrario.setBackgroundColor(getResources().getColor(R.color.warning));
        }else if(CityGram.getModulo("CASHBACK") && Utility.mem().cashbackCredito >0){
            txtInfoOrario.setText(Utility.mem().getLbl("CASHBACKSUORDINE").replace("[CASHBACK]",Utility.mem().cashbackCredito+"%"));
            txtInfoOrario.setBackgroundColor(Color.parseColor("#1c9700"));
        }


        // The click listener is set again on every refresh, replacing the earlier one, so it
        // always reads the current menu type and modules.
        final Button bttVaiAvanti = (Button) findViewById(R.id.bttFinisciTutto);
        Log.i("GINGU","CI SONO TRO BTT");


        // Menu al tavolo: si chiama il cameriere invece di procedere

        if(!Utility.mem().currentTipoMenu.equals("") && !Utility.mem().currentTipoMenu.contains("APP") && !Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY") && !CityGram.getModulo("LIDO") && !CityGram.getModulo("BUSINESS")){

            TextView txtConsegna = (TextView) findViewById(R.id.txtConsegna);
            txtConsegna.setText(Utility.mem().getLbl("TITLECONTACTLESS"));
            TextView txtAwaity = (TextView) findViewById(R.id.txtAttesa);
            txtAwaity.setText(Utility.mem().getLbl("DESCRCONTACTLESS"));
            TextView tmp = (TextView) findViewById(R.id.txtInfoOrario);
            tmp.setText(Utility.mem().getLbl("SUBTITLECONTACTLESS"));

            ImageView img = (ImageView) findViewById(R.id.imgTempo);
            img.setImageResource(R.drawable.posate);

            Button btnTime = (Button) findViewById(R.id.bttCambiaOra);
            btnTime.setVisibility(View.INVISIBLE);

            Button bttCoupon = (Button) findViewById(R.id.bttAddCoupon);
            bttCoupon.setVisibility(View.INVISIBLE);

            bttVaiAvanti.setText(Utility.mem().getLbl("COMUNICACAMERIERE"));
            bttVaiAvanti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Utility.mem().showMSG(Utility.mem().getLbl("PRONTOADORDINARE"),Utility.mem().getLbl("TITLECONTATTACAMERIERE"),CartActivity.this);
                }
            });

        }else{
            bttVaiAvanti.setText(Utility.mem().getLbl("VAIALLOSTEPFINALE"));
            Log.i("GINGU","REGISTRO BTT");

            bttVaiAvanti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag -10 is set by `checkProduzioneSezioniRes` when a section cannot produce
                    // for the chosen slot; the click is then sent to the time-slot button so the
                    // user picks another slot.
                    if(bttVaiAvanti.getTag() != null && bttVaiAvanti.getTag().equals(-10)){
                        //Simulo un click sul btn per orario
                        Button btn = (Button) findViewById(R.id.bttCambiaOra);
                        btn.performClick();
                        return;
                    }
                    Log.i("GINGU","VADO AVANTI");
                    // The cart notes are copied into shared state before leaving, because the next
                    // screens do not read this `EditText`.
                    EditText edt = (EditText) findViewById(R.id.edtNoteCarrello);
                    Utility.mem().noteCarrello = edt.getText().toString();
                    Log.i("GINGU","VADO AVANTI 2");
                    Utility utility = new Utility();
                    // LIDO with a CONTACTLESS menu goes straight to the QR code screen and skips
                    // the minimum and slot checks.
                    if(CityGram.getModulo("LIDO") && Utility.mem().currentTipoMenu.equals("CONTACTLESS")){
                        Intent myIntent = new Intent(Utility.mem().ma, QRCodeActivity.class);
                        startActivity(myIntent);
                    }else if(!checkMinimi()){
                        //Vedo se è attivo il comportamento in modalità kiosk quindi va al last step
                        if(Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")){
                            //E' un kiosk quindi salto...
                            if(CityGram.getModulo("CROSSSELLING")){
                                // Kiosks skip login: they go to cross-selling when that module is
                                // on, otherwise to the last step.
                                verificaCrossSelling();
                            }else{
                                Intent intent = new Intent(getApplicationContext(), LastStepCartActivity.class);
                                startActivity(intent);
                            }

                        }else{
                            // Outside kiosk mode a guest is sent to log in first. A custom login
                            // screen from `Custom` is used when `initScreenKiosk` returns a
                            // non-empty value; only an empty value falls back to `AccediActivity`.
                            if(utility.getUserLogged(getApplicationContext()) == null){
                               //Schermata di accesso personalizzata, altrimenti AccediActivity
                               Custom custom = new Custom();
                               String value = custom.initScreenKiosk(v,"ACCEDIACTIVITY",CartActivity.this);
                               if(value.equals("")){
                                   Intent intent = new Intent(getApplicationContext(), AccediActivity.class);
                                   startActivity(intent);
                               }

                            }else{
                                // Controllo i crosselling
                                if(CityGram.getModulo("CROSSSELLING")&& !Utility.mem().currentTipoMenu.equals("DRIVETAKEAWAY") && !CityGram.getModulo("POKET")) {
                                    verificaCrossSelling();

                                }else {
                                    Intent intent = new Intent(getApplicationContext(), LastStepCartActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Appends each section parsed from the response to `arrSezioniCrosselling`, skipping entries
     * that fail to load. With at least one section it starts the sequence; with none it goes to
     * the last step carrying the cross-selling extras. If the response is not a JSON array, the
     * error is only logged and nothing opens.
     */
    private void verificaCrossSellingRes(String result){
        try{
            JSONArray obj = new JSONArray(result);
            for (int ii = 0; ii < obj.length(); ii++) {

                try {
                    Sezione sezione = new Sezione();
                    sezione.loadData(obj,ii);
                    arrSezioniCrosselling.add(sezione);
                } catch (Exception e) {
                    Log.i("GINGU","ERROR cart 1:"+e.getMessage());
                }


            }
            if(arrSezioniCrosselling.size()>0){
                showCrosselling();
            }else{
                Intent intent = new Intent(getApplicationContext(), LastStepCartActivity.class);
                intent.putExtra("navType", "CROSSSELLING");
                intent.putExtra("crtNavTypePos", crtNavTypePos);
                intent.putParcelableArrayListExtra("arrSezioniCrosselling",arrSezioniCrosselling);
                startActivity(intent);
            }

        }catch(Exception e){
            Log.i("GINGU","ERROR cart 2:"+e.getMessage());
        }
    }

    /**
     * Builds a comma-separated list of product codes from order rows not marked `skipCrosselling`;
     * for example, rows P1, P2 (skipped) and P3 give "P1,P3". The list is cleared first so
     * repeated taps do not duplicate sections. A cached response is handled right away with no
     * request. Otherwise `getSezioniCrosselling` is posted and the result is cached when
     * KIOSKCACHE is on.
     */
    private void verificaCrossSelling(){
        String codiciProdotti = "";
        for(int i=0;i<Utility.mem().ordine.pietanze.size();i++){
            if(!Utility.mem().ordine.pietanze.get(i).skipCrosselling){
                if(codiciProdotti.equals("")){
                    codiciProdotti = Utility.mem().ordine.pietanze.get(i).code;
                }else{
                    codiciProdotti += ","+Utility.mem().ordine.pietanze.get(i).code;
                }
            }
        }
        arrSezioniCrosselling.clear();
        final String[] arrKeyCache = {"getSezioniCrosselling",codiciProdotti,Utility.mem().currentTipoMenuBrand,Utility.mem().location,Utility.mem().lang};
        String cache = SYFCache.getIfCache(arrKeyCache);
        if(!cache.equals("")){
            verificaCrossSellingRes(cache);
            return;
        }

        if(Utility.mem().client == null){
            Utility.mem().client = new OkHttpClient.Builder()
                        .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                        .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                        .build();
        }

        FormBody formBody = new FormBody.Builder()
                .add("action", "getSezioniCrosselling")
                .add("codiciProdotti",codiciProdotti)
                .add("codiceVirtualBrand", Utility.mem().currentTipoMenuBrand)
                .add("IDLocation",Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        String sURL = Utility.mem().urlService;

        Request request = new Request.Builder()
                .url(sURL)
                .post(formBody)
                .build();
        Log.i("GINGU","OHTTKP 2");
        Utility.mem().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                erroreConnessione();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (!response.isSuccessful()) {
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                    erroreConnessione();
                    return;
                }
                // Gestione della risposta del server
                String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verificaCrossSellingRes(result);
                        if(CityGram.getModulo("KIOSKCACHE")){
                            SYFCache.saveCache(arrKeyCache,result);
                        }

                    }
                });
            }
        });
    }

    /**
     * Moves one step along the cross-selling sequence. Example: with two sections, -1 becomes 0
     * and opens `OrderActivity` for section 0, while 1 becomes 2, which is past the end, so it
     * opens the last step. Both targets get the full list and the new position.
     */
    private void showCrosselling(){
        Integer newPos = crtNavTypePos+1;
        if(newPos < arrSezioniCrosselling.size()){
            Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
            intent.putExtra("navType", "CROSSSELLING");
            intent.putExtra("crtNavTypePos", newPos);
            intent.putParcelableArrayListExtra("arrSezioniCrosselling",arrSezioniCrosselling);
            startActivity(intent);
        }else{
            Intent intent = new Intent(getApplicationContext(), LastStepCartActivity.class);
            intent.putExtra("navType", "CROSSSELLING");
            intent.putExtra("crtNavTypePos", newPos);
            intent.putParcelableArrayListExtra("arrSezioniCrosselling",arrSezioniCrosselling);
            startActivity(intent);
        }
    }

    /**
     * Shows `calcolaPrice(true,true)` when the same cashback conditions as the credit row in
     * `loadCart` hold (module on, user logged, credit at least `mincashbackCredito`, cart at least
     * `carrelloMinCashback`), else `calcolaPrice(true,false)`.
     */
    public void refreshTotalPrice(){
        TextView txtPrice = (TextView) findViewById(R.id.txtPriceTotal);

        if(CityGram.getModulo("CASHBACK") && Utility.mem().getUserLogged(Utility.mem().ma) != null  && Utility.mem().getUserLogged(Utility.mem().ma).credito >= Utility.mem().mincashbackCredito && Utility.mem().ordine.calcolaPrice(false,false) >= Utility.mem().carrelloMinCashback) {
            txtPrice.setText(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,true)));
        }else{
            txtPrice.setText(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,false)));
        }
        // An asterisk marks totals that depend on weighing; `initView` adds the matching footnote
        // to the label.
        if(Utility.mem().ordine.getRichiedePesata().equals("1")){
            txtPrice.setText(txtPrice.getText()+"*");
        }
        // When the delivery zone has an extra charge, the formatted extra is shown on a small
        // first line above the total. That line is built from the text already set, so the
        // asterisk is kept.
        if(Utility.mem().ordine.zona != null && Utility.mem().ordine.zona.extra>0){
            txtPrice.setText(Html.fromHtml("<small>"+Utility.getPriceFormat(Utility.mem().ordine.zona.extra)+"</small><br/>"+txtPrice.getText()));

        }
    }


    /**
     * Points `itemsCart` at the order's own list and adds display rows for the coupon, for credit
     * and for a POKET promo. It then binds the adapter and the click handling. Any exception is
     * logged with the line of the deepest stack frame, and the list is left as it was.
     */
    private void loadCart (){
        try{
            ListView lview = (ListView) findViewById(R.id.listCartItems);
            itemsCart = Utility.mem().ordine.pietanze;

            Button bttFinisci = (Button) findViewById(R.id.bttFinisciTutto);
            // The emptiness check runs before the coupon and credit rows are added, so a cart that
            // holds only those rows never reaches this point visible.
            if(itemsCart.size() == 0){
                bttFinisci.setVisibility(View.INVISIBLE);
            }else{
                bttFinisci.setVisibility(View.VISIBLE);
            }
            Log.i("GINGU","QUI COUNPON6");

            // The coupon becomes a row of quantity 1 with a negative price, for example -3 when
            // `calcolaSconto()` returns 3. The earlier "C" row is removed first so reloads keep a
            // single row. The label uses the coupon text when its value is 0 and its code
            // otherwise.
            if(Utility.mem().ordine.coupon != null){
                clearOldCoupons();
                Pietanza newPiet = new Pietanza();
                newPiet.price = -Utility.mem().ordine.coupon.calcolaSconto();
                newPiet.quantita = 1;
                newPiet.feb= "C";
                if(Utility.mem().ordine.coupon.value == 0){
                    newPiet.value = Utility.mem().ordine.coupon.icon+" "+Utility.mem().ordine.coupon.testo;
                }else{
                    newPiet.value = Utility.mem().ordine.coupon.icon+" "+Utility.mem().ordine.coupon.code;

                }
                itemsCart.add(newPiet);
            }


            // The credit row has feb "U". When the credit exceeds the total, the row cancels the
            // whole total; for example, a total of 12 with credit 20 gives -12. Otherwise the row
            // deducts the whole credit; for example, a total of 20 with credit 5 gives -5.
            if(Utility.mem().getUserLogged(Utility.mem().ma) != null && Utility.mem().getUserLogged(Utility.mem().ma).credito>0 && CityGram.getModulo("CASHBACK") && Utility.mem().getUserLogged(Utility.mem().ma).credito >= Utility.mem().mincashbackCredito && Utility.mem().ordine.calcolaPrice(false,false) >= Utility.mem().carrelloMinCashback){
                // The earlier "U" row is removed before a new one is added, so repeated reloads
                // keep a single credit row.
                clearOldCrediti();
                Pietanza newPiet = new Pietanza();

                if(Utility.mem().getUserLogged(Utility.mem().ma).credito > Utility.mem().ordine.calcolaPrice(true,false)){
                    newPiet.price = -Utility.mem().ordine.calcolaPrice(true,false);
                }else{
                    newPiet.price = -Utility.mem().getUserLogged(Utility.mem().ma).credito;
                }
                newPiet.quantita = 1;
                newPiet.feb= "U";
                newPiet.value = Utility.mem().getLbl("CREDITOUTENTE");

                itemsCart.add(newPiet);
            }

            // POKET: when `calcolaPrice(false,false)` is above `calcolaPrice(false,true)`, a "U"
            // row is added whose price is `calcolaPrice(true,false)` minus
            // `calcolaPrice(true,true)`; for example, 20 and 15 give 5.
            if(Utility.mem().getUserLogged(Utility.mem().ma) != null && CityGram.getModulo("POKET") && (Utility.mem().ordine.calcolaPrice(false,false) > Utility.mem().ordine.calcolaPrice(false,true))){
                //Dovrebbe esserci uno sconto grazie al promo del poket
                clearOldCrediti();
                Pietanza newPieta = new Pietanza();
                newPieta.quantita = 1;
                newPieta.price = Utility.mem().ordine.calcolaPrice(true,false) - Utility.mem().ordine.calcolaPrice(true,true);

                newPieta.feb = "U";
                newPieta.value = Utility.mem().getLbl("POKEGRATISORDINE");

                itemsCart.add(newPieta);
            }

            Log.i("GINGU","QUI COUNPON7");
            refreshTotalPrice();

            Log.i("GINGU","QUI COUNPON8"+itemsCart.size());
            // The adapter gets the same list as the order, so a clicked position can be used
            // directly as an index into `ordine.pietanze`. Kiosk mode uses the axon row layout.
            CartAdapter adapter = new CartAdapter(this, itemsCart,100,R.layout.cartitem_list_layout,false);
            if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
                Log.i("GINGU","ENTRO IN AXOOOIN");
                adapter = new CartAdapter(this, itemsCart,100,R.layout.cartitem_list_layout_axon,false);
            }
            lview.setAdapter(adapter);

            lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                    final int indexPiet = position;
                    Log.i("GINGU","CLICCATOOO");


                    Pietanza pietanza = Utility.mem().ordine.pietanze.get(position);
                    Log.i("GINGU","FEB:"+pietanza.feb);
                    // Coupon rows open the coupon removal dialog. "U" rows can be removed only
                    // with POKET on, as a promo ("R"); other "U" rows ignore the click.
                    if(pietanza.feb != null && (pietanza.feb.equals("C") || pietanza.feb.equals("U"))){
                        if(pietanza.feb.equals("U") && CityGram.getModulo("POKET")){
                            showDialogToRemove(indexPiet,"R");
                        }else if(pietanza.feb.equals("C")){
                            showDialogToRemove(indexPiet,"C");
                        }
                        return;
                    }
                    // Rows whose layout contains a minus control ignore the click here, and so do
                    // rows whose trash icon is not visible; only the rest open the removal dialog.
                    TextView txtQuantita = (TextView) v.findViewById(R.id.txtMINUS);
                    if(txtQuantita != null){
                        return;
                    }
                    ImageView imgTrash = (ImageView) v.findViewById(R.id.imgTrash);
                    if(imgTrash.getVisibility() != View.VISIBLE){
                        return;
                    }
                    showDialogToRemove(indexPiet,"");
                }
            });

            new Custom().initScreenKiosk(getWindow().getDecorView(),"CARTLOADED",this);
        }catch(Exception e){
            Log.i("ERRORE JsonARRAY QUI",e.getMessage()+" LINE: "+e.getStackTrace()[e.getStackTrace().length-1].getLineNumber());
        }
    }

    /**
     * Removes the first row marked "U" and stops, so the index shift after `remove` never skips an
     * item.
     */
    private void clearOldCrediti(){
        for(int i=0;i<itemsCart.size();i++){
            if(itemsCart.get(i).feb.equals("U")){
                itemsCart.remove(i);
                break;
            }
        }
    }

    /**
     * Hides the system bars for kiosks. On API 19 and above it hides the navigation bar in sticky
     * immersive mode, where a swipe brings the bars back only for a moment.
     */
    public void FullScreencall() {
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // api 12 to 18
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) { // 19 or above api: hide navibar
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Removes the first row marked "C"; since `loadCart` clears the old row before adding one,
     * there is at most one.
     */
    public void clearOldCoupons(){
        for(int i=0;i<itemsCart.size();i++){
            if(itemsCart.get(i).feb.equals("C")){
                itemsCart.remove(i);
                break;
            }
        }
    }

    /**
     * Adds one to the quantity of the row at the given index, then drops the coupon row and the
     * order's coupon and refreshes. The next `onResume` runs the coupon ladder again with no
     * coupon set.
     */
    public void aggiungiQuantita(int indexPiet){
        Utility.mem().ordine.pietanze.get(indexPiet).quantita = Utility.mem().ordine.pietanze.get(indexPiet).quantita + 1;
        clearOldCoupons();
        Utility.mem().ordine.coupon = null;
        rinfrescaTutto();

    }
    /**
     * `Custom` may show its own removal UI; when it returns true this method stops. Otherwise a
     * non-cancelable confirmation dialog opens, and the removal happens only on the positive
     * button.
     */
    public void showDialogToRemove(final int indexPiet,final String typeItem){

        Custom custom = new Custom();
        if(custom.showDialogToRemove(indexPiet,typeItem,this) == true){
            return;
        }
        int colorMain = Color.parseColor(Utility.mem().ColorBgBtn);
        MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(this)
                .setDescription(custom.getCustomFont(Utility.mem().getLbl("DESCRRIMUOVICART"),false))
                .setTitle(custom.getCustomFont(Utility.mem().getLbl("RIMUOVITOPICTITLE"),true))
                .setIcon(R.drawable.warningb)
                .setHeaderColorInt(colorMain)
                .withDarkerOverlay(true)
                .setCancelable(false)
                .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("TITLERIMUOVICARTITEM"),true))
                .setNeutralText(custom.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //Problemi di axon
                        if(getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON")){
                            FullScreencall();
                        }

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Log.i("GINGU","TYPEITEM:"+typeItem);
                        // The description is read before anything is removed, so the removal event
                        // can still name the product.
                        String descrProdotto = Utility.mem().ordine.pietanze.get(indexPiet).value;

                        // Type "R" removes a POKET promo row and resets the prize counter. Type
                        // "C" removes the coupon row and clears the order's coupon, so `loadCart`
                        // will not add the row back.
                        if(typeItem.equals("R")){
                            Custom.mem().numPremi = 0;
                            Utility.mem().ordine.pietanze.remove(indexPiet);
                        }else if(typeItem.equals("C")){
                            Utility.mem().ordine.pietanze.remove(indexPiet);
                            clearOldCoupons();
                            Utility.mem().ordine.coupon = null;
                        }else{

                            // Rows sharing a non-empty `randomGroup` are removed together. For
                            // example, if A and C both have group "g1", confirming on A removes A
                            // and C. The matches are collected into a separate list first, so the
                            // order list is not changed while the stream walks it.
                            if(!Utility.mem().ordine.pietanze.get(indexPiet).randomGroup.equals("")){
                                //Rimuovo tutti i gruppi random analoghi...
                                List<Pietanza> listPiet = Utility.mem().ordine.pietanze.stream().filter(obj -> obj.randomGroup.equals(Utility.mem().ordine.pietanze.get(indexPiet).randomGroup)).collect(Collectors.toList());
                                for(int i=0;i<listPiet.size();i++){
                                    Log.i("GINGU","ELIMINOOOO:"+listPiet.get(i).code);
                                    Utility.mem().ordine.pietanze.remove(listPiet.get(i));
                                }
                            }else{
                                Utility.mem().ordine.pietanze.remove(Utility.mem().ordine.pietanze.get(indexPiet));
                            }

                            // Removing a product also clears the coupon, because its minimum or
                            // discount may no longer fit the new total.
                            Utility.mem().ordine.coupon = null;
                        }
                        Custom.mem().registraEvento("RIMUOVICARRELLO",descrProdotto,null,CartActivity.this);
                        rinfrescaTutto();

                        if(getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON")){
                            FullScreencall();
                        }
                    }
                });
        dialog.show();

    }

    /**
     * Writes the slot line with a RITIRO or CONSEGNA prefix for TAKEAWAY or DELIVERY. Example:
     * TAKEAWAY, slot "19:30" and `ExtraTC` 1 give "RITIRO 19:30 (+ formatted 1)". Without an extra
     * the slot appears alone. When a day is chosen, the text shows "il" with the day name, a line
     * break, and the slot with the extra, even when the extra is 0. Kiosk mode leaves the line
     * untouched.
     */
    private void costruisciOrario(){
        if(Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")){
            //E' in modalità kiosk
            return;
        }
        TextView txtTime = (TextView) findViewById(R.id.txtConsegna);
        String prefix = "";
        if(Utility.mem().currentOrderType.equals("TAKEAWAY")){
            prefix = Utility.mem().getLbl("RITIRO")+" ";
        }else if(Utility.mem().currentOrderType.equals("DELIVERY")){
            prefix = Utility.mem().getLbl("CONSEGNA")+" ";
        }
        if(Utility.mem().ordine.orario != null){
            if(Utility.mem().crtGiorno.equals("")){
                if(Utility.mem().ordine.orario.ExtraTC>0){
                    txtTime.setText(prefix+Utility.mem().ordine.orario.value+" (+"+Utility.getPriceFormat(Utility.mem().ordine.orario.ExtraTC)+")");
                }else{
                    txtTime.setText(prefix+Utility.mem().ordine.orario.value);
                }
            }else{
                txtTime.setText(Html.fromHtml(prefix+"il "+Utility.mem().crtNomeGiorno+"<br/>"+Utility.mem().ordine.orario.value+" (+"+Utility.getPriceFormat(Utility.mem().ordine.orario.ExtraTC)+")"));
            }
        }else{
            txtTime.setText(Utility.mem().getLbl("CONSEGNAAPPENAPOSSIBILE"));
        }
        new Custom().initCustomView(this,"CART");
    }

    /**
     * One-time setup after `setContentView`: the notes field, colours and fonts, the time-slot
     * button, the total label and the wallet and coupon buttons.
     */
    private void initView(){
        EditText edt = (EditText) findViewById(R.id.edtNoteCarrello);

        if(CityGram.getModulo("NOTECARRELLO")){
            edt.setHint(Utility.mem().getLbl("PLACEHOLDERNOTECARRELLO"));

        }else{
            // With the notes module off, the field is collapsed to height 0 rather than removed,
            // so lookups by id in the click handler still find it.
            ViewGroup.LayoutParams params = edt.getLayoutParams();
            params.height = 0;
            edt.setLayoutParams(params);
        }

        customizzami();
        final Button btnTime = (Button) findViewById(R.id.bttCambiaOra);
        // The time-slot button opens a custom slot screen when `Custom` returns a non-empty value,
        // else `OrarioActivity`. The proceed flow also clicks this button from code.
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Custom custom =  new Custom();
                String value = custom.initScreenKiosk(getWindow().getDecorView(),"ORARICUSTOM",CartActivity.this);
                if(value.equals("")){
                    Intent intent = new Intent(getApplicationContext(), OrarioActivity.class);
                    startActivity(intent);
                }
            }
        });
        btnTime.setText(Utility.mem().getLbl("CAMBIA"));

        TextView txtTotal = (TextView) findViewById(R.id.txtTotali);
        txtTotal.setText(Utility.mem().getLbl("TOTDAPAGARE"));
        if(Utility.mem().ordine.zona != null && Utility.mem().ordine.zona.extra>0){
            txtTotal.setText(Html.fromHtml("<small>"+Utility.mem().getLbl("TOTALECONSEGNA")+"</small><br/>"+Utility.mem().getLbl("TOTDAPAGARE")));
        }

        // The weighing footnote is set after the zone label, so it replaces that label when both
        // apply.
        if(Utility.mem().ordine.getRichiedePesata().equals("1")){
            txtTotal.setText(Html.fromHtml(Utility.mem().getLbl("TOTDAPAGARE")+"<br/><font color='red'><small>*"+Utility.mem().getLbl("TOTALERICHIEDEPESATA")+"</small></font>"));

        }
        controllaViewWallet();
        // Keeps the keyboard closed when the screen opens, even though the notes field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Shows the wallet button only when COUPONSCONTO is on, the user is logged in with a token,
     * and the kiosk flag is missing or "0". The coupon button listener is set again on each call.
     * That listener opens the code dialog for logged-in users and for kiosks, and the login dialog
     * for everyone else.
     */
    private void controllaViewWallet() {
        //Coupon
        Button bttCoupon = (Button) findViewById(R.id.bttAddCoupon);
        Log.i("GINGU", "COUPON:" + CityGram.getModulo("COUPONSCONTO"));
        if (CityGram.getModulo("COUPONSCONTO") && Utility.mem().getUserLogged(this) != null && !Utility.mem().getUserLogged(this).token.equals("")) {
            //Controllo il wallet
            if (getApplicationContext().getResources().getString(R.string.kioskMode) == null || getApplicationContext().getResources().getString(R.string.kioskMode).equals("0")) {
                FloatingActionButton btnINFO = (FloatingActionButton) findViewById(R.id.floatingActionButtonInfo);
                btnINFO.setBackgroundColor(Color.parseColor(Utility.mem().ColorBgBtn));
                btnINFO.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(Utility.mem().ColorBgBtn)));
                btnINFO.show();

                btnINFO.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWalletMessage();

                    }
                });
            }
        }
        bttCoupon.setText(Utility.mem().getLbl("HAICODICESCONTO"));
        bttCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utility.mem().getUserLogged(CartActivity.this) != null && !Utility.mem().getUserLogged(CartActivity.this).token.equals("")){
                    showInputCoupon();
                }else if(getApplicationContext().getResources().getString(R.string.kioskMode) != null && getApplicationContext().getResources().getString(R.string.kioskMode).equals("1")){
                    //E' un kiosk
                    showInputCoupon();
                }else{
                    showRequireLogin();
                }
            }
        });
    }

    /**
     * Resets the proceed button to its normal, enabled state with tag 0. Any entry whose "res" is
     * not "OK" then switches it to the warning style with tag -10, so a click leads to slot
     * selection, and shows a message naming that section. An entry missing a field is logged and
     * skipped. "[]", passed on network failure, simply re-enables the button.
     */
    private void  checkProduzioneSezioniRes(String result){
        Button btt = (Button) findViewById(R.id.bttFinisciTutto);
        btt.setEnabled(true);
        btt.setText(Utility.mem().getLbl("VAIALLOSTEPFINALE"));
        btt.setTag(0);
        btt.setBackgroundColor(Color.parseColor(Utility.mem().ColorBgBtn));
        btt.setTextColor(Color.WHITE);
        Custom custom = new Custom();
        custom.initCustomView(this,"CART");
        try{
            JSONArray obj= new JSONArray(result);
            for(int i=0; i < obj.length();i++) {
                try {
                    String res = obj.getJSONObject(i).getString("res");
                    if(res != null && res.equals("OK")){
                        //ok
                        Log.i("GINGU","OKKKK PRODDDD");
                    }else{
                        //Devo capire con quale sezione ci sono problemi: FULLPRODUZIONE
                        String nomeSezione = obj.getJSONObject(i).getString("nomeService");
                        btt.setBackgroundColor(Color.WHITE);
                        btt.setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));
                        btt.setText(Utility.mem().getLbl("PRODUZIONEFULLBTT"));
                        btt.setTag(-10);
                        Utility.mem().showMsg(this,Utility.mem().getLbl("PRODUZIONEFULL").replace("[SEZIONE]",nomeSezione));
                    }
                } catch (Exception e) {
                    Log.i("GINGU","ERROR cart 3:"+e.getMessage());
                }
            }
        }catch(Exception e){
            //Errore
            Log.i("GINGU","ERROR:"+e.getMessage());

        }
        custom.initScreenKiosk(getWindow().getDecorView(),"CARRELLO",this);
    }

    /**
     * Without a slot nothing is checked and the button keeps its state. Otherwise the button is
     * disabled with a loading text until a response arrives. The key includes the slot id, so a
     * new slot is checked again. Failure paths call the handler with "[]" so the button does not
     * stay disabled, and this method never stores the response in the cache.
     */
    private void checkProduzioneSezioni(){
        if(Utility.mem().ordine.orario == null){
            return;
        }
        String idSezioni = Utility.mem().ordine.getIdsSezioni();
        Log.i("GINGU","IDS SEZIONI:"+idSezioni);

        Button btt = (Button) findViewById(R.id.bttFinisciTutto);
        btt.setText(Utility.mem().getLbl("CARICAMENTO"));
        btt.setEnabled(false);



        final String[] arrKeyCache = {"checkProduzioneSezioni",idSezioni,Utility.mem().ordine.orario.id,Utility.mem().location,Utility.mem().lang};
        String cache = SYFCache.getIfCache(arrKeyCache);
        if(!cache.equals("")){
            checkProduzioneSezioniRes(cache);
            return;
        }

        if(Utility.mem().client == null){
            Utility.mem().client = new OkHttpClient.Builder()
                        .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                        .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                        .build();
        }

        FormBody formBody = new FormBody.Builder()
                .add("action", "checkProduzioneSezioni")
                .add("idsSezioni",idSezioni)
                .add("IDTempoConsegna", Utility.mem().ordine.orario.id)
                .add("IDLocation",Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        String sURL = Utility.mem().urlService;

        Request request = new Request.Builder()
                .url(sURL)
                .post(formBody)
                .build();
        Log.i("GINGU","OHTTKP 2 CHECK PRODUZIONE");
        Utility.mem().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                erroreConnessione();
                runOnUiThread(() -> checkProduzioneSezioniRes("[]"));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (!response.isSuccessful()) {
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                    erroreConnessione();
                    runOnUiThread(() -> checkProduzioneSezioniRes("[]"));
                    return;
                }
                // Gestione della risposta del server
                String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkProduzioneSezioniRes(result);


                    }
                });
            }
        });


    }

    /**
     * Opens the coupon wallet without asking for a location; the flag makes `onResume` open the
     * code dialog when the user returns.
     */
    private void showWalletMessage(){
        mostraCouponAlRitorno =true;
        Intent intent = new Intent(getApplicationContext(), CouponActivity.class);
        intent.putExtra("SCEGLILOCALE",false);
        startActivity(intent);
    }

    private void showRequireLogin(){
        Utility.showLoginDialog(this,false);
    }


    /**
     * Guests outside kiosk mode are sent to the login dialog instead. The entered code is sent as
     * a manual coupon, so an invalid code shows an error. The kiosk full screen is re-applied
     * after either button.
     */
    private void showInputCoupon(){
        if((Utility.mem().getUserLogged(this) == null || "".equals(Utility.mem().getUserLogged(this).token))&& !(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1"))){
            showRequireLogin();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edt = new EditText(this);
        edt.setHint(Utility.mem().getLbl("INSERISCICODICE")+"...");
        layout.addView(edt);
        int colorMain = Color.parseColor(Utility.mem().ColorBgBtn);
        MaterialStyledDialog.Builder dialog = new MaterialStyledDialog.Builder(this)
                .setTitle(Utility.mem().getLbl("ADDCOUPONTITLE"))
                .setDescription(Utility.mem().getLbl("ADDCOUPONDESCR"))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(colorMain)
                .setCancelable(false)
                .setCustomView(layout,20,10,20,10)
                .setPositiveText(Utility.mem().getLbl("APPLICA"))
                .setNegativeText(Utility.mem().getLbl("ANNULLA"))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
                            FullScreencall();
                        }


                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        tryToApplyCoupon(edt.getText().toString(),false);
                        if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
                            FullScreencall();
                        }
                    }
                });
        dialog.show();
        edt.requestFocus();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("GINGU","DISTRUGGO CART");
        Utility.mem().schermateAperte.remove(this);
    }

    /**
     * Sends `getCoupon` with the code, the user token (empty for guests), the order type and the
     * channel APP or KIOSK. With both code and token empty, no request is sent and the cart is
     * just refreshed. The response is handled by `fillCoupon` on the UI thread; a failure only
     * shows the toast and does not refresh the cart.
     */
    public void tryToApplyCoupon(final String actCoupon,final Boolean isAuto){
        if(Utility.mem().client == null){
            Utility.mem().client = new OkHttpClient.Builder()
                        .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                        .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                        .build();
        }

        String token = "";

        if(Utility.mem().getUserLogged(this) != null){
            token = Utility.mem().getUserLogged(this).token;
        }
        Log.i("GINGU","VERIFICAO COUPON");
        Log.i("GINGU",token);
        Log.i("GINGU",actCoupon);
        if(actCoupon.equals("") && token.equals("")){
            rinfrescaTutto();
            return;
        }



        String channel = "APP";
        if(getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")){
            //E' in modalità KIOSK
            channel = "KIOSK";
        }
        final String couponCode = actCoupon;
        FormBody formBody = new FormBody.Builder()
                .add("action", "getCoupon")
                .add("Codice",couponCode)
                .add("token",token)
                .add("typeOrdine",Utility.mem().currentOrderType)
                .add("channel",channel)
                .add("IDLocation",Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        String sURL = Utility.mem().urlService;

        Request request = new Request.Builder()
                .url(sURL)
                .post(formBody)
                .build();
        Log.i("GINGU","OHTTKP 2 getCoupon");
        Utility.mem().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                erroreConnessione();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (!response.isSuccessful()) {
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                    erroreConnessione();
                    return;
                }
                // Gestione della risposta del server
                String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillCoupon(result,isAuto,couponCode);
                    }
                });
            }
        });

    }

    /**
     * First tries to read the response as an object with an "error" key. A missing key or an array
     * response makes that step throw, and handling moves on. An error shows "not valid" only for a
     * code the user typed; automatic and empty-code requests stay silent.
     */
    private void fillCoupon(String result,Boolean isAuto,String couponCode){
        try{
            JSONObject obj= new JSONObject(result);
            String err = obj.getString("error");
            if(err != null){
                Log.i("GINGU","E' un errore");
                if(!isAuto && !couponCode.equals("")){
                    Utility.mem().showError(Utility.mem().getLbl("NONVALIDO"),this);
                }
                return;
            }
        }catch(Exception e){
            Log.i("GINGU","Non è un errore");
        }

        try{
            Log.i("GINGU","QUI COUNPON1 CART");
            // An empty or "null" body means no coupon, so the cart is only refreshed.
            if(result.equals("") || result.equals("null")){
                rinfrescaTutto();
                return;
            }
            JSONArray objW= new JSONArray(result);
            Log.i("GINGU","QUI COUNPON2");
            for(int i=0; i < objW.length();i++) {

                Log.i("GINGU","QUI COUNPON3");
                try {
                    CouponItem coupon = new CouponItem();
                    coupon.isAuto = isAuto;
                    coupon.loadData(objW,i);
                    Log.i("GINGU","QUI COUNPON4");

                    // The minimum is compared with the order total without the zone extra.
                    // Example: a total of 22 with an extra of 2 gives 20, so a coupon with
                    // `minValue` 25 is refused. A typed code shows the message with [MINVALUE]
                    // filled in; otherwise the cart is just refreshed. The return also stops any
                    // later entries.
                    double price = Utility.mem().ordine.calcolaPrice(false,false);
                    if(Utility.mem().ordine.zona != null){
                        price-=Utility.mem().ordine.zona.extra;
                    }
                    if(coupon.minValue>price){
                        //Errore
                        if(!isAuto && !couponCode.equals("")){
                            Utility.mem().showError(Utility.mem().getLbl("CODICEVALIDOMAIMPORTONONSUFFICIENTE").replace("[MINVALUE]",coupon.minValue+""),this);
                        }else{
                            rinfrescaTutto();
                        }
                        return;
                    }
                    Log.i("GINGU","QUI COUNPON5");
                    // Each accepted entry replaces `ordine.coupon`, so when several pass, the last
                    // one stays. `rinfrescaTutto` runs `loadCart` again, and the old "C" row is
                    // cleared first, so only one row is left.
                    Utility.mem().ordine.coupon = coupon;

                    loadCart();
                    rinfrescaTutto();

                } catch (Exception e) {
                    Log.i("CITYPIZZA","Error parse data coupon"+e.getMessage()+"  "+e.getStackTrace());
                    rinfrescaTutto();

                }
            }
            if(objW.length() == 0){
                rinfrescaTutto();

            }

        }catch(Exception e){
            for(int i=0;i<e.getStackTrace().length;i++){
                Log.i("ERRORE JsonARRAY QUI 2",e.getMessage()+" LINE:"+e.getStackTrace()[i].getLineNumber()+" CLASS:"+e.getStackTrace()[i].getClassName());
            }
        }
    }

    /**
     * Returns true when leaving the cart must be blocked. It first checks the minimum item count
     * and amount, with an error dialog, for order types other than TAKEAWAY, BUSINESS or empty. It
     * then checks for a missing slot: kiosks fetch and take the first available slot, while other
     * clients click the time-slot button. It returns false only when the minimums pass (or do not
     * apply) and a slot is set.
     */
    private boolean checkMinimi(){
        if(!Utility.mem().currentOrderType.equals("TAKEAWAY") && !Utility.mem().currentOrderType.equals("BUSINESS") && !Utility.mem().currentOrderType.equals("")){

            if(Utility.mem().NumMinPietanze > Utility.mem().ordine.getNumFoodPietanze()){
                Utility.mem().showError(Utility.mem().getLbl("AGGIUNGIALMENOPIETANZE").replace("[NUM]",""+Utility.mem().NumMinPietanze),this);
                return true;
            }else if(Utility.mem().ImportoMinimo > Utility.mem().ordine.calcolaPrice(false,false)){
                Utility.mem().showError(Utility.mem().getLbl("AGGIUNGIALMENOIMPORTO").replace("[NUM]",""+Utility.getPriceFormat(Utility.mem().ImportoMinimo)),this);
                return true;
            }
        }
        //Controllo l'orario
        if(Utility.mem().ordine.orario == null){
            //Forzo scelta orario
            if(Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")){

                //Si tratta del kiosk, carico la prima fascia utile
                selezionaLaPrimaFascia();
                return true;
            }
            Button btn = (Button) findViewById(R.id.bttCambiaOra);
            btn.performClick();
            return true;
        }

        return false;
    }

    /**
     * Takes the first entry that parses as a slot, stores it in the order, and clicks the proceed
     * button from code so the flow starts again with a slot. Entries that fail to parse are
     * skipped. If none is usable, an error dialog opens; if the response is not a JSON array, the
     * error is only logged.
     */
    private void selezionaLaPrimaFasciaRes(String result){
        Log.i("GINGU","RESULT:"+result+Utility.mem().urlService);
        try{
            JSONArray obj= new JSONArray(result);
            for(int i=0; i < obj.length();i++) {
                try {
                    Orario orario = new Orario();
                    orario.loadData(obj,i);
                    Utility.mem().ordine.orario = orario;
                    checkMinimi();
                    Button btt = (Button) findViewById(R.id.bttFinisciTutto);
                    btt.performClick();
                    return;
                } catch (Exception e) {
                    Log.i("CITYPIZZA","Error parse data"+e.getMessage()+"  "+e.getStackTrace());
                }
            }

            Utility.mem().showError(Utility.mem().getLbl("Nessuna fascia oraria disponibile al momento"),this);

        }catch(Exception e){
            //Errore
            Log.i("CITYPIZZA","Error parse data"+e.getMessage()+"  "+e.getStackTrace());


        }
    }

    /**
     * Asks for the delivery times of the current order type and agreement code, adding the zone id
     * when a zone was searched earlier. A cached response is handled right away; otherwise the
     * response is cached when KIOSKCACHE is on.
     */
    private void selezionaLaPrimaFascia(){
        final String[] arrKeyCache = {"getAllTempiConsegna",Utility.mem().currentOrderType,Utility.mem().ordine.codiceConvenzione,Utility.mem().location,Utility.mem().lang};
        String cache = SYFCache.getIfCache(arrKeyCache);
        if(!cache.equals("")){
            selezionaLaPrimaFasciaRes(cache);
            return;
        }

        if(Utility.mem().client == null){
            Utility.mem().client = new OkHttpClient.Builder()
                        .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                        .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                        .build();
        }

        FormBody formBody = new FormBody.Builder()
                .add("action", "getAllTempiConsegna")
                .add("IDLocation",Utility.mem().location)
                .add("TipoConsegna", Utility.mem().currentOrderType)
                .add("codiceConvenzione", Utility.mem().ordine.codiceConvenzione)
                .add("IDLang", Utility.mem().lang)
                .build();

        String sURL = Utility.mem().urlService;
        if(Utility.mem().lastZonaCercata != null) {
            formBody = new FormBody.Builder()
                    .add("action", "getAllTempiConsegna")
                    .add("IDLocation", Utility.mem().location)
                    .add("TipoConsegna", Utility.mem().currentOrderType)
                    .add("IDZona",Utility.mem().lastZonaCercata.id)
                    .add("codiceConvenzione", Utility.mem().ordine.codiceConvenzione)
                    .add("IDLang", Utility.mem().lang)
                    .build();
        }
        Request request = new Request.Builder()
                .url(sURL)
                .post(formBody)
                .build();
        Log.i("GINGU","OHTTKP 2 getAllTempiConsegna:"+Utility.mem().currentOrderType);
        Utility.mem().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                erroreConnessione();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (!response.isSuccessful()) {
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                    erroreConnessione();
                    return;
                }
                // Gestione della risposta del server
                String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selezionaLaPrimaFasciaRes(result);
                        if(CityGram.getModulo("KIOSKCACHE")){
                            SYFCache.saveCache(arrKeyCache,result);
                        }

                    }
                });
            }
        });


    }

    /**
     * Applies the theme colours from `Utility.mem()`; `Color.parseColor` throws on a malformed
     * colour string. The status bar colour is set only on API 21 and above. Status bar and action
     * bar styling share a try block because the action bar may be absent.
     */
    private void customizzami(){
        Log.i("GINGU","SONO IN CART");
        try{
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
            }

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        }catch(Exception e){
            Log.i("GINGU","NO ACTION BAR TO SET BACKGROUND");

        }
        TextView txtInfo = (TextView) findViewById(R.id.txtInfoOrario);
        txtInfo.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
        txtInfo.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        Button btn = (Button) findViewById(R.id.bttCambiaOra);
        btn.setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));
        btn = (Button) findViewById(R.id.bttFinisciTutto);
        btn.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        // MULTIPLY tints the button's existing background drawable with the theme button colour
        // instead of replacing it.
        btn.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        TextView txt = (TextView) findViewById(R.id.txtTotali);
        txt.setTextColor(Color.parseColor(Utility.mem().ColorText));
        txt = (TextView) findViewById(R.id.txtConsegna);
        txt.setTextColor(Color.parseColor(Utility.mem().ColorText));
        txt = (TextView) findViewById(R.id.txtAttesa);
        txt.setTextColor(Color.parseColor(Utility.mem().ColorText));
        txt = (TextView) findViewById(R.id.txtPriceTotal);
        txt.setTextColor(Color.parseColor(Utility.mem().ColorPrice));

        Custom custom = new Custom();

        custom.setFontText(findViewById(R.id.txtConsegna),true, 16);
        custom.setFontText(findViewById(R.id.txtAttesa),false, 16);
        custom.setFontTextLeaveColor(txtInfo,false,14);
        custom.setFontButton(findViewById(R.id.bttCambiaOra),true,16,true);
        custom.setFontButton(findViewById(R.id.bttAddCoupon),true,18,true);
        custom.setFontText(findViewById(R.id.txtTotali),true, 22);
        custom.setFontText(findViewById(R.id.txtPriceTotal),true, 22);
        custom.setFontButton(findViewById(R.id.bttFinisciTutto),true,24,true);
        // `bttTorna` is styled in the same try block as the action bar, so it is skipped whenever
        // `setCustomActionBar` throws first.
        try{

            custom.setCustomActionBar(getSupportActionBar());
            custom.setFontButton(findViewById(R.id.bttTorna),true,24,true);

        }catch(Exception e){
            Log.i("GINGU","ERR: Support Action not present");
        }


    }
}
