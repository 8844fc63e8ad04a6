/*
 * Opens the menu, taps its search button and checks the search screen: first the whole menu of 12
 * dishes, then a single match that opens its dish, then an empty list for a word no dish holds.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the menu from its search button. */
@RunWith(RobolectricTestRunner.class)
public class CercaPietanzaActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aSearchListsTheMatchingDishesAndOpensThem() {
        OrderActivity menu = MenuSteps.openMenu(app).get();
        menu.findViewById(R.id.imgSearch).performClick();
        CercaPietanzaActivity search = MenuSteps.next(menu, CercaPietanzaActivity.class).get();
        ListView list = search.findViewById(R.id.listPietanze);
        // The search screen first lists the whole menu; 12 is the dish count the menu grid also
        // shows in OrderActivityTest.
        app.waitUntil("the whole menu", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);

        // "salame" leaves only the Diavola, so the search finds words beyond the dish names; the
        // one remaining row is tapped by name.
        find(search, "salame");
        app.waitUntil("the matches", () -> list.getAdapter().getCount() == 1);
        MenuSteps.tapDish(list, "Diavola");
        assertEquals("Diavola", MenuSteps.next(search, PietanzaDetailActivity.class).get().p.value);

        find(search, "ananas");
        // A word that matches nothing empties the list rather than keeping the last results.
        app.waitUntil("no matches", () -> list.getAdapter().getCount() == 0);
    }

    /**
     * The text is set before the button is pressed, since the search is started from the button.
     */
    private static void find(CercaPietanzaActivity search, String text) {
        ((EditText) search.findViewById(R.id.edtSearch)).setText(text);
        search.findViewById(R.id.bttSearch).performClick();
    }
}
