package com.lanbevo.citypizza.CityPizza.Convenzioni;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's QR code screen (nothing in the app opens it): a reward redeemed for coins. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aRewardIsRedeemedForItsCoins() {
        Aree.startLogged(app);
        MyQrCodeActivity q = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        assertNotNull(((ImageView) q.findViewById(R.id.imgCover)).getDrawable());
        ListView premi = q.findViewById(R.id.listMissioni);
        app.waitUntil("the rewards", () -> premi.getAdapter().getCount() == 2);

        Aree.riga(premi, 0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        app.waitUntil("the reward's confirmation", () -> latestDialog().contains("Premio riscattato!"));
        assertEquals(70, app.server.store().user("tok-mario-2").optInt("TotCoins"));
        assertEquals("Hai 70.0 coins", texts(q.findViewById(R.id.lblCoins)).trim());
    }
}
