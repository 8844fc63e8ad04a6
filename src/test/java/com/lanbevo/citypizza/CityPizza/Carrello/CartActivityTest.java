/*
 * Robolectric tests that drive the cart through its real screens against the test server held by
 * AppRule, checking the cart's texts, its dialogs and the orders the server stores. The public
 * static helpers form a chain that other test classes reuse: margherite adds dishes from an open
 * menu, apri opens the cart, orario picks a delivery slot, vaiAvanti presses checkout, and segui
 * or pagina follow the screen started next. Each helper uses app.waitUntil to wait for a visible
 * sign that asynchronous work has finished before it acts. After a child screen returns, the
 * caller's controller is paused and resumed so its resume code runs as on a real return.
 */
package com.lanbevo.citypizza.CityPizza.Carrello;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Coupon.CouponActivity;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Orario.OrarioActivity;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.Order.PietanzaDetailActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Utente.AccediActivity;
import com.lanbevo.citypizza.CityPizza.Utente.AccountTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Store;

/** The cart from the menu: lines and totals, pop-up, delivery time, coupons, checks, and the order. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    /**
     * Each test gets its own rule, and every helper and test below works through its server store,
     * its waitUntil and its stop.
     */
    @Rule
    public AppRule app = new AppRule();

    /** Mario's saved session, a venue and delivery, Margheritas in the cart: the cart, once its pop-up shows. */
    public static ActivityController<CartActivity> carrello(AppRule app, int margherite) {
        // The session is set before the menu opens; the first test skips this overload, so it
        // reaches checkout logged out.
        Aree.sessioneMario();
        return carrello(app, MenuSteps.openMenu(app), margherite);
    }

    /** From an open menu: Margheritas through the dish's screen, then the menu's cart bar. */
    public static ActivityController<CartActivity> carrello(AppRule app, ActivityController<OrderActivity> menu, int margherite) {
        margherite(app, menu, margherite);
        return apri(app, menu);
    }

    /** Margheritas into the cart through the dish's screen, back on the menu. */
    public static void margherite(AppRule app, ActivityController<OrderActivity> menu, int margherite) {
        MenuSteps.tapDish(menu.get().findViewById(R.id.listPietanze), "Margherita");
        PietanzaDetailActivity detail = MenuSteps.next(menu.get(), PietanzaDetailActivity.class).get();
        // Waits for the dish's data before touching its buttons, taking the ingredients button
        // turning visible as the sign.
        app.waitUntil("the dish's ingredients", () -> detail.findViewById(R.id.bttModificaIngredienti).getVisibility() == View.VISIBLE);
        // Clicks bttMinus margherite-1 times, and the tests show each click adds one to the
        // quantity: margherite 2 gives one click, and the server's order holds Margherita x2 at
        // 13.00 €. With 1 or less the loop does nothing and the dish screen's own quantity is
        // kept.
        for (int i = 1; i < margherite; i++) {
            detail.findViewById(R.id.bttMinus).performClick();
        }
        detail.findViewById(R.id.bttAddToOrder).performClick();
        // Pausing and resuming runs the menu's resume code, as when coming back from the dish
        // screen, before its cart bar is used.
        menu.pause().resume();
    }

    /** The menu's cart bar: the cart, once its pop-up shows. */
    public static ActivityController<CartActivity> apri(AppRule app, ActivityController<OrderActivity> menu) {
        menu.get().findViewById(R.id.viewCart).performClick();
        ActivityController<CartActivity> cart = MenuSteps.next(menu.get(), CartActivity.class);
        // The pop-up's text is the sign that the cart is up; the cart is returned only then, with
        // that dialog still showing.
        app.waitUntil("the cart's pop-up", () -> latestDialog().contains("Prova la pizza del mese"));
        return cart;
    }

    /** The cart's time button: the slot at that row picked and confirmed, back on the cart. */
    public static void orario(AppRule app, ActivityController<CartActivity> cart, int riga) {
        cart.get().findViewById(R.id.bttCambiaOra).performClick();
        OrarioActivity orario = MenuSteps.next(cart.get(), OrarioActivity.class).get();
        GridView slots = orario.findViewById(R.id.listFilter);
        // The count must exceed riga for getView(riga) to exist; for example, riga 3 needs at
        // least four slots.
        app.waitUntil("the delivery slots", () -> slots.getAdapter() != null && slots.getAdapter().getCount() > riga);
        // getView builds a fresh row for that position, and clicking its time text works through
        // the listener the adapter sets on that row, since no list row is laid out here.
        slots.getAdapter().getView(riga, null, slots).findViewById(R.id.chTxtOrario).performClick();
        orario.findViewById(R.id.bttCompletato).performClick();
        // Resumed so the cart shows the chosen slot; in the first test, row 3 gives "Consegna
        // 20:00 (+1.00 €)".
        cart.pause().resume();
    }

    /** The checkout button, once the production check has answered. */
    public static void vaiAvanti(AppRule app, Activity cart) {
        Button btt = cart.findViewById(R.id.bttFinisciTutto);
        // Being enabled is not enough on its own: the wait also needs VISIBLE, because the cart
        // leaves the button INVISIBLE once it has no lines.
        app.waitUntil("the checkout button", () -> btt.isEnabled() && btt.getVisibility() == View.VISIBLE);
        btt.performClick();
    }

    /** The screen the app starts next from this one, once it has (after the server's answer). */
    public static <T extends Activity> T segui(AppRule app, Activity from, Class<T> screen) {
        // peek leaves the started intent in place for MenuSteps.next; it turns non-null only after
        // the screen has asked for the next one, which can follow a server reply.
        app.waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return MenuSteps.next(from, screen).get();
    }

    /** The next screen, a menu page, once its dishes are in. */
    public static OrderActivity pagina(AppRule app, Activity from) {
        OrderActivity page = segui(app, from, OrderActivity.class);
        GridView grid = page.findViewById(R.id.listPietanze);
        // A page whose adapter is set but still empty does not count as ready.
        app.waitUntil("the page's dishes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return page;
    }

    /** The texts of all a list's rows, as its adapter makes them. */
    public static String righe(ListView list) {
        // Row texts are joined with no separator, so callers only use contains on the result; an
        // empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(Aree.riga(list, i)));
        }
        return sb.toString();
    }

    /**
     * The cast also covers buttons, which extend TextView, as with bttSelCitta.
     */
    public static String testo(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types a code in the cart's coupon dialog and applies it. */
    public static void coupon(CartActivity cart, String code) {
        // The click opens the coupon dialog, and rispondi then gives it the code with the positive
        // action. Nothing waits here, so callers wait for the answer themselves.
        cart.findViewById(R.id.bttAddCoupon).performClick();
        AccountTest.rispondi(DialogAction.POSITIVE, code);
    }

    @Test
    public void anOrderFromTheAppsStartReachesTheServer() {
        // No session is set and the menu is opened directly, so the checkout below first asks for
        // the log-in. Two Margheritas come to 13.00 €.
        ActivityController<CartActivity> cart = carrello(app, MenuSteps.openMenu(app), 2);
        assertEquals("13.00 €", testo(cart.get(), R.id.txtPriceTotal));
        orario(app, cart, 3);
        // Row 3 of the slots is 20:00, a slot that costs 1.00 € more; the server later stores it
        // as IDTempoConsegna 4.
        assertEquals("Consegna 20:00 (+1.00 €)", testo(cart.get(), R.id.txtConsegna));

        // not logged in: the checkout asks for the log-in first
        vaiAvanti(app, cart.get());
        AccediActivity accedi = MenuSteps.next(cart.get(), AccediActivity.class).get();
        AccountTest.login(accedi, "mario@citypizza.test", "mario123");
        app.waitUntil("the welcome", () -> latestDialog().contains("Benvenuto!"));
        AccountTest.rispondi(DialogAction.POSITIVE);
        // The cart is resumed after the log-in and the welcome so its resume code sees the session
        // before the checkout is tried again.
        cart.pause().resume();
        vaiAvanti(app, cart.get());

        // the cross-selling pages: a drink from the first, then on through both to the cart
        OrderActivity bevande = pagina(app, cart.get());
        // On these pages a tap alone puts the drink in the order, with no dish screen; it comes
        // back as Coca-Cola 33cl x1.
        MenuSteps.tapDish(bevande.findViewById(R.id.listPietanze), "Coca-Cola 33cl");
        bevande.findViewById(R.id.viewCart).performClick();
        // The first page's cart bar leads to the second page, and that page's cart bar brings back
        // a new cart screen.
        OrderActivity dolci = pagina(app, bevande);
        dolci.findViewById(R.id.viewCart).performClick();
        CartActivity cart2 = MenuSteps.next(dolci, CartActivity.class).get();
        vaiAvanti(app, cart2);
        LastStepCartActivity last = segui(app, cart2, LastStepCartActivity.class);

        ListView pagamenti = last.findViewById(R.id.listTipoPagamento);
        // Three payment types must be listed; row 0 is the one stored as IDTipoPagamento 1.
        app.waitUntil("the payment types", () -> pagamenti.getAdapter() != null && pagamenti.getAdapter().getCount() == 3);
        // Address and city come already filled from the logged-in person's data.
        assertEquals("Via Roma 1, Cesenatico", testo(last, R.id.edtAddress));
        assertEquals("Cesenatico", testo(last, R.id.bttSelCitta));
        pagamenti.performItemClick(pagamenti.getAdapter().getView(0, null, pagamenti), 0, 0);
        ((EditText) last.findViewById(R.id.edtNote)).setText("Citofono Rossi");
        last.findViewById(R.id.bttFinisciTutto).performClick();

        // The checkout screen finishing is the sign that the order went through.
        app.waitUntil("the order placed", last::isFinishing);
        JSONObject o = app.server.store().orders().optJSONObject(0);
        JSONArray righe = o.optJSONArray("Righe");
        assertEquals(2, righe.length());
        assertEquals("Margherita x2", righe.optJSONObject(0).optString("Title") + " x" + righe.optJSONObject(0).optInt("Qta"));
        assertEquals("Coca-Cola 33cl x1", righe.optJSONObject(1).optString("Title") + " x" + righe.optJSONObject(1).optInt("Qta"));
        assertEquals("16.5", o.optString("TotaleOrdine"));
        assertEquals("4", o.optString("IDTempoConsegna"));
        assertEquals("1", o.optString("IDTipoPagamento"));
        assertEquals("Via Roma 1, Cesenatico", o.optString("Indirizzo"));
        // Compared with startsWith because the stored note may carry more text after the typed
        // one.
        assertTrue(o.optString("noteOrdine").startsWith("Citofono Rossi"));

        // After the order the app goes back to MainActivity, a dialog names the server's order id,
        // and the local order's dishes are cleared.
        assertEquals(MainActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertTrue(latestDialog().contains("Abbiamo ricevuto il tuo ordine n. " + o.optString("IDOrdine")));
        assertTrue(Utility.mem().ordine.pietanze.isEmpty());
    }

    @Test
    public void aCouponIsAppliedOrRefused() {
        CartActivity cart = carrello(app, 2).get();
        // SCADUTO is refused outright.
        coupon(cart, "SCADUTO");
        app.waitUntil("the refusal", () -> latestDialog().contains("Codice non valido"));
        coupon(cart, "PIZZA20");
        // PIZZA20 is a known code but needs an order of at least 30.0, more than the 13.00 € cart,
        // so no coupon is kept.
        app.waitUntil("the coupon's minimum", () -> latestDialog().contains("l'ordine deve essere di almeno 30.0"));
        assertNull(Utility.mem().ordine.coupon);

        coupon(cart, "BENVENUTO");
        // BENVENUTO takes the total from 13.00 € to 8.00 €, 5.00 € off, and the coupon appears as
        // a cart line.
        app.waitUntil("the coupon applied", () -> "8.00 €".equals(testo(cart, R.id.txtPriceTotal)));
        assertTrue(righe(cart.findViewById(R.id.listCartItems)).contains("BENVENUTO"));
    }

    @Test
    public void theWalletCopiesACouponToPasteInTheCart() {
        // Ties SERA10 to person 2; the wallet then lists exactly one coupon, this one.
        Store.put(app.server.store().find("coupons", "Codice", "SERA10"), "_IDPerson", "2");
        ActivityController<CartActivity> cart = carrello(app, 2);
        cart.get().findViewById(R.id.floatingActionButtonInfo).performClick();
        CouponActivity wallet = MenuSteps.next(cart.get(), CouponActivity.class).get();
        ListView list = wallet.findViewById(R.id.listFilter);
        app.waitUntil("the wallet's coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(righe(list).contains("10% di sconto per la fascia serale"));
        // Tapping the coupon closes the wallet, and a toast names the code.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(wallet.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SERA10"));

        cart.pause().resume();
        // On resume the cart opens its add-coupon dialog, and the clipboard's first item is pasted
        // into it.
        assertTrue(latestDialog().contains("Aggiungi coupon"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        AccountTest.rispondi(DialogAction.POSITIVE, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // SERA10 takes 10% off, so 13.00 € becomes 11.70 €.
        app.waitUntil("the coupon applied", () -> "11.70 €".equals(testo(cart.get(), R.id.txtPriceTotal)));
    }

    @Test
    public void belowTheMinimumOrderTheCheckoutStopsAndARemovedLineEmptiesTheCart() {
        app.server.store().setModule("CASHBACK", false);
        ActivityController<CartActivity> cart = carrello(app, 1);
        // With one Margherita at 6.50 €, the 10.00 € minimum of slot row 0 is not met.
        orario(app, cart, 0);
        String minimo = "Ordine minimo per la consegna: 10.00 €";
        assertEquals(minimo, testo(cart.get(), R.id.txtInfoOrario));
        // The button is pressed even though the minimum is not met: the cart answers with the
        // minimum in a dialog and starts no screen.
        vaiAvanti(app, cart.get());
        assertTrue(latestDialog().contains(minimo));
        assertNull(shadowOf(cart.get()).getNextStartedActivity());

        ListView lines = cart.get().findViewById(R.id.listCartItems);
        // Tapping the only line asks to remove it; confirming empties the list and makes the
        // checkout button INVISIBLE.
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, lines.getAdapter().getCount());
        assertEquals(View.INVISIBLE, cart.get().findViewById(R.id.bttFinisciTutto).getVisibility());
    }

    @Test
    public void aTimeWhosePizzasAreAllTakenSendsBackToTheTimePicker() throws Exception {
        // An order already in the store for slot 1 today, holding 40 pizzas of service 1, fills
        // that slot's pizza production; row 0 is picked below. The date pattern matches the stored
        // Giorno format.
        JSONObject piena = new JSONObject().put("IDTempoConsegna", "1").put("IDStato", "1")
                .put("Giorno", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .put("Righe", new JSONArray().put(new JSONObject().put("IDService", "1").put("Qta", 40)));
        app.server.store().orders().put(piena);
        ActivityController<CartActivity> cart = carrello(app, 2);
        orario(app, cart, 0);
        Button btt = cart.get().findViewById(R.id.bttFinisciTutto);
        // The coupon's answer may come last and reset the button's text, but not its tag or the dialog
        app.waitUntil("the production check", () -> Integer.valueOf(-10).equals(btt.getTag())
                && latestDialog().contains("Pizze: produzione al completo"));
        // With tag -10, the checkout button sends the user back to the time picker instead of
        // going on to checkout.
        btt.performClick();
        assertEquals(OrarioActivity.class.getName(), shadowOf(cart.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProductionCheckThatCannotReachTheServerLeavesTheCheckoutUsable() {
        ActivityController<CartActivity> cart = carrello(app, 2);
        orario(app, cart, 0);
        Button btt = cart.get().findViewById(R.id.bttFinisciTutto);
        app.waitUntil("the production check", btt::isEnabled);
        // Stopping the server and then resuming makes the cart run its check again, this time
        // getting no answer.
        app.server.stop();
        cart.pause().resume();
        app.waitUntil("the failed check to free the button", btt::isEnabled);
        // A failed check frees the button, restoring its normal text and tag 0.
        assertEquals("Vai al pagamento", btt.getText().toString());
        assertEquals(0, btt.getTag());
    }
}
