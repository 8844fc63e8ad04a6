/*
 * Opens "Componi la tua pizza" from the menu, which starts the tile builder, and checks the
 * Condimenti type: its grid takes up to 3 tiles and refuses a fourth with a dialog. Adding to the
 * order then puts the dish in the cart with its 3 variations and finishes the screen.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Core.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dish built from tiles (openType "C"): a grid per ingredient type, a type's maximum. */
@RunWith(RobolectricTestRunner.class)
public class PietanzaDetailGraficaActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aDishIsBuiltFromTilesUpToTheTypesMaximum() {
        OrderActivity menu = MenuSteps.openMenu(app).get();
        MenuSteps.tapDish(menu.findViewById(R.id.listPietanze), "Componi la tua pizza");
        PietanzaDetailGraficaActivity builder = MenuSteps.next(menu, PietanzaDetailGraficaActivity.class).get();
        LinearLayout types = builder.findViewById(R.id.linearScroll);
        // linearScroll holds a title then a grid for each ingredient type, so 4 children mean two
        // types: child 2 is the Condimenti title and child 3 its grid.
        app.waitUntil("the tiles", () -> types.getChildCount() == 4);
        assertEquals("Condimenti\n3 scelte", ((TextView) types.getChildAt(2)).getText().toString());

        GridView condimenti = (GridView) types.getChildAt(3);
        // Four taps against a maximum of 3: the fourth brings the dialog and is left out of the
        // 8.50 € price.
        for (int i = 0; i < 4; i++) {
            condimenti.getAdapter().getView(i, null, condimenti).performClick();
        }
        assertTrue(latestDialog().contains("Puoi aggiungere al massimo"));
        assertEquals("8.50 €", ((TextView) builder.findViewById(R.id.txtPrice)).getText().toString());

        builder.findViewById(R.id.bttAddToOrder).performClick();
        assertEquals(3, Utility.mem().ordine.pietanze.get(0).variazioni.size());
        assertTrue(builder.isFinishing());
    }
}
