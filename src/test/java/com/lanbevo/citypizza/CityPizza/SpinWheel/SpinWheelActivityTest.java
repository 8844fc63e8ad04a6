/*
 * Opens the spin wheel from the games list through the Aree helpers and sets the outcome by
 * rewriting the store's SPINWHEEL prizes before the wheel loads them. premi swaps those prizes for
 * one per given symbol; ruota opens the wheel and waits for its prize list; gira spins, advances
 * the main looper five seconds and waits for the action bar's coin count to drop. The title shows
 * 120 coins before a spin, and gira waits for 110. Tests cover a win, a loss, a server failure,
 * too few coins and no prizes.
 */
package com.lanbevo.citypizza.CityPizza.SpinWheel;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.Gaming.GamingListArea;
import com.lanbevo.citypizza.CityPizza.R;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the spin wheel. The wheel stops on a random symbol; the tests decide the
 * outcome through the venue's prizes: one for every symbol always wins, one for no symbol never does.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinWheelActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /** The venue's spin wheel prizes become one per symbol given. */
    private void premi(String... simboli) {
        JSONArray premi = app.server.store().table("premi");
        // Walks backwards so that remove(i) never shifts an entry that is not yet checked; prizes
        // of other game types stay.
        for (int i = premi.length() - 1; i >= 0; i--) {
            if (premi.optJSONObject(i).optString("TipoGioco").equals("SPINWHEEL")) {
                premi.remove(i);
            }
        }
        for (String simbolo : simboli) {
            // IDPremio is "9" followed by the list's current length, which grows by one with each
            // put, so the new ids differ: with 3 other prizes left they are "93", "94", and so on.
            premi.put(new JSONObject(Map.of("IDPremio", "9" + premi.length(), "Symbol", simbolo, "Title", "Premio " + simbolo, "img", "",
                    "position", "1", "Descr", "", "COPERTINAMISSION", "", "Coins", "", "TipoGioco", "SPINWHEEL")));
        }
    }

    /** The wheel opened from the games, once its prizes are listed. */
    private SpinWheelActivity ruota() {
        GamingListArea g = Aree.giochi(app);
        Aree.riga(g.findViewById(R.id.listGame), 0).performClick();
        SpinWheelActivity s = Aree.segui(g, SpinWheelActivity.class);
        ListView premi = s.findViewById(R.id.listPremiVincenti);
        app.waitUntil("the wheel's prizes", () -> premi.getAdapter() != null);
        return s;
    }

    /** Spins and lets the wheel turn until it stops; then waits for the coins to be taken. */
    private void gira(SpinWheelActivity s) {
        s.findViewById(R.id.bttLanciaGiro).performClick();
        // Advances virtual time by five seconds so the delayed work up to the wheel's stop runs.
        shadowOf(s.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.waitUntil("the coins taken", () -> s.getSupportActionBar().getTitle().toString().endsWith("Coins: 110.0"));
    }

    @Test
    public void aWinningSpinShowsThePrizeAndTakesTheCoins() {
        premi("STELLA", "QUADRI", "SMILE", "FARFALLA", "FIORELLINO", "ARCOBALENO", "CUPCAKE", "PALLONCINI");
        SpinWheelActivity s = ruota();
        assertEquals("Ruota della fortuna - Coins: 120.0", s.getSupportActionBar().getTitle().toString());
        gira(s);
        assertTrue(latestDialog().contains("Complimenti, hai vinto!"));
        // A win deducts the coins on the server as well and records one entry in "vincite".
        assertEquals(110, app.server.store().user("tok-mario-2").optInt("TotCoins"));
        assertEquals(1, app.server.store().table("vincite").length());
    }

    @Test
    public void aWinTheServerCannotRecordIsSaid() {
        premi("STELLA", "QUADRI", "SMILE", "FARFALLA", "FIORELLINO", "ARCOBALENO", "CUPCAKE", "PALLONCINI");
        SpinWheelActivity s = ruota();
        // The server stops after the prizes are loaded, so the spin's request is what fails and is
        // reported as a connection problem.
        app.server.stop();
        s.findViewById(R.id.bttLanciaGiro).performClick();
        shadowOf(s.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.waitUntil("the failure said", () -> latestDialog().contains("Controlla la connessione"));
    }

    @Test
    public void aLostSpinSaysSoAndStillTakesTheCoins() {
        premi("CORONA");
        SpinWheelActivity s = ruota();
        gira(s);
        assertTrue(latestDialog().contains("Non hai vinto, ritenta!"));
        // A loss still costs the coins but records no win.
        assertEquals(110, app.server.store().user("tok-mario-2").optInt("TotCoins"));
        assertEquals(0, app.server.store().table("vincite").length());
    }

    @Test
    public void withTooFewCoinsTheWheelDoesNotTurn() {
        // Five coins is below the spin's cost: the wheel refuses with "Coins insufficienti" and
        // the balance stays at 5.
        app.server.store().setCoins("tok-mario-2", 5);
        SpinWheelActivity s = ruota();
        s.findViewById(R.id.bttLanciaGiro).performClick();
        assertTrue(latestDialog().contains("Coins insufficienti"));
        assertEquals(5, app.server.store().user("tok-mario-2").optInt("TotCoins"));
    }

    @Test
    public void withoutPrizesThereIsNothingToSpinFor() {
        // No symbols removes every SPINWHEEL prize, so the wheel says none is available and hides
        // the spin button.
        premi();
        SpinWheelActivity s = ruota();
        assertEquals("Nessun premio disponibile", texts(s.findViewById(R.id.txtIstruzioniPremi)).trim());
        assertEquals(View.INVISIBLE, s.findViewById(R.id.bttLanciaGiro).getVisibility());
    }
}
