/*
 * Hosts the app's main screen: the bottom-navigation tabs, the cart bar, the action-bar menu and,
 * in the aggregator build, the list of the chain's venues. Kiosk builds also drive the PAX payment
 * terminal from here. onCreate registers the activity in Utility.mem().ma, starts loading the
 * venue and shows the home tab; startApp then applies texts, colours and the service state. From a
 * picked venue, checkTipiDiServizio, scegliTipoServizio, apriMenu and apriMenuDigitale run in that
 * order to open the menu. startConnection must run before avviaPagamento, which uses the
 * connection layer it sets, and the terminal's answers come back through the annotated callbacks.
 */
package com.lanbevo.citypizza.CityPizza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Aggregatore.Lista.FilterAggActivity;
import com.lanbevo.citypizza.CityPizza.Aggregatore.Lista.HomeAggAdapter;
import com.lanbevo.citypizza.CityPizza.Aggregatore.SearchAddressActivity;
import com.lanbevo.citypizza.CityPizza.Aggregatore.WelcomeAggFullscreenActivity;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Convenzioni.MyQrCodeActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Messaging.GestioneMessaggistica;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Credito.DettaglioCreditoActivity;
import com.lanbevo.citypizza.CityPizza.Gaming.GamingListArea;
import com.lanbevo.citypizza.CityPizza.Model.FilterItem;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.Model.TipoPagamento;
import com.lanbevo.citypizza.CityPizza.News.NewsActivity;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.Kiosk.KioskPagamento;
import com.lanbevo.citypizza.CityPizza.databinding.ActivityMainBinding;
import com.lanbevo.citypizza.CityPizza.ui.Account.AccountFragment;
import com.lanbevo.citypizza.CityPizza.ui.Messaggi.MessaggiFragment;
import com.lanbevo.citypizza.CityPizza.ui.Stories.StoriesFragment;
import com.lanbevo.citypizza.CityPizza.ui.home.HomeFragment;

import com.velbelio.mpos.connectionlayer.ConnectionLayer;
import com.velbelio.mpos.connectionlayer.ConnectionLayerStarted;
import com.velbelio.mpos.connectionlayer.PaxD200DeviceIdentifier;
import com.velbelio.mpos.connectionlayer.PaymentCompleted;
import com.velbelio.mpos.connectionlayer.PaymentResult;
import com.velbelio.mpos.connectionlayer.StatusMessageEvent;
import com.velbelio.mpos.connectionlayer.StatusMessageResult;
import com.velbelio.mpos.connectionlayer.TransactionResultCode;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: sets Utility.mem().ma, loads the venue (HomeFragment runs getLocation, then
 * labels and opening days) and holds the bottom navigation's tabs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Font helper for the dialogs, also asked whether a restart may go ahead.
     */
    public Custom cHome = new Custom();
    public String typeOrder = "";                          // Ordinamento scelto nei filtri aggregatore
    public List<FilterItem> filtriAgg = new ArrayList<>();  // Tag scelti nei filtri aggregatore
    public int fiscalBackDoor = 0;                         // Tocchi sul contatore stories per la chiusura fiscale

    public ConnectionLayer connectionLayer;               // Terminale PAX del kiosk
    public List<String> ordiniPagati = new ArrayList<>(); // Ordini chiusi (pagati o annullati): un esito successivo si ignora
    public String miolog = "";                            // Messaggi del terminale durante il pagamento
    /**
     * The payment screen that started the current payment. The terminal callbacks write their
     * outcome back to it.
     */
    private KioskPagamento kioskPagamento;
    /**
     * The order of the payment in progress. avviaPagamento sets it, and the result callback checks
     * and records it.
     */
    private String idOrdinePos = "";

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, before the loads below start, so the shared state already points here when
        // they run.
        Utility.mem().ma = this;
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only a message: the venue still starts loading without a connection.
        if (!Utility.hasConnectivity(this, true)) {
            Utility.mem().showMSG("Connessione assente", Utility.mem().getLbl("DESCRNOCONN"));
        }
        new CityGram().loadDataLocation(this);
        Utility.mem().getLangSaved(this);

        binding.navView.setOnItemSelectedListener(item -> {
            // Returning true shows the tapped item as selected.
            cambiaFragment(item.getItemId());
            return true;
        });
        binding.viewCart.setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));
        // HomeFragment loads the location; startApp goes on once the labels have arrived
        cambiaFragment(R.id.navigation_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are set again on every resume, so they point back here after other screens have
        // run.
        Utility.mem().ma = this;
        Utility.mem().crt = this;
        aggiornaCarrello();
        // The menu is rebuilt so its items follow a login or logout done on another screen.
        invalidateOptionsMenu();
        // Coins and credit are read again on each return to this screen.
        caricaUtente();
        if (Utility.mem().forceOpenMenu) {
            // The flag is cleared before opening, so one request opens the menu only once.
            Utility.mem().forceOpenMenu = false;
            apriMenuDigitale();
        }
        // Aggregator: back on the home from the address or the filters, the venue list is (re)loaded
        if (isAggregatore() && !Utility.mem().myAddress.equals("") && findViewById(R.id.listAggregatore) != null) {
            loadListaAggregatore();
        }
    }

    /**
     * Called once the labels are loaded: shows the texts, the service state and, in kiosk mode,
     * the stories home.
     */
    public void startApp(boolean labelPrincipali) {
        initAllView();
        // The flag decides whether a closed venue also gets a pop-up, on top of the home text.
        checkServizio(labelPrincipali);
        // Kiosk builds go straight to the stories tab. Aggregator builds with no saved address
        // open the welcome screen.
        if (isKiosk()) {
            cambiaFragment(R.id.navigation_stories);
        } else if (isAggregatore() && Utility.mem().myAddress.equals("")) {
            startActivity(new Intent(this, WelcomeAggFullscreenActivity.class));
        }
    }

    public void saveAppName() {
        setTitle(Utility.mem().locationName);
    }

    /**
     * Applies the venue's labels and colours to the bottom navigation and the cart bar.
     */
    public void initAllView() {
        saveAppName();
        // An empty ColorTabBar keeps the theme's bar colour, since Color.parseColor cannot read an
        // empty string.
        if (!Utility.mem().ColorTabBar.equals("") && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        }
        binding.navView.getMenu().findItem(R.id.navigation_home).setTitle(Utility.mem().getLbl("HOME"));
        binding.navView.getMenu().findItem(R.id.navigation_stories).setTitle(Utility.mem().getLbl("STORIES"));
        binding.navView.getMenu().findItem(R.id.navigation_messaggi).setTitle(Utility.mem().getLbl("MESSAGGI"));
        binding.navView.getMenu().findItem(R.id.navigation_account).setTitle(Utility.mem().getLbl("ACCOUNT"));
        aggiornaCarrello();
        // Opened from a push notification (msg, postid): once the venue is loaded, the messages tab
        if (getIntent().hasExtra("msg")) {
            GestioneMessaggistica.sendNotification(getIntent().getStringExtra("msg"), getIntent().getStringExtra("postid"));
            // The extra is removed so a later call to initAllView does not send the notification
            // again.
            getIntent().removeExtra("msg");
        }
        invalidateOptionsMenu();
    }

    /**
     * The venue's areas in the action bar's menu: games (GAMINGAREA or COINSPINWHEEL), credit
     * (CASHBACK) and the user's QR code for a logged user, news for everyone; in the aggregator
     * build, the venue list's filters.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Worked out on every rebuild, so the login-only items follow the current login state.
        boolean loggato = Utility.mem().getUserLogged(this) != null;
        menu.findItem(R.id.menu_giochi).setTitle(Utility.mem().getLbl("MISSION"))
                .setVisible(loggato && (CityGram.getModulo("GAMINGAREA") || CityGram.getModulo("COINSPINWHEEL")));
        menu.findItem(R.id.menu_credito).setTitle(Utility.mem().getLbl("CREDITO")).setVisible(loggato && CityGram.getModulo("CASHBACK"));
        // The QR code needs only a login, not a module.
        menu.findItem(R.id.menu_qrcode).setTitle(Utility.mem().getLbl("INFOQRCODEAPP")).setVisible(loggato);
        menu.findItem(R.id.menu_news).setTitle(Utility.mem().getLbl("News"));
        // The filters show only in the aggregator build.
        menu.findItem(R.id.item_filtri).setTitle(Utility.mem().getLbl("PERSONALIZZARISULTATI")).setVisible(isAggregatore());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item other than games, credit, QR code or filters opens the news.
        Class<?> area = id == R.id.menu_giochi ? GamingListArea.class : id == R.id.menu_credito ? DettaglioCreditoActivity.class
                : id == R.id.menu_qrcode ? MyQrCodeActivity.class : id == R.id.item_filtri ? FilterAggActivity.class : NewsActivity.class;
        startActivity(new Intent(this, area));
        return true;
    }

    /**
     * Reads the logged user's coins and credit, which the games and the credit screens show.
     */
    private void caricaUtente() {
        final User utente = Utility.mem().getUserLogged(this);
        // With no logged user, no request is made.
        if (utente == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", utente.token);
        new AsyncHttpClient(false, 80, 443).post(Utility.mem().urlService + "?action=getUser&IDLocation=" + Utility.mem().location, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    // The answer is read as an array whose first object holds the totals, sent as
                    // strings.
                    JSONObject dati = new JSONArray(res).getJSONObject(0);
                    // A failed parse keeps the previous values. A TotCoins of "12.5" sets coins to
                    // 12.5.
                    utente.coins = Float.parseFloat(dati.getString("TotCoins"));
                    utente.credito = Double.parseDouble(dati.getString("TotCredito"));
                } catch (Exception e) {
                    Log.i("ERRORE caricaUtente", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("ERRORE caricaUtente", "" + statusCode);
            }
        });
    }

    /**
     * Shows whether the venue takes orders; with mostraMsg a closed venue also gets the message.
     */
    public void checkServizio(boolean mostraMsg) {
        // "1" means the venue takes orders. Any other value is shown as closed.
        if (Utility.mem().servizioAttivo.equals("1")) {
            binding.txtInfoHome.setText(Utility.mem().dataoraservizio);
        } else {
            binding.txtInfoHome.setText(Utility.mem().getLbl("TESTOINFOHOMENONATTIVO"));
            if (mostraMsg) {
                Utility.mem().showError(Utility.mem().getLbl("TESTOINFOHOMENONATTIVO"), this);
            }
        }
    }

    private void aggiornaCarrello() {
        Ordine ordine = Utility.mem().ordine;
        // The bar is hidden when there is no order or it has no items. In that case the block
        // below is skipped, so a null order is not read.
        int visibile = ordine != null && ordine.pietanze.size() > 0 ? View.VISIBLE : View.GONE;
        binding.viewCart.setVisibility(visibile);
        binding.txtQuantCart.setVisibility(visibile);
        binding.txtVediCarrello.setVisibility(visibile);
        binding.txtPrice.setVisibility(visibile);
        if (visibile == View.VISIBLE) {
            binding.txtQuantCart.setText("" + ordine.calcolaQuantita());
            binding.txtVediCarrello.setText(Utility.mem().getLbl("VEDICARRELLO"));
            binding.txtPrice.setText(Utility.getPriceFormat(ordine.calcolaPrice(true, false)));
        }
    }

    /**
     * Shows the tab of the bottom navigation whose menu item id is given.
     */
    public void cambiaFragment(int menuItemId) {
        // Any id other than stories, messages or account gives the home tab.
        Fragment fragment;
        if (menuItemId == R.id.navigation_stories) {
            fragment = new StoriesFragment();
        } else if (menuItemId == R.id.navigation_messaggi) {
            fragment = new MessaggiFragment();
        } else if (menuItemId == R.id.navigation_account) {
            fragment = new AccountFragment();
        } else {
            fragment = new HomeFragment();
        }
        // The item is checked here because the call can come from code as well as from a tap.
        binding.navView.getMenu().findItem(menuItemId).setChecked(true);
        // commitAllowingStateLoss lets the switch happen even after the activity's state was
        // saved, as from a late callback. Such a switch is not restored if the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commitAllowingStateLoss();
    }

    /**
     * After a venue is picked on the home: reads its payment types to know whether it delivers,
     * lets the user choose delivery or take-away, then opens the menu.
     */
    public void checkTipiDiServizio() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("version", "126");
        client.post(Utility.mem().urlService + "?action=getAllTipiPagamento&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                boolean delivery = false;
                boolean takeAway = false;
                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        TipoPagamento tipo = new TipoPagamento();
                        tipo.loadData(jArray, i);
                        // Disabled payment types are skipped. An enabled type with Delivery "1"
                        // marks delivery as offered and "0" marks take-away; other values count
                        // for neither.
                        if (tipo.abilitato.equals("1")) {
                            delivery |= tipo.Delivery.equals("1");
                            takeAway |= tipo.Delivery.equals("0");
                        }
                    }
                } catch (Exception e) {
                    // A bad answer keeps the flags set so far. If nothing was read, both stay
                    // false and the user sees the closed message.
                    Log.i("ERRORE checkTipiDiServizio", "" + e.getMessage());
                }
                // Runs after a parse error as well, so the user always gets either a choice or the
                // closed message.
                scegliTipoServizio(delivery, takeAway);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Utility.mem().showError(Utility.mem().getLbl("DESCRNOCONN"), MainActivity.this);
            }
        });
    }

    private void scegliTipoServizio(boolean delivery, boolean takeAway) {
        // Cleared before the new order so no earlier menu type carries over.
        Utility.mem().currentTipoMenu = "";
        // Both services offered shows the dialog, one opens its menu at once (delivery only gives
        // "DELIVERY"), and neither shows the closed message.
        if (delivery && takeAway) {
            new MaterialStyledDialog.Builder(this)
                    .setTitle(cHome.getCustomFont(Utility.mem().getLbl("SCEGLISERVIZIO"), true))
                    .setDescription(cHome.getCustomFont(Utility.mem().locationName, false))
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                    .setPositiveText(cHome.getCustomFont(Utility.mem().getLbl("DELIVERY"), true))
                    .setNegativeText(cHome.getCustomFont(Utility.mem().getLbl("RITIROALLOCALE"), true))
                    .onPositive((dialog, which) -> apriMenu("DELIVERY"))
                    .onNegative((dialog, which) -> apriMenu("TAKEAWAY"))
                    .show();
        } else if (delivery || takeAway) {
            apriMenu(delivery ? "DELIVERY" : "TAKEAWAY");
        } else {
            Utility.mem().showError(Utility.mem().getLbl("TESTOINFOHOMENONATTIVO"), this);
        }
    }

    private void apriMenu(String tipoOrdine) {
        Utility.mem().currentOrderType = tipoOrdine;
        apriMenuDigitale();
    }

    /**
     * Opens the menu for the current order type; a delivery with zone price lists first asks the
     * address.
     */
    public void apriMenuDigitale() {
        // A fresh order is made unless MULTIORDINE is on and an order already exists, in which
        // case the current order is kept.
        if (!CityGram.getModulo("MULTIORDINE") || Utility.mem().ordine == null) {
            Utility.mem().ordine = new Ordine();
        }
        // The chosen time is cleared every time, even on a kept order.
        Utility.mem().ordine.orario = null;
        boolean listiniPerZone = CityGram.getModulo("LISTINIPERZONE") && Utility.mem().currentOrderType.equals("DELIVERY");
        // A delivery with zone price lists needs a searched zone. Without one, the address search
        // opens, marked as coming from MAIN, and the menu is not opened here.
        if (listiniPerZone && Utility.mem().lastZonaCercata == null) {
            Utility.mem().provenienzaAddress = "MAIN";
            startActivity(new Intent(this, SearchAddressActivity.class));
            return;
        }
        if (listiniPerZone) {
            // Once a zone is known, it is put on the order before the menu opens.
            Utility.mem().ordine.zona = Utility.mem().lastZonaCercata;
        }
        startActivity(new Intent(this, OrderActivity.class));
    }

    /**
     * Lets the user pick one of the venue's languages; the choice is saved and the labels reloaded.
     */
    public void showSelectLingua() {
        // nomi keeps the order of lingue, so the tapped index picks the same language.
        final String[] nomi = new String[Utility.mem().lingue.size()];
        for (int i = 0; i < nomi.length; i++) {
            nomi[i] = Utility.mem().lingue.get(i).nome;
        }
        new MaterialDialog.Builder(this)
                .title(Utility.mem().getLbl("SCEGLILINGUA"))
                .items((CharSequence[]) nomi)
                .itemsCallback((dialog, view, which, text) -> {
                    Utility.mem().lang = Utility.mem().lingue.get(which).sigla;
                    // The choice is saved before the labels are reloaded in it.
                    Utility.mem().saveLang();
                    new CityGram().loadLabels(false);
                })
                .show();
    }

    /**
     * Restarts the app from this screen, so that settings just saved are read again from the start.
     */
    public void triggerRebirth(Context context) {
        // When mostraMessaggioRebirth returns true, the restart is skipped.
        if (cHome.mostraMessaggioRebirth(this)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts a new task and removes every activity of the old one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Killing the process drops all in-memory state, so the restarted activity reads its
        // settings again from storage.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Hides the single venue's home elements when the aggregator's venue list takes their place.
     */
    public void nascondiElementiApp() {
        // Each view is looked up and skipped when absent, as the home layout may not be on screen.
        int[] ids = {R.id.imgLogo, R.id.imgPizza, R.id.bttStartPizza, R.id.imgCredits, R.id.txtAddress};
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
        binding.txtInfoHome.setVisibility(View.GONE);
    }

    /**
     * The aggregator's venue list on the home, in place of the single venue's elements: the chain's
     * venues with their distance from the user's address, those carrying every tag chosen in the
     * filters (filtriAgg), nearest first or shuffled as typeOrder says ("distance", "random";
     * otherwise as the server sends them).
     */
    public void loadListaAggregatore() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("catena", "DUCAGROUP");
        // Lat and Lon are sent only when a position is known; otherwise they are left out.
        if (Utility.mem().myLocation != null) {
            params.add("Lat", "" + Utility.mem().myLocation.latitude);
            params.add("Lon", "" + Utility.mem().myLocation.longitude);
        }
        client.post(Utility.mem().urlService + "?action=getLocaliCatena&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                List<Location> locali = new ArrayList<>();
                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        Location locale = new Location();
                        locale.loadData(jArray, i);
                        // Filtering happens while parsing, so only venues carrying every chosen
                        // tag are sorted and shown.
                        if (haTagScelti(locale)) {
                            locali.add(locale);
                        }
                    }
                } catch (Exception e) {
                    // A parse error keeps the venues read so far.
                    Log.i("ERRORE loadListaAggregatore", "" + e.getMessage());
                }
                if (typeOrder.equals("distance")) {
                    // Venues with no distance sort as Double.MAX_VALUE, so they come last: 2.1,
                    // none, 0.5 become 0.5, 2.1, none.
                    Collections.sort(locali, (a, b) -> Double.compare(a.distance != null ? a.distance : Double.MAX_VALUE, b.distance != null ? b.distance : Double.MAX_VALUE));
                } else if (typeOrder.equals("random")) {
                    Collections.shuffle(locali);
                }
                ListView listAgg = findViewById(R.id.listAggregatore);
                // The list exists only while the home layout is shown. Otherwise the answer is
                // dropped.
                if (listAgg != null) {
                    listAgg.setAdapter(new HomeAggAdapter(MainActivity.this, locali, 100, R.layout.locali_list_layout));
                    listAgg.setVisibility(View.VISIBLE);
                    nascondiElementiApp();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Utility.mem().showError(Utility.mem().getLbl("DESCRNOCONN"), MainActivity.this);
            }
        });
    }

    private boolean haTagScelti(Location locale) {
        // With no filters chosen, the loop never runs and every venue passes.
        for (FilterItem filtro : filtriAgg) {
            // Commas on both sides make only whole tags match. Tags "3,12" becomes ",3,12,", which
            // holds ",12," but not ",1,".
            if (!("," + locale.Tags + ",").contains("," + filtro.id + ",")) {
                return false;
            }
        }
        return true;
    }

    /**
     * These readers return "" for a setting never saved.
     */
    public String readIPFiscal() {
        return leggiImpostazione("fiscalIPKiosk", "fiscalIP");
    }

    public String readDatiIngenico() {
        return leggiImpostazione("ingenicoConfig", "IP");
    }

    public String readDatiVNE() {
        return leggiImpostazione("VNEConfig", "IP");
    }

    public String readIPPrinterRete() {
        return leggiImpostazione("printerReteConfig", "IP");
    }

    /** Reads a device setting stored by the kiosk set-up prompts; "" when not set. */
    private String leggiImpostazione(String file, String chiave) {
        // Each setting group lives in its own preferences file, private to the app.
        SharedPreferences sharedPref = getSharedPreferences(file, Context.MODE_PRIVATE);
        return sharedPref.getString(chiave, "");
    }

    /**
     * Starts the PAX terminal's connection layer; once it is up, it connects to the terminal at the
     * address of the paxConfig settings (IP, PORTA), or over Bluetooth when none is set.
     */
    public void startConnection() {
        connectionLayer = ConnectionLayer.getInstance();
        // The terminal is connected only in onConnectionLayerStarted, once the layer reports that
        // it has started.
        connectionLayer.startup(this);
    }

    @ConnectionLayerStarted
    public void onConnectionLayerStarted() {
        // The current location serves as the user id and the connection id.
        connectionLayer.setUserID(Utility.mem().location);
        PaxD200DeviceIdentifier pos = new PaxD200DeviceIdentifier(this);
        String ip = leggiImpostazione("paxConfig", "IP");
        // The port is read only when an IP is set. Without an IP, the device identifier goes to
        // connectPos without an address.
        if (!ip.equals("")) {
            pos.setIpAddress(ip, Integer.parseInt(leggiImpostazione("paxConfig", "PORTA")));
        }
        connectionLayer.connectPos(pos, Utility.mem().location);
    }

    /**
     * Asks the PAX terminal to take the order's total; the result goes back to the payment screen.
     */
    public void avviaPagamento(String idOrdine, double totale, KioskPagamento kp) {
        // Only one payment is tracked at a time: a new call replaces the screen and order that the
        // callbacks answer to.
        kioskPagamento = kp;
        idOrdinePos = idOrdine;
        // The total is sent in hundredths, rounded: 12.5 becomes 1250 and 9.99 becomes 999.
        connectionLayer.payment(connectionLayer.getTerminalId(), (int) Math.round(totale * 100), idOrdine, false);
    }

    @StatusMessageEvent
    public void onStatusMessage(StatusMessageResult messaggio) {
        // Each terminal status message is appended as its own line.
        miolog += messaggio.getDescription() + "\n";
    }

    @PaymentCompleted
    public void onPaymentCompleted(PaymentResult result) {
        // A result for an order already closed is ignored, so a repeated callback cannot register
        // the payment twice.
        if (ordiniPagati.contains(idOrdinePos)) {
            return;
        }
        if (result.getTransactionResult() == TransactionResultCode.RESULT_TRANSACTION_PERFORMED) {
            // The order is recorded before the payment is registered, so a second callback for it
            // returns early.
            ordiniPagati.add(idOrdinePos);
            StringBuilder scontrino = new StringBuilder();
            // Receipt rows are numbered from 1 to getNumReceiptRows. A null receipt gives an empty
            // text.
            for (int i = 1; result.getReceipt() != null && i <= result.getReceipt().getNumReceiptRows(); i++) {
                scontrino.append(result.getReceipt().getReceiptRowByRowNumber(i).getText()).append("\n");
            }
            kioskPagamento.registraPagamento(result, "", scontrino.toString());
        } else {
            // The outcome: the receipt's last row when the terminal printed one, else the result and action code
            String esito = result.getTransactionResult() + " " + result.getActionCode();
            // The last row is fetched by using the row count as its number.
            if (result.isReceiptPresent()) {
                esito = result.getReceipt().getReceiptRowByRowNumber(result.getReceipt().getNumReceiptRows()).getText();
            }
            ((TextView) kioskPagamento.findViewById(R.id.txtIstruzioni)).setText(Utility.mem().getLbl("NON PAGATO") + " " + esito);
            // The retry and cancel buttons appear only after a failed payment.
            kioskPagamento.findViewById(R.id.bttRiprovaPagamento).setVisibility(View.VISIBLE);
            kioskPagamento.findViewById(R.id.bttAnnullaPagamento).setVisibility(View.VISIBLE);
        }
    }

    private boolean isKiosk() {
        // Kiosk and aggregator modes come from build resources, where "1" turns them on.
        return getResources().getString(R.string.kioskMode).equals("1");
    }

    private boolean isAggregatore() {
        return getResources().getString(R.string.isAggregatore).equals("1");
    }
}
