/*
 * Checks the credit screen, opened from the app's menu by a logged-in user, against the data the
 * local test server holds. The credito helper opens the screen and returns only once the
 * operations list has an adapter, because the list is filled after the server answers. Each test
 * reads the balance label and the rows after that point. The second test first adds an operation
 * to the server's table, so the screen loads it along with the others.
 */
package com.lanbevo.citypizza.CityPizza.Credito;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: the user's credit and its history. */
@RunWith(RobolectricTestRunner.class)
public class DettaglioCreditoActivityTest {
    @Rule
    public AppRule app = new AppRule();

    private DettaglioCreditoActivity credito() {
        DettaglioCreditoActivity c = Aree.apri(Aree.startLogged(app), R.id.menu_credito, DettaglioCreditoActivity.class);
        ListView operazioni = c.findViewById(R.id.listOperazioni);
        // Without this wait the list could still be empty when the test reads its rows.
        app.waitUntil("the operations", () -> operazioni.getAdapter() != null);
        return c;
    }

    @Test
    public void theCreditShowsItsBalanceAndItsOperations() {
        DettaglioCreditoActivity c = credito();
        // The 7.00 balance is the sum of the two rows below: +10.00 cashback and -3.00 used.
        assertEquals("Il tuo credito è di 7.00 €\nCredito residuo 👉 7.00 €", texts(c.findViewById(R.id.lblDescr)).trim());
        ListView operazioni = c.findViewById(R.id.listOperazioni);
        assertEquals(2, operazioni.getAdapter().getCount());
        assertEquals("➖\nCredito usato nell'ordine n. 995\n-3.00 €\n18/05/2024 21:00", texts(Aree.riga(operazioni, 0)).trim());
        assertEquals("➕\nCashback dall'ordine n. 990\n+10.00 €\n10/05/2024 20:15", texts(Aree.riga(operazioni, 1)).trim());
    }

    @Test
    public void aCreditUnderTheMinimumSaysHowMuchIsMissing() {
        // A -5.00 operation brings the balance from 7.00 to 2.00. With 3.00 said to be missing,
        // the threshold in this data is 5.00.
        app.server.store().table("operazioniCredito").put(new JSONObject(Map.of("IDPersonCredito", "3", "IDPerson", "2", "Valore", "-5.00",
                "DataOraOrdineIT", "20/05/2024 20:00", "IDOrdine", "996")));
        DettaglioCreditoActivity c = credito();
        assertEquals("Il tuo credito è di 2.00 €\n\nTi mancano ancora 3.00 €", texts(c.findViewById(R.id.lblDescr)).trim());
    }
}
