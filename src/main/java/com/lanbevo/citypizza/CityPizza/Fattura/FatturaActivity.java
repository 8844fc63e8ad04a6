/*
 * Shows a form for the six stored fields ragioneSociale, indirizzoFattura, piva, coduni, codfisc
 * and pec, all kept in the "UserLogged" shared preferences. It also sets the shared flag
 * Utility.mem().richiediFattura: "1" on a valid confirm, "0" when the user declines. onCreate
 * calls initView, which wires the buttons, runs customizzami and then loadData. loadData either
 * fills the form from the stored values or, in kiosk mode, wipes them. checkAndGoFattura validates
 * the trimmed input, writes all six keys and closes the screen.
 */
package com.lanbevo.citypizza.CityPizza.Fattura;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FatturaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fattura);
        // getSupportActionBar can return null depending on the theme, so the title is set only
        // when a bar exists.
        if (getSupportActionBar() !=null)getSupportActionBar().setTitle(Utility.mem().getLbl("DATIFATTURAZIONE"));
        // Installs the process-wide ViewPump setup with Calligraphy's default font.
        // attachBaseContext wraps the context so that inflation passes through these interceptors.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ))
                .build());
        this.initView();
    }

    /**
     * The "*" added to the ragioneSociale and piva hints marks the two fields that
     * checkAndGoFattura requires.
     */
    private void initView(){
        ((TextView)findViewById(R.id.txtIntro)).setText(Utility.mem().getLbl("RICHIEDIFATTURADESCR"));
        ((EditText)findViewById(R.id.edtRagioneSociale)).setHint(Utility.mem().getLbl("RAGIONESOCIALE")+"*");
        ((EditText)findViewById(R.id.edtIndirizzoFattura)).setHint("" + Utility.mem().getLbl("INDIRIZZO"));
        ((EditText)findViewById(R.id.edtPartitaIva)).setHint(Utility.mem().getLbl("PARTITAIVA")+"*");
        ((EditText)findViewById(R.id.edtCodUnivoco)).setHint(Utility.mem().getLbl("CODICEUNIVOCO"));
        ((EditText)findViewById(R.id.edtCodFisc)).setHint(Utility.mem().getLbl("CODICEFISCALE"));
        ((EditText)findViewById(R.id.edtPec)).setHint(Utility.mem().getLbl("PEC"));

        ((Button)findViewById(R.id.bttIndietro)).setText(Utility.mem().getLbl("INDIETRO"));
        ((Button)findViewById(R.id.bttIndietro)).setTextColor(Color.DKGRAY);

        ((Button)findViewById(R.id.bttConfermaFattura)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // All validation and saving happen in checkAndGoFattura; the click only delegates.
               checkAndGoFattura();
            }
        });

        ((Button)findViewById(R.id.bttNonVoglioFattura)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" records the refusal; the stored field values are left as they are.
                Utility.mem().richiediFattura = "0";
                finish();
            }
        });

        ((Button)findViewById(R.id.bttIndietro)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back changes neither the flag nor the stored preferences.
                finish();
            }
        });


        // customizzami reads richiediFattura before loadData runs. In kiosk mode the visibility of
        // the decline button is therefore decided from the flag's value before loadData clears it
        // to "".
        customizzami();

        this.loadData();

        new Custom().initCustomView(FatturaActivity.this, "RICHIEDIFATTURA");
    }

    /**
     * When the kioskMode string resource equals "1", the flag and all six keys are reset to "".
     * Otherwise the EditTexts are filled from the stored values, and a missing key shows as "".
     */
    private void loadData(){
        // In kiosk mode any stored invoice data is cleared instead of being shown
        if (getResources().getString(R.string.kioskMode) != null && getResources().getString(R.string.kioskMode).equals("1")) {
            Utility.mem().richiediFattura = "";

            // This is the same preferences file and the same key names that checkAndGoFattura
            // writes, so both methods must keep these names in sync.
            SharedPreferences sharedPreferences = Utility.mem().ma.getSharedPreferences("UserLogged", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("ragioneSociale", "");

            editor.putString("indirizzoFattura", "");
            editor.putString("piva", "");
            editor.putString("coduni", "");
            editor.putString("codfisc","");

            editor.putString("pec", "");

            // commit() writes synchronously, so the cleared values are persisted before the form
            // is shown.
            editor.commit();
        }else {


            // For example, if only piva was saved earlier, that field is filled and the other five
            // appear empty.
            SharedPreferences sharedPreferences = Utility.mem().ma.getSharedPreferences("UserLogged", Context.MODE_PRIVATE);


            String ragioneSociale = sharedPreferences.getString("ragioneSociale", "");

            String indirizzoFattura;
            indirizzoFattura = sharedPreferences.getString("indirizzoFattura", "");
            String piva = sharedPreferences.getString("piva", "");
            String coduni = sharedPreferences.getString("coduni", "");
            String codfisc = sharedPreferences.getString("codfisc", "");

            String pec = sharedPreferences.getString("pec", "");

            ((EditText) findViewById(R.id.edtRagioneSociale)).setText(ragioneSociale);

            ((EditText) findViewById(R.id.edtIndirizzoFattura)).setText(indirizzoFattura);
            ((EditText) findViewById(R.id.edtPartitaIva)).setText(piva);
            ((EditText) findViewById(R.id.edtCodUnivoco)).setText(coduni);
            ((EditText) findViewById(R.id.edtCodFisc)).setText(codfisc);
            ((EditText) findViewById(R.id.edtPec)).setText(pec);
        }
    }

    /**
     * Every field is trimmed first, so a piva of "   " counts as empty and triggers the error. The
     * four optional fields may be empty and are then saved as "".
     */
    private void checkAndGoFattura(){
        String ragioneSociale = ((EditText)findViewById(R.id.edtRagioneSociale)).getText().toString().trim();
        String indirizzoFattura = ((EditText)findViewById(R.id.edtIndirizzoFattura)).getText().toString().trim();
        String piva = ((EditText)findViewById(R.id.edtPartitaIva)).getText().toString().trim();
        String coduni = ((EditText)findViewById(R.id.edtCodUnivoco)).getText().toString().trim();
        String codfisc = ((EditText)findViewById(R.id.edtCodFisc)).getText().toString().trim();
        String pec = ((EditText)findViewById(R.id.edtPec)).getText().toString().trim();

        if (!ragioneSociale.equals("") && !piva.equals("")) {
            // The flag is set before the values are written, and only on this valid path.
            Utility.mem().richiediFattura = "1";
            SharedPreferences sharedPreferences = Utility.mem().ma.getSharedPreferences("UserLogged", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ragioneSociale", ragioneSociale);
            editor.putString("indirizzoFattura", indirizzoFattura);
            editor.putString("piva", piva);
            editor.putString("coduni", coduni);
            editor.putString("codfisc",codfisc);
            editor.putString("pec", pec);

            // commit() persists all six values synchronously before finish() closes the screen.
            editor.commit();
            finish();
        }else{
            // On failure nothing is written, the flag keeps its previous value and the form stays
            // open.
            Utility.mem().showError("ERRFIELDVUOTIFATTURA",FatturaActivity.this);
        }
    }

    private void customizzami(){
        // setStatusBarColor exists only from API 21, hence the version check. Color.parseColor
        // throws IllegalArgumentException if ColorTabBar is not a valid colour string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }

        if (getSupportActionBar() !=null)getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));


        ((Button)findViewById(R.id.bttConfermaFattura)).setTextColor(Color.parseColor(Utility.mem().ColorBg));
        ((Button)findViewById(R.id.bttConfermaFattura)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        ((Button)findViewById(R.id.bttConfermaFattura)).setText(Utility.mem().getLbl("CONFERMADATIFATTURA"));

        ((Button)findViewById(R.id.bttNonVoglioFattura)).setTextColor(Color.parseColor("#111111"));
        ((Button)findViewById(R.id.bttNonVoglioFattura)).getBackground().setColorFilter(Color.parseColor("#eeeeee"), PorterDuff.Mode.MULTIPLY);
        ((Button)findViewById(R.id.bttNonVoglioFattura)).setText(Utility.mem().getLbl("NONVOGLIOFATTURA"));

        // The decline button appears only when the flag is already "1", for example after an
        // earlier confirmation. INVISIBLE keeps the button's space in the layout.
        if (Utility.mem().richiediFattura.equals("1")){
            ((Button)findViewById(R.id.bttNonVoglioFattura)).setVisibility(View.VISIBLE);
        }else{
            ((Button)findViewById(R.id.bttNonVoglioFattura)).setVisibility(View.INVISIBLE);
        }

        new Custom().setCustomActionBar(getSupportActionBar());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the ViewPump interceptors, including the default font,
        // apply to every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this activity as Utility.mem().crt.
        Utility.mem().crt = this;
    }
}
