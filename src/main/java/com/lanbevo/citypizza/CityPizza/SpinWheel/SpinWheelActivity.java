/*
 * Runs a coin-paid prize wheel: after a location is picked (or taken from shared state), it
 * fetches that location's prizes, spins an image of the wheel to a randomly drawn symbol, and
 * checks the symbol against the prize list. Eight fixed wheel sectors live in premiList, each with
 * a symbol and an angle; the server's prizes fill premiVincentiList. A spin draws an index, and a
 * chain of rotation animations re-enters one Runnable until the wheel stops, then controllaVincita
 * matches symbols and posts the coin update. A successful update lowers the local coin count and
 * reloads the prizes.
 */
package com.lanbevo.citypizza.CityPizza.SpinWheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.Model.Premio;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

public class SpinWheelActivity extends AppCompatActivity {

    /**
     * The wheel's sectors, filled once by initView with eight symbols 45 degrees apart; the spin's
     * drawn index points into this list.
     */
    public List<Premio> premiList = new ArrayList<>();
    /**
     * Prizes returned by the server for the chosen location; controllaVincita compares each one's
     * symbol against the drawn sector, and fillPremi clears and refills it on every load.
     */
    public List<Premio> premiVincentiList = new ArrayList<Premio>();
    /**
     * Index into premiList chosen by faiUnoSpin and read when the spin ends, so it must stay
     * unchanged while the animation chain runs.
     */
    private int numeroPescato = 0;
    /**
     * Counts the full turns done in the current spin; faiUnoSpin resets it to 0 and the Runnable
     * uses it to decide when to stop.
     */
    private int quantiGiri = 0;
    private boolean primaVolta = true;
    /**
     * Location whose prizes are loaded and whose coins are updated; starts from the shared
     * location and is replaced by the button the user picks in the location dialog.
     */
    private String idLocationGame;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "AXON" kiosk type picks a layout without a title bar and shows the coin balance in a
        // TextView instead of relying on the action bar.
        if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON"))
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
            setContentView(R.layout.activity_spin_wheel_kiosk);


            String header = "";
            // A greeting with the user's name is added only when a user object with a token is
            // present; the text is rendered as HTML so the br and small tags take effect.
            if (Utility.mem().u!= null && Utility.mem().u.token != ""){
                header = "Ciao " + Utility.mem().u.nome+ "!<br/>";
            }
            TextView txtCoins = (TextView)findViewById(R.id.txtCoinsKiosk);
            txtCoins.setText(Html.fromHtml(header + "<small>"+Utility.mem().getLbl("TITLESPINWHEEL") + "</small><br/>Coins: " + Utility.mem().u.coins + " 💰"));

        }
        else
        {
            setContentView(R.layout.activity_spin_wheel);
        }

        //store id location game spin
        idLocationGame = Utility.mem().location;
        // Reads u.coins directly, so a user object is expected to exist whenever this screen
        // opens.
        getSupportActionBar().setTitle(Utility.mem().getLbl("TITLESPINWHEEL")  + " - Coins: " + Utility.mem().u.coins);





        // Installs the Calligraphy interceptor so views inflated through the ViewPump-wrapped
        // context from attachBaseContext use the default font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // initView must run before the prizes arrive, because fillPremi and the Runnable look up
        // views and the premiList sectors that it sets up.
        initView();
        //check se può proseguire allora mostro location

        Custom custom = new Custom();
        List<Location> locListGrouped = custom.getLocationGrouped();
        // With no grouped locations the prizes are loaded straight away for the shared location;
        // otherwise the user must choose one first and loadData runs from that button.
        if (locListGrouped.isEmpty() || locListGrouped.size() == 0)
        {
            loadData();
        }
        else{
            mostraSceltaLocation();
        }



    }

    /**
     * Builds a vertical column with one button per grouped location and shows it in a dialog that
     * cannot be cancelled by tapping outside. Each button captures its own index in a final copy,
     * sets idLocationGame from that location, starts loadData and closes the dialog; the negative
     * button closes the whole activity, so the screen cannot be used without a choice.
     */
    private void mostraSceltaLocation()
    {


        Custom c = new Custom();


        final List<Location> locs = c.getLocationGrouped();
        //lista button da aggiungere
        LinearLayout ll = new LinearLayout (this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(24, 0, 24, 0);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.VERTICAL);
        for(int i = 0 ;i < locs.size();i++)
        {
            final int idx = i;
            Button btt = new Button(this);
            btt.setText(locs.get(idx).name);
            btt.setAllCaps(false);
            // The button text takes the background colour and the button body is tinted with the
            // button colour, giving the inverted look the inline note mentions.
            btt.setTextColor(Color.parseColor(Utility.mem().ColorBg));// colori inversi
            btt.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            btt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    idLocationGame = locs.get(idx).id;
                    loadData();
                    dialog.dismiss();
                }
            });
            ll.addView(btt);
        }

        int color = Color.parseColor(Utility.mem().ColorBgBtn);
        // Stored in the dialog field so the location buttons' click handlers, created before it
        // exists, can dismiss it later.
        dialog = new MaterialStyledDialog.Builder(this)
                .setTitle(c.getCustomFont(Utility.mem().getLbl("TITLESELECTLOCATION"),true))
                .setDescription(c.getCustomFont(Utility.mem().getLbl("BODYSELECTLOCATION"),false))
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColorInt(color)
                .setCancelable(false)
                .setCustomView(ll, 20, 10, 20, 10)
                .setNegativeText(c.getCustomFont(Utility.mem().getLbl("CHIUDI"),true))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                         finish();
                    }
                })
                .show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets the ViewPump font interceptor act on this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Posts a getPremi request with location and language as query parameters and an empty body.
     * On success it re-enables the spin button and hands the raw text to fillPremi; a failure is
     * only logged, leaving the previous prize list in place.
     */
    private void loadData()
    {
        if (!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));

        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(Utility.mem().urlService + "?action=getPremi&IDLocation=" + idLocationGame + "&IDLang=" + Utility.mem().lang,  params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT:"+responseString+ Utility.mem().urlService  );
                (findViewById(R.id.bttLanciaGiro)).setEnabled(true);
                fillPremi(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });


    }

    /**
     * Rebuilds premiVincentiList from a JSON array, one Premio per element via its loadData. An
     * element that fails to parse is logged and skipped, so the rest still appear; if the text is
     * not a JSON array at all, the outer catch logs it and the list stays cleared.
     */
    private void fillPremi(String JsonResponse)
    {

        JSONArray resultsjson = null;

        try {
            premiVincentiList.clear();
            resultsjson = new JSONArray(JsonResponse);
            for (int index = 0; index < resultsjson.length(); index++) {
                try {
                    Premio obj = new Premio();
                    obj.loadData(resultsjson,index);
                    premiVincentiList.add(obj);
                } catch (Exception e) {
                    //exception on parse
                    Log.i("CITYPIZZA","Error parse data" + e.getMessage() + "  "+ e.getStackTrace());
                }
            }


            // With no prizes the instructions show the empty message and the spin button is
            // hidden, so no spin can start; otherwise the button is shown again, since an earlier
            // empty load may have hidden it.
            if (premiVincentiList.size()==0){
                ((TextView) this.findViewById(R.id.txtIstruzioniPremi)).setText(Utility.mem().getLbl("EMPTYPREMI"));
                ((Button) this.findViewById(R.id.bttLanciaGiro)).setVisibility(View.INVISIBLE);
            }else{
                ((TextView) this.findViewById(R.id.txtIstruzioniPremi)).setText(Utility.mem().getLbl("SCOPRIPREMI"));
                ((Button) this.findViewById(R.id.bttLanciaGiro)).setVisibility(View.VISIBLE);
            }


            Log.i("GINUG", "QUI ARRIVOOO" );
            ListView listFinisher = ((ListView)findViewById(R.id.listPremiVincenti));
            int textLayout = R.layout.premi_list_layout;
            // The kiosk layout for list rows is chosen the same way as the screen layout in
            // onCreate.
            if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON"))
            {
                textLayout = R.layout.premi_list_layout_axon;
            }
            listFinisher.setAdapter(new SpinWheelAdapter(this,premiVincentiList, 100, textLayout));
            listFinisher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("GINGU", "CLICCATOOO" );
                    Premio obj = premiVincentiList.get(position);

                }
            });

        } catch (Exception e) {
            Log.i("ERRORE JsonARRAY", e.getMessage());
        }

    }

    /**
     * Prepares the wheel: re-enables the spin button, defines the eight sectors and their angles,
     * loads the three wheel images from the remote folder, wires the two buttons and applies the
     * theme.
     */
    private void initView()
    {
       (findViewById(R.id.bttLanciaGiro)).setEnabled(true);
        String baseFolder = Utility.mem().baseURL + Utility.mem().ma.getResources().getString(R.string.folder)+"/" ;

        // Sector angles step by 45 degrees (0, 45, ... 315), so the eight symbols divide a full
        // 360-degree turn evenly; the Runnable adds a sector's giro to its final rotation.
        Premio premio01 = new Premio();
        premio01.symbol = "STELLA";
        premio01.giro = 0;
        premiList.add(premio01);

        Premio premio02 = new Premio();
        premio02.symbol = "QUADRI";
        premio02.giro = 45;
        premiList.add(premio02);

        Premio premio03 = new Premio();
        premio03.symbol = "SMILE";
        premio03.giro = 90;
        premiList.add(premio03);

        Premio premio04 = new Premio();
        premio04.symbol = "FARFALLA";
        premio04.giro = 135;
        premiList.add(premio04);

        Premio premio05 = new Premio();
        premio05.symbol = "FIORELLINO";
        premio05.giro = 180;
        premiList.add(premio05);

        Premio premio06 = new Premio();
        premio06.symbol = "ARCOBALENO";
        premio06.giro = 225;
        premiList.add(premio06);

        Premio premio07 = new Premio();
        premio07.symbol = "CUPCAKE";
        premio07.giro = 270;
        premiList.add(premio07);

        Premio premio08 = new Premio();
        premio08.symbol = "PALLONCINI";
        premio08.giro = 315;
        premiList.add(premio08);

        final ImageView imgInterno = (ImageView)findViewById(R.id.imgInterno);
        final ImageView imgBase = (ImageView)findViewById(R.id.imgBase);
        final ImageView imgPuntatore = (ImageView)findViewById(R.id.imgPuntatore);



        // Each image is set from the loaded bitmap in a Picasso Target; a failed load leaves the
        // ImageView empty without any message.
        Picasso.get().load(baseFolder+"wheel_interno.png").into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imgInterno.setImageBitmap(bitmap);
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        });
        Log.i("GINGU", "wheel_interno: "+baseFolder+"wheel_interno.png"  );

        Picasso.get().load(baseFolder+"wheel_base.png").into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imgBase.setImageBitmap(bitmap);
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        });

        Picasso.get().load(baseFolder+"wheel_indicator.png").into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imgPuntatore.setImageBitmap(bitmap);
            }
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        });


        (findViewById(R.id.bttLanciaGiro)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Spin
                faiUnoSpin();

            }
        });

        ((Button) this.findViewById(R.id.bttComeFunziona)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Custom c = new Custom();
                // The help text's [TOT] placeholder is replaced with the coins one spin costs,
                // e.g. a cost of 5 shows "5".
                new MaterialStyledDialog.Builder(SpinWheelActivity.this)
                        .setDescription(c.getCustomFont(Utility.mem().getLbl("COMEFUNZIONADESCR").replace("[TOT]", "" +Utility.mem().CoinsSpin),false))
                        .setTitle(c.getCustomFont(Utility.mem().getLbl("COMEFUNZIONA"),true))
                        .setStyle(Style.HEADER_WITH_ICON)
                        .setCancelable(false)
                        .setIcon(R.drawable.done)
                        .setHeaderColor(R.color.gray)
                        .withDarkerOverlay(true)
                        .setPositiveText(c.getCustomFont(Utility.mem().getLbl("HOCAPITO"),false))
                        .show();

            }
        });

        customizzami();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one in shared state each time it returns to the
        // foreground.
        Utility.mem().crt = this;

    }




    /**
     * Checks the balance, then draws a sector and starts the animation chain. A balance strictly
     * below the cost shows a warning and returns, e.g. 4 coins against a cost of 5; exactly 5 is
     * enough. Coins are not deducted here, only after the server accepts the update in
     * controllaVincita.
     */
    private void faiUnoSpin()
    {
        if (Utility.mem().u.coins < Utility.mem().CoinsSpin)
        {

            Custom c = new Custom();
            new MaterialStyledDialog.Builder(this)
                    .setDescription(c.getCustomFont(Utility.mem().getLbl("NOCOINSDESCR"),false))
                    .setTitle(c.getCustomFont(Utility.mem().getLbl("NOCOINSTITLE"),true))
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setCancelable(false)
                    .setIcon(R.drawable.warning)
                    .setHeaderColor(R.color.warning)
                    .withDarkerOverlay(true)
                    .setPositiveText(c.getCustomFont(Utility.mem().getLbl("HOCAPITO"),false))
                    .show();

            return;
        }
        else{
        (findViewById(R.id.bttLanciaGiro)).setEnabled(false);



            int max = premiList.size()-1;
            int min = 0;
            Random random = new Random();
            // nextInt(max - min + 1) gives 0 to size-1; with eight sectors, max is 7 and the
            // result is 0 to 7, so every sector can be drawn.
            int randomNum = random.nextInt((max - min) + 1) + 0;

            numeroPescato = randomNum;
            quantiGiri = 0;
            Log.i("GINGU", "PESCO:"+randomNum  );
            final ImageView imgInterno = (ImageView)findViewById(R.id.imgInterno);
            // Resetting the rotation to 0 before each spin makes the final angle depend only on
            // this spin's rotations and not on where the previous spin stopped.
            imgInterno.setRotation(0);

            // These rotations start the chain; their end action is the shared Runnable, which
            // keeps adding turns on each completion.
            imgInterno.animate().rotationBy(22).withEndAction(runnable).setDuration(0).setInterpolator(new LinearInterpolator()).start();
            imgInterno.animate().rotationBy(360).withEndAction(runnable).setDuration(100).setInterpolator(new LinearInterpolator()).start();


        }
    }


    // spins the wheel 11 full turns, then stops on the drawn symbol and checks the win
    Runnable runnable=new Runnable(){
        // Each time a rotation finishes, this decides the next step from quantiGiri. Below 11 it
        // counts one more turn and spins 360 degrees again; at 11 it spins the drawn sector's giro
        // plus one extra turn and moves the counter to 12; after that the wheel is at rest.
        // Example: with sector 2 (giro 90) drawn, the last step rotates 450 degrees, so 90 degrees
        // beyond a whole number of turns.
        public void run() {
        final ImageView imgInterno = (ImageView)findViewById(R.id.imgInterno);
        if (quantiGiri < 11){
            quantiGiri++;
            imgInterno.animate().rotationBy(360).withEndAction(runnable).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        }
        else{
            if (quantiGiri == 11){

                int rotoValue = premiList.get(numeroPescato).giro+360;
                quantiGiri++;
                imgInterno.animate().rotationBy(rotoValue).withEndAction(runnable).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }
            else{
              //fermo
                (findViewById(R.id.bttLanciaGiro)).setEnabled(true);
                controllaVincita();
            }
        }

        }
    };




    /**
     * Compares the drawn sector's symbol with every server prize and shows a win dialog for each
     * match, keeping the id of the last match. With no match the id stays empty and a loss dialog
     * is shown instead. Either way it then posts updateCoins with the user token, the spin cost
     * and that id, which is empty on a loss.
     */
    private void controllaVincita(){
        Custom c = new Custom();
        // Stays false, so every result dialog here is non-cancelable and must be closed with its
        // button.
        Boolean vinto = false;
        String idpremio = "";
        for(int index = 0; index < premiVincentiList.size(); index++)
        {
            Log.i("GINGU", premiVincentiList.get(index).symbol +" ==== " + premiList.get(numeroPescato).symbol);

            // Any symbol containing "QUADRI" is rewritten to exactly "QUADRI" on both sides before
            // the equality test, so variants of that symbol still match; the rewrite changes the
            // stored Premio objects, not copies.
            if (premiVincentiList.get(index).symbol.contains("QUADRI"))premiVincentiList.get(index).symbol = "QUADRI";
            if (premiList.get(numeroPescato).symbol.contains("QUADRI"))premiList.get(numeroPescato).symbol = "QUADRI";


            if (premiVincentiList.get(index).symbol.equals(premiList.get(numeroPescato).symbol) ){
                   //ha vinto
                idpremio = premiVincentiList.get(index).id;
                new MaterialStyledDialog.Builder(this)
                        .setDescription(c.getCustomFont(Utility.mem().getLbl("HAIVINTOTITLE"),false))
                        .setTitle(c.getCustomFont(premiVincentiList.get(index).title,true))
                        .setStyle(Style.HEADER_WITH_ICON)
                        .setCancelable(vinto)
                        .setIcon(R.drawable.done)
                        .setHeaderColor(R.color.pricecolor)
                        .withDarkerOverlay(true)
                        .setPositiveText(c.getCustomFont(Utility.mem().getLbl("OK"),false))

                        .show();

            }

        }

        // An empty id means no prize symbol matched the drawn sector.
        if (idpremio.equals("")){

            new MaterialStyledDialog.Builder(this)
                    .setDescription(c.getCustomFont(Utility.mem().getLbl("NONHAIVINTO"),false))
                    .setTitle(c.getCustomFont(Utility.mem().getLbl("OHNO"),true))
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setCancelable(vinto)
                    .setIcon(R.drawable.done)
                    .setHeaderColor(R.color.gray)
                    .withDarkerOverlay(true)
                    .setPositiveText(c.getCustomFont(Utility.mem().getLbl("OK"),false))
                    .show();
        }
        //invio aggiona coins


        if (!Utility.hasConnectivity(Utility.mem().ma,true)){
            Utility.mem().showMSG(Utility.mem().getLbl("TITLENOCONN"),Utility.mem().getLbl("DESCRNOCONN"));
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("token", Utility.mem().u.token);
        params.add("coins",""+Utility.mem().CoinsSpin);
        params.add("idpremio",""+idpremio);
        // The spin is charged only when this request succeeds: the local balance drops by the spin
        // cost and the title and kiosk text are redrawn from it. A failure shows the no-connection
        // message and leaves the local balance unchanged.
        client.post(Utility.mem().urlService + "?action=updateCoins&IDLocation=" + idLocationGame+ "&IDLang="+Utility.mem().lang,  params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT:"+responseString+ Utility.mem().urlService  );
                Utility.mem().u.coins = Utility.mem().u.coins - Utility.mem().CoinsSpin;

                getSupportActionBar().setTitle(Utility.mem().getLbl("TITLESPINWHEEL")  + " - Coins: " + Utility.mem().u.coins);
                if (getResources().getString(R.string.kioskType) != null && getResources().getString(R.string.kioskType).equals("AXON"))
                {

                    String header = "";
                    if (Utility.mem().u!= null && Utility.mem().u.token != ""){
                        header = "Ciao " + Utility.mem().u.nome+ "!<br/>";
                    }
                    TextView txtCoins = (TextView)findViewById(R.id.txtCoinsKiosk);
                    txtCoins.setText(Html.fromHtml(header + "<small>"+Utility.mem().getLbl("TITLESPINWHEEL") + "</small><br/>Coins: " + Utility.mem().u.coins + " 💰"));

                }


                //refresho
                loadData();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
                Utility.mem().showMSG("TITLENOCONN", "DESCRNOCONN", SpinWheelActivity.this);
            }
        });
    }







    /**
     * Applies the shared theme colours to the status bar (API 21 and above only, where
     * setStatusBarColor exists), the action bar and the two buttons, and sets their labels. The
     * spin button label's [NUM] is replaced with the cost per spin. The instructions text is set
     * to the discover-prizes label here and may be replaced later by fillPremi.
     */
    private void customizzami()
    {

        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));

        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));

        ((Button) this.findViewById(R.id.bttLanciaGiro)).setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        ((Button) this.findViewById(R.id.bttLanciaGiro)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        ((Button) this.findViewById(R.id.bttLanciaGiro)).setText(Utility.mem().getLbl("GIOCAPERBTT").replace("[NUM]","" +Utility.mem().CoinsSpin));

        ((Button) this.findViewById(R.id.bttComeFunziona)).setTextColor(Color.parseColor("#333333"));
        ((Button) this.findViewById(R.id.bttComeFunziona)).getBackground().setColorFilter(Color.parseColor("#FEFEFE"), PorterDuff.Mode.MULTIPLY);
        ((Button) this.findViewById(R.id.bttComeFunziona)).setText(Utility.mem().getLbl("COMEFUNZIONA"));

        ((TextView) this.findViewById(R.id.txtIstruzioniPremi)).setText(Utility.mem().getLbl("SCOPRIPREMI"));


        // Fonts are applied after the texts are set, to the action bar, both buttons at size 22
        // and the instructions text at size 18.
        Custom c = new Custom();
        c.setCustomActionBar(getSupportActionBar());
        c.setFontButton((Button) this.findViewById(R.id.bttLanciaGiro), true, 22, true);
        c.setFontButton((Button) this.findViewById(R.id.bttComeFunziona), true, 22, true);
        c.setFontText((TextView) this.findViewById(R.id.txtIstruzioniPremi), true, 18);

    }

}
