/*
 * Lists the logged user's coupons for one venue and copies a tapped coupon's code to the
 * clipboard. onCreate picks the venue: with no logged user it only shows the login dialog, with
 * venue choice on and grouped venues present it asks first, and otherwise it uses the current
 * location. loadCoupon posts getCoupon, fillCoupon rebuilds the list from the answer, and a tap
 * goes to copia. scegliLocale decides both whether the venue is asked and whether the screen
 * closes after a copy.
 */
package com.lanbevo.citypizza.CityPizza.Coupon;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.CouponItem;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The coupon wallet: the logged user's coupons at a venue (getCoupon without a code). A tap copies
 * the coupon's code, to paste in the cart's coupon dialog, which the cart opens on return (it
 * starts the wallet with SCEGLILOCALE false, and the wallet then closes on the tap). Otherwise,
 * with a group of venues, the venue is asked for first.
 */
public class CouponActivity extends AppCompatActivity {
    private final List<CouponItem> coupons = new ArrayList<>();
    /**
     * False only when the caller passed SCEGLILOCALE false. In that case no venue is asked and a
     * copy closes the screen.
     */
    private boolean scegliLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // A missing extra counts as true, so a plain start asks for the venue whenever grouped
        // venues exist.
        scegliLocale = getIntent().getBooleanExtra("SCEGLILOCALE", true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Utility.mem().getLbl("COUPON"));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
        }
        Custom custom = new Custom();
        ((TextView) findViewById(R.id.txtTitle)).setText(custom.getCustomFont(Utility.mem().getLbl("COUPON"), true));
        ((TextView) findViewById(R.id.empty)).setText(Utility.mem().getLbl("NESSUNCOUPON"));

        // Read before the login check, though only the venue branch uses it.
        final List<Location> locs = custom.getLocationGrouped();
        // With no logged user nothing is loaded, since loadCoupon needs the user's token.
        if (Utility.mem().getUserLogged(this) == null) {
            Utility.showLoginDialog(this, true);
        } else if (scegliLocale && !locs.isEmpty()) {
            List<String> nomi = new ArrayList<>();
            for (Location l : locs) {
                nomi.add(l.name);
            }
            // The names follow the order of locs, so the tapped position picks the matching venue
            // id.
            new MaterialDialog.Builder(this)
                    .title(Utility.mem().getLbl("TITLESELECTLOCATION"))
                    .items(nomi)
                    .itemsCallback((dialog, itemView, position, text) -> loadCoupon(locs.get(position).id))
                    .show();
        } else {
            // Also reached when there are no grouped venues, whatever scegliLocale says.
            loadCoupon(Utility.mem().location);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.mem().crt = this;
    }

    /**
     * Precondition: a user is logged in, because u.token is read without a check. The current
     * order type and the APP channel go with the request.
     */
    private void loadCoupon(String idLocation) {
        User u = Utility.mem().getUserLogged(this);
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.add("Codice", "");
        params.add("token", u.token);
        params.add("typeOrdine", Utility.mem().currentOrderType);
        params.add("channel", "APP");
        client.post(Utility.mem().urlService + "?action=getCoupon&IDLocation=" + idLocation + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                fillCoupon(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                Utility.mem().showError(Utility.mem().getLbl("DESCRNOCONN"), CouponActivity.this);
            }
        });
    }

    /**
     * One row a coupon: emoticon and code, its text and end date, the copy action. Anything but a
     * list of coupons leaves the list empty.
     */
    private void fillCoupon(String response) {
        // Cleared first so a second load replaces the rows instead of doubling them.
        coupons.clear();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                CouponItem c = new CouponItem();
                c.loadData(arr, i);
                coupons.add(c);
            }
        } catch (Exception e) {
            // An answer that is not a JSON array, or a row that fails, keeps the coupons read so
            // far. With none, the empty view shows.
            Log.i("GINGU", "NESSUN COUPON:" + e.getMessage());
        }
        ListView list = (ListView) findViewById(R.id.listFilter);
        // The empty view shows the NESSUNCOUPON text whenever coupons has no rows.
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(new ArrayAdapter<CouponItem>(this, R.layout.coupon_list_layout, R.id.txtTitle, coupons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView handles row recycling. The texts it binds to txtTitle are then
                // overwritten below.
                View row = super.getView(position, convertView, parent);
                CouponItem c = getItem(position);
                ((TextView) row.findViewById(R.id.txtTitle)).setText(c.icon + " " + c.code);
                String info = c.testo;
                // An empty end date adds no expiry line. With finoAl set, a second line holds the
                // VALIDOFINOAL label and that value.
                if (!c.finoAl.equals("")) {
                    info += "\n" + Utility.mem().getLbl("VALIDOFINOAL") + " " + c.finoAl;
                }
                ((TextView) row.findViewById(R.id.txtInfoCoupon)).setText(info);
                ((TextView) row.findViewById(R.id.txtCopia)).setText(Utility.mem().getLbl("AGGIUNGIAPPUNTI"));
                ((ImageView) row.findViewById(R.id.imgTicket)).setImageResource(R.drawable.coupongiftcard);
                return row;
            }
        });
        // The click reads the same coupons list the adapter shows, so the position maps straight
        // to the tapped coupon.
        list.setOnItemClickListener((parent, view, position, id) -> copia(coupons.get(position)));
    }

    private void copia(CouponItem c) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(Utility.mem().getLbl("COUPON"), c.code));
        // The [CODICE] placeholder in the label is replaced with the code just copied.
        Toast.makeText(this, Utility.mem().getLbl("COUPONCOPIATO").replace("[CODICE]", c.code), Toast.LENGTH_SHORT).show();
        // Only a wallet opened by the cart closes after a copy, which returns the user there to
        // paste the code.
        if (!scegliLocale) {
            finish();
        }
    }
}
