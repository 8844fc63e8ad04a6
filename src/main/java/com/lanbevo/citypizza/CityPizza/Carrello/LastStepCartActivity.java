package com.lanbevo.citypizza.CityPizza.Carrello;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Citta.CittaActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.GeocodingTask;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Fattura.FatturaActivity;
import com.lanbevo.citypizza.CityPizza.Kiosk.KioskPagamento;
import com.lanbevo.citypizza.CityPizza.Kiosk.SOAPRequestExample;
import com.lanbevo.citypizza.CityPizza.Kiosk.SOAPRequestExampleHydra;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Model.PuntoConsegna;
import com.lanbevo.citypizza.CityPizza.Model.Sezione;
import com.lanbevo.citypizza.CityPizza.Model.TipoPagamento;
import com.lanbevo.citypizza.CityPizza.Model.Zona;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Checkout, after the cart and its cross-selling pages: payment type (getAllTipiPagamento), the
 * delivery point or address (with GEOFENCE the address is geocoded and its zone asked for), notes,
 * credit and invoice data (FatturaActivity); places the order through Ordine.inviaOra, which
 * answers through dialog and ordineFatto. An online payment then opens its page; on a kiosk the
 * order goes on to KioskPagamento, which prints through the stampa* methods.
 */
public class LastStepCartActivity extends AppCompatActivity {
    private static final ExecutorService CODA_STAMPANTE_KIOSK = Executors.newSingleThreadExecutor();
    public ProgressDialog dialog;
    private final List<TipoPagamento> tipiPagamento = new ArrayList<>();
    private ArrayList<Sezione> arrSezioniCrosselling = new ArrayList<>();
    private int crtNavTypePos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.mem().lsca = this;
        Utility.mem().schermateAperte.add(this);
        Intent intentget = getIntent();
        if (intentget.hasExtra("crtNavTypePos")) {
            crtNavTypePos = intentget.getIntExtra("crtNavTypePos", -1);
        }
        if (intentget.hasExtra("arrSezioniCrosselling")) {
            arrSezioniCrosselling = intentget.getParcelableArrayListExtra("arrSezioniCrosselling");
        }

        // As the cart: on a kiosk a full screen without title, the AXON layout on Axon kiosks
        if (isKiosk()) {
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Exception e) {
                Log.i("GINGU", "NO ACTION BAR");
            }
            setContentView("AXON".equals(getResources().getString(R.string.kioskType)) ? R.layout.activity_last_step_cart_kiosk_axon : R.layout.activity_last_step_cart_kiosk);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } else {
            setContentView(R.layout.activity_last_step_cart);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(Utility.mem().getLbl("ILTUOORDINE"));
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
            }
        }

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        initView();
        loadTipiPagamento();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Back from the delivery point and invoice screens: the chosen point goes on the order and
     * the totals are shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utility.mem().crt = this;
        Utility.mem().lsca = this;
        if (Utility.mem().riavvolgi) {
            finish();
        }
        if (isDelivery()) {
            Utility.mem().ordine.puntoConsegna = puntoConsegna();
            Button bttSelCitta = (Button) findViewById(R.id.bttSelCitta);
            bttSelCitta.setText(Utility.mem().ordine.puntoConsegna == null ? Utility.mem().getLbl("SELEZIONACITTA") : Utility.mem().ordine.puntoConsegna.nome);
        }
        ((Button) findViewById(R.id.bttRichiediFattura)).setText(Utility.mem().getLbl(Utility.mem().richiediFattura.equals("1") ? "FATTURARICHIESTA" : "DATIFATTURAZIONE"));
        refreshTotali();
        if (isKiosk()) {
            Utility.FullScreencall(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.mem().schermateAperte.remove(this);
    }

    private boolean isKiosk() {
        return getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1");
    }

    private boolean isDelivery() {
        return Utility.mem().currentOrderType.equals("DELIVERY");
    }

    /**
     * The delivery point picked in the city picker, else the logged user's own one (as its full
     * entry of the venue's delivery points), else none.
     */
    private PuntoConsegna puntoConsegna() {
        if (Utility.mem().crtPuntoConsegna == null) {
            User u = Utility.mem().getUserLogged(this);
            for (PuntoConsegna p : Utility.mem().punticonsegnaTutti) {
                if (u != null && u.puntoConsegna != null && p.id.equals(u.puntoConsegna.id)) {
                    Utility.mem().crtPuntoConsegna = p;
                }
            }
        }
        return Utility.mem().crtPuntoConsegna;
    }

    private void initView() {
        Custom custom = new Custom();
        ((TextView) findViewById(R.id.txtAttesa)).setText(Utility.mem().testoAttesa);
        String orario = Utility.mem().ordine.orario == null ? Utility.mem().getLbl("CONSEGNAAPPENAPOSSIBILE") : Utility.mem().ordine.orario.value;
        if (!Utility.mem().crtNomeGiorno.equals("")) {
            orario = Utility.mem().crtNomeGiorno + " " + orario;
        }
        String prefisso = isDelivery() ? Utility.mem().getLbl("CONSEGNA") + " " : "";
        if (Utility.mem().currentOrderType.equals("TAKEAWAY")) {
            prefisso = Utility.mem().getLbl("RITIRO") + " ";
        }
        ((TextView) findViewById(R.id.txtConsegna)).setText(prefisso + orario);

        // The address and the delivery point are asked for deliveries only
        TextView txtConsegnaA = (TextView) findViewById(R.id.txtConsegnaA);
        EditText edtAddress = (EditText) findViewById(R.id.edtAddress);
        Button bttSelCitta = (Button) findViewById(R.id.bttSelCitta);
        if (isDelivery()) {
            txtConsegnaA.setText(Utility.mem().getLbl("INDIRIZZO"));
            User u = Utility.mem().getUserLogged(this);
            edtAddress.setText(u != null && !u.address.equals("") ? u.address : Utility.mem().myAddress);
            edtAddress.setHint(Utility.mem().getLbl("INDIRIZZO"));
            bttSelCitta.setOnClickListener(v -> startActivity(new Intent(this, CittaActivity.class)));
            bttSelCitta.setVisibility(Utility.mem().punticonsegnaTutti.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            txtConsegnaA.setText(Utility.mem().currentOrderType.equals("TAKEAWAY") ? Utility.mem().getLbl("RITIROALLOCALE") : "");
            edtAddress.setVisibility(View.GONE);
            bttSelCitta.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.txtNote)).setText(Utility.mem().getLbl("NOTEORDINE"));
        ((EditText) findViewById(R.id.edtNote)).setHint(Utility.mem().getLbl("NOTEORDINE") + "...");
        ((TextView) findViewById(R.id.txtPag)).setText(Utility.mem().getLbl("TIPOPAGAMENTO"));
        ((TextView) findViewById(R.id.txtTotali)).setText(Utility.mem().getLbl("TOTDAPAGARE"));
        ((TextView) findViewById(R.id.txtPriceTotal)).setTextColor(Color.parseColor(Utility.mem().ColorPrice));

        findViewById(R.id.bttRichiediFattura).setOnClickListener(v -> startActivity(new Intent(this, FatturaActivity.class)));
        Button bttFinisci = (Button) findViewById(R.id.bttFinisciTutto);
        bttFinisci.setText(Utility.mem().getLbl("INVIAORDINE"));
        bttFinisci.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        bttFinisci.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        bttFinisci.setOnClickListener(v -> inviaOrdine());
        custom.setFontButton(bttFinisci, true, 24, true);

        Button bttTorna = (Button) findViewById(R.id.bttTorna3);
        if (bttTorna != null) {
            bttTorna.setText(Utility.mem().getLbl("TORNA"));
            bttTorna.setOnClickListener(v -> torna());
        }
        if (findViewById(R.id.txtTitleScegliPagamento) != null) {
            ((TextView) findViewById(R.id.txtTitleScegliPagamento)).setText(Utility.mem().getLbl("TIPOPAGAMENTO"));
        }
        custom.initCustomView(this, "LASTSTEP");
    }

    /**
     * The kiosk's back button: the last cross-selling page again (it closes back here), or the
     * cart when there was none.
     */
    private void torna() {
        if (arrSezioniCrosselling.isEmpty()) {
            finish();
            return;
        }
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("navType", "CROSSSELLING");
        intent.putExtra("crtNavTypePos", Math.min(crtNavTypePos, arrSezioniCrosselling.size()) - 1);
        intent.putExtra("goToBack", "1");
        intent.putParcelableArrayListExtra("arrSezioniCrosselling", arrSezioniCrosselling);
        startActivity(intent);
    }

    /**
     * The total as the cart shows it (the user's credit off when cashback allows it), and the
     * delivery cost apart when there is one.
     */
    private void refreshTotali() {
        Ordine o = Utility.mem().ordine;
        User u = Utility.mem().getUserLogged(this);
        boolean credito = CityGram.getModulo("CASHBACK") && u != null && u.credito >= Utility.mem().mincashbackCredito && o.calcolaPrice(false, false) >= Utility.mem().carrelloMinCashback;
        ((TextView) findViewById(R.id.txtPriceTotal)).setText(Utility.getPriceFormat(o.calcolaPrice(true, credito)));

        double consegna = o.zona != null ? o.zona.extra : 0;
        if (o.zona == null && isDelivery() && o.puntoConsegna != null) {
            consegna = o.puntoConsegna.prezzo;
        }
        TextView txtTotConsegna = (TextView) findViewById(R.id.txtTotConsegna);
        if (txtTotConsegna != null) {
            txtTotConsegna.setText(consegna > 0 ? Utility.mem().getLbl("COSTOCONSEGNA") : "");
            ((TextView) findViewById(R.id.txtPriceConsegna)).setText(consegna > 0 ? Utility.getPriceFormat(consegna) : "");
        }
    }

    private void loadTipiPagamento() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("version", "126");
        client.post(Utility.mem().urlService + "?action=getAllTipiPagamento&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                fillTipiPagamento(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                Utility.mem().showError(Utility.mem().getLbl("DESCRNOCONN"), LastStepCartActivity.this);
            }
        });
    }

    /**
     * Lists the enabled payment types of the order's service (Delivery "1" for deliveries, "0"
     * for take-away, all for the other menus); a tap picks one. The Axon kiosk also shows the first
     * two as tiles, whose tap sends the order at once.
     */
    private void fillTipiPagamento(String response) {
        tipiPagamento.clear();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                TipoPagamento t = new TipoPagamento();
                t.loadData(arr, i);
                t = Custom.sistemaITipiPagamento(t);
                boolean servizio = isDelivery() ? "1".equals(t.Delivery) : !Utility.mem().currentOrderType.equals("TAKEAWAY") || "0".equals(t.Delivery);
                if ("1".equals(t.abilitato) && servizio) {
                    tipiPagamento.add(t);
                }
            }
        } catch (Exception e) {
            Log.i("GINGU", "ERROR tipi pagamento:" + e.getMessage());
        }
        final ListView list = (ListView) findViewById(R.id.listTipoPagamento);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<TipoPagamento>(this, R.layout.tipopagamento_list_layout, R.id.chTxtTipoPag, tipiPagamento) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TipoPagamento t = getItem(position);
                CheckedTextView txt = (CheckedTextView) row.findViewById(R.id.chTxtTipoPag);
                txt.setText(t.extra > 0 ? t.nome + " (+" + Utility.getPriceFormat(t.extra) + ")" : t.nome);
                txt.setChecked(t == Utility.mem().ordine.payType);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> scegliPagamento(tipiPagamento.get(position)));

        int[][] tiles = {{R.id.viewPaga1, R.id.txtPagamento1}, {R.id.viewPaga2, R.id.txtPagamento2}};
        for (int i = 0; i < tiles.length && findViewById(tiles[i][0]) != null; i++) {
            final TipoPagamento t = i < tipiPagamento.size() ? tipiPagamento.get(i) : null;
            findViewById(tiles[i][0]).setVisibility(t == null ? View.GONE : View.VISIBLE);
            ((TextView) findViewById(tiles[i][1])).setText(t == null ? "" : t.nome);
            findViewById(tiles[i][0]).setOnClickListener(v -> {
                scegliPagamento(t);
                inviaOrdine();
            });
        }
    }

    private void scegliPagamento(TipoPagamento t) {
        Utility.mem().ordine.payType = t;
        ((ArrayAdapter<?>) ((ListView) findViewById(R.id.listTipoPagamento)).getAdapter()).notifyDataSetChanged();
        refreshTotali();
    }

    /**
     * Checks what the order needs (a payment type; for deliveries an address and, where the venue
     * has them, a delivery point); with GEOFENCE a delivery's address is geocoded first and the
     * order goes on from startCheckGeofenceRes.
     */
    private void inviaOrdine() {
        Ordine o = Utility.mem().ordine;
        User u = Utility.mem().getUserLogged(this);
        o.utente = u != null ? u : new User();
        if (o.payType == null) {
            Utility.mem().showError(Utility.mem().getLbl("ERRTIPOPAGAMENTO"), this);
            return;
        }
        if (isDelivery()) {
            o.utente.address = ((EditText) findViewById(R.id.edtAddress)).getText().toString().trim();
            if (o.utente.address.equals("")) {
                Utility.mem().showError(Utility.mem().getLbl("ERRFIELDVUOTI"), this);
                return;
            }
            if (!Utility.mem().punticonsegnaTutti.isEmpty() && o.puntoConsegna == null) {
                Utility.mem().showError(Utility.mem().getLbl("ERRPUNTOCONSEGNA"), this);
                return;
            }
            if (CityGram.getModulo("GEOFENCE")) {
                dialog = Utility.createProgressDialog(this);
                GeocodingTask task = new GeocodingTask(this);
                task.lsca = this;
                task.execute(o.utente.address);
                return;
            }
        }
        piazzaOrdine();
    }

    /**
     * The geocoded address (null: not found): its zone from checkGeofence goes on the order, with
     * its delivery cost, and the order is placed; a point no zone holds is not served.
     */
    public void startCheckGeofenceRes(LatLng indirizzoLatLng) {
        if (indirizzoLatLng == null) {
            dialog.dismiss();
            Utility.mem().showError(Utility.mem().getLbl("ERRINDIRIZZO"), this);
            return;
        }
        final Ordine o = Utility.mem().ordine;
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("Lat", "" + indirizzoLatLng.latitude);
        params.add("Lon", "" + indirizzoLatLng.longitude);
        params.add("TotaleOrdine", "" + o.calcolaPrice(true, false));
        params.add("distanza", "");
        client.post(Utility.mem().urlService + "?action=checkGeofence&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                dialog.dismiss();
                try {
                    JSONArray zone = new JSONArray(response);
                    o.zona = null;
                    if (zone.length() > 0) {
                        o.zona = new Zona();
                        o.zona.loadData(zone, 0);
                        Utility.mem().lastZonaCercata = o.zona;
                    }
                } catch (Exception e) {
                    Log.i("GINGU", "ERROR geofence:" + e.getMessage());
                }
                refreshTotali();
                if (o.zona == null) {
                    Utility.mem().showError(Utility.mem().getLbl("POSIZIONENONSERVITA"), LastStepCartActivity.this);
                } else {
                    piazzaOrdine();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                dialog.dismiss();
                Utility.mem().showError(Utility.mem().getLbl("DESCRNOCONN"), LastStepCartActivity.this);
            }
        });
    }

    /**
     * The delivery point's and the zone's minimum order, then the order goes to the server with
     * the notes; Ordine answers through dialog and ordineFatto.
     */
    private void piazzaOrdine() {
        Ordine o = Utility.mem().ordine;
        double minimo = o.zona != null ? o.zona.ImportoMinZona : 0;
        if (isDelivery() && o.puntoConsegna != null) {
            minimo = Math.max(minimo, o.puntoConsegna.importoMinimo);
        }
        if (minimo > o.calcolaPrice(false, false)) {
            Utility.mem().showError(Utility.mem().getLbl("AGGIUNGIALMENOIMPORTO").replace("[NUM]", Utility.getPriceFormat(minimo)), this);
            return;
        }
        dialog = Utility.createProgressDialog(this);
        o.inviaOra(this, ((EditText) findViewById(R.id.edtNote)).getText().toString());
    }

    /**
     * The server took the order. A kiosk goes on to its payment; in the app the cart is emptied,
     * the screens close back to the home, which says the order arrived, and an online payment opens
     * its page.
     */
    public void ordineFatto(String idOrdine) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isKiosk()) {
            Intent intent = new Intent(this, KioskPagamento.class);
            intent.putExtra("ORDINE", idOrdine);
            startActivity(intent);
            return;
        }
        boolean online = "0".equals(Utility.mem().ordine.payType.Contanti);
        Utility.mem().ordine = new Ordine();
        Utility.mem().noteCarrello = "";
        Intent home = new Intent(this, MainActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (online) {
            Intent pagamento = new Intent(this, UrlExternalActivity.class);
            pagamento.putExtra(AlarmClock.EXTRA_MESSAGE, Utility.mem().getLbl("URLPAGAMENTO").replace("[IDORDINE]", idOrdine));
            pagamento.putExtra("type", "PAYMENT");
            startActivities(new Intent[]{home, pagamento});
        } else {
            startActivity(home);
        }
        Utility.mem().showMSG("Ordine ricevuto", Utility.mem().getLbl("DESCRORDINERICEVUTO").replace("[NUMORDINE]", idOrdine));
        finish();
    }

    /**
     * The paid order's receipt on the Epson fiscal printer (FISCALEPSON, at readIPFiscal), built
     * by SOAPRequestExample from the order, this screen's note and the order's sale number.
     * KioskPagamento calls the stampa* methods once the order is paid: fine sends the kiosk back
     * to its home afterwards; nessunaStampa prints nothing (no printer set up).
     */
    public void stampaFiscalEpsonKiosk(String idOrdine, String scontrino, boolean fine, boolean nessunaStampa) {
        if (!nessunaStampa) {
            SOAPRequestExample soap = new SOAPRequestExample();
            soap.lsac = this;
            soap.currentIDOrdine = idOrdine;
            soap.numeroComanda = Utility.mem().numeroComanda;
            soap.scontrino = scontrino;
            soap.execute();
        }
        fineOrdineKiosk(fine);
    }

    /** The paid order's receipt on the Hydra fiscal printer (FISCALHYDRA, at readIPFiscal). */
    public void stampaFiscalHydraKiosk(String idOrdine, boolean fine, boolean nessunaStampa) {
        if (!nessunaStampa) {
            SOAPRequestExampleHydra hydra = new SOAPRequestExampleHydra();
            hydra.lsac = this;
            hydra.currentIDOrdine = idOrdine;
            hydra.stampaFiscale();
        }
        fineOrdineKiosk(fine);
    }

    /** The order's ticket on the kiosk's own printer (PRINTERKIOSK), on its USB port. */
    public void stampaKiosk(String idOrdine, boolean fine, boolean nessunaStampa) {
        if (!nessunaStampa) {
            stampaUsb(biglietto(idOrdine, Utility.mem().ordine.pietanze, true));
        }
        fineOrdineKiosk(fine);
    }

    /**
     * The order's ticket on the network printer (PRINTERRETEKIOSK): ESC/POS over TCP to the
     * printerReteConfig IP and PORTA.
     */
    public void stampaReteKiosk(String idOrdine, boolean fine, boolean nessunaStampa) {
        if (!nessunaStampa) {
            final byte[] dati = biglietto(idOrdine, Utility.mem().ordine.pietanze, true);
            final String ip = Utility.mem().ma.readIPPrinterRete();
            final String porta = getSharedPreferences("printerReteConfig", MODE_PRIVATE).getString("PORTA", "9100");
            new Thread(() -> {
                try (Socket stampante = new Socket(ip, Integer.parseInt(porta))) {
                    stampante.getOutputStream().write(dati);
                } catch (Exception e) {
                    Log.i("GINGU", "STAMPANTE DI RETE: " + e);
                }
            }).start();
        }
        fineOrdineKiosk(fine);
    }

    /** The tallons (PRINTERKIOSKTALLONS): one ticket for each line of the order, on the kiosk's printer. */
    public void stampaKioskTallons(String idOrdine, boolean fine, boolean nessunaStampa) {
        if (!nessunaStampa) {
            ByteArrayOutputStream tagliandi = new ByteArrayOutputStream();
            for (Pietanza p : Utility.mem().ordine.pietanze) {
                byte[] tagliando = biglietto(idOrdine, Collections.singletonList(p), false);
                tagliandi.write(tagliando, 0, tagliando.length);
            }
            stampaUsb(tagliandi.toByteArray());
        }
        fineOrdineKiosk(fine);
    }

    /** With fine, the order is over: the kiosk closes its screens and waits for the next customer. */
    private void fineOrdineKiosk(boolean fine) {
        if (fine) {
            KioskPagamento.triggerRebirth(this);
        }
    }

    /**
     * A ticket in ESC/POS for an 80 mm printer (code page 1252): the order's number and type, its
     * lines, with totale its total and the closing instructions; the paper is cut after it.
     */
    private byte[] biglietto(String idOrdine, List<Pietanza> righe, boolean totale) {
        String nota = ((EditText) findViewById(R.id.edtNote)).getText().toString().trim();
        StringBuilder t = new StringBuilder("\u001B@\u001Bt\u0010\u001Ba\u0001\u001D!\u0011");
        t.append(nota.equals("") ? "" : nota + " - ").append(Utility.mem().getLbl("ORDINEETICHETTA")).append(' ').append(idOrdine).append('\n');
        t.append("\u001D!\u0000");
        if (!Utility.mem().numeroComanda.equals("")) {
            t.append("Numero comanda ").append(Utility.mem().numeroComanda).append('\n');
        }
        t.append(Utility.mem().typeOrdineKiosk).append('\n').append(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALIAN).format(new Date())).append("\n\u001Ba\u0000");
        for (Pietanza p : righe) {
            t.append(p.quantita).append(" x ").append(p.value).append("  ").append(Utility.getPriceFormat(p.getTotalPrice())).append('\n');
            if (p.variazioneEsclusiva != null) {
                t.append("  ").append(p.variazioneEsclusiva.nome).append('\n');
            }
            for (Ingrediente v : p.variazioni) {
                t.append(v.diBase && !v.active ? "  - " : "  + ").append(v.nome).append('\n');
            }
        }
        if (totale) {
            t.append("\u001BE\u0001").append(Utility.mem().getLbl("TOTAL")).append(' ')
                    .append(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true, true))).append("\u001BE\u0000\n")
                    .append(Utility.mem().getLbl("KIOSKPRINTISTRUZIONIFINALI")).append('\n');
        }
        t.append("\u001Bd\u0004\u001DVA\u0000");
        return t.toString().getBytes(Charset.forName("windows-1252"));
    }

    /**
     * Sends ESC/POS data to the kiosk's own printer, the printer-class device on its USB port; the
     * jobs print one after the other, in the order they came.
     */
    private void stampaUsb(final byte[] dati) {
        final UsbManager usb = (UsbManager) getSystemService(Context.USB_SERVICE);
        CODA_STAMPANTE_KIOSK.execute(() -> {
            for (UsbDevice device : usb.getDeviceList().values()) {
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    UsbInterface stampante = device.getInterface(i);
                    for (int e = 0; stampante.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER && e < stampante.getEndpointCount(); e++) {
                        UsbEndpoint uscita = stampante.getEndpoint(e);
                        if (uscita.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && uscita.getDirection() == UsbConstants.USB_DIR_OUT && usb.hasPermission(device)) {
                            UsbDeviceConnection collegamento = usb.openDevice(device);
                            if (collegamento != null && collegamento.claimInterface(stampante, true)) {
                                collegamento.bulkTransfer(uscita, dati, dati.length, 5000);
                                collegamento.releaseInterface(stampante);
                            }
                            if (collegamento != null) {
                                collegamento.close();
                            }
                            return;
                        }
                    }
                }
            }
            Log.i("GINGU", "NESSUNA STAMPANTE KIOSK");
        });
    }
}
