/*
 * Books a table from a venue's discovery page with SCEGLILASALA on, and checks what the server
 * stores and what the booking screen offers afterwards. The booking screen moves through its steps
 * on a single ListView: the room is picked in a dialog, then the day, the time and the party size
 * are tapped as rows. Each list loads asynchronously, so each tap waits for its rows. crtStep is
 * the step the screen is on, and finalLayout is the contact form shown after the last step.
 * Bookings sit in the store's bookings array, which the tests read and also fill directly to take
 * tables.
 */
package com.lanbevo.citypizza.CityPizza.PrenotaTavolo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.MainActivityTest;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.ScopriAttivita;
import com.lanbevo.citypizza.CityPizza.ScopriAttivitaTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Booking a table from a venue's discovery page, with the room asked (SCEGLILASALA), in the
 * stand-in's room "Dehors": table 4 seats 1-2, table 5 seats 2-6.
 */
@RunWith(RobolectricTestRunner.class)
public class PrenotaTavoloTest {
    @Rule
    public AppRule app = new AppRule();

    /** Picks the room, today, the time and the party size (null: stops at the times), each once listed. */
    private ListView scegli(PrenotaTavolo pt, String ora, String persone) {
        ListView lst = pt.findViewById(R.id.lstPreno);
        // The days and the room dialog show together; picking the room loads the days again, so
        // the next wait is for a new adapter object.
        app.waitUntil("the days and the rooms", () -> lst.getAdapter() != null && ScopriAttivitaTest.nelDialogo("Dehors") != null);
        ListAdapter giorni = lst.getAdapter();
        ScopriAttivitaTest.nelDialogo("Dehors").performClick();
        app.waitUntil("the days for the room", () -> lst.getAdapter() != giorni);
        // Row 0 of the days is today, which the bookings in the greyed-time test rely on.
        lst.performItemClick(null, 0, 0);
        scegliRiga(lst, "the times", ora);
        if (persone != null) {
            scegliRiga(lst, "the party sizes", persone);
        }
        return lst;
    }

    private void scegliRiga(ListView lst, String what, String testo) {
        // riga gives -1 while no row shows the text, so the wait ends only once the wanted row is
        // there, and its position is looked up again for the tap.
        app.waitUntil(what, () -> lst.getAdapter() != null && riga(lst, testo) >= 0);
        lst.performItemClick(null, riga(lst, testo), 0);
    }

    private static int riga(ListView lst, String testo) {
        for (int i = 0; i < lst.getAdapter().getCount(); i++) {
            // The row's txtItem must match the text exactly, so "19:30" does not match a longer
            // label.
            if (testo.contentEquals(((TextView) lst.getAdapter().getView(i, null, lst).findViewById(R.id.txtItem)).getText())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean dialogo(String testo) {
        // Only dialogs still showing count, so a dismissed dialog from an earlier step does not
        // end a wait.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && MainActivityTest.texts(d.getWindow().getDecorView()).contains(testo)) {
                return true;
            }
        }
        return false;
    }

    private PrenotaTavolo moduloCompilato(ScopriAttivita sa) {
        sa.findViewById(R.id.prenotaTavoloSA).performClick();
        PrenotaTavolo pt = ScopriAttivitaTest.segui(sa, PrenotaTavolo.class);
        // A party of 5 at 19:30 fits only table 5, with 2 to 6 seats, since table 4 takes at most
        // 2.
        scegli(pt, "19:30", "5 persone");
        app.waitUntil("the contact form", () -> pt.findViewById(R.id.finalLayout).getVisibility() == View.VISIBLE);
        ((EditText) pt.findViewById(R.id.edtNome)).setText("Rossi Mario");
        ((EditText) pt.findViewById(R.id.edtPhone)).setText("3331234567");
        ((EditText) pt.findViewById(R.id.edtMail)).setText("mario@citypizza.test");
        return pt;
    }

    private ScopriAttivita paginaScopri() {
        // The module is on before the discovery page loads, so the room is asked for.
        app.server.store().setModule("SCEGLILASALA", true);
        return ScopriAttivitaTest.paginaScopri(app);
    }

    @Test
    public void aBookingIsHeldAndItsTableIsNoLongerOffered() throws Exception {
        ScopriAttivita sa = paginaScopri();
        PrenotaTavolo pt = moduloCompilato(sa);
        pt.findViewById(R.id.bttConfPrenotazione).performClick();
        app.waitUntil("the confirmation", () -> dialogo("Prenotazione confermata"));
        assertEquals(1, app.server.store().bookings().length());
        JSONObject b = app.server.store().bookings().getJSONObject(0);
        // The stored booking holds table 5, slot id 101 for 19:30 and 5 seats.
        assertEquals("5", b.getString("IDTavolo"));
        assertEquals("101", b.getString("IDTempoConsegna"));
        assertEquals("5", b.getString("PostiPrenotati"));
        assertEquals("Rossi Mario", b.getString("NominativoUtente"));

        // the same slot for the same party again: no table left, back to the party size
        sa.findViewById(R.id.prenotaTavoloSA).performClick();
        PrenotaTavolo again = ScopriAttivitaTest.segui(sa, PrenotaTavolo.class);
        scegli(again, "19:30", "5 persone");
        // With table 5 taken for that slot, a refusal dialog shows and the screen goes back to
        // step 2, the party size, with the form hidden.
        app.waitUntil("the refusal", () -> dialogo("Nessun tavolo disponibile per così tante persone"));
        assertEquals(2, again.crtStep);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.finalLayout).getVisibility());
    }

    @Test
    public void aTimeWithEveryTableTakenIsGreyedAndCannotBeChosen() throws Exception {
        ScopriAttivita sa = paginaScopri();
        // Bookings are matched by date in yyyy-MM-dd form; today's date is used because row 0 of
        // the days is picked.
        String oggi = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // Booking both table 4 and table 5 for slot 102 leaves 20:30 with no free table.
        for (String tavolo : new String[]{"4", "5"}) {
            app.server.store().bookings().put(new JSONObject().put("IDTavolo", tavolo).put("IDTempoConsegna", "102").put("DataPrenotazione", oggi));
        }
        sa.findViewById(R.id.prenotaTavoloSA).performClick();
        PrenotaTavolo pt = ScopriAttivitaTest.segui(sa, PrenotaTavolo.class);
        ListView lst = scegli(pt, "20:30", null);
        // The tap on the full time is ignored, so the screen stays at step 1, the times.
        assertEquals(1, pt.crtStep);
        TextView ora = lst.getAdapter().getView(riga(lst, "20:30"), null, lst).findViewById(R.id.txtItem);
        // A time with no table left has its text greyed to #BDBDBD.
        assertEquals(Color.parseColor("#BDBDBD"), ora.getCurrentTextColor());
    }

    @Test
    public void aBookingThatCannotBeSentLeavesTheFormUsable() {
        PrenotaTavolo pt = moduloCompilato(paginaScopri());
        // With the server stopped, the confirm request fails; the progress dialog closes and the
        // form stays visible.
        app.server.stop();
        pt.findViewById(R.id.bttConfPrenotazione).performClick();
        app.waitUntil("the request to fail", () -> !pt.dialog.isShowing());
        assertEquals(View.VISIBLE, pt.findViewById(R.id.finalLayout).getVisibility());
    }
}
