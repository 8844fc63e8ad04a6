/*
 * Renders each Coupon as a gift card row and adds a fixed coupon image. getView inflates a new
 * row, sets the image, maps the coupon state to a label and color, and formats the value as a
 * price. The state mapping and the price formatting follow the same rules as the credit rows, so a
 * change to one list's display must be made in both adapters to keep them matching.
 */
package com.lanbevo.citypizza.CityPizza.GiftCard;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Coupon;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

public class GCCouponAdapter extends ArrayAdapter<Coupon>
{
    int crtLayout;
    private List<Coupon> items;
    private Context context;


    public GCCouponAdapter(Context context, List<Coupon> objects, int crtLayout) {
        super(context, crtLayout, objects);
        this.crtLayout = crtLayout;
        this.items = objects;
        this.context = context;
    }

    /**
     * convertView is ignored: each call inflates crtLayout and reads the coupon at positon, which
     * must be a valid index into items.
     */
    public View getView(int positon, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(crtLayout, parent, false);

        Coupon elem = items.get(positon);
        Custom cc = new Custom();
        LinearLayout linear = layoutView.findViewById(R.id.linearGC);
        linear.setBackground(layoutView.getResources().getDrawable(R.drawable.border_rounded));
        linear.setPadding(16,20,16,8);
        linear.setBackgroundColor(Color.parseColor("#2c5140"));


        // Every row gets the same coupongiftcard drawable, whatever the coupon's data.
        ImageView immagine = layoutView.findViewById(R.id.imageView6);
        immagine.setImageDrawable(Utility.mem().ma.getDrawable(R.drawable.coupongiftcard));

        TextView lblStato = layoutView.findViewById(R.id.statoGC);
        lblStato.setText(elem.stato);
        lblStato.setTextColor(Color.DKGRAY);

        Log.i("ALB3","RESULT coupon.stato:" + elem.stato);


        // Calling equals on stato requires it to be non-null. Only "A" shows a plain label. "R",
        // "D" and unrecognized codes are rendered from HTML, so dataRiscattoIT appears under the
        // label in small text; for example, a stato of "X" shows the undefined label over the date
        // in dark gray.
        if (elem.stato.equals("A")) {
            lblStato.setText(Utility.mem().getLbl("GIFTCARDDARISCATTARE"));
            lblStato.setTextColor(Color.parseColor("#007cad"));
        } else if (elem.stato.equals("R")){
            lblStato.setText(Html.fromHtml(Utility.mem().getLbl("GIFTCARDRISCATTATO") + "<br/>"
                    + "<small>" + elem.dataRiscattoIT + "</small>"));
            lblStato.setTextColor(Color.parseColor("#10bf00"));
        } else if (elem.stato.equals("D")) { // "[disattivato]"
            lblStato.setText(Html.fromHtml(Utility.mem().getLbl("GIFTCARDDISATTIVATO")  + "<br/>"
                    + "<small>" + elem.dataRiscattoIT + "</small>"));
            lblStato.setTextColor(Color.parseColor("#c20000"));
        } else {
            lblStato.setText(Html.fromHtml(Utility.mem().getLbl("GIFTCARDINDEFINITO")  + "<br/>"
                    + "<small>" + elem.dataRiscattoIT + "</small>"));
            lblStato.setTextColor(Color.parseColor("#333333"));
        }

        TextView lblValore = layoutView.findViewById(R.id.valoreGC);
        // Double.parseDouble accepts "10" or "10.50" but throws NumberFormatException for "10,50",
        // so valore must use a dot as the decimal separator.
        lblValore.setText(Utility.getPriceFormat(Double.parseDouble(elem.valore)));
        // ColorBgBtn must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise this
        // throws IllegalArgumentException.
        lblValore.setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));

        cc.setFontText(lblValore,true,28);
        cc.setFontText(lblStato,false,16);

        return layoutView;
    }

}
