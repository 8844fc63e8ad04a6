/*
 * Shows a gift card's coupons in a list, filling each row from a Coupon's fields. Tapping a row
 * asks for confirmation and then posts a riscattaCouponGiftCard request for that coupon's ID. When
 * the request succeeds, the coupon is found by ID in the backing list and removed through
 * removeCoupon, which redraws the list.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard.Admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Coupon;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class CouponListAdapter  extends ArrayAdapter<Coupon> {
    private Context context;
    /**
     * The same list is handed to ArrayAdapter in the constructor, so removals made through
     * removeCoupon appear once notifyDataSetChanged runs.
     */
    private List<Coupon> items;
    /**
     * Layout resource inflated for every row.
     */
    int crtLayout;

    public CouponListAdapter(Context ctx, List<Coupon> items, int crtLayout)
    {
        super(ctx, crtLayout,items);
        this.crtLayout = crtLayout;
        this.items=items;
        this.context=ctx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so each call inflates a new row.
        View itemView = inflater.inflate(this.crtLayout, parent, false);
        final Coupon coupon = items.get(position);

        Custom custom=new Custom();

        TextView idCoupon=itemView.findViewById(R.id.idgcCoupon);
        idCoupon.setText( Utility.mem().getLbl("IDCOUPON")  + coupon.IDGiftcardCoupon);

        TextView statoCoup=itemView.findViewById(R.id.statoCoup);

        String CouponStato=coupon.stato;
        // Only state "A" is handled: the status ends up showing the GIFTCARDDARISCATTARE label in
        // blue, and the redeem-date view is hidden. Rows in other states keep the status text from
        // the layout.
        if (CouponStato.equals("A")) {
                statoCoup.setText(Utility.mem().getLbl("STATOCOUP") + coupon.stato );
                statoCoup.setText(CouponStato);
                statoCoup.setTextColor(Color.DKGRAY);

                Log.i("ALB3", "RESULT coupon.stato:" + coupon.stato);

                statoCoup.setText( Utility.mem().getLbl("GIFTCARDDARISCATTARE"));
                statoCoup.setTextColor(Color.parseColor("#007cad"));

                TextView dataRiscattoIT=itemView.findViewById(R.id.dataRiscattoCoup);
                dataRiscattoIT.setVisibility(View.INVISIBLE);
        }

        TextView testoCoupon=itemView.findViewById(R.id.valoreCoup);
        testoCoupon.setText( coupon.testoCoupon);



        TextView scadenzaGiorni=itemView.findViewById(R.id.scadenzaGiorni);
         // The word "giorni" is appended with no space, so a scadenza of 30 shows as the label
         // followed by "30giorni".
         scadenzaGiorni.setText( Utility.mem().getLbl("SCADENZAGIORNI")  + coupon.scadenza+ "giorni");

        TextView dataRiscattoIT=itemView.findViewById(R.id.dataRiscattoCoup);
        dataRiscattoIT.setText(Utility.mem().getLbl("DATARISCATTOCOUP")  + coupon.dataRiscattoIT);

        LinearLayout layoutTmp = (LinearLayout) itemView.findViewById(R.id.itemCoupon);
        // The whole row is the tap target for redeeming its coupon.
        layoutTmp.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                new AlertDialog.Builder(CouponListAdapter.this.context)
                        .setTitle("Riscatto Coupon")
                        .setMessage("Sicuro di voler riscattare il Coupon?")
                        .setPositiveButton("Riscatta", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with updating coup status
                                String idGiftcardCoupon = coupon.IDGiftcardCoupon;
                                // position is passed along, but the removal after success matches
                                // the coupon ID instead, since the list may change while the
                                // request is pending.
                                riscattaCouponGiftCard(idGiftcardCoupon, position);
                            }
                        })
                        .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .show();
            }
        });

        custom.setFontText(idCoupon,false,18);
        custom.setFontText(statoCoup,false,18);

        custom.setFontText(testoCoupon,false,18);

        custom.setFontText(scadenzaGiorni,false,18);
         custom.setFontText(dataRiscattoIT,false,18);
        return (itemView);
    }

    /**
     * Posts the coupon ID and the current location to the service with action
     * riscattaCouponGiftCard. The list changes only after the server reports success.
     */
    private void riscattaCouponGiftCard(final String idGiftcardCoupon, final int position)
    {
// Riscatta Coupon in relazione all'IDCoupon
       AsyncHttpClient client = new AsyncHttpClient(80, 443);
       RequestParams  params = new RequestParams();
        params.add("action", "riscattaCouponGiftCard");
        params.add("IDGiftcardCoupon", idGiftcardCoupon);

        params.add("token", "");

        params.add("IDLocation", Utility.mem().location);

        client.post(Utility.mem().urlService, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("GINGU", "RESULT riscattaCouponGiftCard: " + responseString);
                // A linear search removes the first coupon whose ID matches; TextUtils.equals
                // treats two nulls as equal. Breaking right away avoids walking indices that
                // shifted after the removal.
                for (int i = 0; i < items.size(); i++) {
                    if (TextUtils.equals(idGiftcardCoupon, items.get(i).IDGiftcardCoupon)) {
                        removeCoupon(i);
                        break;
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("GINGU", "ERROR");
            }
        });
    }
    /**
     * position must be a valid index into items; notifyDataSetChanged makes the ListView rebuild
     * its rows from the shortened list.
     */
    public void removeCoupon(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
