/*
 * Lists the coupon operations of one gift card. onCreate reads the "IDGiftcard", "userText" and
 * "codice" extras, then customizzami styles the bars and header. listaOperazioni then posts the
 * card id, the location, the logged user's token and a "tipo" of "coupon". The response reaches
 * start_listOperazioni, which parses it into OperazioneListCoupon, binds it through
 * OperazioneListCouponAdapterActivity, and either fills the "Nessuna operazione" message or hides
 * it.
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
import com.lanbevo.citypizza.CityPizza.Model.OperazioneListaCoupon;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperazioneListGCCouponActivity extends AppCompatActivity {

    /**
     * Rows shown on screen; the adapter is given this same list, and start_listOperazioni clears
     * it before each refill.
     */
    List<OperazioneListaCoupon> OperazioneListCoupon = new ArrayList<OperazioneListaCoupon>();

    private String IDGiftcard;
    private String userText;
    private String codice;
    private String tipo;

    Custom customStyler = new Custom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operazione_list_gccoupon);

        // supportActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the Utility label lookup. The ViewPump call after it installs, for
        // the whole process, a Calligraphy interceptor with SourceSansPro Regular as the default
        // font.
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

        // customizzami puts userText into the header, so it must follow the extras read above.
        customizzami();
        listaOperazioni();
    }

    private void listaOperazioni() {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // parametri connesione
        RequestParams params = new RequestParams();

        // This uses the same action as the gift card transaction list and adds a "tipo" parameter
        // set to "coupon"; the response is then read with coupon keys.
        params.add("action", "elencoOperazioniGiftcard");
        params.add("IDGiftcard", IDGiftcard);
        // The token below comes from getUserLogged, which must return a user here or the field
        // access throws.
        params.add("IDLocation", Utility.mem().location);
        // PARAMETRO TOKEN
        params.add("token", Utility.mem().getUserLogged(this).token);
        // PARAMETRO TIPO
        params.add("tipo", "coupon");

        //Esegui la richiesta POST
        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT listaOperazioniCoupon:" + responseString);
                // The handler was created on the main thread, so this callback can touch the
                // views.
                start_listOperazioni(responseString);
            }

            @Override
            public void onFailure(int code, Header[] header, String responseString, Throwable throwable) {
                // On failure nothing is bound, and the empty message keeps its layout text.
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Expects a JSON array of objects with the string keys TestoCoupon, Tipo and DataRiscattoIT.
     */
    private void start_listOperazioni(String data){

        // Identificativo ListView
        ListView listView = (ListView) findViewById(R.id.listAdminGcard);

        // creating the json array
        JSONArray json_array;
        // Array containing the OPERAZIONI
        OperazioneListCoupon.clear();

        Log.i("PRODOTTI", data);

        try{

            json_array = new JSONArray(data);


            for(int i=0;i<json_array.length();i++){

                JSONObject oi = json_array.getJSONObject(i);

                OperazioneListaCoupon ol = new OperazioneListaCoupon();

                // A missing key makes getString throw, and the catch ends the loop. For example,
                // in a three-element array whose second object lacks "Tipo", only the first row
                // survives.
                ol.testoCoupon = oi.getString("TestoCoupon");

                ol.tipoCoupon = oi.getString("Tipo");

                ol.dataRiscatto = oi.getString("DataRiscattoIT");

                OperazioneListCoupon.add(ol);
            }
        } catch (Exception err){

            Log.i("SONO IN ERRORE", err.getLocalizedMessage());

        }
        // The adapter is set even after a parse error, so a partial or empty list still reaches
        // the screen.
        listView.setAdapter(new OperazioneListCouponAdapterActivity(this, OperazioneListCoupon, R.layout.activity_operazione_list_coupon_adapter));

        TextView emptyMessage = (TextView) findViewById(R.id.nessunaOperazione);

        // The message is filled in only when no rows were parsed; otherwise it is removed from the
        // layout with GONE.
        if (OperazioneListCoupon.isEmpty()) {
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
            // Status bar coloring is only set on API 21 and above; older devices get only the
            // tinted action bar.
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
