/*
 * Logs Mario in and opens his QR code screen from the menu. It decodes the shown image back to
 * text, then redeems the first of two rewards and checks his coins on the server and on screen.
 */
package com.lanbevo.citypizza.CityPizza.Convenzioni;

import static com.lanbevo.citypizza.CityPizza.MainActivityTest.latestDialog;
import static com.lanbevo.citypizza.CityPizza.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanbevo.citypizza.CityPizza.AppRule;
import com.lanbevo.citypizza.CityPizza.Aree;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The user's QR code screen, opened from MainActivity's menu: his code for the kiosk, a reward redeemed for coins. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeActivityTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theUsersCodeAndARewardRedeemedForItsCoins() throws Exception {
        MainActivity ma = Aree.startLogged(app);
        assertTrue(Aree.menu(ma).findItem(R.id.menu_qrcode).isVisible());
        MyQrCodeActivity q = Aree.apri(ma, R.id.menu_qrcode, MyQrCodeActivity.class);
        // The code is read from the pixels of the ImageView's bitmap, which zxing turns into
        // luminance, binarizes and decodes.
        Bitmap codice = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.imgCover)).getDrawable()).getBitmap();
        int[] pixel = new int[codice.getWidth() * codice.getHeight()];
        codice.getPixels(pixel, 0, codice.getWidth(), 0, 0, codice.getWidth(), codice.getHeight());
        // The expected text joins Mario's saved token and Utility.mem().location with an
        // underscore.
        assertEquals("tok-mario-2_" + Utility.mem().location, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(codice.getWidth(), codice.getHeight(), pixel)))).getText());
        ListView premi = q.findViewById(R.id.listMissioni);
        // The reward list loads from the server after the screen opens, so the test waits for both
        // rows.
        app.waitUntil("the rewards", () -> premi.getAdapter().getCount() == 2);

        Aree.riga(premi, 0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        app.waitUntil("the reward's confirmation", () -> latestDialog().contains("Premio riscattato!"));
        // The server's TotCoins and the label agree at 70; the label prints the count as a
        // decimal, "70.0".
        assertEquals(70, app.server.store().user("tok-mario-2").optInt("TotCoins"));
        assertEquals("Hai 70.0 coins", texts(q.findViewById(R.id.lblCoins)).trim());
    }
}
