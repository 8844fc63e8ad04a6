/*
 * Talks to the app's web service at Utility.mem().urlService to fetch store settings, opening days
 * and UI labels, to register and log in users and to request password recovery, and wraps the
 * Android Geocoder for address lookups. Every result is written into the shared state returned by
 * Utility.mem(), which the rest of the app reads. Startup runs as a chain: loadLocation fetches
 * the store record, and loadLocationRes stores it. When no labels are loaded yet, it also calls
 * loadLabels and loadDayOpen, and continuaLabel finally calls startApp on the main activity. The
 * OkHttp requests check SYFCache first, share one lazily created client and move back to the UI
 * thread before touching state; they write replies to the cache only when the KIOSKCACHE module is
 * enabled. The user actions use their own AsyncHttpClient instances and report through Utility
 * dialogs.
 */
package com.lanbevo.citypizza.CityPizza.Core;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Cache.SYFCache;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.MainActivity;
import com.lanbevo.citypizza.CityPizza.Model.Lingua;
import com.lanbevo.citypizza.CityPizza.Model.PuntoConsegna;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;
import com.lanbevo.citypizza.CityPizza.Utente.RegistratiActivity;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method reads and writes the shared Utility.mem() state, so any
 * instance behaves the same and one can be created wherever it is needed.
 */
public class CityGram
{
    public CityGram()
    {

    }


    /**
     * Asks the service to start password recovery for the given email. The JSON array reply is
     * walked element by element, and each element shows either the success dialog or the NOPWDREC
     * error, so a two-element array shows two dialogs. context is the screen those dialogs attach
     * to.
     */
    public void recuperaPwd(String email, final Context context)
    {
        // The connectivity check only shows a message and does not return, so the request below is
        // still posted when offline and then ends in onFailure.
        if (!Utility.mem().hasConnectivity(Utility.mem().ma, true))
        {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        // Custom supplies the recuperaVia setting that is sent with the request.
        Custom CustomConfig = new Custom();
        // Ports 80 and 443 are the standard HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "recuperoPassword");
        params.add("email", email.trim());
        params.add("IDLocation", Utility.mem().location);
        // The build number sent here is the same 126 that loadLocationRes compares against
        // BuildMinAndroid.
        params.add("version", "126");
        params.add("recuperaVia", CustomConfig.recuperaVia);
        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                Log.i("GINGU LOC", response);
                try
                {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++)
                    {
                        // Here the status is compared as a whole string, unlike registraUtente and
                        // doLogin, which split it on '|'. A value such as 'OK|x' therefore counts
                        // as a failure here.
                        if (arr.getJSONObject(i).getString("status").equals("OK"))
                        {
                            Utility.mem().showDone(Utility.mem().getLbl("TITLERECPWDOK"), Utility.mem().getLbl("DESCRRECPWDOK"), context);
                        } else
                        {
                            Utility.mem().showError(Utility.mem().getLbl("NOPWDREC"), context);
                        }
                    }
                } catch (Exception e)
                {
                    // A reply that is not a JSON array, or an element without status, ends here
                    // with only a log line and no dialog for the user.
                    Log.i("ERRORE loadLabels", e.getMessage());
                }
            }

            // Network and HTTP errors are only logged; the user sees no dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                Log.i("GINGU LOC", "ERROR");
            }
        });
    }


    /**
     * mostra il messaggio che chiede di aggiornare l'app
     */
    private void mostraMessaggioUpdateApp(final String urlToUpdate)
    {
        // Builds a blocking dialog on the main activity: setCancelable(false) keeps back presses
        // and outside taps from closing it, so the single positive button is the only action.
        Custom CustomConfig = new Custom();
        new MaterialStyledDialog.Builder(Utility.mem().ma).setDescription(CustomConfig.getCustomFont("Questa versione della App non è più supportata. Premi su AGGIORNA ORA per aggiornarla subito", false))
                .setTitle(CustomConfig.getCustomFont("Aggiorna la App!",true)).setStyle(Style.HEADER_WITH_TITLE).setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setCancelable(false)
                .setPositiveText(CustomConfig.getCustomFont("Aggiorna ora",true))
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        // The update link travels under the alarm MESSAGE extra key, so
                        // UrlExternalActivity has to read it under that same key.
                        Intent i = new Intent(Utility.mem().ma, UrlExternalActivity.class);
                        i.putExtra("android.intent.extra.alarm.MESSAGE", urlToUpdate);
                        Utility.mem().ma.startActivity(i);
                        // The dialog is raised again right after the link screen opens, so
                        // returning to the app shows it once more and a build below the minimum
                        // cannot be used past this point.
                        mostraMessaggioUpdateApp(urlToUpdate);
                    }
                }).show();
    }

    /**
     * Applies a getLocation reply, which is an array of store records, to the shared state. Each
     * record is first checked against the minimum Android build. Only when the build is accepted
     * are the name, images, colours, coordinates, modules, languages and delivery points stored
     * and the next startup step chosen. Fields are read with getString, so a missing key throws
     * into the catch below; that keeps whatever was assigned before the failure and still builds
     * the home view.
     */
    public void loadLocationRes(String response)
    {
        try
        {
            JSONArray arr = new JSONArray(response);
            for ( int i = 0; i < arr.length(); i++)
            {
                String versioneBuildMinina = arr.getJSONObject(i).getString("BuildMinAndroid");
                Log.i("GINGU","ATTUALE:"+126);
                Log.i("GINGU","MINIMO:"+versioneBuildMinina);
                // Example: BuildMinAndroid '130' gives 126 < 130, so the update dialog opens and
                // the record is abandoned. '120' or an empty string lets loading continue. A
                // non-numeric value throws NumberFormatException and lands in the catch.
                if (!versioneBuildMinina.equals("") && (126 < Integer.parseInt(versioneBuildMinina)))
                {
                    //trovo la url da cui è possibile aggiornare l'app
                    String urlToUpdate = arr.getJSONObject(i).getString("LinkAndroid");
                    mostraMessaggioUpdateApp(urlToUpdate);
                    return;
                }
                String urllogo = arr.getJSONObject(i).getString("ImageUrl");
                Utility.mem().logoUrl = urllogo;
                Utility.mem().locationName = arr.getJSONObject(i).getString("Name");
                // saveAppName runs right after locationName is set, so it sees the name from this
                // reply.
                Utility.mem().ma.saveAppName();
                Utility.mem().logoUrl = arr.getJSONObject(i).getString("ImageUrl");
                Utility.mem().ImageCopertina = arr.getJSONObject(i).getString("ImageCopertina");
                Log.i("GINGU","URL:"+arr.getJSONObject(i).getString("ImageUrl"));
                Utility.mem().locationAddress = arr.getJSONObject(i).getString("Indirizzo");
                Utility.mem().servizioAttivo = arr.getJSONObject(i).getString("ServizioAttivo");
                Utility.mem().servizioTavoliAttivo = arr.getJSONObject(i).getString("ServizioTavoliAttivo");
                Utility.mem().testoAttesa = arr.getJSONObject(i).getString("TestoAttesa");
                Utility.mem().urlPrivacy = arr.getJSONObject(i).getString("UrlPrivacy");
                //salvo tutti i colori
                Utility.mem().ColorBg = arr.getJSONObject(i).getString("ColorBg");
                Utility.mem().ColorBgBtn = arr.getJSONObject(i).getString("ColorBgBtn");
                Utility.mem().ColorDisabledBtn = arr.getJSONObject(i).getString("ColorDisabledBtn");
                Utility.mem().ColorPrice = arr.getJSONObject(i).getString("ColorPrice");
                Utility.mem().ColorTabBar = arr.getJSONObject(i).getString("ColorTabBar");
                Utility.mem().ColorText = arr.getJSONObject(i).getString("ColorText");
                Utility.mem().ColorTextBtn = arr.getJSONObject(i).getString("ColorTextBtn");
                Utility.mem().ColorTxtBtnTrasparent = arr.getJSONObject(i).getString("ColorTxtBtnTrasparent");
                // The cart and section colours are fixed values here rather than values read from
                // the reply.
                Utility.mem().ColorCart = "#d00000";
                Utility.mem().ColorTxtCart = "#FFFFFF";
                Utility.mem().ColorSection = "#DDDDDD";
                Utility.mem().ColorTxtSection = "#333333";
                Utility.mem().latRoute = arr.getJSONObject(i).getString("Lat");
                Utility.mem().lonRoute = arr.getJSONObject(i).getString("Lon");
                // CoinSpin is optional; when it is absent, CoinsSpin keeps its previous value.
                if(arr.getJSONObject(i).has("CoinSpin"))
                {
                    Utility.mem().CoinsSpin = Integer.parseInt(arr.getJSONObject(i).getString("CoinSpin"));
                }
                // Unlike CoinSpin, TotStories, NumMinPietanze and ImportoMinimo are required. A
                // missing key or a non-numeric string aborts the rest of the record.
                Utility.mem().TotStories = Integer.parseInt(arr.getJSONObject(i).getString("TotStories"));
                Log.i("GINGU","STORIES:"+Utility.mem().TotStories);
                Utility.mem().NumMinPietanze = Integer.parseInt(arr.getJSONObject(i).getString("NumMinPietanze"));
                Utility.mem().ImportoMinimo = Double.parseDouble(arr.getJSONObject(i).getString("ImportoMinimo"));
                // Modules are loaded before anything below calls getModulo, because getModulo
                // scans the list that caricaModuli fills.
                caricaModuli(arr.getJSONObject(i).getJSONArray("Moduli"));
                caricaLingue(arr.getJSONObject(i).getJSONArray("Lingue"));
                Log.i("GINGU", "CARICO PUNTI");
                // PuntiConsegnaTutti is read here for logging, so a missing key throws before
                // caricaPuntiDiConsegna runs.
                Log.i("GINGU", "CARICO PUNTI:"+arr.getJSONObject(i).getJSONArray("PuntiConsegnaTutti").length());
                caricaPuntiDiConsegna(arr.getJSONObject(i).getJSONArray("PuntiConsegna"), arr.getJSONObject(i).getJSONArray("PuntiConsegnaTutti"));
                //carico i labels solo se non ho nulla valorizzato
                if (Utility.mem().labels.size() == 0)
                {
                    // An empty label list means labels were never loaded: loadLabels(false) ends
                    // in startApp, and loadDayOpen fills the opening-hours text. When labels are
                    // already present, the views are rebuilt and the service state is checked
                    // directly instead.
                    loadLabels(false);
                    loadDayOpen();
                } else
                {
                    Utility.mem().ma.initAllView();
                    Utility.mem().ma.checkServizio(true);
                }
                //cashback sui crediti
                Utility.mem().mincashbackCredito = Double.parseDouble(arr.getJSONObject(i).getString("mincashbackCredito"));
                // The cashback settings are parsed after the label and view steps above were
                // started. A missing cashback key therefore skips only the rest of this record,
                // and the catch builds the home view.
                Utility.mem().importoMinimoCashback = Double.parseDouble(arr.getJSONObject(i).getString("importoMinimoCashback"));
                Utility.mem().cashbackCredito = Double.parseDouble(arr.getJSONObject(i).getString("cashbackCredito"));
                Utility.mem().maxcashbackCredito = Double.parseDouble(arr.getJSONObject(i).getString("maxcashbackCredito"));
                Utility.mem().carrelloMinCashback = Double.parseDouble(arr.getJSONObject(i).getString("carrelloMinCashback"));

                // This runs once per accepted record, so a one-record reply builds the home view
                // once, either here or in the catch if anything above threw.
                Utility.mem().ma.cHome.initCustomViewHome();
            }
        } catch (Exception e)
        {
            // On any failure the home view is still built, so the screen is not left without
            // content.
            Log.i("ERRORE loadLocation", e.getMessage());
            Utility.mem().ma.cHome.initCustomViewHome();
        }
    }



    /**
     * Fetches the store record for Utility.mem().location and hands it to loadLocationRes. A
     * cached copy is applied synchronously when SYFCache has one; otherwise the request runs on
     * OkHttp's background threads and its result is applied on the UI thread.
     */
    public void loadLocation()
    {
        // The cache key is the action name plus the store id. The same array is used for saving
        // below, so a later call for the same store reads back this reply.
        final String[] arrKeyCache = new String[2];
        arrKeyCache[0] = "loadLocation";
        arrKeyCache[1] = Utility.mem().location;
        String resCache =  SYFCache.getIfCache(arrKeyCache);
        // An empty string from the cache means nothing is stored for this key.
        if(!resCache.equals(""))
        {
            loadLocationRes(resCache);
            return;
        }
        // The client is created once and shared with loadDayOpen and loadLabels, so the
        // connectSecond and readSecond timeouts apply to all three.
        if (Utility.mem().client == null) // Cliente HTTP non ancora inizializzato
        {
            Utility.mem().client = new OkHttpClient.Builder()
                    .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                    .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                    .build();
        }

        // Creazione del corpo della richiesta
        FormBody requestBody = new FormBody.Builder()
                .add("action", "getLocation")
                .add("IDLocation", Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        // Costruzione della richiesta HTTP POST
        Request request = new Request.Builder()
                .url(Utility.mem().urlService) // Endpoint del webservice
                .post(requestBody)
                .build();

        // Esegui la richiesta
        Utility.mem().client.newCall(request).enqueue(new okhttp3.Callback()
        {
            // On a network failure the error is printed and the home view is initialised without
            // new data; nothing is cached.
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Gestisci l'errore
                e.printStackTrace();
                // OkHttp calls back on a worker thread, so the view update is posted to the main
                // activity's UI thread.
                Utility.mem().ma.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Utility.mem().ma.cHome.initCustomViewHome();
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                Log.i("GINGU","OHTTKP OKKKKK");
                // A non-2xx reply only prints its status below; unlike onFailure, that path does
                // not build the home view.
                if (response.isSuccessful())
                {
                    // Ottieni la risposta come stringa
                    final String res = response.body().string();
                    AppCompatActivity activity = Utility.mem().ma;
                    // The result is posted to the topmost open screen, or to the main activity
                    // when none is open.
                    if(Utility.mem().schermateAperte.size() > 0)
                    {
                        activity = Utility.mem().schermateAperte.get(Utility.mem().schermateAperte.size() - 1);
                    }
                    // Parsing runs on the UI thread because loadLocationRes changes views through
                    // the main activity as well as shared state.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.i("GINGU LOC", res);
                            loadLocationRes(res);
                            // getModulo is read after loadLocationRes has replaced the module
                            // list, so the KIOSKCACHE setting from this same reply decides whether
                            // the reply is cached.
                            if(getModulo("KIOSKCACHE"))
                            {
                                SYFCache.saveCache(arrKeyCache, res);
                            }
                        }
                    });

                } else
                {
                    // Gestisci gli errori di risposta
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                }
            }
        });
    }


    /**
     * Rebuilds the two delivery-point lists from arr and arrTutti. Both lists are cleared before
     * parsing, so an empty or broken array leaves its list empty or holding only the entries read
     * before the failure.
     */
    public  void caricaPuntiDiConsegna(JSONArray arr, JSONArray arrTutti)
    {
        Utility.mem().punticonsegna.clear();
        Utility.mem().punticonsegnaTutti.clear();
        // Each array has its own try block, so a JSONException in arr stops that loop but arrTutti
        // is still read.
        try
        {
            for (int i = 0; i < arr.length(); i++)
            {
                PuntoConsegna oPuntoConsegna = new PuntoConsegna();
                oPuntoConsegna.id = arr.getJSONObject(i).getString("IDPuntoConsegna");
                oPuntoConsegna.nome = arr.getJSONObject(i).getString("PuntoConsegna");
                // PrezzoExtra arrives as text and is parsed here. A non-numeric value throws
                // NumberFormatException, which the JSONException handlers do not catch, so it
                // reaches the caller.
                oPuntoConsegna.prezzo = Double.parseDouble(arr.getJSONObject(i).getString("PrezzoExtra"));
                // ImportoMinimo is optional for each point; without it the PuntoConsegna keeps its
                // default value.
                if(arr.getJSONObject(i).has("ImportoMinimo"))
                {
                    oPuntoConsegna.importoMinimo = Double.parseDouble(arr.getJSONObject(i).getString("ImportoMinimo"));
                }
                Utility.mem().punticonsegna.add(oPuntoConsegna);
            }
        } catch (JSONException e)
        {
            Log.i("ERRORE loadPuntiConsegna", e.getMessage());
        }
        try
        {
            for (int i = 0; i < arrTutti.length(); i++)
            {
                PuntoConsegna oPuntoConsegna = new PuntoConsegna();
                oPuntoConsegna.id = arrTutti.getJSONObject(i).getString("IDPuntoConsegna");
                oPuntoConsegna.nome = arrTutti.getJSONObject(i).getString("PuntoConsegna");
                Log.i("GINGU","PUNTO:"+oPuntoConsegna.nome);
                oPuntoConsegna.prezzo = Double.parseDouble(arrTutti.getJSONObject(i).getString("PrezzoExtra"));
                if(arrTutti.getJSONObject(i).has("ImportoMinimo"))
                {
                    oPuntoConsegna.importoMinimo = Double.parseDouble(arrTutti.getJSONObject(i).getString("ImportoMinimo"));
                }
                Utility.mem().punticonsegnaTutti.add(oPuntoConsegna);
            }
        } catch (JSONException e)
        {
            Log.i("ERRORE loadPuntiConsegna", e.getMessage());
        }
    }

    /**
     * Replaces the shared module list with the IDModulo and Name pairs of arr. Name becomes the
     * code that getModulo matches, so for example a record named KIOSKCACHE turns on reply
     * caching. A JSONException stops the loop and keeps the modules read so far.
     */
    public void caricaModuli(JSONArray arr)
    {
        Log.i("GINGU","CARICO MODULI");
        Utility.mem().moduli.clear();
        try
        {
            for (int i = 0; i < arr.length(); i++)
            {
                Modulo oModulo = new Modulo();
                oModulo.id = arr.getJSONObject(i).getString("IDModulo");
                oModulo.code = arr.getJSONObject(i).getString("Name");
                Log.i("GINGU","CARICO MODULI:"+oModulo.code);
                Utility.mem().moduli.add(oModulo);
            }
        } catch (JSONException e)
        {
            Log.i("ERRORE loadModuli", e.getMessage());
        }
    }
    /**
     * Replaces the shared language list with Sigla and Nome pairs, then sets the language picker
     * icon on the main activity.
     */
    public void caricaLingue(JSONArray arr)
    {
        Log.i("GINGU","CARICO MODULI");
        Utility.mem().lingue.clear();
        try
        {
            for (int i = 0; i < arr.length(); i++)
            {
                Lingua oLing = new Lingua();
                oLing.sigla = arr.getJSONObject(i).getString("Sigla");
                oLing.nome = arr.getJSONObject(i).getString("Nome");
                Utility.mem().lingue.add(oLing);
            }
            
        	// The icon is shown only when there is a choice. Two or more languages make it
        	// VISIBLE; one or none make it INVISIBLE, which hides it but keeps its layout space.
        	if (Utility.mem().lingue.size() > 1)
        	{
        		// findViewById returns null when the main activity's current layout has no
        		// imgLanguage view, and the null check skips that case.
        		ImageView imgLanguage =  (ImageView) Utility.mem().ma.findViewById(R.id.imgLanguage);
        		if(imgLanguage!=null) imgLanguage.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		ImageView imgLanguage  = (ImageView) Utility.mem().ma.findViewById(R.id.imgLanguage);
        		if(imgLanguage!=null) imgLanguage.setVisibility(View.INVISIBLE);
        	}
        } catch (JSONException e)
        {
            Log.i("ERRORE loadModuli", e.getMessage());
        }
    }


    /**
     * Reports whether the module with code codeMod is enabled. In aggregator builds, where the
     * isAggregatore resource is '1' and idLocationAgg is set, the modules of the selected store
     * objLocation are searched; otherwise the list filled by caricaModuli is searched. The match
     * is an exact, case-sensitive equals on code, and an empty list gives false.
     */
    public static boolean getModulo(String codeMod)
    {
        // ma is tested first so the resource lookups are skipped before the main activity exists;
        // in that case the plain module list is searched.
        if((Utility.mem().ma!=null) && (Utility.mem().ma.getResources().getString(R.string.isAggregatore) !=null) && (Utility.mem().ma.getResources().getString(R.string.isAggregatore).equals("1")) && !Utility.mem().idLocationAgg.equals(""))
        {
            for (int i = 0; i < Utility.mem().objLocation.moduli.size();i++)
            {
                if (Utility.mem().objLocation.moduli.get(i).code.equals(codeMod))
                {
                    return true;
                }
            }
        }
        else
        {
            for (int i = 0; i < Utility.mem().moduli.size();i++)
            {
                if (Utility.mem().moduli.get(i).code.equals(codeMod))
                {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Builds the opening-hours text for one day record. Each Orari entry adds ' Dalle - Alle ', so
     * the ranges 12:00-14:30 and 19:00-23:00 give ' 12:00 - 14:30  19:00 - 23:00 '. That text is
     * then prefixed with the 'Servizio Attivo' label and a space.
     */
    private void setStrDataOraServizio(JSONObject obj)
    {
        try
        {
            Log.i("GINGU SEETT",obj.getString("GiornoSettimana"));
            String fasce = "";
            JSONArray arrOrari = obj.getJSONArray("Orari");
            for (int i = 0; i < arrOrari.length(); i++)
            {
                fasce += " "+arrOrari.getJSONObject(i).getString("Dalle")+ " - "+arrOrari.getJSONObject(i).getString("Alle")+ " ";
            }
            // dataoraservizio is assigned only after all ranges are read, so a failure part way
            // through keeps the previous text.
            Utility.mem().dataoraservizio = Utility.mem().getLbl("Servizio Attivo")+" "+fasce;
            Log.i("GINGU", "DAY:" + Utility.mem().dataoraservizio);
        } catch (Exception e)
        {
            Log.i("GINGU", "ERROR Fascia date");
        }
    }


    /**
     * Picks today's entry from a getDayOpen reply and passes it to setStrDataOraServizio.
     */
    private void loadDayOpenRes(String response)
    {
        try
        {
            JSONArray arr = new JSONArray(response);
            //recupero il giorno attuale
            DateFormatSymbols dfs = new DateFormatSymbols(new Locale("it"));
            // The short and full Italian weekday names are only logged; the match below does not
            // use them.
            String[] giorni = dfs.getShortWeekdays();
            for (String giorno : giorni)
            {
                Log.i("GIORNI", giorno + " ");
            }
            giorni = dfs.getWeekdays();
            for (String giorno : giorni)
            {
                Log.i("GIORNIWD", giorno + " ");
            }
            // The EEEE pattern with Locale.ITALIAN gives the full day name in lower case, such as
            // 'lunedì', so GiornoSettimanaTxt is lower-cased before the comparison. The day comes
            // from the device clock and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ITALIAN);
            Date d = new Date();
            String nomeGiorno = simpleDateFormat.format(d);
            // Every matching record is applied in turn, so with duplicates the last one wins; with
            // no match, dataoraservizio keeps its earlier value.
            for (int i = 0; i < arr.length(); i++)
            {
                if (nomeGiorno.equals(arr.getJSONObject(i).getString("GiornoSettimanaTxt").toLowerCase()))
                {
                    setStrDataOraServizio(arr.getJSONObject(i));
                }
            }
        } catch (Exception e)
        {
            Log.i("ERRORE getDayOpen", e.getMessage());
        }
    }


    /**
     * Loads the opening days for the current store and language, using the same cache, shared
     * client and UI-thread steps as loadLocation. Kiosk builds skip it entirely.
     */
    private void loadDayOpen()
    {

        // The topmost open screen supplies the resources when one exists; otherwise the main
        // activity does.
        Context oContext = Utility.mem().ma;
        if(Utility.mem().schermateAperte.size()>0)
        {
            oContext = Utility.mem().schermateAperte.get(Utility.mem().schermateAperte.size()-1);
        }
        // Kiosk mode is a build resource. When it is '1', nothing is fetched and dataoraservizio
        // stays as it was.
        if((oContext.getResources().getString(R.string.kioskMode) !=null) && (oContext.getResources().getString(R.string.kioskMode).equals("1")))
        {
            return;
        }
        // The key holds the action, the language and the store, so each language gets its own
        // cache entry.
        final String[] arrKeyCache = new String[3];
        arrKeyCache[0] = "getDayOpen";
        arrKeyCache[1] = Utility.mem().lang;
        arrKeyCache[2] = Utility.mem().location;
        String resCache =  SYFCache.getIfCache(arrKeyCache);
        if(!resCache.equals(""))
        {
            loadDayOpenRes(resCache);
            return;
        }
        if (Utility.mem().client == null) // Cliente HTTP non ancora inizializzato
        {
            Utility.mem().client = new OkHttpClient.Builder()
                    .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                    .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                    .build();
        }

        // Creazione del corpo della richiesta
        FormBody requestBody = new FormBody.Builder()
                .add("action", "getDayOpen")
                .add("IDLocation", Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        // Costruzione della richiesta HTTP POST
        Request request = new Request.Builder()
                .url(Utility.mem().urlService) // Endpoint del webservice
                .post(requestBody)
                .build();

        // Esegui la richiesta
        Utility.mem().client.newCall(request).enqueue(new okhttp3.Callback()
        {
            // A network failure is only printed; no screen or shared value is updated.
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Gestisci l'errore
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                Log.i("GINGU","OHTTKP OKKKKK");
                if (response.isSuccessful())
                {
                    // Ottieni la risposta come stringa
                    final String res = response.body().string();
                    AppCompatActivity activity = Utility.mem().ma;
                    // The result goes to the UI thread of the topmost open screen, or of the main
                    // activity when no screen is open.
                    if(Utility.mem().schermateAperte.size() > 0)
                    {
                        activity = Utility.mem().schermateAperte.get(Utility.mem().schermateAperte.size() - 1);
                    }
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Log.i("GINGU LOC", res);
                            loadDayOpenRes(res);
                            // The module list loaded by loadLocationRes also decides caching here.
                            if(getModulo("KIOSKCACHE"))
                            {
                                SYFCache.saveCache(arrKeyCache, res);
                            }
                        }
                    });

                } else
                {
                    // Gestisci gli errori di risposta
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                }
            }
        });
    }



    /**
     * Subscribes this device to Firebase Cloud Messaging topics: always to the shared 'citypizza'
     * topic, and to 'citypizza_location_' plus the store id when a store is set. Both
     * subscriptions complete asynchronously.
     */
    public void sistemaTopicFB()
    {
        FirebaseMessaging.getInstance().subscribeToTopic("citypizza").addOnCompleteListener(new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(Task<Void> task)
            {
                String msg = "FIREBASE CITYPIZZA TOPIC OK";
                if (!task.isSuccessful())
                {
                    msg = "ERROR FIREBASE CITYPIZZA TOPIC OK";
                }
                Log.i("FIREBASE CITYPIZZA", msg);
            }
        });
        // With an empty store id the per-store topic would be just the prefix, so that
        // subscription is skipped.
        if(!Utility.mem().location.equals(""))
        {
            FirebaseMessaging.getInstance().subscribeToTopic("citypizza_location_" + Utility.mem().location).addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(Task<Void> task)
                {
                    String msg = "FIREBASE TOPIC OK:citypizza_location_" + Utility.mem().location;
                    // Custom.topicSpecifici runs on every completion of the store subscription,
                    // whether it succeeded or not.
                    Custom.topicSpecifici("location", true, "");
                    if (!task.isSuccessful())
                    {
                        msg = "ERROR FIREBASE LOCATION TOPIC OK";
                    }
                    Log.i("FIREBASE CITYPIZZA", msg);
                }
            });
        }
    }

    /**
     * Loads labels like loadLabels, but with a client of its own that stores replies in a 10 MB
     * disk cache under the app cache directory, and with a blocking call on a new thread instead
     * of enqueue.
     */
    private void prova(final Boolean childLoad)
    {
        // Configura OkHttpClient con cache
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(Utility.mem().ma.getCacheDir(), 10 * 1024 * 1024)) // 10 MB cache
                .build();

        // Creazione del thread per eseguire la richiesta
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Cache-Control header max-stale=86400 accepts a stored reply up to one day
                // past its expiry.
                try {
                    // Costruisci il form body
                    FormBody formBody = new FormBody.Builder()
                            .add("action", "getAllLabel")
                            .add("IDLang", Utility.mem().lang)
                            .add("IDLocation", Utility.mem().location)
                            .build();

                    // Costruisci la richiesta con cache control
                    Request request = new Request.Builder()
                            .url(Utility.mem().urlService)
                            .header("Cache-Control", "public, max-stale=" + (60 * 60 * 24)) // 1 giorno
                            .post(formBody)
                            .build();

                    // Esegui la richiesta
                    Response response = client.newCall(request).execute();

                    // A non-2xx reply does nothing: no list is touched and startApp is not called.
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Log.i("GINGU", "RISPOSTA LABEL " + responseBody);

                        // The label lists are cleared and filled on this worker thread, before
                        // startApp is posted to the main looper.
                        if (childLoad) {
                            Utility.mem().labelsLocationChild.clear();
                        } else {
                            Utility.mem().labels.clear();
                        }

                        try {
                            JSONArray arr = new JSONArray(responseBody);
                            for (int i = 0; i < arr.length(); i++) {
                                Label oLabel = new Label();
                                oLabel.code = arr.getJSONObject(i).getString("code");
                                oLabel.value = arr.getJSONObject(i).getString("value");

                                if (childLoad) {
                                    Utility.mem().labelsLocationChild.add(oLabel);
                                } else {
                                    Utility.mem().labels.add(oLabel);
                                }
                            }
                        } catch (Exception e) {
                            Log.i("ERRORE loadLabels", e.getMessage());
                        }

                        Log.i("GINGU", "VADO A START!");
                        // Torna sul thread principale per aggiornare l'UI
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // startApp receives true for the main label set and false for the
                                // child-store set, as in continuaLabel.
                                Utility.mem().ma.startApp(!childLoad);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Replaces one of the two label lists with the code and value pairs in res, then starts the
     * app. childLoad true fills labelsLocationChild; false fills labels.
     */
    public void continuaLabel(String res, Boolean childLoad)
    {
        if (childLoad)
        {
            Utility.mem().labelsLocationChild.clear();
        } else
        {
            Utility.mem().labels.clear();
        }
        try
        {
            JSONArray arr = new JSONArray(res);
            for (int i = 0; i < arr.length(); i++)
            {
                Label oLabel = new Label();
                oLabel.code = arr.getJSONObject(i).getString("code");
                oLabel.value = arr.getJSONObject(i).getString("value");
                if (childLoad)
                {
                    Utility.mem().labelsLocationChild.add(oLabel);
                } else
                {
                    Utility.mem().labels.add(oLabel);
                }
            }
        } catch (Exception e)
        {
            Log.i("ERRORE loadLabels", e.getMessage());
        }
        // A parse error keeps the labels read so far and still reaches startApp, so the app starts
        // even with an incomplete or empty label list.
        Log.i("GINGU", "VADO A START!");
        // startApp gets the negation of childLoad: the main load passes true and a child-store
        // load passes false.
        Utility.mem().ma.startApp(!childLoad);
    }

    /**
     * Fetches all labels for the current language and store and hands them to continuaLabel. A
     * cached reply is used synchronously when present; otherwise the service is called
     * asynchronously.
     */
    public void loadLabels(final Boolean childLoad)
    {
        // The key does not include childLoad, so main and child loads for the same language and
        // store share one cache entry.
        final String[] arrKeyCache = new String[3];
        arrKeyCache[0] = "getAllLabel";
        arrKeyCache[1] = Utility.mem().lang;
        arrKeyCache[2] = Utility.mem().location;
        String resCache =  SYFCache.getIfCache(arrKeyCache);
        if(!resCache.equals(""))
        {
            continuaLabel(resCache, childLoad);
            return;
        }
        if (Utility.mem().client == null) // Cliente HTTP non ancora inizializzato
        {
            Utility.mem().client = new OkHttpClient.Builder()
                    .connectTimeout(Utility.mem().connectSecond, TimeUnit.SECONDS)
                    .readTimeout(Utility.mem().readSecond, TimeUnit.SECONDS)
                    .build();
        }

        // Creazione del corpo della richiesta
        FormBody requestBody = new FormBody.Builder()
                .add("action", "getAllLabel")
                .add("IDLocation", Utility.mem().location)
                .add("IDLang", Utility.mem().lang)
                .build();

        // Costruzione della richiesta HTTP POST
        Request request = new Request.Builder()
                .url(Utility.mem().urlService) // Endpoint del webservice
                .post(requestBody)
                .build();

        // Esegui la richiesta
        Log.i("GINGU","OHTTKP 2");
        // Network failures are only printed, so on that path no label list changes and startApp is
        // not called.
        Utility.mem().client.newCall(request).enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Gestisci l'errore
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException
            {
                Log.i("GINGU","OHTTKP OKKKKK");
                // As with a failure, a non-2xx reply leaves the labels and the app untouched.
                if (response.isSuccessful())
                {
                    // Ottieni la risposta come stringa
                    final String res = response.body().string();
                    AppCompatActivity activity = Utility.mem().ma;
                    if(Utility.mem().schermateAperte.size() > 0)
                    {
                        activity = Utility.mem().schermateAperte.get(Utility.mem().schermateAperte.size() - 1);
                    }
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // continuaLabel runs before the cache check, and the module list it
                            // sees comes from the latest loadLocationRes.
                            continuaLabel(res, childLoad);
                            if(getModulo("KIOSKCACHE"))
                            {
                                SYFCache.saveCache(arrKeyCache, res);
                            }
                        }
                    });

                } else
                {
                    // Gestisci gli errori di risposta
                    System.out.println("Errore nella richiesta: " + response.code() + " - " + response.message());
                }
            }
        });
    }


    /**
     * Registers a new user with the data in oUt and the password pwd. On an OK reply it opens
     * either the SMS code prompt or the registration success dialog. On an error reply it shows
     * the server message and re-enables the register button, so context must be a
     * RegistratiActivity on that path.
     */
    public void registraUtente(final User oUt, final String pwd, final Context context)
    {
        // As in recuperaPwd, the offline message does not stop the request.
        if (!Utility.mem().hasConnectivity(Utility.mem().ma, true))
        {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "registerUser");
        // In aggregator builds with an aggregator id set, the user is registered under the
        // aggregator rather than the current store. doLogin applies the same rule, so both calls
        // send the same IDLocation.
        if((Utility.mem().ma.getResources().getString(R.string.isAggregatore) !=null) && (Utility.mem().ma.getResources().getString(R.string.isAggregatore).equals("1")) && !Utility.mem().aggregatore.equals(""))
        {
            params.add("IDLocation", Utility.mem().aggregatore);
        }
        else
        {
            params.add("IDLocation", Utility.mem().location);
        }
        params.add("name", oUt.nome);
        params.add("surname", oUt.cognome);
        params.add("email", oUt.email);
        params.add("pwd", pwd);
        params.add("phone", oUt.phone);
        params.add("address", oUt.address);
        // language comes from the defaultLang build resource, not from the language chosen in
        // Utility.mem().lang.
        params.add("language", Utility.mem().ma.getResources().getString(R.string.defaultLang));
        params.add("DataNascita", oUt.datanascita);
        params.add("codiceConvenzione", oUt.codiceConvenzione);

        // The extra fields and the delivery point are sent only when set; when unset, the
        // parameter is left out of the form.
        if(Utility.mem().crtExtraUtente1 !=null )
        {
            params.add("Extra1", Utility.mem().crtExtraUtente1.id);
        }
        if(Utility.mem().crtExtraUtente2 !=null )
        {
            params.add("Extra2", Utility.mem().crtExtraUtente2.id);
        }
        if(oUt.puntoConsegna !=null)
        {
            params.add("IDPuntoConsegna", oUt.puntoConsegna.id);
        }

        params.add("version", "126");
        Random rand = new Random();
        // nextInt(290) + 10 gives a value from 10 to 299, so surname Rossi and name Mario might
        // produce the username 'RossiMario42'.
        int randNum = rand.nextInt(300 - 10) + 10;
        params.add("username", oUt.cognome + oUt.nome + randNum);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                Log.i("GINGU", response);
                try
                {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++)
                    {
                        String status = arr.getJSONObject(i).getString("status");
                        // The status is 'OK' or 'OK|token'. The tokenizer splits it on '|', and
                        // the first part decides success.
                        StringTokenizer st = new StringTokenizer(status, "|");
                        if (st.nextToken().equals("OK"))
                        {
                            // With REGISTRAZIONESMS on, the second part is the token for the code
                            // prompt. If the reply has no '|' part, nextToken throws and the catch
                            // shows the ERRLOGINUSER message.
                            if(getModulo("REGISTRAZIONESMS"))
                            {
                                String token = st.nextToken();
                                Utility.mem().showInputOTP(token, oUt.email, pwd, context);
                            }
                            else
                            {
                                Utility.mem().showDoneRegistrati("TITLELOGINOK", "LOGINOK", context);
                            }

                        } else
                        {
                            // The server's own message is shown, then the cast to
                            // RegistratiActivity re-enables the button; any other context type
                            // throws and falls into the catch.
                            Utility.mem().showError(arr.getJSONObject(i).getString("message"), context);
                            ((RegistratiActivity)context).ripristinaBottoneRegistrati();
                        }
                    }
                } catch (Exception e)
                {
                    Log.i("ERRORE loginUser", e.getMessage() + " " + e.getStackTrace());
                    Utility.mem().showError(Utility.mem().getLbl("ERRLOGINUSER"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                Log.i("GINGU", "ERROR");
                Utility.mem().showError(Utility.mem().getLbl("ERRLOGINUSER"), context);
                // Here the cast is guarded, so a failure seen from another screen only shows the
                // error.
                if (context instanceof RegistratiActivity)
                {
                    ((RegistratiActivity)context).ripristinaBottoneRegistrati();
                }
            }
        });
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public void checkUserLogged(View view, boolean fromLogin)
    {

    }



    /**
     * Logs a user in with a password or with an external identity given by typeLogin, idExt and
     * tokenExt. On success it builds a User, saves it, sets it as current and shows the success
     * dialog, passing closeOnTheEnd on to it. A refused login may open the OTP screen or end the
     * Facebook session, depending on the enabled modules.
     */
    public void doLogin(String username, String pwd, final Context context , final Boolean closeOnTheEnd, String typeLogin, String idExt, String tokenExt, String nome, String cognome, String email, String telefono)
    {
        // This check uses the given context, but as elsewhere it only shows a message and the
        // request is still sent.
        if (!Utility.mem().hasConnectivity(context, true))
        {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("action", "loginUser");
        if((Utility.mem().ma.getResources().getString(R.string.isAggregatore) !=null) && (Utility.mem().ma.getResources().getString(R.string.isAggregatore).equals("1"))  && !Utility.mem().aggregatore.equals(""))
        {
            params.add("IDLocation", Utility.mem().aggregatore);
        }
        else
        {
            params.add("IDLocation",  Utility.mem().location);
        }
        params.add("username", username);
        params.add("pwd",pwd);
        params.add("typeLogin",typeLogin);
        params.add("idExt",idExt);
        params.add("tokenExt",tokenExt);
        params.add("Nome", nome);
        params.add("Cognome", cognome);
        params.add("Email", email);
        params.add("Telefono", telefono);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response)
            {
                Log.i("GINGU", response);
                try
                {
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++)
                    {
                        String status = arr.getJSONObject(i).getString("status");
                        StringTokenizer st = new StringTokenizer(status, "|");
                        // A status of 'OK|token' carries the session token in its second part,
                        // which is read below into oUt.token.
                        if (st.nextToken().equals("OK"))
                        {
                            // Only the first element of the user array is read; an empty array
                            // throws and ends in the catch.
                            JSONArray arrUser = arr.getJSONObject(i).getJSONArray("user");
                            String nomeOracle = arrUser.getJSONObject(0).getString("Name");
                            String role = arrUser.getJSONObject(0).getString("Role");
                            String surname = arrUser.getJSONObject(0).getString("Surname");
                            String phone = arrUser.getJSONObject(0).getString("Phone");
                            String address = arrUser.getJSONObject(0).getString("Address");
                            // myAddress keeps the first address stored; a later login does not
                            // overwrite a non-empty value.
                            if((Utility.mem().myAddress==null) || (Utility.mem().myAddress.equals("")))
                            {
                                Utility.mem().myAddress = address; //salvo il mio primo indirizzo che ho usato!
                            }
                            String idPerson = arrUser.getJSONObject(0).getString("IDPerson");
                            String idPuntoConsegna = arrUser.getJSONObject(0).getString("IDPuntoConsegna");
                            String idLoc = arrUser.getJSONObject(0).getString("IDLocali");
                            String pconsegna = arrUser.getJSONObject(0).getString("PuntoConsegna");
                            String dataNascita = "";
                            if(arrUser.getJSONObject(0).has("DataNascita"))
                            {
                                dataNascita = arrUser.getJSONObject(0).getString("DataNascita");
                            }

                            // With LISTINIPERZONE on and a non-empty last searched address, that
                            // address replaces both the stored myAddress and the address put into
                            // the User.
                            if(getModulo("LISTINIPERZONE"))
                            {
                                if(!Utility.mem().lastIndirizzoCercato.equals(""))
                                {
                                    Utility.mem().myAddress = Utility.mem().lastIndirizzoCercato;
                                    address = Utility.mem().lastIndirizzoCercato;
                                }
                            }
                            // The token must follow '|'; otherwise nextToken throws into the
                            // catch.
                            String token = st.nextToken();
                            User oUt = new User();
                            oUt.token = token;
                            // Login by email with an empty username stores the email parameter;
                            // every other case stores username.
                            if (username.equals("") && !email.equals(""))
                            {
                                oUt.email = email;
                            }
                            else
                            {
                                oUt.email = username;
                            }
                            // id is first set to username and then overwritten with IDPerson
                            // below, so the person id is the value kept.
                            oUt.id = username;
                            oUt.role = role;
                            oUt.nome = nomeOracle;
                            oUt.phone = phone;
                            oUt.cognome = surname;
                            oUt.address = address;
                            oUt.id = idPerson;
                            oUt.idLocali = idLoc;
                            oUt.datanascita = dataNascita;
                            // If either the delivery-point id or its name is empty, an empty
                            // PuntoConsegna is stored, so the user always has a non-null delivery
                            // point.
                            if ((idPuntoConsegna.equals("")) || (pconsegna.equals("")))
                            {
                                oUt.puntoConsegna = new PuntoConsegna();
                            } else
                            {
                                PuntoConsegna ob = new PuntoConsegna();
                                ob.id = idPuntoConsegna;
                                ob.nome = pconsegna;
                                oUt.puntoConsegna = ob;
                            }

                           // The user is saved and set as current before the GEOFENCE step,
                           // because ricalcolaPosizioni reads Utility.mem().u.address.
                           Utility.mem().saveDataUtente(oUt, context); //salvo l'utente
                           Utility.mem().u = oUt;
                           if(getModulo("GEOFENCE"))
                           {
                               //ricalcola civico, città e CAP dall'indirizzo dell'utente
                               ricalcolaPosizioni();
                           }
                            Utility.mem().showDoneLogin("TITLELOGINOK", "ACCESSOOK", context, closeOnTheEnd);
                        } else
                        {
                            // With REGISTRAZIONESMS on and a token in a refused reply, the OTP
                            // screen is opened with a temporary user that holds the token and the
                            // password.
                            if(getModulo("REGISTRAZIONESMS") && arr.getJSONObject(i).has("token"))
                            {
                                Log.i("GINGUREG","QUI CI SIAMO");
                                String token = arr.getJSONObject(i).getString("token");
                                User tmpUser = new User();
                                tmpUser.token = token;
                                tmpUser.pwd = pwd;
                                // The OTP user's email is the username unless the username is
                                // empty and an email was given; when both are empty, the empty
                                // username is used.
                                if(!username.equals("") || (username.equals("") && email.equals("")))
                                {
                                    tmpUser.email = username;
                                }
                                else
                                {
                                    tmpUser.email = email;
                                }
                                try
                                {
                                    // The OTP screen is looked up by class name at run time. When
                                    // that class is not in the build, the server message is shown
                                    // instead.
                                    Class<?> activityClass = Class.forName("com.lanbevo.citypizza.CityPizza.OTPCustomActivity");
                                    Intent intent = new Intent(context, activityClass);
                                    intent.putExtra("utente", tmpUser);
                                    intent.putExtra("forceResend", token);
                                    context.startActivity(intent);
                                } catch (ClassNotFoundException e)
                                {
                                    Utility.mem().showError(arr.getJSONObject(i).getString("message"), context);
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                // With LOGINFACEBOOK on, the local Facebook session is logged out
                                // on a refused login so it does not remain active.
                                if(getModulo("LOGINFACEBOOK"))
                                {
                                    Log.i("GINGU","RIMUOVO FB:");
                                    FacebookSdk.sdkInitialize(context);
                                    LoginManager.getInstance().logOut();
                                    Log.i("GINGU","RIMOSSO FB:");
                                }
                                Utility.mem().showError(arr.getJSONObject(i).getString("message"), context);
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // Any parse error, including a missing field, shows ERRLOGINUSER CATCH and
                    // also ends the Facebook session when that module is on.
                    Log.i("ERRORE loginUser UI", e.getMessage(), e);
                    Utility.mem().showError(Utility.mem().getLbl("ERRLOGINUSER CATCH"), context);
                    if(getModulo("LOGINFACEBOOK"))
                    {
                        Log.i("GINGU","RIMUOVO FB:");
                        FacebookSdk.sdkInitialize(context);
                        LoginManager.getInstance().logOut();
                        Log.i("GINGU","RIMOSSO FB:");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                // Network and HTTP errors show the generic login error on the calling screen.
                Log.i("GINGU", "ERROR");
                Utility.mem().showError(Utility.mem().getLbl("ERRLOGINUSER"), context);
            }
        });
    }

    /**
     * Geocodes the current user's address on the calling thread and copies the house number,
     * locality and postal code of the first match into the shared state. A null result changes
     * nothing. An empty list or a geocoder error is only logged, leaving the old values.
     */
    private void ricalcolaPosizioni()
    {
        Geocoder geocoder = new Geocoder(Utility.mem().ma);
        List<Address> addressList = null;
        try
        {
            // Up to five matches are requested, but only the first is used.
            addressList = geocoder.getFromLocationName(Utility.mem().u.address,5);
            if (addressList != null)
            {
                Address address = addressList.get(0);
                Utility.mem().myCivico = address.getSubThoroughfare();
                Utility.mem().myCity = address.getLocality();
                Utility.mem().myCAP = address.getPostalCode();
            }
        } catch (Exception e)
        {
            Log.i("GINGU", "Ricalcolo posizioni:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public void refreshFirebaseTopic(String codeMod, Boolean disable)
    {
    }

    /**
     * Sets the current store id, name and description from build string resources. They are read
     * through Utility.mem().ma; the ma argument is not used.
     */
    public void loadDataLocation(MainActivity ma)
    {
        Utility.mem().location = Utility.mem().ma.getString(R.string.crtLocationId);
        Utility.mem().locationName = Utility.mem().ma.getString(R.string.crtLocName);
        Utility.mem().locationDescr = Utility.mem().ma.getString(R.string.crtLocDescr);

    }



    /**
     * Returns the coordinates of the first geocoder match for strAddress. It returns null when the
     * geocoder returns null, finds nothing or throws IOException, and the lookup blocks the
     * calling thread.
     */
    public static LatLng getLocationFromAddress(Context context, String strAddress)
    {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            if(address.size() > 0) {
                Address location = address.get(0);
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
                Log.i("GINGU", "LOCATION LINE 0:" + location.getAddressLine(0));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return p1;
    }


    /**
     * Returns the first match's formatted first address line, null when the geocoder returns null,
     * and an empty string on IOException. The match list is not tested for size, so get(0) on an
     * empty list throws IndexOutOfBoundsException, which passes the IOException handler and
     * reaches the caller.
     */
    public static String searchAddress(Context context, String strAddress)
    {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        String indirizzoPulito = null;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            indirizzoPulito = location.getAddressLine(0);
            Log.i("GINGU","lon:"+location.getLongitude());
            Log.i("GINGU","lat:"+location.getLatitude());
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return indirizzoPulito;
    }

    /**
     * Rebuilds the first match as 'street, number,postcode locality, country'; for example, parts
     * S, N, P, L and C give 'S, N,P L, C'. Any part the geocoder lacks appears as the text 'null'.
     * As a side effect it stores the number, locality and postcode in the shared state. It returns
     * null when the geocoder returns null and an empty string on IOException.
     */
    public static String getIndirizzoPurificato(Context context, String strAddress)
    {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        String indirizzoPulito = null;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            indirizzoPulito = location.getThoroughfare()+", "+location.getSubThoroughfare()+","+location.getPostalCode()+" "+location.getLocality() +", "+location.getCountryName();
            Log.i("GINGU","INDIRIZZO PURO:"+location.getAddressLine(0));
            Log.i("GINGU","INDIRIZZO PURO:"+location.getThoroughfare());
            Utility.mem().myCivico = location.getSubThoroughfare();
            Utility.mem().myCity = location.getLocality();
            Utility.mem().myCAP = location.getPostalCode();
            Log.i("GINGU","INDIRIZZO PURO:"+indirizzoPulito);
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return indirizzoPulito;
    }

    /**
     * Returns the house number of the first match and updates the shared number, locality and
     * postcode the same way getIndirizzoPurificato does. It returns null when the geocoder returns
     * null or the match has no number, and an empty string on IOException.
     */
    public static String getHouseNumber(Context context, String strAddress)
    {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        String civico = null;
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            Utility.mem().myCivico = location.getSubThoroughfare();
            Utility.mem().myCity = location.getLocality();
            Utility.mem().myCAP = location.getPostalCode();
            civico = location.getSubThoroughfare();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return civico;
    }
}
