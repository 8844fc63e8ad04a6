/*
 * Exercises the games list from a logged-in start: it reads the coin total and the two game rows,
 * then follows the missions row to the rewards screen. The first test checks which activity each
 * row starts, consuming the started intents one at a time. The second test redeems a reward
 * through its confirmation dialog. It then reads the coin total and the recorded win back from the
 * local server's store.
 */
package com.lanbevo.citypizza.CityPizza.Gaming;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.SpinWheel.SpinWheelActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the app's start: the games, and a mission's reward redeemed for coins. */
@RunWith(RobolectricTestRunner.class)
public class GamingTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theGamesOpenTheSpinWheelAndTheMissions() {
        GamingListArea g = Aree.giochi(app);
        assertEquals("Hai 120.0 coins", texts(g.findViewById(R.id.lblTitle)).trim());
        ListView list = g.findViewById(R.id.listGame);
        assertTrue(texts(Aree.riga(list, 0)).startsWith("Ruota della fortuna"));
        assertTrue(texts(Aree.riga(list, 1)).startsWith("Missioni"));

        Aree.riga(list, 0).performClick();
        // getNextStartedActivity consumes this intent, so the next call, after the missions tap,
        // returns only the intent that tap started.
        assertEquals(SpinWheelActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        Aree.riga(list, 1).performClick();
        Intent missioni = shadowOf(g).getNextStartedActivity();
        assertEquals(MissionActivity.class.getName(), missioni.getComponent().getClassName());
        // The missions screen receives the venue id as a string extra.
        assertEquals("149", missioni.getStringExtra("IDLOCATION"));
    }

    @Test
    public void aMissionRewardIsRedeemedForItsCoinsAndALockedOneSaysHowManyAreMissing() {
        GamingListArea g = Aree.giochi(app);
        Aree.riga(g.findViewById(R.id.listGame), 1).performClick();
        MissionActivity m = Aree.segui(g, MissionActivity.class);
        ListView premi = m.findViewById(R.id.listMissioni);
        // Waits for both rewards, because the list is filled only after the server answers.
        app.waitUntil("the rewards", () -> premi.getAdapter() != null && premi.getAdapter().getCount() == 2);
        assertEquals("Hai 120.0 coins", texts(m.findViewById(R.id.lblCoins)).trim());

        Aree.riga(premi, 1).performClick();
        // With 120 coins and 30 missing, the locked second reward costs 150 coins.
        assertEquals("Ti mancano 30.0 coins", ShadowToast.getTextOfLatestToast());
        Aree.riga(premi, 0).performClick();
        // The reward the user can afford asks for confirmation before anything is spent.
        assertTrue(latestDialog().contains("Riscatta premio"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        app.waitUntil("the reward's confirmation", () -> latestDialog().contains("Premio riscattato!"));
        // 120 coins minus the redeemed reward's cost leaves 70, so that reward costs 50 coins.
        assertEquals(70, app.server.store().user("tok-mario-2").optInt("TotCoins"));
        assertEquals("4", app.server.store().table("vincite").optJSONObject(0).optString("IDPremio"));
    }
}
