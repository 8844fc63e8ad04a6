/*
 * Opens a dish from the menu grid and checks its detail screen: a quantity change into the cart, a
 * mandatory choice that blocks adding until it is made on the ingredients screen, and a dish's
 * limit on additions. open keeps the menu's controller in a field, so a test can pause and resume
 * the menu and see the cart bar refresh. The ingredients screen edits the dish object p, whose
 * variazioni and ingDaTogliere lists the detail screen shows once it resumes. The cart itself
 * lives in Utility.mem().ordine.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Store;

/** A dish from the menu: quantity, mandatory choices, changed ingredients, into the cart. */
@RunWith(RobolectricTestRunner.class)
public class PietanzaDetailActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by open, and read only after it.
     */
    private ActivityController<OrderActivity> menu;

    private PietanzaDetailActivity open(String dish) {
        menu = MenuSteps.openMenu(app);
        MenuSteps.tapDish(menu.get().findViewById(R.id.listPietanze), dish);
        PietanzaDetailActivity detail = MenuSteps.next(menu.get(), PietanzaDetailActivity.class).get();
        // The ingredients button becomes VISIBLE once the dish's ingredients have loaded, which
        // marks the screen as ready.
        app.waitUntil("the dish's ingredients", () -> detail.findViewById(R.id.bttModificaIngredienti).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aDishGoesInTheCartWithItsQuantityAndTheCartBarShowsIt() {
        PietanzaDetailActivity detail = open("Margherita");
        // One minus tap leaves 2 pieces, and the 13.00 € total is 2 × 6.50.
        detail.findViewById(R.id.bttMinus).performClick();
        assertEquals("2", text(detail, R.id.txtQuant));
        assertEquals("13.00 €", text(detail, R.id.txtPrice));
        detail.findViewById(R.id.bttAddToOrder).performClick();
        // Adding finishes the detail screen; the menu's cart bar changes only after the menu
        // resumes.
        assertTrue(detail.isFinishing());

        menu.pause().resume();
        assertEquals(View.VISIBLE, menu.get().findViewById(R.id.viewCart).getVisibility());
        assertEquals("2", text(menu.get(), R.id.txtQuantCart));
        assertEquals("13.00 €", text(menu.get(), R.id.txtPrice2));
    }

    @Test
    public void aMandatoryChoiceIsAskedForThenMadeOnTheIngredientsScreen() {
        PietanzaDetailActivity detail = open("Pizza a scelta");
        // Adding without the mandatory Impasto choice brings a dialog, and the cart stays empty.
        detail.findViewById(R.id.bttAddToOrder).performClick();
        assertTrue(latestDialog().contains("Scegli almeno 1 tra: Impasto"));
        assertEquals(0, Utility.mem().ordine.pietanze.size());

        detail.findViewById(R.id.bttModificaIngredienti).performClick();
        ModificaIngredientiActivity ingredienti = MenuSteps.next(detail, ModificaIngredientiActivity.class).get();
        ListView list = ingredienti.findViewById(R.id.listFilter);
        // This dish lists 6 rows; row 2 is the Impasto group, which needs one choice and takes at
        // most one.
        app.waitUntil("the ingredients", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("Impasto\n1 scelte obbligatorie\n1 scelte al massimo"));
        // Rows are tapped through their own views; with at most one Impasto choice allowed, one
        // variation is left, and tomato is counted as removed, not added.
        tap(list, 3);
        tap(list, 4);
        tap(list, 0);
        assertEquals("9.00 €", text(ingredienti, R.id.txtPrice));
        Pietanza p = ingredienti.p;
        assertEquals("Impasto senza glutine", p.variazioni.get(0).nome);
        assertEquals(1, p.variazioni.size());
        assertEquals("Pomodoro", p.ingDaTogliere.get(0).nome);
        ingredienti.findViewById(R.id.bttCompletato).performClick();

        // onResume is called directly, so the detail screen rebuilds its text from p, with
        // removals under "-" listed before additions under "+".
        detail.onResume();
        assertEquals("- Pomodoro\n+ Impasto senza glutine\n", text(detail, R.id.txtVariazioni));
        detail.findViewById(R.id.bttAddToOrder).performClick();
        assertEquals(1, Utility.mem().ordine.pietanze.size());
        // The cart line's total equals the 9.00 € shown on the ingredients screen, variations
        // included.
        assertEquals(9.0, Utility.mem().ordine.pietanze.get(0).getTotalPrice(), 0.001);
    }

    @Test
    public void theIngredientsScreenRefusesAdditionsOverTheDishsLimit() {
        // Margherita (IDResource 101) gets NumVarAmmesse 1 in the server's store before the app
        // loads the menu, so the dish arrives with that limit.
        Store.put(app.server.store().find("pietanze", "IDResource", "101"), "NumVarAmmesse", "1");
        PietanzaDetailActivity detail = open("Margherita");
        detail.findViewById(R.id.bttModificaIngredienti).performClick();
        ModificaIngredientiActivity ingredienti = MenuSteps.next(detail, ModificaIngredientiActivity.class).get();
        ListView list = ingredienti.findViewById(R.id.listFilter);
        // Margherita lists 5 ingredient rows.
        app.waitUntil("the ingredients", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        tap(list, 3);
        tap(list, 4);
        // The second addition is refused with a dialog; one variation stays, and the 7.50 € price
        // counts only that one.
        assertTrue(latestDialog().contains("Puoi aggiungere al massimo 1 ingredienti"));
        assertEquals(1, ingredienti.p.variazioni.size());
        assertEquals("7.50 €", text(ingredienti, R.id.txtPrice));
    }

    /** Taps an ingredient's row, as a user does. */
    private static void tap(ListView list, int position) {
        // A fresh row view is built and clicked; its click still changes the screen's p without
        // the row being attached to the list.
        list.getAdapter().getView(position, null, list).performClick();
    }
}
