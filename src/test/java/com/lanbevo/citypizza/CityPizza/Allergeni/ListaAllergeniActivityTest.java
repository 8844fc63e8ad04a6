/*
 * Opens the menu, builds the first dish's row through the grid's adapter and taps its allergens
 * link, then checks the allergen screen's title and its first two rows.
 */
package com.lanbevo.citypizza.CityPizza.Allergeni;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dish's allergens, from its row in the menu. */
@RunWith(RobolectricTestRunner.class)
public class ListaAllergeniActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aDishsRowOpensItsAllergens() {
        OrderActivity menu = MenuSteps.openMenu(app).get();
        GridView grid = menu.findViewById(R.id.listPietanze);
        // The row is built by the adapter, so it exists whether or not the grid has laid out its
        // children; row 0 is the dish the title later reads as Margherita.
        View row = grid.getAdapter().getView(0, null, grid);
        TextView link = row.findViewById(R.id.vediAllergeniPL);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();

        // The started screen is followed from Utility.mem().ma, not from menu.
        ListaAllergeniActivity allergeni = MenuSteps.next(Utility.mem().ma, ListaAllergeniActivity.class).get();
        assertEquals("Margherita", ((TextView) allergeni.findViewById(R.id.barTitle)).getText().toString());
        ListView list = allergeni.findViewById(R.id.allergeni_list);
        // The allergen list's adapter is set only once the server answers, so the looper runs
        // until it appears; reading rows earlier would hit a null adapter.
        app.waitUntil("the allergens", () -> list.getAdapter() != null);
        assertEquals("Glutine\n", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("Latte\n", texts(list.getAdapter().getView(1, null, list)));
    }
}
