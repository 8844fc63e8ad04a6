/*
 * Shows the coupons of one gift card, identified by the "userText" string passed in the launching
 * Intent. onCreate reads that extra, tints the bars through customizzami, then
 * getInfoGiftCardCoupon posts a request to the shared service URL. The text response goes to
 * start_list, which parses it into Card and Coupon objects kept in CardList and binds the first
 * card's coupons to the ListView. The request is asynchronous, so the list stays empty until a
 * response arrives, and a failed request is only logged.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard.Admin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Model.Card;
import com.lanbevo.citypizza.CityPizza.Model.Coupon;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DettaglioCouponActivity extends AppCompatActivity {

    /**
     * Cards parsed from the latest response; start_list clears it first, so each response replaces
     * the previous contents instead of appending.
     */
    List<Card> CardList = new ArrayList<Card>();

    Card cp1;

    private String userText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_coupon);

        Intent i = getIntent();
        // The launching Intent must carry a "userText" extra; with no extras or no such key this
        // line throws and onCreate fails.
        userText = i.getExtras().get("userText").toString();
        Log.i("userTextExtrasCoupon: ", userText);

        // supportActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Coupon");

        // The bars are tinted before the request starts, so the colors are in place whatever the
        // network outcome.
        customizzami(userText);
        getInfoGiftCardCoupon(userText);
    }

    private void getInfoGiftCardCoupon(final String userText) {

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        RequestParams params = new RequestParams();
        // The service picks its operation from "action"; alongside it go the card number typed by
        // the user, the fixed state "A" and the current location from the shared Utility store.
        params.add("action","getInfoGiftCard");

        params.add("Numero", userText);
        params.add("Stato", "A");
        params.add("IDLocation", Utility.mem().location);

        //Esegui la richiesta POST
        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT getInfoGiftCard:" + responseString);
                start_list(responseString);
            }

            @Override
            public void onFailure(int code, Header[] header, String responseString, Throwable throwable) {
                // Only logs; no message is shown and no adapter is set.
                Log.i("GINGU", "ERROR");
            }
        });

    }

    /**
     * Expects a JSON array of cards, each with an "IDGiftcard" string and a "Coupon" array of
     * objects carrying the seven string keys read below. A missing key or a body that is not an
     * array throws inside the try and is only printed.
     */
    private void start_list(String data){

        // getting the view
        ListView listView = findViewById(R.id.listCardCoupon);

        // Array containing the list
        CardList.clear();

        Log.i("PRODOTTI", data);

        try{

            // A body of "[]" gives zero cards; CardList.get(0) below then throws, the catch prints
            // it, and the ListView gets no adapter.
            JSONArray json_array = new JSONArray(data);

            for(int i=0;i<json_array.length();i++){

                JSONObject oi = json_array.getJSONObject(i);

                Card editOj = new Card();

                editOj.IDGiftcard = oi.getString("IDGiftcard");

                JSONArray listCouponList = oi.getJSONArray("Coupon");

                List<Coupon> CouponList = new ArrayList<Coupon>();

                for(int k=0;k<listCouponList.length();k++){

                    JSONObject lpk = listCouponList.getJSONObject(k);

                    Coupon couponK = new Coupon();

                    couponK.IDGiftcardCoupon = lpk.getString("IDGiftcardCoupon");

                    couponK.stato = lpk.getString("Stato");

                    couponK.valore = lpk.getString("Valore");

                    couponK.tipo = lpk.getString("Tipo");

                    couponK.dataRiscattoIT = lpk.getString("DataRiscattoIT");

                    couponK.scadenza = lpk.getString("ScadenzaGiorni");

                    couponK.testoCoupon = lpk.getString("TestoCoupon");

                    CouponList.add(couponK);
                }

                editOj.CouponList = CouponList;

                CardList.add(editOj);
            }

            // ri-aggiorno LISTVIEW

            final CouponListAdapter adapter = new CouponListAdapter(this, CardList.get(0).CouponList, R.layout.activity_coupon_list_adapter);

            // The adapter built above holds only the first card's coupons; any further cards stay
            // in CardList without being shown.
            ListView listView1 = (ListView) findViewById(R.id.listCardCoupon);
            listView1.setAdapter(adapter);

        } catch (Exception err){
            err.printStackTrace();
        }

    }

    private void customizzami(String userText) {
        // customizzo dinamicamente i color

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar coloring is only set on API 21 and above; on older devices only the
            // action bar is tinted.
            Window window = this.getWindow();
            // Add Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Status BAr
            window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
        }
        // ColorTabBar must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // this throws.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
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
