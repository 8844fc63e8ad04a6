/*
 * Kiosk card-payment tests: each one starts local PAX and Ingenico terminal servers, points the
 * app's settings at them, places a two-Margherita order through the kiosk menu and follows it to
 * KioskPagamento. pagamento turns on the payment module and, for PAX, waits until MainActivity's
 * connection layer reports the terminal operative. pagato, nonPagato and riprovato check what the
 * screen shows and what the server stores. After each test, KioskMode's static fields, the
 * connection layer and both terminals are reset.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivityTest;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivityTest;
import com.lanbevo.citypizza.CityPizza.KioskMode;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.R;
import com.velbelio.mpos.connectionlayer.PaymentResult;
import com.velbelio.mpos.connectionlayer.PosStatusCode;
import com.velbelio.mpos.connectionlayer.PosTestActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.IngenicoTerminal;
import standin.PaxTerminal;

/** A kiosk order's card payment on KioskPagamento: the PAX terminal (MainActivity's connection layer) and the Ingenico one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KioskMode.class)
public class KioskPagamentoCartaTest {
    @Rule
    public AppRule app = new AppRule();
    /**
     * Set by pagamento and read by the checks and by buildSettings; ma stays null if a test fails
     * before pagamento runs.
     */
    private PaxTerminal pax;
    private IngenicoTerminal ingenico;
    private MainActivity ma;
    private LastStepCartActivity last;

    @Before
    public void terminals() throws Exception {
        // Port 0 lets each terminal take a free port, which the tests read back with getPort for
        // the settings.
        pax = PaxTerminal.start(0);
        // The device id 12345678 must match IDDEV in ingenicoConfig.
        ingenico = IngenicoTerminal.start(0, "12345678");
    }

    @After
    public void buildSettings() throws Exception {
        // These static fields outlive the test, so they are cleared before the next one runs.
        KioskMode.mode = null;
        KioskMode.type = null;
        // The connection layer is shut down only if a test got far enough to create it.
        if (ma != null && ma.connectionLayer != null) {
            ma.connectionLayer.shutdown();
        }
        pax.stop();
        ingenico.stop();
    }

    /**
     * Arguments are key, value pairs, and an odd count throws on the last key. commit writes at
     * once, so the screen opened next reads the values.
     */
    private static void impostazioni(String file, String... chiaviValori) {
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < chiaviValori.length; i += 2) {
            e.putString(chiaviValori[i], chiaviValori[i + 1]);
        }
        e.commit();
    }

    /**
     * An Axon kiosk with that payment module: an order of two Margheritas (13.00 €) sent, and the
     * kiosk's home (the stories, which a kiosk build shows at the start and which connects a PAX
     * terminal) shown before the payment screen opens; the payment screen.
     */
    private KioskPagamento pagamento(String modulo) {
        app.server.store().setModule(modulo, true);
        // Cross-selling is turned off so the checkout goes straight to the payment.
        app.server.store().setModule("CROSSSELLING", false);
        KioskMode.type = "AXON";
        ma = MenuSteps.pickVenue(app);
        last = LastStepCartActivityTest.ordineKiosk(app, MenuSteps.menu(app, ma));
        // Showing the stories starts the PAX connection; only the PAX module waits here for it to
        // become operative.
        ma.cambiaFragment(R.id.navigation_stories);
        if (modulo.equals("KIOSKPAGAMENTOPAX20")) {
            app.waitUntil("the terminal", () -> ma.connectionLayer != null
                    && ma.connectionLayer.getPosStatus().getPosStatusCode() == PosStatusCode.POS_STATUS_OPERATIVE);
        }
        return CartActivityTest.segui(app, last, KioskPagamento.class);
    }

    /** The PAX terminal at the paxConfig address. */
    private KioskPagamento pax() {
        // The port is stored as text, like every value in these settings.
        impostazioni("paxConfig", "IP", "127.0.0.1", "PORTA", "" + pax.getPort());
        PosTestActivity.startService();
        return pagamento("KIOSKPAGAMENTOPAX20");
    }

    /** The Ingenico terminal at the ingenicoConfig address, as the set-up prompt keeps it. */
    private KioskPagamento ingenico() {
        impostazioni("ingenicoConfig", "IP", "127.0.0.1", "PORTA", "" + ingenico.getPort(), "IDDEV", "12345678", "IDCASSA", "00000001");
        return pagamento("KIOSKPAGAMENTOINGENICO17");
    }

    private JSONObject ordine() {
        return app.server.store().orders().optJSONObject(0);
    }

    /** The order registered paid on the server, the payment screen closed. */
    private void pagato(KioskPagamento kp) {
        app.waitUntil("the payment registered", kp::isFinishing);
        // optString returns an empty string while the field is absent, which nonPagato checks as
        // unpaid.
        assertEquals("RESULT_TRANSACTION_PERFORMED", ordine().optString("StatoPagamento"));
    }

    /** The payment failed: the screen shows why, with its retry and cancel buttons. */
    private void nonPagato(KioskPagamento kp, String perche) {
        View riprova = kp.findViewById(R.id.bttRiprovaPagamento);
        app.waitUntil("the failure", () -> riprova.getVisibility() == View.VISIBLE);
        String testo = ((TextView) kp.findViewById(R.id.txtIstruzioni)).getText().toString();
        // The screen's text doubles as the assertion message, so a failure shows what the screen
        // said.
        assertTrue(testo, testo.startsWith("Non pagato") && testo.contains(perche));
        assertEquals(View.VISIBLE, kp.findViewById(R.id.bttAnnullaPagamento).getVisibility());
        assertEquals("", ordine().optString("StatoPagamento"));
    }

    /** A failed payment shown, then, its cause mended, retried and registered. */
    private void riprovato(KioskPagamento kp, String perche, Runnable rimedio) {
        nonPagato(kp, perche);
        // The cause is mended before the retry button is pressed, and the same screen then carries
        // on to the paid state.
        rimedio.run();
        kp.findViewById(R.id.bttRiprovaPagamento).performClick();
        pagato(kp);
    }

    @Test
    public void aPaxPaymentIsPerformedAndTheOrderRegisteredPaid() {
        KioskPagamento kp = pax();
        pagato(kp);
        // The terminal's amount is in cents: 1300 for 13.00 €.
        assertEquals(1300, ((PaymentResult) ma.connectionLayer.getLastTransactionResult()).getAmount());
        assertTrue(ma.ordiniPagati.contains(ordine().optString("IDOrdine")));
    }

    @Test
    public void aDeniedPaxPaymentIsShownAndCanBeRetried() {
        // Funds of 1000 cents cannot cover 1300, so the first try is denied; 100000 lets the retry
        // through.
        pax.setCardFunds(1000);
        riprovato(pax(), "TRANSAZIONE NEGATA", () -> pax.setCardFunds(100000));
    }

    @Test
    public void aCancelledPaxPaymentClosesTheOrderAndTheScreens() {
        pax.setCardFunds(1000);
        KioskPagamento kp = pax();
        nonPagato(kp, "TRANSAZIONE NEGATA");
        kp.findViewById(R.id.bttAnnullaPagamento).performClick();
        // Cancelling asks first; a positive answer closes both screens, stores the order with
        // IDStato 5 and sends the terminal one cancel request.
        app.waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        app.waitUntil("the screens closed", () -> kp.isFinishing() && last.isFinishing());
        assertEquals("5", ordine().optString("IDStato"));
        assertTrue(ma.ordiniPagati.contains(ordine().optString("IDOrdine")));
        app.waitUntil("the terminal's cancel", () -> pax.getCancelRequests() == 1);
    }

    @Test
    public void anIngenicoPaymentApprovedIsRegisteredWithItsReceipt() {
        pagato(ingenico());
        // The receipt's amount line uses the decimal comma: 13,00.
        assertTrue(ordine().optString("LogPagamento"), ordine().optString("LogPagamento").contains("IMPORTO EUR        13,00"));
    }

    @Test
    public void aRefusedIngenicoPaymentIsShownAndCanBeRetried() {
        // A plafond of 0 refuses the 13.00 € payment.
        ingenico.setPlafond(0);
        riprovato(ingenico(), "Transazione non eseguita", () -> ingenico.setPlafond(100000));
    }

    @Test
    public void anUnreachableIngenicoTerminalIsShown() throws Exception {
        // The terminal is stopped before the order, so the payment fails when writing to the
        // socket.
        ingenico.stop();
        nonPagato(ingenico(), "Errore di scrittura socket a terminale");
    }

    @Test
    public void anIngenicoTerminalSetUpWithoutAPortIsShownUnreachable() {
        // Written directly rather than through ingenico(), with an empty port, which gives a
        // connection error rather than a socket one.
        impostazioni("ingenicoConfig", "IP", "127.0.0.1", "PORTA", "", "IDDEV", "12345678", "IDCASSA", "00000001");
        nonPagato(pagamento("KIOSKPAGAMENTOINGENICO17"), "Errore connessione a terminale");
    }
}
