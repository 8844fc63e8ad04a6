/*
 * Kiosk cash-payment tests around the VNE cash machine. Before each test, the cash machine, two
 * fiscal printers and a network printer start on free ports, the settings point the app at them,
 * and the VNE module is turned on. ordinaEPaga walks a kiosk from its start screens through the
 * menu, cart and checkout to KioskPagamento, then waits until the screen asks for the full total.
 * The machine is then fed cash, faults or a time-out, and the tests check the server's order and
 * what each printer received. cassa advances the main looper so the screen's polling runs.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.KioskMode;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivityTest;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.Order.PietanzaDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import standin.EpsonFiscalPrinter;
import standin.HydraFiscalPrinter;
import standin.KioskUsbPrinter;
import standin.NetworkPrinter;
import standin.Store;
import standin.VneCashMachine;

/**
 * A kiosk order paid at the VNE cash machine, or cancelled there, and its receipts: the fiscal
 * printers (Epson, Hydra), the network printer, the kiosk's own printer and its tallons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KioskMode.class, KioskUsbPrinter.class})
public class KioskPagamentoTest {
    @Rule
    public AppRule app = new AppRule();

    private VneCashMachine vne;
    private EpsonFiscalPrinter epson;
    private HydraFiscalPrinter hydra;
    private NetworkPrinter rete;
    // Kept by ordinaEPaga so tests can check that the checkout screen closed as well.
    private LastStepCartActivity checkout;

    /** The kiosk's devices, on this machine, where its settings point. */
    @Before
    public void dispositivi() throws Exception {
        vne = VneCashMachine.start(0);
        epson = EpsonFiscalPrinter.start(0);
        hydra = HydraFiscalPrinter.start(0);
        rete = NetworkPrinter.start(0);
        Context c = RuntimeEnvironment.getApplication();
        // The VNE settings take only an address, unlike the network printer's IP and port.
        c.getSharedPreferences("VNEConfig", Context.MODE_PRIVATE).edit().putString("IP", vne.getAddress()).commit();
        c.getSharedPreferences("printerReteConfig", Context.MODE_PRIVATE).edit()
                .putString("IP", "127.0.0.1").putString("PORTA", "" + rete.getPort()).commit();
        // Attaches the kiosk's USB printer, whose output KioskUsbPrinter.stampati returns.
        KioskUsbPrinter.collega(c);
        Store store = app.server.store();
        // Cross-selling is turned off so the checkout follows the cart directly.
        store.setModule("CROSSSELLING", false);
        store.setModule("KIOSKPAGAMENTOVNE", true);
    }

    @After
    public void fine() throws Exception {
        // The static KioskMode fields are cleared so no kiosk type carries over into the next
        // test.
        KioskMode.mode = null;
        KioskMode.type = null;
        vne.stop();
        epson.stop();
        hydra.stop();
        rete.stop();
    }

    /** The fiscal printer of the kiosk (FISCALEPSON or FISCALHYDRA) at its address. */
    private void stampanteFiscale(String modulo, String indirizzo) {
        app.server.store().setModule(modulo, true);
        // Both fiscal modules read their printer's address from fiscalIPKiosk.
        RuntimeEnvironment.getApplication().getSharedPreferences("fiscalIPKiosk", Context.MODE_PRIVATE).edit().putString("fiscalIP", indirizzo).commit();
    }

    private KioskPagamento ordinaEPaga(String tipo) {
        // Default order: two Margheritas at 13.00 € with no coupon.
        return ordinaEPaga(tipo, "13.00 €", "Margherita", null);
    }

    /**
     * From the kiosk's start: no app, two of that dish (two Margheritas are 13.00 € at the seed's
     * price), the cart with that coupon if any, the checkout and its payment type; the order is
     * placed and the payment screen opens, waiting for the cash: the whole total.
     */
    private KioskPagamento ordinaEPaga(String tipo, String totale, String piatto, String coupon) {
        // KioskTest's helpers start a kiosk of the given type and go through its first screens.
        KioskUtente utente = KioskTest.ordina(KioskTest.avvia(app, tipo), 1);
        utente.findViewById(R.id.viewOpt2).performClick();
        ActivityController<OrderActivity> menu = MenuSteps.menu(app, Utility.mem().ma);
        MenuSteps.tapDish(menu.get().findViewById(R.id.listPietanze), piatto);
        PietanzaDetailActivity dish = MenuSteps.next(menu.get(), PietanzaDetailActivity.class).get();
        // On a kiosk the ingredients button ends up INVISIBLE, whereas the phone flow waits for it
        // to become VISIBLE.
        app.waitUntil("the dish's ingredients, in place on a kiosk", () -> dish.findViewById(R.id.bttModificaIngredienti).getVisibility() == View.INVISIBLE);
        // One bttMinus click takes the quantity from one to two.
        dish.findViewById(R.id.bttMinus).performClick();
        dish.findViewById(R.id.bttAddToOrder).performClick();
        menu.pause().resume();
        ActivityController<CartActivity> cart = CartActivityTest.apri(app, menu);
        if (coupon != null) {
            CartActivityTest.coupon(cart.get(), coupon);
            // The order's coupon being set is the sign that the server accepted the code.
            app.waitUntil("the coupon applied", () -> Utility.mem().ordine.coupon != null);
        }
        CartActivityTest.vaiAvanti(app, cart.get());
        checkout = CartActivityTest.segui(app, cart.get(), LastStepCartActivity.class);
        ListView tipi = checkout.findViewById(R.id.listTipoPagamento);
        // A kiosk lists exactly one payment type here.
        app.waitUntil("the payment types", () -> tipi.getAdapter() != null && tipi.getAdapter().getCount() == 1);
        // Some layouts show a direct pay view; otherwise the single type is picked and the
        // checkout button pressed.
        if (checkout.findViewById(R.id.viewPaga1) != null) {
            checkout.findViewById(R.id.viewPaga1).performClick();
        } else {
            tipi.performItemClick(tipi.getAdapter().getView(0, null, tipi), 0, 0);
            checkout.findViewById(R.id.bttFinisciTutto).performClick();
        }
        KioskPagamento pagamento = CartActivityTest.segui(app, checkout, KioskPagamento.class);
        // The payment screen gets the placed order's id as its ORDINE extra.
        assertEquals(ordine().optString("IDOrdine"), pagamento.getIntent().getStringExtra("ORDINE"));
        // The on-screen request must show the whole total before the machine is fed any cash.
        cassa("the cash machine's request for " + totale, () -> testo(pagamento).contains(totale));
        return pagamento;
    }

    private JSONObject ordine() {
        return app.server.store().orders().optJSONObject(0);
    }

    private static String testo(Activity a) {
        return ((TextView) a.findViewById(R.id.txtIstruzioni)).getText().toString();
    }

    /** Waits with the time going on: the payment screen asks the cash machine every half second. */
    private void cassa(String cosa, BooleanSupplier condizione) {
        app.waitUntil(cosa, () -> {
            // Each check first moves the main looper's clock on by 500 ms, so one half-second poll
            // can run between checks; without this the clock stands still and the scheduled polls
            // do not run.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return condizione.getAsBoolean();
        });
    }

    private void chiuse(Activity... schermate) {
        for (Activity a : schermate) {
            // The message names the screen that stayed open.
            assertTrue(a.getClass().getSimpleName() + " closed", a.isFinishing());
        }
    }

    @Test
    public void anOrderPaidAtTheCashMachineIsRegisteredAndPrinted() {
        stampanteFiscale("FISCALEPSON", epson.getAddress());
        app.server.store().setModule("PRINTERRETEKIOSK", true);
        KioskPagamento pagamento = ordinaEPaga("AXON");
        // At first the screen asks for more cash.
        assertTrue(testo(pagamento), testo(pagamento).contains("Introduci ancora"));

        // After 1000 cents, 3.00 € of the 13.00 € is still due; the 500 cents that follow overpay
        // and complete the payment.
        vne.inserisci(1000);
        cassa("what is left", () -> testo(pagamento).contains("3.00 €"));
        vne.inserisci(500);
        cassa("the payment registered", () -> ordine().has("StatoPagamento"));
        assertEquals("RESULT_TRANSACTION_PERFORMED", ordine().optString("StatoPagamento"));

        app.waitUntil("the fiscal receipt", () -> epson.ricevuti().size() == 1);
        String scontrino = epson.ricevuti().get(0);
        // The item line uses the decimal comma (6,5), while the payment amount below uses a dot
        // (13.0).
        assertTrue(scontrino, scontrino.contains("<printRecItem Ope=\"1\" Text=\"Margherita\" Qty=\"2\" UnitCost=\"6,5\""));
        assertTrue(scontrino, scontrino.contains("Amount=\"13.0\""));
        app.waitUntil("the ticket", () -> rete.lavori().size() == 1);
        String biglietto = rete.lavori().get(0);
        // The network printer's ticket names the order id, the lines and the total.
        assertTrue(biglietto, biglietto.contains("Ordine " + ordine().optString("IDOrdine")) && biglietto.contains("2 x Margherita"));
        assertTrue(biglietto, biglietto.contains("Totale 13.00 €"));
        chiuse(pagamento, checkout);
    }

    @Test
    public void aReceiptWithACouponAndAnAmpersandInADishsNameIsWellFormed() throws Exception {
        stampanteFiscale("FISCALEPSON", epson.getAddress());
        // Dish 101 gets a name with an ampersand, and the receipt below must still parse as XML.
        Store.put(app.server.store().find("pietanze", "IDResource", "101"), "Title", "Pane & Pomodoro");
        ordinaEPaga("AXON", "8.00 €", "Pane & Pomodoro", "BENVENUTO");
        // BENVENUTO leaves 8.00 €, paid exactly with 800 cents; the adjustment line carries the
        // 5,00 taken off.
        vne.inserisci(800);
        cassa("the fiscal receipt", () -> epson.ricevuti().size() == 1);
        Document scontrino = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(epson.ricevuti().get(0))));
        assertEquals("Pane & Pomodoro", ((Element) scontrino.getElementsByTagName("printRecItem").item(0)).getAttribute("Text"));
        assertEquals("5,00", ((Element) scontrino.getElementsByTagName("printRecSubtotalAdjustment").item(0)).getAttribute("Amount"));
    }

    @Test
    public void aPollThatFailsOnceStillFollowsThePaymentToItsEnd() {
        ordinaEPaga("AXON");
        // One poll of the machine fails, and the payment is still followed through to the end.
        vne.guasta(1);
        vne.inserisci(1300);
        cassa("the payment registered", () -> ordine().has("StatoPagamento"));
        assertEquals("RESULT_TRANSACTION_PERFORMED", ordine().optString("StatoPagamento"));
    }

    @Test
    public void aPaymentTheMachineClosesUnpaidIsPolledNoMore() throws Exception {
        KioskPagamento pagamento = ordinaEPaga("AXON");
        vne.scade();
        cassa("the machine's error", () -> testo(pagamento).contains("Si è verificato un errore"));
        // Polls are counted after the error; six more half-second steps, with short sleeps to let
        // background work run, must add none.
        int richieste = vne.richieste();
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(richieste, vne.richieste());
        // The cancel button stays available after the machine's error.
        assertEquals(View.VISIBLE, pagamento.findViewById(R.id.bttAnnullaPagamento).getVisibility());
    }

    @Test
    public void aPaymentTheServerCannotRegisterIsSaid() {
        ordinaEPaga("AXON");
        // The server stops after the payment screen opens, so only the registration fails and a
        // dialog asks the user to check the connection.
        app.server.stop();
        vne.inserisci(1300);
        cassa("the failure said", () -> latestDialog().contains("Controlla la connessione"));
    }

    @Test
    public void anOrderOfEightTwentyAsksTheCashMachineForAllItsCents() {
        // At 4.10 each, two Margheritas make 8.20 €; after 819 cents the screen still asks for
        // 0.01 €, so the full 820 is requested and nothing is registered as paid.
        Store.put(app.server.store().find("pietanze", "IDResource", "101"), "Price", "4.10");
        KioskPagamento pagamento = ordinaEPaga("AXON", "8.20 €", "Margherita", null);
        vne.inserisci(819);
        cassa("the last cent", () -> testo(pagamento).contains("0.01 €"));
        assertEquals("", ordine().optString("StatoPagamento"));
    }

    @Test
    public void aCancelledPaymentCancelsTheOrderAndClosesTheScreens() {
        KioskPagamento pagamento = ordinaEPaga("AXON");
        // Part of the total goes in before cancelling, yet the order still ends cancelled with
        // IDStato 5 and unpaid.
        vne.inserisci(200);
        View annulla = pagamento.findViewById(R.id.bttAnnullaPagamento);
        cassa("the cancel button", () -> annulla.getVisibility() == View.VISIBLE);
        annulla.performClick();
        assertTrue(latestDialog(), latestDialog().contains("Vuoi davvero annullare l'ordine?"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        app.waitUntil("the screens closed", () -> pagamento.isFinishing());
        assertEquals("5", ordine().optString("IDStato"));
        chiuse(checkout);
        assertEquals("", ordine().optString("StatoPagamento"));
    }

    @Test
    public void aCashmaticKioskPrintsOnTheHydraAndItsOwnPrinterWithTheTallons() {
        stampanteFiscale("FISCALHYDRA", hydra.getAddress());
        app.server.store().setModule("PRINTERKIOSK", true);
        app.server.store().setModule("PRINTERKIOSKTALLONS", true);
        KioskPagamento pagamento = ordinaEPaga("CASHMATIC");
        // On this CASHMATIC kiosk the Hydra and the kiosk's own printer with tallons are on; 1500
        // cents cover the 13.00 €.
        vne.inserisci(1500);
        cassa("the payment registered", () -> ordine().has("StatoPagamento"));

        app.waitUntil("the fiscal document", () -> hydra.stampati().size() == 1);
        // The Hydra's printed records are compared exactly, as one list string.
        assertEquals("[3/S/Margherita//2/6.5/1/, 5/4/0////, 0/]", hydra.stampati().get(0).toString());
        app.waitUntil("the ticket and the tallon", () -> KioskUsbPrinter.stampati().size() == 2);
        List<String> stampati = KioskUsbPrinter.stampati();
        // There are two prints: first the ticket with the total, then the tallon with the lines
        // but no total.
        assertTrue(stampati.get(0), stampati.get(0).contains("2 x Margherita") && stampati.get(0).contains("Totale 13.00 €"));
        assertTrue(stampati.get(1), stampati.get(1).contains("2 x Margherita") && !stampati.get(1).contains("Totale"));
        chiuse(pagamento, checkout);
    }
}
