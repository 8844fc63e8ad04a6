/*
 * Shows one News passed in by NewsActivity: its title, full text, optional cover image, and one
 * button per entry in news.azioni. TELEFONO buttons dial through makeACall, and WHATSAPP buttons
 * open a WhatsApp chat link. Any other type opens UrlExternalActivity with the action's value.
 * onCreate reads the News extra before loadData, which reads its fields.
 */
package com.lanbevo.citypizza.CityPizza.News;

import android.provider.AlarmClock;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.News;
import com.lanbevo.citypizza.CityPizza.Model.NewsAction;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.UrlExt.UrlExternalActivity;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class NewsDetailActivity extends AppCompatActivity {

    private News news;
    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    private static final int REQUEST_PHONE_CALL = 1;


public NewsDetailActivity(){


}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        //Recuperiamo la news
        Bundle bundle = getIntent().getExtras();
        // Needs a "news" extra on the launching intent. If getExtras() returns null this line
        // throws, and a missing key leaves news null so loadData fails.
        this.news = (News) bundle.get("news");

        // Same process-wide font setup as in the news list.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        this.customizzami();

        this.loadData();

    }


    private void customizzami(){
        //Settiamo il colore della status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        //Mettiamo ora il colore alla action bar
        this.getSupportActionBar().hide();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        //Inizializzo OGGETTO custom
        Custom custom = new Custom();
        custom.setCustomActionBar(getSupportActionBar());
        custom.setFontText(((TextView)findViewById(R.id.txtTitle)), false, 25);
        // The body uses size 16 and the title 25.
        custom.setFontText(((TextView)findViewById(R.id.txtTesto)), false, 16);
        custom.initCustomView(this, "NEWSDETAIL");
    }

    private void loadData(){
        TextView txtTitolo = findViewById(R.id.txtTitle);
        txtTitolo.setText(this.news.titolo);

        TextView txtTestoBody = findViewById(R.id.txtTesto);
        // Unlike the list rows, the full text is shown without truncation.
        txtTestoBody.setText(news.testo);



        //Recuperiamo informazioni componenti
        ImageView imgCover = findViewById(R.id.imgCover);
        // Same rule as the list rows: an empty img hides the cover with GONE.
        if(!news.img.equals("")){
            Picasso.get().load(Utility.mem().baseURLimage + news.img).into(imgCover);
            imgCover.setVisibility(View.VISIBLE);
        }else {
            imgCover.setVisibility(View.GONE);
        }

        LinearLayout viewAction = findViewById(R.id.viewAction);
        // One white button per action is added to viewAction in list order; an empty azioni list
        // leaves that area without buttons.
        for(int i=0 ;i< news.azioni.size();i++) {
            // Declared final so the click listeners below can capture it.
            final NewsAction na = news.azioni.get(i);

            Button btnAction = new Button(this);
            btnAction.setBackgroundColor(Color.parseColor("#FFFFFF"));

            if(na.type.equals("TELEFONO")){
                btnAction.setText(Utility.mem().getLbl("AZIONETELEFONO"));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeACall(na.valore);
                    }
                });
            }else if(na.type.equals("WHATSAPP")){
                btnAction.setText(Utility.mem().getLbl("AZIONEWHATSAPP"));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://api.whatsapp.com/send?phone="+na.valore;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
            }else{
                // For any other type, testo serves as a label key and valore as the value sent to
                // UrlExternalActivity.
                btnAction.setText(Utility.mem().getLbl(na.testo));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent activityIntent = new Intent(NewsDetailActivity.this, UrlExternalActivity.class);
                        // AlarmClock.EXTRA_MESSAGE is used here only as the key name under which
                        // UrlExternalActivity receives valore.
                        activityIntent.putExtra( AlarmClock.EXTRA_MESSAGE, na.valore) ;
                        startActivity(activityIntent);
                    }
                });
            }
            viewAction.addView(btnAction);
        }



    }

    /**
     * Starts a direct ACTION_CALL to "tel:" plus s. If CALL_PHONE is not granted, this tap only
     * requests the permission and starts no call, so the user taps again after granting.
     */
    public void makeACall(String s) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        } else {
            startActivity(callIntent);
        }
    }


}
