/*
 * Guides the user through identifying their spot before the final cart step. The proceed button
 * appears only once the shared Utility.mem() fields extraData1 and extraData2 are both non-empty.
 * Those fields are filled either by the scanner screen, opened after a camera-permission check,
 * or, when the QRCODECONDCODICE module is on, by typing a code that must equal the CODICECONTROLLO
 * label. onResume reads that shared state to toggle the button and text, so it reruns after the
 * scanner returns and is also called directly after a correct code. The proceed button stores the
 * optional typed extra data in extraData3 and opens LastStepCartActivity.
 */
package com.lanbevo.citypizza.CityPizza.QRCode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class QRCodeActivity extends AppCompatActivity {


    /**
     * Request code passed to requestPermissions and compared again in onRequestPermissionsResult
     * to tell this camera request apart from any other.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Screen to open once the camera permission is granted; it is set only when launchActivity has
     * to ask for the permission first.
     */
    private Class<?> mClss;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code);
        // The title comes from shared state, so Utility.mem() must already hold locationName
        // before this screen starts.
        getSupportActionBar().setTitle(Utility.mem().locationName);
        this.initView();

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    protected void onResume() {
        super.onResume();

        // riavvolgi asks this screen to unwind; finish() only schedules closing, so the rest of
        // this method still runs.
        if (Utility.mem().riavvolgi) {
            this.finish();
        }


        Button btt = (Button) findViewById(R.id.bttVaiAvantiQRCode);
        TextView txt = (TextView) findViewById(R.id.txtIstruzioniQrCode);
        Custom cu = new Custom();
        // The scanner clears these fields when it starts and fills them on a valid code, so
        // returning from a cancelled or rejected scan leaves the button hidden and the
        // instructions in black.
        if (Utility.mem().extraData1.equals("") || Utility.mem().extraData2.equals("")) {
            txt.setText(cu.getCustomFont(Utility.mem().getLbl("ISTRUZIONIQRCODE"), false));
            txt.setTextColor(Color.parseColor("#000000"));
        } else {
            btt.setVisibility(View.VISIBLE);
            txt.setText(cu.getCustomFont(Utility.mem().getLbl("QRCODEOK"), false));
            // ColorPrice must be a string Color.parseColor accepts, such as "#RRGGBB", otherwise
            // it throws IllegalArgumentException.
            txt.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
        }

        // Passes the button's current text, set from the VAIALLOSTEPFINALE label in customizzami,
        // through getCustomFont on every resume.
        btt.setText(cu.getCustomFont(btt.getText().toString(), true));
    }

    private void initView() {
        this.customizzami();
    }

    /**
     * Shows a dialog with a single text field. A wrong code opens a fresh dialog, so only the
     * negative button leaves the loop without changing state.
     */
    private void verificaConCodice() {
        Custom cu = new Custom();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edt = new EditText(this);
        edt.setHint(Utility.mem().getLbl("PLACEHOLDERCODICE") + "...");
        layout.addView(edt);

        new MaterialStyledDialog.Builder(this)
                .setDescription(cu.getCustomFont(Utility.mem().getLbl("INSERTCODICEBODY"), false))
                .setTitle(cu.getCustomFont(Utility.mem().getLbl("INSERTCODICETITLE"),true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setIcon(R.drawable.warning)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setCustomView(layout, 20, 10, 20, 10)
                .setPositiveText(cu.getCustomFont(Utility.mem().getLbl("VAIAVANTI"),true))
                .setNegativeText(cu.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Log.i("GINGU CODICE", edt.getText().toString());
                        // The comparison is exact and case-sensitive against the CODICECONTROLLO
                        // label; any mismatch, including an empty entry, shows the dialog again.
                        if (!edt.getText().toString().equals(Utility.mem().getLbl("CODICECONTROLLO"))) {
                            verificaConCodice();
                        } else {
                            // Making both fields non-empty meets the same condition a valid scan
                            // sets, so the direct onResume call below reveals the proceed button
                            // and switches the text to QRCODEOK.
                            Utility.mem().extraData1 = Utility.mem().locationName;
                            Utility.mem().extraData2 = Utility.mem().getLbl("DELIVERY");
                            onResume();
                            // Once the code matches, the scan button is hidden.
                            Button btt = (Button) findViewById(R.id.bttRilevaQRcode);
                            btt.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .show();
    }

    private void customizzami() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));


        TextView txt = (TextView) findViewById(R.id.txtIstruzioniQrCode);
        txt.setText(Utility.mem().getLbl("ISTRUZIONIQRCODE"));

        Button btt = (Button) findViewById(R.id.bttRilevaQRcode);
        btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        // MULTIPLY tints the button's existing background with ColorBgBtn instead of replacing it.
        btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        btt.setText(Utility.mem().getLbl("RILEVAQRCODE"));
        btt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QRCODECONDCODICE module switches this button from camera scanning to typing
                // a control code.
                if (CityGram.getModulo("QRCODECONDCODICE")) {
                    verificaConCodice();
                } else {
                    launchActivity(SimpleScannerActivity.class);
                }
            }
        });

        btt = (Button) findViewById(R.id.bttVaiAvantiQRCode);
        btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        btt.setText(Utility.mem().getLbl("VAIALLOSTEPFINALE"));
        btt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txtExtraData = (EditText) findViewById(R.id.edtExtraData);
                // An empty field blocks progress only while its visibility is not INVISIBLE (GONE
                // still counts as shown). When it is INVISIBLE, extraData3 keeps the value the
                // scanner stored.
                if (txtExtraData.getText().toString().equals("") && txtExtraData.getVisibility() != View.INVISIBLE) {
                    Utility.mem().showMSG("BODYERRQRCODE", "TITLEERRQRCODE", QRCodeActivity.this);
                } else {
                    if (txtExtraData.getVisibility() != View.INVISIBLE) {
                        Utility.mem().extraData3 = txtExtraData.getText().toString();
                    }

                    // Uses Utility.mem().ma as the context, not this activity.
                    Intent it = new Intent(Utility.mem().ma, LastStepCartActivity.class);
                    startActivity(it);
                }
            }
        });


        // Stays hidden until onResume finds both extraData fields filled.
        btt.setVisibility(View.INVISIBLE);

        EditText edt  = (EditText) findViewById(R.id.edtExtraData);
        new Custom().numeroQrCodeObbligatorio(edt);

        edt.setHint(Utility.mem().getLbl("INSERISCINUMOMBRELLONE"));
    }

    public void launchActivity(Class<?> clss) {
        // Without the camera permission, the target class is remembered and the launch waits for
        // onRequestPermissionsResult; with it, the screen opens at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    ZXING_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(this, clss);
            startActivity(intent);
        }
    }

    /**
     * Once the camera permission asked for by launchActivity is granted, the scanner stored in
     * mClss starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested; a denial
        // leaves the user on this screen.
        if (requestCode == ZXING_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mClss != null) {
            startActivity(new Intent(this, mClss));
        }
    }
}
