/*
 * Drives MainActivity under Robolectric against the server held by AppRule and checks what the
 * home screen shows and does. The start helper builds and sets up the activity, then waits until
 * the venue's labels are in Utility.mem() and the venue buttons exist, so each test begins from a
 * populated home. texts walks a view tree collecting what its TextViews show, and latestDialog
 * applies it to the most recent dialog; other test classes import both. Tests read the shared
 * Utility.mem() state, such as location and currentOrderType, to check that a click changed the
 * app's current venue or service.
 */
package com.lanbevo.citypizza.CityPizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.ui.Account.AccountFragment;
import com.lanbevo.citypizza.CityPizza.ui.Stories.StoriesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

/** The app's start against the stand-in server: venue, labels, home, tabs and a venue pick. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method; tests reach the
     * server's store and waitUntil through it.
     */
    @Rule
    public AppRule app = new AppRule();

    private MainActivity start() {
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions matter: the tests click bttEntra buttons right after start, and waiting
        // on bttEntra1 keeps findViewById from returning null on a home that isn't inflated yet.
        app.waitUntil("the venue's labels", () -> Utility.mem().labels.size() > 0 && ma.findViewById(R.id.bttEntra1) != null);
        return ma;
    }

    /** All the texts a view shows, for asserting on screens and dialogs. */
    public static String texts(View v) {
        // Builds the result depth-first: a view's own text comes first, then its children's in
        // child order, each followed by a newline; a layout holding TextViews "A" and "B" gives
        // "A\nB\n".
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string when no dialog has been shown, so a contains() check fails as an
        // assertion instead of throwing on a null dialog.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    @Test
    public void startShowsTheVenueItsLabelsAndTheHome() {
        MainActivity ma = start();
        // The title is polled rather than asserted, because start waits only for the labels and
        // buttons, not for the venue's name.
        app.waitUntil("the venue's name", () -> "City Pizza Cesenatico".contentEquals(ma.getTitle()));
        BottomNavigationView nav = ma.findViewById(R.id.nav_view);
        assertEquals("Profilo", nav.getMenu().findItem(R.id.navigation_account).getTitle().toString());
        assertTrue(ma.findViewById(R.id.bttEntra6).hasOnClickListeners());
        assertEquals(View.INVISIBLE, ma.findViewById(R.id.qrCodeButton).getVisibility());

        nav.setSelectedItemId(R.id.navigation_account);
        // Idling the main looper runs the queued navigation so the nav host holds the new fragment
        // before the instanceof check.
        shadowOf(ma.getMainLooper()).idle();
        assertTrue(ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof AccountFragment);
        nav.setSelectedItemId(R.id.navigation_stories);
        shadowOf(ma.getMainLooper()).idle();
        assertTrue(ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof StoriesFragment);
    }

    @Test
    public void aVenuePickLoadsThatVenueAndOpensItsMenu() {
        MainActivity ma = start();
        ma.findViewById(R.id.bttEntra2).performClick();
        app.waitUntil("the service choice", () -> latestDialog().contains("Come vuoi ordinare?"));
        // Picking the second venue button makes venue 194 the shared current location before the
        // service dialog is answered.
        assertEquals("194", Utility.mem().location);

        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Robolectric records the intent instead of launching it; the positive choice is expected
        // to open OrderActivity with DELIVERY as the order type.
        Intent next = shadowOf(ma).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DELIVERY", Utility.mem().currentOrderType);
    }

    @Test
    public void aVenueOutOfServiceLeavesTheOthersOpen() {
        MainActivity ma = start();
        // The closed notice is read from the server's Italian labels, so the assertion follows
        // whatever text the store holds.
        String closed = app.server.store().label("TESTOINFOHOMENONATTIVO", "ITA");
        ma.findViewById(R.id.bttEntra3).performClick();
        app.waitUntil("the closed notice", () -> latestDialog().contains(closed));
        // After the third venue shows its closed notice, the second venue still reaches its
        // service choice and becomes the location.
        ma.findViewById(R.id.bttEntra2).performClick();
        app.waitUntil("the service choice", () -> latestDialog().contains("Come vuoi ordinare?"));
        assertEquals("194", Utility.mem().location);
    }

    @Test
    public void withoutConnectionTheNoConnectionMessageShows() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case; the dialog is checked right after
        // setup, with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(latestDialog().contains("Controlla la connessione"));
    }

    @Test
    public void aVenueNotInServiceSaysSo() {
        // The flag is written before start, so the venue is out of service from the first load.
        Store.put(app.server.store().location(), "ServizioAttivo", "0");
        MainActivity ma = start();
        String closed = app.server.store().label("TESTOINFOHOMENONATTIVO", "ITA");
        // The notice is expected twice: in txtInfoHome, which is polled, and in the latest dialog.
        app.waitUntil("the closed notice", () -> closed.contentEquals(((TextView) ma.findViewById(R.id.txtInfoHome)).getText()));
        assertTrue(latestDialog().contains(closed));
    }
}
