/*
 * Keeps the app's process-wide state in one lazily created Utility that callers reach through
 * mem(). That state covers server endpoints, the logged-in user and current order, the selected
 * location and its colours, translated labels, cashback and kiosk settings, and references to the
 * activities on screen. Helpers around it read this state: getLbl translates keys for the dialog
 * builders, getUserLogged and saveDataUtente keep the cached user in step with the UserLogged
 * preferences and Firebase Messaging topics, and the address and language helpers persist to their
 * own SharedPreferences files. Several helpers dereference ma or crt, so those fields must be set
 * first. Network calls made here return at once and handle the reply in callbacks.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Carrello.LastStepCartActivity;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Kiosk.KioskPagamentoPax;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Model.Extra;
import com.lanbevo.citypizza.CityPizza.Model.Lingua;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.Model.Ordine;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.Model.PuntoConsegna;
import com.lanbevo.citypizza.CityPizza.Model.TipoMenu;
import com.lanbevo.citypizza.CityPizza.Model.Zona;
import com.lanbevo.citypizza.CityPizza.Order.OrderActivity;
import com.lanbevo.citypizza.CityPizza.Order.PietanzaDetailActivity;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.Utente.RegistratiActivity;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Used as a singleton. All mutable state sits in public instance fields that any screen reads and
 * writes through mem(), so a method reading a field sees whatever the last screen wrote, and the
 * order in which screens fill the fields matters.
 */
public class Utility {
    /**
     * Static, so it can run before mem(). It returns true whenever the active network reports
     * connected. The roaming test is reached only when that network is not connected, so with
     * allowRoaming true a roaming but unconnected network also counts. With no active network,
     * info is null and the result is false.
     */
    public static boolean hasConnectivity(Context context, boolean allowRoaming) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
            if (allowRoaming && info.isRoaming()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request code passed to requestPermissions in makeACall; the activity's permission-result
     * callback receives this value to tell which request was answered.
     */
    private static final int REQUEST_PHONE_CALL = 1;
    // SingleTon
    private static Utility _instance;          // Variabile privata per SingleTon
    public PuntoConsegna crtPuntoConsegna;
    public OkHttpClient client;
    /**
     * Current foreground activity as recorded by screens. showMsg searches it for its message
     * container, so it must be set before showMsg runs.
     */
    public AppCompatActivity crt;

    /**
     * Default endpoint for action requests, used as urlService + "?action=...". mem() replaces it
     * together with baseURL and baseURLimage when Custom supplies a base path.
     */
    public String urlService = "https://www.app-backend.example/admin/phpService/AppServices.php";
     public String baseURL = "https://www.app-backend.example/";
    /**
     * Computed once from baseURL's initial value when the instance is built, so changing baseURL
     * later does not update it; that is why mem() rewrites both.
     */
    public String baseURLimage = baseURL+"admin/app_images/";

    /**
     * Main activity reference. showError(String), showMSG(String,String), showMSGTopic,
     * logoutUser, saveAddressUtente, saveLang, saveDataUtente and the price formatters dereference
     * it, so it must be non-null before they are called.
     */
    public MainActivity ma;
    public OrderActivity oa;
    public Ordine oToRedorder;

    public CartActivity ca;
    public LastStepCartActivity lsca;

     public KioskPagamentoPax kpp;

    public List<Modulo> moduli = new ArrayList<Modulo>();
    public List<Lingua> lingue = new ArrayList<Lingua>();
    public List<PuntoConsegna> punticonsegna = new ArrayList<PuntoConsegna>();
    public List<PuntoConsegna> punticonsegnaTutti = new ArrayList<PuntoConsegna>();
    /**
     * Cached logged-in user; null means not yet loaded or logged out. getUserLogged fills it from
     * preferences on demand, and logoutUser clears it.
     */
    public User u;
     public User userDelivery;
    /**
     * Current cart; logoutUser replaces it with an empty Ordine.
     */
    public Ordine ordine = new Ordine();
    public String lang = "ITA";        // Lingua di default all'avvio App
    public String location = "";
    public String aggregatore = "";
    public String idLocationAgg = ""; // ID LOCATION SELEZIONATA IN UNA PICCOLA APP
    public String lat = "";
    public String lon = "";
    public String logoUrl ="";
    public String ImageCopertina = "";
    public String locationName = "";
    public String locationDescr = ""; // Descrizione , slogan della location
    public String locationAddress = "";
    public String urlPrivacy = "";
    /**
     * Colours are hex strings handed to Color.parseColor, for example "#d00000". The ones that
     * start empty must be filled in before any helper parses them, because parseColor throws on an
     * empty string.
     */
    public String ColorBg = "#FFFFFF";
    public String ColorBgBtn = "";
    public String ColorDisabledBtn = "";
    public String ColorPrice = "";
    public String ColorTabBar = "";
    public String ColorText = "";
    public String ColorTextBtn = "";
    public String ColorTxtBtnTrasparent = "";
    public String ColorCart = "#d00000";
    public String ColorTxtCart = "#FFFFFF";
    public String ColorSection = "#DDDDDD";
    public String ColorTxtSection = "#333333";


    public Location objLocation;
    public Location crtLocationMkt;
    public JSONObject jObjLocationMkt;

    // ADDRESS SALVATO NELL'OBJECT
    public String myAddress = "";
    public String myCity = "";
    public String myCAP = "";
    public String myCivico = "";

    public LatLng myLocation;       // Coordinate della mia localizzazione Utente
    public String numeroComanda = "";
    /**
     * Lookup tables for getLbl, matched by code. When an aggregator app has a child location
     * selected, the child list is searched instead of this one.
     */
    public List<Label> labels = new ArrayList<Label>();
    public List<Label> labelsLocationChild = new ArrayList<Label>(); // Labels della location child (aggregatore)
    public Zona lastZonaCercata;
    public String testoAttesa = "";
    public String dataoraservizio = "";
    public int CoinsSpin = 0;
    public int TotStories;
    public PietanzaDetailActivity pda;
    public Pietanza crtSemplice;
    public Boolean riavvolgi = false;
    public boolean loadingTopStories = false;   // Sta già caricando le TopStories
    public String servizioAttivo = "0";         // Indica se il kiosk è attivo e quindi se raccoglie ordini
     public String servizioTavoliAttivo = "0";   // Indica se il kiosk è attivo e quindi se raccoglie ordini per i TAVOLI
    public Extra crtExtraUtente1;
    public Extra crtExtraUtente2;
    public Boolean allineaTopicFB = true;

    // Gestione Punti Fidelity
    public int NumMinPietanze = 0;      // Necessarie per l'iscrizione al prog fidelity
    public double ImportoMinimo = 0;
    public String currentOrderType = "";        // "delivery" o il punto di consegna selezionato
    public String currentTipoMenu = "";

    public String currentOtherTypeMenu = "";

    public String currentTipoMenuBrand = "";

    public String richiediFattura = "";    //VALORI ESEMPIO ('1' -> SI  ,  '0' -> NO)
    public String extraData1 = "";          //PARAMETRO EXTRA CONFIGURABILI DALL'UTENTE PER LE NOTE VERSO IL LOCALE
    public String extraData2 = "";          //PARAMETRO EXTRA CONFIGURABILI DALL'UTENTE PER LE NOTE VERSO IL LOCALE
    public String extraData3 = "";          //PARAMETRO EXTRA CONFIGURABILI DALL'UTENTE PER LE NOTE VERSO IL LOCALE


    // ROUTE E DATA

    public String autoLoginUser = ""; //USATO PER L'AUTO LOGIN DALLA REGISTRAZZIONE VIA SMS
    /**
     * Both auto-login fields are set by showInputOTP when the OTP check returns OK, just before
     * the registration screen closes.
     */
    public String autoLoginPwd = ""; //USATO PER L'AUTO LOGIN DALLA REGISTRAZZIONE VIA SMS
    public String latRoute = "";
    public String lonRoute = "";

// ULTIME INFO ORDINE

    public String noteCarrello = "";   // Note del Carrello

    // CASHBACK

    public double mincashbackCredito = 0;
    public double importoMinimoCashback = 0;   // Valore/Importo Assoluto minimo per usufruire del CASHBACK Sull'ordine
    public double cashbackCredito = 0;   // Cashback accumulato
    public double maxcashbackCredito = 100;
    public double carrelloMinCashback = 0;   // Valore/Importo ASSOLUTO minimo da aver nel carrello per usufruire del CASHBACK Sull'importo
    // FINE CASHBACK

// PARAMETRI KIOSK
        public String typeOrdineKiosk = "";
        public String nomeUtenteKiosk = ""; // Utente Generale utilizzato nel kiosk
        public String tokenUtenteKiosk = ""; // Token Utente Generale utilizzato per gestire i tavoli
        public Boolean vaiAllaHomeERiordina = false;
        public Boolean popupCarrelloLoaded = false;     // Per nn riperdere le popup in memoria
    //

    public List<TipoMenu> tipiMenu = new ArrayList<TipoMenu>();

    public String lastIndirizzoCercato = "";

    public boolean forceOpenMenu = false;       // Avvia il menu anche se la location non è ancora scelta

    public String provenienzaAddress = "";

    public String crtGiorno = "";
    public String crtNomeGiorno = "";

    public String forceCodice = "";                     // Codice campagna forzato
    public String forceCodiceContactless = "";          // Codice contactless forzato

    public int posConnected = 0;
    public boolean loadedInitHome = false;


      public List<Location> locs = new ArrayList<>();
        public String customTipoMenu = "";
    public List<AppCompatActivity> schermateAperte = new ArrayList<>();
    public int connectSecond = 5;
    public int readSecond = 10;

    /**
     * Creates the singleton on the first call. A non-empty base path from Custom replaces the
     * three endpoint fields; the path is concatenated directly, so it must end with a slash for
     * "admin/phpService/AppServices.php" to join correctly. Later calls return the same instance
     * and do not consult Custom again.
     */
    public static Utility mem (){
        if (_instance == null) {
            _instance = new Utility();

            String customURL = new  Custom().getBasePath();
            if (!customURL.equals("")) {
            _instance.urlService = customURL + "admin/phpService/AppServices.php";
            _instance.baseURL = customURL;
            _instance.baseURLimage = customURL + "admin/app_images/";
            }
        }
            return _instance;

    }

    /**
     * Flattens XML to its text content. Each start or end tag adds one newline and text nodes are
     * appended as they are, so "<a><b>x</b></a>" becomes "\n\nx\n\n", and attributes are dropped.
     * If parsing fails part way, the text gathered so far is still returned. Every "£" in the
     * result is replaced by "GBP".
     */
    public static String cleanXml(String xml) {
        StringBuilder retVal = new StringBuilder();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    retVal.append("\n");
                } else if (eventType == XmlPullParser.END_TAG) {
                    retVal.append("\n");
                } else if (eventType == XmlPullParser.TEXT) {
                    retVal.append(xpp.getText());
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return retVal.toString().replace("£", "GBP");
    }

    /**
     * Shows a spinner that the user cannot cancel, so the caller must dismiss it. The layout is
     * applied after show(), so it replaces the content the dialog builds for itself on first show,
     * over a transparent window background. A BadTokenException, thrown when the context's window
     * is gone, is swallowed, and the dialog is returned anyway.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Despite the parameter name, the input is treated as dp and converted to pixels with the
     * screen density: at a density of 3.0, getDp(10, c) returns 30. The cast truncates, so 1 dp at
     * a density of 1.5 gives 1.
     */
    public static int getDp(int pixel, Context mContext) {
        Resources r = mContext.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixel, r.getDisplayMetrics());
    }

    /**
     * Opens a Maps search for the address, with the description in parentheses as the pin label.
     * The intent is pinned to the Google Maps package, so no other map app is offered. NEW_TASK
     * lets any Context, not only an Activity, start it. The address goes into the URI as given.
     */
    public static void openMap(String address,String description,Context c) {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + address + "(" + description + ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(mapIntent);
    }

    /**
     * phoneNumber goes straight to Uri.parse, so it must already carry the "tel:" scheme. Without
     * CALL_PHONE permission, only the permission request appears and no call is placed; the caller
     * has to call again after the grant. ACTION_CALL dials at once, with no confirmation step.
     */
    public void makeACall (String phoneNumber,Context context,Activity activity) {
        Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        }
        else
        {
            context.startActivity(intentCall);
        }
    }

    /**
     * Only writes a log line; no notification is created.
     */
    public static void addLocalNotification()
    {
        Log.i("DEVLOG","AGGIUNGO NOTIFICA");
    }

    /**
     * Parses input in "dd-MM-yyyy hh:mm" form, whatever the parameter name says, and reformats it
     * as weekday, day, short month and year in the device locale. hh is the 12-hour field. A parse
     * failure is logged and "" is returned.
     */
    public static String getDataUmana (String yyyyMMddHHmm) {
        try {
            DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm", Locale.getDefault());
            Date date = originalFormat.parse(yyyyMMddHHmm);
            DateFormat targetFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        }
        catch (Exception e)
        {
            Log.i("CITYGRAM","ERROR:"+e.getMessage()+" "+e.getStackTrace());
        }
        return "";
    }


    /**
     * Same as the overload above, but the caller supplies the input pattern, e.g. "yyyy-MM-dd
     * HH:mm:ss"; the output pattern and the "" on failure are unchanged.
     */
    public static String getDataUmana (String yyyyMMddHHmm,String incomingFormat) {
        try {
            DateFormat originalFormat = new SimpleDateFormat(incomingFormat, Locale.getDefault());
            Date date = originalFormat.parse(yyyyMMddHHmm);
            DateFormat targetFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
            String formattedDate = targetFormat.format(date);
            return formattedDate;
        }
        catch (Exception e)
        {
            Log.i("CITYGRAM","ERROR:"+e.getMessage()+" "+e.getStackTrace());
        }
        return "";
    }

    /**
     * Translates a key by comparing it, trimmed and lower-cased, with each label code, so " ok "
     * matches code "OK". An unmatched key comes back unchanged, which lets callers pass ready-made
     * text.
     */
    public String getLbl (String value) {
        // This branch needs ma set, the isAggregatore resource equal to "1" and a child location
        // id. When it applies, only labelsLocationChild is searched and the main labels are not
        // used as a fallback.
        if (mem().ma != null && mem().ma.getResources().getString(R.string.isAggregatore) != null && mem().ma.getResources().getString(R.string.isAggregatore).equals("1") && !idLocationAgg.equals(""))
        {
            Log.i("DEVLOG","Labels CHILD:"+labels.size());
            for (Label l : labelsLocationChild) {
                if (l.code.toLowerCase().trim().equals(value.toLowerCase().trim())) {
                    return l.value;
                }
            }
            return value;
        }
        for (Label l : labels)
        {
            if (l.code.toLowerCase().trim().equals(value.toLowerCase().trim())) {
                return l.value;
            }
        }
        return value;
    }

    /**
     * Warning dialog on a caller-supplied context; msg and the button text go through getLbl
     * before display.
     */
    public void showSystemError (String msg,Context c) {
        Custom c1 = new Custom();
        MaterialStyledDialog b = new MaterialStyledDialog.Builder(c)
                .setDescription(c1.getCustomFont(getLbl(msg),false))
                .setTitle(c1.getCustomFont("Ops!",true))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.warningb)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText(c1.getCustomFont(getLbl("OK"),true))
                .show();
    }


    /**
     * Same warning dialog as showSystemError, but anchored to ma, so ma must be a live activity.
     */
    public void showError (String msg) {

        Custom c = new Custom();
        MaterialStyledDialog b = new MaterialStyledDialog.Builder(this.ma)
                .setDescription(c.getCustomFont(getLbl(msg),false))
                .setTitle(c.getCustomFont("Ops!",true))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.warningb)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText(c.getCustomFont(getLbl("OK"),true))
                .show();

    }

    /**
     * First tries the in-layout message of Custom. It is found by reflection, so a build whose
     * Custom lacks mostraMessaggioCustom falls back to the dialog instead of failing. When that
     * call does not complete, or Custom shows no message of its own, the warning dialog is shown.
     */
    public void showError (String msg,final Context c) {

        // ok stays false unless mostraMessaggioCustom ran and returned true, so every exception
        // path below ends in the dialog.
        boolean ok = false;
        Custom c1 = new Custom();
        try {
            // The screen width in pixels is passed to mostraMessaggioCustom along with the
            // message, the host view and the context.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((AppCompatActivity) c).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // Host lookup order: a ScrollView with id mainContainer first, otherwise
            // ConstraintLayout mainParent, then mainLayout. Casting c requires an
            // AppCompatActivity; a ClassCastException is caught by the last catch.
            ScrollView s = ((AppCompatActivity) c).findViewById(R.id.mainContainer);
            if (s != null) {
                ok = (Boolean) c1.getClass().getMethod("mostraMessaggioCustom", int.class, String.class, ConstraintLayout.class, Context.class).invoke(c1, width, msg, s, c);
            }
            else {
                ConstraintLayout mainLayout = ((AppCompatActivity) c).findViewById(R.id.mainParent);
                if (mainLayout == null)
                    mainLayout = ((AppCompatActivity) c).findViewById(R.id.mainLayout);
                // If neither id is found, a null layout is still passed, leaving Custom to return
                // false or throw.
                ok = (Boolean) c1.getClass().getMethod("mostraMessaggioCustom", int.class, String.class, ConstraintLayout.class, Context.class).invoke(c1, width, msg, mainLayout, c);

            }


        } catch (NoSuchMethodException e) {
            Log.i("DEVLOG ERR 1","ERR MSG 1");
        } catch (IllegalArgumentException e) {
            Log.i("DEVLOG ERR 2","ERR MSG 2");
        } catch (IllegalAccessException e) {
            Log.i("DEVLOG ERR 3","ERR MSG 3");
        } catch (InvocationTargetException e) {
            Log.i("DEVLOG ERR 4","ERR MSG 4");
        } catch (NoSuchMethodError e) {
            Log.i("DEVLOG","ERR MSG 5");
        } catch (Exception e) {
            Log.i("DEVLOG ERR 0","ERR MSG 0");
        }

        // The fallback dialog shows the translated message; the message itself is not changed by
        // the failed attempt.
        if (!ok) {
            MaterialStyledDialog b = new MaterialStyledDialog.Builder(c)
                    .setDescription(c1.getCustomFont(getLbl(msg),false))
                    .setTitle(c1.getCustomFont("Ops!",true))
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.warningb)
                    .setHeaderColor(R.color.warning)
                    .withDarkerOverlay(true)
                    .setPositiveText(c1.getCustomFont(getLbl("OK"),true))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // After OK, puts the window back into immersive full screen; this cast
                            // also needs c to be an AppCompatActivity.
                            FullScreencall((AppCompatActivity) c);

                        }
                    })
                    .show();
        }

    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Logs the user out locally. With eliminaAccount "1", it first posts disableUser with the
     * current token, which requires u non-null. That request is asynchronous and the local logout
     * below does not wait for it; only the success callback records the DELETEACCOUNT event.
     */
    public void logoutUser (String eliminaAccount) {
        if (eliminaAccount.equals("1")) {
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            RequestParams params = new RequestParams();
            params.add("token", mem().u.token);
            client.post(mem().urlService + "?action=disableUser&IDLocation=" + mem().location, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                    Log.i("DEVLOG", "RESULT:" + responseString + mem().urlService);
                    Custom.mem().registraEvento("DELETEACCOUNT","",0.0,null);

                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    Log.i("DEVLOG", "ERROR");
                }

            });
        }
        // Keys are overwritten with "" rather than removed; getUserLogged treats an empty token as
        // logged out. ma must be set here.
        SharedPreferences.Editor prefUser = ma.getSharedPreferences("UserLogged", Context.MODE_PRIVATE).edit();
        // Drops the admin notification topic for the current location, which saveDataUtente
        // subscribes for admins.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("citypizza_" + mem().location+"_admin");

        prefUser.putString("Username", "");
        prefUser.putString("id", "");
        prefUser.putString("email", "");
        prefUser.putString("nome", "");
        prefUser.putString("cognome", "");
        prefUser.putString("phone", "");
        prefUser.putString("role", "");
        prefUser.putString("token", "");
        prefUser.putString("puntoConsegna", "");
        prefUser.putString("NomePuntoConsegna", "");
        prefUser.putString("dataDiNascita", "");

        // commit writes synchronously, so the cleared token is stored before u is nulled, and a
        // later getUserLogged cannot reload the old user.
        prefUser.commit();
        new User();
        u = null;
        ordine = new Ordine();    // Resetto il cestino degli acquisti
    }

    /**
     * Information dialog anchored to ma. The title is compared before translation: only the
     * literal "Connessione assente" switches to the non-cancelable RIPROVA variant with a fixed
     * description. A caller passing getLbl("Connessione assente") therefore gets that variant only
     * when the label translates to the same text.
     */
    public void showMSG (final String title, String description) {

        boolean cancelable = true;
        String BTN_LBL = "HO CAPITO";
        if (title.equals("Connessione assente")) {
            cancelable = false;
            BTN_LBL = "RIPROVA";
            description = "Controlla la connessione e riprova o rilancia la App.";
        }

        new MaterialStyledDialog.Builder(this.ma)
                .setDescription(description)
                .setTitle(getLbl(title))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.infobl)
                .setCancelable(cancelable)
                .setHeaderColor(R.color.colorPrimary)
                .withDarkerOverlay(true)
                .setPositiveText(BTN_LBL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Restarts MainActivity as a new task and finishes the old instance, then
                        // exit(0) ends the process; nothing after the exit call runs.
                        if (title.equals("Connessione assente")){

                            Intent i = new Intent(mem().ma,MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mem().ma.startActivity(i);
                            if (mem().ma instanceof Activity) {
                                (mem().ma).finish();
                            }
                            Runtime.getRuntime().exit(0);
                            mem().ma.finish();
                        }
                    }
                })
                .show();


    }

    /**
     * mutate() gives this drawable its own state, so tinting it does not recolour other drawables
     * loaded from the same resource. SRC_IN keeps the drawable's alpha shape and fills it with
     * color.
     */
    public static Drawable applyColorFilter(Drawable drawable, int color) {
        Drawable mutableDrawable = drawable.mutate();
        mutableDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return mutableDrawable;
    }

    /**
     * Like showMSG(String,String) but without the connection special case; it uses a caller
     * context and also translates the description and the button.
     */
    public void showMSG (String title, String description,Context c) {

        new MaterialStyledDialog.Builder(c)
                .setDescription(getLbl(description))
                .setTitle(getLbl(title))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.infobl)
                .setHeaderColor(R.color.colorPrimary)
                .withDarkerOverlay(true)
                .setPositiveText(getLbl("HOCAPITO"))
                .show();

    }



    /**
     * Same dialog anchored to ma; the empty positive callback only lets the button close it.
     */
    public void showMSGTopic (String title, String description) {

        new MaterialStyledDialog.Builder(this.ma)
                .setDescription(getLbl(description))
                .setTitle(getLbl(title))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.infobl)
                .setHeaderColor(R.color.colorPrimary)
                .withDarkerOverlay(true)
                .setPositiveText(getLbl("HOCAPITO"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //   Non devo far niente ma devo riempire
                    }
                })
                .show();


    }

    /**
     * When Custom.initScreenKiosk returns a non-empty string for MSGAFTERLOGIN, the screen closes
     * without a dialog. Otherwise ColorBgBtn must hold a valid colour, since parseColor throws on
     * its initial empty value.
     */
    public void showDoneLogin (String title, String description,Context c,final Boolean closeOnTheEnd) {

        Custom c1 = new Custom();
        String start = c1.initScreenKiosk(null,"MSGAFTERLOGIN",null);
        if (!start.equals("")) { // KIOSK MODE ON
           ((AppCompatActivity) c).finish();
        }
        else {
            new MaterialStyledDialog.Builder(c)
                    .setDescription(c1.getCustomFont(getLbl(description), false))
                    .setTitle(c1.getCustomFont(getLbl(title), true))
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.done)
                    .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                    .withDarkerOverlay(true)
                    .setPositiveText(c1.getCustomFont(getLbl("OK"), true))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                           // closeOnTheEnd true closes the calling screen. false switches ma's
                           // bottom navigation to the account tab, which needs nav_view inside ma.
                           if (closeOnTheEnd)
                               ((AppCompatActivity) c).finish();
                           else {
                                BottomNavigationView navView = mem().ma.findViewById(R.id.nav_view);
                                navView.setSelectedItemId(R.id.navigation_account);
                           }
                        }
                    })
                    .show();
        }

    }

    /**
     * OTP entry after SMS registration. The token, email and password are kept in the callbacks so
     * the dialog can reopen itself: RESENDSMS, an empty field and a non-OK status each call
     * showInputOTP again with the same arguments. The connectivity checks only show a message.
     */
    public void showInputOTP (final String token,final String email,final  String pwd,final Context c) {

        Custom c1 = new Custom();
        LinearLayout L1 = new LinearLayout(c);
        L1.setOrientation(LinearLayout.VERTICAL);
        final EditText edt = new EditText(c);
        edt.setHint(mem().getLbl("PLACEHOLDEROTP") +"...");
        L1.addView(edt);

        MaterialStyledDialog b = new MaterialStyledDialog.Builder(c)
                .setTitle(c1.getCustomFont(mem().getLbl("TITLEOTP"),true))
                .setDescription(c1.getCustomFont(mem().getLbl("BODYOTP"),false))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setCustomView(L1, 20, 10, 20 ,10)
                .setNeutralText(c1.getCustomFont(mem().getLbl("ENTRA"),true))
                .setPositiveText(c1.getCustomFont(mem().getLbl("RESENDSMS"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The new dialog opens before the resend request is posted; the server's
                        // reply to resendSms is only logged.
                        showInputOTP(token, email, pwd, c);

                        boolean result = mem().hasConnectivity(mem().ma, true);
                        if (!result) {
                          mem().showMSG(mem().getLbl("Connessione assente"), mem().getLbl("DESCRNOCONN"));
                        }

                        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                        RequestParams params = new RequestParams();
                        params.add("token", token);
                        client.post(mem().urlService + "?action=resendSms&IDLang=" + mem().lang, params, new TextHttpResponseHandler() {


                            @Override
                            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                                Log.i("DEVLOG", "RESULT:" + responseString + mem().urlService);

                            }

                            @Override
                            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                                Log.i("DEVLOG", "ERROR");
                            }
                        });

                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Empty input reopens the dialog without contacting the server.
                        if (edt.getText().toString().equals("")) {
                            showInputOTP(token, email, pwd, c);
                            return;
                        }

                        boolean result = mem().hasConnectivity(mem().ma, true);
                        if (!result) {
                            mem().showMSG(mem().getLbl("Connessione assente"), mem().getLbl("DESCRNOCONN"));
                        }


                        // Posts the token, the typed OTP and the current location to
                        // enableAccountSms, with the language in the query string.
                        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                            RequestParams params = new RequestParams();
                        params.add("token", token);
                        params.add("otp", edt.getText().toString());
                        params.add("IDLocation", mem().location);
                            client.post(mem().urlService + "?action=enableAccountSms&IDLang=" + mem().lang, params, new TextHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                                    Log.i("DEVLOG", "RESULT:" + responseString + mem().urlService);
                                    try {
                                        // The reply must be a JSON array of objects with a status
                                        // field. Any parse error is logged and nothing further
                                        // happens, leaving the user with no open dialog.
                                        JSONArray jArray = new JSONArray(responseString);

                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jLabel = jArray.getJSONObject(i);
                                            String esito = jLabel.getString("status");
                                            // On OK, the credentials are stored for auto-login and
                                            // the registration screen closes, so c must be a
                                            // RegistratiActivity.
                                            if (esito.equals("OK")) {
                                                mem().autoLoginUser = email;
                                                mem().autoLoginPwd = pwd;
                                                ((RegistratiActivity) c).finish();

                                            }
                                            else
                                            {
                                                showInputOTP(token, email, pwd, c);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.i("ERRORE loginUser", e.getMessage());
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                                    Log.i("DEVLOG", "ERROR");
                                }
                            });
                    }
                })
                .show();
    }


    /**
     * Success dialog whose OK closes the registration screen; c must be a RegistratiActivity and
     * ColorBgBtn a valid colour.
     */
    public void showDoneRegistrati (String title, String description,Context c) {

        Custom c1 = new Custom();
        new MaterialStyledDialog.Builder(c)
                .setDescription(c1.getCustomFont(getLbl(description),false))
                .setTitle(c1.getCustomFont(getLbl(title),true))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.done)
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                .withDarkerOverlay(true)
                .setPositiveText(c1.getCustomFont(getLbl("OK"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((RegistratiActivity) c).finish();
                    }
                })
                .show();

    }

    /**
     * Generic success dialog; OK only closes it.
     */
    public void showDone (String title, String description,Context c) {

        Custom c1 = new Custom();
        new MaterialStyledDialog.Builder(c)
                .setDescription(c1.getCustomFont(getLbl(description),false))
                .setTitle(c1.getCustomFont(getLbl(title),true))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.done)
                .setHeaderColor(R.color.colorPrimary)
                .withDarkerOverlay(true)
                .setPositiveText(c1.getCustomFont(getLbl("OK"),true))
                .show();

    }


    /**
     * Persists the current address fields to the MyAddress preferences; myLocation must be
     * non-null. Coordinates are stored as decimal strings so getAddressUtente can parse them back.
     */
    public void saveAddressUtente () {
        SharedPreferences prefAddressUtente = ma.getSharedPreferences("MyAddress", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefAddressUtenteEditor = prefAddressUtente.edit();
        prefAddressUtenteEditor.putString("address", myAddress);
        prefAddressUtenteEditor.putString("city", myCity);
        prefAddressUtenteEditor.putString("civico", myCivico);
        prefAddressUtenteEditor.putString("cap", myCAP);
        prefAddressUtenteEditor.putString("lat", myLocation.latitude+"");
        prefAddressUtenteEditor.putString("lon", myLocation.longitude+"");
        prefAddressUtenteEditor.commit();
    }

    /**
     * Reads MyAddress and returns the stored street address. The fields are updated only when both
     * coordinates parse. On a fresh install lat and lon are "", parseDouble throws, the fields
     * keep their current values and "" is returned.
     */
    public String getAddressUtente (Context c) {
        SharedPreferences prefAddressUtente = c.getSharedPreferences("MyAddress", Context.MODE_PRIVATE);
        String address = prefAddressUtente.getString("address","");
        String city = prefAddressUtente.getString("city","");
        String civico = prefAddressUtente.getString("civico","");
        String cap = prefAddressUtente.getString("cap","");
        String lat = prefAddressUtente.getString("lat", "");
        String lon = prefAddressUtente.getString("lon", "");
        try {
            myLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            myAddress = address;
            myCity = city;
            myCivico = civico;
            myCAP = cap;
        }
        catch (Exception e)
        {  Log.i("DEVLOG","Location parse error");

        }


        return address;
    }

    /**
     * Stores mem().lang in the LangSelected preferences; requires ma.
     */
    public void saveLang () {

        SharedPreferences prefCrtLang = ma.getSharedPreferences("LangSelected", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefCrtLangEditor = prefCrtLang.edit();
        prefCrtLangEditor.putString("lang",mem().lang);
        prefCrtLangEditor.commit();
    }

    /**
     * Loads the stored language code into mem().lang; with nothing saved, it becomes "ITA".
     */
    public void getLangSaved (Context c) {

        SharedPreferences prefUser = c.getSharedPreferences("LangSelected", Context.MODE_PRIVATE);
        String lang = prefUser.getString("lang", "ITA");

        mem().lang = lang;
    }

    /**
     * The parameter u shadows the field, so inside this method u is the new user and this.u is the
     * cache.
     */
    public void saveDataUtente (final User u,Context c) {
        // The previous user is read before the prefs are overwritten; the cache is left as it was.
        User uCache = this.u;
        // u1 is the previous user: the cached one if set, otherwise whatever the preferences hold,
        // or null when nobody was logged in.
        User u1 = getUserLogged(c);
        this.u = uCache;
        SharedPreferences prefUser = ma.getSharedPreferences("UserLogged", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefUserEditor = prefUser.edit();
        prefUserEditor.putString("id", u.id);
        prefUserEditor.putString("email", u.email);
        prefUserEditor.putString("nome", u.nome);
        prefUserEditor.putString("role", u.role);
        prefUserEditor.putString("token", u.token);
        prefUserEditor.putString("cognome", u.cognome);
        prefUserEditor.putString("phone", u.phone);
        prefUserEditor.putString("address", u.address);
        prefUserEditor.putString("idLocali", u.idLocali);
        prefUserEditor.putString("dataDiNascita", u.datanascita);
        // The delivery-point keys are written only when puntoConsegna is set, so otherwise they
        // keep their previous values.
        if (u.puntoConsegna != null) {
            prefUserEditor.putString("puntoConsegna", u.puntoConsegna.id);
            prefUserEditor.putString("NomePuntoConsegna", u.puntoConsegna.nome);
        }

        prefUserEditor.commit();

        // Admin subscriptions are rebuilt: the current location's admin topic is dropped first,
        // then added back below only for admins.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("citypizza_"+mem().location+"_admin");
         // getUserLogged returns this.u when it is set; otherwise it reads the preferences just
         // committed and caches that user.
         if (mem().getUserLogged(mem().ma).role.toLowerCase().equals("admin")) {
            if (mem().ma.getResources().getString(R.string.isAggregatore) != null && mem().ma.getResources().getString(R.string.isAggregatore).equals("1")) {
                // idLocali is a comma list; "12,,15" subscribes the admin topics for 12 and 15 and
                // skips the empty piece.
                final String idLoc[] = u.idLocali.split(",");
                for (int i = 0; i < idLoc.length; i++) {
                    if (!idLoc[i].equals("")) {
                        final String idLocation = idLoc[i];
                        FirebaseMessaging.getInstance().subscribeToTopic("citypizza_" + idLoc[i]+"_admin")
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        String msg = "FIREBASE TOPIC OK:citypizza_" + idLocation + "_admin";
                                        if (!task.isSuccessful()) {
                                            msg = "ERROR FIREBASE LOCATION AGGREGATORE ADMIN TOPIC OK";
                                        }

                                        Log.i("FIREBASE APP", msg);
                                    }
                                });

                    }
                }
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("citypizza_" + mem().location+"_admin")
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                String msg = "FIREBASE TOPIC OK:citypizza_" + mem().location + "_admin";
                                if (!task.isSuccessful()) {
                                    msg = "ERROR FIREBASE LOCATION TOPIC OK";
                                }

                                Log.i("FIREBASE APP", msg);
                            }
                        });
            }
        }

         // The previous user's personal topic is left before the new one is joined, so the device
         // stops getting messages meant for the earlier account.
         if (u1 != null) {
             FirebaseMessaging.getInstance().unsubscribeFromTopic("citypizza_" + mem().location + "_" + u1.id);
             Custom.topicSpecifici("user", false, u1.id);
         }

        // topicSpecifici runs when the subscription completes, whether or not it succeeded;
        // success changes only the log text.
        FirebaseMessaging.getInstance().subscribeToTopic("citypizza_"+mem().location+"_"+u.id)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "FIREBASE TOPIC OK:citypizza_"+mem().location+"_"+u.id;
                        Custom.topicSpecifici("user",true,u.id);

                        if (!task.isSuccessful()) {
                            msg = "ERROR FIREBASE LOCATION TOPIC OK";
                        }

                        Log.i("FIREBASE APP", msg);
                    }
                });

    }


    /**
     * Returns the cached user when present. Otherwise it rebuilds a User from UserLogged, caches
     * it and returns it. An empty token means logged out and gives null without caching. The keys
     * read here must match those written by saveDataUtente and cleared by logoutUser.
     */
    public User getUserLogged (Context c) {

        if (u != null)
        {
            return u;
        }
        SharedPreferences prefUser = c.getSharedPreferences("UserLogged", Context.MODE_PRIVATE);
        String nome = prefUser.getString("nome","");
        String id = prefUser.getString("id","");
        String email = prefUser.getString("email","");
        String role = prefUser.getString("role","");
        String token = prefUser.getString("token","");
        String cognome = prefUser.getString("cognome","");
        String phone = prefUser.getString("phone","");
        String gcard = prefUser.getString("gcard","");
        String address = prefUser.getString("address","");
        String puntoConsegna = prefUser.getString("puntoConsegna","");
        String nomePuntoConsegna = prefUser.getString("NomePuntoConsegna","");
        String dataDiNascita = prefUser.getString("dataDiNascita","");

        if (token.equals("") || token == null)
        {
            Log.i("DEVLOG","NON LOGATO"+token);
            return null;
        }
        else
        {
            Log.i("DEVLOG","LOGGATO");
            User u = new User();
            // initData takes the values in this fixed positional order, so adding a field means
            // changing both this call and its parameter list.
            u.initData(id, nome, email, token, role, phone, gcard, cognome, address, puntoConsegna, nomePuntoConsegna,dataDiNascita);
            this.u = u;
            return u;
        }

    }



    /**
     * Email and password dialog. ENTRA passes both strings to checkLogin with the seven extra
     * fields empty; ANNULLA only closes. ColorBgBtn must be a valid colour for the header.
     */
    public static void showLoginDialog (final Context c, final Boolean closeOnEnd) {
        Custom c1 = new Custom();
        LinearLayout L1 = new LinearLayout(c);
        L1.setOrientation(LinearLayout.VERTICAL);
        final EditText edt = new EditText(c);
        final EditText edtPwd = new EditText(c);
        edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edt.setHint(mem().getLbl("EMAIL")+"...");
        c1.setFontEditText(edt);
        edtPwd.setHint(mem().getLbl("PASSWORD")+"...");
        // Masking comes from the transformation method; the input type set above names only a
        // variation, with no text class.
        edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        c1.setFontEditText(edtPwd);
        L1.addView(edt);
        L1.addView(edtPwd);

        String bgColor = mem().ColorBgBtn;
        int color = Color.parseColor(bgColor);

        MaterialStyledDialog b = new MaterialStyledDialog.Builder(c)
                .setTitle(c1.getCustomFont(mem().getLbl("LOGINTITLE"),true))
                .setDescription(c1.getCustomFont(mem().getLbl("LOGINDESCR"),false))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(color)
                .setCustomView(L1, 20, 10, 20 ,10)
                .setPositiveText(c1.getCustomFont(mem().getLbl("ENTRA"),true))
                .setNegativeText(c1.getCustomFont(mem().getLbl("ANNULLA"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                      checkLogin(c,edt.getText().toString(), edtPwd.getText().toString(),closeOnEnd,"","","","","","","");
                    }
                })
                .show();

    }

   /**
    * On API 19 and above, HIDE_NAVIGATION with IMMERSIVE_STICKY lets a swipe show the bars briefly
    * before they hide again. API 12 to 18 use the older visibility call, and API 11 and below
    * change nothing.
    */
   public static void FullScreencall(AppCompatActivity activity) {
        Log.i("DEVLOG","PROVO FULLSCREEEEENNN");
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Looks in mem().crt for the ConstraintLayout ids mainConstr, mainParent and mainLayout, in
     * that order. If one is found and Custom's in-layout message at width 100 reports success,
     * nothing else happens. Otherwise a warning dialog shows Message as the title, as given
     * without getLbl, above a blank description. c must be an AppCompatActivity for the OK
     * handler.
     */
    public static void showMsg (final Context c, String Message) {
        Custom c1 = new Custom();
        ConstraintLayout mainLayout = mem().crt.findViewById(R.id.mainConstr);

        if (mainLayout == null)
            mainLayout = mem().crt.findViewById(R.id.mainParent);

        if (mainLayout == null)
            mainLayout = mem().crt.findViewById(R.id.mainLayout);

        if (mainLayout != null) {
           if(c1.mostraMessaggioCustom(100,Message,mainLayout,c))
               return;
        }


        MaterialStyledDialog b = new MaterialStyledDialog.Builder(c)
                .setDescription(" ")
                .setTitle(c1.getCustomFont(Message,true))
                .setStyle(Style.HEADER_WITH_ICON)
                .setIcon(R.drawable.warningb)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText(c1.getCustomFont(mem().getLbl("CHIUDI"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FullScreencall((AppCompatActivity) c);

                    }
                })
                .show();
    }


    /**
     * Email dialog for password recovery. RECUPERA hands the typed email and the context to
     * CityGram.recuperaPwd, and ANNULLA closes. ColorBgBtn must be a valid colour.
     */
    public static void showLoginRecuperaPassword (final Context c) {
        Custom c1 = new Custom();

        LinearLayout L1 = new LinearLayout(c);
        L1.setOrientation(LinearLayout.VERTICAL);
        final EditText edt = new EditText(c);
        edt.setHint(mem().getLbl("EMAIL")+"...");
        L1.addView(edt);

        MaterialStyledDialog b = new MaterialStyledDialog.Builder(c)
                .setTitle(c1.getCustomFont(mem().getLbl("RECPWDTITLE"),true))
                .setDescription(c1.getCustomFont(mem().getLbl("RECPWDESCR"),false))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(Color.parseColor(Utility.mem().ColorBgBtn))
                .setCustomView(L1, 20, 10, 20 ,10)
                .setPositiveText(c1.getCustomFont(mem().getLbl("RECUPERA"),true))
                .setNeutralText(c1.getCustomFont(mem().getLbl("ANNULLA"),true))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       new CityGram().recuperaPwd(edt.getText().toString(),c);

                    }
                })
                .show();

    }


    /**
     * Forwards every argument unchanged to doLogin on a new CityGram.
     */
    public static void checkLogin(final Context c, final String email, final String pwd,final Boolean closeOnEnd,final String extra1,final String extra2, final String extra3,final String extra4, final String extra5, final String extra6, final String extra7) {
        CityGram c1 = new CityGram();
        c1.doLogin(email,pwd,c,closeOnEnd,extra1,extra2,extra3,extra4,extra5,extra6,extra7);


    }


    /**
     * Recolours d with a matrix whose RGB rows are zero with constant offsets taken from c, so
     * every pixel takes c's colour while the alpha row keeps the original transparency. For
     * "#FF8000" the offsets come to red 255, green 32768/255 = 128 and blue 0. c's own alpha is
     * ignored. The filter is set on d itself, not on a mutated copy.
     */
    public Drawable fillColor (String c,Drawable d) {

        int cInt = Color.parseColor(c);
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        0,	0,	0,	0,	(cInt&0x00FF0000)/0xFFFF,
                        0,	0,	0,	0,	(cInt&0x0000FF00)/0xFF,
                        0,	0,	0,	0,	cInt&0x000000FF,
                        0,	0,	0,	1,	0
                });

        d.setColorFilter(new ColorMatrixColorFilter(cm));

        return d;
    }


    /**
     * Draws the drawable at its intrinsic size into an ARGB bitmap for a map marker. The drawable
     * must report a positive intrinsic width and height, since createBitmap rejects zero or
     * negative sizes. setBounds is needed because a drawable paints only inside its bounds.
     */
    public BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

   /**
    * densityDpi / 160 is the dp scale, so 10 dp at 480 dpi gives 30 px; unlike getDp, the float
    * result is not truncated.
    */
   public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Formats value with the currencyFormat resource pattern, then appends a space and the
     * currency resource; ma must be set to reach the resources.
     */
    public static String getPriceFormat(double value) {
        return String.format(mem().ma.getResources().getString(R.string.currencyFormat), value)+" "+ mem().ma.getResources().getString(R.string.currency);
    }

    /**
     * Puts the currency symbol first with no space, followed by the amount formatted with the same
     * pattern.
     */
    public static String getPriceFormatInvertito(double value) {
        return mem().ma.getResources().getString(R.string.currency)+ String.format(mem().ma.getResources().getString(R.string.currencyFormat), value);
    }
    }
