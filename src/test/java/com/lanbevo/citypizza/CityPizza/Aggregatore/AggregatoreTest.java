/*
 * Walks the aggregator build through its screens with stacked helpers: benvenuto opens the welcome
 * screen, confermaPosizione adds a simulated position and confirms the address, listaLocali waits
 * for the zone check and returns to the home. main is shared across them, so tornaAllaHome works
 * only after benvenuto has built it. Every asynchronous step is awaited with app.waitUntil on a
 * visible condition rather than a fixed delay.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanbevo.citypizza.CityPizza.Aggregatore.Lista.FilterAggActivity;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.MainActivityTest;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.ScopriAttivitaTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.DeviceGeocoder;

/**
 * The aggregator build (its settings through the qualifier mcc999-mnc1): the welcome screen, the
 * user's address and its zone, the venue list and its filters. The device's position comes from
 * Robolectric's location manager, its geocoding from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc999-mnc1", shadows = DeviceGeocoder.class)
public class AggregatoreTest {
    /**
     * Gives the server whose store setUp edits, and the waitUntil used for every asynchronous
     * step.
     */
    @Rule
    public AppRule app = new AppRule();

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Three known addresses: the test positions lie close to the first two, and the third is
        // the address searched for outside the zones.
        DeviceGeocoder.add("Viale Roma", "10", "47042", "Cesenatico", 44.2003, 12.3975);
        DeviceGeocoder.add("Via dei Pini", "2", "48015", "Pinarella", 44.2450, 12.3600);
        DeviceGeocoder.add("Via Indipendenza", "1", "40126", "Bologna", 44.4949, 11.3426);
        // The fine-location grant lets MyAddressActivity receive the simulated position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The module is set in setUp, before any test builds MainActivity.
        app.server.store().setModule("LISTINIPERZONE", true);
    }

    /** The aggregator's start: its welcome screen. */
    private WelcomeAggFullscreenActivity benvenuto() {
        // setup() takes the activity through create, start and resume. The wait for labels comes
        // before following to the welcome screen.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        app.waitUntil("the labels", () -> Utility.mem().labels.size() > 0);
        return ScopriAttivitaTest.segui(main.get(), WelcomeAggFullscreenActivity.class);
    }

    /** From the start, the welcome screen's "current position" at lat, lon, confirmed. */
    private MyAddressActivity confermaPosizione(double lat, double lon) {
        WelcomeAggFullscreenActivity welcome = benvenuto();
        welcome.findViewById(R.id.bttPosizioneAttuale).performClick();
        MyAddressActivity my = ScopriAttivitaTest.segui(welcome, MyAddressActivity.class);

        Location qui = new Location(LocationManager.GPS_PROVIDER);
        qui.setLatitude(lat);
        qui.setLongitude(lon);
        // The address is taken as found once the confirm button becomes visible; only then is it
        // clicked.
        shadowOf((LocationManager) my.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(qui);
        app.waitUntil("the address found", () -> my.findViewById(R.id.bttCompletato).getVisibility() == View.VISIBLE);
        my.findViewById(R.id.bttCompletato).performClick();
        return my;
    }

    /** A served position, then back on the home as Android resumes it: the venue list. */
    private ListView listaLocali(double lat, double lon) {
        MyAddressActivity my = confermaPosizione(lat, lon);
        // The activity finishes only when the zone check accepts the address. An address outside
        // the zones leaves it open, as the Bologna test shows.
        app.waitUntil("the zone check", my::isFinishing);
        return tornaAllaHome();
    }

    private ListView tornaAllaHome() {
        ListView lista = main.get().findViewById(R.id.listAggregatore);
        // The adapter from before the resume is kept, so the wait accepts only a new one and never
        // the stale list.
        ListAdapter prima = lista.getAdapter();
        main.pause().resume();
        app.waitUntil("the venues", () -> lista.getAdapter() != null && lista.getAdapter() != prima);
        return lista;
    }

    private static String riga(ListView lista, int i) {
        return MainActivityTest.texts(lista.getAdapter().getView(i, null, lista));
    }

    @Test
    public void aServedPositionTakesItsZoneAndTheHomeListsTheVenues() {
        // A position near Viale Roma gives zone Centro and four venues. Row 1 is outside the
        // delivery zone and row 3 is not available.
        ListView lista = listaLocali(44.2010, 12.3980);
        assertEquals("Viale Roma 10, 47042 Cesenatico, Italia", Utility.mem().myAddress);
        assertEquals("Centro", Utility.mem().lastZonaCercata.nome);
        assertEquals(View.VISIBLE, lista.getVisibility());
        assertEquals(4, lista.getAdapter().getCount());
        assertTrue(riga(lista, 0).contains("City Pizza Cesenatico"));
        assertTrue(riga(lista, 0).contains("Pizzeria, Consegna a domicilio, Asporto"));
        assertTrue(riga(lista, 1).contains("Fuori zona consegna"));
        assertTrue(riga(lista, 3).contains("Non disponibile"));
    }

    @Test
    public void aSearchedAddressOutsideTheZonesIsNotServed() {
        WelcomeAggFullscreenActivity welcome = benvenuto();
        welcome.findViewById(R.id.bttNuovoIndirizzo).performClick();
        SearchAddressActivity search = ScopriAttivitaTest.segui(welcome, SearchAddressActivity.class);
        EditText edt = search.findViewById(R.id.edtSearchAddress);
        edt.setText("via indipendenza 1 bologna");
        // The search action runs the lookup; the first result is then picked and confirmed.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView trovati = search.findViewById(R.id.listFilter);
        trovati.getAdapter().getView(0, null, trovati).findViewById(R.id.chTxtAddress).performClick();
        search.findViewById(R.id.bttCompletato).performClick();
        MyAddressActivity my = ScopriAttivitaTest.segui(search, MyAddressActivity.class);
        assertEquals("Via Indipendenza 1, 40126 Bologna, Italia", ((EditText) my.findViewById(R.id.txtMyAddress)).getText().toString());
        my.findViewById(R.id.bttCompletato).performClick();
        // The address is refused with a dialog: the activity stays open and no zone is stored.
        app.waitUntil("the refusal", () -> MainActivityTest.latestDialog().contains("Questa zona non è servita"));
        assertFalse(my.isFinishing());
        assertNull(Utility.mem().lastZonaCercata);
    }

    @Test
    public void theChosenFiltersNarrowAndSortTheVenueList() {
        // The Pinarella position gives zone Periferia. The two filters leave two venues, with
        // Cervia before Cesenatico.
        listaLocali(44.2450, 12.3600);
        assertEquals("Periferia", Utility.mem().lastZonaCercata.nome);
        shadowOf(main.get()).clickMenuItem(R.id.item_filtri);
        FilterAggActivity filtri = ScopriAttivitaTest.segui(main.get(), FilterAggActivity.class);
        ListView lista = filtri.findViewById(R.id.listFilter);
        app.waitUntil("the tags", () -> lista.getAdapter() != null);
        scegli(lista, "Più vicini");
        scegli(lista, "Asporto");
        filtri.findViewById(R.id.bttCompletato).performClick();
        assertTrue(filtri.isFinishing());

        ListView locali = tornaAllaHome();
        assertEquals(2, locali.getAdapter().getCount());
        assertTrue(riga(locali, 0).contains("City Pizza Cervia"));
        assertTrue(riga(locali, 1).contains("City Pizza Cesenatico"));
    }

    /**
     * Clicks the first row whose texts contain testo, and fails the test when no row does.
     */
    private static void scegli(ListView lista, String testo) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Each row is a fresh view built from a null convertView, so the click reaches
            // whatever listener the adapter sets on it.
            View row = lista.getAdapter().getView(i, null, lista);
            if (MainActivityTest.texts(row).contains(testo)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + testo);
    }
}
