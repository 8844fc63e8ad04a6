/*
 * Reaches QRCodeActivity through the table-menu flow: LIDO on, venue 194's discovery page, "Menu
 * al tavolo", one item in the cart, then forward. One test, with QRCODECONDCODICE on, types a
 * control code and an extra data value, then completes the order and checks the stored order's
 * type and its three extra fields. The other allows the camera, feeds codes to
 * SimpleScannerActivity.handleResult, and checks that the venue's code fills Utility.mem() while
 * another venue's code is refused. Store modules are set before qrCode() so the screens load with
 * them.
 */
package com.lanbevo.citypizza.CityPizza.QRCode;

import static com.lanbevo.citypizza.CityPizza.Carrello.CartActivityTest.testo;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivityTest;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Order.MenuSteps;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.ScopriAttivita;
import com.lanbevo.citypizza.CityPizza.ScopriAttivitaTest;
import com.lanbevo.citypizza.CityPizza.Utente.AccountTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Ordering from a beach umbrella: the table menu's cart, the umbrella's QR code or control code, the order. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {
    @Rule
    public AppRule app = new AppRule();

    /** A venue's table menu (LIDO on), a Margherita in its cart, the checkout: the QR code screen. */
    private ActivityController<QRCodeActivity> qrCode() {
        // The module is set before any screen is built, so the first load from the server already
        // includes it.
        app.server.store().setModule("LIDO", true);
        ScopriAttivita sa = ScopriAttivitaTest.paginaScopri(app);
        sa.findViewById(R.id.ordinaOnline).performClick();
        // nelDialogo stays null until a showing dialog has that option, so the wait ends exactly
        // when it can be clicked.
        app.waitUntil("the service choice", () -> ScopriAttivitaTest.nelDialogo("Menu al tavolo") != null);
        ScopriAttivitaTest.nelDialogo("Menu al tavolo").performClick();
        ActivityController<OrderActivity> menu = MenuSteps.next(sa, OrderActivity.class);
        GridView grid = menu.get().findViewById(R.id.listPietanze);
        app.waitUntil("the menu's dishes", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        ActivityController<CartActivity> cart = CartActivityTest.carrello(app, menu, 1);
        CartActivityTest.vaiAvanti(app, cart.get());
        return MenuSteps.next(cart.get(), QRCodeActivity.class);
    }

    @Test
    public void theTypedControlCodeLetsTheUmbrellaOrder() {
        app.server.store().setModule("QRCODECONDCODICE", true);
        ActivityController<QRCodeActivity> qr = qrCode();
        View avanti = qr.get().findViewById(R.id.bttVaiAvantiQRCode);
        // The forward button stays invisible until a code is accepted.
        assertEquals(View.INVISIBLE, avanti.getVisibility());
        qr.get().findViewById(R.id.bttRilevaQRcode).performClick();
        // "0000" is refused: the code dialog comes back, forward stays hidden and scanning is
        // still offered; "1234" then makes forward visible.
        AccountTest.rispondi(DialogAction.POSITIVE, "0000");
        assertTrue("a wrong code asks again", latestDialog().contains("Codice di controllo"));
        assertEquals(View.INVISIBLE, avanti.getVisibility());
        assertEquals("a scan is still possible", View.VISIBLE, qr.get().findViewById(R.id.bttRilevaQRcode).getVisibility());
        AccountTest.rispondi(DialogAction.POSITIVE, "1234");
        assertEquals(View.VISIBLE, avanti.getVisibility());

        avanti.performClick();
        // An accepted control code is not enough while edtExtraData is empty: forward answers "QR
        // code non valido".
        assertTrue(latestDialog().contains("QR code non valido"));
        ((EditText) qr.get().findViewById(R.id.edtExtraData)).setText("12");
        avanti.performClick();
        LastStepCartActivity last = MenuSteps.next(qr.get(), LastStepCartActivity.class).get();
        ListView list = last.findViewById(R.id.listTipoPagamento);
        // Four payment types are expected; the first row is picked through the list's item click.
        app.waitUntil("the payment types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        last.findViewById(R.id.bttFinisciTutto).performClick();
        // Completing the order is asynchronous, so the test waits for the store's order list to
        // reach one entry.
        app.waitUntil("the order stored", () -> app.server.store().orders().length() == 1);
        JSONObject o = app.server.store().orders().optJSONObject(0);
        assertEquals("QRCODE", o.optString("typeOrdine"));
        // The three extra fields are joined with " / ": the venue's name, the service label and
        // the typed "12".
        assertEquals(Utility.mem().locationName + " / Consegna a domicilio / 12", o.optString("ExtraData1") + " / " + o.optString("ExtraData2") + " / " + o.optString("ExtraData3"));
    }

    @Test
    public void aScanStartsOnceTheCameraIsAllowedAndReadsTheUmbrellasCode() {
        ActivityController<QRCodeActivity> controller = qrCode();
        QRCodeActivity qr = controller.get();
        qr.findViewById(R.id.bttRilevaQRcode).performClick();
        // The first click asks for the camera, which Robolectric records as an activity started
        // with ACTION_REQUEST_PERMISSIONS; the scanner is not started yet.
        assertEquals("the camera is asked for first", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(qr).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded on the shadow application and then reported by calling
        // onRequestPermissionsResult directly, after which the activity starts the scanner.
        qr.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        SimpleScannerActivity scanner = MenuSteps.next(qr, SimpleScannerActivity.class).get();

        // The venue's code with v=42 leaves the scanner finishing and stores "QRCODE" and "42" as
        // extraData1 and extraData2.
        scanner.handleResult(new Result("https://www.menuapp.example/?v=42", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals("QRCODE 42", Utility.mem().extraData1 + " " + Utility.mem().extraData2);
        // The result is checked only after a pause and resume cycle, which is when the screen is
        // expected to show "QR code letto" and the forward button.
        controller.pause().resume();
        assertEquals("QR code letto", testo(qr, R.id.txtIstruzioniQrCode));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.bttVaiAvantiQRCode).getVisibility());

        qr.findViewById(R.id.bttRilevaQRcode).performClick();
        SimpleScannerActivity altro = MenuSteps.next(qr, SimpleScannerActivity.class).get();
        // A second scan with a different code is refused with the same "QR code non valido"
        // message.
        altro.handleResult(new Result("https://www.menuapp.example/?v=_SYF_LIDO_999_QRCODE_7", null, null, BarcodeFormat.QR_CODE));
        assertTrue("another venue's code", latestDialog().contains("QR code non valido"));
    }
}
