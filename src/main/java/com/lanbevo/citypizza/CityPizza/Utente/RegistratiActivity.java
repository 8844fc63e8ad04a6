/*
 * Collects a new customer's registration data on a form, checks it locally and hands the result to
 * User.registrati. onCreate clears the two extra selections and builds the form through initView,
 * which styles it first via customizzami. onResume then copies values kept in the shared
 * Utility.mem() object back into the form: the address, the chosen extra items and the delivery
 * point. Tapping the register button runs doRegistrati, which hides the button, converts the birth
 * date, checks the fields in a fixed order and calls registratiFinalmente. checkGeofence posts a
 * coordinate to the service and then either registers at once or asks through
 * vediSeVuoiComunqueRegistrarsi whether to register anyway.
 */
package com.lanbevo.citypizza.CityPizza.Utente;

import android.provider.AlarmClock;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Aggregatore.SearchAddressActivity;
import com.lanbevo.citypizza.CityPizza.Citta.CittaActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.DatePickerFragment;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * Screen state lives almost entirely in Utility.mem() and in the views. The only instance field is
 * the converted birth date, which is carried from validation to the User being built.
 */
public class RegistratiActivity extends AppCompatActivity {
    /**
     * Holds the birth date in yyyy-MM-dd form, or the empty string when the field was left blank.
     * doRegistrati resets and fills it on every attempt before registratiFinalmente reads it.
     */
    private String dataDinascita;
    /**
     * Sets up the form once per activity instance. It then installs the Calligraphy font
     * interceptor, with SourceSansPro-Regular as the default font, through ViewPump.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrati);
        // Both extra selections are cleared on every creation, so onResume only shows a value on
        // bttExtra1/bttExtra2 when one was picked after this screen opened.
        Utility.mem().crtExtraUtente1=null;
        Utility.mem().crtExtraUtente2=null;
        getSupportActionBar().setTitle(Utility.mem().getLbl("REGISTRATI"));
        initView();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }
    /**
     * Wrapping the base context lets the ViewPump interceptors, such as the font configuration,
     * act on the views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Runs on the first show and again whenever the user returns from another screen. This is how
     * choices made elsewhere, and stored in Utility.mem(), reach the form.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one in the shared state.
        Utility.mem().crt=this;
        if (CityGram.getModulo("GEOFENCE"))
        {
            EditText edtAddress=(EditText)findViewById(R.id.edtAddress);
            // The shared address is copied only when it is non-empty, so an empty value never
            // clears text already in the field.
            if (!Utility.mem().myAddress.equals(""))
            {
                edtAddress.setText(Utility.mem().myAddress);
            }


        }
        // A selection counts only when it is non-null and its id is non-empty. The button then
        // shows the selected value instead of its default label and takes the theme colours.
        if (Utility.mem().crtExtraUtente1!=null && !Utility.mem().crtExtraUtente1.id.equals(""))
        {
            Button bttExtra1=((Button)findViewById(R.id.bttExtra1));
            bttExtra1.setText(Utility.mem().crtExtraUtente1.value);
            bttExtra1.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            bttExtra1.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        }
        if (Utility.mem().crtExtraUtente2!=null && !Utility.mem().crtExtraUtente2.id.equals(""))
        {
            Button bttExtra2=((Button)findViewById(R.id.bttExtra2));
            bttExtra2.setText(Utility.mem().crtExtraUtente2.value);
            bttExtra2.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            bttExtra2.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        }
        // Refreshes the delivery-point button last, after the other shared values have been
        // applied.
        rinfrescaTutto();
    }
    /**
     * Shows the current delivery point as "name (CAMBIA label)", for example "Centro (Change)". It
     * leaves the button text untouched while no point is chosen.
     */
    private void rinfrescaTutto()
    {
        if (Utility.mem().crtPuntoConsegna!=null)
            ((Button)findViewById(R.id.bttSeleCitta)).setText(Utility.mem().crtPuntoConsegna.nome+" ("+Utility.mem().getLbl("CAMBIA")+")");
    }
    /**
     * Applies the theme colours from Utility.mem() to the bars and controls and decides which
     * optional controls appear. Every colour string goes through Color.parseColor, which throws on
     * a malformed value.
     */
    private void customizzami()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));

        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        (((Button)findViewById(R.id.bttDoRegistrati))).setTextColor(Color.parseColor(Utility.mem().ColorBg));
        (((Button)findViewById(R.id.bttDoRegistrati))).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        (((Button)findViewById(R.id.bttLeggiPrivacy))).setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));
        (((Button)findViewById(R.id.bttLeggiPrivacy))).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBg), PorterDuff.Mode.MULTIPLY);

        (((TextView)findViewById(R.id.txtIntro))).setTextColor(Color.parseColor(Utility.mem().ColorText));
        (((CheckBox)findViewById(R.id.chbPrivacy))).setTextColor(Color.parseColor(Utility.mem().ColorText));
        // Below Lollipop the checkbox tint is set through CompoundButtonCompat, because
        // CheckBox.setButtonTintList only exists from API 21.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            CompoundButtonCompat.setButtonTintList((CheckBox)findViewById(R.id.chbPrivacy),ColorStateList.valueOf(Color.parseColor(Utility.mem().ColorBgBtn)));

        }
        else
            ((CheckBox)findViewById(R.id.chbPrivacy)).setButtonTintList( ColorStateList.valueOf(Color.parseColor(Utility.mem().ColorBgBtn)));

        // The city/address button is offered only when there is a choice to make: more than one
        // delivery point, or the GEOFENCE module enabled. Otherwise it is made INVISIBLE, so it
        // still takes up its space in the layout.
        if (Utility.mem().punticonsegna.size()>1 || CityGram.getModulo("GEOFENCE"))
        {
            Button bttSeleCitta=((Button)findViewById(R.id.bttSeleCitta));
            bttSeleCitta.setVisibility(View.VISIBLE);
            bttSeleCitta.setTextColor(Color.parseColor(Utility.mem().ColorBg));
            bttSeleCitta.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            bttSeleCitta.setText(Utility.mem().getLbl("SELEZIONACITTA"));
            bttSeleCitta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With GEOFENCE on, the button opens the address search. Otherwise it opens
                    // the city list, tagged "REGISTRATION" in EXTRA_MESSAGE.
                    if (CityGram.getModulo("GEOFENCE"))
                    {
                        cambiaIndirizzo();
                    }
                    else
                    {
                        Intent ii=new Intent(getApplicationContext(), CittaActivity.class);
                        ii.putExtra(AlarmClock.EXTRA_MESSAGE, "REGISTRATION");
                        startActivity(ii);
                    }

                }
            });
        }
        else
        {
            ((Button)findViewById(R.id.bttSeleCitta)).setVisibility(View.INVISIBLE);
        }
        // The convention-code field is shown only with the CONVENZIONI module. Its text is still
        // read in registratiFinalmente when it stays hidden.
        if (CityGram.getModulo("CONVENZIONI")) {
            findViewById(R.id.edtConvenzione).setVisibility(View.VISIBLE);
        }
        // Text sizes are 18 for most controls, 24 for the register button and 22 for the intro
        // text.
        Custom cc=new Custom();
        cc.setFontButton((Button) findViewById(R.id.bttSeleCitta),true,18,true);
        cc.setFontButton((Button) findViewById(R.id.bttExtra1),true,18,true);
        cc.setFontButton((Button) findViewById(R.id.bttExtra2),true,18,true);
        cc.setFontButton((Button)findViewById(R.id.bttDoRegistrati),true,24,true);
        cc.setFontButton((CheckBox)findViewById(R.id.chbPrivacy),true,18,true);
        cc.setFontButton((Button)findViewById(R.id.bttLeggiPrivacy),true,18,true);
        cc.setFontText((TextView)findViewById(R.id.txtIntro),true,22);
        cc.setFontText((EditText)findViewById(R.id.edtCognome),true,18);
        cc.setFontText((EditText)findViewById(R.id.edtNome), true, 18);
        cc.setFontText((EditText)findViewById(R.id.edtAddress), true, 18);
        cc.setFontText((EditText)findViewById(R.id.edtEmail), true, 18);
        cc.setFontText((EditText)findViewById(R.id.edtPhone), true, 18);
        cc.setFontText((EditText)findViewById(R.id.edtPassword), true, 18);
        cc.setFontText((EditText)findViewById(R.id.edtConfPassword), true, 18);
        cc.setFontText((EditText)findViewById(R.id.edtConvenzione),true,18);
        cc.setCustomActionBar(getSupportActionBar());
        cc.sistemaVistaRegister(this);
    }
    /**
     * Fills in labels and hints from the label table and wires every click handler. customizzami
     * runs first, so visibility and colours are set before the texts.
     */
    private void initView()
    {
        customizzami();
        ((TextView)findViewById(R.id.txtIntro)).setText(Utility.mem().getLbl("DESCRREGISTRATI"));
        Button bttPrivacy=((Button)findViewById(R.id.bttLeggiPrivacy));
        bttPrivacy.setText(Utility.mem().getLbl("LEGGIPRIVACY"));

        bttPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page is opened with Utility.mem().ma as the context, and urlPrivacy
                // is passed as the EXTRA_MESSAGE payload.
                Intent invia=new Intent(Utility.mem().ma, UrlExternalActivity.class);
                invia.putExtra(AlarmClock.EXTRA_MESSAGE, Utility.mem().urlPrivacy);
                startActivity(invia);
            }
        });
        Button reg=((Button)findViewById(R.id.bttDoRegistrati));
        reg.setText(Utility.mem().getLbl("REGISTRATIBTT"));
        // All checking and the hiding of the button happen inside doRegistrati.
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    doRegistrati();

            }
        });
        ((EditText)findViewById(R.id.edtNome)).setHint(Utility.mem().getLbl("NOME"));
        ((EditText)findViewById(R.id.edtCognome)).setHint(Utility.mem().getLbl("COGNOME"));
        ((EditText)findViewById(R.id.edtEmail)).setHint(Utility.mem().getLbl("EMAIL"));
        ((EditText)findViewById(R.id.edtAddress)).setHint(Utility.mem().getLbl("ADDRESS"));
        ((EditText)findViewById(R.id.edtPhone)).setHint(Utility.mem().getLbl("PHONE"));
        ((EditText)findViewById(R.id.edtPassword)).setHint(Utility.mem().getLbl("PASSWORD"));
        ((EditText)findViewById(R.id.edtConfPassword)).setHint(Utility.mem().getLbl("CONFPASSWORD"));
        ((EditText)findViewById(R.id.edtDataNascita)).setHint(Utility.mem().getLbl("DATANASCITA"));
        ((Button)findViewById(R.id.bttExtra1)).setText(Utility.mem().getLbl("BTTEXTRA1"));
        ((Button)findViewById(R.id.bttExtra2)).setText(Utility.mem().getLbl("BTTEXTRA2"));
        ((CheckBox)findViewById(R.id.chbPrivacy)).setText(Utility.mem().getLbl("ACCETTOPRIVACY"));
        (((Button)findViewById(R.id.bttExtra1))).setOnClickListener(new View.OnClickListener() {
            // Both extra buttons open the same ExtraActivity. Only the EXTRA1/EXTRA2 tag tells it
            // which selection to fill.
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(getApplicationContext(), ExtraActivity.class);
                ii.putExtra(AlarmClock.EXTRA_MESSAGE, "EXTRA1");
                startActivity(ii);
            }
        });
        (((Button)findViewById(R.id.bttExtra2))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(getApplicationContext(), ExtraActivity.class);
                ii.putExtra(AlarmClock.EXTRA_MESSAGE, "EXTRA2");
                startActivity(ii);
            }
        });

        // Under GEOFENCE the address cannot be typed: the field stays enabled so it receives
        // clicks, but it is not focusable, and a tap opens the address search. onResume later
        // copies the chosen address into it.
        if (CityGram.getModulo("GEOFENCE")) {
            EditText  edtAddress=((EditText)findViewById(R.id.edtAddress));
            edtAddress.setFocusable(false);
            edtAddress.setEnabled(true);
            edtAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cambiaIndirizzo();
                }
            });

        }
        ((EditText) findViewById(R.id.edtDataNascita)).setOnClickListener(new View.OnClickListener() {
            // The birth-date field is also non-focusable, so the only way to fill it is the date
            // picker.
            @Override
            public void onClick(View view) {

                Log.i("GINGU", "CIAOOOOO DATA");
                showDatePickerDialog(view);
            }
        });
        ((EditText) findViewById(R.id.edtDataNascita)).setFocusable(false);
        // The field is made visible only with the DATADINASCITA module. When it stays hidden it
        // stays empty, and doRegistrati then skips the date.
        if (CityGram.getModulo("DATADINASCITA")) {
            ((EditText) findViewById(R.id.edtDataNascita)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the date picker and hands it the birth-date field, so the picked date can go into that
     * EditText.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();

        newFragment.setEditData(((EditText) findViewById(R.id.edtDataNascita)));
        newFragment.show(getSupportFragmentManager(), "datePicker");

    }
    /**
     * Opens the address search. The shared riavvolgi flag is set to false before starting it.
     */
    private void cambiaIndirizzo()
    {
        // The flag is written before the activity starts, so the search screen sees the new value
        // when it opens.
        Utility.mem().riavvolgi=false;
        Intent ii=new Intent(getApplicationContext(), SearchAddressActivity.class);
        startActivity(ii);
    }
    /**
     * Checks the form and, if every check passes, calls registratiFinalmente. The button is hidden
     * and disabled first so it cannot be pressed twice. Each failing check shows a labelled error,
     * restores the button and returns, so only the first failing rule is reported.
     */
    private void doRegistrati()
    {
        final Button reg=((Button)findViewById(R.id.bttDoRegistrati));
        reg.setEnabled(false);
        reg.setVisibility(View.INVISIBLE);
        // Reset on every attempt, so a date from an earlier attempt is not sent after the field is
        // cleared.
        dataDinascita="";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");


        try {
            EditText edtDataNascita = ((EditText) findViewById(R.id.edtDataNascita));

            if (!edtDataNascita.getText().toString().equals("")) {
                // Strict parsing rejects impossible dates. "31/02/1990" throws instead of rolling
                // over to March, while "07/03/1990" becomes "1990-03-07".
                simpleDateFormat.setLenient(false);

                // the date is typed as dd/MM/yyyy and sent as yyyy-MM-dd
                Date expDate = simpleDateFormat.parse(edtDataNascita.getText().toString());
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                dataDinascita=simpleDateFormat.format(expDate);
            }
        } catch (Exception e) {
            // Any parse error, including text in another format, lands here with the date-specific
            // error message.
            Utility.mem().showError("ERRFIELDDATANASCITA",this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);
            return;
        }


        // Required fields are checked in this order: surname, first name, email, address, delivery
        // point, phone, password, confirmation. Each one is trimmed, so text made only of spaces
        // counts as empty.
        if (((EditText)findViewById(R.id.edtCognome)).getText().toString().trim().equals(""))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        if (((EditText)findViewById(R.id.edtNome)).getText().toString().trim().equals(""))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        if (((EditText)findViewById(R.id.edtEmail)).getText().toString().trim().equals(""))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        // The address may be left empty only when the INDIRIZZONONOBBLIGATORIO module is enabled.
        if (((EditText)findViewById(R.id.edtAddress)).getText().toString().trim().equals("")&& !CityGram.getModulo("INDIRIZZONONOBBLIGATORIO"))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        // A delivery point is required only when there are several to choose from and GEOFENCE is
        // off. With one point, or with geofencing, a null crtPuntoConsegna is accepted.
        if (Utility.mem().punticonsegna.size()>1 && Utility.mem().crtPuntoConsegna==null && !CityGram.getModulo("GEOFENCE"))
        {
            Utility.mem().showError("ERRPUNTOCONSEGNA", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        if (((EditText)findViewById(R.id.edtPhone)).getText().toString().trim().equals(""))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        if (((EditText)findViewById(R.id.edtPassword)).getText().toString().trim().equals(""))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);
            reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        if (((EditText)findViewById(R.id.edtConfPassword)).getText().toString().trim().equals(""))
        {
            Utility.mem().showError("ERRFIELDVUOTI", this);reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;
        }
        // The privacy checkbox is checked after the required fields, so an empty field is reported
        // before a missing consent.
        if (!((CheckBox)findViewById(R.id.chbPrivacy)).isChecked())
        {Utility.mem().showError("ERRPRIVACY", this);reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;}
        EditText edtPassword=((EditText)findViewById(R.id.edtPassword));
        EditText edtConfPassword=((EditText)findViewById(R.id.edtConfPassword));
        EditText edtEmail=((EditText)findViewById(R.id.edtEmail));
        // Passwords are compared after trimming, so "abc " and "abc" match. registratiFinalmente
        // also sends the trimmed value.
        if (!edtConfPassword.getText().toString().trim().equals(edtPassword.getText().toString().trim()))
        {Utility.mem().showError("ERRPWDNONCOINCIDE",this);reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;}
        if (!Utility.mem().isValidEmail(edtEmail.getText().toString().trim()))
        {Utility.mem().showError("ERRMAILNONVALIDA",this);reg.setEnabled(true);
            reg.setVisibility(View.VISIBLE);return;}
        // Reached only when every check above has passed. The button is still hidden at this
        // point.
        registratiFinalmente();
    }
    /**
     * Asks the service whether the coordinate lies in a served zone. The position travels as the
     * Lat/Lon POST fields, and the location and language ids go in the query string.
     */
    private void checkGeofence(final LatLng crt)
    {
        if (!Utility.mem().hasConnectivity(Utility.mem().ma, true))
        {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));


        }
        // Arguments are false for the fixNoHttpResponseException option, with 80 and 443 as the
        // HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("Lat", "" + crt.latitude);
        params.add("Lon", "" + crt.longitude);
        client.post(Utility.mem().urlService+"?action=checkGeofence&IDLocation="+Utility.mem().location+"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU","RESULT:"+responseString+Utility.mem().urlService);
                try {
                    // The reply must be a JSON array. Anything else throws and is only logged, and
                    // then neither branch below runs.
                    JSONArray ja=new JSONArray(responseString);

                    // an empty result means the address is outside every served zone
                    if (ja.length()==0)
                        vediSeVuoiComunqueRegistrarsi();
                    else
                    {


                        // At least one element means the coordinate is served, so registration
                        // goes ahead without asking.
                        registratiFinalmente();
                    }
                    ((Button)findViewById(R.id.bttDoRegistrati)).setEnabled(true);
                } catch (Exception e) {
                    Log.i("ERRORE JsonARRAY", e.getMessage());
                }
            }
            // A transport or HTTP failure is only logged. Nothing is registered and no message is
            // shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU","ERROR");


            }
        });
    }
    /**
     * Warns that the zone is not served and lets the user decide. The positive button registers
     * anyway. The negative button has no callback, so it only closes the dialog.
     */
    private void vediSeVuoiComunqueRegistrarsi()
    {
        Custom cc=new Custom();
        (new MaterialStyledDialog.Builder(this))
                .setDescription(cc.getCustomFont(Utility.mem().getLbl("ATTENZIONEZONA"),false))
                .setTitle(cc.getCustomFont(Utility.mem().getLbl("ZONANONSERVITA"), true))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.warningb)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText(cc.getCustomFont(Utility.mem().getLbl("REGISTRATIZONA"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Calls the same registration step as a served zone, so the data sent does not
                    // depend on the geofence result.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      registratiFinalmente();
                    }
                })

                .setNegativeText(cc.getCustomFont(Utility.mem().getLbl("CHIUDI"),true))
                .show();

    }
    /**
     * Undoes the hiding and disabling done by doRegistrati. It is public, unlike the other
     * helpers, so code holding this activity can call it.
     */
    public void ripristinaBottoneRegistrati()
    {
        ((Button)findViewById(R.id.bttDoRegistrati)).setEnabled(true);
        ((Button)findViewById(R.id.bttDoRegistrati)).setVisibility(View.VISIBLE);
    }
    /**
     * Builds a User from the trimmed form values plus shared state and starts registration with
     * the trimmed password. This activity is passed along as the second argument.
     */
    private void registratiFinalmente()
    {
        EditText edtPassword=((EditText)findViewById(R.id.edtPassword));
        EditText edtConfPassword=((EditText)findViewById(R.id.edtConfPassword));
        EditText edtEmail=((EditText)findViewById(R.id.edtEmail));
        User nu=new User();
        nu.address=   ((EditText)findViewById(R.id.edtAddress)).getText().toString().trim();
        nu.cognome=   ((EditText)findViewById(R.id.edtCognome)).getText().toString().trim();
        nu.email =   ((EditText)findViewById(R.id.edtEmail)).getText().toString().trim();
        nu.nome=   ((EditText)findViewById(R.id.edtNome)).getText().toString().trim();
        nu.phone =   ((EditText)findViewById(R.id.edtPhone)).getText().toString().trim();
        // The delivery point is taken from shared state and may be null when the checks in
        // doRegistrati allowed it.
        nu.puntoConsegna=Utility.mem().crtPuntoConsegna;
        // Read even when the field is hidden, in which case it is normally empty.
        nu.codiceConvenzione=   ((EditText)findViewById(R.id.edtConvenzione)).getText().toString().trim();
        Log.i("GINGU", "DATA DI NASCITA:" + dataDinascita);
        // The birth date is the yyyy-MM-dd string, or the empty string, produced by doRegistrati
        // on this attempt.
        nu.datanascita = dataDinascita;
        // The button is re-enabled after this call but stays INVISIBLE. Only
        // ripristinaBottoneRegistrati restores its visibility.
        nu.registrati(edtPassword.getText().toString().trim(),this);
        ((Button)findViewById(R.id.bttDoRegistrati)).setEnabled(true);
    }

}
