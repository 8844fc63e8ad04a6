/*
 * Runs an admin screen with two buttons: one creates a gift card from a typed or scanned code, the
 * other opens an existing gift card's detail by code. Each button builds a dialog with a text
 * field and a scan button. Scanning swaps the whole content view for the ZXing scanner.
 * handleResult then reads isScanningForCreaGcard to either post an insert request or open the
 * detail screen, and restores the layout through customizzami. isCameraStarted and the scanner's
 * parent decide whether the lifecycle callbacks stop or restart the camera. A successful creation
 * also ends in DettaglioAdminGiftCardActivity, opened with the same code.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard.Admin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AdminGiftCardActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler
{

    /**
     * Holds the dialog most recently built by either button, so startQRCodeScanner can dismiss it
     * once the scanner takes over the screen.
     */
    private MaterialStyledDialog dialog;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the camera permission answer.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    private EditText edt;
    /**
     * Created once in onCreate and reused for every scan; it is shown by making it the activity's
     * entire content view.
     */
    private ZXingScannerView scannerView;
    /**
     * True between startCamera and stopCamera, so onPause only stops a camera that is actually
     * running.
     */
    private boolean isCameraStarted = false;
    /**
     * Set by the scan buttons and read in handleResult: true sends the scanned code to creation,
     * false opens the gift card detail. Because it is a field, the choice survives the
     * asynchronous permission request.
     */
    private boolean isScanningForCreaGcard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_gift_card);
        // The up arrow this enables is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(Utility.mem().getLbl("Gift Card"));
        //  Initialize the scanner view first
        scannerView = new ZXingScannerView(this);

        // Looks up views in the layout just set, so it must run after setContentView.
        customizzami();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only while the scanner is the screen's content
        if (scannerView.getParent() != null) {
            // The handler is reattached before the camera starts so the next decoded code reaches
            // handleResult. This branch is taken only while the scanner is the content view, for
            // example when scanning is interrupted by a pause.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            isCameraStarted = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in the foreground; the flag prevents
        // stopping a camera that was never started.
        if (isCameraStarted) {
            scannerView.stopCamera();
            isCameraStarted = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ZXING_CAMERA_PERMISSION) {
            // An empty grantResults array, as for a cancelled request, counts as a denial. On a
            // grant the scanner starts, and what the scan does next was already fixed by
            // isScanningForCreaGcard before the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQRCodeScanner();
            } else {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
        

    @Override
    public void handleResult(com.google.zxing.Result result) {
        // The decoded text from ZXing; it may be empty when the QR code carries no content.
        String scannedData = result.getText();
        Toast.makeText(this, "Scanned QR Code: " + scannedData, Toast.LENGTH_SHORT).show();
        Log.i("sono qui alb", "sono qui alb");
        // Creation mode fills no field here, stops the camera and passes the scanned text to
        // creaNuovaGcard. The detail screen opens only after the server answers.
        if(isScanningForCreaGcard) {
            if (edt != null) {
                edt.setText(scannedData);
            }
            scannerView.stopCamera();
            isCameraStarted = false;
            creaNuovaGcard(scannedData);
            Log.i("sono qui alb1", "sono qui alb1");

        }else  {
            // Open mode rejects an empty code with a toast instead of opening a detail screen for
            // it.
            if(scannedData != null && !scannedData.isEmpty())
            {
                apriDettaglioAdminGiftCard(scannedData);
            }else {
                Toast.makeText(this, Utility.mem().getLbl("QRCODEVUOTONONVALIDO"), Toast.LENGTH_SHORT).show();
            }
            Log.i("sono qui alb2", "sono qui alb2");
        }

        // The scanner gives way to the screen's buttons again
        scannerView.stopCamera();
        isCameraStarted = false;
        // Replacing the scanner with the original layout creates new view instances, so
        // customizzami must run again to relabel and rewire the buttons. With the scanner
        // detached, onResume will not restart the camera when the user returns from the detail
        // screen.
        setContentView(R.layout.activity_admin_gift_card);
        customizzami();
    }
    /**
     * Fills the screen's static views with translated labels from Utility.mem().getLbl and fonts
     * from Custom, and wires both buttons to their dialogs. It runs on create and after every
     * scan.
     */
    private void customizzami(){
        Custom custom=new Custom();
        // Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // Change action bar color
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        TextView descr=(TextView) findViewById(R.id.descrMod);
        descr.setText( Utility.mem().getLbl("GIFTCARDADMINDESCR"));
         custom.setFontText(descr,false,20);
        descr.setGravity(Gravity.CENTER);



        // The creation button opens a dialog where the code is typed freely or taken from a QR
        // scan.
        Button creaGcard=(Button) findViewById(R.id.creaGcard);
        creaGcard.setText(Utility.mem().getLbl("CREAGIFTCARD"));
        creaGcard.setPadding(100,0,0,0);
        custom.setFontText(creaGcard,false,18);
        creaGcard.setOnClickListener(new View.OnClickListener()
        {
            // The whole dialog view tree is rebuilt on every click, so no typed text carries over
            // between openings.
            public void onClick(View v)
            {
                Custom custom1=new Custom();
                // Layout principale
                LinearLayout layout = new LinearLayout(AdminGiftCardActivity.this);
                layout.setOrientation(LinearLayout.VERTICAL);

                // Label
                TextView txt = new TextView(AdminGiftCardActivity.this);
                txt.setText(Utility.mem().getLbl("CREATUAGCARDNUOVA"));
                txt.setGravity(Gravity.CENTER);
                custom1.setFontText(txt,false,16);
                txt.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                // Label
                TextView textView = new TextView(AdminGiftCardActivity.this);
                textView.setText(Utility.mem().getLbl("SCEGLIINSERSCANSIONE"));
                textView.setGravity(Gravity.CENTER);
                custom1.setFontText(textView,false,16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                // Campo di inserimento
                final EditText editText = new EditText(AdminGiftCardActivity.this);
                editText.setHint(Utility.mem().getLbl("PLACEHOLDERCODICE") + "...");
                custom1.setFontText(editText,false,16);

                // Modify the left padding only
                editText.setPadding(
                        3,
                        editText.getPaddingTop(),     // Keep original
                        editText.getPaddingRight(),   // Keep original
                        editText.getPaddingBottom()   // Keep original
                );
                // The top margin of 40 separates the field from the two labels above it.
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,   // Width
                        LinearLayout.LayoutParams.WRAP_CONTENT    // Height
                );
                editParams.setMargins(0, 40, 0, 10);
                editText.setLayoutParams(editParams);
                // Aggiungi gli elementi al layout
                layout.addView(txt);
                layout.addView(textView);
                layout.addView(editText);
                // Bottone
                Button button = new Button(AdminGiftCardActivity.this);

                button.setText(Utility.mem().getLbl("SCANSIONAQRCODE")  );
                custom1.setFontText(button,false,18);
                button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                50
                        )
                );

                button.setBackgroundColor(Color.WHITE);
                button.setTextColor(Color.BLACK);

// Imposta il gravity nel bottone
                button.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

// Padding manuale dal bordo destro
                int paddingRight = 60;
                button.setPadding(0, 0, paddingRight, 0);

                // Set icon appropriately based on API level
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setBackgroundResource(R.drawable.button_with_qrcode);
                }else {

                        // Set the drawable
                        button.setBackground(AdminGiftCardActivity.this.getResources().getDrawable(R.drawable.button_with_qrcode));
                }
                // Starts a scan in creation mode. When the camera permission is missing, the scan
                // starts later from onRequestPermissionsResult.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before asking the permission too: the scan starts from its answer
                        isScanningForCreaGcard = true;
                        // Below API 23 the camera permission is granted at install time, so the
                        // scanner starts without asking.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
                            } else {
                                isScanningForCreaGcard = true;
                                startQRCodeScanner();
                            }
                        } else {
                            isScanningForCreaGcard = true;
                            startQRCodeScanner();
                        }
                    }
                });


                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,  // width
                                LinearLayout.LayoutParams.WRAP_CONTENT   // height
                        );
                params.setMargins(0, 30, 0, 0);  // Left, Top, Right, Bottom
                // These wrap_content parameters replace the fixed 50-pixel height set earlier, so
                // the button is sized by its content.
                button.setLayoutParams(params);

                layout.addView(button);
                // Stored in the field rather than a local so that a scan started from this dialog
                // can close it.
                dialog=new MaterialStyledDialog.Builder(AdminGiftCardActivity.this)
                        .setTitle(custom1.getCustomFont( Utility.mem().getLbl("INSERTCODICETITLE"),true))
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setIcon(Integer.valueOf(R.drawable.warning))
                        .setHeaderColor(R.color.warning)
                        .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                        .withDarkerOverlay(true)
                        .setCustomView(layout, 20, 22, 20, 15)  // Use our custom EditText layout
                        .setPositiveText(custom1.getCustomFont(Utility.mem().getLbl("CREA"),true))
                        .onPositive((dialog, which) -> {
                            // toString never returns null, so the check that matters is for
                            // emptiness. An empty field shows a toast and sends nothing.
                            String userInput = editText.getText().toString();
                            if(userInput != null && !userInput.isEmpty())
                            {
                                Log.i("User Input", userInput);
                                creaNuovaGcard(userInput);
                            }else {
                                Toast.makeText(AdminGiftCardActivity.this, "GiftCard vuota o inesistente", Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeText(custom1.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                        .show();
            }
        });

        // The manage button opens a dialog of the same shape that opens an existing gift card's
        // detail instead of creating one.
        Button gestisciGcard=(Button) findViewById(R.id.gestisciGcard);
        gestisciGcard.setText(Utility.mem().getLbl("GESTISCIGIFTCARD"));
        gestisciGcard.setPadding(30,10,0,0 );
        custom.setFontText(gestisciGcard,false,18);
        gestisciGcard.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Custom custom1=new Custom();
                // Layout principale
                LinearLayout layout = new LinearLayout(AdminGiftCardActivity.this);
                layout.setOrientation(LinearLayout.VERTICAL);

                // Label
                TextView txt = new TextView(AdminGiftCardActivity.this);
                txt.setText(Utility.mem().getLbl("APRITUAGCARD") );
                txt.setGravity(Gravity.CENTER);
                custom1.setFontText(txt,false,16);
                txt.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                // Label
                TextView textView = new TextView(AdminGiftCardActivity.this);
                textView.setText(Utility.mem().getLbl("SCEGLIINSERSCANSIONE") );
                textView.setGravity(Gravity.CENTER);
                custom1.setFontText(textView,false,16);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                // Campo di inserimento
                final EditText editText = new EditText(AdminGiftCardActivity.this);
                editText.setHint(Utility.mem().getLbl("PLACEHOLDERCODICE") + "...");
                custom1.setFontText(editText,false,18);
                // Modify the left padding only
                editText.setPadding(
                        3,
                        editText.getPaddingTop(),     // Keep original
                        editText.getPaddingRight(),   // Keep original
                        editText.getPaddingBottom()   // Keep original
                );

                // Configure LayoutParams for margins
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                editParams.setMargins(0, 30, 0, 10);
                editText.setLayoutParams(editParams);

                // Unlike the creation dialog's field, this field offers a numeric keyboard only,
                // and the Done key closes the keyboard.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                layout.addView(txt);
                layout.addView(textView);
                layout.addView(editText);
                // Bottone
                Button button = new Button(AdminGiftCardActivity.this);

                button.setText(Utility.mem().getLbl("SCANSIONAQRCODE")  );
                custom1.setFontText(button,false,18);
                button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                50
                        )
                );

                button.setBackgroundColor(Color.WHITE);
                button.setTextColor(Color.BLACK);

// Imposta il gravity nel bottone
                button.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

// Padding manuale dal bordo destro
                int paddingRight = 60;
                button.setPadding(0, 0, paddingRight, 0);

                // Set icon appropriately based on API level
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setBackgroundResource(R.drawable.button_with_qrcode);
                }else {

                    // Set the drawable
                    button.setBackground(AdminGiftCardActivity.this.getResources().getDrawable(R.drawable.button_with_qrcode));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // False routes the scan result in handleResult to the detail screen
                        // instead of to creation.
                        isScanningForCreaGcard = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,  // width
                        LinearLayout.LayoutParams.WRAP_CONTENT   // height
                );
                params.setMargins(0, 30, 0, 0);  // Left, Top, Right, Bottom
                params.setMargins(0, 30, 0, 0);
                button.setLayoutParams(params);

                layout.addView(button);


                // Mostra il dialogo
                dialog=new MaterialStyledDialog.Builder(AdminGiftCardActivity.this)
                        .setTitle( custom1.getCustomFont(Utility.mem().getLbl("INSERTTITLEGESTISCIGC"),true)  )
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setIcon(Integer.valueOf(R.drawable.warning))
                        .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                        .withDarkerOverlay(true)
                        .setCustomView(layout, 20, 22, 20, 15)  // Use our custom EditText layout
                        .setPositiveText( custom1.getCustomFont(Utility.mem().getLbl("APRI"),true))
                        .onPositive((dialog, which) -> {
                            // A non-empty typed code opens the detail screen directly, with no
                            // server lookup in this class.
                            String userInput = editText.getText().toString();
                           if(userInput != null && !userInput.isEmpty())
                           {
                               Log.i("User Input", userInput);
                               apriDettaglioAdminGiftCard(userInput);
                           } else {
                               Toast.makeText(AdminGiftCardActivity.this, Utility.mem().getLbl("GCARDINESISTENTE"), Toast.LENGTH_SHORT).show();
                           }
                        }).setNegativeText( custom1.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                        .show();

            }
        });
    }
    /**
     * Posts an insertGiftcard form to Utility.mem().urlService with the code, the logged user's
     * token, the current location and Attiva set to 1, so the card is created already active. The
     * call is asynchronous and returns before the server answers.
     */
    private void creaNuovaGcard(final String userText) {
        // The two arguments are the ports the client uses for http and https.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "insertGiftcard");

        // Add userText as a parameter
        params.add("Codice", userText);
        Log.i("userText: ", userText);

        // Add user token
        String token = Utility.mem().getUserLogged(AdminGiftCardActivity.this).token;
        params.add("token", token);

        // Add location
        params.add("IDLocation", Utility.mem().location);
        Log.i("IDLocation: ", Utility.mem().location);

        // Create the gift card already active
        params.add("Attiva", "1");
        // Any successful HTTP response opens the detail screen, whatever its body says. A failure
        // is only logged and gives no message on screen.
        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // process result
                Log.i("GINGU", "RESULT creaNuovaGcard:" + responseString);

                // Open the detail of the new gift card
                apriDettaglioAdminGiftCard(userText);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Launches DettaglioAdminGiftCardActivity with the code under the extra key "userText". Both
     * the typed path and the scanned path end here.
     */
    private void apriDettaglioAdminGiftCard(String userText)
    {

        // Start point for the new activity
        Intent intent = new Intent(this, DettaglioAdminGiftCardActivity.class);
        intent.putExtra("userText", userText);
        startActivity(intent);
    }
    /**
     * Makes the scanner the whole content view and starts the camera, so the layout's buttons are
     * gone until handleResult restores them. It also closes the dialog that triggered the scan.
     */
    private void startQRCodeScanner() {
        Log.i("startQRCodeScanner","startQRCodeScanner");
        scannerView.setResultHandler(this);
        // Setting the scanner as content gives it a parent, which is what lets onResume restart
        // the camera after an interruption.
        setContentView(scannerView);
        scannerView.startCamera();
        isCameraStarted = true;
        Log.i("startQRCodeScanner2","startQRCodeScanner2");
        Log.i("Debug", "Before dialog.dismiss(). dialog: " + dialog);
        // The last dialog built may already be closed, so this dismiss only makes sure nothing
        // stays over the scanner.
        if (dialog != null) {

            dialog.dismiss();
            Log.i("Debug", "dialog.dismiss() called.");
        } else {
            Log.i("Debug", "dialog is null.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's up arrow behaves exactly like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
