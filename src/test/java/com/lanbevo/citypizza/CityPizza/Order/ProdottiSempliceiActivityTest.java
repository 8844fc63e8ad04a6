/*
 * Opens the menu through MenuSteps, taps the "Gastronomia a peso" dish and follows it to
 * ProdottiSempliceiActivity, then adds two of its simple products to the shared order in
 * Utility.mem().ordine. pick selects a product by inflating its row from the adapter and clicking
 * the row's chTxtOrario view. The test checks that a weight is stored in grams, that a fractional
 * count is refused for a piece product, and that adding a product again appends a new order line.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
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

/** A composite product: pick one of its simple products and order it by weight or by the piece. */
@RunWith(RobolectricTestRunner.class)
public class ProdottiSempliceiActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void simpleProductsAreOrderedByWeightOrByThePiece() {
        OrderActivity menu = MenuSteps.openMenu(app).get();
        MenuSteps.tapDish(menu.findViewById(R.id.listPietanze), "Gastronomia a peso");
        ProdottiSempliceiActivity screen = MenuSteps.next(menu, ProdottiSempliceiActivity.class).get();
        ListView list = screen.findViewById(R.id.listFilter);
        app.waitUntil("the simple products", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The quantity field stays hidden until a product is picked.
        assertEquals(View.GONE, screen.findViewById(R.id.txtQuant).getVisibility());
        EditText quant = screen.findViewById(R.id.txtQuant);

        pick(list, 0);
        // The first product is sold by weight, at 14.00 per kilogram.
        assertEquals("14.00 € / kg", ((TextView) screen.findViewById(R.id.lblDettaglioPrezzo)).getText().toString());
        quant.setText("1.5");
        screen.findViewById(R.id.bttCompletato).performClick();
        assertTrue(latestDialog().contains("Pizza in teglia aggiunto al carrello"));

        pick(list, 1);
        quant.setText("2.5");
        screen.findViewById(R.id.bttCompletato).performClick();
        // The second product is sold by the piece, so 2.5 is refused and nothing is added.
        assertTrue(latestDialog().contains("Quantità non valida"));
        quant.setText("3");
        screen.findViewById(R.id.bttCompletato).performClick();

        Pietanza teglia = Utility.mem().ordine.pietanze.get(0), suppli = Utility.mem().ordine.pietanze.get(1);
        // A weight of 1.5 kg is stored as 1500; the total is 14.00 × 1.5 = 21.0.
        assertEquals(1500, teglia.quantita);
        assertEquals(21.0, teglia.getTotalPrice(), 0.001);
        assertEquals(3, suppli.quantita);
        assertEquals(2, Utility.mem().ordine.pietanze.size());

        // the same product again, in another quantity: a line of its own
        quant.setText("5");
        screen.findViewById(R.id.bttCompletato).performClick();
        // The earlier line keeps its 3; the repeat becomes the third line, index 2, with 5.
        assertEquals(3, suppli.quantita);
        assertEquals(5, Utility.mem().ordine.pietanze.get(2).quantita);
    }

    private static void pick(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row that isn't attached to the
        // list; clicking its chTxtOrario view fires the row's own listener.
        list.getAdapter().getView(position, null, list).findViewById(R.id.chTxtOrario).performClick();
    }
}
