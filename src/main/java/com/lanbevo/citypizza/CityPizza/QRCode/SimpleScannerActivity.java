/*
 * Opens a full-screen camera scanner and turns a decoded code into shared state that the QR screen
 * reads. Creating it clears extraData1 and extraData2, so leaving without a valid code keeps that
 * screen's proceed button hidden. The camera runs only between onResume and onPause. Each decoded
 * result arrives in handleResult, which accepts the code when its fields name SYF, LIDO and the
 * current location, then stores the order id and finishes.
 */
package com.lanbevo.citypizza.CityPizza.QRCode;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.zxing.Result;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.StringTokenizer;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Utility.mem().extraData1 = "";
        Utility.mem().extraData2 = "";
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("GINGU",rawResult.getText());
        Log.v("GINGU",rawResult.getBarcodeFormat().toString());
        String mrQrCode = rawResult.getText();
        try {
            StringTokenizer st = new StringTokenizer(rawResult.getText(), "_");
            if (st.countTokens() < 5) { //short form: rebuild the full code from the first query parameter
                st = new StringTokenizer(rawResult.getText(), "&");
                // Takes the value of the first query parameter: for text "a=42&b=7" the first
                // token is "a=42" and qrCode becomes "42". A missing value after '=' throws and
                // lands in the catch.
                StringTokenizer stAppo = new StringTokenizer(st.nextToken(), "=");
                stAppo.nextToken();
                String qrCode = stAppo.nextToken();
                Log.i("GINGU", "QRCDE:##" + qrCode + "##");

                // With location "7" and code "42", and neither containing '_', the rebuilt text
                // splits into six tokens: the prefix, SYF, LIDO, 7, QRCODE, 42.
                mrQrCode = "https://www.menuapp.example/?v="
                        + "_SYF"
                        + "_LIDO"
                        + "_" + Utility.mem().location
                        + "_QRCODE"
                        + "_" + qrCode;
                st = new StringTokenizer(mrQrCode, "_");
            }

            // Tokens are read by position: the first and fifth are skipped, the second to fourth
            // are checked, and the sixth is the order id; any later tokens are ignored.
            if (st.countTokens() > 5) {

                st.nextToken();
                String s = st.nextToken();
                String b = st.nextToken();
                String l = st.nextToken();
                st.nextToken();
                String orderID = st.nextToken();
                if (s.equals("SYF") && b.equals("LIDO") && l.equals(Utility.mem().location)) {
                    //tutto OK
                    Log.i("GINGU", "QR CODE VALIDO");
                    Utility.mem().extraData1 = "QRCODE";
                    Utility.mem().extraData2 = orderID;
                    // extraData3 also receives the order id, so the cart step has it even when the
                    // QR screen's extra-data field is INVISIBLE.
                    Utility.mem().extraData3 = orderID;

                    this.finish();
                } else {
                    // A code that fails the check shows an error whose only button finishes the
                    // scanner, with both fields still empty.
                    new MaterialStyledDialog.Builder(this)
                            .setDescription(" ")
                            .setTitle(Utility.mem().getLbl("BODYERRQRCODE"))
                            .setStyle(Style.HEADER_WITH_ICON)
                            .setIcon(R.drawable.warningb)
                            .setHeaderColor(R.color.warning)
                            .withDarkerOverlay(true)
                            .setPositiveText(Utility.mem().getLbl("CHIUDI"))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    SimpleScannerActivity.this.finish();
                                }
                            })
                            .show();
                }
            }
        } catch (Exception e) {
            // Malformed text ends up here. resumeCameraPreview is needed because the scanner stops
            // delivering results after each one, so this lets scanning continue.
            Toast.makeText(this, "QR Code non riconosciuto", Toast.LENGTH_SHORT).show();
            mScannerView.resumeCameraPreview(this);
        }
    }
}
