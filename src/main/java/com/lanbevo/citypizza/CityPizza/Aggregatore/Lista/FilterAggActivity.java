/*
 * Shows a bottom-anchored screen that lists result filters: two built-in sort options followed by
 * entries fetched from the service, drawn by FiltriAggAdapter. onCreate sets the labels and starts
 * loadData. loadData adds the local sort items and posts a getTagsLocation request. Both the
 * success and the failure callback feed fillItemFilter, which appends the parsed items to filtri
 * and attaches the adapter. After the window attaches, onAttachedToWindow moves the window to the
 * bottom of the screen and customizzami applies the configured colors. The adapter writes the
 * selections into shared state under Utility.mem(), and the close button only finishes the
 * activity.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore.Lista;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.lanbevo.citypizza.CityPizza.Model.FilterItem;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FilterAggActivity extends AppCompatActivity {

    /**
     * Holds the built-in sort entries first and then the server entries, in display order. The
     * adapter reads this same list, so its order decides where the section headers fall.
     */
    public List<FilterItem> filtri = new ArrayList<FilterItem>();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_agg);

        Custom custom = new Custom();
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(custom.getCustomFont(Utility.mem().getLbl("PERSONALIZZARISULTATI"),true));

        Button btt = (Button) findViewById(R.id.bttCompletato);
        btt.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // customizzami later replaces this BTTCLOSE label with BTTAPPLICA, because it runs from
        // onAttachedToWindow after onCreate has finished.
        btt.setText(custom.getCustomFont(Utility.mem().getLbl("BTTCLOSE"),true));


        // The list fills asynchronously, and the adapter is attached only when the request
        // completes.
        loadData();

        // Sets the default font that ViewPump-wrapped contexts apply to inflated text views.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Portrait orientation is forced only below API 26.
        if(Build.VERSION.SDK_INT < 26){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Wrapping the base context is what lets the ViewPump font interceptor reach the views of this
     * activity.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Adds the two local ORDINAPER entries with fixed ids and translated labels, then asks the
     * service for the rest. Running this twice would append the same entries again, because filtri
     * is never cleared.
     */
    private void loadData(){


        FilterItem random = new FilterItem();
        random.id = "random";
        random.type = "ORDINAPER";
        random.value = Utility.mem().getLbl("RANDOMFILTER");
        filtri.add(random);

        FilterItem distance = new FilterItem();
        distance.id = "distance";
        distance.type = "ORDINAPER";
        distance.value = Utility.mem().getLbl("DISTANCEFILTER");
        filtri.add(distance);

        // When there is no connectivity a message is shown, but the request is still sent; its
        // failure callback then leaves only the two sort entries.
        if(!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        // The false flag keeps SSL certificate checks. 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client=new AsyncHttpClient(false,80,443);
        RequestParams params = new RequestParams();
        // All arguments travel in the query string, and the body params stay empty.
        client.post(Utility.mem().urlService +"?action=getTagsLocation&IDMarketplace="+Utility.mem().aggregatore+"&IDLang="+Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                Log.i("GINGU", "RESULT:" + res +Utility.mem().urlService);
                fillItemFilter(res);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
                // An empty array still makes fillItemFilter build the list, so the two local sort
                // options appear even when the request fails.
                fillItemFilter("[]");
            }
        });



    }

    /**
     * Parses res as a JSON array and appends one FilterItem per element after the entries already
     * in filtri, then binds the list view to filtri.
     */
    private void fillItemFilter(String res){
        try {
            JSONArray jsonarray = new JSONArray(res);
            for (int i = 0; i < jsonarray.length(); i++) {
                // A per-element try means one malformed entry is logged and skipped while the
                // remaining ones still load.
                try {
                    // Grab a single JSON object
                    FilterItem app = new FilterItem();
                    app.loadData(jsonarray, i);
                    filtri.add(app);

                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }

            ListView listMat = (ListView)  findViewById(R.id.listFilter);
            // The adapter keeps this same filtri list, so later changes to filtri are what the
            // rows read.
            listMat.setAdapter(new FiltriAggAdapter(this, filtri , 100, R.layout.filtri_list_layout, this));

            listMat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(
                        AdapterView<?> parent,
                        final View view,
                        int position, long id) {
                    Log.i("GINGU","CLICCATOOO");
                    final FilterItem item = (FilterItem) filtri.get(position);
                    return;
                }
            });
        }catch(Exception e){
            // Reached when res is not a JSON array. The adapter is then not attached, and the list
            // shows nothing.
            Log.i("ERRORE JsonARRAY",e.getMessage());
        }

    }
    /**
     * Applies the colors held by Utility.mem(). Color.parseColor throws IllegalArgumentException
     * on a malformed color string, and the try in onAttachedToWindow catches it.
     */
    private void customizzami(){

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTextColor(Color.parseColor(Utility.mem().ColorText));

        Button btt = (Button) findViewById(R.id.bttCompletato);
        btt.setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        // MULTIPLY tints the button's existing background drawable instead of replacing it.
        btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);


        btt.setText(Utility.mem().getLbl("BTTAPPLICA"));

    }

    /**
     * Runs after onCreate, once the window has a decor view whose layout params can be changed.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {


            // Get the reference for the window and the layout parameters for the window
            Window window = getWindow();
            View decorView = window.getDecorView();
            // The decor view's params are WindowManager.LayoutParams only while it is attached to
            // a window, which is why this happens here and not in onCreate.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();

            // Set the params to tell the window manager to place this window on the bottom of the screen
            params.gravity = Gravity.BOTTOM;

            // Update the window manager with the changes
            getWindowManager().updateViewLayout(decorView, params);
            // Coloring sits inside the same try, so an exception from the window update skips it.
            customizzami();
        }catch(Exception ex){

            ex.printStackTrace();
        }
    }

}
