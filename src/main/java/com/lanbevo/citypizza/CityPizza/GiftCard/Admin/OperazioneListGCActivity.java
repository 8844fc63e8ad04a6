/*
 * Lists the transactions of one gift card. onCreate reads the "IDGiftcard", "userText" and
 * "codice" extras, then customizzami styles the bars and header labels. listaOperazioni then posts
 * "elencoOperazioniGiftcard" with the card id, the location and the logged user's token. The
 * response reaches start_listOperazioni, which parses it into OperazioneList, binds it through
 * OperazioneListAdapterActivity, and either fills the "Nessuna operazione" message or hides it.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard.Admin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.OperazioneLista;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperazioneListGCActivity extends AppCompatActivity {

    /**
     * Rows shown on screen; the adapter is given this same list, and start_listOperazioni clears
     * it before each refill.
     */
    List<OperazioneLista> OperazioneList = new ArrayList<>();

    private String IDGiftcard;
    private String userText;
    private String codice;
    private String tipo;

    Custom customStyler = new Custom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operazione_list_gcactivity);

        // supportActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the label lookup in Utility. The ViewPump call that follows
        // installs, for the whole process, a Calligraphy interceptor with SourceSansPro Regular as
        // the default font.
        getSupportActionBar().setTitle(Utility.mem().getLbl("Gift Card"));
        // Font
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // prendo extras
        Intent i = getIntent();
        // All three extras must be present; a missing one throws here, during onCreate.
        IDGiftcard = i.getExtras().get("IDGiftcard").toString();
        userText = i.getExtras().get("userText").toString();
        codice = i.getExtras().get("codice").toString();
        Log.i("userTextExtras: ", IDGiftcard);

        // customizzami writes userText into the header, so it has to run after the extras are read
        // above.
        customizzami();
        listaOperazioni();
    }

    private void listaOperazioni() {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // parametri connesione
        RequestParams params = new RequestParams();

        params.add("action", "elencoOperazioniGiftcard");
        params.add("IDGiftcard", IDGiftcard);
        // The token comes from getUserLogged, which must return a user at this point or the field
        // access throws.
        params.add("IDLocation", Utility.mem().location);
        // PARAMETRO TOKEN
        params.add("token", Utility.mem().getUserLogged(this).token);

        //Esegui la richiesta POST
        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT listaOperazioni:" + responseString);
                // The handler was created on the main thread, so this callback can update the
                // views directly.
                start_listOperazioni(responseString);
            }

            @Override
            public void onFailure(int code, Header[] header, String responseString, Throwable throwable) {
                // On failure nothing is bound, and the empty message stays as the layout defines
                // it.
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Expects a JSON array of objects with the string keys Valore, Nominativo, IDOrdine,
     * DataTransazIT and IDPerson.
     */
    private void start_listOperazioni(String data){

        // Identificativo ListView
        ListView listView = (ListView) findViewById(R.id.listAdminGcard);

        // creating the json array
        JSONArray json_array;
        // Array containing the OPERAZIONI
        OperazioneList.clear();

        Log.i("PRODOTTI", data);

        try{

            json_array = new JSONArray(data);


            for(int i=0;i<json_array.length();i++){

                JSONObject oi = json_array.getJSONObject(i);

                OperazioneLista ol = new OperazioneLista();

                // getString throws when a key is missing, and the catch ends the loop, so the list
                // keeps only the rows parsed before the bad one. For example, with three objects
                // where the second lacks "Nominativo", only the first row is shown.
                ol.valore = oi.getString("Valore");

                ol.nominativo = oi.getString("Nominativo");

                ol.IDOrdine = oi.getString("IDOrdine");

                ol.data = oi.getString("DataTransazIT");

                ol.IDPerson = oi.getString("IDPerson");

                Log.i("ALB3", "RESULT ol.valore:" + ol.valore);

                OperazioneList.add(ol);
            }
        } catch (Exception err){

            Log.i("SONO IN ERRORE", err.getLocalizedMessage());

        }
        // The adapter is set even after a parse error, so a partial or empty list still reaches
        // the screen.
        listView.setAdapter(new OperazioneListAdapterActivity(this, OperazioneList, R.layout.activity_operazione_list_adapter));

        TextView emptyMessage = (TextView) findViewById(R.id.nessunaOperazione);

        // The message is filled in only when no rows were parsed; otherwise it is removed from the
        // layout with GONE.
        if (OperazioneList.isEmpty()) {
            emptyMessage.setText("Nessuna operazione");
            emptyMessage.setGravity(Gravity.CENTER);
            customStyler.setFontText(emptyMessage,true,22);
        } else {
            emptyMessage.setVisibility(View.GONE);
        }
    }

    private void customizzami() {
        // customizzo dinamicamente i color

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Add Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Status BAr
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        // ColorTabBar must be a color string that Color.parseColor accepts, such as "#RRGGBB", or
        // this throws.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        ((TextView) findViewById(R.id.operNumGcard)).setText(Utility.mem().getLbl("NUMGIFTCARDOPER"));
        customStyler.setFontText(((TextView) findViewById(R.id.operNumGcard)),false, 14 );
        ((TextView) findViewById(R.id.operNumGcard)).setGravity(Gravity.CENTER);

        ((TextView) findViewById(R.id.userTextTv)).setText(userText);
        customStyler.setFontText(((TextView) findViewById(R.id.userTextTv)),true, 14 );
        ((TextView) findViewById(R.id.userTextTv)).setGravity(Gravity.CENTER);


        ((TextView) findViewById(R.id.tueOper)).setText(Utility.mem().getLbl("TUEOPERAZIONI"));
        customStyler.setFontText(((TextView) findViewById(R.id.tueOper)),false, 18 );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate, and it acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
