/*
 * Supplies the app's custom styling and home-screen behaviour through one shared instance returned
 * by mem(): font helpers that load typefaces from the assets of Utility.mem().ma, dialog and
 * section styling, and fixed answers for layout and data lookups. initCustomViewHome fills the
 * home views with server images and wires each venue button. The buttons that pick a venue set
 * Utility.mem().location and then call verificaPrimaEVai. That method asks the service for the
 * location and, when it is in service, loads its labels, delivery points, modules and languages
 * before asking the main activity to check service types. topicSpecifici fetches a chain's venues,
 * subscribes or unsubscribes a Firebase topic for each, and rebuilds the shared list that
 * getLocationGrouped returns. The state these methods read and change lives on Utility.mem(), so
 * its main activity must be set before any of them runs.
 */
package com.lanbevo.citypizza.CityPizza;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balsikandar.crashreporter.CrashReporter;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.GiftCard.Admin.AdminGiftCardActivity;
import com.lanbevo.citypizza.CityPizza.GiftCard.GiftCardActivity;
import com.lanbevo.citypizza.CityPizza.Model.Extra;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.Model.Orario;
import com.lanbevo.citypizza.CityPizza.Model.TipoPagamento;
import com.lanbevo.citypizza.CityPizza.Model.TypefaceSpan;
import com.lanbevo.citypizza.CityPizza.Utente.RegistratiActivity;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

public class Custom extends AppCompatActivity {

    /**
     * Holds the single instance handed out by mem(); it is created lazily and never replaced.
     */
    private static Custom _instance;

    public String orderByDefault = "";
    public int numCiotole = 0;
    public int numPremi = 0;
    public int numPremiUsabiliPerOrdine = 0;
    public String recuperaVia = "";
    /**
     * Defaults to the drawable resource id of the logo, not to an image object.
     */
    public int logoInt = R.drawable.logo;

    public Boolean showedTimer = false;
    public boolean activeKioskTimer = false;
    public boolean isDebugStripe2 = false;

    public Timer timerAct;
    public Long tsLong;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. Because it is
     * built with new and not started by the system, the helpers below take context, assets and
     * views from Utility.mem().ma rather than from this object.
     */
    public static Custom mem() {
        if (_instance == null) {
            _instance = new Custom();
        }
        return _instance;
    }

    public void registraEvento(String action, String category, Double value, Context ma) {

    }

    public void test() {
        Log.i("GINGU","SONO IN TEST");
    }

    /**
     * Picks a header drawable by the current location id and shows the custom view inside a styled
     * dialog at once. Locations 149 and 195 share the same header. Any other id, including an
     * empty one, skips every branch.
     */
    public Dialog skinDialog(LinearLayout view) {
        Dialog dg = null;

        if (Utility.mem().location.equals("149")) {
            dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setDescription("")
                    .setTitle("")
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderDrawable(R.drawable.peccatodigola)
                    .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setHeaderColor(R.color.white)
                    .setCustomView(view, 0,0,0,0)
                    .show();
        } else if (Utility.mem().location.equals("150")) {
            dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setDescription("")
                    .setTitle("")
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderDrawable(R.drawable.lagreppia)
                    .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setHeaderColor(R.color.white)
                    .setCustomView(view, 0,0,0,0)
                    .show();
        } else if (Utility.mem().location.equals("194")) {
            dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setDescription("")
                    .setTitle("")
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderDrawable(R.drawable.nerodiseppia)
                    .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setHeaderColor(R.color.white)
                    .setCustomView(view, 0,0,0,0)
                    .show();
        } else if (Utility.mem().location.equals("195")) {
            dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                    .setDescription("")
                    .setTitle("")
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderDrawable(R.drawable.peccatodigola)
                    .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setHeaderColor(R.color.white)
                    .setCustomView(view, 0,0,0,0)
                    .show();
        }

        // The value is null when the location matched none of the four ids, so callers must handle
        // a dialog that was never shown.
        return dg;
    }

    public boolean skinAlert(String title, Button bt, LinearLayout lay) {
        // Returns false for every input.
        return false;
    }

    public void colorSection(TextView ly) {

    }

    public void setFontSection(TextView ly) {
        // The int is read as scaled pixels (sp), the default unit of TextView.setTextSize.
        ly.setTextSize(20);
        ly.setTypeface(this.getFont("Poppins-SemiBold"));
    }

    public void setButtonSection(Button ly) {
        // Section buttons always get white text with mixed case, whatever their theme says.
        ly.setTextColor(Color.parseColor("#FFFFFF"));
        ly.setAllCaps(false);
        ly.setTypeface(this.getFont("Poppins-SemiBold"));
    }

    public int getSectionHeight() {
        // Fixed value, independent of location or screen.
        return 85;
    }



    /**
     * When b is true it picks the semibold font, otherwise the regular one. The size is applied in
     * sp after the typeface.
     */
    public void setFontText(TextView ly, boolean b, int dim) {
        if (b) {
            ly.setTypeface(this.getFont("Poppins-SemiBold"));
        } else {
            ly.setTypeface(this.getFont("SourceSansPro-Regular"));
        }
        ly.setTextSize(dim);
    }

    public void setFontTextSezione(ImageView imgView, TextView ly, boolean b, int dim) {

        ly.setTextSize(dim);
        ly.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        ly.setTypeface(this.getFont("Poppins-SemiBold"));
        ly.setTextColor(Color.parseColor("#FFFFFF"));

        // Prepends one space to the current text, so each further call on the same view adds
        // another space.
        ly.setText(" " + ly.getText().toString());
    }

    public void setFontTextLeaveColor(TextView ly, boolean b, int dim) {
    }

    public List<Extra> getDataExtra(String type) {
        List<Extra> es = new ArrayList<Extra>();

        return es;
    }

    public void setCustomActionBar(ActionBar ly) {

        // The span runs from 0 to the full length, so it covers the whole title.
        // EXCLUSIVE_EXCLUSIVE means that text inserted later at either edge does not take on the
        // font.
        SpannableString s = new SpannableString(ly.getTitle());
        s.setSpan(new TypefaceSpan(Utility.mem().ma.getApplicationContext(), "Poppins-SemiBold.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ly.setTitle(s);

    }

    public void setFontEditText(EditText ly) {
    }

    /**
     * Does nothing unless setHelveticaBlack is true. The nofont flag only decides whether the
     * tab-bar colour is applied as well.
     */
    public void setFontButton(Button ly, boolean setHelveticaBlack, int dim, boolean nofont) {

        if (setHelveticaBlack) {

            ly.setTypeface(this.getFont("Poppins-SemiBold"));

            if (!nofont) {
                // Color.parseColor throws IllegalArgumentException when ColorTabBar is not a valid
                // colour string.
                ly.setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
            }

        }

    }

    /**
     * Builds the asset path from the bare name, so "Poppins-SemiBold" loads
     * "fonts/Poppins-SemiBold.ttf". A new Typeface is created on every call, and a missing asset
     * makes createFromAsset throw.
     */
    public Typeface getFont(String s) {
        Log.i("GINGU",s);
        return Typeface.createFromAsset(Utility.mem().ma.getAssets(), "fonts/" + s + ".ttf");
    }

    public void setStyle(TextView textView, String l) {
        // Only the "DESCRIZIONEPRODOTTO" key is recognised, and it changes nothing. A null key
        // throws on equals.
        if (l.equals("DESCRIZIONEPRODOTTO")) {

        }
    }

    public void setIconMenu(int index, BottomNavigationItemView item) {

    }

    public void setNavigationTypeface(BottomNavigationView view) {

    }

    public String getBasePath() {
        // A JVM system property named citypizza.basePath overrides the built-in default URL
        // returned when the property is unset.
        return System.getProperty("citypizza.basePath", "https://www.shop.example/");
    }


    /**
     * Unlike getFont, TypefaceSpan is given the file name with its .ttf extension. The span covers
     * the whole value.
     */
    public Spannable getCustomFont(String value, boolean b) {
        String font = "";
        if (b) {
            font = "Poppins-SemiBold.ttf";
        } else {
            font = "SourceSansPro-Regular.ttf";
        }

        SpannableString s = new SpannableString(value);
        s.setSpan(new TypefaceSpan(Utility.mem().ma.getApplicationContext(), font), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return s;
    }

    public void customCoverDetail(ImageView imageView) {

    }

    public int getCustomLayout(String layo) {
        // Returns -1 for every name.
        return -1;
    }

    public int getCustomFragment(String fragmentName) {

        int fragment = -1;

        // Only "HOME" maps to a layout; any other name leaves -1. A null name throws
        // NullPointerException, as any switch on a String does.
        switch(fragmentName) {
            case "HOME":
                fragment = R.layout.fragment_custom_home;
                break;
        }

        return fragment;
    }

    public String initCustomViewHome() {
        // A kiosk shows its own home (fragment_home_kiosk, then the stories), without these views
        if (Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
            // Returns the same empty string as the full path, so callers cannot tell from the
            // result which branch ran.
            return "";
        }
        ImageView logo = (ImageView) Utility.mem().ma.findViewById(R.id.imgLogo);
        // Each image URL is baseURL followed by the folder string resource and a fixed file name,
        // so changing the folder resource switches every home image at once.
        Picasso.get().load(Utility.mem().baseURL +  Utility.mem().ma.getResources().getString(R.string.folder) + "/logo.png").into(logo);
        // The group's logo opens the group's landing page, the way to its venues' discovery pages.
        logo.setOnClickListener(v -> Utility.mem().ma.startActivity(new Intent(Utility.mem().ma, MainActivityPH.class)));

        ImageView img = (ImageView) Utility.mem().ma.findViewById(R.id.imgBackground);
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/bg.jpg").into(img);

        /* Entra1 */
        ImageView bttEntra1 = (ImageView) Utility.mem().ma.findViewById(R.id.bttEntra1);
        // Image loads are asynchronous, so the click handlers below are attached before any
        // picture appears.
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/peccatodigola.png").into(bttEntra1);

        bttEntra1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button first asks which of two venues to open, because it does not map to a
                // single location id.
                scegliQualeLocaleAprire();
            }
        });


        ImageView titleDG = (ImageView) Utility.mem().ma.findViewById(R.id.titleDG);
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/scegliillocale.png").into(titleDG);

        /* Entra2 */
        ImageView bttEntra2 = (ImageView) Utility.mem().ma.findViewById(R.id.bttEntra2);
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/nerodiseppia.png").into(bttEntra2);

        bttEntra2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The venue's own getLocation answer tells whether it is in service.
                Utility.mem().location = "194";
                // The location is written to the shared Utility state before the request starts,
                // and it stays changed even if the request later fails.
                verificaPrimaEVai();
            }
        });

        /* Entra3 */
         ImageView bttEntra3 = (ImageView) Utility.mem().ma.findViewById(R.id.bttEntra3);
        // The listener for bttEntra3 is attached further down, after the gift-card button is set
        // up.
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/lagreppia.png").into(bttEntra3);

        ImageView bttEntra4 = (ImageView) Utility.mem().ma.findViewById(R.id.bttEntra4);
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/rivablu.png").into(bttEntra4);

        ImageView bttEntra5 = (ImageView) Utility.mem().ma.findViewById(R.id.bttEntra5);
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/portocanale.png").into(bttEntra5);

        ImageView bttEntra6 = (ImageView) Utility.mem().ma.findViewById(R.id.bttEntra6);
        Picasso.get().load(Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder) + "/villateresa.png").into(bttEntra6);

        // Gift card admin button only for logged-in admins when the module is active
        if (CityGram.getModulo("GIFTCARD") && Utility.mem().getUserLogged(CrashReporter.getContext()) != null && !Utility.mem().getUserLogged(CrashReporter.getContext()).token.equals("") && Utility.mem().getUserLogged(CrashReporter.getContext()).role.equals("admin")) {
            // The admin branch needs the module active, a logged-in user, a non-empty token and
            // the "admin" role. A user who fails only the token or role check falls through to the
            // customer branch.
            ImageView qrCodeButton = (ImageView) Utility.mem().ma.findViewById(R.id.qrCodeButton);
            Log.i("DEBUG", "getCustomData: ImageView qrCodeButton found");
            qrCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("DEBUG", "onClick: qrCodeButton clicked");
                    if (Utility.mem().ma != null) {
                        Log.i("DEBUG", "onClick: Starting AdminGiftCardActivity");
                        Intent intent = new Intent(Utility.mem().ma.getApplicationContext(), AdminGiftCardActivity.class);
                        Utility.mem().ma.startActivity(intent);
                    } else {
                        Log.e("ERROR", "onClick: Context is null. Cannot start activity.");
                    }
                }
            });
        }
        else if (CityGram.getModulo("GIFTCARD") && Utility.mem().getUserLogged(CrashReporter.getContext()) != null) {
            // A logged-in customer opens his own gift card (scan or type its code) from the same button
            Utility.mem().ma.findViewById(R.id.qrCodeButton).setOnClickListener(v -> Utility.mem().ma.startActivity(new Intent(Utility.mem().ma, GiftCardActivity.class)));
        }
        else {
            ImageView qrCodeButton = (ImageView) Utility.mem().ma.findViewById(R.id.qrCodeButton);
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            qrCodeButton.setVisibility(View.INVISIBLE);
        }

        bttEntra3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.mem().location = "150";
                // Selects location 150 the same way bttEntra2 selects 194.
                verificaPrimaEVai();
            }
        });

        bttEntra4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons 4 to 6 only show a contact card in a dialog. They change neither the
                // location nor any other shared state.
                MaterialStyledDialog dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                        .setDescription("Residence Alfa \nVia Esempio 1, \n00000 Cittadina \nCell: 000 000 00 00 \nMail: info@alfa.example")
                        .setTitle("")
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderDrawable(R.drawable.rivablu)
                        .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setHeaderColor(R.color.white)
                        .setPositiveText("Chiudi")
                        .show();
            }
        });

        bttEntra5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialStyledDialog dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                        .setDescription("Bed & Breakfast Beta \nCorso Esempio 2 \n00000 Cittadina \nCell: 000 000 00 01 \nMail: info@beta.example")
                        .setTitle("")
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderDrawable(R.drawable.portocanale)
                        .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setHeaderColor(R.color.white)
                        .setPositiveText("Chiudi")
                        .show();
            }
        });

        bttEntra6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialStyledDialog dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                        .setDescription("Villa Gamma \nVia Esempio 3,  \n00000 Borgo \nCell: 000 000 00 02 \nMail: info@gamma.example")
                        .setTitle("")
                        .setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderDrawable(R.drawable.villateresa)
                        .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setHeaderColor(R.color.white)
                        .setPositiveText("Chiudi")
                        .show();
            }
        });


        // The logo is made visible only after every button has been wired.
        logo.setVisibility(View.VISIBLE);

        return "";
    }

    private void scegliQualeLocaleAprire() {
        // Offers two choices. The positive button selects location 149 and also sets locationName,
        // while the neutral button selects 195 and leaves locationName as it was.
        MaterialStyledDialog dg = new MaterialStyledDialog.Builder(Utility.mem().ma)
                .setDescription(Utility.mem().getLbl( "QUALELOCALEPERPECCATO"))
                .setTitle("")
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderDrawable(R.drawable.peccatodigola)
                .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                .setHeaderColor(R.color.white)
                .setPositiveText("Cesenatico")
                .setNeutralText("Cervia")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Utility.mem().locationName = "Cesenatico";
                        Utility.mem().location = "149";
                        // The dialog is dismissed right after the request is started, without
                        // waiting for its answer.
                        verificaPrimaEVai();
                        dialog.dismiss();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // locationName keeps whatever value it had before, unlike the positive
                        // choice.
                        Utility.mem().location = "195";
                        verificaPrimaEVai();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void verificaPrimaEVai() {

        // The connectivity check only shows a message here.
        if (!Utility.hasConnectivity(Utility.mem().ma, true)) {
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
        }

        // Arguments are: keep the default SSL handling (false), HTTP port 80 and HTTPS port 443.
        AsyncHttpClient ht = new AsyncHttpClient(false, 80, 443);
        RequestParams p = new RequestParams();
        p.add("action", "getLocation");
        // Sends the location id chosen just before the call, so the caller must set
        // Utility.mem().location first.
        p.add("IDLocation", Utility.mem().location);

        Log.i("GINGU", "RECUPERO LOCATION:" + Utility.mem().location + " ---- " + Utility.mem().urlService);

        ht.post(Utility.mem().urlService, p, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU LOC", responseString);
                try {

                    // Each element overwrites servizioAttivo, latRoute and lonRoute, so when
                    // several elements arrive the last one decides the final values. An empty
                    // array changes nothing and shows nothing.
                    JSONArray ja = new JSONArray(responseString);
                    for (int i = 0; i < ja.length(); i++) {

                        Utility.mem().servizioAttivo = ja.getJSONObject(i).getString("ServizioAttivo");
                        Utility.mem().latRoute = ja.getJSONObject(i).getString("Lat");
                        Utility.mem().lonRoute = ja.getJSONObject(i).getString("Lon");

                        // Only the exact string "1" counts as in service. Any other value, such as
                        // "0", takes the error branch.
                        if (Utility.mem().servizioAttivo.equals("1")) {

                            CityGram pcg = new CityGram();
                            // Labels are loaded first, then delivery points, modules and
                            // languages, all on a fresh CityGram before the main activity is asked
                            // to check the service types.
                            pcg.loadLabels(false);
                            pcg.caricaPuntiDiConsegna(ja.getJSONObject(i).getJSONArray("PuntiConsegna"), ja.getJSONObject(i).getJSONArray("PuntiConsegnaTutti"));
                            pcg.caricaModuli(ja.getJSONObject(i).getJSONArray("Moduli"));
                            pcg.caricaLingue(ja.getJSONObject(i).getJSONArray("Lingue"));

                            Log.i("alb son qui", "qui");

                            // This runs only after the location's modules and delivery points have
                            // been loaded above.
                            Utility.mem().ma.checkTipiDiServizio();

                            Log.i("alb son qui2", "qui2");

                        } else {
                            // The message text is read from the labels currently loaded, not from
                            // the ones of the chosen location.
                            Utility.mem().showError(Utility.mem().getLbl("TESTOINFOHOMENONATTIVO"), Utility.mem().ma);
                        }

                    }
                } catch (Exception e) {
                    // Any JSON or callback error is only logged. Fields set before the error keep
                    // their new values.
                    Log.i("ERRORE loadLocation", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request is only logged, so the user sees no message and the location
                // set before the call stays in place.
                Log.i("GINGU LOC", "ERROR");
            }
        });
    }

    public void initCustomView(AppCompatActivity AppCompatActivity, String type) {
    }

    public String initScreenKiosk(View v, String screen, AppCompatActivity activity) {
        // Only the "ITEMMENU" screen is changed, by setting the title to black. Other screens are
        // left as they are, and every call returns an empty string.
        if (screen.equals("ITEMMENU")) {
            TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtTitle.setTextColor(Color.parseColor("#000000"));
        }

        return "";
    }

    public void initCustomViewCell(View view, String type) {
    }


    /**
     * Returns an empty string for every type.
     */
    public String getCustomData(String type, AppCompatActivity activity) {

        return "";

    }

    /**
     * Returns an empty string for every type, whatever data is passed.
     */
    public String getCustomData(String type, AppCompatActivity activity, Serializable data) {

        return "";

    }
    public void initCustomViewFragment(View v, String title, Fragment fragment) {

    }
    /**
     * Returns the shared list object itself, which topicSpecifici clears and refills when its
     * answer arrives.
     */
    public List<Location> getLocationGrouped() {

        return Utility.mem().locs;

    }

    public boolean isDetailFullscreen() {
        // Always false.
        return false;
    }

    /**
     * Asks the service for the venues of the chain given below and keeps one Firebase topic per
     * venue for idUser. When setta is true it subscribes to each topic, otherwise it unsubscribes.
     * The shared location list is rebuilt either way.
     */
    public static void topicSpecifici(String location, boolean setta, String idUser) {

        AsyncHttpClient ht = new AsyncHttpClient(false, 80, 443);
        RequestParams p = new RequestParams();
        p.add("action", "getLocaliCatena");
        p.add("catena", "DUCAGROUP");
        // The id sent is the current shared location, not the location parameter.
        p.add("IDLocation", Utility.mem().location);

        Log.i("GINGU", "RECUPERO CATENE:" + Utility.mem().location + " ---- " + Utility.mem().urlService);
        ht.post(Utility.mem().urlService, p, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU LOC", responseString);

                try {

                    JSONArray ja = new JSONArray(responseString);

                    // The list is cleared before parsing, so a parse error partway through leaves
                    // only the venues read so far. A failed request leaves the list untouched.
                    Utility.mem().locs.clear();

                    for (int i = 0; i < ja.length(); i++) {

                        // For example, IDLocation "150" and idUser "42" give the topic
                        // "citypizza_150_42".
                        String loc = "citypizza_" + ja.getJSONObject(i).getString("IDLocation") + "_" + idUser;

                        if (setta) {

                            // The completion listener only logs whether the subscription
                            // succeeded, and nothing waits for it.
                            FirebaseMessaging.getInstance().subscribeToTopic(loc)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            String msg = "FIREBASE TOPIC OK PRIMO";
                                            if (!task.isSuccessful()) {
                                                msg = "ERROR FIREBASE LOCATION TOPIC OK";
                                            }
                                            Log.i("FIREBASE CITYPIZZA", msg);
                                        }
                                    });

                        } else {
                            // Unsubscribing has no listener, so its outcome is not logged.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(loc);
                        }

                        // Only the id and name are copied into each Location.
                        Location l = new Location();
                        l.id = ja.getJSONObject(i).getString("IDLocation");
                        l.name = ja.getJSONObject(i).getString("Name");

                        Utility.mem().locs.add(l);

                    }
                } catch (Exception e) {
                    Log.i("ERRORE loadLocation", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU LOC", "ERROR");
            }
        });

    }

    public static List<Orario> sistemaGliOrari(List<Orario> orarios) {
        // Returns the given list unchanged.
        return orarios;
    }

    public static TipoPagamento sistemaITipiPagamento(TipoPagamento paymentType) {

        // Returns the given payment type unchanged.
        return paymentType;
    }

    public void sistemaVistaRegister(RegistratiActivity registratiActivity) {


    }

    public void numeroQrCodeObbligatorio(EditText ngiftcard) {
    }

    public boolean mostraMessaggioCustom(int positionToRemove, String menuId, ConstraintLayout tools, Context ctx) {
        // Returns false for every input.
        return false;
    }

    public boolean showDialogToRemove(int positionToRemove, String menuId, CartActivity cartActivity) {
        // Returns false for every input.
        return false;
    }

    public boolean mostraMessaggioRebirth(MainActivity mainActivity) {
        // Returns false for every input.
        return false;
    }

    /**
     * Does nothing with the address it receives.
     */
    public void faiQualcosaConQuestoIndirizzo(String indirizzo) {
    }
}
