/*
 * Searches the menu by text and lists the matching dishes, with a cart summary bar. Each search
 * POSTs the query to getResourceList, and fillPietanze parses the JSON array into the pietanze
 * list, which riempiLista binds through one reused adapter. Tapping a dish either opens one of
 * three detail activities, chosen by its product and open type, or adds it straight to the shared
 * order and refreshes the cart bar. On resume, a list that already has items is redrawn and the
 * cart totals recomputed, so changes made in other screens show up.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.provider.AlarmClock;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Carrello.CartActivity;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CercaPietanzaActivity extends AppCompatActivity {

    /**
     * Results of the last successful parse; the adapter is created with this same list object.
     */
    public List<Pietanza> pietanze =new ArrayList<>();
    /**
     * Created on the first riempiLista call and rebound on every later call.
     */
    private PietanzeListAdapter tlaPiet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cerca_pietanza);
        // The action bar is hidden, though customizzami still colors its background.
        getSupportActionBar().hide();
        //ACCESSORIO PER CARICARE ANNULO PER CARICARE FONT SPECIFICO
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        initView();
    }

    private void initView() {
        // Starts a search with the empty query box before the views are themed; the response
        // arrives asynchronously.
        loadData();
        customizzami();
        View cart=(View)findViewById(R.id.viewCart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent crtIntent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(crtIntent);
            }
        });
        ((View)findViewById(R.id.viewCart)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);
        ((TextView)findViewById(R.id.txtQuantCart)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);
        ((TextView)findViewById(R.id.txtQuantCart)).setTextColor(Color.parseColor(Utility.mem().ColorTxtCart));
        ((TextView)findViewById(R.id.txtPrice)).setTextColor(Color.parseColor(Utility.mem().ColorTxtCart));
        final Button bttSearch=(Button)findViewById(R.id.bttSearch);
        bttSearch.setText(Utility.mem().getLbl("CERCA"));
        // Each tap sends a new search with the current text.
        bttSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        costruisciCart();
        EditText edtSearch=((EditText)findViewById(R.id.edtSearch));
        edtSearch.setHint(Utility.mem().getLbl("CERCANELMENU")+"...");
        // Focus goes to the search box so typing can start at once.
        edtSearch.requestFocus();
    }

    /**
     * Shows the cart bar with item count and price, or hides all four cart views when the order
     * has no dishes.
     */
    private void costruisciCart(){
        final View cart=(View)findViewById(R.id.viewCart);
        final TextView txtQuantCart=(TextView)findViewById(R.id.txtQuantCart);
        final TextView txtVediCart=(TextView)findViewById(R.id.txtVediCarrello);
        final TextView txtPrice=(TextView)findViewById(R.id.txtPrice);
        // The bar is hidden only when an order exists and is empty; otherwise the count and total
        // come from calcolaQuantita and calcolaPrice(true, false).
        if(Utility.mem().ordine!=null && Utility.mem().ordine.pietanze.size()==0){
            cart.setVisibility(View.INVISIBLE);
            txtQuantCart.setVisibility(View.INVISIBLE);
            txtVediCart.setVisibility(View.INVISIBLE);
            txtPrice.setVisibility(View.INVISIBLE);
        }else {
            cart.setVisibility(View.VISIBLE);
            txtQuantCart.setVisibility(View.VISIBLE);
            txtVediCart.setVisibility(View.VISIBLE);
            txtPrice.setVisibility(View.VISIBLE);
            // Concatenating with "" makes the count a String before it reaches setText.
            txtQuantCart.setText(""+Utility.mem().ordine.calcolaQuantita());
            txtPrice.setText(Utility.getPriceFormat(Utility.mem().ordine.calcolaPrice(true,false)));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.mem().crt=this;
        // The list is empty until the first response arrives, so this only redraws after returning
        // from another screen, picking up cart changes made there.
        if(pietanze.size()>0){
            riempiLista();
            costruisciCart();
        }

    }

    private void loadData(){
        // When offline, a message is shown but the request is still sent.
        if(!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"),Utility.mem().getLbl("DESCRNOCONN"));
        }

        //Comportamento Semplice
        AsyncHttpClient client=new AsyncHttpClient(false,80,443);
        EditText edtSearch=((EditText)findViewById(R.id.edtSearch));
        // An empty token is sent when no user is logged in.
        String token="";
        if (null != Utility.mem().getUserLogged(this)) {
            token = Utility.mem().getUserLogged(this).token;
        }
        String tipoMenu=Utility.mem().currentTipoMenu;
        // For the CONTACTLESS menu, a non-empty forceCodiceContactless replaces the code sent as
        // "Codice".
        if(tipoMenu.equals("CONTACTLESS")){
            if(!Utility.mem().forceCodiceContactless.equals("")){
                tipoMenu=Utility.mem().forceCodiceContactless;
            }
        }
        RequestParams params = new RequestParams();
        params.add("IDService", "");
        params.add("IDCategory", "");
        params.add("searchQuery", edtSearch.getText().toString());
        params.add("Popolare", "");
        // A single request asks for items from offset 0 with a limit of 1000; nothing fetches
        // further pages.
        params.add("start", "0");
        params.add("limit", "1000");
        params.add("onlyNextEvent", "");
        params.add("token",token);
        params.add("Codice",tipoMenu);
        params.add("typeOrdine",Utility.mem().currentOrderType);
        params.add("version","126");
        params.add("codiceConvenzione",Utility.mem().ordine.codiceConvenzione);
        // IDZona is sent only when the LISTINIPERZONE module is on and a zone has been searched;
        // otherwise it is empty.
        params.add("IDZona",CityGram.getModulo("LISTINIPERZONE")&&Utility.mem().lastZonaCercata!=null?Utility.mem().lastZonaCercata.id:"");
        client.post(Utility.mem().urlService+"?action=getResourceList&IDLocation="+Utility.mem().location+"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Log.i("GINGU", "RESULT:" + result + Utility.mem().urlService);
                fillPietanze(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });

    }

    /**
     * Clears the list, loads each array element as a Pietanza and redraws. An element that fails
     * is logged and skipped.
     */
    private void fillPietanze(String response){
        pietanze.clear();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                try {
                    Pietanza pietanza = new Pietanza();
                    pietanza.loadData(array, i);
                    pietanze.add(pietanza);
                } catch (Exception eR) {
                    Log.i("CITYPIZZA", "Error parse data" + eR.getMessage() + "  " + eR.getStackTrace());
                }
            }
            riempiLista();
        } catch (Exception ex) {
            Log.i("ERRORE JsonARRAY", ex.getMessage());
        }
    }

    /**
     * Position of the last dish opened in a detail screen; it is restored with setSelection so the
     * list returns there.
     */
    int lastPositionScroll=0;
    private void riempiLista(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen width in pixels, passed to the adapter when it is first created.
        int width = size.x;
        ListView listView=(ListView)findViewById(R.id.listPietanze);
        Log.i("GINGU","POSTION:"+lastPositionScroll);
        if(tlaPiet==null){
            tlaPiet=new PietanzeListAdapter(Utility.mem().ma,pietanze,width,R.layout.pietanze_list_layout,"");
        }
        listView.setAdapter(tlaPiet);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("GINGU","CLICCATOOO");
                Pietanza pietSelected=pietanze.get(i);
                // Sold-out dishes, marked by esaurito "1", ignore taps.
                if(!pietSelected.esaurito.equals("1")) { //Pietanza non esaurita
                    // A dish proceeds if it has a price, has mandatory variants, or the
                    // ACQUISTAPRODOTTISENZAPREZZO module allows free items. For example, price 0
                    // with NumVarObbligatorie 2 proceeds, while price 0 with none and the module
                    // off does nothing.
                    if (pietSelected.price != 0 || pietSelected.NumVarObbligatorie != 0 || CityGram.getModulo("ACQUISTAPRODOTTISENZAPREZZO")) {
                        // Type "C" opens ProdottiSempliceiActivity with the dish under the
                        // "Pietanza" extra; other types are routed by openType.
                        if (pietSelected.TipoProdotto.equals("C")) {
                            Intent crtIntent = new Intent(getApplicationContext(), ProdottiSempliceiActivity.class);
                            crtIntent.putExtra("Pietanza", pietSelected);
                            startActivity(crtIntent);
                        } else {
                            // openType "" or "V" opens PietanzaDetailActivity and "C" opens
                            // PietanzaDetailGraficaActivity. Both pass the dish under
                            // AlarmClock.EXTRA_MESSAGE and both store i as the scroll position.
                            if (pietSelected.openType.equals("") || pietSelected.openType.equals("V")) {
                                Intent crtIntent = new Intent(getApplicationContext(), PietanzaDetailActivity.class);
                                lastPositionScroll = i;
                                crtIntent.putExtra(AlarmClock.EXTRA_MESSAGE, pietSelected);
                                startActivity(crtIntent);
                            } else {
                                if (pietSelected.openType.equals("C")) {
                                    Intent crtIntent = new Intent(getApplicationContext(), PietanzaDetailGraficaActivity.class);
                                    lastPositionScroll = i;
                                    crtIntent.putExtra(AlarmClock.EXTRA_MESSAGE, pietSelected);
                                    startActivity(crtIntent);
                                } else {
                                    // Any other openType adds the dish directly at its minimum
                                    // orderable quantity, without a detail screen.
                                    pietSelected.quantita = pietSelected.MinOrdinabile;
                                    try {
                                        // A clone goes into the order instead of the list item; if
                                        // cloning fails, only a log line is written and nothing is
                                        // added.
                                        Utility.mem().ordine.pietanze.add((Pietanza) pietSelected.clone());
                                    }catch (Exception e){
                                        Log.i("GINGU","CLONAZIONE PIETANZA FALLITA");
                                    }

                                    TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                                    int quantita = 0;
                                    for (int proi = 0; proi < Utility.mem().ordine.pietanze.size(); proi++) {
                                        if (Utility.mem().ordine.pietanze.get(proi).code.equals(pietSelected.code)) {
                                            quantita = Utility.mem().ordine.pietanze.get(proi).quantita;
                                        }
                                    }
                                    // The row title is recolored with the price color, and the
                                    // cart bar is rebuilt to show the new count and total.
                                    txtTitle.setTextColor(Color.parseColor(Utility.mem().ColorPrice));
                                    costruisciCart();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Scrolls back to the last opened dish; the position is 0 on first display.
        listView.setSelection(lastPositionScroll);
    }

    private void customizzami(){

        // setStatusBarColor needs API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if(Build.VERSION.SDK_INT>=21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));

        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        ((EditText)findViewById(R.id.edtSearch)).setTextColor(Color.parseColor(Utility.mem().ColorText));

        ((Button)findViewById(R.id.bttSearch)).setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        ((Button)findViewById(R.id.bttSearch)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

        // Fonts are set through Custom at size 18 for both the search box and the search button.
        Custom custom=new Custom();
        custom.setFontText((EditText) findViewById(R.id.edtSearch), true, 18);
        custom.setFontButton((Button)findViewById(R.id.bttSearch),true,18,true);

    }

}
