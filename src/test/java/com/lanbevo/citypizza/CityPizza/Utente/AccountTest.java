/*
 * Runs the app's account flows end to end under Robolectric, against the server that the AppRule
 * rule provides. Each test starts MainActivity, selects the account tab and follows every started
 * Intent into the next screen with segui, which builds that activity from the captured Intent.
 * Dialogs are answered with rispondi, which fills the latest MaterialDialog's text fields in
 * view-tree order and then presses a button. Server replies arrive asynchronously, so the tests
 * block on app.waitUntil conditions. Outcomes are checked both on screen and in the Store, which
 * holds the users table, the outbox of sent messages and the module switches that tests turn on
 * before the app starts.
 */
package com.lanbevo.citypizza.CityPizza.Utente;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanbevo.citypizza.CityPizza.Aggregatore.MyAddressActivity;
import com.lanbevo.citypizza.CityPizza.Aggregatore.SearchAddressActivity;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Citta.CittaActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;
import com.lanbevo.citypizza.CityPizza.ui.home.HomeFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DeviceGeocoder;
import standin.FacebookGraph;
import standin.Store;

/** The account jobs from the app's start: log in, register, recover a password, SMS code, log out, Facebook. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoder.class, FacebookGraph.class})
public class AccountTest {
    // JUnit requires @Rule fields to be public; the rule gives each test its own server and the
    // waitUntil polling helper.
    @Rule
    public AppRule app = new AppRule();

    // Set only by startApp, which runs directly or through accedi. tabAccount, backHome and
    // waitHome dereference it, so calling them first throws a NullPointerException.
    private ActivityController<MainActivity> main;

    // The same store serves the label lookups and the checks on stored rows, outbox entries and
    // module switches.
    private Store store() {
        return app.server.store();
    }

    // Assertions compare dialog text against the store's ITA wording for a key, so they follow the
    // store's label data instead of hard-coded strings.
    private String lbl(String key) {
        return store().label(key, "ITA");
    }

    private void startApp() {
        // setup() drives the activity through create, start and resume before the wait begins.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitHome();
    }

    private void waitHome() {
        // The home counts as ready only when labels are in memory and bttEntra1 exists with a
        // click listener. Checking for the listener, not just the view, means a click made
        // afterwards reaches the app's handler.
        app.waitUntil("the home", () -> Utility.mem().labels.size() > 0 && main.get().findViewById(R.id.bttEntra1) != null
                && main.get().findViewById(R.id.bttEntra1).hasOnClickListeners());
    }

    /** Back on the main screen from the account screens, with no user: the home tab shows. */
    private void backHome() {
        // Cycling pause and resume keeps the same MainActivity instance, so main.get() and its
        // shadow stay valid for the later tabAccount and segui calls.
        main.pause().resume();
        waitHome();
    }

    private void tabAccount() {
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_account);
        // Idling the main looper runs the posted navigation work, so the fragment swap or activity
        // start has happened before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's start, then the account tab: with no user logged in it opens the login screen. */
    private AccediActivity accedi() {
        startApp();
        tabAccount();
        // Precondition: no user is stored. Otherwise the tab starts no activity, and segui
        // receives null from the shadow.
        return segui(main.get(), AccediActivity.class).get();
    }

    private ActivityController<RegistratiActivity> registrati() {
        // Reaches registration through the login screen's register button. The controller is
        // returned rather than the activity so that callers can pause and resume it after
        // sub-screens close.
        AccediActivity accedi = accedi();
        accedi.findViewById(R.id.bttRegistrati).performClick();
        return segui(accedi, RegistratiActivity.class);
    }

    /** Follows the app into the screen it started last. */
    private static <T extends Activity> ActivityController<T> segui(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // screen can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong screen fail here with a readable message instead of
        // later in a cast.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured Intent hands its extras to the new activity.
        return Robolectric.buildActivity(screen, next).setup();
    }

    // Collects EditTexts depth-first, a parent before its children and the children in index
    // order; this is the order in which rispondi fills values. A leaf view yields an empty list or
    // itself.
    public static List<EditText> campi(View v) {
        List<EditText> found = new ArrayList<>();
        if (v instanceof EditText) {
            found.add((EditText) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found.addAll(campi(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    /** Types the values into the latest dialog's fields, in order, and presses one of its buttons. */
    public static void rispondi(DialogAction button, String... values) {
        // The cast requires the latest dialog to be a MaterialDialog; for a DatePickerDialog it
        // throws ClassCastException.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<EditText> edts = campi(d.getWindow().getDecorView());
        // Fills only the first values.length fields. With no values, only the button is pressed,
        // as in rispondi(POSITIVE) used to dismiss a message. More values than fields throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            edts.get(i).setText(values[i]);
        }
        d.getActionButton(button).performClick();
    }

    public static void login(AccediActivity accedi, String email, String pwd) {
        // The login dialog's first two fields take the e-mail and then the password.
        accedi.findViewById(R.id.bttAccedi).performClick();
        rispondi(DialogAction.POSITIVE, email, pwd);
    }

    private static void compila(RegistratiActivity r, String email, String pwd, String conferma) {
        // ids and values are parallel arrays, so a new form field needs an entry at the same index
        // in both. Only the e-mail, password and confirmation vary, which lets a test force a
        // password mismatch or a taken e-mail.
        int[] ids = {R.id.edtNome, R.id.edtCognome, R.id.edtEmail, R.id.edtAddress, R.id.edtPhone, R.id.edtPassword, R.id.edtConfPassword};
        String[] values = {"Lucia", "Neri", email, "Via Roma 1, Cesenatico", "3339998887", pwd, conferma};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) r.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** The city picker of the registration: picks the delivery point at that row and comes back. */
    private static void scegliCitta(ActivityController<RegistratiActivity> reg, int row) {
        reg.get().findViewById(R.id.bttSeleCitta).performClick();
        CittaActivity citta = segui(reg.get(), CittaActivity.class).get();
        ListView list = citta.findViewById(R.id.listFilter);
        // Clicks the adapter's own view for that row, with the row number passed as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        citta.findViewById(R.id.bttCompletato).performClick();
        assertTrue(citta.isFinishing());
        // After the picker finishes, the registration screen runs its resume step; the tests then
        // read the chosen point on bttSeleCitta.
        reg.pause().resume();
    }

    private void invia(RegistratiActivity r, String expected) {
        // Covers both kinds of outcome: the screen's own form checks and the server's reply each
        // end in a dialog whose text is awaited.
        r.findViewById(R.id.bttDoRegistrati).performClick();
        app.waitUntil(expected, () -> latestDialog().contains(expected));
    }

    @Test
    public void logInFromTheAccountTabThenLogOut() {
        AccediActivity accedi = accedi();
        login(accedi, "mario@citypizza.test", "mario123");
        // A correct password for the stored account produces the welcome dialog titled
        // TITLELOGINOK.
        app.waitUntil("the welcome", () -> latestDialog().contains(lbl("TITLELOGINOK")));
        // Dismissing the welcome dialog is what closes the login screen.
        rispondi(DialogAction.POSITIVE);
        assertTrue(accedi.isFinishing());
        // what the cart asks before its checkout
        assertEquals("tok-mario-2", new Utility().getUserLogged(accedi).token);

        // Resuming the main screen lets the account tab show the logged-in user's name and
        // details.
        main.pause().resume();
        View tab = main.get().findViewById(R.id.nav_host_fragment);
        assertEquals("Mario Rossi", ((TextView) tab.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Email: mario@citypizza.test", ((ListView) tab.findViewById(R.id.listUserDetail)).getAdapter().getItem(0));
        // The exit button clears the stored user and sends navigation back to the HomeFragment.
        tab.findViewById(R.id.bttEsci).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new Utility().getUserLogged(accedi));
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof HomeFragment);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        AccediActivity accedi = accedi();
        // mario124 differs by one character from the stored password, so the server answers with
        // its SRVLOGINERRATO label.
        login(accedi, "mario@citypizza.test", "mario124");
        app.waitUntil("the server's message", () -> latestDialog().contains(lbl("SRVLOGINERRATO")));
        // No user is kept after the failed login, and the login screen stays open for another
        // attempt.
        assertNull(Utility.mem().getUserLogged(accedi));
        assertFalse(accedi.isFinishing());
    }

    @Test
    public void registerWithDateCityAndPrivacyThenLogIn() throws Exception {
        ActivityController<RegistratiActivity> reg = registrati();
        RegistratiActivity r = reg.get();
        r.findViewById(R.id.bttLeggiPrivacy).performClick();
        Intent privacy = shadowOf(r).getNextStartedActivity();
        assertEquals(UrlExternalActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page address is the server's base URL plus privacy.html, passed in the
        // EXTRA_MESSAGE extra.
        assertEquals(app.server.getBaseUrl() + "privacy.html", privacy.getStringExtra(AlarmClock.EXTRA_MESSAGE));

        r.findViewById(R.id.edtDataNascita).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(1990, 2, 5) selects 5 March 1990; that
        // is why the stored DataNascita is 1990-03-05.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 1 of the city list is the point named Cervia, as the button text checked next shows.
        scegliCitta(reg, 1);
        assertEquals("Cervia (cambia)", ((TextView) r.findViewById(R.id.bttSeleCitta)).getText().toString());
        compila(r, "lucia@citypizza.test", "lucia123", "lucia123");
        ((CheckBox) r.findViewById(R.id.chbPrivacy)).setChecked(true);
        // LOGINOK is awaited before the store is read, so the new row already exists when it is
        // looked up.
        invia(r, lbl("LOGINOK"));
        JSONObject nuovo = store().find("users", "Email", "lucia@citypizza.test");
        assertEquals("1990-03-05", nuovo.getString("DataNascita"));
        assertEquals("Cervia", nuovo.getString("PuntoConsegna"));
        rispondi(DialogAction.POSITIVE);
        assertTrue(r.isFinishing());

        backHome();
        tabAccount();
        // A fresh login screen is followed from the account tab and signed in with the credentials
        // just registered.
        login(segui(main.get(), AccediActivity.class).get(), "lucia@citypizza.test", "lucia123");
        // Utility.mem().u is filled only once the login reply has been handled, so it serves as
        // the readiness signal.
        app.waitUntil("the new account logged in", () -> Utility.mem().u != null);
        assertEquals("Neri", Utility.mem().u.cognome);
        assertEquals("Cervia", Utility.mem().u.puntoConsegna.nome);
    }

    @Test
    public void registrationChecksStopAWrongForm() {
        ActivityController<RegistratiActivity> reg = registrati();
        RegistratiActivity r = reg.get();
        invia(r, lbl("ERRFIELDVUOTI"));
        // Reuses the already registered mario e-mail with mismatched passwords, so both faults are
        // still pending for later steps.
        compila(r, "mario@citypizza.test", "lucia123", "lucia124");
        invia(r, lbl("ERRPUNTOCONSEGNA"));
        scegliCitta(reg, 0);
        invia(r, lbl("ERRPRIVACY"));
        ((CheckBox) r.findViewById(R.id.chbPrivacy)).setChecked(true);
        invia(r, lbl("ERRPWDNONCOINCIDE"));
        ((EditText) r.findViewById(R.id.edtConfPassword)).setText("lucia123");
        invia(r, lbl("SRVEMAILUSATA"));
        // The users table still holds 2 rows after the server refused the taken e-mail, so no
        // account was added.
        assertEquals(2, store().table("users").length());
    }

    @Test
    public void theExtrasPickersAndTheAddressSearch() {
        // The GEOFENCE module, the geocoder's single address and the location permission are all
        // set before the registration screen opens.
        store().setModule("GEOFENCE", true);
        DeviceGeocoder.add("Via Roma", "1", "47042", "Cesenatico", 44.2003, 12.3975);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<RegistratiActivity> reg = registrati();
        RegistratiActivity r = reg.get();
        // bttExtra2 opens ExtraActivity, titled with the BTTEXTRA2 label.
        r.findViewById(R.id.bttExtra2).performClick();
        ExtraActivity extra = segui(r, ExtraActivity.class).get();
        assertEquals(lbl("BTTEXTRA2"), ((TextView) extra.findViewById(R.id.txtTitle)).getText().toString());
        // this build's Custom.getDataExtra offers no extras
        assertEquals(0, ((ListView) extra.findViewById(R.id.listFilter)).getAdapter().getCount());
        extra.findViewById(R.id.bttCompletato).performClick();
        assertTrue(extra.isFinishing());

        // Tapping the address field opens the address search rather than taking typed text.
        r.findViewById(R.id.edtAddress).performClick();
        SearchAddressActivity search = segui(r, SearchAddressActivity.class).get();
        EditText edt = search.findViewById(R.id.edtSearchAddress);
        edt.setText("via roma 1 cesenatico");
        // The search action on the keyboard runs the lookup through the geocoder.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listFilter);
        // The pick is made by clicking the row view's chTxtAddress element, not the list item.
        found.getAdapter().getView(0, null, found).findViewById(R.id.chTxtAddress).performClick();
        // The chosen address is formatted with postal code, city and country from the geocoder
        // entry added above.
        assertEquals("Via Roma 1, 47042 Cesenatico, Italia", search.currentAddress);
        assertEquals(View.VISIBLE, search.findViewById(R.id.bttCompletato).getVisibility());
        search.findViewById(R.id.bttCompletato).performClick();
        // Confirming the search opens MyAddressActivity, and confirming there finishes it.
        MyAddressActivity mine = segui(search, MyAddressActivity.class).get();
        mine.findViewById(R.id.bttCompletato).performClick();
        assertTrue(mine.isFinishing());
        // After resume, the registration screen shows the formatted address in edtAddress.
        reg.pause().resume();
        assertEquals("Via Roma 1, 47042 Cesenatico, Italia", ((EditText) r.findViewById(R.id.edtAddress)).getText().toString());
    }

    @Test
    public void passwordRecoveryMailsKnownAddressesOnly() throws Exception {
        AccediActivity accedi = accedi();
        accedi.findViewById(R.id.bttPasswordDimenticata).performClick();
        // An address with no account must yield the NOPWDREC message.
        rispondi(DialogAction.POSITIVE, "nessuno@citypizza.test");
        app.waitUntil("the unknown e-mail", () -> latestDialog().contains(lbl("NOPWDREC")));
        accedi.findViewById(R.id.bttPasswordDimenticata).performClick();
        rispondi(DialogAction.POSITIVE, "mario@citypizza.test");
        app.waitUntil("the mail sent", () -> latestDialog().contains(lbl("TITLERECPWDOK")));
        // A single outbox entry, addressed to the known account, shows that the unknown address
        // caused no mail.
        assertEquals(1, store().outbox().length());
        assertEquals("mario@citypizza.test", store().outbox().getJSONObject(0).getString("email"));
    }

    @Test
    public void withTheSmsModuleTheCodeEnablesTheNewAccount() throws Exception {
        // With REGISTRAZIONESMS on, a valid registration ends in the TITLEOTP code dialog instead
        // of LOGINOK.
        store().setModule("REGISTRAZIONESMS", true);
        ActivityController<RegistratiActivity> reg = registrati();
        scegliCitta(reg, 0);
        compila(reg.get(), "lucia@citypizza.test", "lucia123", "lucia123");
        ((CheckBox) reg.get().findViewById(R.id.chbPrivacy)).setChecked(true);
        invia(reg.get(), lbl("TITLEOTP"));
        // The new row is read once here; its Attivo field is then checked before and after the
        // code is entered.
        JSONObject nuovo = store().find("users", "Email", "lucia@citypizza.test");
        // POSITIVE on the code dialog asks for the code again, which adds a second outbox message.
        rispondi(DialogAction.POSITIVE);
        app.waitUntil("the code sent again", () -> store().outbox().length() == 2);

        // This dialog is kept so that the next wait can notice when a different dialog replaces
        // it.
        Dialog asked = ShadowDialog.getLatestDialog();
        // store().otp gives the code expected for the user's token; appending "0" makes it wrong.
        rispondi(DialogAction.NEUTRAL, store().otp(nuovo.getString("Token")) + "0");
        app.waitUntil("the code asked again", () -> ShadowDialog.getLatestDialog() != asked);
        // A wrong code leaves the account inactive at "0".
        assertEquals("0", nuovo.getString("Attivo"));
        rispondi(DialogAction.NEUTRAL, store().otp(nuovo.getString("Token")));
        // The correct code sets Attivo to "1" and closes the registration.
        app.waitUntil("the registration closed", () -> reg.get().isFinishing());
        assertEquals("1", nuovo.getString("Attivo"));

        // the login screen, next time it opens, logs the new account in
        backHome();
        tabAccount();
        // Building the login screen is enough; it signs the new account in without any input.
        segui(main.get(), AccediActivity.class);
        app.waitUntil("the new account logged in", () -> Utility.mem().u != null);
        assertEquals("lucia@citypizza.test", Utility.mem().u.email);
    }

    @Test
    public void theAccountTabDisablesTheAccount() throws Exception {
        // a user logged in on an earlier run
        RuntimeEnvironment.getApplication().getSharedPreferences("UserLogged", Context.MODE_PRIVATE).edit()
                .putString("nome", "Mario").putString("cognome", "Rossi").putString("token", "tok-mario-2").commit();
        // With a stored user, the account tab shows that user instead of starting the login
        // screen, so no Intent is queued.
        startApp();
        tabAccount();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        View tab = main.get().findViewById(R.id.nav_host_fragment);
        assertTrue(texts(tab).contains("Mario Rossi"));
        // The confirmation dialog is already showing right after the click, so no wait is needed
        // before the assertion.
        tab.findViewById(R.id.bttEliminaAccount).performClick();
        assertTrue(latestDialog().contains(lbl("DESCRELIMINAACCOUNT")));
        rispondi(DialogAction.POSITIVE);
        // The server marks the account with Eliminato "1". Afterwards the local user is cleared
        // and the home fragment returns.
        app.waitUntil("the account disabled", () -> store().user("tok-mario-2").optString("Eliminato").equals("1"));
        assertNull(new Utility().getUserLogged(main.get()));
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof HomeFragment);
    }

    @Test
    public void facebookLoginSendsTheProfileToLoginUser() throws Exception {
        // LOGINFACEBOOK must be on before the app starts so that the login screen offers
        // login_button.
        store().setModule("LOGINFACEBOOK", true);
        // Turns off the SDK's automatic app event logging for this test.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        AccediActivity accedi = accedi();
        // The button starts FacebookActivity for a result, and the request it carries is read back
        // below.
        accedi.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(accedi).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // Facebook's sign-in grants a token for the permissions asked, then its Graph server sends the profile
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token grants the email and public_profile permissions for user id fb-77, the id that
        // the profile and the stored row use below.
        AccessToken token = new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "fb-77", Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // LoginClient.Result.createTokenResult is reached by reflection and made accessible, so
        // the result is built exactly as the SDK would build it.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result goes under the extra key that the SDK's LoginFragment reads.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // Delivers that result to AccediActivity as the answer to the request it started.
        shadowOf(accedi).receiveResult(started.intent, Activity.RESULT_OK, data);
        JSONObject profilo = new JSONObject().put("id", "fb-77").put("name", "Giulia Verdi").put("first_name", "Giulia")
                .put("last_name", "Verdi").put("email", "giulia@citypizza.test");
        // Answers the Graph "me" request with the profile, whose id, surname and e-mail the checks
        // below expect in the users table.
        assertTrue(FacebookGraph.answer("me", profilo) > 0);

        // The app then asks for a phone number in the PRENDITELTITLE dialog, and the number given
        // is stored as the user's Phone.
        assertTrue(latestDialog().contains(lbl("PRENDITELTITLE")));
        rispondi(DialogAction.POSITIVE, "3335550001");
        app.waitUntil("the Facebook user logged in", () -> Utility.mem().u != null);
        assertEquals("giulia@citypizza.test", Utility.mem().u.email);
        JSONObject utente = store().find("users", "FacebookId", "fb-77");
        assertEquals("Verdi", utente.getString("Surname"));
        assertEquals("3335550001", utente.getString("Phone"));
    }
}
