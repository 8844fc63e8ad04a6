/*
 * Shows the allergens of a single dish. onCreate takes the Pietanza from the launching Intent,
 * puts its value in the bar title, wires the back arrow to finish(), tints the header and starts
 * an asynchronous getResourceList request. The response, or "[]" when the request fails, goes to
 * start_listProd. That method walks the returned Content entries and then attaches an
 * AllergeniAdapter built over the dish's own allergeni list. The list is therefore populated only
 * after the callback arrives, not during onCreate.
 */
package com.lanbevo.citypizza.CityPizza.Allergeni;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Allergeni;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListaAllergeniActivity extends AppCompatActivity {


    /**
     * Emptied at the start of each start_listProd run.
     */
    List<Pietanza> pietanze = new ArrayList<>();
    List<Allergeni> allergeni = new ArrayList<>();
    Allergeni selectedAllergeni;
    /**
     * The dish received from the Intent; its allergeni list is what the adapter displays.
     */
    Pietanza pietanza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_allergeni);

        // The launching Intent must carry a Pietanza under the key "Pietanza". With no extras at
        // all, getExtras() returns null and this line throws.
        pietanza = (Pietanza)getIntent().getExtras().get("Pietanza");
        TextView barTitle = (TextView)findViewById(R.id.barTitle);

        barTitle.setText(pietanza.value);

        ImageView frecciaIndietro = (ImageView)findViewById(R.id.frecciaIndietro);
        frecciaIndietro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // loadProducts returns at once. The ListView gets its adapter later, from the HTTP
        // callback.
        customizzami();
        loadProducts();

    }


    private void customizzami()
    {
        LinearLayout v = (LinearLayout)findViewById(R.id.linearLayout);
        // ColorTabBar must be a string that Color.parseColor accepts, such as "#RRGGBB". Any other
        // value throws IllegalArgumentException.
        v.setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
    }


    private void loadProducts()
    {
        // CONTROLLA SE C'È CONNETTIVITA //
        if(Utility.hasConnectivity(this, true) ==false)
        {
            // Being offline only shows a message. Execution continues and the request is still
            // posted, and its failure path then builds the list from "[]".
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"), Utility.mem().getLbl("DESCRNOCONN"));
        }

        // The false flag keeps SSL certificate checks on; 80 and 443 are its HTTP and
        // HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The token stays empty when nobody is logged in, so the "token" parameter is then sent as
        // an empty string.
        String t = "";
        String idZone= "";
        idZone = Utility.mem().currentTipoMenu;
        String forceZone = Utility.mem().forceCodice;

        if (!forceZone.equals("")) {
            forceZone = Utility.mem().forceCodice;
        }


        if (Utility.mem().getUserLogged(this) != null) {
            t = Utility.mem().getUserLogged(this).token;
        }

        RequestParams params = new RequestParams();
        params.add("IDService", "");
        params.add("IDCategory", "");
        params.add("searchQuery", "");
        params.add("Popolare", "");
        params.add("start", "0");
        // start 0 with limit 1000 asks for up to 1000 records in a single page. The empty-string
        // parameters send those filters with no value.
        params.add("limit", "1000");
        params.add("onlyNextEvent", "");
        params.add("token", t);
        params.add("typeOrdine", Utility.mem().currentOrderType);
        params.add("version", "1");
        params.add("codiceConvenzione", Utility.mem().ordine.codiceConvenzione);
        params.add("tipoMenu", Utility.mem().currentTipoMenu);
        Log.i("GINGU","VERSION:1");
        // CASO IN CUI NON VOGLIO LISTINI PER SINGOLA ZONA //
        String idzonaCandidate = "";
        // IDZona is filled only when the LISTINIPERZONE module is active and a zone has been
        // searched. Otherwise it is sent empty.
        if(CityGram.getModulo("LISTINIPERZONE") && Utility.mem().lastZonaCercata!=null)
        {
            idzonaCandidate = Utility.mem().lastZonaCercata.id;
        }
        params.add("IDZona", idzonaCandidate);
        // Action, location and language travel in the URL query string, and the remaining values
        // go as POST form parameters. The handler is created on the UI thread, so loopj delivers
        // the callbacks there, which lets start_listProd touch views directly.
        client.post(Utility.mem().urlService + "?action=getResourceList&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT di loadproducts:" + responseString + Utility.mem().urlService);
                start_listProd(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
                // A failure is treated as an empty result, so the list still receives its adapter.
                start_listProd("[]");
            }

        });
    }


    // parte di settaggio di tutti i prodotti e caratteristiche delle tabelle utini alla copertina //
    private void start_listProd(String json) {

        ListView l_prod = (ListView) findViewById(R.id.allergeni_list);
        l_prod.setBackgroundColor(Color.WHITE);
        pietanze.clear();
        Log.i("PRODOTTI", json);
        try {
            // The response must be a top-level array of objects, each holding a "Content" array
            // whose items carry "Value". Malformed JSON or a missing key throws, the exception is
            // caught below, and walking stops at that point.
            JSONArray jsonArray = new JSONArray(json);
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject j = jsonArray.getJSONObject(k);
                JSONArray jsonArrayContent = j.getJSONArray("Content");

                for (int i = 0; i < jsonArrayContent.length(); i++) {
                    JSONObject item = jsonArrayContent.getJSONObject(i);
                    Allergeni allergeni = new Allergeni();
                    allergeni.allergene = item.getString("Value");
                }
            }

        } catch (Exception e) {
            Log.i("SONO IN ERRORE", e.getLocalizedMessage());
        }

        LinearLayout l = (LinearLayout) findViewById(R.id.linearAllergeni);

        // The rows come from the dish passed in the Intent, so the adapter is set whether or not
        // parsing succeeded. Each row uses activity_allergeni_list.
        AllergeniAdapter arrayAdapter = new AllergeniAdapter(this,pietanza.allergeni,R.layout.activity_allergeni_list);

        l_prod.setAdapter(arrayAdapter);


    }
}
