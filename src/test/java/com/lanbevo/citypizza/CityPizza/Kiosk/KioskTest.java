/*
 * Runs the app as a kiosk build and walks from the stories home through the order type and
 * customer screens. From there it reaches the menus, a dish, the spin wheel, the device setup
 * prompts, the fiscal closure and the cached stories. The build settings are the KioskMode
 * shadow's static mode and type. avvia starts MainActivity and waits for the stories; ordina taps
 * the story and picks an option, each step reached through MenuSteps.next. scansiona types a code
 * the way a keyboard scanner would. The After method clears the static settings so that no test
 * inherits another test's build.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.KioskMode;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.Order.PietanzaDetailActivity;
import com.lanbevo.citypizza.CityPizza.SpinWheel.SpinWheelActivity;
import com.lanbevo.citypizza.CityPizza.Utente.AccountTest;
import com.lanbevo.citypizza.CityPizza.ui.Stories.StoriesFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.EpsonFiscalPrinter;
import standin.HydraFiscalPrinter;

/**
 * A kiosk build from the app's start: the stories home, the order type, the customer's app QR code
 * (or none) up to the kiosk menu, in each layout the build picks (kioskType "", AXON, CASHMATIC).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KioskMode.class)
public class KioskTest {
    @Rule
    public AppRule app = new AppRule();

    @After
    public void buildSettings() {
        // The shadow's fields are static and outlive a single test, so they are reset to null
        // after each one.
        KioskMode.mode = null;
        KioskMode.type = null;
    }

    /** Starts the kiosk build of that type: its stories home, once the kiosk stories are in. */
    public static StoriesFragment avvia(AppRule app, String tipo) {
        // Set before MainActivity is built, so the start already sees the kiosk build and its
        // type.
        KioskMode.mode = "1";
        KioskMode.type = tipo;
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stories fragment becomes the nav host's content once the start is done, and its
        // stories list fills later from the server.
        app.waitUntil("the stories home", () -> ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof StoriesFragment);
        StoriesFragment home = (StoriesFragment) ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        app.waitUntil("the kiosk stories", () -> home.stories.size() > 0);
        return home;
    }

    /** Taps the story to start an order and picks the bag (1) or the tray (2): the customer screen opens. */
    public static KioskUtente ordina(StoriesFragment home, int opzione) {
        home.getView().findViewById(R.id.imgContentStory).performClick();
        TipoOrdineKiosk tipo = MenuSteps.next(home.getActivity(), TipoOrdineKiosk.class).get();
        // Option 1 taps the first view; any other value taps the second.
        tipo.findViewById(opzione == 1 ? R.id.viewOpt1 : R.id.viewOpt2).performClick();
        return MenuSteps.next(tipo, KioskUtente.class).get();
    }

    /** The keyboard-wedge scanner reads a code into the QR field and ends it with ENTER. */
    private static void scansiona(KioskUtente utente, String codice) {
        EditText qr = utente.findViewById(R.id.edtQrCode);
        qr.setText(codice);
        // Sends only a key-down ENTER, which ends the scanned code.
        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private MaterialDialog dialogo(String cosa) {
        // Waits for a material dialog that is actually showing, because it appears only after the
        // server answers.
        app.waitUntil(cosa, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCustomerWithTheAppIsRecognisedByQrAndWelcomedToTheAxonMenu() {
        StoriesFragment home = avvia(app, "AXON");
        assertEquals(3, home.stories.size());
        assertEquals("Tocca per ordinare", ((TextView) home.getView().findViewById(R.id.txtTocca)).getText().toString());
        KioskUtente utente = ordina(home, 1);
        // Option 1 records the take-away order type as its Italian label.
        assertEquals("Da portare via", Utility.mem().typeOrdineKiosk);

        // The first option on the customer screen is the app QR, and choosing it shows the QR
        // field.
        utente.findViewById(R.id.viewOpt1).performClick();
        assertEquals(View.VISIBLE, utente.findViewById(R.id.edtQrCode).getVisibility());
        // The code joins a user token and the venue with an underscore.
        scansiona(utente, "tok-mario-2_149");
        MaterialDialog benvenuto = dialogo("the welcome");
        assertTrue(latestDialog(), latestDialog().contains("Benvenuto Mario"));
        benvenuto.getActionButton(DialogAction.POSITIVE).performClick();

        // Accepting the welcome closes the customer screen and keeps the token for the order.
        assertTrue(utente.isFinishing());
        assertEquals("tok-mario-2", Utility.mem().tokenUtenteKiosk);
        // The menu that opens is the AXON layout, recognised by one of its views.
        OrderActivity menu = MenuSteps.menu(app, Utility.mem().ma).get();
        assertNotNull("the axon menu", menu.findViewById(R.id.imageView11));
    }

    @Test
    public void anUnknownQrAndOneOfAnotherVenueAreRefused() {
        KioskUtente utente = ordina(avvia(app, "AXON"), 2);
        utente.findViewById(R.id.viewOpt1).performClick();
        // The server refuses an unknown token with a not-recognised message.
        scansiona(utente, "nessuno_149");
        MaterialDialog errore = dialogo("the server's refusal");
        assertTrue(latestDialog(), latestDialog().contains("QR code non riconosciuto"));
        errore.getActionButton(DialogAction.POSITIVE).performClick();

        // A known token with a different venue after the underscore is refused by the kiosk
        // itself, through a new dialog, and no token is kept.
        scansiona(utente, "tok-mario-2_150");
        assertTrue(dialogo("the kiosk's refusal").isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != errore);
        assertEquals("", Utility.mem().tokenUtenteKiosk);
    }

    @Test
    public void aQrCheckThatCannotReachTheServerShowsTheErrorAndFreesTheField() {
        KioskUtente utente = ordina(avvia(app, "AXON"), 1);
        utente.findViewById(R.id.viewOpt1).performClick();
        // With the server stopped the check fails. The error must still hide the progress dialog
        // and re-enable the QR field.
        app.server.stop();
        scansiona(utente, "tok-mario-2_149");
        dialogo("the error");
        assertTrue(latestDialog(), latestDialog().contains("QR code non riconosciuto"));
        assertFalse("the progress dialog gone", utente.dialogGeneral.isShowing());
        assertTrue("the QR field enabled again", utente.findViewById(R.id.edtQrCode).isEnabled());
        assertEquals("", Utility.mem().tokenUtenteKiosk);
    }

    @Test
    public void aPoketCardSendsTheWholeCodeAndLoadsTheLoyaltyCounters() {
        // With POKET on, the whole code is sent with no venue part, and the loyalty counters load
        // from the server's answer.
        app.server.store().setModule("POKET", true);
        KioskUtente utente = ordina(avvia(app, "AXON"), 1);
        utente.findViewById(R.id.viewOpt1).performClick();
        scansiona(utente, "tok-mario-2");
        dialogo("the welcome");
        // The counters arrive after the welcome, so the test waits for them.
        app.waitUntil("the loyalty counters", () -> Custom.mem().numCiotole == 120);
        assertEquals("tok-mario-2", Utility.mem().u.token);
    }

    @Test
    public void theSpinWheelOfferAsksForTheQrAndOpensTheKioskWheel() {
        // With SPINWHEEL on, the home shows a play text that opens the customer screen directly.
        app.server.store().setModule("SPINWHEEL", true);
        StoriesFragment home = avvia(app, "AXON");
        TextView gioca = home.getView().findViewById(R.id.txtGioca);
        assertEquals("Gioca", gioca.getText().toString());
        gioca.performClick();
        KioskUtente utente = MenuSteps.next(home.getActivity(), KioskUtente.class).get();
        assertEquals(View.VISIBLE, utente.findViewById(R.id.edtQrCode).getVisibility());
        scansiona(utente, "tok-mario-2_149");
        // After the QR is read, the customer screen starts the wheel.
        app.waitUntil("the wheel", () -> shadowOf(utente).peekNextStartedActivity() != null);
        SpinWheelActivity ruota = MenuSteps.next(utente, SpinWheelActivity.class).get();
        assertNotNull("the kiosk wheel", ruota.findViewById(R.id.txtCoinsKiosk));
        // The wheel screen holds the user's coins, 120 as elsewhere in this data.
        assertEquals(120f, Utility.mem().u.coins, 0);
    }

    @Test
    public void aCashmaticCustomerWithoutTheAppGoesStraightToTheMenuAndADish() {
        // CASHMATIC uses its own home layout.
        StoriesFragment home = avvia(app, "CASHMATIC");
        assertNotNull("the cashmatic home", home.getView().findViewById(R.id.mainConstr));
        KioskUtente utente = ordina(home, 2);
        assertEquals("Mangio qui", Utility.mem().typeOrdineKiosk);
        // For this type the second option's view is laid out 520 pixels high.
        assertEquals(520, utente.findViewById(R.id.viewOpt2).getLayoutParams().height);
        // A customer without the app goes from this option straight to the menu.
        utente.findViewById(R.id.viewOpt2).performClick();

        OrderActivity menu = MenuSteps.next(utente, OrderActivity.class).get();
        GridView dishes = menu.findViewById(R.id.listPietanze);
        app.waitUntil("the menu's dishes", () -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 0);
        MenuSteps.tapDish(dishes, "Margherita");
        PietanzaDetailActivity dish = MenuSteps.next(menu, PietanzaDetailActivity.class).get();
        // The kiosk dish detail lacks the bttAddToOrder3 button.
        assertNull("the kiosk detail", dish.findViewById(R.id.bttAddToOrder3));
        assertEquals("Margherita", dish.p.value);
        // Idling the main looper lets the toolbar's menu be built before the close item is
        // triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) dish.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.item_chiudi, 0);
        assertTrue("closed from the kiosk menu", dish.isFinishing());
    }

    @Test
    public void thePlainKioskChangesLanguageAndATapOnTheStoryStartsTheOrder() {
        StoriesFragment home = avvia(app, "");
        // The language button opens a list, and position 1 is tapped once its view holder exists.
        home.getView().findViewById(R.id.imgLanguage).performClick();
        MaterialDialog lingue = dialogo("the languages");
        app.waitUntil("the languages listed", () -> lingue.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        lingue.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Changing language replaces the home fragment, so the wait looks for a new fragment
        // showing the English text.
        app.waitUntil("the home in English", () -> Utility.mem().ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) != home
                && "Tap to order".equals(((TextView) Utility.mem().ma.findViewById(R.id.txtTocca)).getText().toString()));
        StoriesFragment inglese = (StoriesFragment) Utility.mem().ma.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        app.waitUntil("the kiosk stories", () -> inglese.stories.size() == 3);

        // The new home still starts an order, and the order type is now in English.
        ordina(inglese, 1);
        assertEquals("Take away", Utility.mem().typeOrdineKiosk);
    }

    @Test
    public void theOperatorSetsUpTheKiosksDevicesOneStartAfterAnother() {
        // Each module turned on adds its own setup prompt at start.
        for (String modulo : new String[]{"FISCALHYDRA", "KIOSKPAGAMENTOINGENICO17", "KIOSKPAGAMENTOVNE", "PRINTERRETEKIOSK"}) {
            app.server.store().setModule(modulo, true);
        }
        // Each entry holds a prompt's title followed by the answers for its fields, in the order
        // the prompts appear.
        String[][] risposte = {{"IP Fiscale", "127.0.0.1:8101"}, {"POS Ingenico", "127.0.0.1", "40001", "000000001", "000000002"},
                {"Macchina VNE", "127.0.0.1:8102"}, {"Stampa Ethernet", "127.0.0.1", "9100"}};
        avvia(app, "AXON");
        MainActivity ma = Utility.mem().ma;
        for (String[] risposta : risposte) {
            dialogo(risposta[0]);
            assertTrue(latestDialog(), latestDialog().contains(risposta[0]));
            // copyOfRange drops the title and passes only the field values.
            AccountTest.rispondi(DialogAction.POSITIVE, Arrays.copyOfRange(risposta, 1, risposta.length));
            // Each answer restarts MainActivity, so the loop follows the new activity and waits
            // for its home before the next prompt.
            ma = MenuSteps.next(ma, MainActivity.class).get();
            // A separate final variable holds the activity, because the lambda cannot capture ma
            // while the loop reassigns it.
            MainActivity riavviata = ma;
            app.waitUntil("the stories home", () -> riavviata.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof StoriesFragment);
        }
        // Reads back the saved settings. The printer's port is read from its own preferences file.
        assertEquals("127.0.0.1:8101", ma.readIPFiscal());
        assertEquals("127.0.0.1", ma.readDatiIngenico());
        assertEquals("127.0.0.1:8102", ma.readDatiVNE());
        assertEquals("127.0.0.1", ma.readIPPrinterRete());
        assertEquals("9100", ma.getSharedPreferences("printerReteConfig", Context.MODE_PRIVATE).getString("PORTA", ""));
        // After the last restart no prompt is showing.
        assertFalse("no more prompts", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fiveTapsOnTheStoryCounterRunTheFiscalClosure() throws Exception {
        EpsonFiscalPrinter epson = EpsonFiscalPrinter.start(0);
        HydraFiscalPrinter hydra = HydraFiscalPrinter.start(0);
        try {
            app.server.store().setModule("FISCALEPSON", true);
            chiusuraFiscale(epson.getAddress());
            // The Epson printer receives exactly one message, which asks for the report.
            app.waitUntil("the Epson closure", () -> epson.ricevuti().size() == 1);
            assertTrue(epson.ricevuti().get(0).contains("<printXZReport"));

            // Epson is turned off before Hydra is turned on, so the second closure goes to Hydra.
            app.server.store().setModule("FISCALEPSON", false);
            app.server.store().setModule("FISCALHYDRA", true);
            chiusuraFiscale(hydra.getAddress());
            app.waitUntil("the Hydra closure", () -> hydra.comandi().size() == 1);
            // Hydra receives exactly one command, compared against a fixed string.
            assertEquals("x/7////", hydra.comandi().get(0));
        } finally {
            // Both printers are stopped even when an assertion fails.
            epson.stop();
            hydra.stop();
        }
    }

    /** With the fiscal printer at that address, the operator taps the story counter five times and confirms. */
    private void chiusuraFiscale(String stampante) {
        // commit writes the address synchronously, before the kiosk start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("fiscalIPKiosk", Context.MODE_PRIVATE).edit().putString("fiscalIP", stampante).commit();
        View contatore = avvia(app, "AXON").getView().findViewById(R.id.txtNumStories);
        // Four taps open nothing, as the assertion below checks.
        for (int i = 0; i < 4; i++) {
            contatore.performClick();
        }
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The fifth tap asks whether to run the closure.
        contatore.performClick();
        MaterialDialog conferma = dialogo("the closure's question");
        assertTrue(latestDialog(), latestDialog().contains("Procedere con la chiusura fiscale?"));
        conferma.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    @Config(qualifiers = "mcc999-mnc2")
    public void theCachedStoriesStayUntilTheServersCacheDateChanges() {
        // With KIOSKCACHE on, the device's saved timestamp is set equal to the server's, so the
        // next start keeps its cached stories.
        app.server.store().setModule("KIOSKCACHE", true);
        RuntimeEnvironment.getApplication().getSharedPreferences("cachets", Context.MODE_PRIVATE).edit()
                .putString("ts", app.server.store().setting("kioskCache")).commit();
        StoriesFragment home = avvia(app, "AXON");
        // Removing a story on the server does not show after the restart, because the cache is
        // still current.
        app.server.store().table("stories").remove(0);
        home.getView().findViewById(R.id.viewStart).performClick();
        home = avvia(app, "AXON");
        assertEquals("from the device's cache", 3, home.stories.size());

        // A new server timestamp makes the next start reload. The device stores the new timestamp
        // and shows the two stories left.
        app.server.store().setSetting("kioskCache", "2025-06-01 08:00:00");
        home.getView().findViewById(R.id.viewStart).performClick();
        app.waitUntil("the new cache date", () -> "2025-06-01 08:00:00".equals(SYFCache.readLastCacheTS()));
        assertEquals("from the server", 2, avvia(app, "AXON").stories.size());
    }
}
