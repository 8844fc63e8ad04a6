/*
 * Lets the user choose a delivery time slot, and optionally a day, before confirming. Slots are
 * fetched from the service with a POST whose "giorno" is the selected day. They are parsed into
 * Orario objects and shown in a grid. A failed or malformed response yields an empty grid with the
 * confirm button hidden. When the calendar module is on, a row of day buttons keeps the chosen day
 * in crtGiorno and crtNomeGiorno, and each tap reloads the slots. Confirming copies those two
 * fields into the shared Utility state and closes the activity.
 */
package com.lanbevo.citypizza.CityPizza.Orario;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Orario;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class OrarioActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Slots currently shown; replaced on every response by fillOrari and handed to the grid
     * adapter.
     */
    public List<Orario> orari = new ArrayList<>();
    /**
     * Child index in the day row of the highlighted button, which is also its offset in days from
     * today; -1 until riempiGiorniData runs.
     */
    int crtGiornoBtt = -1;
    /**
     * Selected day as yyyy-MM-dd, sent as the "giorno" parameter and copied into Utility on
     * confirm.
     */
    String crtGiorno = "";
    /**
     * Label of the tapped day button, in the Italian "dd MMM, yyyy" form.
     */
    String crtNomeGiorno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orario);
        // The request is asynchronous, so starting it before initView is harmless: fillOrari only
        // runs later, from the callback.
        loadData();
        initView();
        //ACCESSORIO PER CARICARE ANNULO PER CARICARE FONT SPECIFICO
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Below API 26 the screen is locked to portrait.
        if(android.os.Build.VERSION.SDK_INT<26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Day buttons exist only with the PRENOTACONCALENDAR module; otherwise the scroll row is
        // removed and crtGiorno stays empty, so every request sends an empty day.
        if(CityGram.getModulo("PRENOTACONCALENDAR")){
            riempiGiorniData();
        }else{
            findViewById(R.id.horizScrollDate).setVisibility(View.GONE);
        }

    }

    /**
     * Adds one button per day to the day row, starting today, and wires each one to select its day
     * and reload the slots.
     */
    public void riempiGiorniData(){
        final LinearLayout layoutDate=(LinearLayout)findViewById(R.id.linearLayoutDate);
        Date date = new Date();
        date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ITALIAN);
        String dataAggiungere="AAAA";
        // The day count comes from custom data GIORNIFASCEORARIE; an empty value means 20 buttons,
        // and any other value must parse as an int or parseInt throws.
        String numGiorni=Custom.mem().getCustomData("GIORNIFASCEORARIE",this,null);
        int n=20;
        if(!numGiorni.equals("")){
            n=Integer.parseInt(numGiorni);
        }
        for(int i=0;i<n;i++){
            Log.i("GINGU","SCRIVO "+i);
            final Button bttNewDay=new Button(this);
            dataAggiungere=dateFormat.format(date);
            // Today's button starts highlighted with crtGiornoBtt at 0, but crtGiorno is not
            // filled, so requests carry an empty day until a button is tapped.
            if(i==0){
                bttNewDay.setBackgroundColor(Color.parseColor(Utility.mem().ColorBgBtn));
                bttNewDay.setTextColor(Color.parseColor("#FFFFFF"));
                crtGiornoBtt=0;
            }else{
                bttNewDay.setBackgroundColor(Color.parseColor("#EFEFEF"));
                bttNewDay.setTextColor(Color.parseColor("#999999"));
            }

            bttNewDay.setPadding(10,10,10,10);
            bttNewDay.setText(dataAggiungere);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 20, 10);
            bttNewDay.setLayoutParams(params);
            layoutDate.addView(bttNewDay);

            // date shown on the next button: today plus (i + 1) days
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, i + 1);
            date = new Date(c.getTimeInMillis());

            // Captures the loop index as the day offset this button selects.
            final int j=i;

            final Custom buttonCustom=new Custom();
            // Alias of the creation-time Custom, used inside the listener to restyle the font of
            // the previously selected button.
            final Custom buttondTMP=buttonCustom;
            buttonCustom.initCustomViewCell(bttNewDay,"GIORNOORARIO");
            bttNewDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Custom buttonCustom=new Custom();
                    // Looks up the previous selection by child index, which matches the day offset
                    // because the buttons were added to this row in day order. Tapping the
                    // selected button unstyles and then restyles that same button.
                    Button btttmp=(Button)layoutDate.getChildAt(crtGiornoBtt);
                    btttmp.setBackgroundColor(Color.parseColor("#EFEFEF"));
                    btttmp.setTextColor(Color.parseColor("#999999"));
                    buttonCustom.initCustomViewCell(btttmp,"GIORNOLAST");
                    bttNewDay.setBackgroundColor(Color.parseColor(Utility.mem().ColorBgBtn));
                    bttNewDay.setTextColor(Color.parseColor("#FFFFFF"));
                    buttondTMP.setFontButton(btttmp,true,12,true);
                    crtGiornoBtt=j;
                    Calendar c = Calendar.getInstance();
                    // Recomputes the date as today plus the offset rather than parsing the label;
                    // e.g. the third button, j = 2, yields today plus two days in yyyy-MM-dd form.
                    c.add(Calendar.DATE, crtGiornoBtt);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN);
                    Date resultdate = new Date(c.getTimeInMillis());
                    String data=sdf.format(resultdate);
                    Log.i("GINGU",data);
                    crtGiorno=data;
                    crtNomeGiorno=bttNewDay.getText().toString();
                    buttonCustom.initCustomViewCell(bttNewDay,"GIORNOSELECT");
                    // Reloads the slots for the new day; fillOrari also clears the order's chosen
                    // slot.
                    loadData();
                }
            });


        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        Log.i("GINGU","SETTO");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors, including the Calligraphy font
        // set in onCreate, act on inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void initView() {
        ((TextView)findViewById(R.id.txtTitle)).setText(Utility.mem().getLbl("TEMPODICONSEGNA"));
        Button bttCompletato=(Button)findViewById(R.id.bttCompletato);
        bttCompletato.setText(Utility.mem().getLbl("CONFERMAORARIO"));
        // Confirm writes the chosen day and its label into the shared Utility state, then closes
        // the activity.
        bttCompletato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.mem().crtGiorno=crtGiorno;
                Utility.mem().crtNomeGiorno=crtNomeGiorno;
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one in the shared Utility state on each resume.
        Utility.mem().crt=this;

    }

    public void loadData(){
        // When offline, a message is shown but the request is still sent; its failure then empties
        // the grid.
        if(!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        // Uses ports 80 and 443 for HTTP and HTTPS.
        AsyncHttpClient client=new AsyncHttpClient(false,80,443);
        RequestParams params = new RequestParams();
        params.add("TipoConsegna", Utility.mem().currentOrderType);
        params.add("codiceConvenzione",Utility.mem().ordine.codiceConvenzione);
        params.add("giorno", crtGiorno);
        // IDZona is sent only once a zone has been searched; otherwise the parameter is left out.
        if(Utility.mem().lastZonaCercata!=null){
            params.add("IDZona", Utility.mem().lastZonaCercata.id);
        }


        // The timeout is in milliseconds, so 150000 is 150 seconds.
        client.setTimeout(150000);
        client.post(Utility.mem().urlService+"?action=getAllTempiConsegna&IDLocation="+Utility.mem().location+"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                Log.i("GINGU", "RESULT:" + result + Utility.mem().urlService);
                fillOrari(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
                // A failed request is handled as an empty array, so the grid empties and the
                // confirm button is hidden.
                fillOrari("[]");
            }
        });
    }


    /**
     * Rebuilds the slot list from a JSON array response, then rebinds the grid, its empty view and
     * the confirm button's visibility.
     */
    private void fillOrari(String response){
        orari.clear();
        // Clears the order's chosen slot so that a slot picked from the old list does not survive
        // a reload.
        Utility.mem().ordine.orario=null;
        try {
            JSONArray array = new JSONArray(response);

            for (int i = 0; i < array.length(); i++) {
                // Per-element try: an element that fails to load is logged and skipped, and the
                // rest are still added.
                try {
                    Orario orario=new Orario();
                    orario.loadData(array,i);
                    orari.add(orario);



                } catch (Exception eR) {
                    Log.i("CITYPIZZA", "Error parse data"+eR.getMessage()+"  "+eR.getStackTrace());

                }
            }

            Custom.mem();
            // The parsed list passes through Custom.sistemaGliOrari, and its result replaces the
            // field before anything is displayed.
            orari = Custom.sistemaGliOrari(orari);

            Log.i("GINUG","QUI ARRIVOOO");

            GridView listView=(GridView)findViewById(R.id.listFilter);
            // With the GRIGLIAORARI module the grid uses two columns, each as wide as the main
            // activity's screen minus 80 px; a 1080 px wide screen gives 1000.
            if(CityGram.getModulo("GRIGLIAORARI")){
                //LAYOUT A GRIGLIA!!!
                Display display = Utility.mem().ma.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                listView.setNumColumns(2);
                listView.setColumnWidth(size.x-80);
            }
            TextView emptyView = (TextView)findViewById(android.R.id.empty);
            // The empty view's text depends on the CONVENZIONI module, which also pushes the text
            // down by 260 px.
            if(CityGram.getModulo("CONVENZIONI")){
                emptyView.setText(Utility.mem().getLbl("EMPTYORARICONVENZIONE"));
                emptyView.setPadding(0,260,0,0);
            }else {
                emptyView.setText(Utility.mem().getLbl("EMPTYORARI"));
            }
            listView.setEmptyView(emptyView);


            // With no slots there is nothing to confirm, so the button is hidden; INVISIBLE keeps
            // its space in the layout.
            if(orari.size()==0){
                //Nessun elemento!!!
                findViewById(R.id.bttCompletato).setVisibility(View.INVISIBLE);
            }else{
                findViewById(R.id.bttCompletato).setVisibility(View.VISIBLE);
            }
            // A new adapter over the freshly built list is bound on each response.
            listView.setAdapter(new OrariAdapter(this,orari,100,R.layout.orari_list_layout));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i("GINGU","CLICCATOOO");
                    Orario orarioSelected=orari.get(i);
                }
            });

            Log.i("GINGU","ORARIO:"+orari.size());

        } catch (Exception ex) {
            // A response that is not a JSON array lands here. The list is emptied and the grid is
            // rebuilt without slots.
            orari.clear();
            findViewById(R.id.bttCompletato).setVisibility(View.INVISIBLE);
            ((GridView)findViewById(R.id.listFilter)).setAdapter(new OrariAdapter(this,orari,100,R.layout.orari_list_layout));
            Log.i("ERRORE JsonARRAY", ex.getMessage());
        }
    }

    /**
     * Applies theme colors from Utility to the title and confirm button and sets their fonts.
     * Custom then applies the "ORARIO" customizations. Runs from onAttachedToWindow.
     */
    private void customizzami(){

        ((TextView)findViewById(R.id.txtTitle)).setTextColor(Color.parseColor(Utility.mem().ColorText));

        ((Button)findViewById(R.id.bttCompletato)).setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        ((Button)findViewById(R.id.bttCompletato)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);

        Custom custom=new Custom();
        custom.setFontText((TextView) findViewById(R.id.txtTitle), true, 24);
        custom.setFontButton((Button)findViewById(R.id.bttCompletato),true,22,true);
        //ALTRE CUSTOM
        Log.i("GINGU","SONO IN CUSTOM VIEW ORARIO");
        custom.initCustomView(this,"ORARIO");

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Any exception here is printed and swallowed; since customizzami comes last, a failure in
        // the window update also skips the theming.
        try {

            Window window = getWindow();
            View decorView = window.getDecorView();
            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) decorView.getLayoutParams();

            /*
             * set the gravity of the dialog to bottom
             * */
            windowParams.gravity = Gravity.BOTTOM;

            // Applies bottom gravity to the already attached decor view, anchoring the activity's
            // window to the bottom of the screen.
            getWindowManager().updateViewLayout(decorView, windowParams);

            customizzami();

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Returns the same list it is given, with no copy and no change.
     */
    public static List<Orario> sistemaGliOrari(List<Orario> orari){
        return orari;
    }


}
