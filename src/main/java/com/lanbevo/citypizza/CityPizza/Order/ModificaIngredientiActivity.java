/*
 * Shows the ingredients of one dish and lets the user confirm the edit, reading the dish and the
 * other settings from the shared object returned by Utility.mem(). onCreate picks the theme and
 * layout by kiosk type, shows the dish title and price, wires the confirm button and calls
 * loadData. loadData posts the dish code to the service, and fillIngredienti later turns the JSON
 * reply into the ingredienti list and binds it to the ListView. onAttachedToWindow then resizes
 * and positions the window and applies colours and fonts through customizzami.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Ingrediente;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class ModificaIngredientiActivity extends AppCompatActivity {

    /**
     * The same object as Utility.mem().pda.p, not a copy, so a quantity changed here changes the
     * shared dish too.
     */
    public Pietanza p;
    /**
     * Filled only by fillIngredienti, which appends and never clears, and handed to the adapter by
     * reference.
     */
    public List<Ingrediente> ingredienti=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate, or it will not apply to the views
        // inflated afterwards.
        if(getResources().getString(R.string.kioskType)!=null&&getResources().getString(R.string.kioskType).equals("AXON"))
            this.setTheme(R.style.AppCompatAxon);

        super.onCreate(savedInstanceState);

        if(getResources().getString(R.string.kioskType)!=null&&getResources().getString(R.string.kioskType).equals("AXON")) {
            setContentView(R.layout.activity_modifica_ingredienti_axon);
            ListView listView = (ListView)findViewById(R.id.listFilter);

            // The list height becomes the display height minus 400 pixels, so a 1920-pixel-tall
            // display gives a 1520-pixel list.
            ViewGroup.LayoutParams par = listView.getLayoutParams();
            WindowManager window = (WindowManager) Utility.mem().ma.getSystemService(Context.WINDOW_SERVICE);
            int w = window.getDefaultDisplay().getHeight();
            par.height=w-400;
            listView.setLayoutParams(par);


        }
        else
            setContentView(R.layout.activity_modifica_ingredienti);

        // This must come before loadData, because loadData sends p.code.
        this.p=Utility.mem().pda.p;

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(this.p.value);
        TextView txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtPrice.setText(Utility.getPriceFormat(this.p.price));

        final Button bttCompletato=(Button)findViewById(R.id.bttCompletato);
        bttCompletato.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Log.i("GINGU","COMPLETATO CKICK");
                // A quantity at or below the minimum is raised to the minimum, so quantita 0 with
                // MinOrdinabile 1 becomes 1.
                if(ModificaIngredientiActivity.this.p.quantita<=ModificaIngredientiActivity.this.p.MinOrdinabile)
                    ModificaIngredientiActivity.this.p.quantita=ModificaIngredientiActivity.this.p.MinOrdinabile;
                // Only openType "V" adds the dish to the current order and sets pda.actionDismiss;
                // any other type just closes, and the edits stay on the shared dish.
                if(ModificaIngredientiActivity.this.p.openType.equals("V")){
                    Log.i("GINGU","QUI VVV");
                    Utility.mem().ordine.pietanze.add(ModificaIngredientiActivity.this.p);
                    Utility.mem().pda.actionDismiss=true;
                    ModificaIngredientiActivity.this.finish();
                }else
                    ModificaIngredientiActivity.this.finish();

            }
        });
        // This label is the default and is replaced below when the dish type is "V".
        bttCompletato.setText(Utility.mem().getLbl("MODIFICACOMPLETATA"));
        if(this.p.openType.equals("V"))
            bttCompletato.setText(Utility.mem().getLbl("AGGIUNGIORDINE"));



        // The request is asynchronous, so the list is filled later, when fillIngredienti runs.
        loadData();
        // Registers the Calligraphy default font globally, and it reaches only inflations that go
        // through the ViewPump-wrapped context.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // API 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void  onResume(){
        super.onResume();
        // Records this activity as the current one in the shared state.
        Utility.mem().crt=this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping the context lets the ViewPump interceptors set fonts as views are inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }
    public void loadData() {
        Utility.mem();
        // With no connectivity a message is shown, but the request below is still sent.
        boolean conn = Utility.hasConnectivity(Utility.mem().ma,true);
        if (!conn) {
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"), Utility.mem().getLbl("DESCRNOCONN"));
        }
        // Uses plain port 80 and SSL port 443.
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        RequestParams params = new RequestParams();
        params.add("IDResource", this.p.code);
        params.add("Type", "");
        params.add("IDLang", Utility.mem().lang);
        // A random number from 0 to 8999999 makes each request body differ.
        params.add("ts", "" + (new Random()).nextInt(9000000));
        StringBuilder sb = new StringBuilder();
        // The action and location go in the query string, and the other fields go in the POST
        // body.
        sb.append(Utility.mem().urlService).append("?action=getIngredienti&IDLocation=").append(Utility.mem().location);


        client.post(sb.toString(), params, new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res + Utility.mem().urlService);
                ModificaIngredientiActivity.this.fillIngredienti(res);
            }

            // On failure the error is only logged, and the list stays empty with no adapter set.
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU","ERROR");

            }
        });
    }

    private void fillIngredienti(String res){
        try{
            // If the whole body is not a JSON array, the outer catch logs the error and no adapter
            // is attached.
            JSONArray data = new JSONArray(res);
            for(int i=0;i<data.length();i++){
                // Each element has its own try, so one bad ingredient is skipped and the rest
                // still load.
                try{
                    Ingrediente i1=new Ingrediente();
                    i1.loadData(data,i);
                    ingredienti.add(i1);
                }catch(Exception e1){
                    Log.i("CITYPIZZA", "Error parse data" + e1.getMessage()+"  "+e1.getStackTrace());
                }
            }
            Log.i("GINUG", "QUI ARRIVOOO");
            ListView ll = (ListView)this.findViewById(R.id.listFilter);
            // The row layout depends on the kiosk type, and the AXON layout replaces the default
            // adapter.
            IngredientiAdapter adp=new IngredientiAdapter(this,this.ingredienti,100,R.layout.ingredienti_list_layout,this);
            if(getResources().getString(R.string.kioskType)!=null&&getResources().getString(R.string.kioskType).equals("AXON"))
                adp=new IngredientiAdapter(this,this.ingredienti,100,R.layout.ingredienti_list_layout_axon,this);
            ll.setAdapter(adp);
            ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("GINGU","CLICCATOOO");
                    // A click only reads the ingredient at that position and changes nothing.
                    Ingrediente i1=ingredienti.get(position);
                }
            });
        }catch(Exception e){
            Log.i("ERRORE JsonARRAY",e.getMessage());
        }
    }

    /**
     * Color.parseColor throws on a malformed colour string, and the only caller catches that in
     * onAttachedToWindow.
     */
    private void customizzami(){
        TextView txt=(TextView) this.findViewById(R.id.txtTitle);

        txt.setTextColor(Color.parseColor(Utility.mem().ColorText));
        Button btt=(Button)this.findViewById(R.id.bttCompletato);
        btt.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        // MULTIPLY tints the existing button background rather than replacing it.
        btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

        Custom cs=new Custom();
        cs.setFontText((TextView)this.findViewById(R.id.txtTitle),true,24);
        cs.setFontButton((Button)this.findViewById(R.id.bttCompletato),true,22,true);
        cs.setFontText((TextView)this.findViewById(R.id.txtPrice),false,20);

    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try{
            View v=this.getWindow().getDecorView();
            // The decor view's window parameters are changed in place and then applied through
            // updateViewLayout.
            WindowManager.LayoutParams params=(WindowManager.LayoutParams)v.getLayoutParams();
            if(getResources().getString(R.string.kioskType)!=null&&getResources().getString(R.string.kioskType).equals("AXON")) {
                params.gravity=Gravity.CENTER_VERTICAL;
                WindowManager window = (WindowManager) Utility.mem().ma.getSystemService(Context.WINDOW_SERVICE);
                int w = window.getDefaultDisplay().getWidth();

                // The window is the display width minus 70 pixels, so a 1080-pixel-wide display
                // gives 1010.
                params.width=w-70;
            }else
                params.gravity= Gravity.BOTTOM;;
            this.getWindowManager().updateViewLayout(v,params);
            customizzami();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
