/*
 * Drives Mario's cart into the checkout and sends orders to the AppServer that AppRule starts,
 * then reads back what the server stored. checkout builds the screen with its payment types
 * loaded. paga picks a payment row. ordina sends the order and waits for the stored copy. errore
 * sends and expects a refusal dialog, with the screen left open. Several tests change the server's
 * store or modules before or between sends to cause each refusal. ordineKiosk sets the static
 * KioskMode.mode, which buildSettings clears after each test.
 */
package com.lanbevo.citypizza.CityPizza.Carrello;

import static com.lanbevo.citypizza.CityPizza.Carrello.CartActivityTest.testo;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.AlarmClock;
import android.widget.EditText;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Citta.CittaActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Fattura.FatturaActivity;
import com.lanbevo.citypizza.CityPizza.Kiosk.KioskPagamento;
import com.lanbevo.citypizza.CityPizza.KioskMode;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.DeviceGeocoder;
import standin.Store;

/** The checkout: payment type, delivery point, address zone, invoice data, the order and what follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoder.class, KioskMode.class})
public class LastStepCartActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @After
    public void buildSettings() {
        // KioskMode.mode is a static field of a class listed among the shadows, so a value left by
        // ordineKiosk would make the next test run as the kiosk build.
        KioskMode.mode = null;
    }

    /** Mario's cart with Margheritas (6.50 € each) for 12:30, no cross-selling: the checkout, its payment types in. */
    private ActivityController<LastStepCartActivity> checkout(int margherite) {
        // Set on the server before the cart opens, so the cart moves on to the checkout without a
        // cross-selling step.
        app.server.store().setModule("CROSSSELLING", false);
        ActivityController<CartActivity> cart = CartActivityTest.carrello(app, margherite);
        // Picks slot 0 and presses on; MenuSteps.next then follows the activity the cart started.
        CartActivityTest.orario(app, cart, 0);
        CartActivityTest.vaiAvanti(app, cart.get());
        ActivityController<LastStepCartActivity> last = MenuSteps.next(cart.get(), LastStepCartActivity.class);
        ListView list = last.get().findViewById(R.id.listTipoPagamento);
        // The normal build lists three payment types: the tests use row 0, row 1 for the online
        // page and row 2 for credit. The kiosk build lists four.
        app.waitUntil("the payment types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return last;
    }

    private static void paga(LastStepCartActivity last, int riga) {
        ListView list = last.findViewById(R.id.listTipoPagamento);
        // The clicked view comes from the adapter, and both position and id are the row index.
        list.performItemClick(list.getAdapter().getView(riga, null, list), riga, riga);
    }

    /** Sends the order; the server's copy, once stored. */
    private static JSONObject ordina(AppRule app, LastStepCartActivity last) {
        last.findViewById(R.id.bttFinisciTutto).performClick();
        // Waits for exactly one stored order, so ordina can be called only once per test; a second
        // call would time out with the count at 2.
        app.waitUntil("the order stored", () -> app.server.store().orders().length() == 1);
        return app.server.store().orders().optJSONObject(0);
    }

    private void errore(LastStepCartActivity last, String testo) {
        last.findViewById(R.id.bttFinisciTutto).performClick();
        // Matches against the latest dialog's text, so the message only needs to appear somewhere
        // in it.
        app.waitUntil(testo, () -> latestDialog().contains(testo));
        // A refusal must leave the checkout open, so the test can change its input and send again.
        assertFalse(last.isFinishing());
    }

    @Test
    public void theInvoiceDataReachTheOrder() {
        ActivityController<LastStepCartActivity> last = checkout(2);
        last.get().findViewById(R.id.bttRichiediFattura).performClick();
        FatturaActivity fattura = MenuSteps.next(last.get(), FatturaActivity.class).get();
        fattura.findViewById(R.id.bttConfermaFattura).performClick();
        // Confirming with the fields empty shows the required-fields dialog and keeps the invoice
        // screen open.
        assertTrue(latestDialog().contains("Compila i campi obbligatori della fattura"));
        ((EditText) fattura.findViewById(R.id.edtRagioneSociale)).setText("Rossi Srl");
        ((EditText) fattura.findViewById(R.id.edtPartitaIva)).setText("01234567890");
        ((EditText) fattura.findViewById(R.id.edtPec)).setText("rossi@pec.test");
        fattura.findViewById(R.id.bttConfermaFattura).performClick();
        // With the three fields filled, confirming finishes the invoice screen.
        assertTrue(fattura.isFinishing());

        // Paused and resumed as it would be on return from the invoice screen; the button then
        // reads the requested state.
        last.pause().resume();
        assertEquals("Fattura richiesta", testo(last.get(), R.id.bttRichiediFattura));
        paga(last.get(), 0);
        JSONObject o = ordina(app, last.get());
        assertEquals("1", o.optString("richiediFattura"));
        assertEquals("Rossi Srl 01234567890 rossi@pec.test", o.optString("ragioneSociale") + " " + o.optString("partitaIva") + " " + o.optString("pec"));
    }

    @Test
    public void anOnlinePaymentOpensItsPageOverTheHome() {
        LastStepCartActivity last = checkout(2).get();
        paga(last, 1);
        JSONObject o = ordina(app, last);
        // Row 1 of the payment list sends IDTipoPagamento "2".
        assertEquals("2", o.optString("IDTipoPagamento"));
        app.waitUntil("the order's end", last::isFinishing);
        // both at once, the payment page over the home
        Intent pagina = shadowOf(last).getNextStartedActivity();
        assertEquals(UrlExternalActivity.class.getName(), pagina.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PAYMENT", pagina.getStringExtra("type"));
        // The page's address travels in AlarmClock.EXTRA_MESSAGE: the server's base URL,
        // pagamento.html and the new order's IDOrdine.
        assertEquals(app.server.getBaseUrl() + "pagamento.html?IDOrdine=" + o.optString("IDOrdine"), pagina.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }

    @Test
    public void theUsersCreditComesOffTheTotal() {
        LastStepCartActivity last = checkout(3).get();
        // Waits for Mario's credit of 7 to load before row 2 is chosen.
        app.waitUntil("Mario's credit", () -> Utility.mem().u.credito == 7);
        paga(last, 2);
        // 3 × 6.50 = 19.50, less the credit of 7, gives the 12.50 shown.
        assertEquals("12.50 €", testo(last, R.id.txtPriceTotal));
        JSONObject o = ordina(app, last);
        // The order keeps the full 19.5 as TotaleOrdine and sets usaCredito to 1, so the credit
        // goes to the server as a flag, not as a lower total.
        assertEquals("1 19.5", o.optString("usaCredito") + " " + o.optString("TotaleOrdine"));
    }

    @Test
    public void whatTheOrderLacksOrTheServerRefusesIsShown() {
        ActivityController<LastStepCartActivity> last = checkout(2);
        // Sending before any payment row is picked is refused first.
        errore(last.get(), "Scegli come pagare");
        paga(last.get(), 0);

        // Cervia takes orders from 15 €
        last.get().findViewById(R.id.bttSelCitta).performClick();
        CittaActivity citta = MenuSteps.next(last.get(), CittaActivity.class).get();
        ListView punti = citta.findViewById(R.id.listFilter);
        // Row 1 of the delivery points is Cervia, as the button then shows.
        punti.performItemClick(punti.getAdapter().getView(1, null, punti), 1, 1);
        citta.findViewById(R.id.bttCompletato).performClick();
        last.pause().resume();
        assertEquals("Cervia", testo(last.get(), R.id.bttSelCitta));
        assertEquals("1.50 €", testo(last.get(), R.id.txtPriceConsegna));
        // Two Margheritas come to 13.00, below Cervia's 15.00 minimum, so the send is refused.
        errore(last.get(), "Ordine minimo per la consegna: 15.00 €");

        // Puts the first delivery point back directly in the app's memory rather than through the
        // city screen; the resume then shows it.
        Utility.mem().crtPuntoConsegna = Utility.mem().punticonsegnaTutti.get(0);
        last.pause().resume();
        Store store = app.server.store();
        // Marks the dish with IDResource 101 out of stock on the server after it is already in the
        // cart, so only the server's check at send time can catch it.
        Store.put(store.find("pietanze", "IDResource", "101"), "Esaurito", "1");
        errore(last.get(), "Margherita non è più disponibile");
        Store.put(store.find("pietanze", "IDResource", "101"), "Esaurito", "0");
        // Renumbering time slot 1 to 99 leaves the chosen slot unknown to the server.
        Store.put(store.find("tempi", "IDTempoConsegna", "1"), "IDTempoConsegna", "99");
        errore(last.get(), "L'orario scelto non è più disponibile");
        // None of the refused sends stored an order.
        assertEquals(0, store.orders().length());
    }

    @Test
    public void withGeofenceTheAddressesZoneAndItsCostGoOnTheOrder() {
        app.server.store().setModule("GEOFENCE", true);
        // The geocoder shadow gets these two addresses; the first address the test types is
        // neither of them.
        DeviceGeocoder.add("Via Lontana", "1", "40100", "Bologna", 44.49, 11.34);
        DeviceGeocoder.add("Via Mare", "5", "47042", "Cesenatico", 44.245, 12.3975);
        LastStepCartActivity last = checkout(2).get();
        paga(last, 0);
        EditText indirizzo = last.findViewById(R.id.edtAddress);
        indirizzo.setText("Via Nessuna 9, Atlantide");
        errore(last, "Indirizzo non trovato");
        indirizzo.setText("Via Lontana 1, Bologna");
        // The Bologna address is found, but it falls in no zone that is served.
        errore(last, "Questa zona non è servita");

        indirizzo.setText("Via Mare 5, Cesenatico");
        JSONObject o = ordina(app, last);
        assertEquals("2", o.optString("Zona"));
        // 15.5 is the two Margheritas' 13.00 plus the 2.50 that the Cesenatico address's zone adds
        // to the order.
        assertEquals("15.5", o.optString("TotaleOrdine"));
        assertEquals("44.245", o.optString("Lat"));
    }

    /** From the menu (CROSSSELLING off): two Margheritas, then the kiosk build through cart and checkout; the order sent, the checkout. */
    public static LastStepCartActivity ordineKiosk(AppRule app, ActivityController<OrderActivity> menu) {
        CartActivityTest.margherite(app, menu, 2);
        // the kiosk build: its start asks for no service (delivery or take-away)
        KioskMode.mode = "1";
        Utility.mem().currentOrderType = "";
        ActivityController<CartActivity> cart = CartActivityTest.apri(app, menu);
        CartActivityTest.vaiAvanti(app, cart.get());
        LastStepCartActivity last = CartActivityTest.segui(app, cart.get(), LastStepCartActivity.class);
        ListView list = last.findViewById(R.id.listTipoPagamento);
        // The kiosk build lists four payment types, against three in checkout.
        app.waitUntil("the payment types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        paga(last, 0);
        ordina(app, last);
        return last;
    }

    @Test
    public void aKioskOrderGetsItsSaleNumberAndGoesOnToThePayment() {
        Store store = app.server.store();
        store.setModule("CROSSSELLING", false);
        // With TILBYNUMEROCOMANDE on, the order's Progressivo comes back as the app's
        // numeroComanda.
        store.setModule("TILBYNUMEROCOMANDE", true);
        store.setModule("KIOSKNONOTE", true);
        LastStepCartActivity last = ordineKiosk(app, MenuSteps.openMenu(app));
        JSONObject o = store.orders().optJSONObject(0);
        // A kiosk order is stored with typeOrdine QRCODE.
        assertEquals("QRCODE", o.optString("typeOrdine"));

        // The payment screen starts only after the server answers; peeking waits for it without
        // using up the intent read next.
        app.waitUntil("the payment screen", () -> shadowOf(last).peekNextStartedActivity() != null);
        Intent pagamento = shadowOf(last).getNextStartedActivity();
        assertEquals(KioskPagamento.class.getName(), pagamento.getComponent().getClassName());
        // KioskPagamento receives the order's IDOrdine as ORDINE.
        assertEquals(o.optString("IDOrdine"), pagamento.getStringExtra("ORDINE"));
        assertEquals(o.optString("Progressivo"), Utility.mem().numeroComanda);
        // The notes field fills with the number later than the payment screen starts, so there is
        // a second wait.
        app.waitUntil("the order's number in the notes", () -> o.optString("Progressivo").equals(testo(last, R.id.edtNote)));
    }
}
