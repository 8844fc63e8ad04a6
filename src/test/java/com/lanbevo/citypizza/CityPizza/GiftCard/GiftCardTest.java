/*
 * Drives the gift card screens reached from the home's gift card button, both as a customer and as
 * an administrator, against the local test server. openFromHome logs in through the app, waits for
 * the button's click listener and taps it. follow then waits for the next started intent and
 * builds that activity, so every test chains its screens through it. Dialogs are answered by
 * typing into their first field or by pressing their positive button. Results are checked on
 * screen and in the server's store, where row reads the card GC1001.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.AdminGiftCardActivity;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.DettaglioAdminGiftCardActivity;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.DettaglioCouponActivity;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.OperazioneListGCActivity;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.OperazioneListGCCouponActivity;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gift cards from the home's gift card button: the customer's card and the administrator's screens. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {
    @Rule
    public AppRule app = new AppRule();

    /** Logs in through the app's login and taps the home's gift card button. */
    private <T extends Activity> T openFromHome(String email, String pwd, Class<T> screen) {
        // setup takes the activity through to resumed. The venue's labels and the entry button
        // arrive later, hence the wait.
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.waitUntil("the venue's labels", () -> Utility.mem().labels.size() > 0 && ma.findViewById(R.id.bttEntra1) != null);
        // Logs in with the given account. The seven trailing arguments are passed as empty
        // strings.
        Utility.checkLogin(ma, email, pwd, false, "", "", "", "", "", "", "");
        app.waitUntil("the login", () -> Utility.mem().getUserLogged(ma) != null);
        ((BottomNavigationView) ma.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        // The button is tapped only once it has a click listener, which is attached later than the
        // view itself appears.
        app.waitUntil("the gift card button", () -> ma.findViewById(R.id.qrCodeButton).hasOnClickListeners());
        assertEquals(View.VISIBLE, ma.findViewById(R.id.qrCodeButton).getVisibility());
        ma.findViewById(R.id.qrCodeButton).performClick();
        return follow(ma, screen);
    }

    /** As the administrator: a button of the admin screen (create or manage), the code typed, the card's detail. */
    private DettaglioAdminGiftCardActivity adminCard(int button, String code) {
        AdminGiftCardActivity admin = openFromHome("admin@citypizza.test", "admin123", AdminGiftCardActivity.class);
        // The create or manage button opens a dialog that asks for the card code.
        admin.findViewById(button).performClick();
        typeAndConfirm(code);
        return follow(admin, DettaglioAdminGiftCardActivity.class);
    }

    /** The screen the app starts from this one, once started (server answers come later). */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        // peekNextStartedActivity does not consume the intent, so the following
        // getNextStartedActivity still returns it for the class check.
        app.waitUntil(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new activity is built from the exact intent the app sent, so it receives that
        // intent's extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Depth-first search of a view tree. It returns v itself when v has the type; otherwise the
     * first match among its children, in order; or null when nothing matches. Views that are not
     * groups skip the loop.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the open dialog's (first) field and confirms it. */
    private static void typeAndConfirm(String text) {
        // The field is looked up in the latest dialog's own view tree, so text goes only into that
        // dialog.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
        confirmDialog();
    }

    private static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void confirmAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(String key) {
        // Uses the store's Italian label text, so assertions follow the server's labels rather
        // than fixed strings.
        return app.server.store().label(key, "ITA");
    }

    private JSONObject row(String list, int i) {
        // Reads while holding the store's lock, so the read does not interleave with other code
        // that locks the same store. optJSONObject returns null when the index is past the end of
        // the list.
        synchronized (app.server.store()) {
            return app.server.store().find("giftcards", "Codice", "GC1001").optJSONArray(list).optJSONObject(i);
        }
    }

    private static String rowTexts(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading a row on screen, which may
        // not be laid out yet.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private void waitForText(TextView view, String text) {
        app.waitUntil("\"" + text + "\"", () -> view.getText().toString().equals(text));
    }

    private static String saldo(double value) {
        // Formats with two decimals and the euro sign in the default locale; for example, 12.5
        // becomes 12.50€ where that locale uses a dot.
        return String.format("%.2f€", value);
    }

    @Test
    public void aCustomerTypesHisCardsCodeAndRedeemsACreditAndACoupon() {
        GiftCardActivity entry = openFromHome("mario@citypizza.test", "mario123", GiftCardActivity.class);
        entry.findViewById(R.id.accediCodice).performClick();
        typeAndConfirm("GC1001");
        MieCardActivity card = follow(entry, MieCardActivity.class);
        ListView list = card.findViewById(R.id.listCard);
        // The credits adapter holds this card's two credits.
        app.waitUntil("the card's credits", () -> list.getAdapter() instanceof CreditiAdapter && list.getAdapter().getCount() == 2);
        assertTrue(((TextView) card.findViewById(R.id.numCard)).getText().toString().contains("GC1001"));
        assertNotNull(((ImageView) card.findViewById(R.id.imgLogo2)).getDrawable());
        assertTrue(rowTexts(list, 0).contains(label("GIFTCARDDARISCATTARE")));

        // Tapping the first credit asks for confirmation. The wait then requires both the store's
        // state R and the refreshed row label.
        list.performItemClick(null, 0, 0);
        confirmDialog();
        app.waitUntil("the credit redeemed", () -> row("Crediti", 0).optString("Stato").equals("R")
                && list.getAdapter() instanceof CreditiAdapter && rowTexts(list, 0).contains(label("GIFTCARDRISCATTATO")));

        // The coupon tab swaps the adapter of the same list, so the wait checks the adapter's
        // type.
        card.findViewById(R.id.couponTab).performClick();
        app.waitUntil("the card's coupons", () -> list.getAdapter() instanceof GCCouponAdapter);
        list.performItemClick(null, 0, 0);
        confirmDialog();
        app.waitUntil("the coupon redeemed", () -> row("Coupon", 0).optString("Stato").equals("R"));
        // Only the tapped coupon changes; the second one stays in state A.
        assertEquals("A", row("Coupon", 1).optString("Stato"));
    }

    @Test
    public void aScannedUnknownCodeClosesTheCardWithANotice() {
        GiftCardActivity entry = openFromHome("mario@citypizza.test", "mario123", GiftCardActivity.class);
        // Camera access is granted before the QR button is tapped, so the scanner replaces the
        // screen and the code button is gone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        entry.findViewById(R.id.accediQRcode).performClick();
        assertNull(entry.findViewById(R.id.accediCodice));

        // Delivering a scan result directly brings the code button back and opens the card screen
        // with the scanned code.
        entry.handleResult(new Result("GC9999", null, null, BarcodeFormat.QR_CODE));
        assertNotNull(entry.findViewById(R.id.accediCodice));
        MieCardActivity card = follow(entry, MieCardActivity.class);
        // An unknown code makes the card screen finish and show the not-recognised toast.
        app.waitUntil("the card closing", card::isFinishing);
        assertEquals(label("GIFTCARDNONRICONOSCIUTA"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdminCreatesACardAddsCreditUsesPartOfItAndSeesTheBalance() {
        DettaglioAdminGiftCardActivity detail = adminCard(R.id.creaGcard, "GC2002");
        TextView balance = detail.findViewById(R.id.creditoResiduo);
        // A newly created card starts at zero.
        waitForText(balance, saldo(0));

        detail.findViewById(R.id.aggCredito).performClick();
        // The amount is typed with a comma as the decimal separator and then shows as 12.50.
        typeAndConfirm("12,5");
        waitForText(balance, saldo(12.5));
        // Tapping the balance asks for an amount to use. Because 20 is more than 12.50, only the
        // toast appears and the balance stays the same.
        balance.performClick();
        typeAndConfirm("20");
        assertEquals(label("CREDITORICHIESTO"), ShadowToast.getTextOfLatestToast());
        balance.performClick();
        typeAndConfirm("5");
        // Using 5 of the 12.50 leaves 7.50.
        waitForText(balance, saldo(7.5));

        detail.findViewById(R.id.lstOperazioni).performClick();
        OperazioneListGCActivity operations = follow(detail, OperazioneListGCActivity.class);
        ListView list = operations.findViewById(R.id.listAdminGcard);
        // The list shows two operations: the credit added and the part used.
        app.waitUntil("the operations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(rowTexts(list, 1).contains("Anna Bianchi"));
    }

    @Test
    public void anAdminConfirmingAnEmptyAmountToUseLeavesTheCreditAsItWas() {
        DettaglioAdminGiftCardActivity detail = adminCard(R.id.gestisciGcard, "GC1001");
        TextView balance = detail.findViewById(R.id.creditoResiduo);
        waitForText(balance, saldo(20));

        balance.performClick();
        typeAndConfirm("");
        // Confirming an empty amount leaves the shown balance unchanged.
        assertEquals(saldo(20), balance.getText().toString());
        // There is no entry at index 3, so the card's operations stay fewer than four.
        assertNull(row("_ops", 3));
    }

    @Test
    public void anAdminRedeemsACouponAndListsTheCouponOperations() {
        DettaglioAdminGiftCardActivity detail = adminCard(R.id.gestisciGcard, "GC1001");
        TextView counter = detail.findViewById(R.id.creditoResiduo);
        waitForText(counter, saldo(20));
        // On the coupon tab the same text view shows the coupon count, 2, and tapping it opens the
        // coupon list.
        detail.findViewById(R.id.tabCoupon).performClick();
        waitForText(counter, "2");

        counter.performClick();
        DettaglioCouponActivity coupons = follow(detail, DettaglioCouponActivity.class);
        ListView list = coupons.findViewById(R.id.listCardCoupon);
        app.waitUntil("the coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The coupon button sits in a freshly built row view, and tapping it asks for confirmation
        // through an alert.
        list.getAdapter().getView(0, null, list).findViewById(R.id.itemCoupon).performClick();
        confirmAlert();
        // The redeemed coupon leaves the list, which goes from two rows to one.
        app.waitUntil("the coupon redeemed", () -> row("Coupon", 0).optString("Stato").equals("R") && list.getAdapter().getCount() == 1);

        detail.findViewById(R.id.lstOperazioni).performClick();
        OperazioneListGCCouponActivity operations = follow(detail, OperazioneListGCCouponActivity.class);
        ListView ops = operations.findViewById(R.id.listAdminGcard);
        app.waitUntil("the coupon operations", () -> ops.getAdapter() != null && ops.getAdapter().getCount() == 1);
        assertTrue(rowTexts(ops, 0).contains("OMAGGIO"));
        assertTrue(rowTexts(ops, 0).contains("Una pizza margherita in omaggio"));
    }

    @Test
    public void anUnknownCardSaysSoAndHasNoOperationsToList() {
        DettaglioAdminGiftCardActivity detail = adminCard(R.id.gestisciGcard, "GC9999");
        // An unknown code brings up an alert titled with the server's label for a missing card.
        app.waitUntil("the unknown card notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label("GCARDINESISTENTE"), shadowOf(notice).getTitle().toString());
        confirmAlert();
        // Confirming the alert goes back to the admin screen.
        assertEquals(AdminGiftCardActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.lstOperazioni).performClick();
        // With no card loaded, the operations button starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void anAdminCreatesACardByScanningItAfterGrantingTheCamera() {
        AdminGiftCardActivity admin = openFromHome("admin@citypizza.test", "admin123", AdminGiftCardActivity.class);
        admin.findViewById(R.id.creaGcard).performClick();
        // Presses the first button found in the create dialog's view tree, which asks for the
        // camera.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is reported by calling the activity's permission callback directly, with
        // request code 1.
        admin.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(admin.findViewById(R.id.creaGcard));

        admin.handleResult(new Result("GC3003", null, null, BarcodeFormat.QR_CODE));
        // The scan result brings back the admin layout that the scanner had replaced.
        assertNotNull(admin.findViewById(R.id.creaGcard));
        DettaglioAdminGiftCardActivity detail = follow(admin, DettaglioAdminGiftCardActivity.class);
        TextView balance = detail.findViewById(R.id.creditoResiduo);
        waitForText(balance, saldo(0));
        // The scanned code has been saved as a new card in the store.
        assertNotNull(app.server.store().find("giftcards", "Codice", "GC3003"));
    }
}
