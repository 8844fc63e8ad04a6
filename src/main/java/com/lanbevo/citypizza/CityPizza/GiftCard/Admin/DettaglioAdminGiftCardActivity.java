/*
 * Shows an admin the detail of one gift card, whose number arrives as the "userText" extra, and
 * lets them add or spend credit on it. onCreate first sets default labels and listeners through
 * customizzami, then posts a lookup to the shared service URL. start_list or start_listCoupon
 * parses the reply into CardList and rebinds the same views for the credits tab or the coupons
 * tab. The isCreditiTabSelected flag decides which loader a tab click runs. The credit dialogs
 * feed insertOrRemoveGiftcardCredito, which posts a signed amount and then reloads the credits
 * view, so every change is shown from fresh server data.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard.Admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Card;
import com.lanbevo.citypizza.CityPizza.Model.OperazioneLista;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DettaglioAdminGiftCardActivity extends AppCompatActivity {

    /**
     * Card number read from the launching intent; it is used as the toolbar title, sent as
     * "Numero" in both lookups, and forwarded as "userText" to every child activity.
     */
    private String userText;
    /**
     * Rows parsed from the last lookup reply. Both loaders clear and refill it, and only element 0
     * is ever read. Click listeners read it when tapped, so they always see the latest load rather
     * than the one current when they were set.
     */
    List<Card> CardList = new ArrayList<Card>();
    List<OperazioneLista> OperazioneList = new ArrayList<OperazioneLista>();

    /**
     * Starts true because the credits tab is the one loaded and highlighted in onCreate; the tab
     * listeners flip it before recoloring and reloading.
     */
    private boolean isCreditiTabSelected = true;

    /**
     * customizzami runs before getInfoGiftCard so the views already have labels and listeners
     * while the asynchronous reply is pending; start_list then overwrites them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_admin_gift_card);

        // The launching intent must carry the "userText" extra; toString turns whatever object was
        // stored into the number text.
        userText = getIntent().getExtras().get("userText").toString();
        Log.i("userTextExtras: ", userText);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(userText);

        customizzami(userText);
        getInfoGiftCard(userText);

        // Inizializza i TextView
        TextView tabCredito = findViewById(R.id.tabCredito);
        // The credits tab gets its selected colors here directly, because updateTabColors only
        // runs on a tab switch.
        tabCredito.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
        tabCredito.setTextColor(Color.WHITE);
        tabCredito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active returns early, so no duplicate request is
                // posted.
                if (isCreditiTabSelected) {
                    // Stai già nella tab Crediti, non fare nulla
                    return;
                }

                isCreditiTabSelected = true;
                updateTabColors(); // Aggiorna i colori
                // Switching back reloads from the server, which also puts back the credit-specific
                // labels, image and listeners that the coupon view replaced.
                getInfoGiftCard(userText);
            }
        });

        TextView tabCoupon = findViewById(R.id.tabCoupon);
        tabCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCreditiTabSelected) {
                    // Stai già nella tab Coupon, non fare nulla
                    return;
                }

                isCreditiTabSelected = false;
                updateTabColors(); // Aggiorna i colori
                getInfoGiftCardCoupon(userText);
            }
        });

        // The coupon tab starts in the unselected style: tab-bar colored text. Its background is
        // left as the layout defines it until the first switch.
        tabCoupon.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
        tabCoupon.setClickable(true);

    }

    /**
     * Gives the active tab a ColorTabBar background with white text and the other tab a white
     * background with ColorTabBar text, chosen by isCreditiTabSelected.
     */
    private void updateTabColors() {
        TextView tabCredito = findViewById(R.id.tabCredito);
        TextView tabCoupon = findViewById(R.id.tabCoupon);

        if (!isCreditiTabSelected) {
            // Tab Credito ha il background bianco
            tabCredito.setBackgroundColor(Color.WHITE);
            tabCredito.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));

            // Tab Coupon ha il background a ColorTabBar
            tabCoupon.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
            tabCoupon.setTextColor(Color.WHITE);
        } else {
            // Tab Coupon ha il background bianco
            tabCoupon.setBackgroundColor(Color.WHITE);
            tabCoupon.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));

            // Tab Credito ha il background a ColorTabBar
            tabCredito.setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));
            tabCredito.setTextColor(Color.WHITE);
        }
    }


    /**
     * Posts the same request as getInfoGiftCard with the same parameters. Only the reply handling
     * differs: there is no "[]" check, and the reply goes to start_listCoupon.
     */
    private void getInfoGiftCardCoupon(final String numero) {
        AsyncHttpClient android = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "getInfoGiftCard");
        params.add("Numero", numero);
        // "Stato" is always sent empty by both lookups.
        params.add("Stato", "");
        params.add("IDLocation", Utility.mem().location);
        android.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Log.i("GINGU", "RESULT getInfoGiftCardCoupon:" + s);
                start_listCoupon(s);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // A failed request is only logged; the view keeps whatever the previous load drew.
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Rebuilds CardList from the JSON array reply and turns the shared views into the coupon view:
     * coupon image, active-coupon count, coupon labels, and coupon-specific listeners.
     */
    private void start_listCoupon(String s) {
        ListView list = (ListView) findViewById(R.id.listCard);
        // Clearing first means a reply that fails to parse leaves no rows from the earlier tab
        // behind.
        CardList.clear();
        Log.i("PRODOTTI", s);
        JSONArray array;
        try {
            array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                // getString throws when a key is missing. The catch below then ends the loop, so
                // rows parsed before the bad one stay in CardList and the view is drawn from them.
                JSONObject row = array.getJSONObject(i);
                Card gc = new Card();

                // Inserisci i valori nell'oggetto Card
                gc.codice = row.getString("Codice");
                gc.saldo = row.getString("Saldo");
                gc.IDGiftcard = row.getString("IDGiftcard");
                gc.CouponAttivi = row.getString("CouponAttivi");

                Log.i("ALB3", "RESULT gc.IDGiftcard:" + gc.IDGiftcard);

                CardList.add(gc);
            }
        } catch (Exception ex) {
            Log.i("SONO IN ERRORE", ex.getLocalizedMessage());
        }

        // An empty reply such as "[]", or a failure on the first row, shows the
        // NESSUNAOPERAZIONEGCARD label instead. Views and listeners from the previous load stay as
        // they were.
        if (!CardList.isEmpty()) {
            Custom cC = new Custom();

            ImageView immagine = (ImageView) findViewById(R.id.imageView9);
            immagine.setImageResource(R.drawable.coupongiftcard);

            // Imposta il testo per creditoResiduo
            TextView creditoResidueTextView = (TextView) findViewById(R.id.creditoResiduo);
            // CouponAttivi is shown exactly as the server sent it, with no number formatting,
            // unlike the euro balance in start_list.
            creditoResidueTextView.setText(CardList.get(0).CouponAttivi);

            // Cambia il colore di sfondo
            creditoResidueTextView.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

            // Cambia il colore del testo a bianco
            creditoResidueTextView.setTextColor(Color.WHITE);

            // Centra il testo
            creditoResidueTextView.setGravity(Gravity.CENTER);

            // Aumenta la dimensione del testo
            creditoResidueTextView.setTextSize(30);

            // This replaces the credit-spending listener set by start_list, so on this tab tapping
            // the big number opens the coupon detail for the same card.
            creditoResidueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(DettaglioAdminGiftCardActivity.this, DettaglioCouponActivity.class);
                    newIntent.putExtra("userText", userText);
                    startActivity(newIntent);
                }
            });

            // Parte grafica numeroGiftCard
            TextView descrNumGiftCard = (TextView) findViewById(R.id.descrNumGiftCard);
            descrNumGiftCard.setText(Utility.mem().getLbl("DESCRCOUPON"));
            cC.setFontText(descrNumGiftCard, false, 18);

            // The add button keeps its position and style but gets the coupon label, and its
            // listener now only shows a fixed toast. It no longer opens the add-credit dialog
            // until start_list runs again.
            Button aggCredito = (Button) findViewById(R.id.aggCredito);
            aggCredito.setText(Utility.mem().getLbl("AGGIUNGICOUPON"));
            aggCredito.setPadding(100, 0, 0, 0);
            cC.setFontText(aggCredito, false, 16);
            aggCredito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Codice da eseguire quando il pulsante "aggiungi Coupon" viene cliccato
                    Toast.makeText(getApplicationContext(), "Servizio al momento non disponibile", Toast.LENGTH_SHORT).show();
                }
            });

            // The button text is not changed here, so it keeps the LISTAOPERAZIONI label from the
            // earlier load. Only the target activity and the "tipo" extra ("coupon") differ from
            // the credits version.
            Button OperazioniLista = (Button)findViewById(R.id.lstOperazioni);
            OperazioniLista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(DettaglioAdminGiftCardActivity.this, OperazioneListGCCouponActivity.class);
                    newIntent.putExtra("IDGiftcard",CardList.get(0).IDGiftcard);
                    newIntent.putExtra("userText", userText);
                    newIntent.putExtra("codice", CardList.get(0).codice);
                    newIntent.putExtra("tipo", "coupon");
                    startActivity(newIntent);
                }
            });

        } else {
            TextView creditoResidueTextView = (TextView) findViewById(R.id.creditoResiduo);
            creditoResidueTextView.setText(Utility.mem().getLbl("NESSUNAOPERAZIONEGCARD"));
        }
    }

    /**
     * Loads the card for the credits tab. An exact "[]" reply is treated as an unknown card; any
     * other reply goes to start_list. This method also refreshes the view after every credit
     * change.
     */
    private void getInfoGiftCard(final String numero) {
        AsyncHttpClient android = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "getInfoGiftCard");
        params.add("Numero", numero);
        params.add("Stato", "");
        params.add("IDLocation", Utility.mem().location);
        android.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Log.i("GINGU", "RESULT getInfoGiftCard:" + s);
                // The test is an exact string match. A reply with extra whitespace falls through
                // to start_list, parses to an empty list, and shows the NESSUNAOPERAZIONEGCARD
                // label instead of the dialog.
                if(s.equals("[]")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(DettaglioAdminGiftCardActivity.this);
                    builder.setTitle(Utility.mem().getLbl("GCARDINESISTENTE"));
                    builder.setMessage(Utility.mem().getLbl("GCARDNONCREATA"));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Torna alla schermata di amministrazione gift card
                            Intent intent = new Intent(DettaglioAdminGiftCardActivity.this, AdminGiftCardActivity.class);
                            startActivity(intent);

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{  start_list(s);}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Rebuilds CardList the same way as start_listCoupon, then binds the credits view: labels, the
     * add-credit dialog, the credits operation list, and the formatted balance that opens the
     * spend dialog.
     */
    private void start_list(String s) {
        ListView list = (ListView) findViewById(R.id.listCard);
        CardList.clear();
        Log.i("PRODOTTI", s);
        JSONArray array;
        try {
            array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                Card gc = new Card();

                // Inserisci i valori nell'oggetto Card
                gc.codice = row.getString("Codice");
                gc.saldo = row.getString("Saldo");
                gc.IDGiftcard = row.getString("IDGiftcard");
                gc.CouponAttivi = row.getString("CouponAttivi");

                Log.i("ALB3", "RESULT gc.IDGiftcard:" + gc.IDGiftcard);

                CardList.add(gc);
            }
        } catch (Exception ex) {
            Log.i("SONO IN ERRORE", ex.getLocalizedMessage());
        }

        if (!CardList.isEmpty()) {
            Custom cC = new Custom();

            // Parte grafica numeroGiftCard
            TextView descrNumGiftCard = (TextView) findViewById(R.id.descrNumGiftCard);
            descrNumGiftCard.setText(Utility.mem().getLbl("DESCRNUMGIFTCARD"));
            cC.setFontText(descrNumGiftCard, false, 18);

            // Bottone aggiungi credito
            Button aggCredito = (Button) findViewById(R.id.aggCredito);
            aggCredito.setText(Utility.mem().getLbl("AGGIUNGICREDITO"));
            aggCredito.setPadding(100, 0, 0, 0);
            // Rebinding here restores the add-credit dialog after the coupon tab has replaced this
            // listener with a toast.
            aggCredito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scegliCreditoDaUtilizzareAggiungi();
                    showNumericKeyboard();
                }
            });

            ImageView immagine = (ImageView) findViewById(R.id.imageView9);
            immagine.setImageResource(R.drawable.icona1);

            // Same as the listener in customizzami, but it also passes "tipo" = "crediti", so the
            // operations screen can tell which tab launched it.
            Button OperazioniLista = (Button)findViewById(R.id.lstOperazioni);
            OperazioniLista.setText(Utility.mem().getLbl("LISTAOPERAZIONI"));
            OperazioniLista.setPadding(100, 0, 0, 0);
            cC.setFontText(OperazioniLista, false, 16);
            OperazioniLista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent newIntent = new Intent(DettaglioAdminGiftCardActivity.this, OperazioneListGCActivity.class);
                    newIntent.putExtra("IDGiftcard",CardList.get(0).IDGiftcard);
                    newIntent.putExtra("userText", userText);
                    newIntent.putExtra("codice", CardList.get(0).codice);
                    newIntent.putExtra("tipo", "crediti");
                    startActivity(newIntent);
                }
            });
            //parte grafica CreditoResiduo
            TextView creditoResidueTextView = (TextView) findViewById(R.id.creditoResiduo);
            // Saldo must parse as a Java double, with a dot as decimal separator. For example,
            // "12.5" is shown as "12.50€", with the decimal mark of the device's default locale,
            // so "12,50€" under an Italian locale.
            double saldoCredito = Double.parseDouble(CardList.get(0).saldo);
            creditoResidueTextView.setText(String.format("%.2f€", saldoCredito));

            // Cambia il colore di sfondo
            creditoResidueTextView.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

            // Cambia il colore del testo a bianco
            creditoResidueTextView.setTextColor(Color.WHITE);

            // Centra il testo
            creditoResidueTextView.setGravity(Gravity.CENTER);

            // Aumenta la dimensione del testo
            creditoResidueTextView.setTextSize(30);

            // The balance handed to the dialog is re-read from CardList when tapped. The zero
            // check uses saldoCredito, captured when this view was drawn; both come from the same
            // row unless a reload happened in between.
            creditoResidueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ottieni il saldo disponibile dal campo 'saldo' della prima card
                    double saldoDisponibile = Double.parseDouble(CardList.get(0).saldo);

                    // Con saldo a zero non si può riscattare credito
                    if (saldoCredito == 0) {
                        Toast.makeText(DettaglioAdminGiftCardActivity.this, Utility.mem().getLbl("NORISCATTO"), Toast.LENGTH_SHORT).show();
                    } else{
                        scegliCreditoDaUtilizzare(saldoDisponibile);
                        showNumericKeyboard();
                    }
                }
            });
        } else {
            TextView creditoResidueTextView = (TextView) findViewById(R.id.creditoResiduo);
            creditoResidueTextView.setText(Utility.mem().getLbl("NESSUNAOPERAZIONEGCARD"));
        }
    }





    /**
     * Sets the default look and listeners before any data arrives: status bar and toolbar colors,
     * the card-number header, and the labels and listeners of the add-credit and operation-list
     * buttons. start_list and start_listCoupon later overwrite most of these.
     */
    private void customizzami(String numero) {

        // Imposta il colore della status bar in base alla versione dell'API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }

        // imposta il colore della toolbar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        Custom cC = new Custom();

        // istruzione finestra di dialogo scansiona carta
        TextView istruzioneScansione = new TextView(this);
        istruzioneScansione.setText(Utility.mem().getLbl("SCEGLIINSERSCANSIONE"));
        istruzioneScansione.setGravity(Gravity.CENTER);
        cC.setFontText(istruzioneScansione, false, 16);

        // Parte grafica numeroGiftCard
        TextView numeroGiftCard = (TextView) findViewById(R.id.numGiftCard);
        // The header joins the localized label and the raw card number with one space, e.g. label
        // "Numero" and card "1234" give "Numero 1234".
        numeroGiftCard.setText(Utility.mem().getLbl("NUMGIFTCARD") + " " + numero);
        cC.setFontText(numeroGiftCard, false, 18);

        TextView descrNumGiftCard = (TextView) findViewById(R.id.descrNumGiftCard);
        descrNumGiftCard.setText(Utility.mem().getLbl("DESCRNUMGIFTCARD"));
        cC.setFontText(descrNumGiftCard, false, 18);

        Button aggCredito = (Button)findViewById(R.id.aggCredito);
        aggCredito.setText(Utility.mem().getLbl("AGGIUNGICREDITO"));
        aggCredito.setPadding(100, 0, 0, 0);
        cC.setFontText(aggCredito, false, 16);

        // Bottone aggiungi credito
        aggCredito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scegliCreditoDaUtilizzareAggiungi();
                showNumericKeyboard();
            }
        });

        Button OperazioniLista = (Button)findViewById(R.id.lstOperazioni);
        OperazioniLista.setText(Utility.mem().getLbl("LISTAOPERAZIONI"));
        OperazioniLista.setPadding(100, 0, 0, 0);
        cC.setFontText(OperazioniLista, false, 16);
        OperazioniLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set before any data has arrived: until the card is loaded there
                // is nothing to list. The listener set later in start_list replaces it and adds
                // the "tipo" extra.
                if (CardList.isEmpty()) {
                    return;
                }
                Intent newIntent = new Intent(DettaglioAdminGiftCardActivity.this, OperazioneListGCActivity.class);
                newIntent.putExtra("IDGiftcard",CardList.get(0).IDGiftcard);
                newIntent.putExtra("userText", userText);
                newIntent.putExtra("codice", CardList.get(0).codice);
                startActivity(newIntent);
            }
        });
    }

    /**
     * toggleSoftInput flips keyboard visibility, so it shows the keyboard only if it was hidden.
     * It is called right after a dialog opens, to bring up input for the amount field.
     */
    private void showNumericKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Builds and shows the spend dialog, with an amount field and a reason field stacked
     * vertically. On confirm it checks the amount against saldoDisponibile and posts it as a
     * negative value. Nothing is sent on cancel.
     */
    private void scegliCreditoDaUtilizzare(double saldoDisponibile) {
        Custom cC = new Custom();;

        // Creazione di un LinearLayout per la finestra di dialogo
        LinearLayout linearLayout = new LinearLayout(DettaglioAdminGiftCardActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Creazione di una EditText per l'inserimento del credito
        EditText creditoEditText = new EditText(DettaglioAdminGiftCardActivity.this);
        creditoEditText.setHint(Utility.mem().getLbl("PLACEHOLDERCREDITO") + "...");
        // Imposta il background solo con la linea di contorno
        creditoEditText.setBackground(getResources().getDrawable(R.drawable.border_color_tv));
        creditoEditText.setPadding(3, creditoEditText.getPaddingTop(), creditoEditText.getPaddingRight(), creditoEditText.getPaddingBottom());
        // The key listener accepts only digits, comma and dot, so text like "7,50" or "7.5" can be
        // typed, but so can "7.5.0".
        creditoEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
        creditoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cC.setFontText(creditoEditText, false, 14);
        linearLayout.addView(creditoEditText);



        // Creazione di una EditText per l'inserimento del motivo
        EditText motivoEditText = new EditText(DettaglioAdminGiftCardActivity.this);
        motivoEditText.setHint(Utility.mem().getLbl("PLACEHOLDERMOTIVO") + "...");
        // Imposta il background solo con la linea di contorno
        motivoEditText.setBackground(getResources().getDrawable(R.drawable.border_color_tv));
        // The reason field reuses the amount field's top, right and bottom padding, so both boxes
        // line up with the same 3-pixel left inset.
        motivoEditText.setPadding(3, creditoEditText.getPaddingTop(), creditoEditText.getPaddingRight(), creditoEditText.getPaddingBottom());
        cC.setFontText(motivoEditText, false, 14);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 40, 0, 0); // Margine superiore di 40 pixel

        // Applica i parametri di layout al secondo EditText
        motivoEditText.setLayoutParams(layoutParams);

        linearLayout.addView(motivoEditText);

        // Inside the onPositive lambda, `this` is still the activity, so the Toast below uses the
        // activity as context.
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this);
        builder.setTitle(cC.getCustomFont(Utility.mem().getLbl("UTILIZZACREDITO"), true)) //imposta titolo
                .setStyle(Style.HEADER_WITH_TITLE) // imposta stile
                .setIcon(R.drawable.warning)  // imposta icona
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn)) // imposta colorazione sfondo header
                .withDarkerOverlay(true)
                .setCustomView(linearLayout, 20, 30, 20, 20) // Aggiungi il layout con le EditText alla finestra di dialogo
                .setPositiveText(cC.getCustomFont(Utility.mem().getLbl("CONFERMASCELTA"), true)) // positivo text
                .onPositive((dialog1, which) -> {
                    // A comma is swapped for a dot before parsing, so "7,50" becomes 7.5. Text
                    // with two separators, or an empty field, makes parseDouble throw, and the
                    // confirmation is then ignored.
                    double creditoInserito;
                    try {
                        creditoInserito = Double.parseDouble(creditoEditText.getText().toString().replace(",","."));
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // With a balance of 20, entering 25 shows the CREDITORICHIESTO toast and sends
                    // nothing. Entering "7,50" parses to 7.5, passes the check, and is sent as
                    // "-7.5". Entering "10" is sent as "-10.0", because the double is
                    // concatenated.
                    if (creditoInserito > saldoDisponibile) {
                        Toast.makeText(this, Utility.mem().getLbl("CREDITORICHIESTO"), Toast.LENGTH_SHORT).show();
                    } else {

                        // The minus prefix is what makes the shared insert-or-remove call subtract
                        // credit; the add dialog sends the text without a sign.
                        insertOrRemoveGiftcardCredito("-"+creditoInserito);

                    }
                })

                // Imposta il bottone negativo (annulla)
                .setNegativeText(cC.getCustomFont(Utility.mem().getLbl("ANNULLA"), true))
                .show(); // mostra messaggio
    }

    /**
     * Builds the add-credit dialog with the same two-field layout as the spend dialog. Here the
     * amount field also sets a decimal number input type before the key listener.
     */
    private void scegliCreditoDaUtilizzareAggiungi() {
        Custom cC = new Custom();;

        // Creazione di un LinearLayout per la finestra di dialogo
        LinearLayout linearLayout = new LinearLayout(DettaglioAdminGiftCardActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Creazione di una EditText per l'inserimento del credito
        EditText creditoEditText = new EditText(DettaglioAdminGiftCardActivity.this);
        creditoEditText.setHint(Utility.mem().getLbl("PLACEHOLDERCREDITOAGGIUNTO") + "...");
        // Imposta il background solo con la linea di contorno
        creditoEditText.setBackground(getResources().getDrawable(R.drawable.border_color_tv));
        creditoEditText.setPadding(3, creditoEditText.getPaddingTop(), creditoEditText.getPaddingRight(), creditoEditText.getPaddingBottom());
        creditoEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        creditoEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
        creditoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cC.setFontText(creditoEditText, false, 14);
        linearLayout.addView(creditoEditText);

        // Creazione di una EditText per l'inserimento del motivo
        EditText motivoEditText = new EditText(DettaglioAdminGiftCardActivity.this);
        motivoEditText.setHint(Utility.mem().getLbl("PLACEHOLDERMOTIVO") + "...");
        // Imposta il background solo con la linea di contorno
        motivoEditText.setBackground(getResources().getDrawable(R.drawable.border_color_tv));
        motivoEditText.setPadding(3, creditoEditText.getPaddingTop(), creditoEditText.getPaddingRight(), creditoEditText.getPaddingBottom());
        cC.setFontText(motivoEditText, false, 14);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 40, 0, 0); // Margine superiore di 40 pixel

        // Applica i parametri di layout al secondo EditText
        motivoEditText.setLayoutParams(layoutParams);

        linearLayout.addView(motivoEditText);

        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this);
        builder.setTitle(cC.getCustomFont(Utility.mem().getLbl("AGGIUNGICREDITO"), true)) // imposta titolo
                .setStyle(Style.HEADER_WITH_TITLE) // imposta stile
                .setIcon(R.drawable.warning)  // imposta icona
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn)) // imposta colorazione sfondo header
                .withDarkerOverlay(true)
                .setCustomView(linearLayout, 20, 30, 20, 20) // Aggiungi il layout con le EditText alla finestra di dialogo
                .setPositiveText(cC.getCustomFont(Utility.mem().getLbl("CONFERMASCELTA"), true)) // positivo text
                .onPositive((dialog1, which) -> {
                    // The amount goes to the server exactly as typed, with no parsing, comma
                    // replacement or balance check, e.g. "7,50" is sent as "7,50". Empty text is
                    // sent as an empty value.
                    insertOrRemoveGiftcardCredito(creditoEditText.getText().toString());

                })

                // Imposta il bottone negativo (annulla)
                .setNegativeText(cC.getCustomFont(Utility.mem().getLbl("ANNULLA"), true))
                .show(); // mostra messaggio
    }

    /**
     * Posts a credit change for the card in CardList[0], with the amount in "Valore" (signed
     * negative for a spend), the location, and the logged user's token. On success it reloads the
     * credits view so the shown balance matches the server.
     */
    private void insertOrRemoveGiftcardCredito(final String Valore) {
        // Before any lookup has filled CardList, there is no card id to send, so the call does
        // nothing and no feedback is shown.
        if (!CardList.isEmpty()) {
            // Seleziona l'IDGiftcard dalla posizione 0 della lista CardList
            Card selectedCard = CardList.get(0);
            final String idGiftcard = selectedCard.IDGiftcard;
            Log.i("ALB3", "RESULT IDGiftcard: " + idGiftcard);

            AsyncHttpClient android = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            params.add("action", "insertOrRemoveGiftcardCredito");
            params.add("IDGiftcard", idGiftcard);
            params.add("IDLocation", Utility.mem().location);
            params.add("token", Utility.mem().getUserLogged(this).token);
            params.add("Valore", Valore);
            Log.i("ALB3", "RESULT Valore: " + Valore);

            android.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Log.i("GINGU", "RESULT di insertOrRemoveGiftcardCredito:" + s);
                    // The reply body is only logged. Any successful HTTP status triggers a reload,
                    // and the server's new balance is what reveals whether the change was applied.
                    getInfoGiftCard(userText);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    Log.i("GINGU", "ERROR");
                }
            });
        }
    }


    /**
     * The toolbar's up arrow, enabled in onCreate, behaves like the system Back button and closes
     * this screen. Any other menu item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
