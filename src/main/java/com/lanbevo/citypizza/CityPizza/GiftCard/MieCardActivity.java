/*
 * Shows a customer's gift card in two tabs, credits and coupons, by POSTing the card number from
 * the launch Intent to the shared service URL. onCreate wires the credits tab and clicks it, and
 * onResume wires the coupon tab. Each tab click recolors both buttons and starts an async request
 * whose text response is parsed, as a JSON array of cards, into CardList. Only the first card is
 * shown: its credit or coupon entries fill listCard. Tapping an entry with state "A" asks for
 * confirmation and posts a redeem call, after which the same tab is clicked again to reload; state
 * "R" only shows an info message.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Card;
import com.lanbevo.citypizza.CityPizza.Model.Coupon;
import com.lanbevo.citypizza.CityPizza.Model.Crediti;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import net.glxn.qrgen.android.QRCode;

import org.json.JSONArray;
import org.json.JSONObject;

public class MieCardActivity extends AppCompatActivity {

    /**
     * Cards parsed from the latest response, shared by the credit and coupon loaders. Each load
     * clears it first, and both the rendering and the row click handlers read only index 0. A
     * click position therefore always maps onto the first card of the most recent load.
     */
    List<Card> CardList = new ArrayList<>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mie_card);

        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utility.mem().getLbl("Gift Card"));

        // Installs a Calligraphy interceptor so that views inflated through ViewPump use the
        // bundled Source Sans Pro font unless they set the fontPath attribute themselves.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Recupera la stringa passata dall'Intent
        String userInput = getIntent().getExtras().getString("userInput");
        // userInput is the card number that both tab loaders send as Numero. Without an extras
        // bundle, getExtras() returns null and reading it fails before this log.
        Log.i("ALB","userText: "+userInput);

        // Richiama il metodo open_Crediti con userText come parametro

        open_Crediti(userInput);
        initView();

        // Clicking the credits tab from code loads the credit list at startup and switches the tab
        // colors to the selected state. The coupon tab has no listener yet, because open_Coupon
        // runs in onResume, which follows onCreate.
        Button creditiTab = (Button) findViewById(R.id.creditiTab);
        creditiTab.performClick();
    }


    @Override
    protected void onResume() {
        // Runs after onCreate and again each time the activity comes back to the foreground, so
        // the coupon listener is reinstalled with the same Intent value. Coupons are not loaded
        // until the tab is clicked.
        super.onResume();
        // Recupera la stringa passata dall'Intent
        String userInput = getIntent().getExtras().getString("userInput");
        Log.i("ALB","userText: "+userInput);

        // Richiama il metodo open_Coupon con userText come parametro
        open_Coupon(userInput);
    }

    private void initView() {
        customizzami();
    }

    /**
     * Sets the starting colors (credits grey, coupons blue) and installs the credits click
     * handler. The listener captures userText, so every later click, including performClick calls
     * after a redeem or a cancel, refetches with the same card number.
     */
    private void open_Crediti(String userText) {
        Button creditiTab = (Button) findViewById(R.id.creditiTab);
        creditiTab.setBackgroundColor(Color.parseColor("#5F5F5F"));
        creditiTab.setTextColor(Color.parseColor("#0B0A0A"));

        Button couponTab = (Button) findViewById(R.id.couponTab);
        couponTab.setBackgroundColor(Color.parseColor("#222C63"));
        couponTab.setTextColor(Color.parseColor("#F3EFEF"));

        // Imposta OnClickListener per i pulsanti
        creditiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected-state colors: blue background with dark text on this tab, and grey with
                // light text on the other. The coupon handler in open_Coupon applies the mirror
                // image.
                creditiTab.setBackgroundColor(Color.parseColor("#222C63"));
                creditiTab.setTextColor(Color.parseColor("#0B0A0A"));

                Button couponTab = (Button) findViewById(R.id.couponTab);
                couponTab.setBackgroundColor(Color.parseColor("#5F5F5F"));
                couponTab.setTextColor(Color.parseColor("#F3EFEF"));

                getInfoGiftCard(userText);
            }
        });
    }

    /**
     * Unlike open_Crediti, this only recolors the coupon tab to grey and attaches its click
     * handler. The credits tab keeps whatever colors it already has until a click changes them.
     */
    private void open_Coupon(String userText) {

        Button couponTab = (Button) findViewById(R.id.couponTab);
        couponTab.setBackgroundColor(Color.parseColor("#5F5F5F"));
        couponTab.setTextColor(Color.parseColor("#F3EFEF"));

        couponTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponTab.setBackgroundColor(Color.parseColor("#222C63"));
                couponTab.setTextColor(Color.parseColor("#0B0A0A"));

                Button creditiTab = (Button) findViewById(R.id.creditiTab);
                creditiTab.setBackgroundColor(Color.parseColor("#5F5F5F"));
                creditiTab.setTextColor(Color.parseColor("#F3EFEF"));

                getInfoCoupon(userText);
            }
        });
    }

    /**
     * Colors the status bar and the action bar from Utility.mem().ColorTabBar. That value must be
     * a string Color.parseColor accepts, e.g. "#RRGGBB", or the call throws
     * IllegalArgumentException.
     */
    private void customizzami() {
        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        TextView noOrdini = (TextView) findViewById(R.id.noOrdini);

        Custom custom = new Custom();
        ImageView view = findViewById(R.id.imgLogo);
        // The top logo is a fixed drawable. The QR code goes into the separate imgLogo2 view in
        // start_list.
        view.setImageResource(custom.logoInt);

        Button creditiTab = (Button) findViewById(R.id.creditiTab);
        Button couponTab = (Button) findViewById(R.id.couponTab);

        custom.setFontButton(creditiTab, true, 16, true);
        custom.setFontButton(couponTab, true, 16, true);
        custom.setCustomActionBar(getSupportActionBar());
        custom.setFontText(noOrdini,false,12);

        custom.initCustomView(this,"LATUACARD");


    }

    private void getInfoGiftCard(String numero) {
        // The arguments are fixNoHttpResponseException=false, HTTP port 80 and HTTPS port 443. A
        // new client is built for every request.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "getInfoGiftCard");
        params.add("Numero", numero);
        params.add("Stato", "");
        params.add("IDLocation", Utility.mem().location);

        // The handler is asynchronous: the list is rebuilt only when the response arrives. A
        // failure is just logged, leaving whatever list was shown before.
        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res);

                start_list(res);
            }

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Expects a JSON array of cards. Each card has Codice and a Crediti array whose entries carry
     * IDGiftcardCredito, Stato, Valore and DataRiscattoIT. A missing key throws JSONException,
     * which the catch below logs. A card is added before its credits are read, so a failure keeps
     * that card with its credits read so far.
     */
    private void start_list(String Result) {

        ListView listCard = (ListView) findViewById(R.id.listCard);

        CardList.clear();

        Log.i("PRODOTTI", Result);
        try {
            JSONArray parentRes = new JSONArray(Result);
            for (int i = 0; i < parentRes.length(); i++) {
                JSONObject json = parentRes.getJSONObject(i);

                Card card = new Card();
                card.codice = json.getString("Codice");

                Log.i("ALB3","RESULT :"+card.codice);

                CardList.add(card);

                JSONArray arrayCrediti = json.getJSONArray("Crediti");

                for (int j = 0; j < arrayCrediti.length(); j++) {

                    JSONObject jsonCrediti = arrayCrediti.getJSONObject(j);

                    Crediti s = new Crediti();
                    s.IDGiftcardCredito = jsonCrediti.getString("IDGiftcardCredito");
                    s.stato = jsonCrediti.getString("Stato");
                    s.valore = jsonCrediti.getString("Valore");

                    s.dataRiscattoIT = jsonCrediti.getString("DataRiscattoIT");

                    card.CreditiList.add(s);
                }

            }

            // An array that parses but holds no cards, e.g. "[]", means the number was not
            // recognised: a toast is shown and the activity closes.
            if (CardList.size() == 0) {
                Toast.makeText(this, Utility.mem().getLbl("GIFTCARDNONRICONOSCIUTA"), Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

                return;
            }
        } catch (Exception e) {
            Log.i("SONO IN ERRORE", e.getLocalizedMessage());
        }

        // The list can be empty here only when parsing threw before any card was added, for
        // example on a non-JSON response. The screen then stays open with nothing drawn, unlike
        // the empty-array case above.
        if (CardList.isEmpty()) {
            return;
        }

        // Only the first card's credits are listed, even when the response holds several cards.
        listCard.setAdapter(new CreditiAdapter(this, CardList.get(0).CreditiList, R.layout.activity_list_card));

        final TextView numCard = (TextView) findViewById(R.id.numCard);
        TextView noOrdini = (TextView) findViewById(R.id.noOrdini);

        // With no credits, only the fixed message is shown; numCard and the QR image are left as
        // an earlier load set them.
        if (CardList.get(0).CreditiList.size() == 0) {
            noOrdini.setText("Nessun ordine aperto");
            noOrdini.setVisibility(View.VISIBLE);


        } else {
            noOrdini.setVisibility(View.INVISIBLE);

            // Utilizza Html.fromHtml per inserire tag <small> e <b>
            String numCardText =  "<small>" + Utility.mem().getLbl("GIFTCARDNUMERO") + "</small><br/><big><b>" + CardList.get(0).codice + "</b></big>";
            Spanned styledText = Html.fromHtml(numCardText);

            // Imposta il testo contenente i tag HTML nella TextView
            numCard.setText(styledText);

            numCard.setTextSize(20);
            numCard.setTextColor(Color.parseColor("#000000"));

            // The QR code encodes the raw card code (Codice) at QRGen's default size.
            Bitmap qrImg = QRCode.from(CardList.get(0).codice).bitmap();
            ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo2);
            imgLogo.setImageBitmap(qrImg);
        }

        listCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes CardList.get(0).CreditiList directly, which matches the adapter
                // built from the same list above.
                Crediti s = CardList.get(0).CreditiList.get(position);

                // Entries in state "A" can be redeemed. The listener is removed first so that
                // repeated taps can't open several dialogs, and it returns only when a credits tab
                // click reloads the list. Entries in any state other than A or R do nothing.
                if (s.stato.equals("A")) {
                    listCard.setOnItemClickListener(null);
                    showConfirmationDialog(s.IDGiftcardCredito);
                } else if (s.stato.equals("R")) {
                    showInfoCredito();
                }
            }
        });
    }


    private void showInfoCredito() {
        Utility.mem().showMSG(Utility.mem().getLbl("GIFTCARD"), Utility.mem().getLbl("INFOCREDITORISCATTATO"), MieCardActivity.this);
    }

    /**
     * Both buttons lead back to a reload through a credits tab click; the positive one does so
     * only after the redeem request succeeds. That reload also reinstalls the row listener removed
     * before the dialog opened.
     */
    private void showConfirmationDialog(final String IDGiftcardCredito) {
        String body  = Utility.mem().getLbl("BODYRISCATTACREDITO");
        String title = Utility.mem().getLbl("TITLERISCATTACREDITO");

        new MaterialStyledDialog.Builder(MieCardActivity.this)
                .setDescription(Utility.mem().getLbl(body))
                .setTitle(Utility.mem().getLbl(title))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setIcon(R.drawable.infobl)
                .withDarkerOverlay(true)
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                .setPositiveText(Utility.mem().getLbl("SI"))
                .setNegativeText(Utility.mem().getLbl("ANNULLA"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        riscattaCreditoGiftCard(IDGiftcardCredito);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancelling reloads the credits list, which restores the row click
                        // listener and the tab colors.
                        Button creditiTab = (Button) findViewById(R.id.creditiTab);
                        creditiTab.performClick();
                    }
                })
                .withDarkerOverlay(true)
                .show();
    }

    /**
     * Unlike the info request, this one also sends the logged-in user's token, read from
     * Utility.mem().getUserLogged, together with the credit id and the current location.
     */
    private void riscattaCreditoGiftCard(String IDGiftcardCredito) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "riscattaCreditoGiftCard");
        params.add("IDGiftcardCredito", IDGiftcardCredito);

        Log.i("ALB3","RESULT IDGiftcardCredito:"+IDGiftcardCredito);

        params.add("token", Utility.mem().getUserLogged(MieCardActivity.this).token);

        params.add("IDLocation", Utility.mem().location);

        Log.i("ALB3","RESULT Utility.mem().location:"+Utility.mem().location);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res);

                // The response body is only logged, not inspected. Any 2xx reply triggers a
                // credits reload that shows the updated state; a failure is only logged and no
                // reload follows.
                Button creditiTab = (Button) findViewById(R.id.creditiTab);
                creditiTab.performClick();
            }

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Posts the card number with the same parameters as getInfoGiftCard. The difference lies in
     * start_list_coupon, which reads each card's Coupon array instead of Crediti.
     */
    private void getInfoCoupon(String numero) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "getInfoGiftCard");
        params.add("Numero", numero);
        params.add("Stato", "");
        params.add("IDLocation", Utility.mem().location);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res);

                start_list_coupon(res);
            }

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Mirrors start_list, but reads each card's Coupon array (IDGiftcardCoupon, Stato, Valore,
     * DataRiscattoIT, Tipo) into CouponList. An empty card array here just returns, with no toast
     * and without closing the activity.
     */
    private void start_list_coupon(String Result) {
        ListView listCard = (ListView) findViewById(R.id.listCard);

        CardList.clear();

        Log.i("PRODOTTI", Result);
        try {
            JSONArray parentRes = new JSONArray(Result);
            for (int i = 0; i < parentRes.length(); i++) {
                JSONObject json = parentRes.getJSONObject(i);

                Card card = new Card();
                card.codice = json.getString("Codice");

                Log.i("ALB3","RESULT :"+card.codice);

                CardList.add(card);

                JSONArray arrayCrediti = json.getJSONArray("Coupon");

                for (int j = 0; j < arrayCrediti.length(); j++) {

                    JSONObject jsonCoupon = arrayCrediti.getJSONObject(j);

                    Coupon s = new Coupon();
                    s.IDGiftcardCoupon = jsonCoupon.getString("IDGiftcardCoupon");
                    s.stato = jsonCoupon.getString("Stato");
                    s.valore = jsonCoupon.getString("Valore");

                    s.dataRiscattoIT = jsonCoupon.getString("DataRiscattoIT");

                    s.tipo = jsonCoupon.getString("Tipo");

                    card.CouponList.add(s);
                }

            }
        } catch (Exception e) {
            Log.i("SONO IN ERRORE", e.getLocalizedMessage());
        }

        // Nessuna card riconosciuta: niente da mostrare
        if (CardList.isEmpty()) {
            return;
        }

        // Coupons reuse the same ListView as credits, so switching tabs replaces both the adapter
        // and the click listener.
        listCard.setAdapter(new GCCouponAdapter(this, CardList.get(0).CouponList, R.layout.activity_list_card));

        TextView noOrdini = (TextView) findViewById(R.id.noOrdini);

        // numCard and the QR image are not touched here, so the values from the last credits load
        // stay visible.
        if (CardList.get(0).CouponList.size() == 0) {
            noOrdini.setText(Utility.mem().getLbl("NOCOUPONGIFTCARD"));
            noOrdini.setVisibility(View.VISIBLE);
        } else {
            noOrdini.setVisibility(View.INVISIBLE);
        }

        listCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Coupon s = CardList.get(0).CouponList.get(position);

                // Same A/R rule as for credits: "A" detaches the listener and asks for
                // confirmation, and "R" shows an info message.
                if (s.stato.equals("A")) {
                    listCard.setOnItemClickListener(null);
                    showConfirmationDialogCoupon(s.IDGiftcardCoupon);
                } else if (s.stato.equals("R")) {
                    showInfoCoupon();
                }
            }
        });
    }

    private void showInfoCoupon() {
        Utility.mem().showMSG(Utility.mem().getLbl("GIFTCARD"), Utility.mem().getLbl("INFOCOUPONRISCATTATO"), MieCardActivity.this);
    }

    private void showConfirmationDialogCoupon(final String IDGiftcardCoupon) {

        String body  = Utility.mem().getLbl("BODYRISCATTACOUPON");
        String title = Utility.mem().getLbl("TITLERISCATTACOUPON");

        new MaterialStyledDialog.Builder(MieCardActivity.this)
                .setDescription(Utility.mem().getLbl(body))
                .setTitle(Utility.mem().getLbl(title))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setIcon(R.drawable.infobl)
                .withDarkerOverlay(true)
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                .setPositiveText(Utility.mem().getLbl("SI"))
                .setNegativeText(Utility.mem().getLbl("ANNULLA"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        riscattaCouponGiftCardCoupon(IDGiftcardCoupon);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancelling clicks the coupon tab, which reloads the coupons and restores
                        // the row listener.
                        Button couponTab = (Button) findViewById(R.id.couponTab);
                        couponTab.performClick();
                    }
                })
                .withDarkerOverlay(true)
                .show();
    }

    /**
     * Same request shape as riscattaCreditoGiftCard, but with the coupon id and the coupon redeem
     * action.
     */
    private void riscattaCouponGiftCardCoupon(String IDGiftcardCoupon) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "riscattaCouponGiftCard");
        params.add("IDGiftcardCoupon", IDGiftcardCoupon);

        Log.i("ALB3","RESULT IDGiftcardCoupon:"+IDGiftcardCoupon);

        params.add("token", Utility.mem().getUserLogged(MieCardActivity.this).token);

        params.add("IDLocation", Utility.mem().location);

        Log.i("ALB3","RESULT Utility.mem().location:"+Utility.mem().location);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res);

                // Looks up R.id.couponTab, so this reload shows coupons, not credits.
                Button creditiTab = (Button) findViewById(R.id.couponTab);
                creditiTab.performClick();
            }

            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the action-bar up arrow enabled in onCreate to a normal back press. Other items get
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // Torna alla schermata precedente
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
