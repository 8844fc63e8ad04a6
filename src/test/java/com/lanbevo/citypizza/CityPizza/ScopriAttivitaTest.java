/*
 * Follows the chain MainActivity, MainActivityPH, LocaliDCard, ScopriAttivita by clicking a view
 * and then building the activity that click started, through segui. paginaScopri, segui and
 * nelDialogo are public for other test classes, which reuse the chain to reach venue 194 and to
 * click options in the dialog that is showing. The tests check which venue each button opens, the
 * service dialog's choices, and the order type or menu type each choice stores in Utility.mem().
 */
package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Coupon.CouponActivity;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The venue chain: the group's page, its venues, a venue's discovery page and its order choices. */
@RunWith(RobolectricTestRunner.class)
public class ScopriAttivitaTest {
    @Rule
    public AppRule app = new AppRule();

    /** From the app's start to the discovery page of venue 194 (the group's logo, its page, the venue). */
    public static ScopriAttivita paginaScopri(AppRule app) {
        // buttonNds is the button that opens venue 194.
        LocaliDCard locali = locali(app);
        locali.findViewById(R.id.buttonNds).performClick();
        return segui(locali, ScopriAttivita.class);
    }

    /** From the app's start to the group's venues (the group's logo, its page). */
    private static LocaliDCard locali(AppRule app) {
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the labels and for the logo's click listener, since the logo is clicked next.
        app.waitUntil("the home", () -> Utility.mem().labels.size() > 0 && ma.findViewById(R.id.imgLogo).hasOnClickListeners());
        ma.findViewById(R.id.imgLogo).performClick();
        MainActivityPH ph = segui(ma, MainActivityPH.class);
        ph.findViewById(R.id.scopriLocali).performClick();
        // The intent is read from ma, not ph: the click on scopriLocali is expected to be recorded
        // as a start from the main activity.
        return segui(ma, LocaliDCard.class);
    }

    /** The next screen that from started, opened as Android would. */
    public static <T extends Activity> T segui(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each recorded start can be
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building with the real intent keeps its extras, such as "location", and setup runs the
        // activity through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The view showing exactly this text in the latest dialog, while it shows; else null. */
    public static View nelDialogo(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a wait on this stays null until a newer dialog is
        // showing.
        return d == null || !d.isShowing() ? null : conTesto(d.getWindow().getDecorView(), text);
    }

    private static View conTesto(View v, String text) {
        // The match is exact by contentEquals, not a substring, and the search is depth-first,
        // returning the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = conTesto(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ScopriAttivita sceltaServizio() {
        ScopriAttivita sa = paginaScopri(app);
        sa.findViewById(R.id.ordinaOnline).performClick();
        app.waitUntil("the service choice", () -> nelDialogo("Consegna a domicilio") != null);
        return sa;
    }

    @Test
    public void theFirstVenueOpensItsOwnPageAfterAnotherVenues() {
        LocaliDCard locali = locali(app);
        locali.findViewById(R.id.buttonNds).performClick();
        assertEquals("194", segui(locali, ScopriAttivita.class).getIntent().getStringExtra("location"));
        locali.findViewById(R.id.buttonPdg).performClick();
        // The second venue's start is recorded on the activity held in Utility.mem().ma, not on
        // locali, so segui reads it there; it opens venue 149.
        assertEquals("149", segui(Utility.mem().ma, ScopriAttivita.class).getIntent().getStringExtra("location"));
    }

    @Test
    public void theChainLeadsToAVenuesPageWhoseOrderChoiceOpensItsMenu() {
        ScopriAttivita sa = sceltaServizio();
        assertEquals("194", Utility.mem().location);
        assertTrue(MainActivityTest.texts(sa.getWindow().getDecorView()).contains("Scopri tutte le attività"));
        assertTrue(nelDialogo("Ritiro al locale") != null);

        // Delivery opens the menu and stores DELIVERY as the current order type.
        nelDialogo("Consegna a domicilio").performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
        assertEquals("DELIVERY", Utility.mem().currentOrderType);

        // The coupon button on the same page opens CouponActivity.
        sa.findViewById(R.id.couponSA).performClick();
        assertEquals(CouponActivity.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTableMenuChoiceOpensTheContactlessMenu() {
        ScopriAttivita sa = sceltaServizio();
        nelDialogo("Menu al tavolo").performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(sa).getNextStartedActivity().getComponent().getClassName());
        // The table menu sets the menu type to CONTACTLESS rather than setting an order type.
        assertEquals("CONTACTLESS", Utility.mem().currentTipoMenu);
    }
}
