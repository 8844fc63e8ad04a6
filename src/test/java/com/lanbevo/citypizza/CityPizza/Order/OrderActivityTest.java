/*
 * Checks the menu screen against the test server's data: the section tabs and the 12 dishes, a
 * jump to a section, taps on a sold-out and on an available dish, the section grid of the
 * VISTASEZIONI module, the info dialog, a delivery time chosen on the Orario screen, and
 * reordering. Each test starts from MenuSteps.openMenu, which picks a venue and delivery and waits
 * for the dishes. The reorder tests build a past Ordine, place it in Utility.mem().oToRedorder and
 * wait for the menu to clear that field. They then check which dishes went back into
 * Utility.mem().ordine and which ones the toast names as unavailable.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.Orario.OrarioActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The menu (OrderActivity) against the stand-in: sections, dishes, info, delivery time, reorder. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theMenuShowsItsSectionsAsTabsAndItsDishes() {
        OrderActivity menu = MenuSteps.openMenu(app).get();
        LinearLayout tabs = menu.findViewById(R.id.llSectionScroll);
        // Each tab's label is padded with two spaces on each side, and texts joins the labels with
        // newlines, so the string lists the five sections in order.
        assertEquals("  Pizze  \n  Crea la tua  \n  Gastronomia a peso  \n  Bevande  \n  Dolci  \n", texts(tabs));
        GridView grid = menu.findViewById(R.id.listPietanze);
        assertEquals(12, grid.getAdapter().getCount());
        // The cart bar stays INVISIBLE while the cart is empty.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.viewCart).getVisibility());

        // Tapping the fifth tab, Dolci, moves the grid's selection to that section's first dish,
        // Tiramisù.
        tabs.getChildAt(4).performClick();
        assertEquals("Tiramisù", menu.pietanze.get(grid.getSelectedItemPosition()).value);

        MenuSteps.tapDish(grid, "Pizza del mese");
        // Pizza del mese is sold out, so its tap starts no screen, while the available Diavola
        // opens its detail.
        assertNull("a sold-out dish opens nothing", shadowOf(menu).getNextStartedActivity());
        MenuSteps.tapDish(grid, "Diavola");
        assertEquals("Diavola", MenuSteps.next(menu, PietanzaDetailActivity.class).get().p.value);
    }

    @Test
    public void withVistaSezioniTheSectionsComeFirstAsAGrid() {
        // The module is switched on in the server's store before the app starts, so the menu opens
        // on a grid of its 5 sections instead of its dishes.
        app.server.store().setModule("VISTASEZIONI", true);
        OrderActivity menu = MenuSteps.openMenu(app).get();
        GridView grid = menu.findViewById(R.id.listPietanze);
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(texts(grid.getAdapter().getView(4, null, grid)).contains("Dolci"));

        // Position 4 is Dolci; the tap swaps the grid's adapter for a PietanzeListAdapter with
        // that section's 2 dishes, which load asynchronously, hence the wait on both the type and
        // the count.
        grid.performItemClick(null, 4, 4);
        app.waitUntil("the section's dishes", () -> grid.getAdapter() instanceof PietanzeListAdapter && grid.getAdapter().getCount() == 2);
        // Back from a section returns the grid to its 5 sections instead of leaving the menu.
        menu.onBackPressed();
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void theInfoButtonShowsTheVenuesInfo() {
        OrderActivity menu = MenuSteps.openMenu(app).get();
        menu.findViewById(R.id.floatingActionButtonInfo).performClick();
        // The dialog shows the server's DESCRINFOMSG label in Italian.
        assertTrue(latestDialog().contains(app.server.store().label("DESCRINFOMSG", "ITA")));
    }

    @Test
    public void theDeliveryTimeChosenOnOrarioShowsOnTheMenu() {
        ActivityController<OrderActivity> menu = MenuSteps.openMenu(app);
        menu.get().findViewById(R.id.bttCambiaOra).performClick();
        OrarioActivity orario = MenuSteps.next(menu.get(), OrarioActivity.class).get();
        GridView slots = orario.findViewById(R.id.listFilter);
        // OrarioActivity lists 7 delivery slots once they arrive from the server.
        app.waitUntil("the delivery slots", () -> slots.getAdapter() != null && slots.getAdapter().getCount() == 7);
        // Row 3 is 20:00 with a 1.00 € surcharge; its checkbox picks it, and Completato confirms
        // and finishes the screen.
        View row = slots.getAdapter().getView(3, null, slots);
        assertTrue(texts(row).contains("20:00 (+1.00 €)"));
        row.findViewById(R.id.chTxtOrario).performClick();
        orario.findViewById(R.id.bttCompletato).performClick();
        assertTrue(orario.isFinishing());

        // Pausing and resuming the menu makes it read the chosen slot again, as it would on
        // returning from Orario.
        menu.pause().resume();
        assertEquals("Consegna 20:00 (+1.00 €)", ((TextView) menu.get().findViewById(R.id.txtConsegna)).getText().toString());
        // The slot at list position 3 is stored in the order with id 4, so position and id differ.
        assertEquals("4", Utility.mem().ordine.orario.id);
    }

    @Test
    public void aPastOrderGoesBackInTheCartNamingWhatIsNoLongerAvailable() throws Exception {
        // Three lines: Margherita, the sold-out Pizza del mese, and Diavola with the extra Olive.
        // Only Margherita goes back in the cart; Diavola stays out, and the toast names both the
        // sold-out dish and the unavailable extra.
        OrderActivity menu = riordina(riga("101", "Margherita", "") + "," + riga("105", "Pizza del mese", "") + ","
                + riga("102", "Diavola", "{'IDIngrediente':'12','NomeIngrediente':'Olive','Prezzo':'0.50','Piumeno':'1'}"));
        assertEquals(1, Utility.mem().ordine.pietanze.size());
        assertEquals("Margherita", Utility.mem().ordine.pietanze.get(0).value);
        assertEquals("1", ((TextView) menu.findViewById(R.id.txtQuantCart)).getText().toString());
        assertEquals("Carrello pronto, ma non sono disponibili: Pizza del mese Olive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAvailableDishOrExtraWhoseCodeEndsAnUnavailableOnesStillGoesBackInTheCart() throws Exception {
        // The unavailable ids 1101 and 111 end with the available ids 101 and 11. Ids are matched
        // whole, so Margherita and Diavola with Funghi go back, while the toast names the other
        // dish and extra by id.
        OrderActivity menu = riordina(riga("101", "Margherita", "") + "," + riga("1101", "Pizza ritirata", "") + ","
                + riga("102", "Diavola", "{'IDIngrediente':'11','NomeIngrediente':'Funghi','Prezzo':'1.00','Piumeno':'1'}") + ","
                + riga("103", "Calzone", "{'IDIngrediente':'111','NomeIngrediente':'Tartufo','Prezzo':'3.00','Piumeno':'1'}"));
        assertEquals(2, Utility.mem().ordine.pietanze.size());
        assertEquals("Margherita", Utility.mem().ordine.pietanze.get(0).value);
        assertEquals("Diavola", Utility.mem().ordine.pietanze.get(1).value);
        assertEquals("2", ((TextView) menu.findViewById(R.id.txtQuantCart)).getText().toString());
        assertEquals("Carrello pronto, ma non sono disponibili: 1101 111", ShadowToast.getTextOfLatestToast());
    }

    /** Reorders a past order with these lines, as its list does, and opens the menu once the cart is filled again. */
    private OrderActivity riordina(String righe) throws Exception {
        Ordine passato = new Ordine();
        // The order JSON has the shape of the server's order list; only the Resources lines vary
        // between the tests.
        passato.loadData(new JSONArray("[{'IDOrdine':'900','DataOraOrdineIT':'01/12/2026','PrezzoTotale':'24.00','Pagato':'1',"
                + "'IDStato':'4','Stato':'Consegnato','PagatoStatus':'','Coins':'0','IDTipoPagamento':'1','TipoPagamento':'Contanti',"
                + "'PrezzoExtra':'0','Contanti':'1','Delivery':'1','Link':'','IDTempoConsegna':'3','TempoConsegna':'19:30',"
                + "'NameLocation':'City Pizza','IDLocation':'149','Nominativo':'Mario','Indirizzo':'Via Roma 1','Note':'','Phone':'',"
                + "'DELIVEROO_SHORTID':'','OraConsegnaIT':'19:30','Resources':[" + righe + "]}]"), 0);
        // oToRedorder is set before openMenu, since the menu reads it as it opens.
        Utility.mem().oToRedorder = passato;

        OrderActivity menu = MenuSteps.openMenu(app).get();
        // The menu clears oToRedorder once the cart is filled again, and that is what this waits
        // on.
        app.waitUntil("the cart filled again", () -> Utility.mem().oToRedorder == null);
        return menu;
    }

    /** A line of a past order as the server lists it. */
    private static String riga(String id, String title, String addon) {
        // Each line is a single unit at 7.00 with no image and no weighing; the addon JSON, if
        // any, goes into Addons as given.
        return "{'IDResource':'" + id + "','Quantita':'1','PrezzoUnit':'7.00','Title':'" + title + "','ImageUrl':'','UnitMisQta':'N',"
                + "'UnitMisPrezzo':'N','UnitMisMoltiplica':'1','RichiedePesata':'0','Ingredienti':'','Summary':'','Addons':[" + addon + "]}";
    }
}
