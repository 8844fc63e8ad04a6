/*
 * Shows the news list for the current location and language. onCreate styles the screen, then
 * loadData posts a request whose text reply goes to fillStories. fillStories parses it into the
 * shared news list and then calls costruisciNews, which binds that list to the ListView. The list
 * is the one store read by both the adapter and the row click handler, so it is filled before any
 * adapter exists. Tapping a row opens NewsDetailActivity with the News at that position.
 */
package com.lanbevo.citypizza.CityPizza.News;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.News;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewsActivity extends AppCompatActivity {

    /**
     * The same list instance is handed to NewsAdapter, so a ListView row position is also an index
     * into this list.
     */
    public List<News> news;

    public NewsActivity() {
        news = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Installs the Calligraphy font interceptor process-wide through ViewPump, with Source
        // Sans Pro as the default for views that set no fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        this.customizzami();

        // Runs after customizzami, so the title and bars are styled before any network reply can
        // arrive.
        this.loadData();
    }


    private void customizzami(){
        //Settiamo il colore della status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ColorTabBar must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
            // it throws IllegalArgumentException.
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        //Mettiamo ora il colore alla action bar
        this.getSupportActionBar().hide();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        ((TextView)findViewById(R.id.txtTitle)).setText(Utility.mem().getLbl("News"));
        //Inizializzo OGGETTO custom
        Custom custom = new Custom();
        custom.setCustomActionBar(getSupportActionBar());
        custom.setFontText(((TextView)findViewById(R.id.txtTitle)), false, 25);
        custom.initCustomView(this, "NEWS");
    }

    private void loadData(){
        //Effettuo la chiamata al servizio che carica le news
        Utility.mem();
        // With no connectivity a message is shown, but execution goes on and the request below is
        // still sent.
        if(!Utility.hasConnectivity(this, true)){
            Utility.mem().showMSG(Utility.mem().getLbl("Connessione assente"),Utility.mem().getLbl("DESCRNOCONN"));
        }
        // The false flag keeps SSL certificate checks on; 80 and 443 are the HTTP and
        // HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        RequestParams requestParams = new RequestParams();
        // POST with empty parameters; action, location and language travel in the query string,
        // e.g. a location of 3 and language of 1 give
        // urlService?action=getNews&IDLocation=3&IDLang=1.
        client.post(Utility.mem().urlService + "?action=getNews&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                Log.i("NEWS", "RESULT:" + responseString + Utility.mem().urlService);
                //Carichiamo le news ora
                fillStories(responseString);
            }

            // A failed request only logs, so the list stays empty and no adapter is set.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    /**
     * Rebuilds news from a JSON array reply, handing each element to News.loadData by its index.
     */
    private void fillStories(String responseString){
        // Cleared first so a repeated load replaces the rows instead of appending to them.
        this.news.clear();
        try {
            JSONArray jArray = new JSONArray( responseString );
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    News newss  = new News();
                    newss.loadData(jArray, i);
                    this.news.add(newss);
                } catch (Exception e) {
                    Log.i("CITYPIZZA", "Error parse data" + e.getMessage() + "  " + e.getStackTrace());
                }
            }
            this.costruisciNews();
        }catch(Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }
    }

    private void costruisciNews(){
        ListView listStory = findViewById(R.id.lstNews);
        listStory.setAdapter(new NewsAdapter(this,this.news, 100,R.layout.news_list_layout));
        listStory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Log.i("GINGU", "CLICCATOOO");
                // position indexes news directly because the adapter was built on this same list.
                News newss = news.get(position);
                Intent activityIntent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                // The whole News object travels under the key "news", which NewsDetailActivity
                // reads back in its onCreate.
                activityIntent.putExtra("news", newss);
                startActivity(activityIntent);
            }
        });


    }
}
