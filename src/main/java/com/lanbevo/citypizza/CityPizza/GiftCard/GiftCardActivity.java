/*
 * Shows the gift card screen with two ways to enter a code: scanning a QR code, or typing it in a
 * dialog. Both paths end in apriMieCard, which opens MieCardActivity with the code under the
 * "userInput" extra. Scanning swaps the content view for one ZXingScannerView. When a result
 * arrives, handleResult puts the layout back and reruns customizzami, because the new views need
 * their labels, colors and click listeners again. The camera permission callback, onResume and
 * onPause decide when the scanner camera runs.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.zxing.Result;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class GiftCardActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    /**
     * Request code for the camera permission; onRequestPermissionsResult ignores any other code.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    private Class<?> mClss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);

        // getSupportActionBar is dereferenced directly, so the theme must provide an action bar or
        // this throws NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utility.mem().getLbl("GIFTCARD"));

        // customizzami looks up views by id, so it must run after setContentView.
        customizzami();


        // One scanner view is built here and reused for every scan. onResume checks its parent to
        // tell whether scanning is in progress.
        scannerView = new ZXingScannerView(this);
        // initView only calls customizzami, so the labels, colors and listeners are applied again
        // here.
        initView();

        // Configures ViewPump with a Calligraphy interceptor whose default font is
        // SourceSansPro-Regular and whose per-view font comes from the fontPath attribute.
        ViewPump.init(ViewPump.builder().
                addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

    }



    @Override
    public void onResume() {
        super.onResume();
        // The handler and camera are restarted on resume, because onPause stops the camera, but
        // only while the scanner is the screen's content.
        if (scannerView.getParent() != null) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped on every pause, whether or not the scanner is showing.
        scannerView.stopCamera();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == ZXING_CAMERA_PERMISSION){
            // An empty grantResults, as when the request is interrupted, counts as a denial and
            // only shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQRCodeScanner();
            } else {
                Toast.makeText(this,"Camera permission denied",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void handleResult(Result result) {
        // The decoded text becomes the code unchanged and is shown in a toast before
        // MieCardActivity opens.
        String qrCodeContent = result.getText();
        Toast.makeText(this, "Scanned QR Code: " + qrCodeContent, Toast.LENGTH_SHORT).show();
        // Restoring the layout detaches scannerView, so when the user returns from
        // MieCardActivity, onResume does not restart the camera.
        setContentView(R.layout.activity_gift_card);
        apriMieCard(qrCodeContent);
        // startActivity returns at once, so this still runs and rebinds the restored layout's new
        // views.
        initView();
    }

    private void initView() {
        customizzami();


    }

    private void customizzami() {

        // Status bar coloring needs API 21, so older devices keep the default status bar.
        if(Build.VERSION.SDK_INT>=21){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }

        // ColorTabBar must be a valid color string for Color.parseColor, or this throws
        // IllegalArgumentException.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));


        TextView titleGcard = findViewById(R.id.titleGcard);
        titleGcard.setText(Utility.mem().getLbl("GIFTCARDTITLE"));
        Button btnA = findViewById(R.id.accediQRcode);
        btnA.setText(Utility.mem().getLbl("ACCEDICONQRCODE"));
        btnA.setTextColor(Color.parseColor("#333333"));
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request camera permission on devices running Android Marshmallow (API 23) or higher
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
                    } else {
                        startQRCodeScanner();
                    }
                } else {
                    startQRCodeScanner();
                }

            }
        });

        Button btnB = findViewById(R.id.accediCodice);
        btnB.setText(Utility.mem().getLbl("ACCEDICODICE"));
        btnB.setTextColor(Color.parseColor("#333333"));
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificaConCodice();
            }
        });


        Custom cc = new Custom();
        cc.setCustomActionBar(getSupportActionBar());
        cc.setFontText(titleGcard,true,30);
        cc.setFontText(titleGcard,false,16);
        cc.setFontButton(btnA,true,18,true);
        cc.setFontButton(btnB,true,18,true);
        cc.initCustomView(this,"GIFTCARD");

    }

    /**
     * Builds a dialog holding one EditText. The positive button opens MieCardActivity with the
     * typed text, and the negative button only closes the dialog.
     */
    private void verificaConCodice() {
        Custom cc = new Custom();
        LinearLayout layout = new LinearLayout(this);

        layout.setOrientation(LinearLayout.VERTICAL);

        // Create an EditText for input
        final EditText input = new EditText(this);
        input.setHint(Utility.mem().getLbl("PLACEHOLDERCODICE") + "...");
        layout.addView(input);

        new MaterialStyledDialog.Builder(this)
                .setDescription(cc.getCustomFont(Utility.mem().getLbl("INSERTCODICEBODY"),false))
                .setTitle(cc.getCustomFont(Utility.mem().getLbl("INSERTCODICETITLE"),true))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setIcon(R.drawable.warning)
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                .withDarkerOverlay(true)
                .setCustomView(layout,20,10,20,10) // setCustomView(View v, int left_padding, int top_padding, int right_padding, int bottom_padding)
                .setPositiveText(cc.getCustomFont(Utility.mem().getLbl("VAIAVANTI"),true))
                .onPositive((dialog, which) -> {
                    String enteredText = input.getText().toString();
                    // Any non-empty text passes, including spaces: "  " is sent as is. Empty input
                    // closes this dialog and opens a new one, so the user is asked again until
                    // they type something or cancel.
                    if(enteredText!=null && !enteredText.isEmpty()) {
                        Log.i("User Input", enteredText);
                        apriMieCard(enteredText);
                    } else {
                        dialog.dismiss();
                        verificaConCodice();
                    }
                })
                .setNegativeText(cc.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                .show();

    }

    /**
     * The handler is set before the camera starts, so the first decoded result reaches
     * handleResult. setContentView then replaces the gift card layout with the scanner.
     */
    private void startQRCodeScanner() {
        scannerView.setResultHandler(this);
        setContentView(scannerView);
        scannerView.startCamera();

    }
    private void apriMieCard(String userInput) {
        Intent intent = new Intent(this, MieCardActivity.class);
        intent.putExtra("userInput", userInput);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
